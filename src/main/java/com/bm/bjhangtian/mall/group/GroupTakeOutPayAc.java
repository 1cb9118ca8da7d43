/*
 * Runs the checkout screen for one group-buy item passed in the intent. The user picks a delivery
 * method, an address, a payment method and optional coupons or consume cards, then the screen
 * places the order and opens the payment result screen. Choosing a delivery method calls
 * setTotlePrice, which asks the server (getPayType) for a price per payment method. That response
 * fills payTypeEntities and picks a default method while isFirst holds, and setPrice adds the
 * delivery fee ttoleYf (and, for Yun card, the service rate) to the matching entry to get the
 * shown total. onResume reloads the wallet and Yun card balances that the checkout button checks.
 * Confirming checkout sends message 105 to mHandler, which submits a plain order or a DES-encoded
 * voucher order depending on whether CouponControl holds selections.
 */
package com.bm.bjhangtian.mall.group;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.GroupGoodsDetailEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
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
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the BottomDialog selection listener: each voucher dialog opened from onClick
 * reports back through selected().
 */
public class GroupTakeOutPayAc extends BaseActivity implements View.OnClickListener, BottomDialog.OnSelectPaymentVoucherListener {
    private EditText et_bz;
    private Context context;
    private ImageView ivImage;
    /**
     * Yun card bind flag from getYunBalance; only "1" lets the Yun row be chosen. It becomes null
     * when the server omits the flag.
     */
    private String isBind = "";
    /**
     * Server message shown in a ToastDialog when the Yun row is tapped while the card is not
     * bound.
     */
    private String yunMessage = "";
    /**
     * Yun card balance as a string; Yun checkout needs it to parse above 0. It stays "0" until a
     * non-empty balance arrives.
     */
    private String yunBalance = "0";
    /**
     * Service fee rate in percent from getServiceCharge, e.g. "0.6" adds 0.6% in setPrice; also
     * passed to CouponControl for voucher amounts.
     */
    private String yunServiceCharge = "0";
    private TextView tv10, tv11, tv7, tvAddress, tvAddressSh, tvCf, tvJs, tvKdps, tvName, tvPhone, tvQxz, tvSumMoney, tvWxYh, tvZfbYh, tvQbYh, tvWxTime, tvZfbTime, tvQbTime, tvYe, tvYunBalance, tvHj, tvYunTime, tvYunYh, tvServiceCharge, tv_yh_mo, tvConsume, tvCoupon;
    private ScrollView sv;
    private ImageView imgZfb, imgWx, imgKdps, imgShsm, imgQb, imgYun, imgZt;
    private LinearLayout llAdd, llShsm, llKdps, ll_shop1, llPayment, llZfb, llWx, llQb, llYun, llZt, root, llDz;
    private View v_1, v_2, v_3;
    /**
     * Display name of the chosen payment, taken from paymentNameArray by tab index in
     * switchTvsToPay and sent with the order; empty until a selection is made.
     */
    private String paymentName = "";
    private GroupGoodsDetailEntity groupGoodsDetailEntity;
    //根据下标来判断点击了哪种支付方式
    private ImageView[] tab_tvs_pay = new ImageView[4];
    //对应的支付方式名称
    private String[] paymentNameArray = {"支付宝支付", "微信支付", "钱包支付", "云卡通支付"};
    private String addressId = "";//地址ID
    private String type = "0";//0：未选择 01：到店自提 02：商户送货 03：快递
    private String price = "0";//配送费用
    /**
     * Total shown to the user, computed by setPrice from the matched server price plus delivery
     * fee and, for Yun card, the service rate.
     */
    private float totalPrice = 0;//总额
    /**
     * payOrderAmount of the matched pay-type entry, without delivery fee; CouponControl receives
     * it plus ttoleYf.
     */
    private String sumMoney = "0";//总额
    /**
     * Chosen payment in checkout order: 0 wallet ("03"), 1 WeChat ("02"), 2 Alipay ("01"), 3 Yun
     * card ("04"). This differs from the tab_tvs_pay index; getPayType maps between them with {2,
     * 1, 0, 3}.
     */
    private int payindex = 0;
    private CouponControl control;
    /**
     * 01：支付宝支付   02：微信支付     03：钱包支付        04：云卡通支付
     **/
    private String payMent = "03";
    /**
     * True until the user taps a payment row; while true each getPayType response picks a default
     * payment method, afterwards the user's payMent is only repriced.
     */
    private boolean isFirst = true;
    /**
     * Static handle to the running screen, set in onCreate and cleared in onDestroy; passed to
     * CouponControl.unMixToast after a voucher order.
     */
    public static GroupTakeOutPayAc instance = null;
    /**
     * Delivery fee of the last getPayType request as a float, added to payOrderAmount in setPrice
     * and to sumMoney for voucher amounts.
     */
    float ttoleYf = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_group_takeout_pay);
        this.context = this;
        this.instance = this;
        // The entity must be present: initView and initData read its fields without a null check.
        groupGoodsDetailEntity = (GroupGoodsDetailEntity) getIntent().getSerializableExtra("groupGoodsDetailEntity");
        setTitleName("支付");
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        // initView ends in initData, which starts the pay-type, voucher and address requests;
        // balances are loaded separately in onResume.
        initView();
    }

    private void initView() {
        ll_shop1 = (LinearLayout) findBy(R.id.ll_shop1);
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
        tvQbYh = (TextView) findBy(R.id.tv_qb_yh);
        tvWxYh = (TextView) findBy(R.id.tv_wx_yh);
        tvZfbYh = (TextView) findBy(R.id.tv_zfb_yh);
        tvQbTime = (TextView) findBy(R.id.tv_qb_time);
        tvWxTime = (TextView) findBy(R.id.tv_wx_time);
        tvZfbTime = (TextView) findBy(R.id.tv_zfb_time);
        v_1 = (View) findBy(R.id.v_1);
        v_2 = (View) findBy(R.id.v_2);
        v_3 = (View) findBy(R.id.v_3);
        sv = (ScrollView) findBy(R.id.sv);
        et_bz = (EditText) findBy(R.id.et_bz);
        root = (LinearLayout) findBy(R.id.root);
        llZt = (LinearLayout) findBy(R.id.ll_zt);
        imgZt = (ImageView) findBy(R.id.img_zt);
        tvAddress = (TextView) findBy(R.id.tv_address);
        llShsm = (LinearLayout) findBy(R.id.ll_shsm);
        imgShsm = (ImageView) findBy(R.id.img_shsm);
        tvCf = (TextView) findBy(R.id.tv_cf);
        llDz = (LinearLayout) findBy(R.id.ll_dz);
        llAdd = (LinearLayout) findBy(R.id.ll_add);
        tvName = (TextView) findBy(R.id.tv_name);
        tvPhone = (TextView) findBy(R.id.tv_phone);
        tvAddressSh = (TextView) findBy(R.id.tv_addressSh);
        tvQxz = (TextView) findBy(R.id.tv_qxz);
        ivImage = (ImageView) findBy(R.id.iv_image);
        tv7 = (TextView) findBy(R.id.tv_7);
        tv11 = (TextView) findBy(R.id.tv_11);
        tv10 = (TextView) findBy(R.id.tv_10);
        tvHj = (TextView) findBy(R.id.tv_hj);
        llQb = (LinearLayout) findBy(R.id.ll_qb);
        imgQb = (ImageView) findBy(R.id.img_qb);
        tvYe = (TextView) findBy(R.id.tv_ye);
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        llWx = (LinearLayout) findBy(R.id.ll_wx);
        imgWx = (ImageView) findBy(R.id.img_wx);
        llZfb = (LinearLayout) findBy(R.id.ll_zfb);
        imgZfb = (ImageView) findBy(R.id.img_zfb);
        tvSumMoney = (TextView) findBy(R.id.tv_sumMoney);
        tvJs = (TextView) findBy(R.id.tv_js);
        llKdps = (LinearLayout) findBy(R.id.ll_kdps);
        imgKdps = (ImageView) findBy(R.id.img_kdps);
        tvKdps = (TextView) findBy(R.id.tv_kdps);
        llYun = (LinearLayout) findBy(R.id.ll_yun);
        imgYun = (ImageView) findBy(R.id.img_yun);
        tvYunTime = (TextView) findBy(R.id.tv_yun_time);
        tvYunYh = (TextView) findBy(R.id.tv_yun_yh);
        tvServiceCharge = (TextView) findBy(R.id.tv_service_charge);
        tvConsume = (TextView) findBy(R.id.tv_3);
        tvCoupon = (TextView) findBy(R.id.tv_4);
        llPayment = (LinearLayout) findBy(R.id.ll_payment);
        // The array is filled so its indexes match paymentNameArray: 0 Alipay, 1 WeChat, 2 wallet,
        // 3 Yun card.
        tab_tvs_pay[0] = imgZfb;
        tab_tvs_pay[1] = imgWx;
        tab_tvs_pay[2] = imgQb;
        tab_tvs_pay[3] = imgYun;
        // Wallet is shown selected at start, matching payMent "03" and payindex 0 until getPayType
        // picks a default.
        imgQb.setSelected(true);
        tvQxz.setOnClickListener(this);
        llShsm.setOnClickListener(this);
        llKdps.setOnClickListener(this);
        llZt.setOnClickListener(this);
        tvJs.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        llQb.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        ll_shop1.setOnClickListener(this);
        llYun.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvConsume.setOnClickListener(this);

        // Runs after all views are bound because initData writes to them and selects the default
        // delivery method.
        initData();
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        Intent intent = null;
        // A new BottomDialog is built on every click, but only the coupon and consume-card
        // branches show it; choices come back through selected().
        final BottomDialog bottomDialog = new BottomDialog(this);
        bottomDialog.setOnSelectPaymentVoucherListener(this);
        bottomDialog.setCanceledOnTouchOutside(false);
        switch (v.getId()) {
            case R.id.ll_shop1:
                intent = new Intent(context, GroupShopDetialAc.class);
                intent.putExtra("id", groupGoodsDetailEntity.goodsId);
                context.startActivity(intent);
                break;
            case R.id.ll_add:
            case R.id.tv_qxz:
                intent = new Intent(context, AddressMangerActivity.class);
                intent.putExtra("type", "TakeOutPayAc");
                intent.putExtra("from", 2);
                // Request code 1; onActivityResult accepts the picked address only with result
                // code 2.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_js:
                // Checks run in order: a delivery method must be chosen, and merchant delivery
                // ("02") or express ("03") also need an address, while self pickup ("01") does
                // not.
                if ("0".equals(type)) {
                    dialogToast("请选择配送方式");
                    return;
                } else if (("02".equals(type) || "03".equals(type)) && TextUtils.isEmpty(addressId)) {
                    dialogToast("请选择地址");
                    return;
                }
                // Payment checks use payindex, not payMent. Wallet needs the cached WalletBalance
                // above 0 and a pay password; without a password PayPwdAc opens instead. Balances
                // are compared with 0, not with the total.
                if (payindex == 0) {
                    if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) > 0) {
                        if (isSetPwd) {
                            // Confirming posts message 105 to mHandler, which submits the order.
                            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                        } else {
                            startActivity(new Intent(context, PayPwdAc.class));
                        }
                    } else {
                        dialogToast("您的余额不足");
                    }
                } else if (payindex == 1) {
                    // WeChat and Alipay have no balance or password check before the confirm
                    // dialog.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                } else if (payindex == 2) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                } else if (payindex == 3) {
                    // Yun card uses yunBalance from getYunBalance, which stays "0" until a balance
                    // has been received.
                    if (Float.valueOf(yunBalance) > 0) {
                        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                    } else {
                        dialogToast("您的余额不足");
                    }
                }
                break;
            case R.id.ll_zt:
                // Each delivery option selects its own icon, clears the other two, re-requests
                // pay-type prices with its fee, records type and price, and resets chosen
                // vouchers.
                imgZt.setSelected(true);
                imgShsm.setSelected(false);
                imgKdps.setSelected(false);
                setTotlePrice("0");
                type = "01";
                price = "0";
                control.paymentVoucherReset();
                break;
            case R.id.ll_shsm:
                imgZt.setSelected(false);
                imgShsm.setSelected(true);
                imgKdps.setSelected(false);
                // getDeliveryFee turns the merchant fee into "0" when the free-delivery threshold
                // is met; the same value is stored in price below.
                setTotlePrice(getDeliveryFee(groupGoodsDetailEntity.merchantDeliveryFee));
                type = "02";
                price = getDeliveryFee(groupGoodsDetailEntity.merchantDeliveryFee);
                control.paymentVoucherReset();
                break;
            case R.id.ll_kdps:
                imgZt.setSelected(false);
                imgShsm.setSelected(false);
                imgKdps.setSelected(true);
                setTotlePrice(getDeliveryFee(groupGoodsDetailEntity.expressDeliveryFee));
                type = "03";
                price = getDeliveryFee(groupGoodsDetailEntity.expressDeliveryFee);
                control.paymentVoucherReset();
                break;
            case R.id.ll_qb:
                // Tapping any payment row clears isFirst so later pay-type responses keep this
                // choice. Wallet and Yun card also reset chosen vouchers; WeChat and Alipay keep
                // them.
                isFirst = false;
                // Tab 2 is the wallet icon, while payindex 0 is the wallet in checkout order.
                switchTvsToPay(2);
                payindex = 0;
                payMent = "03";
                control.paymentVoucherReset();
                setPrice(payMent);
                break;
            case R.id.ll_wx:
                isFirst = false;
                // Tab 1 and payindex 1 both mean WeChat.
                switchTvsToPay(1);
                payindex = 1;
                payMent = "02";
                setPrice(payMent);
                break;
            case R.id.ll_zfb:
                isFirst = false;
                // Tab 0 is Alipay, paired with payindex 2 and code "01".
                switchTvsToPay(0);
                payindex = 2;
                payMent = "01";
                setPrice(payMent);
                break;
            case R.id.ll_yun:
                isFirst = false;
                // Only a bound card ("1") can be chosen; otherwise the server message from
                // getYunBalance is shown and the current payment stays selected.
                if (isBind != null && isBind.equals("1")) {
                    // The fee rate arrives asynchronously, and its callback re-runs
                    // setPrice("04") while Yun card is chosen. Until then the price below uses
                    // the previous rate, "0" at start.
                    getServiceCharge();
                    switchTvsToPay(3);
                    control.paymentVoucherReset();
                    payindex = 3;
                    payMent = "04";
                    setPrice(payMent);
                } else {
                    new ToastDialog(this, "提示", yunMessage).show();
                }
                break;
            case R.id.tv_4:
                // Type 1 lists coupons; the condition is the current amount from CouponControl,
                // based on sumMoney plus delivery fee and the service rate.
                bottomDialog.setType(1);
                bottomDialog.setList(control.couponList);
                bottomDialog.setCondition(control.getCurrentPrice(yunServiceCharge, Float.valueOf(sumMoney) + ttoleYf));
                bottomDialog.show();
                break;
            case R.id.tv_3:
                // Type 2 lists consume cards, with no amount condition set.
                bottomDialog.setType(2);
                bottomDialog.setList(control.consumeList);
                bottomDialog.show();
                break;
        }
    }

    /**
     * Whether the user has a pay password, from isPwd "1" in getWalletBalance; wallet checkout
     * opens PayPwdAc while false.
     */
    private boolean isSetPwd = false;

    /**
     * Per-payment-method prices from the last getPayType response; replaced only when a non-empty
     * list arrives.
     */
    ArrayList<PayTypeEntity> payTypeEntities = new ArrayList<>();

    /**
     * Finds the server entry whose couponPaymentType matches paymentId and takes its payOrderAmount as
     * sumMoney, before delivery fee and service charge. If no entry matches, sumMoney and
     * totalPrice keep their previous values. The list must be non-empty, because the discount
     * label falls back to the last entry when none matches.
     */
    private void setPrice(String paymentId) {
        // The discount label defaults to the last entry, which is used when no entry matches
        // paymentId.
        String couponOrderAmount = payTypeEntities.get(payTypeEntities.size() - 1).couponOrderAmount;
        for (int i = 0; i < payTypeEntities.size(); i++) {
            if (payTypeEntities.get(i).couponPaymentType.equals(paymentId)) {
                sumMoney = payTypeEntities.get(i).payOrderAmount;
                couponOrderAmount = payTypeEntities.get(i).couponOrderAmount;
                if (paymentId.equals("04")) {
                    // Yun card applies the percent rate to goods and delivery together:
                    // payOrderAmount "100", ttoleYf 10 and rate "0.6" give 110 × 1.006 = 110.66.
                    totalPrice = (Float.valueOf(payTypeEntities.get(i).payOrderAmount) + ttoleYf) * ((Float.valueOf(yunServiceCharge) / 100) + 1);
                } else {
                    // Any other method hides the service-charge label that getServiceCharge may
                    // have shown.
                    tvServiceCharge.setVisibility(View.GONE);
                    totalPrice = Float.valueOf(payTypeEntities.get(i).payOrderAmount) + ttoleYf;
                }
            }
        }
        // The float total is shown as is, without getFloatDotStr.
        tvSumMoney.setText("¥" + totalPrice);
        tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(couponOrderAmount) + ")");
        // A zero discount hides the label but keeps its space, since INVISIBLE still takes layout
        // room.
        if (0 == Float.valueOf(couponOrderAmount)) {
            tv_yh_mo.setVisibility(View.INVISIBLE);
        } else {
            tv_yh_mo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances and the pay-password flag are reloaded each time the screen comes back to the
        // foreground, for example after PayPwdAc.
        getWalletBalance();
    }

    private void getWalletBalance() {
        // Two independent requests start here; only the wallet request shows and hides the
        // progress dialog.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, params, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int responseCode, CommonResult<OrderMessageEntity> result) {
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvYe.setText("¥0.00");
                    } else {
                        tvYe.setText("¥" + result.data.WalletBalance);
                    }
                    // isPwd "1" means a pay password exists; any other or empty value clears the
                    // flag.
                    if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                        isSetPwd = true;
                    } else {
                        isSetPwd = false;
                    }
                    // The balance is written back to the global user, where the checkout button
                    // reads it; an empty balance becomes "0.00".
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = "0.00";
                        App.getInstance().setUser(user);
                    } else {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = result.data.WalletBalance;
                        App.getInstance().setUser(user);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });

        HashMap<String, String> yunMap = new HashMap<String, String>();
        yunMap.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(GroupTakeOutPayAc.this, yunMap, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int responseCode, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    // isBind is stored before the null check, so a missing flag leaves it null and
                    // the Yun row cannot be chosen.
                    isBind = result.data.getIsBind();
                    if (result.data.getIsBind() != null) {
                        yunMessage = result.data.getMessage();
                        // An unbound card ("0") stops here, leaving the balance label and
                        // yunBalance unchanged.
                        if (result.data.getIsBind().equals("0")) {
                            return;
                        } else {
                            // An empty balance only sets the label to "0.00"; yunBalance keeps its
                            // previous value.
                            if (TextUtils.isEmpty(result.data.getBalance())) {
                                tvYunBalance.setText("0.00");
                            } else {
                                tvYunBalance.setText("" + result.data.getBalance());
                                yunBalance = result.data.getBalance();
                            }
                        }
                    }
                }
            }

            @Override
            public void error(String errorMsg) {
                // A failure shows a dialog and leaves the bind state and balance as they were.
                new ToastDialog(GroupTakeOutPayAc.this, "提示", errorMsg).show();
            }
        });
    }

    /**
     * Builds a modal prompt that touch outside cannot dismiss and no key can close, because onKey
     * consumes every key. Both buttons close it and open MainAc, with type "0" for cancel and "2"
     * for submit.
     */
    public void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView submit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView name = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView cancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView iv = (ImageView) jyDialog.findViewById(R.id.iv);
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        jyDialog.show();
    }

    /**
     * Shows the goods subtotal plus delivery fee at once, then requests per-payment prices, whose
     * response replaces this total via setPrice. Example: groupPrice "12.5", goodsNum "3" and
     * price "8" give c 37.5 and a 45.5; c, formatted by getFloatDotStr, is sent as goodAmount.
     */
    private void setTotlePrice(String price) {
        float c = Float.valueOf(Util.getFloatDotStr("" + (Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum))));
        float a = Float.valueOf(Util.getFloatDotStr("" + (Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum)))) + Float.valueOf(price);
        tvSumMoney.setText("¥" + Util.getFloatDotStr("" + a));
        // Flag "03" is fixed; the fee f becomes ttoleYf when the response arrives.
        getPayType(groupGoodsDetailEntity.merchantId, "" + Util.getFloatDotStr("" + c), "03", Float.valueOf(price));
    }

    /**
     * Returns "0" when free delivery is on and the goods subtotal reaches freeSendMoney: with
     * freeSendMoney "50", 20 × 3 = 60 gives "0" while 20 × 2 = 40 returns fee unchanged. An empty
     * groupPrice skips the free-delivery test.
     */
    private String getDeliveryFee(String fee) {
        if (groupGoodsDetailEntity.freeSendFlg.equals("1") && !groupGoodsDetailEntity.groupPrice.equals("") && Float.valueOf(groupGoodsDetailEntity.groupPrice) * Float.valueOf(groupGoodsDetailEntity.goodsNum) >= Float.valueOf(groupGoodsDetailEntity.freeSendMoney)) {
            return "0";
        }
        return fee;
    }

    /**
     * Fills the goods summary, picks the default delivery method, sets fee labels, then loads
     * vouchers and the default address.
     */
    private void initData() {
        // The image is loaded from goodsImageList, but only when imageArr is non-empty.
        if (groupGoodsDetailEntity.imageArr.size() > 0) {
            ImageLoader.getInstance().displayImage(groupGoodsDetailEntity.goodsImageList, ivImage, App.getInstance().getListViewDisplayImageOptions());
        }
        tv7.setText(groupGoodsDetailEntity.goodsName);
        tv11.setText("×" + groupGoodsDetailEntity.goodsNum);
        tv10.setText("¥" + Util.getFloatDotStr(getNullData(groupGoodsDetailEntity.groupPrice)));

        // Goods subtotal: groupPrice times the integer goodsNum, formatted with getFloatDotStr.
        tvHj.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum))));

        // The default delivery follows a fixed priority: self pickup, then merchant delivery, then
        // express, each only if its flag is "1" and no earlier one was selected. The chosen
        // default calls setTotlePrice, which starts the pay-type request. If no flag is "1", type
        // stays "0" and checkout asks for a delivery method.
        if ("1".equals(groupGoodsDetailEntity.selfDeliveryFlg)) {
            llZt.setVisibility(View.VISIBLE);
            imgZt.setSelected(true);
            type = "01";
            setTotlePrice("0");
            price = "0";
        }
        if ("1".equals(groupGoodsDetailEntity.merchantDeliveryFlg)) {
            llShsm.setVisibility(View.VISIBLE);
            // The pickup icon's selected state tells whether pickup was already made the default.
            if (!imgZt.isSelected()) {
                imgShsm.setSelected(true);
                type = "02";
                setTotlePrice(getDeliveryFee(groupGoodsDetailEntity.merchantDeliveryFee));
                price = getDeliveryFee(groupGoodsDetailEntity.merchantDeliveryFee);
            }
        }
        if ("1".equals(groupGoodsDetailEntity.expressDeliveryFlg)) {
            llKdps.setVisibility(View.VISIBLE);
            if (!imgZt.isSelected() && !imgShsm.isSelected()) {
                imgKdps.setSelected(true);
                type = "03";
                setTotlePrice(getDeliveryFee(groupGoodsDetailEntity.expressDeliveryFee));
                price = getDeliveryFee(groupGoodsDetailEntity.expressDeliveryFee);
            }
        }
        tvAddress.setText(groupGoodsDetailEntity.ownDeliveryAddress);
        // When the goods total reaches freeSendMoney, the fee labels change to 0.00. The fee
        // used in totals comes from getDeliveryFee, which gives 0 in that case.
        if (groupGoodsDetailEntity.freeSendFlg.equals("1")) {
            if (!groupGoodsDetailEntity.groupPrice.equals("") && Float.valueOf(groupGoodsDetailEntity.groupPrice) * Float.valueOf(groupGoodsDetailEntity.goodsNum) >= Float.valueOf(groupGoodsDetailEntity.freeSendMoney)) {
                tvCf.setText("0.00元");
                tvKdps.setText("0.00元");
            }
        } else {
            tvCf.setText(groupGoodsDetailEntity.merchantDeliveryFee + "元");
            tvKdps.setText(groupGoodsDetailEntity.expressDeliveryFee + "元");
        }
        // CouponControl is created after the delivery defaults and is given the merchant id and
        // both voucher labels to load usable coupons and consume cards.
        control = new CouponControl();
        control.getEnableCouponList(this, groupGoodsDetailEntity.merchantId, tvConsume, tvCoupon);
        getDefaultAddress();
    }

    //切换
    private void switchTvsToPay(int index) {
        // Selects only the icon at index and clears the others; index must be 0–3 in tab order (0
        // Alipay, 1 WeChat, 2 wallet, 3 Yun card), not payindex.
        for (int i = 0; i < tab_tvs_pay.length; i++) {
            tab_tvs_pay[i].setSelected(index == i);
        }
        //更改支付方式
        paymentName = paymentNameArray[index];
    }


    /**
     * Receives message 105 from the confirm dialog. With no coupon and no consume card selected
     * the plain order endpoint is used; any selection routes to the voucher submit.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 105) {
                if (control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0) {
                    addGroupGoodsOrder();
                } else {
                    addGoodsOrderWithVoucher();
                }
            }
            return false;
        }
    });

    /**
     * Places an order without vouchers. The goods entity itself becomes the order JSON, so it is
     * edited in place first.
     */
    private void addGroupGoodsOrder() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("addressId", addressId);
        params.put("payMent", payMent);
        params.put("paymentName", paymentName);
        //商品详情信息
        //orderList:订单列表json
        groupGoodsDetailEntity.merchantLogo = "";//商品Logo
        groupGoodsDetailEntity.goodsDescribe = "";//商品简介
        groupGoodsDetailEntity.goodsDetailDescribe = "";//商品详情描述
        groupGoodsDetailEntity.goodsImageList = "";//商品图片

        groupGoodsDetailEntity.leaveMessage = et_bz.getText().toString();

        // shippingName carries the delivery type code and shippingFee the fee string after the
        // free-delivery rule.
        groupGoodsDetailEntity.shippingName = type;
        groupGoodsDetailEntity.shippingFee = price;
        // listGoods is rebuilt with exactly one line, so a repeated submit does not stack entries.
        groupGoodsDetailEntity.listGoods.clear();
        GroupGoodsDetailEntity.ListGoods listGoods = new GroupGoodsDetailEntity.ListGoods();
        listGoods.goodsId = groupGoodsDetailEntity.goodsId;
        listGoods.goodsName = groupGoodsDetailEntity.goodsName;
        listGoods.goodsNum = groupGoodsDetailEntity.goodsNum;
        listGoods.groupPrice = groupGoodsDetailEntity.groupPrice;
        groupGoodsDetailEntity.listGoods.add(listGoods);
        // orderList is a JSON array holding the single entity.
        params.put("orderList", "[" + new Gson().toJson(groupGoodsDetailEntity) + "]");
        UserManager.getInstance().addGroupGoodsOrder(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int responseCode, StringResult result) {
                // An empty order code leaves the user on this screen with only the progress dialog
                // hidden.
                if (!TextUtils.isEmpty(result.data)) {
                    Intent intent = new Intent(context, GroupPayResultAc.class);
                    // The result screen gets the total as displayed text, including the ¥ sign,
                    // plus payindex in checkout order.
                    intent.putExtra("totlePrice", tvSumMoney.getText().toString().trim());
                    intent.putExtra("orderCode", result.data);
                    intent.putExtra("payindex", payindex);
                    if (TextUtils.isEmpty(groupGoodsDetailEntity.groupOrderAutoCancelTime)) {
                        intent.putExtra("groupOrderAutoCancelTime", "");
                    } else {
                        intent.putExtra("groupOrderAutoCancelTime", groupGoodsDetailEntity.groupOrderAutoCancelTime);
                    }
                    startActivity(intent);
                    finish();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }

    /**
     * Builds the same order body as addGroupGoodsOrder, but every parameter is DES-encoded with
     * DESUtil.parameter2Des and sent to consumeOrderSubmit together with the voucher data.
     */
    private void addGoodsOrderWithVoucher() {
        showProgressDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", DESUtil.parameter2Des(App.getInstance().getUser_2().userId));
        params.put("userName", DESUtil.parameter2Des(App.getInstance().getUser_2().userName));
        params.put("addressId", DESUtil.parameter2Des(addressId));
        params.put("payMent", DESUtil.parameter2Des(payMent));
        params.put("paymentName", DESUtil.parameter2Des(paymentName));
        //商品详情信息
        //orderList:订单列表json
        groupGoodsDetailEntity.merchantLogo = "";//商品Logo
        groupGoodsDetailEntity.goodsDescribe = "";//商品简介
        groupGoodsDetailEntity.goodsDetailDescribe = "";//商品详情描述
        groupGoodsDetailEntity.goodsImageList = "";//商品图片

        groupGoodsDetailEntity.leaveMessage = et_bz.getText().toString();

        groupGoodsDetailEntity.shippingName = type;
        groupGoodsDetailEntity.shippingFee = price;
        groupGoodsDetailEntity.listGoods.clear();
        GroupGoodsDetailEntity.ListGoods listGoods = new GroupGoodsDetailEntity.ListGoods();
        listGoods.goodsId = groupGoodsDetailEntity.goodsId;
        listGoods.goodsName = groupGoodsDetailEntity.goodsName;
        listGoods.goodsNum = groupGoodsDetailEntity.goodsNum;
        listGoods.groupPrice = groupGoodsDetailEntity.groupPrice;
        groupGoodsDetailEntity.listGoods.add(listGoods);
        params.put("orderList", DESUtil.parameter2Des("[" + new Gson().toJson(groupGoodsDetailEntity) + "]"));
        // The fixed flag "6" is sent with the voucher fields.
        params.put("flag", DESUtil.parameter2Des("6"));
        // money is the amount CouponControl computes from sumMoney plus delivery fee and the Yun
        // service rate, formatted with getFloatDotStr.
        params.put("money", DESUtil.parameter2Des(Util.getFloatDotStr("" + control.getPayMoney(yunServiceCharge, Float.valueOf(sumMoney) + ttoleYf))));
        // cardPayList is the id list of selected cards from CouponControl; the same list goes to
        // the result screen.
        params.put("cardPayList", DESUtil.parameter2Des(control.selectedCardIdList()));
        UserManager.getInstance().consumeOrderSubmit(context, params, new ServiceCallback<CommonResult<BindCardEntity>>() {
            @Override
            public void done(int responseCode, CommonResult<BindCardEntity> result) {
                if (!TextUtils.isEmpty(result.data.getOrderId())) {
                    // When control.hasUnMixConsume() is true, control.unMixToast receives this
                    // screen, the order id and "06", the result screen is not opened and this
                    // screen stays; selected() hides the payment section in the same state.
                    if (control.hasUnMixConsume()) {
                        control.unMixToast(instance, result.data.getOrderId(), "06");
                    } else {
                        Intent intent = new Intent(context, GroupPayResultAc.class);
                        intent.putExtra("totlePrice", tvSumMoney.getText().toString().trim());
                        intent.putExtra("orderCode", result.data.getOrderId());
                        intent.putExtra("payindex", payindex);
                        intent.putExtra("cardIdList", control.selectedCardIdList());
                        if (TextUtils.isEmpty(groupGoodsDetailEntity.groupOrderAutoCancelTime)) {
                            intent.putExtra("groupOrderAutoCancelTime", "");
                        } else {
                            intent.putExtra("groupOrderAutoCancelTime", groupGoodsDetailEntity.groupOrderAutoCancelTime);
                        }
                        startActivity(intent);
                        finish();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it no longer points at a destroyed screen.
        instance = null;
    }

    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getdefaultaddress(context, params, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int responseCode, CommonResult<AddressEntity> result) {
                // The default address is shown only if name, phone and detailed address are all
                // non-empty; otherwise the choose-address prompt appears and addressId keeps its
                // earlier value.
                if (result.data != null && !TextUtils.isEmpty(result.data.receiveName) && !TextUtils.isEmpty(result.data.receivePhone) && !TextUtils.isEmpty(result.data.detailedAddress)) {
                    llAdd.setVisibility(View.VISIBLE);
                    tvQxz.setVisibility(View.GONE);
                    tvName.setText(result.data.receiveName);
                    tvPhone.setText(result.data.receivePhone);
                    tvAddressSh.setText(result.data.province + result.data.city + result.data.county + result.data.areaInfo + result.data.detailedAddress);
                    addressId = result.data.id;
                } else {
                    llAdd.setVisibility(View.GONE);
                    tvQxz.setVisibility(View.VISIBLE);
                }
                // Scrolls to the top after the address block is filled or hidden.
                sv.smoothScrollTo(0, 0);
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 carries a picked address; the address line is built
        // the same way as in getDefaultAddress.
        if (1 == requestCode && 2 == resultCode) {
            if (data != null) {
                AddressEntity address = (AddressEntity) data.getSerializableExtra("address");
                llAdd.setVisibility(View.VISIBLE);
                tvQxz.setVisibility(View.GONE);
                tvName.setText(address.receiveName);
                tvPhone.setText(address.receivePhone);
                tvAddressSh.setText(address.province + address.city + address.county + address.areaInfo + address.detailedAddress);
                addressId = address.id;
            }
        }
    }


    /**
     * Posts merchantId, the goods subtotal as goodAmount and flag, and receives one entry per
     * usable payment method.
     */
    private void getPayType(String weiId, String jin, String leix, float f) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchantId", weiId);
        params.put("goodAmount", jin);
        params.put("flag", leix);
        UserManager.getInstance().getPayType(context, params, new ServiceCallback<CommonListResult<PayTypeEntity>>() {
            @Override
            public void done(int responseCode, CommonListResult<PayTypeEntity> result) {
                // A null or empty list keeps the old prices and selection and only hides the
                // progress dialog.
                if (result.data != null && result.data.size() > 0) {
                    payTypeEntities.clear();
                    payTypeEntities.addAll(result.data);
                    for (int i = 0; i < result.data.size(); i++) {
                        // Each returned method makes its row visible, and rows are never hidden
                        // here; wallet, WeChat and Yun card also show a separator. A discount line
                        // appears only when couponState is "01", isEnd is "02" and isPayFlg is
                        // "1", with start and end timestamps formatted as yyyy.MM.dd.
                        if ("04".equals(result.data.get(i).couponPaymentType)) {
                            llYun.setVisibility(View.VISIBLE);
                            v_3.setVisibility(View.VISIBLE);
                            if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd) && "1".equals(result.data.get(i).isPayFlg)) {
                                tvYunTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvYunYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                        if ("03".equals(result.data.get(i).couponPaymentType)) {
                            llQb.setVisibility(View.VISIBLE);
                            v_1.setVisibility(View.VISIBLE);
                            if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd) && "1".equals(result.data.get(i).isPayFlg)) {
                                tvQbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvQbYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                        if ("02".equals(result.data.get(i).couponPaymentType)) {
                            llWx.setVisibility(View.VISIBLE);
                            v_2.setVisibility(View.VISIBLE);
                            if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd) && "1".equals(result.data.get(i).isPayFlg)) {
                                tvWxTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvWxYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                        if ("01".equals(result.data.get(i).couponPaymentType)) {
                            llZfb.setVisibility(View.VISIBLE);
                            if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd) && "1".equals(result.data.get(i).isPayFlg)) {
                                tvZfbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvZfbYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                    }
                    // The fee is stored before any setPrice call so the new delivery fee is
                    // included in the total.
                    ttoleYf = f;
                    // With isFirst, the default follows the priority wallet, Yun card, WeChat,
                    // Alipay among the returned codes; with four entries wallet is taken directly.
                    // Without isFirst the user's payMent is kept and only repriced. Example:
                    // entries "01" and "04" give payindex 3 and payMent "04".
                    if (result.data.size() == 1) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType)) {
                                payindex = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType)) {
                                payindex = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType)) {
                                payindex = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType)) {
                                payindex = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    if (result.data.size() == 2) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType)) {
                                payindex = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType) || "04".equals(result.data.get(1).couponPaymentType)) {
                                payindex = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType) || "02".equals(result.data.get(1).couponPaymentType)) {
                                payindex = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType) || "01".equals(result.data.get(1).couponPaymentType)) {
                                payindex = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    if (result.data.size() == 3) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType) || "03".equals(result.data.get(2).couponPaymentType)) {
                                payindex = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType) || "04".equals(result.data.get(1).couponPaymentType) || "04".equals(result.data.get(2).couponPaymentType)) {
                                payindex = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType) || "02".equals(result.data.get(1).couponPaymentType) || "02".equals(result.data.get(2).couponPaymentType)) {
                                payindex = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType) || "01".equals(result.data.get(1).couponPaymentType) || "01".equals(result.data.get(2).couponPaymentType)) {
                                payindex = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    if (result.data.size() == 4) {
                        if (isFirst) {
                            payindex = 0;
                            payMent = "03";
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    if (isFirst) {
                        // Converts payindex to tab order: 0 to tab 2 wallet, 1 to tab 1 WeChat, 2
                        // to tab 0 Alipay, 3 to tab 3 Yun card; switchTvsToPay also sets
                        // paymentName from that tab.
                        switchTvsToPay(new int[]{2, 1, 0, 3}[payindex]);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }

    /**
     * Loads the Yun card fee rate for the user; it is stored even when Yun card is not the current
     * payment.
     */
    private void getServiceCharge() {
        HashMap<String, String> paramsyun = new HashMap<String, String>();
        paramsyun.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(GroupTakeOutPayAc.this, paramsyun, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int responseCode, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    yunServiceCharge = result.data.getServiceFeeRate();
                    if ("04".equals(payMent) && Float.valueOf(result.data.getServiceFeeRate()) > 0) {
                        // The service-charge label is only shown here, while Yun card is chosen;
                        // setPrice hides it again when a non-Yun payment is priced.
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    }
                    // The label text is set on every response; its visibility decides whether it
                    // is seen.
                    tvServiceCharge.setText("( 收取" + result.data.getServiceFeeRate() + "%的服务费 )");
                    if ("04".equals(payMent)) {
                        setPrice("04");
                    }
                }
            }

            @Override
            public void error(String errorMsg) {
                // A failure keeps the previous rate, so setPrice keeps using it.
                Helper.showToast(errorMsg);
            }
        });
    }

    @Override
    public void selected() {
        control.selected(tvSumMoney, yunServiceCharge, Float.valueOf(sumMoney) + ttoleYf, payindex);
        if (control.hasUnMixConsume()) {
            llPayment.setVisibility(View.GONE);
        } else {
            llPayment.setVisibility(View.VISIBLE);
        }
    }
}
