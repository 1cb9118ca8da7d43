/*
 * Drives the payment confirmation screen for one order: it reads the amount, order code, order
 * type, coupon list and payment method from the launching Intent and reveals the matching payment
 * row. Each time the screen resumes it refreshes the wallet or yun card balance, and the wallet
 * refresh also records whether a payment password exists. Tapping confirm either hands off to
 * AliPayAndWxPayControl or opens a password dialog. The dialog routes the password to a coupon
 * payment through CouponControl or to one of three UserManager payment calls. A successful payment
 * ends in a non-dismissable dialog whose two buttons reopen MainAc with different "type" extras.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

/**
 * Activity that also serves as the click listener for the confirm button tvQrzf, so onClick is
 * only wired to that one view.
 */
public class PayResultAc extends BaseActivity implements View.OnClickListener {
    private LinearLayout root;
    /**
     * Static handle set in onCreate and cleared in onDestroy; CouponControl.couponPay receives it
     * from the password dialog, so it must still point at a live screen when that call is made.
     */
    public static PayResultAc instance = null;
    private TextView tvMoney;
    private Context context;
    /**
     * Selects the payment method everywhere in this class: 0 wallet, 1 and 2 external handoffs, 3
     * yun card; initData overwrites this -1 default.
     */
    private int payType = -1;
    private String orderType = "";
    private String orderCode = "";
    /**
     * Stays "0" until getYunBalance reports a non-"0" state, so until then onClick treats the yun
     * card as having no balance.
     */
    private String yunBalance = "0";
    private String type;
    private CouponControl couponControl;
    private String totalPrice = "";
    private String cardIdList = "";
    private LinearLayout llZfb;
    private ImageView imgZfb;
    private LinearLayout llWx;
    private ImageView imgWx;
    private LinearLayout llQb;
    private ImageView imgQb;
    private TextView tvYe;
    private TextView tvYunBalance;
    private LinearLayout llYun;
    private View v1;
    private View v2;
    private TextView tvQrzf;
    /**
     * Filled from the isPwd flag returned by getWalletBalance; when false, a wallet payment goes
     * to PayPwdAc instead of asking for a password.
     */
    private boolean isSetPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pay_result);
        context = this;
        instance = this;
        setTitleName("支付");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        initData();
    }

    private void initView() {
        root = findBy(R.id.root);
        tvMoney = findBy(R.id.tv_money);
        llQb = findBy(R.id.ll_qb);
        tvYe = findBy(R.id.tv_ye);
        imgQb = findBy(R.id.img_qb);

        v1 = findBy(R.id.v_1);
        llWx = findBy(R.id.ll_wx);
        imgWx = findBy(R.id.img_wx);

        v2 = findBy(R.id.v_2);
        llZfb = findBy(R.id.ll_zfb);
        imgZfb = findBy(R.id.img_zfb);

        tvQrzf = findBy(R.id.tv_qrzf);
        tvYunBalance = findBy(R.id.tv_yun_balance);
        llYun = findBy(R.id.ll_yun);
        tvQrzf.setOnClickListener(this);
    }

    private void initData() {
        couponControl = new CouponControl();
        // The extra key is spelled "totlePrice" and must match what callers put; the text is shown
        // as is, and getTotalPrice later strips its "¥" sign.
        totalPrice = getIntent().getStringExtra("totlePrice");
        orderType = getIntent().getStringExtra("orderType");
        orderCode = getIntent().getStringExtra("orderCode");
        cardIdList = getIntent().getStringExtra("cardIdList");//优惠券
        // A missing extra defaults to 0, which selects the wallet path.
        payType = getIntent().getIntExtra("payType", 0);
        type = getIntent().getStringExtra("type");
        tvMoney.setText(totalPrice);
        // Only the row matching payType is made visible; a value outside 0 to 3 reveals none.
        if (payType == 0) {
            llQb.setVisibility(View.VISIBLE);
        }
        if (1 == payType) {
            llWx.setVisibility(View.VISIBLE);
        }
        if (2 == payType) {
            llZfb.setVisibility(View.VISIBLE);
        }
        if (3 == payType) {
            llYun.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (payType == 0) {
            // The check reads the balance cached on the App user, which getWalletBalance rewrites
            // on each resume, not the text in tvYe.
            if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                dialogToast("您的余额不足");
            } else {
                if(isSetPwd){
                    pwdDialog();
                }else{
                    startActivity(new Intent(context,PayPwdAc.class));
                }

            }
        } else if (payType == 1) {
            // Both external methods leave the order to AliPayAndWxPayControl and pass
            // "PayResultAc" so it can tell which screen started the payment.
            AliPayAndWxPayControl.wxPayinfo(this, orderCode, orderType, "PayResultAc");
        } else if (payType == 2) {
            AliPayAndWxPayControl.payInfoSetting(this, orderCode, orderType, getTotalPrice(), "PayResultAc");
        } else if (payType == 3) {
            // With the default "0" or a reported balance of 0, this shows the low balance message
            // instead of opening the dialog.
            if (Float.valueOf(yunBalance) <= 0.0f) {
                dialogToast("您的余额不足");
            } else {
                pwdDialog();
            }
        }
    }

    private String getTotalPrice() {
        // Removes the currency sign from the displayed amount, for example "¥12.50" becomes
        // "12.50".
        return tvMoney.getText().toString().replace("¥", "");
    }

    private void pwdDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry keeps the dialog open with a prompt; any other entry dispatches a
                // request and then closes the dialog at once, before the server answers.
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                } else {
                    if (payType == 0) {//钱包
                        // A non-null list other than the literal "[]" means coupons were chosen,
                        // so payment goes through couponPay with the plain trimmed password.
                        // Wallet payments put the amount in the third argument and null in the
                        // fourth.
                        if (cardIdList != null && !cardIdList.equals("[]")) {
                            couponControl.couponPay(instance, etContent.getText().toString().trim(), totalPrice.replace("¥", ""), null, orderCode, orderType);
                        } else {
                            // Without coupons, an empty "type" extra selects the plain wallet call
                            // and any other value selects the order wallet call; both send an MD5
                            // string of the password.
                            if (TextUtils.isEmpty(type)) {//wallet
                                wallet(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                            } else {//订单orderWallet
                                walletShop(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                            }
                        }
                    } else if (payType == 3) {//云卡
                        if (cardIdList != null && !cardIdList.equals("[]")) {
                            // Same coupon route as the wallet case, but the amount goes in the
                            // fourth argument and the third is null.
                            couponControl.couponPay(instance, etContent.getText().toString().trim(), null, totalPrice.replace("¥", ""), orderCode, orderType);
                        } else {
                            yunPay(etContent.getText().toString().trim());
                        }
                    }
                    jyDialog.cancel();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });
        jyDialog.show();
        // The width is set once the dialog is shown: screen width minus 60dp, so it leaves a 30dp
        // margin on each side if centered.
        WindowManager.LayoutParams params = jyDialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreate, updates the balance and password flag after the
        // user returns, for example from PayPwdAc.
        if (payType == 0) {
            getWalletBalance();
        } else if (payType == 3) {
            getYunBalance();
        }
    }

    private void getWalletBalance() {
        showProgressDialog();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, params, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            public void done(int resultCode, CommonResult<OrderMessageEntity> result) {
                // A null data object leaves the label, the flag and the cached user unchanged;
                // only the progress dialog is closed.
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvYe.setText("¥" + "0.00");
                    } else {
                        tvYe.setText("¥" + result.data.WalletBalance);
                    }
                    if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                        isSetPwd = true;
                    } else {
                        isSetPwd = false;
                    }
                    // The cached user gets the new balance, or "0.00" when empty, so the check in
                    // onClick stays consistent with what tvYe displays.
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

            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    public void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvName = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView iv = (ImageView) jyDialog.findViewById(R.id.iv);

        // Returning true consumes every key, including Back, so the dialog can only be left
        // through its two buttons.
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return true;
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                // Both buttons open MainAc and differ only in the "type" extra, "0" here and "2"
                // for submit.
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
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
     * 钱包支付
     */
    private void wallet(String pwd) {
        showProgressDialog();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // With no orderCode extra, the order code is taken from the order message cached on the
        // App user.
        if (TextUtils.isEmpty(orderCode)) {
            params.put("orderCode", App.getInstance().getUser_2().orderMessageEntity.orderCode);
        } else {
            params.put("orderCode", orderCode);
        }
        // The order type is read again from the Intent rather than from the orderType field, which
        // initData filled from the same extra.
        params.put("orderType", getIntent().getStringExtra("orderType"));
        params.put("userPassword", pwd);
        UserManager.getInstance().wallet(context, params, new ServiceCallback<StringResult>() {
            // Any callback to done counts as success here; the result body is not inspected before
            // the completion dialog opens.
            public void done(int resultCode, StringResult result) {
                hideProgressDialog();
                initDialog();
            }

            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * 钱包支付(订单)
     */
    private void walletShop(String pwd) {
        showProgressDialog();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("orderCode", orderCode);
        params.put("orderType", orderType);
        params.put("userPassword", pwd);
        UserManager.getInstance().orderWallet(context, params, new ServiceCallback<StringResult>() {
            public void done(int resultCode, StringResult result) {
                hideProgressDialog();
                initDialog();
            }

            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * 云卡支付
     */
    private void yunPay(String pwd) {
        showProgressDialog();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("orderId", orderCode);
        params.put("orderType", orderType);
        // The yun card call sends the password Base64 encoded instead of MD5 hashed, under the key
        // "payPassword" and with the order code as "orderId".
        params.put("payPassword", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
        UserManager.getInstance().payOnLineYun(this, params, new ServiceCallback<CommonResult<YunBindEntity>>() {
            public void done(int resultCode, CommonResult<YunBindEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    // Only state "1" opens the completion dialog; other states show the server
                    // message, and a null data object shows nothing.
                    if (result.data.getState().equals("1")) {
                        initDialog();
                    } else {
                        Helper.showToast(result.data.getMessage());
                    }
                }
            }

            public void error(String message) {
                hideProgressDialog();
                new ToastDialog(PayResultAc.this, "提示", message).show();
            }
        });
    }

    /**
     * 获取云卡余额
     */
    private void getYunBalance() {
        showProgressDialog();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, params, new ServiceCallback<CommonResult<YunBindEntity>>() {
            public void done(int resultCode, CommonResult<YunBindEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    // State "0" leaves both the label and yunBalance as they were; any other state
                    // stores the reported balance, which onClick then parses as a float.
                    if (result.data.getState().equals("0")) {
                    } else {
                        tvYunBalance.setText(result.data.getBalance());//余额
                        yunBalance = result.data.getBalance();
                    }
                }
            }

            public void error(String message) {
                hideProgressDialog();
                new ToastDialog(PayResultAc.this, "提示", message).show();
            }
        });
    }
}
