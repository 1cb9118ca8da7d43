package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ShoppingTypeAdapter;
import com.bm.base.adapter.ShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.entity.GoodsClassFirstEntity;
import com.bm.entity.GoodsTypeEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自营商品分类：左边一级分类，右边二级分类及其三级分类格子。
 * from=ZYShopListActivity 时把选中的分类以 10001 返回；其它（MallAc、DPStartAc 带 merchantId）打开商品列表。
 */
public class ShoppingTypeAc extends BaseActivity implements ShoppingTypeRightAdapter.OnSeckillClick {
    private Context context;
    private ListView lv_left, lv_right;
    private List<GoodsTypeEntity> listLeft = new ArrayList<>();
    private List<GoodsTypeEntity> listRight = new ArrayList<>();
    private ShoppingTypeAdapter adapterLeft;
    private ShoppingTypeRightAdapter adapterRight;
    private String from = "";
    private String merchantId = "";
    private String classOneId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shopping_type);
        context = this;
        setTitleName("商品分类");
        from = getNullData(getIntent().getStringExtra("from"));
        merchantId = getNullData(getIntent().getStringExtra("merchantId"));
        initView();
    }

    private void initView() {
        lv_left = findBy(R.id.lv_left);
        lv_right = findBy(R.id.lv_right);
        adapterLeft = new ShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterLeft);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < listLeft.size(); i++) {
                    listLeft.get(i).isSelected = i == position;
                }
                adapterLeft.notifyDataSetChanged();
                classOneId = listLeft.get(position).classOneId;
                getSecond(classOneId);
            }
        });
        adapterRight = new ShoppingTypeRightAdapter(context, listRight);
        adapterRight.setOnSeckillClick(this);
        lv_right.setAdapter(adapterRight);
        getFirst();
    }

    /** 一级分类，默认选中第一个 */
    private void getFirst() {
        showProgressDialog();
        UserManager.getInstance().getGoodsClassFirst(context, new HashMap<String, String>(), new ServiceCallback<CommonListResult<GoodsClassFirstEntity>>() {
            @Override
            public void done(int code, CommonListResult<GoodsClassFirstEntity> result) {
                hideProgressDialog();
                listLeft.clear();
                if (result.data != null) {
                    for (GoodsClassFirstEntity first : result.data) {
                        GoodsTypeEntity entity = new GoodsTypeEntity();
                        entity.classOneId = first.id;
                        entity.classNameFirst = first.classNameFirst;
                        listLeft.add(entity);
                    }
                }
                if (listLeft.size() > 0) {
                    listLeft.get(0).isSelected = true;
                    classOneId = listLeft.get(0).classOneId;
                    getSecond(classOneId);
                }
                adapterLeft.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /** 一级分类下的二级分类（各带三级分类） */
    private void getSecond(String classOneId) {
        listRight.clear();
        adapterRight.notifyDataSetChanged();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("classOneId", classOneId);
        UserManager.getInstance().getGoodsClassList(context, map, new ServiceCallback<CommonListResult<GoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<GoodsTypeEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    listRight.addAll(result.data);
                }
                adapterRight.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onSeckillClickName(String classTwoId) {
        toList(classTwoId, "", "");
    }

    @Override
    public void onSeckillClick(String classTwoId, String calssThId, String classThirdName, int position) {
        toList(classTwoId, calssThId, classThirdName);
    }

    /** 选中的分类：列表页打开的就返回给它，否则打开自营商品列表 */
    private void toList(String classTwoId, String classThirdId, String classThirdName) {
        Intent intent = new Intent(context, ZYShopListActivity.class);
        intent.putExtra("classOneId", classOneId);
        intent.putExtra("classTwoId", classTwoId);
        intent.putExtra("brandId", classThirdId);
        intent.putExtra("categoryName", classThirdName);
        if ("ZYShopListActivity".equals(from)) {
            setResult(10001, intent);
        } else {
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }
        finish();
    }
}
