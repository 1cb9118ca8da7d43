/*
 * Shows one reservation order fetched from the server. It fills the contact, restaurant, status
 * and time fields, builds a row for each consumption card, and works out the amount still to pay
 * by subtracting the card values from the order total. The flow runs onCreate → initView →
 * initData → getTakeOutOrderDetail, whose callback hands the first returned order to setData.
 * setData also wires the action buttons: tv13 cancels or deletes through delOrder, which closes
 * the screen on success, and tv14 opens PayResultAc. A static instance field points to the live
 * activity.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CaiListditailAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.entity.OrderDetial;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预定订单详情
 */
public class MyOrderDetailTwoAc extends BaseActivity implements
		View.OnClickListener {


    /**
     * The activity itself, used as the Context for the adapter, both network calls and the payment
     * Intent.
     */
    private Context context;

    private LinearLayout llServiceFee;
    private LinearLayout ll12;

    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11,
            tv12, tv13, tv14;
    private TextView tv17, tv18;
    private TextView tvCoupon, tvIb, tvRealPay,tvPayType;


    /**
     * Set in onCreate and handed to CouponControl.unMixToast from the pay button; onDestroy clears
     * it.
     */
    public static MyOrderDetailTwoAc instance;

    /**
     * Collects every order the detail request returns, but only the element at index 0 is ever
     * rendered.
     */
    private List<OrderDetial> lists = new ArrayList<>();
    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged is what fills lvContent.
     */
    private List<OrderDetial.OrderDishesListBean> listsOrderDishesListBeen = new ArrayList<>();
    private ListView lvContent;
    private CaiListditailAdapter adapter = null;
    private ScrollView root;
    /**
     * The total of card deductions taken off the order amount: the first discount card plus every
     * consumption card. setData resets it before summing.
     */
    private double cardTotalValue;
    private LinearLayout rlList;
    /**
     * Created in initData; only the pay button's click handler uses it.
     */
    private CouponControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_order_detial_two);

        context = this;
        instance = this;

        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

        setTitleName("订单详情");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points to this activity, so destroying an older
        // screen cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Binds every view before initData runs, because initData attaches the adapter to lvContent
     * and the request callback writes into these fields.
     */
    private void initView() {

        root = (ScrollView) findBy(R.id.root);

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


        llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);

        tv17 = (TextView) findBy(R.id.tv_17);
        tv18 = (TextView) findBy(R.id.tv_18);

        tvCoupon = (TextView) findBy(R.id.tv_coupon);
        tvRealPay = (TextView) findBy(R.id.tv_pay);
        tvIb = (TextView) findBy(R.id.tv_ib);

        // The view id reads rl_1ist (a digit one); consumption-card rows are appended to this
        // layout in setData.
        rlList = (LinearLayout) findBy(R.id.rl_1ist);

        tvPayType= (TextView) findBy(R.id.tv_pay_value);

        initData();
    }

    private void initData() {
        // The adapter starts over an empty list, so the dish list shows nothing until the detail
        // response arrives.
        control=new CouponControl();
        adapter = new CaiListditailAdapter(context,
                listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        getTakeOutOrderDetail();

    }


    /**
     * No ids are handled here; tv13 and tv14 get their own listeners inside setData once an order
     * is known.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取订单详情
     */
    private void getTakeOutOrderDetail() {
        // The progress dialog is hidden in both done and error, so every outcome dismisses it.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // The order id comes only from the "orderId" Intent extra passed by the caller.
        map.put("orderId", getIntent().getStringExtra("orderId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getReservationOrderDetail(context, map, new ServiceCallback<CommonListResult<OrderDetial>>() {
            @Override
            public void done(int i, CommonListResult<OrderDetial> commonListResult) {
                // A null or empty result leaves every field unfilled and sets no button listeners,
                // but the dialog is still hidden.
                if (commonListResult.data != null && commonListResult.data.size() > 0) {
                    lists.addAll(commonListResult.data);
                    setData(lists.get(0));
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);

            }
        });
    }

    /**
     * Renders one order into the views, sums the card deductions, decides which action buttons
     * show, and attaches their click handlers.
     */
    private void setData(final OrderDetial orderDetail) {

        cardTotalValue=0;

        if (orderDetail.discountCardList!=null&&orderDetail.discountCardList.size()>0){

            // Only the first discount card counts. With two discount cards of 5 and 8,
            // cardTotalValue starts at 5 and the 8 is ignored.
            cardTotalValue=orderDetail.discountCardList.get(0).getConsumeMoney();
            tvCoupon.setText("- ¥" +orderDetail.discountCardList.get(0).getConsumeMoney());
        }else {

            // With no discount card, both the label and the amount are hidden rather than showing
            // zero.
            tv17.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        }

        // paymentId "03" gets a fixed label. Every other id shows the server's paymentName.
        if ("03".equals(orderDetail.paymentId)){
            tvPayType.setText("i币支付");
        }else {

        tvPayType.setText(orderDetail.paymentName);
        }

        //预定人
        tv1.setText("预定人：" + getNullData(orderDetail.contactName));
        //电话
        tv2.setText(getNullData(orderDetail.contactMobile));
        //预定餐厅
        tv3.setText("预定餐厅: " + getNullData(orderDetail.restaurantName));
        //订单号
        tv4.setText("订单号：" + getNullData(orderDetail.id));

        //优惠项
        if (orderDetail.consumeCardList != null && orderDetail.consumeCardList.size() > 0) {
            // Each consumption card becomes a RelativeLayout row: the name sits left with a 35dp
            // left margin, and the amount is right-aligned with a 15dp right margin. Each card's
            // consumeMoney is added to cardTotalValue. Rows are appended without clearing rlList.
            for (int i = 0; i < orderDetail.consumeCardList.size(); i++) {
                RelativeLayout rl = new RelativeLayout(this);
                final TextView tvLeft = new TextView(this);
                tvLeft.setTextColor(getResources().getColor(R.color.text_mine));
                tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvLeft.setText(orderDetail.consumeCardList.get(i).getName());

                final TextView tvRight = new TextView(this);
                tvRight.setTextColor(getResources().getColor(R.color.text_mine));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvRight.setText("¥"+orderDetail.consumeCardList.get(i).getConsumeMoney());

                RelativeLayout.LayoutParams lpL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpL.setMargins(Helper.dip2px(35), 0, 0, 0);
                tvLeft.setLayoutParams(lpL);

                RelativeLayout.LayoutParams lpR = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpR.setMargins(0, 0, Helper.dip2px(15), 0);
                tvRight.setLayoutParams(lpR);

                rl.addView(tvLeft);
                rl.addView(tvRight);
                rlList.addView(rl);
                cardTotalValue = cardTotalValue + (orderDetail.consumeCardList.get(i).getConsumeMoney());
            }
        } else {
            // Hides the consumption-card heading when there are no cards.
            tv18.setVisibility(View.GONE);
        }

        // 订单状态
        if ("01".equals(getIntent().getStringExtra("reservationType"))) {
            tv5.setText(Util.getNameByCode(getNullData(orderDetail.orderState),"01"));
        } else {
            tv5.setText(Util.getNameByCode(getNullData(orderDetail.orderState),"02"));
        }
        // 下单时间
        if (getNullData(orderDetail.createDate).matches("\\d{4}.*")) {
            tv6.setText("下单时间：" + getNullData(orderDetail.createDate));
        } else {
            tv6.setText("下单时间：2017-" + getNullData(orderDetail.createDate));
        }

        tv7.setText("预定");
        tv8.setText(getNullData(orderDetail.goodsSum));
        tv9.setText("就餐人数：" + getNullData(orderDetail.dinersNum) + "人");

        // Same year-prefix rule as the order time above, applied to the dining time.
        if (getNullData(orderDetail.orderTime).matches("\\d{4}.*")) {
            tv10.setText("就餐时间：" + getNullData(orderDetail.orderTime));
        } else {
            tv10.setText("就餐时间：2017-" + getNullData(orderDetail.orderTime));
        }

        // Both branches fill tvRealPay and tvIb. The pay button forwards tvRealPay's text as
        // "totlePrice". A missing orderSum counts as 0, as couponOrderSum does.
        if(0.0f==Float.valueOf(getNullDataInt(orderDetail.couponOrderSum))) {
            // No coupon and a non-empty serviceFee: the total includes the fee. Example: orderSum
            // 100, serviceFee 10, cardTotalValue 20 gives tv11 from 110 and the pay amount from
            // 90, both formatted by Util.getFloatDotStr.
            if (orderDetail.serviceFee != null && !orderDetail.serviceFee.equals("")) {
                tv11.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(getNullDataInt(orderDetail.orderSum)) + Float.valueOf(orderDetail.serviceFee))));
                llServiceFee.setVisibility(View.VISIBLE);
                tv12.setText("¥" + orderDetail.serviceFee);

                tvRealPay.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum))+Float.valueOf(orderDetail.serviceFee))-cardTotalValue)));
                tvIb.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum))+Float.valueOf(orderDetail.serviceFee))-cardTotalValue)));
            } else {
                // Without a service fee, the total is orderSum alone, and the service-fee row is
                // hidden.
                tv11.setText("¥" + Util.getFloatDotStr("" + Float.valueOf(getNullDataInt(orderDetail.orderSum))));

                tvRealPay.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum)).floatValue())-cardTotalValue)));
                tvIb.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum)).floatValue())-cardTotalValue)));

                llServiceFee.setVisibility(View.GONE);
            }
        }else{
            // Coupon branch: the service fee is never added and llServiceFee visibility is left
            // unchanged. tv12 is reused to show the coupon saving in brackets.
            tv11.setText("¥" + Util.getFloatDotStr("" + Float.valueOf(getNullDataInt(orderDetail.orderSum))));
            tvRealPay.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum)).floatValue())-cardTotalValue)));
            tvIb.setText("¥"+Util.getFloatDotStr(""+((Float.valueOf(getNullDataInt(orderDetail.orderSum)).floatValue())-cardTotalValue)));
            tv12.setText("(已优惠¥" + getNullDataInt(orderDetail.couponOrderSum) + ")");
        }







        // The button rules depend on the reservationType extra. When it is "01", tv14 (pay) never
        // shows; state "01" offers cancel, states "04" and "05" offer delete, and "02" and "03"
        // hide the whole bar.
        if ("01".equals(getIntent().getStringExtra("reservationType"))) {
            if ("01".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("取消订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("02".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("03".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("04".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("05".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            }
        } else {
            // For any other reservationType: state "01" shows both pay and cancel, "05" and "06"
            // show delete, and "02", "03" and "04" hide the bar. A state not listed keeps the
            // layout's default visibility.
            if ("01".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.VISIBLE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("取消订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("02".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("03".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("04".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("05".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("06".equals(orderDetail.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            }
        }

        // The listener is attached whether or not tv13 is visible. It works out the operation from
        // the order state at click time.
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order's own reservationType is sent to the server, not the Intent extra used
                // above to choose which buttons appear.
                String reservationType = orderDetail.reservationType;
                String delType = "02";

                // delType is "01" (delete) for states "05" and "06", and for "04" when the
                // reservationType extra is "01", as the button then reads 删除订单. Every other
                // state sends "02" (cancel).
                if ("05".equals(orderDetail.orderState) || "06".equals(orderDetail.orderState)
                        || ("01".equals(getIntent().getStringExtra("reservationType")) && "04".equals(orderDetail.orderState))) {
                    delType = "01";
                } else {
                    delType = "02";
                }
                delOrder(orderDetail.id, reservationType, delType);
            }
        });
        // If CouponControl reports the consumption cards as an unmixed-pay order, it shows its
        // toast with the order id and "03" instead of opening the payment screen.
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (control.isUnMixPayOrder(orderDetail.consumeCardList)){
                    control.unMixToast(instance,orderDetail.id,"03");
                }else {

                Intent intent = new Intent(context, PayResultAc.class);
                // Passes the displayed text, including the "¥" prefix, as the price.
                intent.putExtra("totlePrice", tvRealPay.getText().toString().trim());
                // The selected card ids are built by CouponControl from both the consumption and
                // discount card lists.
                intent.putExtra("cardIdList",control.selectedCardIdList(orderDetail.consumeCardList,orderDetail.discountCardList));
                intent.putExtra("orderType", "02");

                // Maps paymentId to payType: "01"→2, "02"→1, "03"→0, "04"→3. Any other id puts no
                // payType extra at all.
                if ("01".equals(orderDetail.paymentId)) {
                    intent.putExtra("payType", 2);
                } else if ("02".equals(orderDetail.paymentId)) {
                    intent.putExtra("payType", 1);
                } else if ("03".equals(orderDetail.paymentId)) {
                    intent.putExtra("payType", 0);
                } else if ("04".equals(orderDetail.paymentId)) {
                    intent.putExtra("payType", 3);
                }

                intent.putExtra("orderCode", orderDetail.id);
                startActivity(intent);
                }
            }
        });

        // Appends to the adapter's backing list, so the dishes add to any already listed. A null
        // orderDishesList adds no rows.
        if (orderDetail.orderDishesList != null) {
            listsOrderDishesListBeen.addAll(orderDetail.orderDishesList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消或删除订单
     *
     * @param orderId         订单ID
     * @param reservationType 点餐类型
     * @param delType         操作类型
     */
    private void delOrder(String orderId, String reservationType, String delType) {
        // Sends the cancel or delete request with orderType fixed at "01". delType "01" deletes
        // and "02" cancels, as chosen by the tv13 handler.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", orderId);
        map.put("orderType", "01");
        map.put("reservationType", reservationType);
        map.put("delType", delType);

        UserManager.getInstance().cancelMealOrder(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult stringResult) {
                hideProgressDialog();
                dialogToast("操作成功");
                // Success closes the detail screen, since the order it shows has been cancelled or
                // deleted. On error the screen stays and the server message is shown.
                finish();

            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }


}
