/*
 * Shows a two-level product category picker and hands the chosen ids back to the activity that
 * started it. initView wires both lists and calls initData, which loads top-level categories with
 * parentId 0. initData then selects one of them and calls initSecData to load its children into
 * the right list. Tapping a row in the left list re-selects it and reloads the right list the same
 * way. A tap reported by the right adapter reaches onSeckillClick, which returns classOneId,
 * classTwoId and brandId with result code 10001 and closes the screen.
 */
package com.bm.bjhangtian.mall;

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

public class JDShoppingTypeAc extends BaseActivity implements View.OnClickListener, JDShoppingTypeRightAdapter.OnSeckillClick {

    private Context context;
    private ImageButton ib_left;
    private ListView lv_left;
    private ListView lv_right;

    /**
     * Backing lists shared with the two adapters; they are cleared and refilled in place rather
     * than reassigned, so each adapter keeps drawing from the same instance.
     */
    private List<JDGoodsTypeEntity> listLeft = new ArrayList<>();
    private List<JDGoodsTypeEntity> listRight = new ArrayList<>();

    private JDShoppingTypeAdapter adapterleft = null;
    private JDShoppingTypeRightAdapter adapterright = null;
    /**
     * Empty until a selection is made; classOneId is always set before any second-level request is
     * sent, so right-list rows only exist once it is filled.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps a single selection: only the tapped row is flagged and every other flag is
                // cleared, then one notify redraws them all. Tapping the row that is already
                // selected still reloads the right list.
                for (int i = 0; i < listLeft.size(); i++) {
                    if (i == position) {
                        classOneId = listLeft.get(i).catId;
                        listLeft.get(i).isSelected = true;
                        initSecData(classOneId);
                    } else {
                        listLeft.get(i).isSelected = false;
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



    /**
     * 获取第一级分类
     */
    private void initData() {
        // Cleared before the request so a reload does not append to old rows; the progress dialog
        // shown here is hidden in done or error.
        listLeft.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("parentId", "0");
        UserManager.getInstance()
                .getCategoryJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
                    @Override
                    public void done(int what, CommonListResult<JDGoodsTypeEntity> obj) {
                        hideProgressDialog();
                        // An empty result leaves both lists empty and requests no second level.
                        if (obj.data.size() > 0) {
                            // When the caller passed oldClassOneId, that category is preselected.
                            // For example, if it matches the third row, i is 2, that row is
                            // flagged, its children load and the list scrolls to index 2.
                            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("oldClassOneId"))) {
                                for (int i = 0; i < obj.data.size(); i++) {
                                    if (TextUtils.equals(getIntent().getStringExtra("oldClassOneId"), obj.data.get(i).catId)) {
                                        obj.data.get(i).isSelected = true;
                                        classOneId = obj.data.get(i).catId;
                                        listLeft.addAll(obj.data);
                                        // The index is kept in the view tag and the scroll is
                                        // posted, so it runs after the adapter change has been
                                        // laid out.
                                        lv_left.setTag(i);
                                        adapterleft.notifyDataSetChanged();
                                        initSecData(classOneId);
                                        lv_left.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                lv_left.smoothScrollToPosition((int) lv_left.getTag());
                                            }
                                        });
                                        // Returning here skips the default below, so only one row
                                        // ends up marked.
                                        return;
                                    }
                                }
                            }
                            // Fallback when no id was passed or none matched: the first row is
                            // selected.
                            obj.data.get(0).isSelected = true;
                            classOneId = obj.data.get(0).catId;
                            listLeft.addAll(obj.data);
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

    /**
     * 获取第二级分类
     */
    private void initSecData(String categoryIdFirst) {
        // The right list is emptied at once and refilled in done; an empty response still triggers
        // a notify, which leaves the right panel blank.
        listRight.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("parentId", categoryIdFirst);
        UserManager.getInstance()
                .getCategorySecondJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
                    @Override
                    public void done(int what, CommonListResult<JDGoodsTypeEntity> obj) {
                        if (obj.data.size() > 0) {
                            listRight.addAll(obj.data);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSeckillClick(String parentItem,String strBrandId,int position) {
        // Stores the second-level id and brand id from the right adapter, then returns them with
        // classOneId as the extras classOneId, classTwoId and brandId under result code 10001.
        classTwoId = parentItem;
        brandId = strBrandId;
        System.out.println(classOneId+"测试classTwoId="+classTwoId+"#brandId="+strBrandId);
        Intent intent = new Intent();
        intent.putExtra("classOneId",classOneId);
        intent.putExtra("classTwoId",classTwoId);
        intent.putExtra("brandId",brandId);
        intent.setClass(context, JDShopListActivity.class);
        setResult(10001,intent);
        finish();
    }
}
