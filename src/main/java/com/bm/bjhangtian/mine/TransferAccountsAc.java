/*
 * A screen for paying a merchant, whose name, image and id come from the CodeEntity passed as the
 * "result" extra. The user types an amount and picks either the wallet (payType 0) or the cloud
 * card (payType 3). onResume loads the wallet balance, whether a password is set, and the card's
 * bind state and balance. Choosing the card loads a percentage fee rate, and the amount watcher
 * uses it for the total. Submitting checks the balance, then opens a password dialog only while
 * the overlay vZz is hidden, which happens only for an amount above zero. The matching pay request
 * runs next, and on success the screen opens AccoutDetialAc and finishes.
 */
package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.entity.CodeEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class TransferAccountsAc extends BaseActivity implements View.OnClickListener {
    private ImageView ivZz;
    private TextView tvName;
    private EditText etMoney;
    private TextView tvSubmit;
    /**
     * Created anew by each pwdDialog call; the success callbacks cancel it.
     */
    Dialog jyDialog;
    private View vZz;
    /**
     * Supplies shopName, shopImage and shopId; initData reads it, so it is set in onCreate before
     * initView.
     */
    private CodeEntity result;
    private Context context;
    private TextView tvIbBalance;
    private TextView tvYunBalance;
    private TextView tvServiceCharge;
    /**
     * Only 0 (wallet) and 3 (cloud card) are assigned here; they decide both the balance check and
     * the pay request.
     */
    private int payType = 0;
    private ImageView ivIGold;
    private ImageView ivYunGold;
    private LinearLayout llQb;
    private LinearLayout llYun;
    /**
     * Filled by the card balance request; only "1" lets the user select the cloud card.
     */
    private String isBind = "";
    private String yunMessage = "";
    /**
     * The fee rate as a percentage string, "0" until getServiceCharge returns; it is parsed with
     * Float.valueOf wherever it is used.
     */
    private String yunServiceCharge = "0";
    private String yunBalance = "0";
    /**
     * Amount plus fee, recomputed as the amount changes and when the rate arrives; card payment
     * passes it to the detail page.
     */
    private String totalPrice = "0";
    private LinearLayout root;
    /**
     * Set from isPwd in getWalletBalance; wallet payment sends the user to PayPwdAc while it is
     * false.
     */
    private boolean isSetPwd = false;//是否设置支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_transfer_accounts);
        context = this;
        setTitleName("支付");
        result = (CodeEntity) getIntent().getSerializableExtra("result");
        initView();
        initEvent();
    }

    private void initView() {
        root = (LinearLayout) findBy(R.id.root);
        ivZz = (ImageView) findBy(R.id.iv_zz);
        tvName = (TextView) findBy(R.id.tv_name);
        etMoney = (EditText) findBy(R.id.et_money);
        tvSubmit = (TextView) findBy(R.id.tv_submit);
        vZz = findBy(R.id.v_zz);
        //余额
        tvIbBalance = (TextView) findBy(R.id.tv_ib_balance);
        //云卡余额
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        //服务费
        tvServiceCharge = (TextView) findBy(R.id.tv_yun_service);
        ivIGold = (ImageView) findBy(R.id.img_qb);
        ivYunGold = (ImageView) findBy(R.id.img_yun);
        //钱包
        llQb = (LinearLayout) findBy(R.id.ll_qb);
        //云卡
        llYun = (LinearLayout) findBy(R.id.ll_yun);
        // Matches the default payType 0.
        ivIGold.setSelected(true);  //默认
        tvSubmit.setOnClickListener(this);
        llYun.setOnClickListener(this);
        llQb.setOnClickListener(this);
        initData();

    }

    private void initEvent() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Normalises the amount as it is typed. Empty text shows the overlay, and a
                // leading "." clears the field. Anything past two decimals is cut, so "12.345"
                // (length 6, point at index 2, 6-1-2=3 > 2) becomes "12.34". Each setText here
                // runs the watcher again.
                if (TextUtils.isEmpty(s.toString())) {
                    vZz.setVisibility(View.VISIBLE);
                } else {
                    if (s.toString().substring(0, 1).equals(".")) {
                        etMoney.setText("");
                        vZz.setVisibility(View.VISIBLE);
                    } else {
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                etMoney.setText(s);
                                etMoney.setSelection(s.length());
                            }
                        }
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            etMoney.setText(s);
                            etMoney.setSelection(2);
                        }

                        // Removes a leading zero that is not followed by a point, so "05" becomes
                        // "5" with the cursor at 1.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                etMoney.setText(s.subSequence(1, s.length()));
                                etMoney.setSelection(s.length() - 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The overlay is hidden only for an amount above zero, and onClick checks that to
                // allow the password dialog. Total = amount × (rate/100 + 1); for example 100 at
                // rate "0.6" gives 100.6 before Util.getFloatDotStr formats it.
                if (TextUtils.isEmpty(s.toString())) {
                    vZz.setVisibility(View.VISIBLE);
                } else {
                    if (s.toString().substring(0, 1).equals(".")) {
                        etMoney.setText("");
                        vZz.setVisibility(View.VISIBLE);
                    } else {
                        if (Float.valueOf(s.toString()) > 0) {
                            vZz.setVisibility(View.GONE);
                        } else {
                            vZz.setVisibility(View.VISIBLE);
                        }
                        //计算出支付总费用
                        totalPrice = Util.getFloatDotStr((Float.valueOf(s.toString()) * ((Float.valueOf(yunServiceCharge) / 100) + 1)) + "");
                        tvServiceCharge.setText("收取" + yunServiceCharge + "%的服务费,共计支付" + totalPrice + "元");
                        // The fee line is shown only for the cloud card with both amount and rate
                        // above zero.
                        if ((s.length() > 0) && (Float.valueOf(etMoney.getText().toString()) > 0) && (Float.valueOf(yunServiceCharge) > 0) && payType == 3) {//手续费不为空并且是云卡支付时提示，其他支付方式或者手续费为0时隐藏
                            tvServiceCharge.setVisibility(View.VISIBLE);
                        } else {
                            tvServiceCharge.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        etMoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting the last remaining character hides the fee line.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (etMoney.getText().length() == 1) {
                        tvServiceCharge.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        String accountName = String.format(
                getResources().getString(R.string.account_name), result.shopName);
        tvName.setText(accountName);
        ImageLoader.getInstance().displayImage(result.shopImage, ivZz, App.getInstance().getHeadImageOptions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void pwdDialog() {//输入密码对话框
        // The dialog cannot be dismissed by touching outside it; its width is set after show() to
        // the screen width minus 60dp.
        jyDialog = new Dialog(context,
                R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);

        final EditText etContent = (EditText) jyDialog
                .findViewById(R.id.et_content);

        TextView tvSubmit = (TextView) jyDialog
                .findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) jyDialog
                .findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setDelayedClickable(v, 500);
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                    return;
                }
                // Sends the request that matches payType; the wallet gets the raw password text,
                // the card gets it trimmed.
                if(payType==0) {
                    QrCodeWallet(etContent.getText().toString());
                }else if(payType==3){
                    yunPay(etContent.getText().toString().trim());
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
        Window window = jyDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = getWindowManager().getDefaultDisplay().getWidth()
                - Util.dp2px(60, context);
        params.width = width;
        window.setAttributes(params);
    }

    private void yunPay(String password) {//云卡支付
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("merchantId", result.shopId);
        map.put("payMoney", etMoney.getText().toString());
        // The card request sends the password Base64-encoded, while the wallet path uses
        // Util.encryptMD5ToString.
        map.put("userPassword", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        showProgressDialog();
        UserManager.getInstance().zxPay(this, map, new ServiceCallback<CommonResult<StringResult>>() {
            @Override
            public void done(int arg0, CommonResult<StringResult> arg1) {
                jyDialog.cancel();
                //进入订单明细页面
                Intent intent = new Intent(context, AccoutDetialAc.class);
                // Card payment passes totalPrice, which includes the fee, instead of the typed
                // amount.
                intent.putExtra("money", totalPrice);
                intent.putExtra("name", result.shopName);
                startActivity(intent);
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();
                Helper.showToast(arg0);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (etMoney.getText().toString().equals("")) {
                    Helper.showToast("请输入金额");
                    return;
                }
                if (payType == 0) {
                    // Wallet payment fails when the cached balance is zero or below the amount.
                    // Otherwise, with a password set, the dialog opens only when the amount is
                    // above zero, and without one the user goes to PayPwdAc.
                    if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0 || Float.valueOf(App.getInstance().getUser_2().WalletBalance) < Float.valueOf(etMoney.getText().toString())) {
                        dialogToast("您的余额不足");
                    } else {
                        if (isSetPwd) {//是否设置过支付密码
                            if (vZz.getVisibility() == View.GONE) {
                                pwdDialog();
                            }
                        } else {
                            startActivity(new Intent(context, PayPwdAc.class));
                        }
                    }
                } else if (payType == 3) {
                    // The card balance must cover the amount plus the fee: 100 at rate 0.6 needs
                    // at least 100.6.
                    if (Float.valueOf(yunBalance) <= 0 || Float.valueOf(yunBalance) < Float.valueOf(etMoney.getText().toString()) * ((Float.valueOf(yunServiceCharge) / 100) + 1)) {
                        dialogToast("您的余额不足");
                    } else {
                        if (vZz.getVisibility() == View.GONE) {
                            pwdDialog();
                        }
                    }
                }
                break;
            case R.id.ll_qb://钱包支付
                ivIGold.setSelected(true);
                ivYunGold.setSelected(false);
                // Switching to the wallet hides the fee line but keeps the loaded rate.
                tvServiceCharge.setVisibility(View.INVISIBLE);
                payType = 0;
                break;
            case R.id.ll_yun://云卡支付
                // An unbound card shows the server's message and leaves the selection unchanged;
                // otherwise the fee rate is requested and the selection switches without waiting
                // for it.
                if (isBind == null || !isBind.equals("1")) {
                    new ToastDialog(this, "提示", yunMessage).show();
                    return;
                }
                getServiceCharge();//请求云卡手续费
                ivIGold.setSelected(false);
                ivYunGold.setSelected(true);
                payType = 3;
        }

    }

    /**
     * 扫码支付
     */
    private void QrCodeWallet(String password) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("merchantId", result.shopId);
        map.put("payMoney", etMoney.getText().toString());
        map.put("userPassword", Util.encryptMD5ToString(password));
        UserManager.getInstance().QrCodeWallet(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int arg0, StringResult arg1) {
                jyDialog.cancel();
                //进入订单明细页面
                Intent intent = new Intent(context, AccoutDetialAc.class);
                // Wallet payment has no fee, so the typed amount is passed on.
                intent.putExtra("money", etMoney.getText().toString());
                intent.putExtra("name", result.shopName);
                startActivity(intent);
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();
                dialogToast(arg0);
            }
        });
    }

    @Override
    protected void onResume() {//请求余额
        super.onResume();
        // Runs on every resume, so isSetPwd and the balance refresh after returning from PayPwdAc.
        getWalletBalance();
    }

    //请求余额
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int code, CommonResult<OrderMessageEntity> result) {
                if (result.data != null) {

                    // An empty balance is shown as ¥0.00 and stored as "0.00" on the user, because
                    // onClick parses the stored WalletBalance.
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvIbBalance.setText("¥0.00");
                    } else {
                        tvIbBalance.setText("¥" + result.data.WalletBalance);
                    }
                    // Only "1" counts as a payment password being set.
                    if (!TextUtils.isEmpty(result.data.isPwd) && "1".equals(result.data.isPwd)) {
                        isSetPwd = true;
                    } else {
                        isSetPwd = false;
                    }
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
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
        //查询云卡余额
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, map1, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                if (result.data != null) {

                    // isBind is stored even when null. For "0" it returns before the balance is
                    // read, and an empty balance shows 0.00 but leaves yunBalance as it was.
                    isBind = result.data.getIsBind();
                    if(result.data.getIsBind()!=null) {
                        yunMessage = result.data.getMessage();
                        if (result.data.getIsBind().equals("0")) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.getBalance())) {
                            tvYunBalance.setText("0.00");
                        } else {
                            tvYunBalance.setText("" + result.data.getBalance());
                            yunBalance = result.data.getBalance();
                        }
                    }
                }
            }

            @Override
            public void error(String error) {
                new ToastDialog(TransferAccountsAc.this, "提示", error).show();
            }
        });
    }

    private void getServiceCharge() {//请求云卡服务费
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    // A rate above zero shows the fee line and recomputes totalPrice, but only
                    // when an amount above zero is entered. A zero rate hides the fee line and
                    // leaves totalPrice unchanged.
                    yunServiceCharge = result.data.getServiceFeeRate();
                    if (Float.valueOf(result.data.getServiceFeeRate()) > 0) {
                        if ((etMoney.getText().length() > 0) && (Float.valueOf(etMoney.getText().toString()) > 0)) {//手续费不为空并且是云卡支付时提示，其他支付方式或者手续费为0时隐藏
                            tvServiceCharge.setVisibility(View.VISIBLE);
                            totalPrice = Util.getFloatDotStr((Float.valueOf(etMoney.getText().toString()) * ((Float.valueOf(yunServiceCharge) / 100) + 1))+"");
                            tvServiceCharge.setText("收取" + yunServiceCharge + "%的服务费,共计支付" + totalPrice + "元");
                        }
                    } else {
                        tvServiceCharge.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void error(String error) {
                new ToastDialog(TransferAccountsAc.this, "提示", error).show();
            }
        });
    }
}
