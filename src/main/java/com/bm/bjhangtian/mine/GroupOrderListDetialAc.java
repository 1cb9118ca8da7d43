/*
 * Loads one group-buy order by the orderCode intent extra each time the activity resumes, and
 * fills the header, contact, price and status views from the result. setData keeps the loaded
 * entity in the field entity, shows either the pick-up or the delivery panel, and picks the status
 * label and action buttons by orderState. Its click listeners read entity rather than the setData
 * argument, so they act on the most recent load. Delete and confirm-receipt go through a
 * two-button dialog that is given mHandler with code 103 or 104, which mHandler turns into
 * updateOrderStates with flag "02" or "01". On success, a deletion closes the screen and a receipt
 * confirmation reloads the order.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.GroupOrderListDetialAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GroupOrderDetialEntity;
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
 * @Description: 团购订单列表详情
 *
 */
public class GroupOrderListDetialAc extends BaseActivity implements View.OnClickListener,GroupOrderListDetialAdapter.OnSeckillClick {
    private Context context;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv13, tv14,tv_sjname;
    private TextView tv15,tv16;
    private ListView lvContent;
    private LinearLayout ll12;
    private ScrollView root;
    private LinearLayout ll_shsm, ll_zt;
    private LinearLayout ll_shsmw,ll_ztw;
    private TextView tv_zt,tv_z1,tv_z2;
    /**
     * Static handle to the live detail screen; onDestroy clears it only if it still refers to this
     * instance, so a newer screen's handle is not wiped.
     */
    public static GroupOrderListDetialAc instance;

    private List<OrderDetial> lists = new ArrayList<>();

    /**
     * Backs the list adapter; setData replaces its contents with the single loaded order, so the
     * list always shows at most one row.
     */
    private List<GroupOrderDetialEntity> listsOrderDishesListBeen = new ArrayList<>();
    private GroupOrderListDetialAdapter adapter = null;

    /**
     * Last order returned by the server; set before setData runs, and read later by the button
     * listeners, updateOrderStates and onSeckillClick.
     */
    GroupOrderDetialEntity entity;

    /**
     * Copy of the loaded order's state string; empty until the first load succeeds.
     */
    public String orderStates = "";

    /**
     * Receives the code the confirmation dialog was given: 103 deletes the order (flag "02"), 104
     * confirms receipt (flag "01"); any other code is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    updateOrderStates("02");
                    break;
                case 104:
                    updateOrderStates("01");
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        contentView(R.layout.ac_group_order_list_detial);
        context = this;
        instance = this;
        setTitleName("订单详情");
        initView();
    }

    private void initView() {
        tv_sjname = (TextView) findBy(R.id.tv_sjname);
        root = (ScrollView) findBy(R.id.root);
        //收货人
        ll_shsm = (LinearLayout) findBy(R.id.ll_shsm);
        ll_zt = (LinearLayout) findBy(R.id.ll_zt);
        ll_shsmw = (LinearLayout) findBy(R.id.ll_shsmw);
        ll_ztw = (LinearLayout) findBy(R.id.ll_ztw);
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
        tv_z1 = (TextView) findBy(R.id.tv_z1);
        tv_z2 = (TextView) findBy(R.id.tv_z2);

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings the status and buttons up to date after returning from
        // the pay, refund, logistics or review screens.
        getGoodsOrderDetail();
    }

    private void initData() {
        adapter = new GroupOrderListDetialAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        // Row clicks in the adapter come back to onSeckillClick.
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void getGoodsOrderDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The intent must carry orderCode; it is the only key sent to the server.
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        UserManager.getInstance().getGroupGoodsOrderDetail(context, map, new ServiceCallback<CommonResult<GroupOrderDetialEntity>>() {
            @Override
            public void done(int what, final CommonResult<GroupOrderDetialEntity> obj) {
                // Without data the views keep their previous contents, but the progress dialog is
                // still hidden.
                if (obj.data != null) {
                    entity=obj.data;
                    setData(obj.data);
                }
                hideProgressDialog();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void setData(final GroupOrderDetialEntity orderDetial) {
        tv_sjname.setText(orderDetial.merchantName);
        orderStates = orderDetial.orderState;
        // Shipping type "01" shows the pick-up panels with the pick-up address; any other value,
        // including null, shows the delivery panels with the delivery address.
        if ("01".equals(orderDetial.shippingName)) {
            ll_zt.setVisibility(View.VISIBLE);
            ll_shsm.setVisibility(View.GONE);
            ll_ztw.setVisibility(View.VISIBLE);
            ll_shsmw.setVisibility(View.GONE);
            tv_z1.setText("自提人："+orderDetial.contactName);
            tv_z2.setText(orderDetial.contactMobile);
            tv_zt.setText("自提地址："+orderDetial.ownDeliveryAddress);
        } else {
            ll_shsm.setVisibility(View.VISIBLE);
            ll_zt.setVisibility(View.GONE);
            ll_shsmw.setVisibility(View.VISIBLE);
            ll_ztw.setVisibility(View.GONE);
            tv1.setText("收货人："+getNullData(orderDetial.contactName));
            tv2.setText(getNullData(orderDetial.contactMobile));
            tv3.setText("收货地址: " + getNullData(orderDetial.deliveryAddress));

        }
        tv4.setText("订单号："+getNullData(orderDetial.orderCode));
        // addTime is parsed as a long timestamp, so a null or non-numeric value throws here and
        // the rest of the screen is not filled.
        tv6.setText("下单时间："+Util.timeStamp2Date(Long.valueOf(orderDetial.addTime), "yyyy.MM.dd HH:mm:ss"));
        tv8.setText(getNullData(orderDetial.orderNote));
      // Goods subtotal is unit price times quantity, for example price 12.5 and quantity 2 show ¥
      // followed by the formatted 25.0.
      tv9.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(getNullData(orderDetial.goodsPrice))* Integer.valueOf(getNullData(orderDetial.goodsNum)))));
        tv10.setText("¥" + Util.getFloatDotStr(orderDetial.shippingFee));
        float f = (Float.valueOf(getNullData(orderDetial.goodsPrice))* Integer.valueOf(getNullData(orderDetial.goodsNum))) + Float.valueOf(getNullDataInt(orderDetial.shippingFee));

        // The discount note is appended only when couponOrderAmount parses to a non-zero value;
        // the note is coloured markup, so the text goes through Html.fromHtml.
        if (0f == Float.valueOf(getNullDataInt(orderDetial.couponOrderAmount))) {
            tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr("" + orderDetial.orderAmount)));
        } else {
            tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr("" + orderDetial.orderAmount) + "<font color='#E25949'>(已优惠¥ " + getNullDataInt(orderDetial.couponOrderAmount) + ")</font>"));
        }

        // Each state sets the label and colour, which of tv13 (delete) and tv14 (pay or confirm)
        // show, and whether the bottom bar ll12 is visible. When the bar shows, the scroll view
        // gets a 51dp bottom margin so the bar does not cover its end; when it is hidden, the
        // margin is reset.
        if ("01".equals(orderDetial.orderState)) {//未成团
            tv5.setText("未成团");
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv13.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);
            tv14.setVisibility(View.GONE);
        } else if ("07".equals(orderDetial.orderState)) {//已取消
            tv5.setText("已取消");
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv13.setVisibility(View.VISIBLE);//可以删除订单
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("08".equals(orderDetial.orderState)) {//待付款
            tv5.setText("待付款");
            tv5.setTextColor(context.getResources().getColor(R.color.red));
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("03".equals(orderDetial.orderState)) {
            tv5.setText("未成团");
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            tv14.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("02".equals(orderDetial.orderState)) {//待商家确认
            tv5.setText("待商家确认");
            tv5.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            ll12.setVisibility(View.GONE);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if ("04".equals(orderDetial.orderState)) {//待发货
            tv5.setText("待发货");
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            ll12.setVisibility(View.GONE);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if ("05".equals(orderDetial.orderState)) {//待收货
            tv5.setText("待收货");
            tv5.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            tv14.setText("确认收货");
            tv14.setVisibility(View.VISIBLE);

            // The logistics button tv15 is shown only for shipping type "03".
            if ("03".equals(orderDetial.shippingName)) {
                tv15.setVisibility(View.VISIBLE);
            } else {
                tv15.setVisibility(View.GONE);
            }


            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else {//已完成
            tv5.setText("已完成");
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");//可以删除
            tv13.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        }

        // The same entity object feeds the list row, so clearing first keeps a reload from adding
        // a second row.
        listsOrderDishesListBeen.clear();
        listsOrderDishesListBeen.add(orderDetial);
        adapter.notifyDataSetChanged();
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is confirmed only for states "06", "03" and "07"; for any other state the
                // click does nothing.
                if ("06".equals(entity.orderState)||"03".equals(entity.orderState)||"07".equals(entity.orderState)){//删除订单
                    UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,103,"","确定删除订单？");
                }
            }
        });
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Pay opens the payment screen with the displayed total text and a payindex mapped
               // from paymentId: "01" gives 2, "02" gives 1, "03" gives 0; any other paymentId
               // adds no payindex.
               if ("08".equals(entity.orderState)){//待付款
                    Intent intent = new Intent(context, GroupPayResultAc.class);
                    intent.putExtra("totlePrice",tv11.getText().toString().trim());
                    intent.putExtra("orderCode", entity.orderCode);
                    if ("01".equals(entity.paymentId)){
                        intent.putExtra("payindex", 2);
                    }else if("02".equals(entity.paymentId)){
                        intent.putExtra("payindex", 1);
                    }else if ("03".equals(entity.paymentId)){
                        intent.putExtra("payindex", 0);
                   }
                    intent.putExtra("type", "order");
                    startActivity(intent);
               }else if ("05".equals(entity.orderState)){//待收货-确定收货
                   UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 104, "", "是否确认收货？");
               }

            }
        });

        tv15.setOnClickListener(new View.OnClickListener() {//查看物流
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,LogisticsAc.class);
                intent.putExtra("com",entity.deliveryCompanyCom);
                intent.putExtra("num",entity.deliverySn);
                intent.putExtra("name",entity.deliveryCompanyName);
                intent.putExtra("size","1");
                intent.putExtra("imagePath",entity.goodsImageList);
                startActivity(intent);
            }
        });
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopCommitAc.class);
                intent.putExtra("list",entity);
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the orderStates field; it is the orderFlag sent to the server, not the
     * order's current state.
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", entity.orderCode);
        map.put("orderFlag", orderStates);
        showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                dialogToast("操作成功");
                // Flag "03" only shows the toast; "02" closes the screen after deletion and "01"
                // reloads the order so the new state and buttons appear.
                if (!orderStates.equals("03")){
                    if (orderStates.equals("02")){//删除订单
                        finish();
                    }else if (orderStates.equals("01")){//确定收货
                        getGoodsOrderDetail();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 退款申请
     * @param position
     */
    @Override
    public void onSeckillClick(int position) {
        Intent intent = new Intent(context, ApplyRefundAc.class);
        intent.putExtra("orderType","03");
        intent.putExtra("orderCode",entity.orderCode);
        intent.putExtra("goodsId",entity.goodsId);
        intent.putExtra("goodsName",entity.goodsName);
        intent.putExtra("goodsPrice",entity.goodsPrice);
        intent.putExtra("goodsNum",entity.goodsNum);
        intent.putExtra("merchantId",entity.merchantId);
        intent.putExtra("merchantName",entity.merchantName);
        startActivity(intent);
    }
}
