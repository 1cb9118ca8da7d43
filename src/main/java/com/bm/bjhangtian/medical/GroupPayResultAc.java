/*
 * Payment screen for a group-buy order: it reads the order code, price, coupon list and a fixed
 * payment method index from the launching Intent, shows only that method's row, and sends the
 * confirm tap to the wallet, WeChat, Alipay or yun flow. onResume refreshes the wallet or yun
 * balance, which fills isSetPwd and yunBalance for onClick to read. The password dialog then calls
 * walletShop, yunPay or CouponControl.couponPay, depending on the method and whether coupons were
 * passed. A successful payment opens initDialog, which leads to MainAc. The back key and the
 * title's left button either finish, or, when an auto-cancel time extra is present, first ask for
 * confirmation through mHandler.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.dialog.UtilDialog;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

/**
 * 团购订单 支付场所
 *
 */
public class GroupPayResultAc extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; the password dialog passes it to couponPay as the
     * activity.
     */
    public static GroupPayResultAc instance;

    private TextView tvMoney,tvYe,tvYunBalance,tvQrzf;
    private Context context;
    private LinearLayout root;
    private LinearLayout llQb,llWx,llZfb,llYun;
    private ImageView imgQb, imgWx, imgZfb;
    private View v1,v2;
    /**
     * Read from the Intent with -1 as default; -1 or any value outside 0..3 makes no row visible
     * and makes the confirm button do nothing.
     */
    private int payindex = -1;   //支付方式  0  钱包余额支付   1 微信支付   2 支付宝支付   3 云闪付支付
    /**
     * Stays "0" until getYunBalance returns a bound account, so before that the yun branch of
     * onClick always reports insufficient balance.
     */
    private String yunBalance = "0";// 云闪付余额
    // 优惠券
    private String cardIdList = "";// 是否使用优惠券
    /**
     * May carry a leading "¥", which is stripped before it is handed to couponPay.
     */
    private String totalPrice = "";// 返回的总价格
    private String orderCode = "";// 订单ID

    private CouponControl couponControl; //优惠券 控制类
    /**
     * False until getWalletBalance sees isPwd "1"; while false, a wallet confirm opens PayPwdAc
     * instead of the password dialog.
     */
    private boolean isSetPwd;//是否设置支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pay_result);
        //状态栏颜色
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        context = this;
        instance = this;
        setTitleName("支付");
        initView();
    }

    private void initView() {
        root = findBy(R.id.root);//根布局
        tvMoney = findBy(R.id.tv_money);//应付金额
        llQb = findBy(R.id.ll_qb);//钱包布局
        tvYe = findBy(R.id.tv_ye);//余额
        imgQb = findBy(R.id.img_qb);//钱包选中/未选中 图标
        v1 = findBy(R.id.v_1);//虚线

        llWx = findBy(R.id.ll_wx);//微信布局
        imgWx = findBy(R.id.img_wx);//微信选中/未选中 图标
        v2 = findBy(R.id.v_2);//虚线

        llZfb = findBy(R.id.ll_zfb);//支付宝布局
        imgZfb = findBy(R.id.img_zfb);//支付宝选中/未选中 图标
        tvQrzf = findBy(R.id.tv_qrzf);// 确认支付
        llYun = findBy(R.id.ll_yun);//云闪付布局
        tvYunBalance = findBy(R.id.tv_yun_balance);//云里面的余额
        // Only the confirm button listens for clicks, so the user cannot switch method here; the
        // method is fixed by the Intent.
        tvQrzf.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The extra keys must match what the launching screen puts, including the spelling
        // "totlePrice".
        totalPrice = getIntent().getStringExtra("totlePrice");
        payindex = getIntent().getIntExtra("payindex", -1);
        cardIdList = getIntent().getStringExtra("cardIdList");
        orderCode = getIntent().getStringExtra("orderCode");
        tvMoney.setText(totalPrice);
        couponControl = new CouponControl();


        // Exactly one of these checks can match, so at most one method row is made visible.
        if (payindex == 0) {
            llQb.setVisibility(View.VISIBLE);
        }

        if (1 == payindex) {
            llWx.setVisibility(View.VISIBLE);
        }

        if (2 == payindex){
            llZfb.setVisibility(View.VISIBLE);
        }

        if (3 == payindex) {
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
        if(payindex == 0) {  // 钱包余额支付
            // Parses the cached user's balance string, which getWalletBalance keeps current; for
            // example "0.00" parses to 0 and counts as insufficient. The balance is not compared
            // with the order total.
            if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
                dialogToast("您的余额不足");
            }else {
                if(isSetPwd){
                    pwdDialog(orderCode);//弹出支付密码框
                }else {//未设置支付密码
                    startActivity(new Intent(context,PayPwdAc.class));
                }
            }


        } else if (payindex == 1){// 微信支付
            // WeChat and Alipay get type code "05", while the wallet and yun calls use "06"; the
            // last argument names this screen to the pay control.
            AliPayAndWxPayControl.wxPayinfo(GroupPayResultAc.this,orderCode,"05","GroupPayResultAc");
        } else if (payindex == 2){
            // The amount comes from the displayed text rather than from totalPrice, via
            // getTotalPrice.
            AliPayAndWxPayControl.payInfoSetting(GroupPayResultAc.this, orderCode, "05", getTotalPrice(), "GroupPayResultAc");
        } else if (payindex == 3) {
            // yunBalance is refreshed in onResume through getYunBalance.
            if (Float.valueOf(yunBalance) <= 0) {
                dialogToast("您的余额不足");
            }else {
                pwdDialog(orderCode);//弹出支付密码框
            }
        }
    }

    /**
     * Strips the currency sign from the shown amount, for example "¥128.50" becomes "128.50".
     */
    private String getTotalPrice() {
        String price = tvMoney.getText().toString();
        return price.replace("¥","");
    }

    //钱包和云闪付支付，输入密码框
    private void pwdDialog(final String orderCode) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);//确定
        TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);//取消
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password keeps the dialog open and only shows a hint.
                if(TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                } else {
                    if(payindex == 0) {
                        // 有优惠券在判断
                        if (cardIdList == null || cardIdList.equals("[]")) {
                            // Without coupons the wallet password is sent as its MD5 string, while
                            // the coupon path below gets the raw trimmed text.
                            walletShop(Util.encryptMD5ToString(etContent.getText().toString()
                                    .trim()), orderCode);
                        } else {// 有优惠券的情况
                            // For the wallet, the price goes in the third argument and the fourth
                            // is null; the yun branch below swaps these two slots.
                            couponControl.couponPay(GroupPayResultAc.instance,
                                        etContent.getText().toString().trim(),
                                        totalPrice.replace("¥", ""), null,
                                        orderCode, "06");
                        }
                    } else if (payindex == 3) {
                        if (cardIdList == null || cardIdList.equals("[]")) {
                            // The raw trimmed password is passed on, and yunPay Base64-encodes it
                            // before sending.
                            yunPay(etContent.getText().toString().trim(), orderCode);
                        } else {
                            couponControl.couponPay(GroupPayResultAc.instance,
                                    etContent.getText().toString()
                                            .trim(), null, totalPrice.replace("¥",
                                            ""), orderCode, "06");
                        }
                    }
                    // The dialog closes as soon as the request is sent; its outcome is shown later
                    // by the callbacks as a toast or the result dialog.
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
        //显示此dialog相对于的activity地点和比例
        WindowManager.LayoutParams params = jyDialog.getWindow().getAttributes();
        // The width is set after show(): screen width minus 60dp, for example 1080px minus 180px
        // at 3x density gives 900px.
        params.width = this.getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(params);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume means that returning from PayPwdAc reads isPwd again, so
        // isSetPwd turns true once a password has been set.
        if (payindex == 0) {
            getWalletBalance();
        } else if(payindex == 3){
            getYunBalance();
        }
    }

    //获取钱包余额
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int code, CommonResult<OrderMessageEntity> result) {
                // Null data leaves the balance text, isSetPwd and the cached user unchanged, and
                // only hides the progress dialog.
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvYe.setText("¥0.00");
                    } else {
                        tvYe.setText("¥" + result.data.WalletBalance);
                    }
                    // Only the exact value "1" marks a payment password as set; an empty or other
                    // value clears the flag.
                    if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                        isSetPwd = true;
                    } else {
                        isSetPwd = false;
                    }
                    // The balance is written back into the cached user because onClick checks the
                    // wallet against that user, not against tvYe; an empty value is stored as
                    // "0.00".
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
            public void error(String code) {
                hideProgressDialog();
                dialogToast(code);
            }
        });
    }


    //提示框
    public void initDialog() {
        // Result dialog: both buttons close it and open MainAc, with "type" set to "0" for cancel
        // and "2" for confirm.
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog); //自定义AlertDialog style
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView tvSubmit = jyDialog.findViewById(R.id.tv_submit);//确定
        TextView tvName = jyDialog.findViewById(R.id.tv_name);//提示文字
        TextView tvCancel = jyDialog.findViewById(R.id.tv_cancle);//取消
        ImageView ivIcon = jyDialog.findViewById(R.id.iv);//图标
        // 屏蔽按键，只能通过按钮关闭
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

    // 钱包支付
    private void walletShop(String passWord, String orderId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderCode", orderId);
        map.put("orderType", "06");
        map.put("userPassword",passWord);

        UserManager.getInstance().orderWallet(context, map , new ServiceCallback<StringResult>() {

            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                initDialog();
            }

            @Override
            public void error(String code) {
                hideProgressDialog();
                dialogToast(code);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called, so the default back handling does not run; either the
        // screen finishes directly, or the confirm dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(TextUtils.isEmpty(getIntent().getStringExtra("groupOrderAutoCancelTime"))){
                finish();
            }else{
                // With the extra set to "30", the prompt says the order will be cancelled if it is
                // not paid within 30 minutes; confirm sends message 105 to mHandler.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "订单提交成功后" + getIntent().getStringExtra("groupOrderAutoCancelTime") + "分钟内未支付将被取消！");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Handles message 105 from the back and left-button confirm dialogs by finishing the screen;
     * other message codes are ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 105){
                finish();
            }
            return false;
        }
    });

    @Override
    public void clickLeft() {
        if(TextUtils.isEmpty(getIntent().getStringExtra("groupOrderAutoCancelTime"))){
            finish();
        }else{
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "订单提交成功后" + getIntent().getStringExtra("groupOrderAutoCancelTime") + "分钟内未支付将被取消！");
        }
    }

    // 获取云闪付余额
    private void getYunBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(GroupPayResultAc.this, map,
                new ServiceCallback<CommonResult<YunBindEntity>>() {

                    @Override
                    public void done(int code,
                                     CommonResult<YunBindEntity> result) {
                        hideProgressDialog();
                        if (result.data != null) {
                            // An unbound account ("0") returns early, leaving yunBalance at its
                            // previous value, initially "0", so paying stays blocked.
                            if(result.data.getIsBind().equals("0")){
                                return;
                            }else{
                                tvYunBalance.setText(result.data.getBalance());
                                yunBalance = result.data.getBalance();
                            }
                        }
                    }

                    @Override
                    public void error(String code) {
                        hideProgressDialog();
                        new ToastDialog(GroupPayResultAc.this, "提示", code).show();
                    }
                });
    }

    // 云闪付订单支付
    private void yunPay(String password, String orderId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", orderId);
        map.put("orderType","06");
        // The password is Base64-encoded with DEFAULT flags, which end the output with a newline.
        map.put("payPassword", Base64.encodeToString(password.getBytes(),Base64.DEFAULT));


        UserManager.getInstance().payOnLineYun(GroupPayResultAc.this,
                map, new ServiceCallback<CommonResult<YunBindEntity>>() {

                    @Override
                    public void done(int code,CommonResult<YunBindEntity> result) {
                        hideProgressDialog();
                        if (result.data != null) {
                            // State "1" shows the result dialog; any other state shows the
                            // server's message as a toast, and null data shows nothing.
                            if(result.data.getState().equals("1")){
                                initDialog();
                            }else{
                                Helper.showToast(result.data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void error(String code) {
                        hideProgressDialog();
                        new ToastDialog(GroupPayResultAc.this, "提示",
                                code).show();
                    }
                });
    }
}
