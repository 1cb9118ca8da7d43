/*
 * Loads one order by the "jdOrderId" intent extra and shows its receiver, address, prices, payment
 * method, cards and items. onCreate builds the views, and initData starts getGoodsOrderDetail and
 * attaches the item adapter. When the server answers, setData fills the fields, adds one row per
 * consume card and picks the visible action buttons from the state code. Buttons either open
 * another screen or show a two-button dialog that posts 102, 103 or 104 to mHandler, which then
 * cancels, deletes or confirms receipt. entity, control and cardTotalValue are shared between
 * setData and its click listeners, and those listeners only exist after the detail has loaded.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.base.adapter.JDOrderListDetailAdapter;
import com.bm.bjhangtian.MedicalCare.FPListAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.ApplyRefundAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.entity.OrderDetial;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 京东订单详情页面
 **/
public class JDOrderListDetailAc extends BaseActivity implements View.OnClickListener, JDOrderListDetailAdapter.OnSeckillClick {

    /**
     * Points at the most recently created instance, set in onCreate; the pay button passes it to
     * control.unMixToast as the context.
     */
    public static JDOrderListDetailAc instance;
    private Context context;
    /**
     * Holds the server response; setData reads it for the creation date and service fee, and the
     * click listeners read its state and id.
     */
    JDAddressEntity entity;
    private ScrollView root;
    private LinearLayout ll_shsm;
    private LinearLayout ll_zt;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private LinearLayout llServiceFee;
    private TextView tv11;
    private TextView tv12;
    private ListView lvContent;
    private TextView tv9;
    private TextView tv10;
    private TextView tv13;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;
    private TextView tv18;
    private TextView tv_19;
    private LinearLayout ll12;
    private TextView tvRealPay;
    private TextView tvIb;
    private TextView tvTicket;
    private LinearLayout llRemark;
    private TextView tvRemark, tvCoupon, tvPayType;
    private LinearLayout rlList;
    private List<OrderDetial> lists = new ArrayList<>();
    /**
     * Backing list shared with the adapter; setData clears and refills it, then notifies the
     * adapter.
     */
    private List<JDGoodsEntity> listsOrderDishesListBeen = new ArrayList<>();
    private JDOrderListDetailAdapter adapter = null;
    public String orderStatus = "";//01待付款 02待收货 03已完成 04拒收，05已取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findBy call looks its view up in
        // this layout.
        contentView(R.layout.ac_first_order_list_detial);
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
        lvContent = (ListView) findBy(R.id.lv_content);
        tv9 = (TextView) findBy(R.id.tv_9);
        tv10 = (TextView) findBy(R.id.tv_10);
        tv11 = (TextView) findBy(R.id.tv_11);
        tv12 = (TextView) findBy(R.id.tv_12);
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        tv15 = (TextView) findBy(R.id.tv_15);
        tv16 = (TextView) findBy(R.id.tv_16);
        tv17 = (TextView) findBy(R.id.tv_17);
        tv18 = (TextView) findBy(R.id.tv_18);
        tv_19 = (TextView) findBy(R.id.tv_19);
        tvCoupon = (TextView) findBy(R.id.tv_coupon);
        tvRealPay = (TextView) findBy(R.id.tv_pay);
        tvIb = (TextView) findBy(R.id.tv_ib);
        tvTicket = (TextView) findBy(R.id.tv_ticket_value);
        llRemark = (LinearLayout) findBy(R.id.ll_remark);
        tvRemark = (TextView) findBy(R.id.tv_remark);
        // The remark row is shown even when the order has no remark.
        llRemark.setVisibility(View.VISIBLE);
        tvPayType = (TextView) findBy(R.id.tv_pay_value);
        llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);
        rlList = (LinearLayout) findBy(R.id.rl_1ist);
        // Runs only after every view is looked up, since the request callback ends in setData,
        // which writes to most of them.
        initData();
    }

    private void initData() {
        // The request is asynchronous, and setData, reached from its callback, uses adapter and
        // control, so both are created right after it.
        getGoodsOrderDetail();

        control = new CouponControl();
        adapter = new JDOrderListDetailAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取京东订单详情
     **/
    private void getGoodsOrderDetail() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // The same extra is reused by confirmReceived, cancelOrder and deleteOrder, so all three
        // act on the order shown here.
        param.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        param.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderDetail(context, param, new ServiceCallback<CommonResult<JDAddressEntity>>() {
            @Override
            public void done(int i, CommonResult<JDAddressEntity> jdAddressEntityCommonResult) {

                // If data is null, nothing is filled and no error is shown; the progress dialog is
                // still hidden.
                if (jdAddressEntityCommonResult.data != null) {
                    // entity must be set before setData, which reads entity.createDate and
                    // entity.serviceFee instead of its parameter.
                    entity = jdAddressEntityCommonResult.data;
                    setData(jdAddressEntityCommonResult.data);
                }

                hideProgressDialog();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    private void setData(final JDAddressEntity orderDetail) {
        // cardTotalValue sums the first discount card's money and every consume card's money. For
        // example, a discount of 5 and consume cards of 10 and 20 give 35. It is reset here so
        // each call starts from zero.
        cardTotalValue = 0;
        if (orderDetail.discountCardList != null && orderDetail.discountCardList.size() > 0) {
            cardTotalValue = orderDetail.discountCardList.get(0).getConsumeMoney();
            tvCoupon.setText("- ¥" + orderDetail.discountCardList.get(0).getConsumeMoney());
        } else {
            // With no discount card, both the label and the value of the coupon line are hidden.
            tv17.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        }

        orderStatus = orderDetail.state;
        ll_shsm.setVisibility(View.VISIBLE);
        ll_zt.setVisibility(View.GONE);
        tv1.setText("收货人：" + getNullData(orderDetail.name));
        tv2.setText(getNullData(orderDetail.mobile));
        // Only the street address passes through getNullData; the region names are joined as they
        // arrive.
        tv3.setText("收货地址: " + orderDetail.provinceName + "  " + orderDetail.cityName + "  " + orderDetail.countyName + "  " + orderDetail.townName + getNullData(orderDetail.address));
        tv4.setText("订单号：" + getNullData(orderDetail.jdOrderId));
        // createDate goes through getNullDataInt, then becomes a long that is formatted as a
        // timestamp.
        tv6.setText("下单时间：" + Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.createDate)), "yyyy/MM/dd HH:mm:ss"));
        tv9.setText("¥" + Util.getFloatDotStr(getNullData(orderDetail.priceWithOutFreight)));
        tv10.setText("¥" + Util.getFloatDotStr(orderDetail.freight));
        // Each consume card becomes a RelativeLayout row appended to rlList, with its name at a
        // 35dp left margin and its price right-aligned at a 15dp right margin. Its money is also
        // added to cardTotalValue.
        if (orderDetail.consumeCardList != null && orderDetail.consumeCardList.size() > 0) {
            for (int i = 0; i < orderDetail.consumeCardList.size(); i++) {
                RelativeLayout rl = new RelativeLayout(this);

                TextView tvName = new TextView(this);
                tvName.setTextColor(getResources().getColor(R.color.text_mine));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvName.setText(orderDetail.consumeCardList.get(i).getName());

                TextView tvPrice = new TextView(this);
                tvPrice.setTextColor(getResources().getColor(R.color.text_mine));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvPrice.setText("¥" + orderDetail.consumeCardList.get(i).getConsumeMoney());

                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.setMargins(Helper.dip2px(35), 0, 0, 0);
                tvName.setLayoutParams(nameParams);

                RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                priceParams.setMargins(0, 0, Helper.dip2px(15), 0);
                tvPrice.setLayoutParams(priceParams);

                rl.addView(tvName);
                rl.addView(tvPrice);
                rlList.addView(rl);
                cardTotalValue += orderDetail.consumeCardList.get(i).getConsumeMoney();
            }
        } else {
            // With no consume cards, the tv18 label is hidden.
            tv18.setVisibility(View.GONE);
        }

        // A non-null, non-empty serviceFee adds the fee to the order total. For example,
        // zkOrderPrice "100", serviceFee "6" and cards worth 35 show a total of 106 and an amount
        // to pay of 71. Float.valueOf throws on text that is not a number.
        if (!(entity.serviceFee == null || entity.serviceFee.equals(""))) {
            tv11.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.zkOrderPrice) + Float.valueOf(orderDetail.serviceFee))));
            tv12.setText("" + Util.getFloatDotStr(orderDetail.serviceFee));

            // The text in tvRealPay, including its ¥ sign, is later passed to PayJDAc as
            // totalPrice, so this string is the amount the payment screen receives.
            tvRealPay.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.zkOrderPrice) + Float.valueOf(orderDetail.serviceFee) - cardTotalValue)));
            tvIb.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.zkOrderPrice) + Float.valueOf(orderDetail.serviceFee) - cardTotalValue)));
            llServiceFee.setVisibility(View.VISIBLE);
        } else {
            // Without a fee, the total is zkOrderPrice alone and the fee row is hidden. For
            // example, 100 with cards worth 35 shows 65 to pay.
            tv11.setText("¥" + Util.getFloatDotStr("" + orderDetail.zkOrderPrice));
            tvRealPay.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.zkOrderPrice) - cardTotalValue)));
            tvIb.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(orderDetail.zkOrderPrice) - cardTotalValue)));
            llServiceFee.setVisibility(View.GONE);
        }

        if ("03".equals(orderDetail.paymentId)) {
            tvPayType.setText("i币支付");
        } else {
            // Concatenating "" turns a null paymentName into the text "null".
            tvPayType.setText(orderDetail.paymentName + "");
        }


        tvRemark.setText(orderDetail.remark);

        // Each known state sets the status text and colour, chooses which of tv13–tv16 appear and
        // shows or hides the bar ll12. tv_19 is hidden in every branch. An unknown state leaves
        // the views as the layout defines them.
        if ("05".equals(orderDetail.state)) {
            tv5.setText("已取消");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            // FILL_PARENT params with a bottom margin of 51dp, converted to pixels by Util.dp2px,
            // replace the scroll view's layout params.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("01".equals(orderDetail.state)) {
            tv5.setText("待付款");
            tv5.setTextColor(context.getResources().getColor(R.color.text_orange));
            tv_19.setVisibility(View.GONE);
            tv13.setText("取消订单");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("02".equals(orderDetail.state)) {
            tv5.setText("待收货");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_orange));
            tv14.setText("确认收货");
            tv14.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("03".equals(orderDetail.state)) {
            tv5.setText("已完成");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_orange));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            // On a completed order, the review button tv16 appears only when isEvaluate is not
            // "1".
            if (!"1".equals(orderDetail.isEvaluate)) {
                tv16.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("04".equals(orderDetail.state)) {
            tv5.setText("拒收");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_orange));
            tv14.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("05".equals(orderDetail.state)) {
            tv5.setText("已取消");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_orange));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        }

        // An empty item list leaves whatever the adapter already shows; a null list throws here.
        if (orderDetail.zkJdOrderItemMapList.size() > 0) {
            listsOrderDishesListBeen.clear();
            listsOrderDishesListBeen.addAll(orderDetail.zkJdOrderItemMapList);
            adapter.notifyDataSetChanged();
        }

        // entity and orderDetail are the same object here, since the callback passes entity to
        // setData. States 05 and 03 map to delete (103), 01 to cancel (102), and any other state
        // does nothing.
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("05".equals(entity.state) || "03".equals(orderDetail.state)) {
                    // The dialog reports confirmation by sending the given code to mHandler, which
                    // makes the network call.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 103, "", "确定删除订单？");
                } else if ("01".equals(entity.state)) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "确定取消订单？");
                }
            }
        });

        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("01".equals(entity.state)) {
                    // When control.isUnMixPayOrder accepts the consume cards, a toast from
                    // control, with code "07", is shown instead of the payment screen.
                    if (control.isUnMixPayOrder(entity.consumeCardList)) {
                        control.unMixToast(instance, entity.jdOrderId,"07");
                    } else {
                        Intent intent = new Intent(context, PayJDAc.class);
                        intent.putExtra("orderType", "07");
                        intent.putExtra("orderCode", entity.jdOrderId);
                        //实付钱
                        intent.putExtra("totalPrice", tvRealPay.getText().toString().trim());
                        intent.putExtra("type", "order");
                        // The card id list comes from both consume and discount cards. payType is
                        // 0 without a service fee and 3 with one, using the same null-or-empty
                        // test as the price block.
                        intent.putExtra("cardIdList", control.selectedCardIdList(entity.consumeCardList, entity.discountCardList));
                        if ((entity.serviceFee == null || entity.serviceFee.equals(""))) {
                            intent.putExtra("payType", 0);
                        } else {
                            intent.putExtra("payType", 3);
                        }
                        startActivity(intent);
                    }
                } else if ("02".equals(entity.state)) {
                    // Code 104 makes mHandler call confirmReceived.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 104, "", "是否确认收货？");
                }
            }
        });

        tv_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FPListAc for this order; tv_19 is hidden in every state handled above.
                Intent mIntent = new Intent(context, FPListAc.class);
                mIntent.putExtra("jdOrderId", getNullData(orderDetail.jdOrderId));
                startActivity(mIntent);
            }
        });

        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the logistics screen for this order id.
                Intent mIntent = new Intent(context, JDLogisticsAc.class);
                mIntent.putExtra("jdOrderId", entity.jdOrderId);
                startActivity(mIntent);
            }
        });

        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole entity, so JDAddressEntity must be Serializable or Parcelable
                // for this putExtra. The type extra names this screen as the caller.
                Intent mIntent = new Intent(context, JDShopCommitAc.class);
                mIntent.putExtra("entity", entity);
                mIntent.putExtra("type", "JDOrderListDetailAc");
                startActivity(mIntent);
            }
        });

    }

    /**
     * Maps the dialog codes to network calls: 103 deletes, 102 cancels and 104 confirms receipt.
     * Any other code is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 103:
                    deleteOrder();
                    break;
                case 102:
                    cancelOrder();
                    break;
                case 104:
                    confirmReceived();//确认收货
                    break;
            }
            // Returning false lets the message also reach the handler's own handling after this
            // callback.
            return false;
        }
    });

    /**
     * 确认收货
     */
    private void confirmReceived() {
        // Sends the order id from the intent and the logged-in user's id. On success it shows a
        // toast and finishes the activity without reading the response body.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        param.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().confirmReceived(context, param, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int i, CommonResult<JDGoodsListEntity> result) {
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });

    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Same request shape as confirmReceived; on success the activity finishes, so the
        // cancelled order is not redrawn.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        param.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().cancelJdOrder(context, param, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int i, CommonResult<JDGoodsListEntity> result) {
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });

    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Same request shape again; on success the activity finishes, since the deleted order can
        // no longer be shown.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        param.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context, param, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int i, CommonResult<JDGoodsListEntity> result) {
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    @Override
    public void onSeckillClick(int position) {

        // The clicked position is not read, and no order id is passed; the refund screen only
        // receives orderType "02".
        Intent intent = new Intent(context, ApplyRefundAc.class);
        intent.putExtra("orderType", "02");
        startActivity(intent);
    }

    /**
     * Created in initData; the pay button uses it to check the consume cards and to build the card
     * id list.
     */
    private CouponControl control;
    /**
     * A double, so the float price sums minus this value become doubles before Util.getFloatDotStr
     * formats them.
     */
    private double cardTotalValue;

}
