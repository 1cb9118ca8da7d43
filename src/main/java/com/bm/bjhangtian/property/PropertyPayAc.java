/*
 * Lets the user pay a property bill by picking one of four payment rows and confirming. The
 * amount, bill id, district, bill type and a payWay flag string come from the launching Intent.
 * initData decides which rows are visible, and onResume reloads the wallet and card balances each
 * time the screen comes back. Which of imgQb, imgYun, imgWx and imgAli is selected decides what
 * onClick and pwdDialog do. Wallet and card payments ask for a password in pwdDialog, and the
 * other two rows hand off to AliPayAndWxPayControl. A successful wallet or card payment closes
 * this screen, PaymentAc and PaymentTwoAc, then opens HisPaymentAc.
 */
package com.bm.bjhangtian.property;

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
import com.bm.bjhangtian.medical.AliPayAndWxPayControl;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

/**
 * 支付
 *
 */
public class PropertyPayAc extends BaseActivity implements View.OnClickListener
{
    private Context context;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity. An
     * older screen being destroyed therefore never clears a newer one.
     */
    public static PropertyPayAc instance = null;

    private TextView tvMoney, tvQrzf, tvYe, tvYunBalance, tvServiceCharge;
    private LinearLayout llQb, llYun, llWx, llAli;
    private ImageView imgQb, imgYun, imgWx, imgAli;
    /**
     * Holds "1" when the card is bound. It is filled from the getYunBalance response, and the
     * ll_yun row can only be selected when it equals "1".
     */
    private String isBind = ""; //是否绑定
    /**
     * Text from the card-balance response, shown as a toast and a dialog when the user taps the
     * card row while it is unbound.
     */
    private String yunMessage = ""; //未绑定Message
    /**
     * Starts at "0" and is replaced only when the server returns a non-empty card balance. The
     * confirm button compares it against zero before a card payment.
     */
    private String yunBalance = "0";  //云刷卡零钱
    /**
     * A percentage kept as a string, so "0.6" means 0.6 percent. getServiceCharge turns it into a
     * multiplier on the price.
     */
    private String yunServiceCharge = "";  //云刷卡费率
    private String id, districtId, billType;
    /**
     * totalPrice is the base amount from the Intent, and tvMoney may show a fee-raised amount
     * instead. payWay is a dash-separated flag string read in initData.
     */
    private String totalPrice = "0", payWay = "";
    /**
     * True only when the balance response reports isPwd "1". Confirming a wallet payment then
     * opens the password dialog instead of PayPwdAc.
     */
    private boolean isSetPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_property_pay);
        context = this;
        instance = this;
        setTitleName("支付");
        initView();
    }

    private void initView()
    {
        tvMoney = findBy(R.id.tv_money);
        llQb = findBy(R.id.ll_qb);
        tvYe = findBy(R.id.tv_ye);
        tvYunBalance = findBy(R.id.tv_yun_balance);
        imgQb = findBy(R.id.img_qb);
        llYun = findBy(R.id.ll_yun);
        imgYun = findBy(R.id.img_yun);
        tvQrzf = findBy(R.id.tv_qrzf);
        tvServiceCharge = findBy(R.id.tv_service_charge);
        llWx = findBy(R.id.ll_wx);
        imgWx = findBy(R.id.img_wx);
        llAli = findBy(R.id.ll_zfb);
        imgAli = findBy(R.id.img_zfb);

        tvQrzf.setOnClickListener(this);
        llQb.setOnClickListener(this);
        llYun.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llAli.setOnClickListener(this);

        // The wallet row is preselected here, before initData applies the payWay visibility flags.
        imgQb.setSelected(true);
        initData();
    }

    private void initData()
    {
        // The price arrives as a string extra, is kept as text and is printed behind a yen sign.
        totalPrice = getNullDataInt(getIntent().getStringExtra("price"));
        id = getNullData(getIntent().getStringExtra("id"));
        districtId = getNullData(getIntent().getStringExtra("districtId"));
        billType = getNullData(getIntent().getStringExtra("billType"));
        payWay = getNullData(getIntent().getStringExtra("payWay"));

        tvMoney.setText("¥" + totalPrice);

        // Splits payWay on "-" and expects exactly four parts. In order they control llAli, llWx,
        // llQb (wallet) and llYun (card), and "1" shows a row while any other value hides it. For
        // example, "1-0-1-1" hides only llWx. Any other part count, such as an empty string giving
        // one part, leaves the layout's default visibility.
        String[] ss = payWay.split("-");

        if (ss.length == 4)
        {
            if (ss[0].equals("1"))
            {
                llAli.setVisibility(View.VISIBLE);
            }
            else
            {
                llAli.setVisibility(View.GONE);
            }

            if (ss[1].equals("1"))
            {
                llWx.setVisibility(View.VISIBLE);
            }
            else
            {
                llWx.setVisibility(View.GONE);
            }

            if (ss[2].equals("1"))
            {
                llQb.setVisibility(View.VISIBLE);
            }
            else
            {
                llQb.setVisibility(View.GONE);
            }

            if (ss[3].equals("1"))
            {
                llYun.setVisibility(View.VISIBLE);
            }
            else
            {
                llYun.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests a trade id for this bill and user. The response data then goes to payInfoSetting
     * with type code "08", the displayed total, a description string and the caller tag
     * "PropertyPayAc".
     */
    private void getTradeId()
    {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWxAliTradeId(this, map, new ServiceCallback<StringResult>()
        {
            @Override
            public void done(int arg0, StringResult arg1)
            {
                hideProgressDialog();
                // Query-style description, "userId=...&districtId=...&ids=<bill id>". It takes
                // userId and districtId from the logged-in user, not from the Intent's districtId.
                String bjDesc = "userId=" + App.getInstance().getUser_2().userId + "&districtId=" + App.getInstance().getUser_2().districtId + "&ids=" + id;

                // getTotalPrice reads tvMoney, so the amount passed on is whatever is currently
                // displayed.
                AliPayAndWxPayControl.payInfoSetting(PropertyPayAc.this, arg1.data, "08", getTotalPrice(), bjDesc, "PropertyPayAc");
            }

            @Override
            public void error(String arg0)
            {
                App.toast(arg0);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_qrzf: //确认支付
                // Options are checked in the order wallet, card, llAli, llWx, and the first
                // selected one wins. If none is selected, the button does nothing.
                if (imgQb.isSelected())
                {
                    // Uses the cached user's WalletBalance, which getWalletBalance refreshes. Only
                    // a balance of zero or below is stopped here: "0.00" shows a dialog, while
                    // "5.00" moves on to the password step.
                    if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0.00)
                    {
                        dialogToast("您的余额不足");
                        break;
                    }

                    if (isSetPwd)
                    {
                        pwdDialog();
                    }
                    else
                    {
                        // No payment password is set yet, so the user is sent to PayPwdAc. On
                        // return, onResume fetches isPwd again.
                        Intent intent = new Intent(context, PayPwdAc.class);
                        startActivity(intent);
                    }
                }
                else if (imgYun.isSelected())
                {
                    // The card path always uses pwdDialog whatever isSetPwd holds, and it checks
                    // yunBalance from the card-balance request.
                    if (Float.valueOf(yunBalance) <= 0.00)
                    {
                        dialogToast("您的余额不足");
                        break;
                    }
                    pwdDialog();
                }
                else if (imgAli.isSelected())
                {
                    getTradeId();
                }
                else if (imgWx.isSelected())
                {
                    // This path passes only the bill id and type code "08". The displayed amount
                    // is not sent from here.
                    AliPayAndWxPayControl.wxPayinfo(this, id, "08", "PropertyPayAc");
                }
                break;
            case R.id.ll_qb:
                imgQb.setSelected(true);
                imgYun.setSelected(false);
                imgWx.setSelected(false);
                imgAli.setSelected(false);

                // Choosing the wallet, llWx or llAli row resets tvMoney to the base totalPrice.
                // This undoes any fee markup that selecting the card applied.
                tvMoney.setText("¥" + totalPrice);
                break;
            case R.id.ll_yun:
                // isBind stays empty until getYunBalance answers, so a tap before that is treated
                // as unbound. An unbound tap returns without changing the current selection.
                if (isBind != null && isBind.equals("1"))
                {
                    imgYun.setSelected(true);
                    imgQb.setSelected(false);
                    imgWx.setSelected(false);
                    imgAli.setSelected(false);

                    // Asynchronous: tvMoney changes to the fee-inclusive amount only when the rate
                    // response arrives.
                    getServiceCharge(); //计算费率

                }
                else
                {
                    Helper.showToast(yunMessage);
                    new ToastDialog(PropertyPayAc.this, "提示", yunMessage).show();
                    return;
                }
                break;
            case R.id.ll_wx:
                imgQb.setSelected(false);
                imgYun.setSelected(false);
                imgWx.setSelected(true);
                imgAli.setSelected(false);

                tvMoney.setText("¥" + totalPrice);
                break;
            case R.id.ll_zfb:
                imgQb.setSelected(false);
                imgYun.setSelected(false);
                imgWx.setSelected(false);
                imgAli.setSelected(true);

                tvMoney.setText("¥" + totalPrice);
                break;
            default:
                break;
        }
    }

    /**
     * Strips the yen sign from the displayed text, so "¥100.6" becomes "100.6".
     */
    private String getTotalPrice()
    {
        return tvMoney.getText().toString().replace("¥", "");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from PayPwdAc or an external payment shows the
        // current balances and password state.
        getWalletBalance();
    }

    @Override
    protected void onDestroy()
    {
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 查询余额
     */
    private void getWalletBalance()
    {
        // Two requests start here in parallel. Only the wallet request shows and hides the
        // progress dialog.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>()
        {
            @Override
            public void done(int arg0, CommonResult<OrderMessageEntity> arg1)
            {
                if (arg1.data != null)
                {
                    // An empty wallet balance is displayed as ¥0.00.
                    if (TextUtils.isEmpty(arg1.data.WalletBalance))
                    {
                        tvYe.setText("¥0.00");
                    }
                    else
                    {
                        tvYe.setText("¥" + arg1.data.WalletBalance);
                    }

                    // isPwd "1" sets the flag, and any other value, empty included, clears it.
                    if (!TextUtils.isEmpty(arg1.data.isPwd))
                    {
                        if ("1".equals(arg1.data.isPwd))
                        {
                            isSetPwd = true;
                        }
                        else
                        {
                            isSetPwd = false;
                        }
                    }
                    else
                    {
                        isSetPwd = false;
                    }

                    // 更新余额
                    if (TextUtils.isEmpty(arg1.data.WalletBalance))
                    {
                        User mUser = App.getInstance().getUser_2();
                        mUser.WalletBalance = "0.00";
                        App.getInstance().setUser(mUser);
                    }
                    else
                    {
                        User mUser = App.getInstance().getUser_2();
                        mUser.WalletBalance = arg1.data.WalletBalance;
                        App.getInstance().setUser(mUser);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String arg0)
            {
                hideProgressDialog();
                dialogToast(arg0);
            }
        });

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("userId", App.getInstance().getUser_2().userId);
        // Card binding and balance request. It runs without a progress dialog.
        UserManager.getInstance().getYunBalance(this, map1, new ServiceCallback<CommonResult<YunBindEntity>>()
        {
            @Override
            public void done(int arg0, CommonResult<YunBindEntity> arg1)
            {
                if (arg1.data != null)
                {
                    // isBind is updated before the state check, so it changes even when state is
                    // null.
                    isBind = arg1.data.getIsBind();
                    // The message and balance are applied only when the response carries a
                    // non-null state.
                    if (arg1.data.getState() != null)
                    {
                        yunMessage = arg1.data.getMessage();
                        if (arg1.data.getIsBind().equals("1"))
                        {
                            if (arg1.data.getIsBind().equals("0"))
                            {
                                return;
                            }
                            // An empty card balance shows ¥0.00 but leaves yunBalance at its
                            // previous value.
                            if (TextUtils.isEmpty(arg1.data.getBalance()))
                            {
                                tvYunBalance.setText("¥0.00");
                            }
                            else
                            {
                                tvYunBalance.setText("¥" + arg1.data.getBalance());
                                yunBalance = arg1.data.getBalance();
                            }
                        }
                        else
                        {
                            // Shows a zero balance for an unbound card.
                            tvYunBalance.setText("￥0.00");
                        }
                    }
                }
            }

            @Override
            public void error(String arg0)
            {
                Helper.showToast(arg0);
                new ToastDialog(PropertyPayAc.this, "提示", arg0).show();
            }
        });
    }


    /**
     * Builds a dialog the user can leave only through one of its two buttons. Outside touches are
     * ignored, and the key listener consumes every key, back included. Cancel opens MainAc with
     * type "0", and submit opens it with type "2".
     */
    public void initDialog()
    {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvName = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView iv = (ImageView) jyDialog.findViewById(R.id.iv);
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
            {
                return true;
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        jyDialog.show();
    }

    @SuppressWarnings("deprecation")
    private void pwdDialog()
    {
        // Builds the password dialog for the wallet and card paths. The selection at submit time
        // decides which request runs.
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);

        tvSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empty input shows a prompt and keeps the dialog open.
                if (TextUtils.isEmpty(etContent.getText()))
                {
                    dialogToast("请输入支付密码");
                    return;
                }

                // The wallet password is sent as its MD5 string. The card password is passed on as
                // trimmed text and Base64-encoded in yunPay.
                if (imgQb.isSelected())
                {
                    propertyWallet(Util.encryptMD5ToString(etContent.getText().toString().trim()));
                }
                else if (imgYun.isSelected())
                {
                    yunPay(etContent.getText().toString().trim());
                }

                // The dialog closes right after the request starts. If neither wallet nor card is
                // selected, it closes with no request.
                jyDialog.cancel();

            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                jyDialog.cancel();
            }
        });

        // The width is set after show(): screen width minus 60dp converted to pixels. For example,
        // a 1080px screen at density 3 gives 1080 − 180 = 900px.
        jyDialog.show();
        WindowManager.LayoutParams layoutParams = jyDialog.getWindow().getAttributes();
        layoutParams.width = this.getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 物业钱包缴费
     * @param password
     */
    private void propertyWallet(String password)
    {
        // Posts the user, bill id, district, bill type and hashed password. Any error keeps the
        // screen open and shows the message.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("id", id);
        map.put("districtId", districtId);
        map.put("billType", billType);
        map.put("userPassword", password);
        UserManager.getInstance().propertyWallet(context, map, new ServiceCallback<BaseResult>()
        {
            @Override
            public void done(int arg0, BaseResult arg1)
            {
                hideProgressDialog();
                // After success, this screen and any live PaymentAc and PaymentTwoAc instances are
                // finished. Back then does not return to the bill screens, and payment history
                // opens.
                finish();
                if (PaymentAc.intance != null)
                {
                    PaymentAc.intance.finish();
                }
                if (PaymentTwoAc.intance != null)
                {
                    PaymentTwoAc.intance.finish();
                }

                App.toast("缴费成功");
                Intent intent = new Intent(context, HisPaymentAc.class);
                startActivity(intent);
            }

            @Override
            public void error(String arg0)
            {
                hideProgressDialog();
                dialogToast(arg0);
            }
        });
    }

    /**
     * 获取费率
     */
    private void getServiceCharge()
    {
        // Fetches the card fee rate without a progress dialog.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, map, new ServiceCallback<CommonResult<YunBindEntity>>()
        {
            @Override
            public void done(int arg0, CommonResult<YunBindEntity> arg1)
            {
                if (arg1.data != null)
                {
                    yunServiceCharge = arg1.data.getServiceFeeRate();
                    tvServiceCharge.setText("( 收取" + yunServiceCharge + "%的服务费 )");

                    // The fee note is made visible only for a rate above zero.
                    if (Float.valueOf(arg1.data.getServiceFeeRate()) > 0.0f)
                    {
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    }

                    // Multiplier = rate / 100 + 1. For a rate of "0.6" and a totalPrice of "100",
                    // 1.006 × 100 = 100.6, which is formatted by Util.getFloatDotStr and shown in
                    // tvMoney.
                    Float feerate = Float.valueOf(yunServiceCharge) / 100.0f + 1.0f;
                    tvMoney.setText("¥" + Util.getFloatDotStr("" + feerate * Float.valueOf(totalPrice)));

                }
            }

            @Override
            public void error(String arg0)
            {
                new ToastDialog(PropertyPayAc.this, "提示", arg0).show();
            }
        });
    }

    /**
     * 云刷卡缴费
     * @param pwd
     */
    private void yunPay(String pwd)
    {
        // Sends the same bill fields as propertyWallet, but with the password Base64-encoded from
        // the platform's default charset bytes.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("id", id);
        map.put("districtId", districtId);
        map.put("billType", billType);
        map.put("userPassword", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
        UserManager.getInstance().billPay(PropertyPayAc.this, map, new ServiceCallback<CommonResult<YunBindEntity>>()
        {
            @Override
            public void done(int arg0, CommonResult<YunBindEntity> arg1)
            {
                hideProgressDialog();
                // Shows the server's own message instead of fixed success text, then closes the
                // bill screens the same way propertyWallet does.
                App.toast(arg1.msg);
                finish();
                if (PaymentAc.intance != null)
                {
                    PaymentAc.intance.finish();
                }
                if (PaymentTwoAc.intance != null)
                {
                    PaymentTwoAc.intance.finish();
                }
                Intent intent = new Intent(context, HisPaymentAc.class);
                startActivity(intent);
            }

            @Override
            public void error(String arg0)
            {
                hideProgressDialog();
                new ToastDialog(PropertyPayAc.this, "提示", arg0).show();
            }
        });
    }
}
