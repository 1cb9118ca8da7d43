/*
 * Shows one goods order's details and the actions its status allows. On every resume,
 * getGoodsOrderDetail requests the order named by the orderCode intent extra, stores it in entity
 * and passes it to setData. setData fills the contact, address, time and amount texts, picks a
 * status label and button set, refills the item list and rebinds the four button listeners. Cancel
 * and delete go through a confirmation dialog given mHandler with code 102 or 103, and the handler
 * runs cancelOrder or deleteOrder, each finishing the screen when the request returns. Pay,
 * logistics, review and per-item refund open other screens with extras taken from entity.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FirstOrderListDetialAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.entity.OrderDetial;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 订单详情
 */
public class FirstOrderListDetialAc extends BaseActivity implements View.OnClickListener, FirstOrderListDetialAdapter.OnSeckillClick {

    public static FirstOrderListDetialAc instance;
    private Context context;
    private ScrollView root;
    private LinearLayout ll_shsm;
    private LinearLayout ll_zt;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv13,
            tv14, tv15, tv16, tv_zt;
    private ListView lvContent;
    private LinearLayout ll12;

    private List<OrderDetial> lists = new ArrayList<>();
    /**
     * Backing list of the item ListView; it is the same object handed to the adapter in initData,
     * and setData refills it in place rather than replacing it.
     */
    private List<GoodsOrder> listsOrderDishesListBeen = new ArrayList<>();
    private FirstOrderListDetialAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_first_order_list_detial);
        context = this;
        instance = this;
        setTitleName("订单详情");
        initView();
    }


    private void initView() {
        root = (ScrollView) findBy(R.id.root);
        ll_shsm = (LinearLayout) findBy(R.id.ll_shsm);
        ll_zt = (LinearLayout) findBy(R.id.ll_zt);

        tv1 = (TextView) findBy(R.id.tv_1);
        tv2 = (TextView) findBy(R.id.tv_2);
        tv3 = (TextView) findBy(R.id.tv_3);
        tv4 = (TextView) findBy(R.id.tv_4);
        tv5 = (TextView) findBy(R.id.tv_5);
        tv6 = (TextView) findBy(R.id.tv_6);
        tv7 = (TextView) findBy(R.id.tv_7);
        lvContent = (ListView) findBy(R.id.lv_content);
        tv8 = (TextView) findBy(R.id.tv_8);
        tv9 = (TextView) findBy(R.id.tv_9);
        tv10 = (TextView) findBy(R.id.tv_10);
        tv11 = (TextView) findBy(R.id.tv_11);
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        tv15 = (TextView) findBy(R.id.tv_15);
        tv16 = (TextView) findBy(R.id.tv_16);
        tv_zt = (TextView) findBy(R.id.tv_zt);
        // The adapter must exist before onResume triggers the first fetch, because setData calls
        // adapter.notifyDataSetChanged.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so returning from the pay, review or refund screens shows the
        // current status; setData may therefore run many times on the same views.
        getGoodsOrderDetail();
    }

    private void initData() {
        adapter = new FirstOrderListDetialAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points at this screen, so destroying an older detail
        // screen does not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Last order returned by the server; the button listeners and onSeckillClick read it, and they
     * are only attached or reachable after setData has run.
     */
    GoodsOrder entity;

    private void getGoodsOrderDetail() {

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        UserManager.getInstance().getYhdOrderDetail(context,
                map, new ServiceCallback<CommonResult<GoodsOrder>>() {

                    @Override
                    public void done(int responceCode, CommonResult<GoodsOrder> result) {
                        // A response without data leaves the previous entity and views untouched
                        // but still hides the progress dialog.
                        if (result.data != null) {
                            entity = result.data;
                            setData(result.data);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String errMsg) {
                        hideProgressDialog();
                        dialogToast(errMsg);
                    }

                });
    }

    /**
     * Status code of the last loaded order, copied in setData; codes are compared as strings such
     * as "3" or "34".
     */
    public String orderStatus = "";

    private void setData(GoodsOrder orderDetial) {
        orderStatus = orderDetial.orderStatus;
        ll_shsm.setVisibility(View.VISIBLE);
        ll_zt.setVisibility(View.GONE);
        tv1.setText("收货人：" + getNullData(orderDetial.contactName));
        tv2.setText(getNullData(orderDetial.contactMobile));
        tv3.setText("收货地址: " + getNullData(orderDetial.deliveryAddress));
        tv4.setText("订单号：" + getNullData(orderDetial.orderCode));
        // Dashes in the creation time are shown as dots.
        tv6.setText("下单时间：" + getNullData(orderDetial.orderCreateTime).replace("-", "."));
        tv9.setText("¥" + Util.getFloatDotStr(getNullData(orderDetial.goodsAmount)));
        tv10.setText("¥" + Util.getFloatDotStr(orderDetial.postfee));
        // Worked example: goodsAmount "12.5" and postfee "3" give 15.5, which is formatted from
        // the string "15.5". A missing or empty amount counts as 0.
        float total = Float.valueOf(getNullDataInt(orderDetial.goodsAmount)) + Float.valueOf(getNullDataInt(orderDetial.postfee));
        tv11.setText("¥" + Util.getFloatDotStr(total + ""));
        // Each branch sets only the views it names, so any other button keeps the visibility it
        // had from the layout or from an earlier setData call. A status code matching no branch
        // leaves the label and buttons unchanged.
        if ("34".equals(orderDetial.orderStatus)) {//已取消
            tv5.setText("已取消");
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            // Branches that show the button row ll12 reserve 51dp below the scroll view; the
            // awaiting-shipment branch hides the row and leaves root's layout params as they were.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);

        } else if ("3".equals(orderDetial.orderStatus)) {//待付款
            tv5.setText("待付款");
            tv5.setTextColor(context.getResources().getColor(R.color.red));
            tv13.setText("取消订单");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("4".equals(orderDetial.orderStatus) || "38".equals(orderDetial.orderStatus)) {//待发货
            tv5.setText("待发货");
            tv5.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            ll12.setVisibility(View.GONE);
        } else if ("20".equals(orderDetial.orderStatus)) {//待收货
            tv5.setText("待收货");
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv15.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("24".equals(orderDetial.orderStatus)) {//待评价
            tv5.setText("待评价");
            tv5.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            tv14.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            tv15.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("35".equals(orderDetial.orderStatus)) {//已完成
            tv5.setText("已完成");
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("37".equals(orderDetial.orderStatus)) {//送货失败
            tv5.setText("送货失败");
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        }
        // An empty item list keeps whatever rows were shown before; otherwise the shared list is
        // replaced wholesale and the adapter redrawn.
        if (orderDetial.orderItemList.size() > 0) {
            listsOrderDishesListBeen.clear();
            listsOrderDishesListBeen.addAll(orderDetial.orderItemList);
            adapter.notifyDataSetChanged();
        }

        // Listeners are created anew on each setData call, replacing earlier ones. entity and
        // orderDetial are the same object here, since done() assigns entity just before calling
        // setData.
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled, delivery-failed and completed orders offer deletion (code 103), and
                // awaiting-payment orders offer cancellation (code 102); a tap on any other status
                // does nothing.
                if ("34".equals(entity.orderStatus) || "37".equals(orderDetial.orderStatus) || "35".equals(orderDetial.orderStatus)) {//删除订单
                    UtilDialog.dialogTwoBtn(context, "取消", "确定",
                            mHandler, 103, "", "确定删除订单？");
                } else if ("3".equals(entity.orderStatus)) {//待付款取消订单
                    UtilDialog.dialogTwoBtn(context, "取消", "确定",
                            mHandler, 102, "", "确定取消订单？");
                }
            }
        });

        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(entity.orderStatus)) {//待付款去付款
                    Intent it = new Intent(context, PayAc.class);
                    // The amount sent is the displayed text of tv11, so it carries the ¥ prefix
                    // and the formatting applied by Util.getFloatDotStr.
                    it.putExtra("totlePrice", tv11.getText().toString().trim());
                    it.putExtra("orderType", "04");
                    it.putExtra("orderCode", entity.orderCode);
                    it.putExtra("type", "order");
                    startActivity(it);
                }

            }
        });

        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, FirstLogisticsAc.class);
                it.putExtra("orderCode", entity.orderCode);
                startActivity(it);
            }
        });
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ShopCommitAc.class);
                // The whole order object goes in the list extra rather than a single item.
                it.putExtra("list", entity);
                it.putExtra("type", "firstShop");
                startActivity(it);
            }
        });
    }

    /**
     * Receives the confirmation dialog's codes; 102 and 103 are the values passed to
     * UtilDialog.dialogTwoBtn in the tv13 listener. Other codes are ignored, and returning false
     * does not mark the message as handled.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 102://取消订单
                    cancelOrder();
                    break;
                case 103://删除订单
                    deleteOrder();
                    break;
            }
            return false;
        }
    });

    /**
     * 取消订单
     */
    private void cancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        // Keyed by the intent's orderCode, the same value the detail request used, not by
        // entity.orderCode.
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        showProgressDialog();
        UserManager.getInstance().cancelOrder(context,
                map, new ServiceCallback<StringResult>() {

                    @Override
                    public void done(int responceCode, StringResult result) {
                        // Any done callback counts as success: the toast is shown and the screen
                        // finished without inspecting result.
                        dialogToast("操作成功");
                        finish();
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String errMsg) {
                        hideProgressDialog();
                        dialogToast(errMsg);
                    }

                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        showProgressDialog();
        UserManager.getInstance().deleteOrder(context,
                map, new ServiceCallback<StringResult>() {

                    @Override
                    public void done(int responceCode, StringResult result) {
                        // Same flow as cancelOrder: the screen closes after any done callback, and
                        // the list screen reloads on its own resume only when its isFirst flag is
                        // false.
                        dialogToast("操作成功");
                        finish();
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String errMsg) {
                        hideProgressDialog();
                        dialogToast(errMsg);
                    }

                });
    }

    @Override
    public void onSeckillClick(int position) {

        // position indexes entity.orderItemList directly; it matches the tapped row because
        // setData refilled the adapter's list from that same list.
        Intent it = new Intent(context, ApplyRefundAc.class);
        it.putExtra("orderType", "02");
        it.putExtra("orderCode", entity.orderCode);
        it.putExtra("goodsId", entity.orderItemList.get(position).productId);
        it.putExtra("goodsName", entity.orderItemList.get(position).productCname);
        it.putExtra("goodsPrice", entity.orderItemList.get(position).price);
        it.putExtra("goodsNum", entity.orderItemList.get(position).number);
        startActivity(it);
    }
}
