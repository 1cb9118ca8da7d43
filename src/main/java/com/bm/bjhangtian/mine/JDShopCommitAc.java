/*
 * Turns each item of the order passed in into one evaluation entry, lets the adapter collect a
 * rating and text per row, and posts them all in one request. The JDAddressEntity extra "entity"
 * is required, because initData walks its zkJdOrderItemMapList at once. Adapter callbacks write
 * into the same lists that the request serializes, so submitting sends whatever each row holds at
 * the moment of the tap.
 */
package com.bm.bjhangtian.mine;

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

public class JDShopCommitAc extends BaseActivity implements View.OnClickListener, JDShopCommitAcAdapter.OnSeckillClick {

    private Context context;
    private TextView tv_fbpj;

    private ListView lv_content;
    private List<JDShopPjEntity> lists = new ArrayList<>();
    private JDShopCommitAcAdapter adapter = null;
    String strType="";
    JDAddressEntity entity;
    JDGoodsListEntity goodsListEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shop_commit);
        context = this;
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
        // Each order item becomes one entry copying its sku, name and image path, with empty text;
        // evalScores keeps the entity's own default.
        for(int i=0;i<entity.zkJdOrderItemMapList.size();i++){
            JDShopPjEntity shopPjEntity = new JDShopPjEntity();
            shopPjEntity.goodsId = entity.zkJdOrderItemMapList.get(i).sku;
            shopPjEntity.goodsName = entity.zkJdOrderItemMapList.get(i).name;
            shopPjEntity.goodsImageList = entity.zkJdOrderItemMapList.get(i).imagePath;
            shopPjEntity.evalContent = "";
            lists.add(shopPjEntity);
        }

        adapter = new JDShopCommitAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fbpj://发表评论
                addGoodsEvaluate();
                break;
        }
    }

    @Override
    public void onSeckillClick(int position, float rating) {
        // Stores the rating cut to a whole number, so 4.5 becomes "4", replacing the "4.5" the
        // adapter wrote just before calling here.
        lists.get(position).evalScores = (int) rating+"";
    }

    @Override
    public void onSeckillClick2(int position, String content) {
        // Repeats the adapter's own write of the text into the shared entry.
        lists.get(position).evalContent=content;
    }

    private void addGoodsEvaluate() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", entity.jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        // The whole list goes as one JSON parameter made by Gson, with the order id sent as
        // orderCode.
        map.put("evaluateList",new Gson().toJson(lists));
        UserManager.getInstance().addJdGoodsEvaluate(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                // On success the activity closes after the toast, so the entries are not reset.
                dialogToast("发表评价成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
}
