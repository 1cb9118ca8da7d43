/*
 * Shows a two-level category picker for JD goods and sends the chosen category back to the
 * activity that started it. initView wires both lists to their adapters and calls initData, which
 * loads the top-level categories (parentId "0") into the left list and selects one. Every left
 * selection calls initSecData, which reloads the right list for that category. When the right
 * adapter reports a pick through onSeckillClick, the current classOneId and the picked ids go back
 * through setResult and the screen closes.
 */
package com.bm.bjhangtian.mall.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDShoppingTypeAdapter;
import com.bm.base.adapter.JDShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsTypeEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDShoppingTypeAc extends BaseActivity implements View.OnClickListener, JDShoppingTypeRightAdapter.OnSeckillClick {

    private Context context;

    private ImageButton ib_left;
    private ListView lv_left;
    private ListView lv_right;

    /**
     * Both lists are handed to their adapters and then changed in place, and each change is
     * followed by notifyDataSetChanged so the ListViews redraw.
     */
    private List<JDGoodsTypeEntity> listLeft = new ArrayList<>();
    private List<JDGoodsTypeEntity> listRight = new ArrayList<>();


    private JDShoppingTypeAdapter adapterleft = null;
    private JDShoppingTypeRightAdapter adapterright = null;

    /**
     * classOneId follows whichever left item is selected; classTwoId and brandId are only set in
     * onSeckillClick.
     */
    String classOneId = "";
    String classTwoId = "";
    String brandId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shopping_type);
        context = this;
        setTitleName("京东商品分类");
        initView();
    }

    private void initView() {
        ib_left = (ImageButton) findBy(R.id.ib_left);
        lv_left = (ListView) findBy(R.id.lv_left);
        lv_right = (ListView) findBy(R.id.lv_right);
        ib_left.setOnClickListener(this);
        adapterleft = new JDShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterleft);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Walks the whole left list so exactly one item ends up selected. For example,
                // tapping position 2 of 5 marks item 2, clears the other four, and reloads the
                // right list once for item 2's catId.
                for (int j = 0; j < listLeft.size(); j++) {
                    if (j == i) {
                        classOneId = listLeft.get(j).catId;
                        listLeft.get(j).isSelected = true;
                        initSecData(classOneId);
                    } else {
                        listLeft.get(j).isSelected = false;
                    }
                }
                adapterleft.notifyDataSetChanged();
            }
        });
        adapterright = new JDShoppingTypeRightAdapter(context, listRight);
        lv_right.setAdapter(adapterright);
        adapterright.setOnSeckillClick(this);

        initData();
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
                    // When the caller passed oldClassOneId, the category with that catId is
                    // preselected instead of the first one. If none matches, the loop ends and the
                    // code below selects item 0.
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
                                adapterleft.notifyDataSetChanged();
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
                    adapterleft.notifyDataSetChanged();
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
        // The right list is cleared and redrawn before the request, so the previous category's
        // entries vanish while the new ones load. An empty response leaves the list empty.
        listRight.clear();
        adapterright.notifyDataSetChanged();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentId", idStr + "");
        UserManager.getInstance().getCategorySecondJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<JDGoodsTypeEntity> result) {
                if (result.data.size() > 0) {
                    listRight.addAll(result.data);
                }
                adapterright.notifyDataSetChanged();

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
            case R.id.ib_left:
                finish();
                break;
        }
    }

    @Override
    public void onSeckillClick(String classTwo, String brandIds, int type) {

        classTwoId = classTwo;
        brandId = brandIds;

        System.out.println(classOneId+"测试classTwoId="+classTwoId+"#brandId="+brandId);

        Intent intent = new Intent();
        intent.putExtra("classOneId", classOneId);
        intent.putExtra("classTwoId", classTwoId);
        intent.putExtra("brandId", brandId);
        intent.setClass(context, JDShopListActivity.class);
        // The caller receives result code 10001 with the extras classOneId, classTwoId and
        // brandId. finish then returns control to it.
        setResult(10001, intent);
        finish();
    }

}
