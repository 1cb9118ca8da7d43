/*
 * Shows one group-buy order looked up by the order code in the launching intent, and runs the
 * actions allowed for its state. onCreate binds views and creates the list adapter once. onResume
 * requests the order through UserManager each time the screen comes back, and the callback hands
 * the result to setData. setData fills the fields, rebuilds the card rows, computes totals and
 * wires buttons by orderState. Buttons open other screens with extras from the loaded entity, or
 * open a two-button dialog that is given mHandler and the code 103 or 104. mHandler maps those
 * codes to updateOrderStates, which then closes the screen or reloads it.
 */
package com.bm.bjhangtian.mine.group;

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
import com.bm.base.adapter.GroupOrderListDetialAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mine.ApplyRefundAc;
import com.bm.bjhangtian.mine.LogisticsAc;
import com.bm.bjhangtian.mine.ShopCommitAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GroupOrderDetialEntity;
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
 * Registers itself as the adapter's OnSeckillClick so a tap on the order row reaches
 * onSeckillClick, which opens the refund screen.
 */
public class GroupOrderListDetialAc extends BaseActivity implements View.OnClickListener,
        GroupOrderListDetialAdapter.OnSeckillClick {
    private Context context;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private ListView lvContent;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;
    private TextView tv18;
    private List<OrderDetial> lists = new ArrayList<>();
    private List<GroupOrderDetialEntity> listsOrderDishesListBeen = new ArrayList<>();
    private GroupOrderListDetialAdapter adapter = null;
    /**
     * Set in onCreate and again in onResume. onDestroy clears it only while it still points at
     * this activity, so an older instance being destroyed cannot null out a newer one. The tv14
     * handler also passes it to control.unMixToast.
     */
    public static GroupOrderListDetialAc instance;
    private LinearLayout ll12;
    private LinearLayout llServiceFee;
    private LinearLayout ll_zt;
    private LinearLayout ll_shsm, ll_shsmw;
    private LinearLayout ll_ztw;
    private TextView tv_zt, tv_z1, tv_z2;
    private ScrollView root;
    private TextView tv_sjname;
    private TextView tvPayType;
    private TextView tvSendType;
    private TextView tvCoupon;
    private TextView tvRealPay;
    private TextView tvIb;
    private LinearLayout rlList;
    /**
     * Null until the first load returns data, and replaced on every later load. onSeckillClick,
     * updateOrderStates and the tv13 and tv14 handlers all read this field, so they act on the
     * most recent load.
     */
    GroupOrderDetialEntity entity;
    /**
     * Copied from entity.orderState on each setData.
     */
    public String orderStates = "";
    private CouponControl control;

    /**
     * Recomputed from zero on each setData. It is the first discount card's consume money plus the
     * consume money of every consumable card. Example: a discount card of 10 and cards of 5 and 3
     * give 18. That total is subtracted from the real-pay figures.
     */
    private double cardTotalValue;
    /**
     * Holds the rows that setData added to rlList so the next load can remove them first. Without
     * it, each onResume reload would stack another copy of the card rows.
     */
    private final List<View> cardRows = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_group_order_list_detial);
        context = this;
        instance = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("订单详情");
        initView();
    }

    /**
     * Looks up every view and then calls initData. It must finish before setData runs, because
     * setData writes to these fields without null checks.
     */
    private void initView() {
        tv_sjname = (TextView) findBy(R.id.tv_store_name);
        root = (ScrollView) findBy(R.id.root);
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
        tv12 = (TextView) findBy(R.id.tv_12);
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        tv15 = (TextView) findBy(R.id.tv_15);
        tv16 = (TextView) findBy(R.id.tv_16);
        tv_zt = (TextView) findBy(R.id.tv_zt);
        tv_z1 = (TextView) findBy(R.id.tv_z1);
        tv_z2 = (TextView) findBy(R.id.tv_z2);
        tvPayType = (TextView) findBy(R.id.tv_pay_value);
        tvSendType = (TextView) findBy(R.id.tv_send_value);
        llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);
        tv17 = (TextView) findBy(R.id.tv_17);
        tv18 = (TextView) findBy(R.id.tv_18);
        tvCoupon = (TextView) findBy(R.id.tv_coupon);
        tvRealPay = (TextView) findBy(R.id.tv_pay);
        tvIb = (TextView) findBy(R.id.tv_ib);
        tvPayType = (TextView) findBy(R.id.tv_pay_value);
        rlList = (LinearLayout) findBy(R.id.rl_1ist);
        initData();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first start and again on each return from the pay, refund,
        // logistics or comment screens. The data shown is therefore reloaded every time.
        super.onResume();
        instance = this;
        getGoodsOrderDetail();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is built on listsOrderDishesListBeen itself. setData refills that same list
        // and notifies the adapter instead of creating a new one.
        control = new CouponControl();
        adapter = new GroupOrderListDetialAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static field if it still refers to this activity.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 获取订单列表详情
     */
    private void getGoodsOrderDetail() {
        // Shows the progress dialog before the request. Both callbacks hide it again.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // The order code comes from the "orderCode" extra of the intent that started this screen.
        // The user id comes from the app's current user.
        params.put("orderCode", getIntent().getStringExtra("orderCode"));

        UserManager.getInstance().getGroupGoodsOrderDetail(context, params, new ServiceCallback<CommonResult<GroupOrderDetialEntity>>() {
            @Override
            public void done(int code, CommonResult<GroupOrderDetialEntity> result) {
                // When data is null, entity and the views keep their previous contents and only
                // the dialog is hidden.
                if (result.data != null) {
                    entity = result.data;
                    setData(entity);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * Rebuilds the whole view from one order. It resets cardTotalValue before reading any card
     * list, so totals from a previous load never carry over.
     */
    private void setData(final GroupOrderDetialEntity entity) {
        cardTotalValue = 0.0;
        // Only the first discount card is read. Its amount goes into cardTotalValue and tvCoupon.
        // With no discount card, tv17 and tvCoupon are hidden.
        if(entity.discountCardList!=null&&entity.discountCardList.size()>0) {
            cardTotalValue  = entity.discountCardList.get(0).getConsumeMoney();
            tvCoupon.setText("- ¥" + entity.discountCardList.get(0).getConsumeMoney());
        }else{
            tv17.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        }
        tv_sjname.setText(entity.merchantName);
        orderStates = entity.orderState;
        // Shipping code "01" shows the pickup blocks with the pickup address. Any other code shows
        // the delivery blocks, using getNullData on name, phone and deliveryAddress.
        if ("01".equals(entity.shippingName)) {
            ll_zt.setVisibility(View.VISIBLE);
            ll_shsm.setVisibility(View.GONE);
            ll_ztw.setVisibility(View.VISIBLE);
            ll_shsmw.setVisibility(View.GONE);
            tv_z1.setText("自提人：" + entity.contactName);
            tv_z2.setText(entity.contactMobile);
            tv_zt.setText("自提地址：" + entity.ownDeliveryAddress);
        } else {
            ll_shsm.setVisibility(View.VISIBLE);
            ll_zt.setVisibility(View.GONE);
            ll_shsmw.setVisibility(View.VISIBLE);
            ll_ztw.setVisibility(View.GONE);
            tv1.setText("收货人：" + getNullData(entity.contactName));
            tv2.setText(getNullData(entity.contactMobile));
            tv3.setText("收货地址: " + getNullData(entity.deliveryAddress));
        }
        // Removes the rows added by the previous load before building new ones.
        for (View row : cardRows) {
            rlList.removeView(row);
        }
        cardRows.clear();
        if(entity.consumeCardList!=null&&entity.consumeCardList.size()>0){
            for (int i = 0; i < entity.consumeCardList.size(); i++) {
                // Builds one row per consumable card. The card name sits 35dp from the left edge
                // and the amount is right-aligned with a 15dp margin, both in 14dip text.
                RelativeLayout layout = new RelativeLayout(this);
                TextView value1 = new TextView(this);
                value1.setTextColor(getResources().getColor(R.color.text_mine));
                value1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                value1.setText(entity.consumeCardList.get(i).getName());
                TextView value2 = new TextView(this);
                value2.setTextColor(getResources().getColor(R.color.text_mine));
                value2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                value2.setText("¥" + entity.consumeCardList.get(i).getConsumeMoney());

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(Helper.dip2px(35),0,0,0);
                value1.setLayoutParams(params1);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.setMargins(0,0,Helper.dip2px(15),0);
                value2.setLayoutParams(params2);

                layout.addView(value1);
                layout.addView(value2);
                rlList.addView(layout);
                // Records the row so the next setData can remove it.
                cardRows.add(layout);
                cardTotalValue+=entity.consumeCardList.get(i).getConsumeMoney();
            }
        }else{
            // With no consumable cards, tv18 is hidden and no rows are added.
            tv18.setVisibility(View.GONE);
        }


        // Maps payment codes "01" to "04" to labels. Any other code leaves tvPayType unchanged.
        switch (entity.paymentId) {
            case "01":
                tvPayType.setText("i币支付");
                break;
            case "02":
                tvPayType.setText("支付宝支付");
                break;
            case "03":
                tvPayType.setText("微信支付");
                break;
            case "04":
                tvPayType.setText("云卡通支付");
                break;
        }
        // Maps shipping codes "01" to "03" to labels. Any other code leaves tvSendType unchanged.
        switch (entity.shippingName) {
            case "01":
                tvSendType.setText("客户自提");
                break;
            case "02":
                tvSendType.setText("自家配送");
                break;
            case "03":
                tvSendType.setText("快递配送");
                break;
        }

        tv4.setText("订单号：" + getNullData(entity.orderCode));
        // addTime is parsed with Long.valueOf, so it must hold a decimal integer string.
        tv6.setText(Util.timeStamp2Date(Long.valueOf(entity.addTime), "yyyy.MM.dd HH:mm:ss"));
        tv8.setText(getNullData(entity.orderNote));
        tv9.setText("¥" + Util.getFloatDotStr(getNullData(entity.goodsPrice)));
        tv10.setText("¥" + Util.getFloatDotStr(entity.shippingFee));
        // parsed only to validate the numeric fields
        Float.valueOf(getNullData(entity.goodsPrice)).floatValue();
        Integer.valueOf(getNullData(entity.goodsNum)).intValue();
        Float.valueOf(getNullDataInt(entity.shippingFee)).floatValue();


        // A zero coupon amount fills in every total. Otherwise tv11 shows the discount in red, and
        // tvRealPay and tvIb still get the real pay. Example: orderAmount 100,
        // serviceFee 5 and cardTotalValue 20 give 105 in tv11 and 85 as the real pay.
        if (0f == Float.valueOf(getNullDataInt(entity.couponOrderAmount))) {
            // With a service fee, llServiceFee is shown, tv12 gets the fee, and the fee is added
            // to both tv11 and the real pay. A null or empty fee hides llServiceFee instead.
            if(this.entity.serviceFee!=null&&!this.entity.serviceFee.equals("")) {
                tv11.setText("¥" + Util.getFloatDotStr(Float.valueOf(entity.orderAmount) + Float.valueOf(entity.serviceFee) + ""));
                llServiceFee.setVisibility(View.VISIBLE);
                tv12.setText(""+Util.getFloatDotStr(entity.serviceFee));
                tvRealPay.setText("¥" + Util.getFloatDotStr((Float.valueOf(entity.orderAmount)+Float.valueOf(entity.serviceFee))-(cardTotalValue) + ""));
                tvIb.setText("¥" + Util.getFloatDotStr((Float.valueOf(entity.orderAmount)+Float.valueOf(entity.serviceFee))-(cardTotalValue) + ""));
            }else{

                tv11.setText("¥" + Util.getFloatDotStr(entity.orderAmount + ""));

                llServiceFee.setVisibility(View.GONE);
                // With no fee, the real pay is orderAmount minus cardTotalValue. Example: 100 and
                // 18 give 82.
                tvRealPay.setText("¥" + Util.getFloatDotStr(Float.valueOf(entity.orderAmount)-(cardTotalValue) + ""));
                tvIb.setText("¥" + Util.getFloatDotStr(Float.valueOf(entity.orderAmount)-(cardTotalValue) + ""));

            }
        } else {
            // tv11 shows only orderAmount, followed by the coupon amount in red. llServiceFee and
            // tv12 are not changed in this branch. Example: orderAmount 100, coupon 10, no fee and
            // no cards give 100 as the real pay.
            tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr(entity.orderAmount + "") + "<font color='#E25949'>(已优惠¥ " + getNullDataInt(entity.couponOrderAmount) + ")</font>"));
            // A null or empty serviceFee counts as zero here, so the same formula serves both
            // cases.
            float fee = (entity.serviceFee != null && !entity.serviceFee.equals("")) ? Float.valueOf(entity.serviceFee) : 0f;
            tvRealPay.setText("¥" + Util.getFloatDotStr((Float.valueOf(entity.orderAmount) + fee) - (cardTotalValue) + ""));
            tvIb.setText("¥" + Util.getFloatDotStr((Float.valueOf(entity.orderAmount) + fee) - (cardTotalValue) + ""));
        }
        // Whenever ll12 is shown, root is given a 51dp bottom margin. States "02" and "04" hide
        // ll12 and drop the margin.
        if ("01".equals(entity.orderState)) { //待成团
            tv5.setText("未成团");
            tv13.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);
            tv14.setVisibility(View.GONE);
        } else if ("07".equals(entity.orderState)) {//待成团已取消
            tv5.setText("已取消");
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("08".equals(entity.orderState)) {//待支付
            tv5.setText("待付款");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("03".equals(entity.orderState)) { //未成团
            tv5.setText("未成团");
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            tv14.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else if ("02".equals(entity.orderState)) {
            tv5.setText("待商家确认");
            ll12.setVisibility(View.GONE);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if ("04".equals(entity.orderState)) {
            tv5.setText("待发货");
            ll12.setVisibility(View.GONE);
            root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if ("05".equals(entity.orderState)) {
            tv5.setText("待收货");
            tv14.setText("确认收货");
            tv14.setVisibility(View.VISIBLE);
            if ("03".equals(entity.shippingName)) {
                tv15.setVisibility(View.VISIBLE);
            } else {
                tv15.setVisibility(View.GONE);
            }
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        } else {
            tv5.setText("已完成");
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            params.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(params);
        }
        // The adapter's list always holds exactly one element, the order itself.
        listsOrderDishesListBeen.clear();
        listsOrderDishesListBeen.add(entity);
        adapter.notifyDataSetChanged();
        // The listeners are replaced on each load. They read GroupOrderListDetialAc.this.entity
        // and test orderState again, so a tap does nothing in states where that button has no
        // action.
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("06".equals(GroupOrderListDetialAc.this.entity.orderState) || "03".equals(GroupOrderListDetialAc.this.entity.orderState) || "07".equals(GroupOrderListDetialAc.this.entity.orderState))
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 103, "", "确定删除订单？");
            }
        });
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay only applies in state "08". When control.isUnMixPayOrder reports the cards
                // cannot be combined, control shows its message and the pay screen is not opened.
                if ("08".equals(GroupOrderListDetialAc.this.entity.orderState)) {
                    if (control.isUnMixPayOrder(GroupOrderListDetialAc.this.entity.consumeCardList)) {
                        control.unMixToast(instance, GroupOrderListDetialAc.this.entity.orderCode, "06");
                    }else{
                        Intent in = new Intent(context, GroupPayResultAc.class);
                        // This value is a fallback for an unknown paymentId. For "01" to "04" it
                        // is replaced by the displayed real pay.
                        in.putExtra("totlePrice", tv11.getText().toString().trim());
                        in.putExtra("orderCode",GroupOrderListDetialAc.this.entity.orderCode);
                        // Sends the ids that control selects from both the consumable and discount
                        // card lists.
                        in.putExtra("cardIdList",control.selectedCardIdList(GroupOrderListDetialAc.this.entity.consumeCardList,GroupOrderListDetialAc.this.entity.discountCardList));
                        // Payment codes map to payindex as follows: "01" gives 2, "02" gives 1,
                        // "03" gives 0 and "04" gives 3. An unknown code sends no payindex.
                        if("01".equals(GroupOrderListDetialAc.this.entity.paymentId)){
                            in.putExtra("payindex", 2);
                            in.putExtra("totlePrice",tvRealPay.getText().toString().trim());
                        }else if("02".equals(GroupOrderListDetialAc.this.entity.paymentId)){
                            in.putExtra("payindex", 1);
                            in.putExtra("totlePrice",tvRealPay.getText().toString().trim());
                        }else if("03".equals(GroupOrderListDetialAc.this.entity.paymentId)){
                            in.putExtra("payindex", 0);
                            in.putExtra("totlePrice",tvRealPay.getText().toString().trim());
                        }else if("04".equals(GroupOrderListDetialAc.this.entity.paymentId)){
                            in.putExtra("payindex", 3);
                            in.putExtra("totlePrice",tvRealPay.getText().toString().trim());
                        }

                        in.putExtra("type", "order");
                        startActivity(in);
                    }
                } else if ("05".equals(GroupOrderListDetialAc.this.entity.orderState))
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 104, "", "是否确认收货？");
            }
        });
        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Captures the entity passed to this setData call. Because the listener is reset
                // on each load, that is the latest order. It sends the carrier code, tracking
                // number, carrier name, image list and a fixed size of "1".
                Intent i = new Intent(context, LogisticsAc.class);
                i.putExtra("com", entity.deliveryCompanyCom);
                i.putExtra("num", entity.deliverySn);
                i.putExtra("name", entity.deliveryCompanyName);
                i.putExtra("size", "1");
                i.putExtra("imagePath", entity.goodsImageList);
                startActivity(i);

            }
        });
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShopCommitAc.class);
                // Passes the whole entity under "list", so GroupOrderDetialEntity must be one of
                // the types that putExtra accepts, such as Serializable or Parcelable.
                i.putExtra("list", entity);
                startActivity(i);
            }
        });

    }

    /**
     * 修改订单状态
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs entity to be loaded, because it reads orderCode from it.
        params.put("orderCode", entity.orderCode);
        params.put("orderFlag", orderStates);
        showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                dialogToast("操作成功");
                if (!orderStates.equals("03")) {
                    if (orderStates.equals("02")) {//删除订单
                        GroupOrderListDetialAc.this.finish();
                    } else if (orderStates.equals("01")) {//确认收货
                        // The reload shows its own progress dialog and fetches the order's new
                        // state.
                        GroupOrderListDetialAc.this.getGoodsOrderDetail();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @Override
    public void onSeckillClick(int position) {
        Intent in = new Intent(context, ApplyRefundAc.class);
        in.putExtra("orderType", "03");
        in.putExtra("orderCode", entity.orderCode);
        in.putExtra("goodsId", entity.goodsId);
        in.putExtra("goodsName", entity.goodsName);
        in.putExtra("goodsPrice", entity.goodsPrice);
        in.putExtra("goodsNum", entity.goodsNum);
        in.putExtra("merchantId", entity.merchantId);
        in.putExtra("merchantName", entity.merchantName);
        startActivity(in);
    }

    /**
     * Receives the choice made in the dialogs opened by tv13 and tv14. Code 103 deletes the order
     * (flag "02") and code 104 confirms receipt (flag "01"). Other codes are ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    updateOrderStates("02");
                    break;
                case 104:
                    updateOrderStates("01");
                    break;
            }
            return false;
        }
    });
}
