/*
 * Lets the user rate and review each item of one JD order and submit the reviews together.
 * onCreate reads the order from the "entity" extra, then initData builds one review row per entry
 * in its zkJdOrderItemMapList. The adapter reports star ratings and typed text back through the
 * two onSeckillClick callbacks, which update the matching row. Tapping tv_fbpj checks text length
 * and posts every row as JSON.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.entity.JDShopPjEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 京东订单评价
 */
public class JDShopCommitAc extends BaseActivity implements View.OnClickListener, JDShopCommitAcAdapter.OnSeckillClick {

    private Context context;
    private TextView tv_fbpj;
    private ListView lv_content;
    private List<JDShopPjEntity> lists = new ArrayList<>();
    private JDShopCommitAcAdapter adapter = null;
    JDAddressEntity entity;
    JDGoodsListEntity goodsListEntity;
    String strType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shop_commit);
        context = this;
        // The order must arrive as a serializable "entity" extra; initData reads its item list
        // directly.
        entity = (JDAddressEntity) getIntent().getSerializableExtra("entity");
        setTitleName("订单评价");
        initView();

    }

    private void initView() {
        tv_fbpj = (TextView) findBy(R.id.tv_fbpj);
        lv_content = (ListView) findBy(R.id.lv_content);
        tv_fbpj.setOnClickListener(this);

        initData();
    }

    private void initData() {

        // Each row copies the item's sku, name and imagePath. evalContent starts as "" so the
        // length check in addGoodsEvaluate always has a string, even if the user types nothing.
        for (int i = 0; i < entity.zkJdOrderItemMapList.size(); i++) {
            JDShopPjEntity jdShopPjEntity = new JDShopPjEntity();
            jdShopPjEntity.goodsId = entity.zkJdOrderItemMapList.get(i).sku;
            jdShopPjEntity.goodsName = entity.zkJdOrderItemMapList.get(i).name;
            jdShopPjEntity.goodsImageList = entity.zkJdOrderItemMapList.get(i).imagePath;
            jdShopPjEntity.evalContent = "";
            lists.add(jdShopPjEntity);

        }
        adapter = new JDShopCommitAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_fbpj:
                addGoodsEvaluate();
                break;

            default:
                break;

        }
    }

    @Override
    public void onSeckillClick(int index, float rating) {
        // The rating is truncated to an int before being stored as text, so 4.5 stars become "4".
        lists.get(index).evalScores = (int) rating + "";
    }

    @Override
    public void onSeckillClick2(int index, String introduce) {
        // Replaces the row's text with the latest value from the adapter.
        lists.get(index).evalContent = introduce;
    }

    /**
     * 发表评价
     */
    private void addGoodsEvaluate() {
        // Any single review longer than 100 characters stops the whole submission before a request
        // is sent.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).evalContent.length() > 100) {
                App.toast("评论内容不能超过100字");
                return;
            }
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The order is identified by its jdOrderId, sent as "orderCode", and all rows go as one
        // JSON array under "evaluateList".
        params.put("orderCode", entity.jdOrderId);
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("evaluateList", new Gson().toJson(lists));
        UserManager.getInstance().addJdGoodsEvaluate(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int arg0, StringResult arg1) {
                // On success the screen closes; the previous screen is not told to reload.
                dialogToast("发表评价成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();
                dialogToast(arg0);

            }
        });
    }

}
