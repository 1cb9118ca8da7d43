/*
 * Lets the user rate and review every item of one order and submit all reviews in a single
 * request. The GoodsOrder arrives as the Intent extra "list"; initData turns each of its items
 * into one ShopPjEntity, and the adapter's two callbacks write a rating or text into the entity at
 * the reported index. Tapping tv_fbpj serialises the whole list with Gson and posts it, and the
 * screen closes once the server reports success.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsOrder;
import com.bm.entity.ShopPjEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCommitAc extends BaseActivity implements View.OnClickListener,ShopCommitAcAdapter.OnSeckillClick {
    private Context context;
    private ListView lv_content;
    private TextView tv_fbpj;
    private List<ShopPjEntity> lists = new ArrayList<>();
    private ShopCommitAcAdapter adapter = null;
    /**
     * Order under review, read from the Intent in onCreate before initView needs it.
     */
    GoodsOrder goodsOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shop_commit);
        context = this;
        goodsOrder = (GoodsOrder) getIntent().getSerializableExtra("list");
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("订单评价");
        initView();
    }

    private void initView() {
        tv_fbpj= findBy(R.id.tv_fbpj);
        lv_content = findBy(R.id.lv_content);
        tv_fbpj.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The extra "type" picks the item source: "firstShop" reads orderItemList (productId,
        // productCname, defaultImage), while any other value or none reads listGoods.
        boolean isFirstShop = "firstShop".equals(getIntent().getStringExtra("type"));
        if (isFirstShop) {
            for (int i = 0; i < goodsOrder.orderItemList.size(); i++) {
                ShopPjEntity entity = new ShopPjEntity();
                entity.goodsId = goodsOrder.orderItemList.get(i).productId;
                entity.goodsName = goodsOrder.orderItemList.get(i).productCname;
                entity.goodsImageList = goodsOrder.orderItemList.get(i).defaultImage;
                // Text starts empty, so an item left unedited is sent with empty content.
                entity.evalContent = "";
                lists.add(entity);
            }
        } else {
            for (int i = 0; i < goodsOrder.listGoods.size(); i++) {
                ShopPjEntity entity = new ShopPjEntity();
                entity.goodsId = goodsOrder.listGoods.get(i).goodsId;
                entity.goodsName = goodsOrder.listGoods.get(i).goodsName;
                entity.goodsImageList = goodsOrder.listGoods.get(i).goodsImageList;
                entity.evalContent = "";
                lists.add(entity);
            }
        }
        adapter = new ShopCommitAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fbpj) {
            addGoodsEvaluate();
        }
    }

    @Override
    public void onSeckillClick(int index, float rating) {
        // Stores the rating as text, e.g. 4.5f becomes "4.5"; an item never rated keeps whatever
        // evalScores held when it was created.
        lists.get(index).evalScores = "" + rating;
    }

    @Override
    public void onSeckillClick2(int index, String edit) {
        lists.get(index).evalContent = edit;
    }

    private void addGoodsEvaluate() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderCode", goodsOrder.orderCode);
        // An empty or null merchantId falls back to "YHD" for both the id and the name.
        if (!TextUtils.isEmpty(goodsOrder.merchantId)) {
            map.put("merchantId", goodsOrder.merchantId);
            map.put("merchantName", goodsOrder.merchantName);
        } else {
            map.put("merchantId", "YHD");
            map.put("merchantName", "YHD");
        }
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        // All items go into one field as a JSON array of the ShopPjEntity objects, in list order.
        map.put("evaluateList", new Gson().toJson(lists));
        UserManager.getInstance().addGoodsEvaluate(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                // Success closes the screen; on error it stays open with the entries intact, so
                // they can be submitted again.
                dialogToast("发表评价成功");
                finish();
                hideProgressDialog();
            }
            @Override
            public void error(String errorMessage) {
                hideProgressDialog();
                dialogToast(errorMessage);
            }
        });
    }
}
