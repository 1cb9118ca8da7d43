/*
 * Shows the same two-level JD category picker as an entry screen, with its own search box, back
 * button and cart button with a count badge. On creation, the top-level categories (parentId "0")
 * load into the left list and one is selected. Each selection reloads the right list through
 * initSecData. Picking a right-list entry opens JDShopListActivity with the chosen ids while this
 * screen stays open, and the search box forwards the same ids to ShopSearchActivity. onResume
 * refreshes the cart badge each time the screen returns, but only for logged-in users.
 */
package com.bm.bjhangtian.mall.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDShoppingTypeAdapter;
import com.bm.base.adapter.JDShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShopSearchActivity;
import com.bm.entity.JDGoodsTypeEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class JDShoppingTypeFirstAc extends BaseActivity implements View.OnClickListener, JDShoppingTypeRightAdapter.OnSeckillClick {

    private Context context;

    private ImageButton ib_left;
    private ListView lv_left;
    private ListView lv_right;
    private EditText etKey;   //搜索框
    private ImageButton ibShop;

    /**
     * Both lists are handed to their adapters and then changed in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<JDGoodsTypeEntity> listLeft = new ArrayList<>();
    private List<JDGoodsTypeEntity> listRight = new ArrayList<>();

    private JDShoppingTypeAdapter adapterLeft = null;
    private JDShoppingTypeRightAdapter adapterRight = null;

    /**
     * classOneId follows the selected left item; classTwoId and brandId are only set in
     * onSeckillClick, so they stay empty until a right entry has been picked.
     */
    String classOneId = "";
    String classTwoId = "";
    String brandId = "";

    /**
     * The badge is drawn over ibShop and updated in onResume.
     */
    QBadgeView qBadgeView;
    LinearLayout llKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shopping_type);
        context = this;
        setTitleName("京东商品分类");
        initView();
        // The layout's own back button, ib_back, takes over from the hidden default title bar, so
        // onClick handles ib_back rather than ib_left.
        rl_top.setVisibility(View.GONE);  //隐藏默认title
    }

    private void initView() {
        llKey = (LinearLayout) findBy(R.id.ll_key);
        etKey = (EditText) findBy(R.id.et_key);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        ib_left = (ImageButton) findBy(R.id.ib_back);
        lv_left = (ListView) findBy(R.id.lv_left);
        lv_right = (ListView) findBy(R.id.lv_right);

        //购物车角标
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        ibShop.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        adapterLeft = new JDShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterLeft);



        // Walks the whole left list so exactly one item is marked selected. For example, tapping
        // position 1 of 4 selects item 1, clears the other three, and reloads the right list once
        // for item 1's catId.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < listLeft.size(); j++) {
                    if (j == i) {
                        classOneId = listLeft.get(j).catId;
                        listLeft.get(j).isSelected = true;
                        initSecData(classOneId);
                    } else {
                        listLeft.get(j).isSelected = false;
                    }
                }
                adapterLeft.notifyDataSetChanged();
            }
        });
        adapterRight = new JDShoppingTypeRightAdapter(context, listRight);
        lv_right.setAdapter(adapterRight);
        adapterRight.setOnSeckillClick(this);

        //------点击搜索框-----------
        etKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the current selection, so before any right-list pick
                // classTwoId and brandId are sent as empty strings.
                Intent intent = new Intent(JDShoppingTypeFirstAc.this, ShopSearchActivity.class);
                intent.putExtra("from", ShopSearchActivity.FROM_JD);
                //传递分类id和品牌id
                intent.putExtra("classOneId", classOneId);
                intent.putExtra("classTwoId", classTwoId);
                intent.putExtra("brandId", brandId);
                startActivity(intent);
            }
        });

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users skip the request, so the badge keeps whatever it last showed.
        if (!Util.isLogin(context)) {
            return;
        }
        //获取购物车数量
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult data) {
                if (!TextUtils.isEmpty(data.data)) {
                    // The count string is parsed with Integer.valueOf. For example, "3" puts a 3
                    // at the top-end corner of the cart button, offset by 6 dp.
                    qBadgeView.setBadgeNumber(Integer.valueOf(data.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                } else {
                    // An empty count string is shown as 0.
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
            }

            @Override
            public void error(String s) {

            }
        });
    }

    private void initData() {
        // The left list is emptied before the request and refilled only in done, so an error or an
        // empty response leaves it empty.
        listLeft.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentId", "0" + "");
        UserManager.getInstance().getCategoryJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<JDGoodsTypeEntity> result) {
                // The dialog is hidden here, but initSecData shows it again at once, so it stays
                // up until the second-level list arrives.
                hideProgressDialog();
                if (result.data.size() > 0) {
                    // An oldClassOneId extra preselects the category with that catId. If none
                    // matches, the loop ends and the code below selects item 0.
                    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("oldClassOneId"))) {
                        for (int i = 0; i < result.data.size(); i++) {
                            if (TextUtils.equals(getIntent().getStringExtra("oldClassOneId"), result.data.get(i).catId)) {
                                result.data.get(i).isSelected = true;
                                classOneId = result.data.get(i).catId;
                                listLeft.addAll(result.data);
                                // The matched index is kept in the view tag and the scroll is
                                // posted, so it runs after this callback, once the adapter has the
                                // new items.
                                lv_left.setTag(i);
                                adapterLeft.notifyDataSetChanged();
                                initSecData(classOneId);
                                lv_left.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lv_left.smoothScrollToPosition((Integer) lv_left.getTag());
                                    }
                                });
                                // Returning here skips the default first-item selection below.
                                return;
                            }
                        }
                    }
                    result.data.get(0).isSelected = true;
                    classOneId = result.data.get(0).catId;
                    listLeft.addAll(result.data);
                    adapterLeft.notifyDataSetChanged();
                    initSecData(classOneId);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void initSecData(String idStr) {
        // The right list is cleared and redrawn before the request, so the old category's entries
        // vanish while the new ones load. An empty response leaves the list empty.
        listRight.clear();
        adapterRight.notifyDataSetChanged();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentId", idStr + "");
        UserManager.getInstance().getCategorySecondJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<JDGoodsTypeEntity> result) {
                if (result.data.size() > 0) {
                    listRight.addAll(result.data);
                }
                adapterRight.notifyDataSetChanged();

                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_shop:

                // The cart screen opens only when Util.toLogin returns true; otherwise the click
                // ends here.
                if (!Util.toLogin(context)) {
                    return;
                }

                //跳转购物车
                Intent intShop = new Intent(context, ShopCartsAc.class);
                startActivity(intShop);

                break;
        }
    }

    @Override
    public void onSeckillClick(String classTwo, String brandIds, int type) {

        classTwoId = classTwo;
        brandId = brandIds;

        System.out.println(classOneId+"测试classTwoId="+classTwoId+"#brandId="+brandId);


        // The goods list receives the left selection in classOneId together with the tapped
        // entry's ids.
        Intent intent = new Intent(context, com.bm.bjhangtian.mall.jd.JDShopListActivity.class);
        intent.putExtra("classOneId", classOneId);
        intent.putExtra("classTwoId", classTwoId);
        intent.putExtra("brandId", brandId);
        startActivity(intent);

    }

}
