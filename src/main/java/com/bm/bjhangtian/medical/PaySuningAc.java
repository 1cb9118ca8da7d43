/*
 * Lets the user pay one order from either the in-app wallet (payType 0) or the cloud card balance
 * (payType 3), using the order code, price, order type and coupon list passed in the launching
 * Intent. initData stores those extras during onCreate, so payType is already set when onResume
 * fetches the balance for the chosen method. Tapping confirm checks that balance and, for the
 * wallet, whether a payment password exists, then opens the password dialog. Submitting that
 * dialog goes to CouponControl when coupons are attached, or else to walletShop or yunPay. A
 * successful payment opens initDialog, which can only be left by going to MainAc.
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
import android.view.View.OnClickListener;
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
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.DESUtil;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

/**
 * 支付界面
 */
public class PaySuningAc extends BaseActivity implements OnClickListener {
    private Context context;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy; it is passed
     * to CouponControl.couponPay as the payment page.
     */
    public static PaySuningAc instance;
    private TextView tv_ye;
    private TextView tv_qrzf;
    private TextView tv_money;
    private String orderCode = "";
    /**
     * JSON-style coupon list from the Intent; "[]" or null means no coupon, so payment skips
     * CouponControl.
     */
    private String cardIdList = "";
    private String totalPrice = "";
    /**
     * Starts at "0", so cloud payment reports an insufficient balance until getYunBalance stores a
     * real value.
     */
    private String yunBalance = "0";
    /**
     * 0 selects the wallet and 3 the cloud card; any other value shows neither section, and
     * confirm does nothing.
     */
    private int payType;
    private LinearLayout ll_qb;
    private LinearLayout ll_yun;
    private ImageView img_qb;
    private ImageView img_yun;
    /**
     * Stays false until getWalletBalance reads isPwd "1", so a wallet tap before that response
     * opens PayPwdAc instead of the password dialog.
     */
    private boolean isSetPwd = false;
    private CouponControl couponControl;
    private String orderType = "";
    private TextView tvYunBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pay);
        context = this;
        instance = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("支付");
        initView();
    }

    private void initView() {
        tv_ye = (TextView) findBy(R.id.tv_ye);
        tv_qrzf = (TextView) findBy(R.id.tv_qrzf);
        tv_money = (TextView) findBy(R.id.tv_money);
        img_qb = (ImageView) findBy(R.id.img_qb);
        ll_qb = (LinearLayout) findBy(R.id.ll_qb);
        ll_yun = (LinearLayout) findBy(R.id.ll_yun);
        img_yun = (ImageView) findBy(R.id.img_yun);
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        tv_qrzf.setOnClickListener(this);
        // The wallet icon is selected by default; initData also selects the cloud icon when
        // payType is 3.
        img_qb.setSelected(true);
        initData();
    }

    @Override
    public void onClick(View view) {
        Util.setDelayedClickable(view, 500);
        switch (view.getId()) {
            case R.id.tv_qrzf:
                if (payType == 0) {
                    // Orders of type "04" first go to the server through checkOrderStatus, which
                    // repeats the balance and password checks below only if that call succeeds.
                    if ("04".equals(orderType)) {
                        checkOrderStatus();
                    } else {
                        // Reads the cached user's wallet balance, which getWalletBalance
                        // overwrites on every resume; a value of "0.00" or below stops payment
                        // here.
                        if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                            dialogToast("您的余额不足");
                        } else {
                            if (isSetPwd) {// 已设置
                                pwdDialog();
                            } else {
                                // With no payment password set, the user is sent to set one;
                                // returning triggers onResume, which fetches the balance again and
                                // updates isSetPwd.
                                Intent intent = new Intent(context, PayPwdAc.class);
                                startActivity(intent);
                            }
                        }
                    }
                } else if (payType == 3) {
                    // Compares against the balance string stored by getYunBalance, for example "0"
                    // when the account state was "0".
                    if (Float.valueOf(yunBalance) <= 0) {
                        dialogToast("您的余额不足");
                    } else {
                        pwdDialog();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the password dialog for both payment types; the branch taken on submit depends on
     * payType and cardIdList when the button is pressed.
     */
    private void pwdDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                } else {
                    if (payType == 0) {//我的钱包
                        // For coupon payments, CouponControl gets the trimmed plain password and
                        // the price without its currency sign (for example "¥12.50" becomes
                        // "12.50"), placed in the wallet amount slot. Without coupons, walletShop
                        // gets the MD5 of the password.
                        if (cardIdList != null && !cardIdList.equals("[]")) {
                            //有偿专券使用
                            couponControl.couponPay(instance, etContent.getText().toString().trim(), totalPrice.replace("¥", ""), null, orderCode, orderType);
                        } else {
                            walletShop(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                        }
                    } else if (payType == 3) {//云支付
                        // Cloud coupon payment passes the same price in the other amount slot and
                        // leaves the wallet slot null; without coupons, yunPay gets the plain
                        // password.
                        if (cardIdList != null && !cardIdList.equals("[]")) {
                            //有偿专券使用
                            couponControl.couponPay(instance, etContent.getText().toString().trim(), null, totalPrice.replace("¥", ""), orderCode, orderType);
                        } else {
                            yunPay(etContent.getText().toString().trim());
                        }
                    }
                    // The dialog closes as soon as the request starts, whatever its outcome; an
                    // empty field instead keeps it open with a prompt.
                    jyDialog.cancel();
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });
        jyDialog.show();
        WindowManager.LayoutParams p = jyDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Makes the dialog 60dp narrower than the display. This is applied after show(), using the
        // window's current attributes.
        p.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context); // 宽度
        jyDialog.getWindow().setAttributes(p); // 设置生效
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance on each return to the page, including the first one after onCreate,
        // because payment passwords or balances may have changed elsewhere.
        if (payType == 0) {
            getWalletBalance();
        } else if (payType == 3) {
            getYunBalance();
        }
    }

    /**
     * Reads every payment parameter from the Intent. Missing string extras become null, and a
     * missing payType defaults to wallet payment.
     */
    private void initData() {
        orderCode = getIntent().getStringExtra("orderCode");
        totalPrice = getIntent().getStringExtra("totalPrice");
        payType = getIntent().getIntExtra("payType", 0);
        orderType = getIntent().getStringExtra("orderType");
        cardIdList = getIntent().getStringExtra("cardIdList");
        tv_money.setText(totalPrice);
        if (payType == 0) {
            img_qb.setSelected(true);
            ll_qb.setVisibility(View.VISIBLE);
        } else if (payType == 3) {
            img_yun.setSelected(true);
            ll_yun.setVisibility(View.VISIBLE);
        }
        // One CouponControl is created per activity and reused for every coupon payment submitted
        // from pwdDialog.
        couponControl = new CouponControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * 获取余额
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int code, CommonResult<OrderMessageEntity> result) {
                // A null result.data changes nothing, leaving the old label, isSetPwd and cached
                // balance; the progress dialog is still hidden.
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tv_ye.setText("¥0.00");
                    } else {
                        tv_ye.setText("¥" + result.data.WalletBalance);
                    }
                    // Only the exact value "1" marks the password as set; any other value, or an
                    // empty one, clears the flag.
                    if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                        isSetPwd = true;
                    } else {
                        isSetPwd = false;
                    }
                    //更新余额信息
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
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void getYunBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    // State "0" returns without updating the label or yunBalance, so a cloud
                    // payment will then be refused as an insufficient balance.
                    if (result.data.getState().equals("0")) {
                        return;
                    }
                    tvYunBalance.setText(result.data.getBalance());
                    yunBalance = result.data.getBalance();
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                new ToastDialog(PaySuningAc.this, "提示", msg).show();
            }
        });
    }

    /**
     * Shown after a successful payment. Its key listener consumes every key, including Back, so
     * the dialog can only be left through its two buttons.
     */
    public void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvName = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView ivIcon = (ImageView) jyDialog.findViewById(R.id.iv);
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                // Both buttons open MainAc; cancel passes type "0" and submit passes type "2",
                // which MainAc reads to choose what to show.
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        tvSubmit.setOnClickListener(new OnClickListener() {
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
     *
     * @param password 支付密码
     */
    private void walletShop(String password) {
        String userId = App.getInstance().getUser_2().userId;
        String encodedOrderCode = orderCode;
        // If encoding throws, the values not yet encoded are sent as they were. For example, a
        // failure on the password leaves all three fields unencoded.
        try {
            password = DESUtil.encode(password, "YOUR_DES_KEY");
            encodedOrderCode = DESUtil.encode(orderCode, "YOUR_DES_KEY");
            userId = DESUtil.encode(userId, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderCode", encodedOrderCode);
        map.put("userPassword", password);
        UserManager.getInstance().payMoneySN(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                // Any successful callback opens the success dialog; the StringResult content is
                // not checked.
                initDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 验证是否支付
     */
    private void checkOrderStatus() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Sends the order code straight from the Intent extra, the same value initData copied into
        // orderCode.
        map.put("orderCode", getIntent().getStringExtra("orderCode"));
        UserManager.getInstance().checkOrderStatus(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                hideProgressDialog();
                if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                    dialogToast("您的余额不足");
                } else {
                    if (isSetPwd) {// 已设置
                        pwdDialog();
                    } else {
                        Intent intent = new Intent(context, PayPwdAc.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void yunPay(String password) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", orderCode);
        map.put("orderType", orderType);
        // The cloud password is Base64-encoded from the string's default-charset bytes.
        // Base64.DEFAULT adds a trailing line break, which becomes part of the sent value.
        map.put("payPassword", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        UserManager.getInstance().payOnLineYun(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    // Only state "1" counts as paid and opens the success dialog. Any other state
                    // shows the server's message, and a null data object shows nothing at all.
                    if (result.data.getState().equals("1")) {
                        initDialog();
                    } else {
                        new ToastDialog(PaySuningAc.this, "提示", result.data.getMessage()).show();
                    }
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                new ToastDialog(PaySuningAc.this, "提示", msg).show();
            }
        });
    }
}
