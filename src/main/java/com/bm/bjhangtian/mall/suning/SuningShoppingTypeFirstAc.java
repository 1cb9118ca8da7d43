/*
 * Shows a two-pane category browser. The left list holds top-level categories fetched with
 * parentId "0", and the right list is filled from the selected category's children. Selecting a
 * left item marks it selected, stores its cat_id in classOneId and refills the right pane through
 * initSecData. A right-pane callback, the keyboard send action and a tap on the search field each
 * open another screen, carrying classOneId, classTwoId and brandId as extras. On every resume a
 * logged-in user's cart count is fetched and shown as a badge on the cart button.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.suning.SuningShoppingTypeAdapter;
import com.bm.base.adapter.suning.SuningShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShopSearchActivity;
import com.bm.entity.suning.SNGoodsTypeEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

//苏宁商品分类
public class SuningShoppingTypeFirstAc extends BaseActivity implements View.OnClickListener, SuningShoppingTypeRightAdapter.OnSeckillClick {
    private Context context;
    private EditText etKey;
    private ImageButton ibShop;
    private ImageButton ib_left;
    private ListView lv_left;
    private ListView lv_right;

    /**
     * These lists back the two adapters and are changed in place before notifyDataSetChanged is
     * called, so the references must not be replaced with new lists.
     */
    private List<SNGoodsTypeEntity> listLeft = new ArrayList<>();
    private List<SNGoodsTypeEntity.ChildrenBeanX> listRight = new ArrayList<>();
    private SuningShoppingTypeAdapter adapterLeft = null;
    private SuningShoppingTypeRightAdapter adapterRight = null;
    /**
     * Filter ids sent as intent extras, where an empty string means no filter. classOneId is set
     * by the initial selection in initData and by each left-item tap.
     */
    String classOneId = "";
    String classTwoId = "";
    String brandId = "";
    LinearLayout llKey;
    QBadgeView qBadgeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView(R.layout.ac_suning_type);
        this.context = this;
        // The base layout's top bar is hidden because this layout supplies its own back, search
        // and cart controls.
        rl_top.setVisibility(View.GONE);
        setTitleName("京东商品分类");

        initView();
    }

    private void initView() {
        llKey = findBy(R.id.ll_key);
        etKey = findBy(R.id.et_key);
        ibShop = findBy(R.id.ib_shop);
        ib_left = findBy(R.id.ib_back);
        lv_left = findBy(R.id.lv_left);
        lv_right = findBy(R.id.lv_right);
        // The badge is bound to the cart button here, but its number is only set in onResume.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        ibShop.setOnClickListener(this);
        ib_left.setOnClickListener(this);

        adapterLeft = new SuningShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterLeft);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is visited so exactly one stays selected after a tap. For example,
                // tapping position 2 of 5 selects item 2, clears the other four, and only item 2's
                // children reach the right pane.
                for (int i = 0; i < listLeft.size(); i++) {
                    if (i == position) {
                        classOneId = listLeft.get(i).getCat_id();
                        listLeft.get(i).setSelected(true);
                        initSecData(listLeft.get(i).getChildren());
                    } else {
                        listLeft.get(i).setSelected(false);
                    }
                }
                adapterLeft.notifyDataSetChanged();
            }
        });

        adapterRight = new SuningShoppingTypeRightAdapter(context, listRight);
        adapterRight.setOnSeckillClick(this);
        lv_right.setAdapter(adapterRight);

        //点击键盘事件
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Accepts the IME send action or a hardware Enter key. When a key event is
                // present, the down event is consumed by returning true and only the ACTION_UP
                // pass launches, so one press opens one screen.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }

                    Util.hideSoftInput(SuningShoppingTypeFirstAc.this);
                    Intent intent = new Intent(context, SuningShopListActivity.class);
                    intent.putExtra("classOneId", classOneId);
                    intent.putExtra("classTwoId", classTwoId);
                    intent.putExtra("brandId", brandId);
                    // The "key" extra is added only for non-empty text and is trimmed, so an empty
                    // field sends no keyword at all.
                    if (!TextUtils.isEmpty(etKey.getText())) {
                        intent.putExtra("key", etKey.getText().toString().trim());
                    }
                    startActivity(intent);

                    return true;
                }
                return false;
            }
        });
        // Tapping the field opens the shared search screen, tagged with FROM_SN and carrying the
        // current filters.
        etKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SuningShoppingTypeFirstAc.this, ShopSearchActivity.class);
                intent.putExtra("from", ShopSearchActivity.FROM_SN);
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
        // Logged-out users skip the request, so the badge keeps whatever number it last showed.
        if (!Util.isLogin(context)) {
            return;
        }
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // The server sends the count as a string, and empty data is shown as a badge of 0.
                if (!TextUtils.isEmpty(result.data)) {
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data))
                            .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                } else {
                    qBadgeView.setBadgeNumber(0)
                            .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
            }

            @Override
            public void error(String message) {

            }
        });
    }

    private void initData() {
        // The list is cleared before the request is made. The progress dialog is hidden in both
        // the success and error callbacks.
        listLeft.clear();
        showProgressDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("parentId", "0");
        UserManager.getInstance().getCategorySN(context, hashMap, new ServiceCallback<CommonListResult<SNGoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<SNGoodsTypeEntity> result) {
                hideProgressDialog();

                // An empty result leaves both panes empty and nothing selected.
                if (result.data.size() > 0) {


                    // If the caller passed oldClassOneId, the matching category is preselected
                    // instead of the first one. For example, a match at index 7 selects item 7,
                    // shows its children and scrolls the list to 7. The index is kept in lv_left's
                    // tag, and the scroll is posted so it runs after the list has laid out the new
                    // data. The return skips the default below, and if nothing matches the code
                    // falls through to it.
                    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("oldClassOneId"))) {

                        for (int i = 0; i < result.data.size(); i++) {
                            if (TextUtils.equals(getIntent().getStringExtra("oldClassOneId"), result.data.get(i).getCat_id())) {
                                result.data.get(i).setSelected(true);
                                classOneId = result.data.get(i).getCat_id();
                                listLeft.addAll(result.data);
                                lv_left.setTag(i);
                                adapterLeft.notifyDataSetChanged();
                                initSecData(result.data.get(i).getChildren());
                                lv_left.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lv_left.smoothScrollToPosition((Integer) lv_left.getTag());
                                    }
                                });
                                return;
                            }
                        }
                    }

                    // Default case: the first category is selected and its children fill the right
                    // pane.
                    result.data.get(0).setSelected(true);
                    classOneId = result.data.get(0).getCat_id();
                    listLeft.addAll(result.data);
                    adapterLeft.notifyDataSetChanged();
                    initSecData(result.data.get(0).getChildren());
                }
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                Helper.showToast("错误" + message);
            }
        });
    }

    /**
     * Replaces the right pane's contents. Null or empty children leave the pane empty but still
     * refresh the adapter.
     */
    private void initSecData(List<SNGoodsTypeEntity.ChildrenBeanX> rightList) {
        listRight.clear();
        if (rightList != null && rightList.size() > 0) {
            listRight.addAll(rightList);
        }
        adapterRight.notifyDataSetChanged();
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
                // When Util.toLogin returns false the cart is not opened. Otherwise the cart
                // screen is started with from set to 1.
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent intent = new Intent(context, ShopCartsAc.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSeckillClick(String brandId, String categoryName, int position) {
        Intent intent = new Intent(context, SuningShopListActivity.class);
        intent.putExtra("classOneId", this.classOneId);
        intent.putExtra("classTwoId", this.classTwoId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("categoryName", categoryName);
        context.startActivity(intent);
    }
}
