/*
 * Confirms a restaurant reservation and lets the user pick a payment method, coupons and consume
 * cards before the order is submitted. onCreate binds the views, then initData requests per-type
 * discounted prices. When they arrive, getPayType fetches the payment types the merchant offers,
 * shows their rows, picks a default and calls setPrice, which writes the total from
 * listCouponPrice, payTypeEntities, ttoleYf and, for Yun card, yunServiceCharge. Each resume
 * refreshes the wallet and Yun card balances and the Yun card bind state that gates choosing that
 * row. Submitting goes through a confirm dialog and message 105 on mHandler, which sends a plain
 * order or a voucher order depending on whether any coupon or consume card is selected.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PredeterminedAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.BindCardEntity;
import com.bm.entity.DzputEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.DESUtil;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//确定预定订单
public class PredeterminedAc extends BaseActivity implements View.OnClickListener, BottomDialog.OnSelectPaymentVoucherListener {
    private Context context;
    private TextView tvQbYh;
    private TextView tvWxYh;
    private TextView tvZfbYh;
    private TextView tvQbTime;
    private TextView tvWxTime;
    private TextView tvZfbTime;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvNum;
    /**
     * Reservation details from the launching screen. Both order requests send its fields, while
     * the labels in initData are filled from separate intent extras.
     */
    private DzputEntity dzputEntity;
    private TextView tv_sumMoney;
    private ListView lv_content;
    /**
     * Dishes from the "shopList" extra. The adapter shows them, and when the list is non-empty
     * getCouponPrice sends them as JSON.
     */
    List<TakeOutEntity.DishesBean> jsonlist = new ArrayList<>();
    private PredeterminedAcAdapter adapter = null;
    private TextView qujs;
    private ImageView img_qb;
    private LinearLayout ll_qb;
    private LinearLayout llWx;
    private LinearLayout llZfb;
    private ImageView imgWx;
    private ImageView imgZfb;
    private ImageView imgYun;
    private LinearLayout llYun;
    private String restaurantId;
    private TextView tvConsume;
    private TextView tvCoupon;
    private CouponControl control;
    private View v_1;
    private View v_2;
    private View v_3;
    private LinearLayout llPayment;
    private TextView tvYunBalance;
    private TextView tvYe;
    /**
     * "1" lets the Yun row be chosen. Each getYunBalance response sets it, and it becomes null if
     * a response carries none.
     */
    private String isBind = "";
    /**
     * Text shown in the prompt when the Yun row is tapped without isBind "1". It is "" until the
     * first Yun balance response.
     */
    private String yunMessage = "";
    private String yunBalance = "0";
    /**
     * Service fee rate as a percent string. It is "0" until getServiceCharge answers, so a Yun
     * card price computed before then is multiplied by 1.
     */
    private String yunServiceCharge = "0";
    private TextView tvYunTime;
    private TextView tvYunYh;
    private TextView tvServiceCharge;
    /**
     * Label of the chosen method, taken from paymentNameArray. initView marks the wallet image
     * selected without going through switchTvsPayTo, so this is still empty until a payment
     * response or a tap.
     */
    private String paymentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_predetermined);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("确定预定");
        // Read once here and used later only by the two order requests.
        dzputEntity = (DzputEntity) getIntent().getSerializableExtra("dzputEntity");
        initView();
    }

    /**
     * Discount label next to the total. setPrice makes it visible only when the chosen type's
     * couponOrderAmount is non-zero.
     */
    private TextView tv_yh_mo;

    private void initView() {
        tvYe = (TextView) findBy(R.id.tv_ye);
        tvQbYh = (TextView) findBy(R.id.tv_qb_yh);
        tvWxYh = (TextView) findBy(R.id.tv_wx_yh);
        tvZfbYh = (TextView) findBy(R.id.tv_zfb_yh);
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
        tvQbTime = (TextView) findBy(R.id.tv_qb_time);
        tvWxTime = (TextView) findBy(R.id.tv_wx_time);
        tvZfbTime = (TextView) findBy(R.id.tv_zfb_time);
        tvName = (TextView) findBy(R.id.tv_name);
        tvDate = (TextView) findBy(R.id.tv_date);
        tvNum = (TextView) findBy(R.id.tv_num);
        tv_sumMoney = (TextView) findBy(R.id.totalPrice);
        lv_content = (ListView) findBy(R.id.lv_content);
        qujs = (TextView) findBy(R.id.qujs);
        qujs.setText("提交订单");
        v_1 = findBy(R.id.v_1);
        v_2 = findBy(R.id.v_2);
        v_3 = findBy(R.id.v_3);
        img_qb = (ImageView) findBy(R.id.img_qb);
        ll_qb = (LinearLayout) findBy(R.id.ll_qb);
        llWx = (LinearLayout) findBy(R.id.ll_wx);
        imgWx = (ImageView) findBy(R.id.img_wx);
        llZfb = (LinearLayout) findBy(R.id.ll_zfb);
        imgZfb = (ImageView) findBy(R.id.img_zfb);
        llYun = (LinearLayout) findBy(R.id.ll_yun);
        imgYun = (ImageView) findBy(R.id.img_yun);
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        tvServiceCharge = (TextView) findBy(R.id.tv_service_charge);
        tvYunTime = (TextView) findBy(R.id.tv_yun_time);
        tvYunYh = (TextView) findBy(R.id.tv_yun_yh);
        tvConsume = (TextView) findBy(R.id.tv_3);
        tvCoupon = (TextView) findBy(R.id.tv_4);
        llPayment = (LinearLayout) findBy(R.id.ll_payment);
        findBy(R.id.vi).setVisibility(View.GONE);
        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        ll_qb.setOnClickListener(this);
        llYun.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvConsume.setOnClickListener(this);
        // The image slots run Alipay, WeChat, wallet, Yun, which is not the payindex order (wallet
        // 0, WeChat 1, Alipay 2, Yun 3). switchTvsPayTo takes the slot index, so getPayType
        // converts the first three with 2 - payindex.
        tab_tvs_pay[0] = imgZfb;
        tab_tvs_pay[1] = imgWx;
        tab_tvs_pay[2] = img_qb;
        tab_tvs_pay[3] = imgYun;
        // Wallet looks selected from the start, matching the default payMent "03" and payindex 0,
        // before any payment types are known.
        img_qb.setSelected(true);
        qujs.setOnClickListener(this);
        initData();
    }

    private void initData() {
        tvName.setText(getIntent().getStringExtra("contactName"));
        // The date label joins reserveDate and reserveTime with one space, and the diner count is
        // followed by 人.
        tvDate.setText(getIntent().getStringExtra("reserveDate") + " " + getIntent().getStringExtra("reserveTime"));
        tvNum.setText(getIntent().getStringExtra("dinersNum") + "人");
        // The passed total string is shown until setPrice overwrites it with a "¥" value once
        // payment types arrive.
        tv_sumMoney.setText(getIntent().getStringExtra("totlePrice"));
        jsonlist = (List<TakeOutEntity.DishesBean>) getIntent().getSerializableExtra("shopList");
        restaurantId = getIntent().getStringExtra("restaurantId");
        adapter = new PredeterminedAcAdapter(context, jsonlist);
        lv_content.setAdapter(adapter);
        // This one control instance is later read for the dialog lists, the selections, the
        // voucher reset and the voucher order amount, so it must exist before any click is
        // handled.
        control = new CouponControl();
        control.getEnableCouponList(this, restaurantId, tvConsume, tvCoupon);
        // getCouponPrice fills listCouponPrice, which setPrice reads; getPayType is asked when it is here.
        getCouponPrice();
    }

    @Override
    public void onClick(View v) {
        // A fresh dialog is built on every click, whichever view was tapped. Only the two voucher
        // labels show it, and its result comes back through selected().
        BottomDialog dialog = new BottomDialog(this);
        dialog.setOnSelectPaymentVoucherListener(this);
        dialog.setCanceledOnTouchOutside(false);
        switch (v.getId()) {
            case R.id.ll_qb://钱包
                // Clearing isFirst makes later getPayType responses keep this choice and only
                // reprice it.
                isFirst = false;
                switchTvsPayTo(2);
                payindex = 0;
                payMent = "03";
                setPrice("03");
                // The wallet and Yun rows call control.paymentVoucherReset(); the WeChat and
                // Alipay rows do not.
                control.paymentVoucherReset();
                break;
            case R.id.ll_wx://微信
                isFirst = false;
                switchTvsPayTo(1);
                payindex = 1;
                payMent = "02";
                setPrice("02");
                break;
            case R.id.ll_zfb://支付宝
                isFirst = false;
                switchTvsPayTo(0);
                payindex = 2;
                payMent = "01";
                setPrice("01");
                break;
            case R.id.ll_yun://云卡通
                isFirst = false;
                // Before the first Yun balance response isBind is "", so the tap ends in the
                // prompt branch.
                if (isBind != null && isBind.equals("1")) {
                    // The fee rate arrives asynchronously, and its callback runs setPrice("04") while Yun card is chosen.
                    // That is why setPrice is not called directly here.
                    getServiceCharge();
                    switchTvsPayTo(3);
                    payindex = 3;
                    payMent = "04";
                    control.paymentVoucherReset();
                } else {
                    // Returning keeps the earlier choice and its price, but isFirst has already
                    // been cleared.
                    new ToastDialog(this, "提示", yunMessage).show();
                    return;
                }
                break;
            case R.id.qujs://提交
                // mHandler and the code 105 are handed to the dialog; the handler's 105 case is
                // where the order is placed.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
            case R.id.tv_3:
                // The consume-card list is shown as type 2. Unlike the coupon case, no purchase
                // condition is set.
                dialog.setType(2);
                dialog.setList(control.consumeList);
                dialog.show();
                break;
            case R.id.tv_4:
                dialog.setType(1);
                dialog.setList(control.couponList);
                // The coupon condition is checked against the current payable amount, including
                // any Yun card fee. An unset sumMoney leaves only ttoleYf.
                dialog.setCondition(control.getCurrentPrice(yunServiceCharge, getBaseMoney()));
                dialog.show();
                break;
        }
    }

    /**
     * Writes the payable total for one payment type. It looks up that type in payTypeEntities,
     * takes the discounted amount from listCouponPrice and adds ttoleYf. For "04" it also adds the
     * fee as a percent, e.g. sumMoney "100", ttoleYf 0 and rate "2" give 100 × 1.02 = 102. If the
     * type is not in payTypeEntities, price stays 0, the total is written from 0, and sumMoney
     * keeps its earlier value.
     */
    private void setPrice(String payType) {
        float price = 0f;
        // Ends as the index of the last matching entry, or -1 when the type is not offered.
        int i1 = -1;
        for (int i = 0; i < payTypeEntities.size(); i++) {
            if (payType.equals(payTypeEntities.get(i).couponPaymentType)) {
                // This assigns the field sumMoney, which the coupon dialog, selected() and the
                // voucher order all read through getBaseMoney.
                sumMoney = checkTypeCouponPrice(payType).split(",")[0];
                // When listCouponPrice has no entry for the type, "".split(",") gives [""], so
                // sumMoney is "" and only ttoleYf is charged.
                if (TextUtils.isEmpty(sumMoney)) {
                    price = ttoleYf;
                } else {
                    if (payType.equals("04")) {
                        price = (Float.valueOf(sumMoney) + ttoleYf) * (Float.valueOf(yunServiceCharge) / 100 + 1);
                    } else {
                        // Any type other than "04" hides the fee label, so switching away from Yun
                        // card removes it.
                        tvServiceCharge.setVisibility(View.GONE);
                        price = Float.valueOf(sumMoney) + ttoleYf;
                    }
                }
                i1 = i;
            }
        }
        if (i1 >= 0) {
            // A zero amount or no match hides the label with INVISIBLE, so its space in the layout
            // is kept.
            if (0f != Float.valueOf(payTypeEntities.get(i1).couponOrderAmount)) {
                tv_yh_mo.setVisibility(View.VISIBLE);
            } else {
                tv_yh_mo.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_yh_mo.setVisibility(View.INVISIBLE);
        }
        // The second field of checkTypeCouponPrice is the discount amount. Without an entry for
        // payType in listCouponPrice the text is left as it is.
        String[] couponPrice = checkTypeCouponPrice(payType).split(",");
        if (couponPrice.length > 1) {
            // Example: "80.00,20.00" gives couponPrice[1] = "20.00", which is shown as the saved
            // amount.
            tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(getNullDataInt("" + Float.valueOf(couponPrice[1]))) + ")");
        }
        tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + price));

    }

    /**
     * Returns "payOrderAmount,couponOrderAmount" for the entry of listCouponPrice whose type
     * equals s. Later matches overwrite earlier ones, so the last one wins. It returns "" when the
     * list is empty or has no such type.
     */
    private String checkTypeCouponPrice(String s) {
        String sumMoney = "";
        for (int i = 0; i < listCouponPrice.size(); i++) {
            if (listCouponPrice.get(i).couponPaymentType.equals(s)) {
                sumMoney = listCouponPrice.get(i).payOrderAmount + "," + listCouponPrice.get(i).couponOrderAmount;
            }
        }
        return sumMoney;
    }

    /**
     * All four slots are filled in initView before switchTvsPayTo can run.
     */
    private ImageView[] tab_tvs_pay = new ImageView[4];
    /**
     * Indexed by slot like tab_tvs_pay, so slot 2 gives the wallet name.
     */
    private String[] paymentNameArray = {"支付宝支付", "微信支付", "钱包支付", "云卡通支付"};
    /**
     * Sent to the result screen and to control.selected. The values are 0 wallet, 1 WeChat, 2
     * Alipay and 3 Yun, matching payMent "03", "02", "01" and "04".
     */
    private int payindex = 0;
    /**
     * On message 105, the plain order goes out when both selected lists are empty. Otherwise the
     * voucher order goes out, carrying the card list and the computed money.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    //下订单
                    if (control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0) {
                        orderReservation();
                    } else {
                        orderReservationWithVoucher();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Selects the image at index, clears the other three, and takes paymentName from the same
     * slot, e.g. index 1 selects WeChat. It leaves payMent and payindex alone, so callers set
     * those themselves.
     */
    private void switchTvsPayTo(int index) {
        for (int i = 0; i < tab_tvs_pay.length; i++) {
            tab_tvs_pay[i].setSelected(index == i);
        }
        paymentName = paymentNameArray[index];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the reservation with plain values plus the current payMent and paymentName. On a
     * response with data it stores the order on the user, closes this screen and opens
     * PayResultAc. A response without data only hides the progress dialog.
     */
    private void orderReservation() {
        showProgressDialog();
        HashMap requestBody = new HashMap<>();
        requestBody.put("userId", App.getInstance().getUser_2().userId);
        requestBody.put("payMent", payMent + "");
        requestBody.put("userName", App.getInstance().getUser_2().userName);
        requestBody.put("restaurantId", dzputEntity.restaurantId);
        requestBody.put("restaurantName", dzputEntity.restaurantName);
        requestBody.put("contactName", dzputEntity.contactName);
        requestBody.put("contactMobile", dzputEntity.contactMobile);
        requestBody.put("contactSex", dzputEntity.contactSex);
        requestBody.put("dinersNum", dzputEntity.dinersNum);
        requestBody.put("reserveDate", dzputEntity.reserveDate);
        requestBody.put("reserveTime", dzputEntity.reserveTime);
        requestBody.put("orderFlg", dzputEntity.orderFlg);
        requestBody.put("orderNote", dzputEntity.orderNote);
        // Only switchTvsPayTo sets paymentName, for a tapped row or the default chosen by getPayType.
        requestBody.put("paymentName", paymentName);
        UserManager.getInstance().orderReservation(context, requestBody, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int i, CommonResult<OrderMessageEntity> stringCommonResult) {
                // Only a response carrying data moves on; otherwise the user stays on this screen.
                if (stringCommonResult.data != null) {
                    User user = App.getInstance().getUser_2();
                    user.orderMessageEntity = stringCommonResult.data;
                    App.getInstance().setUser(user);
                    finish();
                    Intent intent = new Intent(context, PayResultAc.class);
                    // The total passed on is the label text as shown, including its "¥" sign.
                    intent.putExtra("totlePrice", tv_sumMoney.getText().toString());
                    intent.putExtra("orderType", "01");
                    intent.putExtra("payType", payindex);
                    intent.putExtra("orderCode", stringCommonResult.data.orderCode);
                    startActivity(intent);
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
     * Sends the same fields, each passed through DESUtil.parameter2Des, plus flag "1", the amount
     * from control.getPayMoney and the selected card ids. Unlike orderReservation it does not
     * finish this screen. When control.hasUnMixConsume() is true the control's unMixToast gets the
     * order id; otherwise PayResultAc opens with the card id list.
     */
    private void orderReservationWithVoucher() {
        showProgressDialog();
        HashMap requestBody = new HashMap<>();
        requestBody.put("userId", DESUtil.parameter2Des(App.getInstance().getUser_2().userId));
        requestBody.put("payMent", DESUtil.parameter2Des(payMent + ""));
        requestBody.put("userName", DESUtil.parameter2Des(App.getInstance().getUser_2().userName));
        requestBody.put("restaurantId", DESUtil.parameter2Des(dzputEntity.restaurantId));
        requestBody.put("restaurantName", DESUtil.parameter2Des(dzputEntity.restaurantName));
        requestBody.put("contactName", DESUtil.parameter2Des(dzputEntity.contactName));
        requestBody.put("contactMobile", DESUtil.parameter2Des(dzputEntity.contactMobile));
        requestBody.put("contactSex", DESUtil.parameter2Des(dzputEntity.contactSex));
        requestBody.put("dinersNum", DESUtil.parameter2Des(dzputEntity.dinersNum));
        requestBody.put("reserveDate", DESUtil.parameter2Des(dzputEntity.reserveDate));
        requestBody.put("reserveTime", DESUtil.parameter2Des(dzputEntity.reserveTime));
        requestBody.put("orderFlg", DESUtil.parameter2Des(dzputEntity.orderFlg));
        requestBody.put("orderNote", DESUtil.parameter2Des(dzputEntity.orderNote));
        requestBody.put("paymentName", DESUtil.parameter2Des(paymentName));
        // flag, money and cardPayList are the only entries not passed through parameter2Des.
        requestBody.put("flag", "1");
        // The money uses the same fee rate and base amount as the coupon dialog and selected(), so
        // it matches the total the control wrote.
        requestBody.put("money", Util.getFloatDotStr(control.getPayMoney(yunServiceCharge, getBaseMoney()) + ""));
        requestBody.put("cardPayList", control.selectedCardIdList());
        UserManager.getInstance().consumeOrderSubmit(context, requestBody, new ServiceCallback<CommonResult<BindCardEntity>>() {
            @Override
            public void done(int i, CommonResult<BindCardEntity> stringCommonResult) {
                if (stringCommonResult.data != null) {
                    if (control.hasUnMixConsume()) {
                        control.unMixToast(PredeterminedAc.this, stringCommonResult.data.getOrderId(), "01");
                    } else {
                        Intent intent = new Intent(context, PayResultAc.class);
                        intent.putExtra("totlePrice", tv_sumMoney.getText().toString());
                        intent.putExtra("orderType", "01");
                        intent.putExtra("payType", payindex);
                        intent.putExtra("orderCode", stringCommonResult.data.getOrderId());
                        intent.putExtra("cardIdList", control.selectedCardIdList());
                        startActivity(intent);
                    }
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
     * Stays true until the user taps a payment row. While true, getPayType chooses the default
     * method.
     */
    private boolean isFirst = true;
    /**
     * Type code sent with the order and compared in setPrice: "01" Alipay, "02" WeChat, "03"
     * wallet, "04" Yun card, as set in onClick. It starts as wallet.
     */
    private String payMent = "03";

    /**
     * Asks which payment types the merchant offers for goodAmount. A non-empty response replaces
     * payTypeEntities and shows the row and any time-limited discount text for each offered type.
     * It then sets ttoleYf from TTole and prices the chosen type. A null or empty list changes
     * nothing except hiding the progress dialog.
     */
    private void getPayType(String restaurantId, String goodAmount, String flag, float TTole) {
        showProgressDialog();
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("merchantId", restaurantId);
        requestBody.put("goodAmount", goodAmount);
        requestBody.put("flag", flag);
        UserManager.getInstance().getPayType(context, requestBody, new ServiceCallback<CommonListResult<PayTypeEntity>>() {
            @Override
            public void done(int i, CommonListResult<PayTypeEntity> stringCommonResult) {
                if (stringCommonResult.data != null && stringCommonResult.data.size() > 0) {
                    payTypeEntities.clear();
                    payTypeEntities.addAll(stringCommonResult.data);
                    for (int k = 0; k < stringCommonResult.data.size(); k++) {
                        if ("04".equals(stringCommonResult.data.get(k).couponPaymentType)) {
                            llYun.setVisibility(View.VISIBLE);
                            v_3.setVisibility(View.VISIBLE);
                            //是否有优惠
                            if (("01".equals(stringCommonResult.data.get(k).couponState)) && ("02".equals(stringCommonResult.data.get(k).isEnd)) && ("1".equals(stringCommonResult.data.get(k).isPayFlg))) {
                                // Both ends are parsed with Long.valueOf, formatted as yyyy.MM.dd
                                // and joined by a dash.
                                tvYunTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponEndDate), "yyyy.MM.dd"));
                                tvYunYh.setText("限时" + getNullData(stringCommonResult.data.get(k).couponDiscount) + "折优惠");
                            }
                        }
                        if ("03".equals(stringCommonResult.data.get(k).couponPaymentType)) {
                            ll_qb.setVisibility(View.VISIBLE);
                            v_1.setVisibility(View.VISIBLE);
                            //是否有优惠

                            if (("01".equals(stringCommonResult.data.get(k).couponState)) && ("02".equals(stringCommonResult.data.get(k).isEnd)) && ("1".equals(stringCommonResult.data.get(k).isPayFlg))) {
                                tvQbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponEndDate), "yyyy.MM.dd"));
                                tvQbYh.setText("限时" + getNullData(stringCommonResult.data.get(k).couponDiscount) + "折优惠");
                            }
                        }
                        if ("02".equals(stringCommonResult.data.get(k).couponPaymentType)) {
                            llWx.setVisibility(View.VISIBLE);
                            v_2.setVisibility(View.VISIBLE);
                            //是否有优惠
                            if (("01".equals(stringCommonResult.data.get(k).couponState)) && ("02".equals(stringCommonResult.data.get(k).isEnd)) && ("1".equals(stringCommonResult.data.get(k).isPayFlg))) {
                                tvWxTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponEndDate), "yyyy.MM.dd"));
                                tvWxYh.setText("限时" + getNullData(stringCommonResult.data.get(k).couponDiscount) + "折优惠");
                            }
                        }
                        if ("01".equals(stringCommonResult.data.get(k).couponPaymentType)) {
                            llZfb.setVisibility(View.VISIBLE);
                            //是否有优惠
                            if (("01".equals(stringCommonResult.data.get(k).couponState)) && ("02".equals(stringCommonResult.data.get(k).isEnd)) && ("1".equals(stringCommonResult.data.get(k).isPayFlg))) {
                                tvZfbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(stringCommonResult.data.get(k).couponEndDate), "yyyy.MM.dd"));
                                tvZfbYh.setText("限时" + getNullData(stringCommonResult.data.get(k).couponDiscount) + "折优惠");
                            }
                        }
                        // This block sits inside the loop over entries, so it runs once per entry
                        // and calls setPrice that many times. Each pass reads the whole list, so
                        // every pass picks the same default.
                        ttoleYf = TTole;
                        // With one offered type the default is that type. Slots come from 2 -
                        // payindex, e.g. wallet 0 goes to slot 2 and Alipay 2 to slot 0, while Yun
                        // 3 keeps slot 3.
                        if (stringCommonResult.data.size() == 1) {
                            if (isFirst) {
                                if ("04".equals(stringCommonResult.data.get(0).couponPaymentType)) {
                                    payindex = 3;
                                    payMent = "04";
                                } else if ("03".equals(stringCommonResult.data.get(0).couponPaymentType)) {
                                    payindex = 0;
                                    payMent = "03";
                                } else if ("02".equals(stringCommonResult.data.get(0).couponPaymentType)) {
                                    payindex = 1;
                                    payMent = "02";
                                } else if ("01".equals(stringCommonResult.data.get(0).couponPaymentType)) {
                                    payindex = 2;
                                    payMent = "01";
                                }
                                switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
                                setPrice(payMent);
                            } else {
                                // After a user choice only the price is redone, for the payMent
                                // already set.
                                setPrice(payMent);
                            }
                        }
                        // With two types the default is the first one offered in the order Yun,
                        // wallet, WeChat, Alipay.
                        if (stringCommonResult.data.size() == 2) {
                            if (isFirst) {
                                if ("04".equals(stringCommonResult.data.get(0).couponPaymentType) || "04".equals(stringCommonResult.data.get(1).couponPaymentType)) {
                                    payindex = 3;
                                    payMent = "04";
                                } else if ("03".equals(stringCommonResult.data.get(0).couponPaymentType) || "03".equals(stringCommonResult.data.get(1).couponPaymentType)) {
                                    payindex = 0;
                                    payMent = "03";
                                } else if ("02".equals(stringCommonResult.data.get(0).couponPaymentType) || "02".equals(stringCommonResult.data.get(1).couponPaymentType)) {
                                    payindex = 1;
                                    payMent = "02";
                                } else if ("01".equals(stringCommonResult.data.get(0).couponPaymentType) || "01".equals(stringCommonResult.data.get(1).couponPaymentType)) {
                                    payindex = 2;
                                    payMent = "01";
                                }
                                switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
                                setPrice(payMent);
                            } else {
                                setPrice(payMent);
                            }
                        }
                        if (stringCommonResult.data.size() == 3) {
                            if (isFirst) {
                                if ("04".equals(stringCommonResult.data.get(0).couponPaymentType) || "04".equals(stringCommonResult.data.get(1).couponPaymentType) || "04".equals(stringCommonResult.data.get(2).couponPaymentType)) {
                                    payindex = 3;
                                    payMent = "04";
                                } else if ("03".equals(stringCommonResult.data.get(0).couponPaymentType) || "03".equals(stringCommonResult.data.get(1).couponPaymentType) || "03".equals(stringCommonResult.data.get(2).couponPaymentType)) {
                                    payindex = 0;
                                    payMent = "03";
                                } else if ("02".equals(stringCommonResult.data.get(0).couponPaymentType) || "02".equals(stringCommonResult.data.get(1).couponPaymentType) || "02".equals(stringCommonResult.data.get(2).couponPaymentType)) {
                                    payindex = 1;
                                    payMent = "02";
                                } else if ("01".equals(stringCommonResult.data.get(0).couponPaymentType) || "01".equals(stringCommonResult.data.get(1).couponPaymentType) || "03".equals(stringCommonResult.data.get(2).couponPaymentType)) {
                                    payindex = 2;
                                    payMent = "01";
                                }
                                switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
                                setPrice(payMent);
                            } else {
                                setPrice(payMent);
                            }
                        }
                        // With four types offered the default is wallet, not Yun card.
                        if (stringCommonResult.data.size() == 4) {
                            if (isFirst) {
                                payindex = 0;
                                payMent = "03";
                                switchTvsPayTo(2);
                                setPrice(payMent);
                            } else {
                                setPrice(payMent);
                            }
                        }
                    }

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
     * Extra amount added to every computed price. It comes from getPayType's TTole, which
     * getCouponPrice passes as 0.
     */
    float ttoleYf = 0;
    /**
     * Payment types from the last non-empty getPayType response. setPrice only prices the types
     * found here.
     */
    ArrayList<PayTypeEntity> payTypeEntities = new ArrayList<>();

    /**
     * Fires the wallet and Yun card balance requests one after the other without waiting, and only
     * the wallet request shows and hides the progress dialog. An empty wallet balance is shown as
     * ¥0.00 and stored on the user as "0.00".
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, requestBody, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int i, CommonResult<OrderMessageEntity> stringCommonResult) {
                if (stringCommonResult.data != null) {
                    if (TextUtils.isEmpty(stringCommonResult.data.WalletBalance)) {
                        tvYe.setText("¥0.00");
                    } else {
                        tvYe.setText("¥" + stringCommonResult.data.WalletBalance);
                    }
                    if (TextUtils.isEmpty(stringCommonResult.data.WalletBalance)) {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = "0.00";
                        App.getInstance().setUser(user);
                    } else {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = stringCommonResult.data.WalletBalance;
                        App.getInstance().setUser(user);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // For isBind "0" the callback stops before the balance. An empty balance shows ¥0.00 and
        // leaves yunBalance at its earlier value.
        UserManager.getInstance().getYunBalance(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> yunBindEntityCommonResult) {
                if (yunBindEntityCommonResult.data != null) {
                    // Assigned even when null, and a null here makes the Yun row take the prompt
                    // branch.
                    isBind = yunBindEntityCommonResult.data.getIsBind();
                    if (yunBindEntityCommonResult.data.getIsBind() != null) {
                        yunMessage = yunBindEntityCommonResult.data.getMessage();
                        if (yunBindEntityCommonResult.data.getIsBind().equals("0")) {
                            return;
                        }
                        if (TextUtils.isEmpty(yunBindEntityCommonResult.data.getBalance())) {
                            tvYunBalance.setText("¥0.00");
                        } else {
                            tvYunBalance.setText("¥" + yunBindEntityCommonResult.data.getBalance());
                            yunBalance = yunBindEntityCommonResult.data.getBalance();
                        }
                    }
                }
            }

            @Override
            public void error(String s) {
                new ToastDialog(PredeterminedAc.this, "提示", s).show();
            }
        });
    }

    /**
     * Discounted amounts per payment type from getCouponPrice, read through checkTypeCouponPrice.
     */
    List<TakeOutEntity> listCouponPrice = new ArrayList<>(); //优惠价格

    /**
     * Sends the dishes as JSON (left out when the list is empty) with flag "01". On error it shows
     * the message and never requests payment types, so payTypeEntities stays empty and no default
     * is chosen.
     */
    private void getCouponPrice() {
        HashMap<String, String> map = new HashMap<>();
        if (jsonlist.size() > 0) {
            map.put("strJson", new Gson().toJson(jsonlist));
        }
        map.put("flag", "01");
        UserManager.getInstance().getCouponPrice(context, map, new ServiceCallback<CommonListResult<TakeOutEntity>>() {
            @Override
            public void done(int i, CommonListResult<TakeOutEntity> takeOutActivityEntityCommonResult) {
                // A response with no entries keeps the earlier prices, but getPayType is still
                // requested.
                if (takeOutActivityEntityCommonResult.data.size() > 0) {
                    listCouponPrice.clear();
                    listCouponPrice.addAll(takeOutActivityEntityCommonResult.data);
                }
                // The total is sent without its currency sign, and both the half-width "¥" and the
                // full-width "￥" are stripped. The final 0 becomes ttoleYf, the extra amount added to
                // every price. Asked once listCouponPrice is here, which setPrice reads.
                getPayType(restaurantId, getIntent().getStringExtra("totlePrice").replace("¥", "").replace("￥", ""), "01", 0);
            }

            @Override
            public void error(String s) {
                dialogToast(s);
            }
        });

    }

    @Override
    protected void onResume() {
        // Runs on the first show and on every return, so a card bound on another screen is seen
        // when the user comes back.
        super.onResume();
        getWalletBalance();
    }

    /**
     * Fetches the Yun card service fee rate, stores it and writes the fee label. The stored string
     * is read as a float in setPrice and passed to the control.
     */
    private void getServiceCharge() {
        HashMap<String, String> map = new HashMap<>();

        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> yunBindEntityCommonResult) {
                if (yunBindEntityCommonResult.data != null) {
                    // Example: rate "0.5" gives the label "( 收取0.5%的服务费 )", and a later
                    // setPrice("04") multiplies by 1.005.
                    yunServiceCharge = yunBindEntityCommonResult.data.getServiceFeeRate();
                    tvServiceCharge.setText("( 收取" + yunBindEntityCommonResult.data.getServiceFeeRate() + "%的服务费 )");
                    // The fee label is shown only while Yun card is chosen and for a rate above
                    // zero. setPrice hides it again for any type other than "04".
                    if ("04".equals(payMent) && Float.valueOf(yunBindEntityCommonResult.data.getServiceFeeRate()) > 0) {
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    }
                    // payMent may have changed while the request ran. Repricing only when it is
                    // still "04" keeps this response from overwriting another type's total.
                    if ("04".equals(payMent)) {
                        setPrice("04");
                    }
                }
            }

            @Override
            public void error(String s) {
                new ToastDialog(PredeterminedAc.this, "提示", s).show();
            }
        });
    }

    @Override
    public void selected() {
        control.selected(tv_sumMoney, yunServiceCharge, getBaseMoney(), payindex);
        if (control.hasUnMixConsume()) {
            llPayment.setVisibility(View.GONE);
        } else {
            llPayment.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Discounted amount of the last priced type, as a string. It is null until setPrice matches a
     * type.
     */
    private String sumMoney;

    /**
     * Amount before the Yun fee: sumMoney plus ttoleYf, or just ttoleYf when sumMoney is null or
     * empty. Example: "80" and 0 give 80.
     */
    private float getBaseMoney() {
        return TextUtils.isEmpty(sumMoney) ? ttoleYf : Float.valueOf(sumMoney) + ttoleYf;
    }
}
