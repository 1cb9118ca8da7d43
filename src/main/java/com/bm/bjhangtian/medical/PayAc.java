/*
 * Payment screen that takes the order code, order type, amount and preselected method from the
 * launching intent. On every resume it fetches the wallet balance and the password-set flag, and
 * it caches the balance on the app's user object. The confirm button sends WeChat and Alipay
 * payments to AliPayAndWxPayControl. A balance payment first checks the cached balance and the
 * password flag. It then takes the password in a dialog, sends its MD5 hash through wallet or
 * walletShop, and on success shows a non-dismissable dialog that returns to MainAc. The static
 * instance is set in onCreate and cleared in onDestroy, so it is only non-null while this screen
 * exists.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 支付页面
 */
public class PayAc extends BaseActivity implements View.OnClickListener {
    private View v_1, v_2;
    private ImageView img_yun, img_qb;
    private ImageView imgWx, imgZfb;
    private TextView tv_ye, tv_qrzf;
    private TextView tvMoney, tvOrder;// 支付金额，订单号
    private LinearLayout ll_qb, ll_yun;
    private LinearLayout llWx, llZfb;
    private Context context;
    private String orderType = "";
    private String orderCode = "";
    /**
     * Selects the endpoint in pwdDialog: empty means wallet, anything else means walletShop.
     */
    private String type;

    /**
     * Set only by getWalletBalance, so it is false until the first balance response arrives.
     */
    private boolean isSetPwd = false;// 是否设置支付密码(1=已经设置，0=未设置)
    /**
     * Read from the "payType" extra; 3 also exists, but it only selects which row initData shows.
     */
    private int payType;// 默认 0 余额支付 1微信支付 2支付宝支付

    public static PayAc instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pay);
        context = this;
        instance = this;
        setTitleName("支付");
        initView();
        initData();
    }

    private void initView() {
        v_1 = findBy(R.id.v_1);
        v_2 = findBy(R.id.v_2);
        tv_ye = (TextView) findBy(R.id.tv_ye);
        tv_qrzf = (TextView) findBy(R.id.tv_qrzf);
        tvMoney = (TextView) findBy(R.id.tv_money);
        img_qb = ((ImageView) findBy(R.id.img_qb));
        ll_qb = (LinearLayout) findBy(R.id.ll_qb);
        llWx = (LinearLayout) findBy(R.id.ll_wx);
        imgWx = (ImageView) findBy(R.id.img_wx);
        llZfb = (LinearLayout) findBy(R.id.ll_zfb);
        imgZfb = (ImageView) findBy(R.id.img_zfb);

        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        tv_qrzf.setOnClickListener(this);
        ll_qb.setOnClickListener(this);

        ll_yun = (LinearLayout) findBy(R.id.ll_yun);
        img_yun = (ImageView) findBy(R.id.img_yun);

        img_qb.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        int id = v.getId();
        if (id == R.id.tv_qrzf) {
            // The balance test uses the cached user balance, which may still hold the previous
            // value if the current getWalletBalance call has not yet returned.
            if (payType == 0) {// 余额支付
                // Order type "04" must pass checkOrderStatus first; that method then runs the same
                // balance and password checks on success.
                if ("04".equals(getIntent().getStringExtra("orderType"))) {
                    checkOrderStatus();
                } else {
                    // getWalletBalance stores "0.00" when the server sends no balance, so this
                    // parse sees a number after any successful fetch. For example, "0.00" parses
                    // to 0.0 and leads to the insufficient-balance message.
                    if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                        dialogToast("您的余额不足");
                    } else {
                        if (isSetPwd) {
                            pwdDialog();
                        } else {
                            // 跳转设置密码页面
                            startActivity(new Intent(context,PayPwdAc.class));
                        }
                    }
                }
            } else if (payType == 1) {// 微信支付
                AliPayAndWxPayControl.wxPayinfo(PayAc.this, orderCode, orderType, "PayAc");
            } else if (payType == 2) {//支付宝支付
                AliPayAndWxPayControl.payInfoSetting(PayAc.this, orderCode, orderType, getTotalPrice(), "PayAc");
            }
        }
    }

    /**
     * 获取总价
     */
    private String getTotalPrice() {
        // Relies on initData having written the amount as "¥" followed by the "totlePrice" extra,
        // so for example "¥12.50" yields "12.50".
        String payMoney = tvMoney.getText().toString();
        payMoney = payMoney.replace("¥", "");
        return payMoney;
    }

    /**
     * 余额支付密码框
     */
    private void pwdDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);

        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; the text is trimmed just before hashing, so
                // spaces alone pass this check and hash as an empty password.
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                } else {
                    if (TextUtils.isEmpty(type)) {
                        wallet(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                    } else {
                        walletShop(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                    }
                    // The dialog closes as soon as the request is sent, so a wrong password is
                    // reported by dialogToast on this screen and needs a new tap on confirm.
                    jyDialog.cancel();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });
        jyDialog.show();
        WindowManager.LayoutParams layoutParams = jyDialog.getWindow().getAttributes();
        // Sets the dialog 60 dp narrower than the screen; the window attributes are changed after
        // show().
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the balance and isSetPwd stay current after
        // returning from another screen such as PayPwdAc.
        getWalletBalance();
    }

    private void initData() {
        orderType = getIntent().getStringExtra("orderType");
        orderCode = getIntent().getStringExtra("orderCode");
        type = getIntent().getStringExtra("type");
        payType = getIntent().getIntExtra("payType", 0);
        tvMoney.setText("¥" + getIntent().getStringExtra("totlePrice"));
        // For order types "03" and "05" it calls getPayType, whose body is empty.
        if ("03".equals(getIntent().getStringExtra("orderType")) || "05".equals(getIntent().getStringExtra("orderType"))) {
            getPayType(orderCode);
        }
        // Only the row for the preselected method is made visible and marked selected; the rows
        // are not clickable toggles that change payType.
        if (payType == 0) {
            img_qb.setSelected(true);
            ll_qb.setVisibility(View.VISIBLE);
        } else if (payType == 1) {
            imgWx.setSelected(true);
            llWx.setVisibility(View.VISIBLE);
        } else if (payType == 2) {
            imgZfb.setSelected(true);
            llZfb.setVisibility(View.VISIBLE);
        } else if (payType == 3) {
            img_yun.setSelected(true);
            ll_yun.setVisibility(View.VISIBLE);
        }
    }

    private void getPayType(String orderCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 获取自己钱包余额
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, params,
                new ServiceCallback<CommonResult<OrderMessageEntity>>() {

                    @Override
                    public void error(String errorMsg) {
                        hideProgressDialog();
                        dialogToast(errorMsg);
                    }

                    @Override
                    public void done(int code, CommonResult<OrderMessageEntity> result) {
                        // With no data, the label, the flag and the cached user are all left
                        // unchanged; the progress dialog is still hidden.
                        if (result.data != null) {
                            if (TextUtils.isEmpty(result.data.WalletBalance)) {
                                tv_ye.setText("¥0.00");
                            } else {
                                tv_ye.setText("¥" + result.data.WalletBalance);
                            }
                            // Any isPwd other than "1", including a missing one, counts as no
                            // password set.
                            if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                                isSetPwd = true;
                            } else {
                                isSetPwd = false;
                            }
                            // Writing back through setUser makes the balance visible to later
                            // Float.valueOf checks in onClick and checkOrderStatus.
                            if (TextUtils.isEmpty(result.data.WalletBalance)) {
                                User user_2 = App.getInstance().getUser_2();
                                user_2.WalletBalance = "0.00";
                                App.getInstance().setUser(user_2);
                            } else {
                                User user_2 = App.getInstance().getUser_2();
                                user_2.WalletBalance = result.data.WalletBalance;
                                App.getInstance().setUser(user_2);
                            }
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Result dialog shown after a successful balance payment; its two buttons open MainAc with
     * "type" "0" (cancel) or "2" (submit).
     */
    public void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);

        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvName = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView ivIcon = (ImageView) jyDialog.findViewById(R.id.iv);
        // Consuming every key event, Back included, means the dialog can only be left through one
        // of its two buttons.
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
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
     * 余额支付
     */
    private void wallet(String passWord) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // Without an order code in the intent, it uses the order code cached on the current user's
        // orderMessageEntity.
        if (TextUtils.isEmpty(orderCode)) {
            params.put("orderCode", App.getInstance().getUser_2().orderMessageEntity.orderCode);
        } else {
            params.put("orderCode", orderCode);
        }
        params.put("orderType", getIntent().getStringExtra("orderType"));
        params.put("userPassword", passWord);
        UserManager.getInstance().wallet(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }

            // The result dialog is shown for every done callback without looking at code or
            // result; only error() reports a failure.
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                initDialog();
            }
        });
    }

    /**
     * 订单余额支付
     */
    private void walletShop(String passWord) {
        // Unlike wallet, this version sends the intent's order code as is, with no fallback to the
        // cached order.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("orderCode", orderCode);
        params.put("orderType", orderType);
        params.put("userPassword", passWord);

        UserManager.getInstance().orderWallet(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }

            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                initDialog();
            }
        });
    }

    /**
     * 检查订单状态
     */
    private void checkOrderStatus() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderCode", orderCode);
        UserManager.getInstance().checkOrderStatus(context, params,
                new ServiceCallback<BaseResult>() {
                    @Override
                    public void error(String errorMsg) {
                        // On failure the screen shows a short toast and closes, so the payment
                        // must be restarted from the previous screen.
                        hideProgressDialog();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void done(int code, BaseResult result) {
                        hideProgressDialog();
                        // Repeats the balance and password branch from onClick, so both paths must
                        // be kept in step when either one changes.
                        if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                            dialogToast("您的余额不足");
                        } else {
                            if (isSetPwd) {
                                pwdDialog();
                            } else {
                                // 跳转设置密码页面
                                Intent intent = new Intent(context, PayPwdAc.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }
}
