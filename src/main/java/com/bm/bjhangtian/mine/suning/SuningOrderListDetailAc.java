/*
 * Shows one order's details, taken from the launching Intent under "detail": recipient, address,
 * price breakdown, cards applied, payment method and item list. It also picks which bottom buttons
 * to show from the order's state code. onCreate sets the layout and runs initView, which looks up
 * the views and calls initData; initData reads the entity, wires the item adapter and, if the
 * entity is present, calls setData to fill every view and attach the button listeners. Cancel and
 * delete ask for confirmation through a two-button dialog handed mHandler and the codes 102 or
 * 103, and mHandler runs the matching request. Paying, reviewing, logistics and invoices open
 * other screens with the order id.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.suning.SuningOrderListDetailAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PaySuningAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides handling clicks, the screen is registered with the item adapter as its OnSeckillClick
 * callback, so per-item buttons land in onSeckillClick.
 */
public class SuningOrderListDetailAc extends BaseActivity implements
        View.OnClickListener, SuningOrderListDetailAdapter.OnSeckillClick {

    /**
     * The same list instance is handed to the adapter, so setData refreshes the items by clearing
     * and refilling it and then notifying the adapter, without building a new adapter.
     */
    private List<SNOrderListEntity.ResultBean.OrderItemMapListBean> listsOrderDishesListBeen = new ArrayList<>();
    /**
     * These views are filled in setData; tv13 and tv14 act as the two bottom action buttons, whose
     * text and visibility follow the order state, and tv16 opens the review screen.
     */
    private TextView tv1, tv2, tv3, tv9, tv10, tv11, tv12, tv13, tv14, tv15,
            tvPayType, tvSendValue, tvRealPay, tv_zt, tv16, tv17, tv18,
            tvCoupon, tvRemark, tvIb;
    private LinearLayout ll_shsm, ll_zt, ll12, llServiceFee;
    private LinearLayout rlList;
    private ListView lvContent;
    private ScrollView root;
    /**
     * Read once from the Intent; when it is null setData never runs and the screen keeps its
     * layout defaults. All click listeners read this field at click time.
     */
    private SNOrderListEntity.ResultBean resultBean;
    private SuningOrderListDetailAdapter adapter = null;
    private Context context;
    private CouponControl control;

    public String orderStatus = "";

    /**
     * Set to the most recently created screen in onCreate; the pay listener passes it to
     * CouponControl.unMixToast as the activity.
     */
    public static SuningOrderListDetailAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views with findBy.
        contentView(R.layout.ac_first_order_list_detial_sn);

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
        lvContent = (ListView) findBy(R.id.lv_content);
        tvRemark = (TextView) findBy(R.id.tv_remark);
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
        tv_zt = (TextView) findBy(R.id.tv_zt);
        tvPayType = (TextView) findBy(R.id.tv_pay_value);
        tvSendValue = (TextView) findBy(R.id.tv_send_value);
        llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);
        tvCoupon = (TextView) findBy(R.id.tv_coupon);
        tvRealPay = (TextView) findBy(R.id.tv_pay);
        rlList = (LinearLayout) findBy(R.id.rl_1ist);
        tvIb = (TextView) findBy(R.id.tv_ib);

        // initData runs last because it needs lvContent and all the text views to exist before
        // setData writes to them.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // getSerializableExtra returns null when no "detail" extra was sent, which skips setData
        // below.
        resultBean = (SNOrderListEntity.ResultBean) getIntent().getSerializableExtra("detail");

        // The adapter starts over the still-empty shared list; setData fills that list later.
        adapter = new SuningOrderListDetailAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        // Used only by the pay listener to decide between the unmixed-payment path and the payment
        // screen, and to build the card id list.
        control = new CouponControl();

        if (resultBean != null) {
            setData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Sum of all card amounts deducted from the order price; setData resets it so a repeated call
     * does not add onto an old total.
     */
    private double cardTotalValue;

    private void setData() {
        cardTotalValue = 0;

        if (resultBean.getDiscountCardList() != null && resultBean.getDiscountCardList().size() > 0) {
            // Only the first discount card is read; its amount both starts the running total and
            // is shown as a negative line, e.g. 10.0 appears as "- ¥10.0".
            cardTotalValue = resultBean.getDiscountCardList().get(0).getConsumeMoney();
            tvCoupon.setText("- ¥" + resultBean.getDiscountCardList().get(0).getConsumeMoney());
        } else {
            // With no discount card, both its label and its value are hidden.
            tv17.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        }

        ll_shsm.setVisibility(View.VISIBLE);
        ll_zt.setVisibility(View.GONE);

        tv1.setText("收货人：" + resultBean.getName());
        tv2.setText(getNullData(resultBean.getMobile()));
        // The province, city, county and town names are joined with two spaces, and the street
        // address is appended straight after the town with no separator. Only the mobile and the
        // street address pass through getNullData.
        tv3.setText("收货地址: " + resultBean.getProvince_name() + "  " + resultBean.getCity_name() + "  " + resultBean.getCounty_name() + "  " + resultBean.getTown_name() + getNullData(resultBean.getAddress()));
        // The goods subtotal is derived as zk_order_price minus freight, e.g. 105.5 − 5.5 = 100.0,
        // which is passed to getFloatDotStr as the string "100.0".
        tv9.setText("¥" + Util.getFloatDotStr(getNullData("" + (resultBean.getZk_order_price() - resultBean.getFreight()))));
        tv10.setText("¥" + Util.getFloatDotStr("" + resultBean.getFreight()));
        // This first total is overwritten in both branches of the service fee check below.
        tv11.setText("¥" + Util.getFloatDotStr("" + resultBean.getZk_order_price()));

        if (resultBean.getConsumeCardList() != null && resultBean.getConsumeCardList().size() > 0) {
            // Builds one row per consume card: the name sits 35dp from the left, the amount is
            // right-aligned with a 15dp margin, and each row is appended to rlList. Rows are only
            // ever added, never removed.
            for (int i = 0; i < resultBean.getConsumeCardList().size(); i++) {
                RelativeLayout rl1 = new RelativeLayout(this);
                TextView tvCardName = new TextView(this);
                tvCardName.setTextColor(getResources().getColor(R.color.text_mine));
                tvCardName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvCardName.setText(resultBean.getConsumeCardList().get(i).getName());

                TextView tvCardValue = new TextView(this);
                tvCardValue.setTextColor(getResources().getColor(R.color.text_mine));
                tvCardValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvCardValue.setText("¥" + resultBean.getConsumeCardList().get(i).getConsumeMoney());

                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param1.setMargins(Helper.dip2px(35), 0, 0, 0);
                tvCardName.setLayoutParams(param1);

                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param2.setMargins(0, 0, Helper.dip2px(15), 0);
                tvCardValue.setLayoutParams(param2);

                rl1.addView(tvCardName);
                rl1.addView(tvCardValue);
                rlList.addView(rl1);

                // Adds each card's amount to the running total; for example, a 10.0 discount card
                // plus consume cards of 20.0 and 5.0 gives 35.0.
                cardTotalValue += resultBean.getConsumeCardList().get(i).getConsumeMoney();
            }
        } else {
            // With no consume cards, their heading and the whole row container are hidden.
            tv18.setVisibility(View.GONE);
            rlList.setVisibility(View.GONE);
        }

        // The service fee arrives as a string; null or empty means there is no fee, so the fee
        // line is hidden and the total is the plain order price.
        if (resultBean.getServiceFee() == null || resultBean.getServiceFee().equals("")) {
            tv11.setText("¥" + Util.getFloatDotStr("" + resultBean.getZk_order_price()));
            // Amount due is the order price minus all card amounts: with price 100.0 and cards
            // totalling 35.0 it shows 65.0. tvIb gets the same figure.
            tvRealPay.setText("¥" + Util.getFloatDotStr("" + (resultBean.getZk_order_price() - cardTotalValue)));
            tvIb.setText("¥" + Util.getFloatDotStr("" + (resultBean.getZk_order_price() - cardTotalValue)));

            llServiceFee.setVisibility(View.GONE);
        } else {
            // Double.valueOf parses the fee string and throws NumberFormatException if the string
            // is not a number. The fee is added to the shown total, e.g. 100.0 + "3" gives 103.0.
            tv11.setText("¥" + Util.getFloatDotStr("" + (resultBean.getZk_order_price() + Double.valueOf(resultBean.getServiceFee()))));

            llServiceFee.setVisibility(View.VISIBLE);
            tv15.setText("¥" + Util.getFloatDotStr(resultBean.getServiceFee()));

            // With a fee, amount due is price plus fee minus cards: 100.0 + 3.0 − 35.0 = 68.0,
            // repeated in tvIb.
            tvRealPay.setText("¥" + Util.getFloatDotStr("" + (resultBean.getZk_order_price() + Double.valueOf(resultBean.getServiceFee()) - cardTotalValue)));
            tvIb.setText("¥" + Util.getFloatDotStr("" + (resultBean.getZk_order_price() + Double.valueOf(resultBean.getServiceFee()) - cardTotalValue)));
        }

        // getNullData is applied to the order id; the remark is set as it comes.
        tv12.setText(getNullData(resultBean.getSn_order_id()));
        tvRemark.setText(resultBean.getRemark());
        // The delivery method is always this fixed label, whatever the entity holds.
        tvSendValue.setText("苏宁配送");
        // Id "03" shows a fixed label instead of the payment name.
        if ("03".equals(resultBean.getPayment_id())) {
            tvPayType.setText("i币支付");
        } else {
            tvPayType.setText(resultBean.getPayment_name() + "");
        }

        // 待支付
        if ("01".equals(resultBean.getState())) {
            // In state "01", tv13 shows the cancel label and tv14 the pay label, and both plus
            // their ll12 row are made visible. Every state branch below also gives root a 51dp
            // bottom margin; a state matching no branch leaves root's layout as it is.
            tv13.setText("取消订单");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("02".equals(resultBean.getState())) {
            // In state "02", tv14 and the ll12 row are hidden, and tv13 keeps its layout defaults.
            tv14.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("03".equals(resultBean.getState())) {
            // In state "03", both action buttons and the review button are hidden while the ll12
            // row stays visible.
            tv14.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("11".equals(resultBean.getState())) {
            tv14.setVisibility(View.GONE);
            // In state "11", tv13 becomes the delete button and the review button is shown by
            // default, subject to the evaluation count below.
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.VISIBLE);
            if (resultBean.getOrderItemMapList() != null) {
                // Counts the items already evaluated. The review button is hidden only when every
                // item has been: 3 of 3 evaluated hides it, while 2 of 3 shows it. An empty list
                // gives 0 == 0, which hides it.
                int flag = 0;
                for (int i = 0; i < resultBean.getOrderItemMapList().size(); i++) {
                    if (resultBean.getOrderItemMapList().get(i).isHasEvaluate()) {
                        flag++;
                    }
                }

                if (flag == resultBean.getOrderItemMapList().size()) {
                    tv16.setVisibility(View.GONE);
                } else {
                    tv16.setVisibility(View.VISIBLE);
                }
            }

            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("05".equals(resultBean.getState())) {
            // States "05" and "06" are handled the same way: only the delete button is shown, with
            // no pay or review option.
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        } else if ("06".equals(resultBean.getState())) {
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dp2px(51, context);
            root.setLayoutParams(layoutParams);
        }

        // Items are copied into the adapter's list only when there is at least one; clearing first
        // keeps a repeated setData from duplicating rows.
        if (resultBean.getOrderItemMapList().size() > 0) {
            listsOrderDishesListBeen.clear();
            listsOrderDishesListBeen.addAll(resultBean.getOrderItemMapList());

            adapter.notifyDataSetChanged();
        }

        // 取消订单 删除订单
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read when the button is tapped. States "05", "03", "11" and "06"
                // ask to confirm deletion with code 103, which mHandler turns into deleteOrder;
                // state "01" asks to confirm cancellation with code 102, which becomes
                // cancelOrder. Any other state does nothing.
                if ("05".equals(resultBean.getState())
                        || "03".equals(resultBean.getState())
                        || "11".equals(resultBean.getState())
                        || "06".equals(resultBean.getState())) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 103, "", "确定删除订单？");
                } else if ("01".equals(resultBean.getState())) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "确定取消订单？");
                }
            }
        });

        // 去付款 确认收货
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying applies only in state "01". If CouponControl reports the consume cards as
                // an unmixed-pay order, it handles the order itself; otherwise the payment screen
                // is opened.
                if ("01".equals(resultBean.getState())) {
                    if (control.isUnMixPayOrder(resultBean.getConsumeCardList())) {
                        control.unMixToast(instance, resultBean.getSn_order_id(), "08");
                    } else {
                        Intent intent = new Intent(context, PaySuningAc.class);
                        // The total is read from the displayed amount-due text, so the extra
                        // includes the leading "¥" and the formatting done by getFloatDotStr.
                        intent.putExtra("totalPrice", tvRealPay.getText().toString().trim());
                        intent.putExtra("orderType", "08");
                        intent.putExtra("orderCode", resultBean.getSn_order_id());
                        intent.putExtra("type", "order");
                        intent.putExtra("cardIdList", control.selectedCardIdList(resultBean.getConsumeCardList(), resultBean.getDiscountCardList()));
                        // Maps the payment id to a pay type: "01" gives 0, "04" gives 3, and any
                        // other id falls back to 0.
                        intent.putExtra("payType", resultBean.getPayment_id().equals("01") == true ? 0 : resultBean.getPayment_id().equals("04") == true ? 3 : 0);
                        startActivity(intent);
                    }
                } else if ("02".equals(resultBean.getState())) {
                    // In state "02", this button instead asks to confirm receipt and hands the
                    // dialog the code 104.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 104, "", "是否确认收货？");
                }
            }
        });

        // 商品评价
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole order entity under "entity" so the review screen has every item.
                Intent intent = new Intent(context, SuningShopCommitActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("entity", resultBean);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the order id as "orderId". The progress dialog shown before the request is hidden in
     * both callbacks, and a completed call closes this screen whatever its flag or result.
     */
    private void cancelOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", resultBean.getSn_order_id());

        showProgressDialog();
        UserManager.getInstance().cancelOrderSN(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int flag, StringResult result) {
                dialogToast("操作成功");
                hideProgressDialog();
                finish();
            }

            @Override
            public void error(String ex) {
                hideProgressDialog();
                dialogToast(ex);
            }
        });
    }

    /**
     * Same flow as cancelOrder but through the delete request; on completion the screen is
     * finished before the progress dialog is hidden.
     */
    private void deleteOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", resultBean.getSn_order_id());

        showProgressDialog();
        UserManager.getInstance().deleteOrderSN(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int flag, StringResult result) {
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String ex) {
                hideProgressDialog();
                dialogToast(ex);
            }
        });
    }

    @Override
    public void onSeckillClick(int position, String type) {
        switch (type) {
            case "wuliu":// 物流
                Intent intent = new Intent(context, SuningLogisticsAc.class);
                intent.putExtra("orderId", resultBean.getSn_order_id());
                intent.putExtra("orderItemId", resultBean.getOrderItemMapList().get(position).getOdreritemid());
                intent.putExtra("url", resultBean.getOrderItemMapList().get(position).getImage());
                startActivity(intent);
                break;
            case "fapiao":// 发票
                Intent fpIntent = new Intent(context, SuningFPListAc.class);
                fpIntent.putExtra("orderId", resultBean.getSn_order_id());
                fpIntent.putExtra("orderItemId", resultBean.getOrderItemMapList().get(position).getOdreritemid());
                startActivity(fpIntent);
                break;
        }
    }

    /**
     * Receives the confirmation codes from the dialogs: 102 runs cancelOrder and 103 runs
     * deleteOrder. Other codes fall through, and false is returned for every message.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    cancelOrder();
                    break;
                case 103:
                    deleteOrder();
                    break;
            }
            return false;
        }
    });

}
