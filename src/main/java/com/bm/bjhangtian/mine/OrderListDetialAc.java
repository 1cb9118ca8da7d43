/*
 * Shows one shop order, fetched by the "orderCode" intent extra, and offers the actions that fit
 * its state. onCreate binds the views in initView, which ends by calling initData; initData starts
 * the detail request and attaches the goods list adapter. The request callback stores the order in
 * entity and passes it to setData, which fills every row, picks the status text and bottom buttons
 * from orderState, and wires the button listeners. Cancel, delete and confirm-receipt open a
 * two-button dialog given mHandler and a message code; handleMessage turns that code into an
 * update flag for updateOrderStates, which finishes the screen on success.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.OrderListDetailAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.entity.OrderDetial;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives per-row clicks from OrderListDetailAdapter through onSeckillClick, which opens the
 * refund screen for that goods row.
 */
public class OrderListDetialAc extends BaseActivity implements View.OnClickListener, OrderListDetailAdapter.OnSeckillClick {

    /**
     * Sum of card money taken off the amount to pay; setData resets it, then adds the first
     * discount card and every consume card, e.g. discount 5 plus consume cards 10 and 20 gives 35.
     */
    private double cardTotalValue;
    private Context context;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tvStoreName;
    private TextView tv13, tv14, tv15, tv16;
    private TextView tvIb, tvPayType, tvSendType;
    private TextView tvCoupon, tvRealPay;
    private TextView tv17, tv18;
    private LinearLayout rlList;

    /**
     * Initialized but not filled or read anywhere in this class.
     */
    private List<OrderDetial> lists = new ArrayList<OrderDetial>();
    /**
     * Backing list shared with the adapter; setData clears and refills this same object, so
     * replacing it would detach the adapter.
     */
    private List<GoodsOrder> listsOrderDishesListBeen = new ArrayList<GoodsOrder>();
    private OrderListDetailAdapter adapter = null;
    private ListView lvContent;
    private LinearLayout llServiceFee, ll_shsm, ll_zt, ll12;
    private ScrollView root;
    private TextView tv_z1, tv_z2, tv_zt;
    private CouponControl control;

    /**
     * Set only when the detail request returns data; the button listeners and onSeckillClick read
     * it, and they can only fire after setData has run on that same object.
     */
    GoodsOrder entity;
    /**
     * Points at the live activity so other code can reach it; it is also passed to
     * CouponControl.unMixToast from the pay button.
     */
    public static OrderListDetialAc instance;
    /**
     * Copy of the order state from the last setData call; stays empty until the detail loads.
     */
    public String orderStates = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_order_list_detial);
        context = this;
        instance = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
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
        tv12 = (TextView) findBy(R.id.tv_12);
        ll12 = (LinearLayout) findBy(R.id.ll_12);

        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        tv15 = (TextView) findBy(R.id.tv_15);
        tv16 = (TextView) findBy(R.id.tv_16);
        tv_zt = (TextView) findBy(R.id.tv_zt);

        tv_z1 = (TextView) findBy(R.id.tv_z1);
        tv_z2 = (TextView) findBy(R.id.tv_z2);

        tvSendType = (TextView) findBy(R.id.tv_send_value);
        tvStoreName = (TextView) findBy(R.id.tv_store_name);
        llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);

        tv17 = (TextView) findBy(R.id.tv_17);
        tv18 = (TextView) findBy(R.id.tv_18);
        tvCoupon = (TextView) findBy(R.id.tv_coupon);
        tvRealPay = (TextView) findBy(R.id.tv_pay);
        tvIb = (TextView) findBy(R.id.tv_ib);
        tvPayType = (TextView) findBy(R.id.tv_pay_value);
        rlList = (LinearLayout) findBy(R.id.rl_1ist);
        // Called only after every view field above is bound, because the request callback writes
        // into those views through setData.
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        getGoodsOrderDetail();
        control = new CouponControl();

        // The adapter wraps listsOrderDishesListBeen, so it starts empty and shows goods only once
        // setData copies them in and notifies it.
        adapter = new OrderListDetailAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this activity, so a newer
        // instance that already replaced it is left alone.
        if (instance == this) {
            instance = null;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    /**
     * Loads the order for the logged-in user's userId and the orderCode extra, showing a progress
     * dialog until either callback runs.
     */
    private void getGoodsOrderDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderCode", getIntent().getStringExtra("orderCode"));

        UserManager.getInstance().getGoodsOrderDetail(context, map, new ServiceCallback<CommonResult<GoodsOrder>>() {
            @Override
            public void done(int arg0, CommonResult<GoodsOrder> result) {
                // When the result carries no data nothing is drawn and no error is shown; the
                // progress dialog is hidden either way.
                if (result.data != null) {
                    entity = result.data;
                    setData(result.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }

    /**
     * Fills the whole screen from one order; the field values are code strings such as "01" to
     * "05", read below for shipping, payment and order state.
     */
    private void setData(final GoodsOrder orderDetail) {
        cardTotalValue = 0;
        // Only the first discount card counts: its money is shown in tvCoupon and starts
        // cardTotalValue. With no discount cards the coupon label and value are hidden and the sum
        // starts at 0.
        if (orderDetail.discountCardList == null || orderDetail.discountCardList.size() <= 0) {
            tv17.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        } else {
            cardTotalValue = orderDetail.discountCardList.get(0).getConsumeMoney();
            tvCoupon.setText("¥" + orderDetail.discountCardList.get(0).getConsumeMoney());
        }

        orderStates = orderDetail.orderState;

        // Shipping code "01" is customer pickup, so the pickup block replaces the delivery block;
        // any other code, null included, shows the delivery address block.
        if ("01".equals(orderDetail.shippingName)) {
            ll_zt.setVisibility(View.VISIBLE);
            ll_shsm.setVisibility(View.GONE);
            tv_z1.setText("自提人：" + orderDetail.contactName);
            tv_z2.setText(orderDetail.contactMobile);
            tv_zt.setText("自提地址：" + orderDetail.ownDeliveryAddress);
        } else {
            ll_shsm.setVisibility(View.VISIBLE);
            ll_zt.setVisibility(View.GONE);
            tv1.setText("收货人：" + getNullData(orderDetail.contactName));
            tv2.setText(getNullData(orderDetail.contactMobile));
            tv3.setText("收货地址: " + getNullData(orderDetail.deliveryAddress));
        }

        tvStoreName.setText(orderDetail.merchantName);

        tv4.setText("订单号：" + getNullData(orderDetail.orderCode));
        // addTime is a numeric timestamp string parsed to long and formatted with the given
        // pattern by Util.timeStamp2Date.
        tv6.setText(Util.timeStamp2Date(Long.valueOf(orderDetail.addTime), "yyyy.MM.dd HH:mm:ss"));
        tv8.setText(getNullData(orderDetail.orderNote));
        tv9.setText("¥" + Util.getFloatDotStr(getNullData(orderDetail.goodsAmount)));
        tv10.setText("¥" + Util.getFloatDotStr(orderDetail.shippingFee));

        // Each consume card becomes a row appended to rlList, name on the left with a 35dp margin
        // and amount right-aligned with a 15dp margin, and its money is added to cardTotalValue.
        // With no consume cards the tv18 label is hidden instead.
        if (orderDetail.consumeCardList != null && orderDetail.consumeCardList.size() > 0) {
            for (int i = 0; i < orderDetail.consumeCardList.size(); i++) {
                RelativeLayout mRelative = new RelativeLayout(this);
                TextView name = new TextView(this);
                name.setTextColor(getResources().getColor(R.color.text_mine));
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                name.setText(orderDetail.consumeCardList.get(i).getName());
                TextView value = new TextView(this);
                value.setTextColor(getResources().getColor(R.color.text_mine));
                value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                value.setText("¥" + orderDetail.consumeCardList.get(i).getConsumeMoney());

                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.setMargins(Helper.dip2px(35), 0, 0, 0);
                name.setLayoutParams(nameParams);
                RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                valueParams.setMargins(0, 0, Helper.dip2px(15), 0);
                value.setLayoutParams(valueParams);

                mRelative.addView(name);
                mRelative.addView(value);
                rlList.addView(mRelative);

                cardTotalValue += orderDetail.consumeCardList.get(i).getConsumeMoney();
            }
        } else {
            tv18.setVisibility(View.GONE);
        }

        // Two steps: the payment code becomes a local id, then the id picks the label. A null or
        // unknown code leaves -1, which matches no case, so tvPayType keeps its layout text.
        int paymentId = -1;
        String paymentCode = orderDetail.paymentId;
        switch (paymentCode == null ? "" : paymentCode) {
            case "01":
                paymentId = 1;//支付宝支付
                break;
            case "02":
                paymentId = 2;//微信支付
                break;
            case "03":
                paymentId = 0;//i币支付
                break;
            case "04":
                paymentId = 3;//云卡通支付
                break;
        }
        switch (paymentId) {
            case 2:
                tvPayType.setText("微信支付");
                break;
            case 0:
                tvPayType.setText("i币支付");
                break;
            case 1:
                tvPayType.setText("支付宝支付");
                break;
            case 3:
                tvPayType.setText("云卡通支付");
                break;
        }
        int shippingName = -1;
        // Same two-step mapping for the delivery method; an unknown code leaves tvSendType with
        // its layout text.
        switch (orderDetail.shippingName) {
            case "01":
                shippingName = 0;//客户自提
                break;
            case "02":
                shippingName = 1;//自家配送
                break;
            case "03":
                shippingName = 2;//快递配送
                break;
        }
        switch (shippingName) {
            case 0:
                tvSendType.setText("客户自提");
                break;
            case 1:
                tvSendType.setText("自家配送");
                break;
            case 2:
                tvSendType.setText("快递配送");
                break;
        }

        float goodsAmount = Float.valueOf(getNullDataInt(orderDetail.goodsAmount));
        float shippingFee = Float.valueOf(getNullDataInt(orderDetail.shippingFee));
        // Null or empty amounts go through getNullDataInt before parsing, and a zero coupon amount
        // means no coupon.
        float couponOrderAmount = Float.valueOf(getNullDataInt(orderDetail.couponOrderAmount));


        // Without a coupon the total includes any service fee. Example: orderAmount "100",
        // serviceFee "5", cards 35 gives total ¥105 and pay ¥70; with no service fee the total is
        // ¥100, pay ¥65 and the fee row is hidden.
        if (0 == couponOrderAmount) {
            // entity and orderDetail are the same object here, since the callback assigns entity
            // just before calling setData.
            if (entity.serviceFee != null && !entity.serviceFee.equals("")) {
                tv11.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.orderAmount) + Float.valueOf(orderDetail.serviceFee))));
                tvRealPay.setText("¥" + Util.getFloatDotStr((Double.valueOf(orderDetail.orderAmount) + Double.valueOf(orderDetail.serviceFee) - cardTotalValue) + ""));
                // tvIb always shows the same amount as tvRealPay in this branch.
                tvIb.setText("¥" + Util.getFloatDotStr(Double.valueOf(orderDetail.orderAmount) + Double.valueOf(orderDetail.serviceFee) - cardTotalValue + ""));
                llServiceFee.setVisibility(View.VISIBLE);
                tv12.setText("¥" + Util.getFloatDotStr(orderDetail.serviceFee));
            } else {
                tv11.setText("¥" + Util.getFloatDotStr(orderDetail.orderAmount + ""));
                tvRealPay.setText("¥" + Util.getFloatDotStr((Double.valueOf(orderDetail.orderAmount) - cardTotalValue) + ""));
                tvIb.setText("¥" + Util.getFloatDotStr((Double.valueOf(orderDetail.orderAmount) - cardTotalValue) + ""));
                llServiceFee.setVisibility(View.GONE);
            }
        } else {
            // With a coupon, the total line adds the discount note and the amount to pay is the
            // order amount less the cards. The service fee row keeps its layout value.
            tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr(orderDetail.orderAmount + "") + "(已优惠¥ " + getNullDataInt(orderDetail.couponOrderAmount) + ")"));
            // Example: orderAmount "80", cards 35 gives pay ¥45; couponOrderAmount only appears in
            // the note on the total line and is not subtracted again.
            tvRealPay.setText("¥" + Util.getFloatDotStr((Double.valueOf(orderDetail.orderAmount) - cardTotalValue) + ""));
            tvIb.setText("¥" + Util.getFloatDotStr((Double.valueOf(orderDetail.orderAmount) - cardTotalValue) + ""));
        }


        // State codes: "01" cancelled, "02" awaiting payment, "03" awaiting shipment, "04"
        // awaiting receipt, "05" awaiting review, anything else completed. Every state except "03"
        // shows the bottom bar ll12 and gives root a 51dp bottom margin so the content stays above
        // the bar.
        if ("01".equals(orderDetail.orderState)) {
            tv5.setText("已取消");
            // tv13 keeps its layout text here; its listener acts only on "删除订单" or state "02", so
            // tapping it on a cancelled order does nothing.
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("02".equals(orderDetail.orderState)) {
            tv5.setText("待付款");
            tv13.setText("取消订单");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);

        } else if ("03".equals(orderDetail.orderState)) {
            tv5.setText("待发货");
            // The bar is hidden and root keeps its layout parameters, so no bottom margin is added
            // in this state.
            ll12.setVisibility(View.GONE);

        } else if ("04".equals(orderDetail.orderState)) {
            tv5.setText("待收货");
            tv14.setText("确认收货");
            tv14.setVisibility(View.VISIBLE);
            // The logistics button appears only for express delivery (shipping code "03").
            if ("03".equals(orderDetail.shippingName)) {
                tv15.setVisibility(View.VISIBLE);
            } else {
                tv15.setVisibility(View.GONE);
            }
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);

        } else if ("05".equals(orderDetail.orderState)) {
            tv5.setText("待评价");
            tv14.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            tv16.setVisibility(View.VISIBLE);
            if ("03".equals(orderDetail.shippingName)) {
                tv15.setVisibility(View.VISIBLE);
            } else {
                tv15.setVisibility(View.GONE);
            }
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);

        } else {
            // Also reached for a null or unrecognised state, which offers only deletion.
            tv5.setText("已完成");
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);

        }
        // The goods list is replaced only when the order has goods; an empty list leaves the
        // adapter's current contents.
        if (orderDetail.listGoods.size() > 0) {
            listsOrderDishesListBeen.clear();
            listsOrderDishesListBeen.addAll(orderDetail.listGoods);
            adapter.notifyDataSetChanged();
        }

        // Chooses by the button's shown text: "删除订单" asks to delete (message 0x67); otherwise only
        // an order awaiting payment asks to cancel (message 0x66).
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("删除订单".equals(tv13.getText().toString())) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 0x67, "", "确定删除订单？");
                } else {
                    if ("02".equals(entity.orderState)) {
                        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 0x66, "", "确定取消订单？");
                    }
                }
            }
        });

        // For an order awaiting payment, CouponControl decides from the consume cards whether
        // unMixToast handles it; otherwise PayResultAc opens with the selected card ids, the
        // displayed pay text including "¥", order type "05" and the order code. For state "04" it
        // asks to confirm receipt (message 0x68).
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("02".equals(entity.orderState)) {
                    if (control.isUnMixPayOrder(orderDetail.consumeCardList)) {
                        control.unMixToast(instance, orderDetail.orderCode, "03");
                    } else {
                        Intent intent = new Intent(context, PayResultAc.class);
                        intent.putExtra("cardIdList", control.selectedCardIdList(
                                entity.consumeCardList, entity.discountCardList));
                        intent.putExtra("totlePrice", tvRealPay.getText().toString().trim());
                        intent.putExtra("orderType", "05");
                        intent.putExtra("orderCode", orderDetail.orderCode);
                        // payType uses its own numbering: "01" sends 2, "02" sends 1, "03" sends
                        // 0, "04" sends 3; any other code sends no payType extra.
                        if ("01".equals(orderDetail.paymentId)) {
                            intent.putExtra("payType", 2);
                        } else if ("02".equals(orderDetail.paymentId)) {
                            intent.putExtra("payType", 1);
                        } else if ("03".equals(orderDetail.paymentId)) {
                            intent.putExtra("payType", 0);
                        } else if ("04".equals(orderDetail.paymentId)) {
                            intent.putExtra("payType", 3);
                        }
                        intent.putExtra("type", "order");
                        startActivity(intent);
                    }
                } else if ("04".equals(entity.orderState)) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 0x68, "", "是否确认收货？");
                }
            }
        });

        // Opens the logistics screen with the courier fields, the goods count as a string and the
        // first goods' image list.
        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, LogisticsAc.class);
                intent.putExtra("com", entity.deliveryCompanyCom);
                intent.putExtra("num", entity.deliverySn);
                intent.putExtra("name", entity.deliveryCompanyName);
                intent.putExtra("size", entity.listGoods.size() + "");
                intent.putExtra("imagePath", entity.listGoods.get(0).goodsImageList);
                startActivity(intent);
            }
        });

        // Passes the whole order to ShopCommitAc under "list".
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ShopCommitAc.class);
                intent.putExtra("list", entity);
                startActivity(intent);
            }
        });
    }


    /**
     * 更新订单状态
     */
    private void updateOrderStates(String orderFlag) {
        // Uses the orderCode intent extra rather than entity's code; flags come from mHandler:
        // "01" cancel, "03" delete, "02" confirm receipt.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        map.put("orderFlag", orderFlag);
        showProgressDialog();
        UserManager.getInstance().updateOrderStates(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int arg0, StringResult result) {
                // The success path does not inspect the result: it toasts, closes the screen and
                // then hides the progress dialog.
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }

    /**
     * Message codes 0x66, 0x67 and 0x68 are the ones passed to UtilDialog by the tv13 and tv14
     * listeners; any other code is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x66:
                    updateOrderStates("01");//取消订单
                    break;
                case 0x67:
                    updateOrderStates("03");//删除订单
                    break;
                case 0x68:
                    updateOrderStates("02");//确认收货
                    break;
            }
            // Returns false, reporting the message as not handled by this callback.
            return false;
        }
    });

    @Override
    public void onSeckillClick(int positon) {
        // The position indexes entity.listGoods, which lines up with the adapter rows because
        // setData copied that same list into the adapter.
        Intent intent = new Intent(context, ApplyRefundAc.class);
        intent.putExtra("orderType", "01");
        intent.putExtra("orderCode", entity.orderCode);
        intent.putExtra("goodsId", entity.listGoods.get(positon).goodsId);
        intent.putExtra("goodsName", entity.listGoods.get(positon).goodsName);
        intent.putExtra("goodsPrice", entity.listGoods.get(positon).marketPrice);
        intent.putExtra("goodsNum", entity.listGoods.get(positon).goodsNum);
        intent.putExtra("merchantId", entity.merchantId);
        intent.putExtra("merchantName", entity.merchantName);
        startActivity(intent);
    }

}
