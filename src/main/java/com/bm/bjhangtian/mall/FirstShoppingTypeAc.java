/*
 * Lets the user pick a category and hands it back to the calling list screen. On start,
 * first-level categories load into the left list, the first one is marked selected, and its
 * second-level categories load into the right list. Tapping a left row moves the selection and
 * reloads the right list. When the right adapter reports a choice through onSeckillClick, the
 * activity returns result code 10001 with classOneId, classTwoId and brandId, which
 * FirstShopListActivity reads in onActivityResult.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FirstShoppingTypeAdapter;
import com.bm.base.adapter.FirstShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.FirstGoodsTypeEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分类
 */
public class FirstShoppingTypeAc extends BaseActivity implements View.OnClickListener,FirstShoppingTypeRightAdapter.OnSeckillClick {
    private Context context;
    private ImageButton ib_left;
    private ListView lv_left, lv_right;
    private List<FirstGoodsTypeEntity> listLeft = new ArrayList<FirstGoodsTypeEntity>();
    private List<FirstGoodsTypeEntity> listRight = new ArrayList<FirstGoodsTypeEntity>();
    private FirstShoppingTypeAdapter adapterleft = null;
    private FirstShoppingTypeRightAdapter adapterright = null;
    /**
     * Id of the currently selected left row, set on first load and on each tap, and returned with
     * the result.
     */
    String classOneId = "";
    String classTwoId = "";
    String brandId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shopping_type);
        context = this;
        setTitleName("一号店商品分类");
        initView();
    }

    private void initView() {
        ib_left = (ImageButton) findBy(R.id.ib_left);
        lv_left = (ListView) findBy(R.id.lv_left);
        lv_right = (ListView) findBy(R.id.lv_right);
        ib_left.setOnClickListener(this);
        // 一级分类
        adapterleft = new FirstShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterleft);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Exactly the tapped row ends up selected; its id replaces classOneId and drives
                // the second-level request.
                for (int i  = 0; i < listLeft.size(); i++)
                {
                    if (i == position)
                    {
                        classOneId = listLeft.get(i).categoryIdFirst;
                        listLeft.get(i).isSelected = true;
                        initSecData(classOneId);
                    }
                    else {
                        listLeft.get(i).isSelected = false;
                    }
                }

                adapterleft.notifyDataSetChanged();
            }

        });

        // 二级分类
        adapterright = new FirstShoppingTypeRightAdapter(context, listRight);
        lv_right.setAdapter(adapterright);
        adapterright.setOnSeckillClick(this);
        initData();
    }

    private void initData() {

        // Cleared before the request so a repeated load does not append duplicates.
        listLeft.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getFirstCategoryList(context, map, new ServiceCallback<CommonListResult<FirstGoodsTypeEntity>>() {
            @Override
            public void done(int i, CommonListResult<FirstGoodsTypeEntity> t) {
                hideProgressDialog();
                // The first category is preselected and its subcategories are loaded; an empty
                // result leaves both lists empty.
                if (t.data.size() > 0)
                {
                    t.data.get(0).isSelected = true;
                    classOneId = t.data.get(0).categoryIdFirst;
                    listLeft.addAll(t.data);
                    adapterleft.notifyDataSetChanged();
                    initSecData(classOneId);
                }
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });



    }

    /**
     * 二级分类
     * @param categoryIdFirst
     */
    private void initSecData(String categoryIdFirst)
    {
        // The old subcategories are removed and the list refreshed before the request, so they are
        // not shown while the new ones load.
        listRight.clear();
        adapterright.notifyDataSetChanged();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("categoryIdFirst", categoryIdFirst);
        UserManager.getInstance().getSecondCategoryList(context, map, new ServiceCallback<CommonListResult<FirstGoodsTypeEntity>>() {
            @Override
            public void done(int i, CommonListResult<FirstGoodsTypeEntity> t) {

                if (t.data.size() > 0)
                {
                    listRight.addAll(t.data);

                }
                // The adapter is refreshed even when no subcategories came back, so the right list
                // stays empty for that category.
                adapterright.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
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
    public void onSeckillClick(String classTwoId, String brandId, int position) {

        // classTwoId and brandId come from the tapped right row, while classOneId is the current
        // left selection.
        this.classTwoId = classTwoId;
        this.brandId = brandId;
        System.out.println(classOneId + "测试classTwoId=" + this.classTwoId + "#brandId=" + this.brandId);
        Intent intent = new Intent();
        intent.putExtra("classOneId", classOneId);
        intent.putExtra("classTwoId", this.classTwoId);
        intent.putExtra("brandId", brandId);
        // The intent is not started; it only carries the extras back through setResult.
        intent.setClass(FirstShoppingTypeAc.this, FirstShopListActivity.class);
        // 10001 is the result code FirstShopListActivity checks for before reading the three
        // extras.
        setResult(10001, intent);
        finish();

    }
}
