/*
 * Shows the user's i-coin wallet balance and links to setting a payment password, viewing records
 * and exchanging coins. Each onResume reloads the balance and password state from the server, so
 * both texts are refreshed after returning from the password or records screen. The exchange
 * button first asks the server whether a card is bound and opens the exchange screen only when it
 * is, otherwise showing the server's message in a dialog.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

public class WalletAc extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the Intent context in click handlers and
     * requests.
     */
    private Context context;
    /**
     * Balance text, filled from WalletBalance by getWalletBalance.
     */
    private TextView tvYe;
    /**
     * Payment-password entry; its label switches between set and modify according to the server's
     * isPwd flag.
     */
    private TextView tvZf;
    private TextView tvJl;
    private LinearLayout root;
    private TextView tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_wallet);
        context = this;
        setTitleName("i币余额");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(WalletAc.this);

    }

    private void initView() {
        root = (LinearLayout) findBy(R.id.root);
        tvYe = (TextView) findBy(R.id.tv_ye);
        tvZf = (TextView) findBy(R.id.tv_zf);
        tvJl = (TextView) findBy(R.id.tv_jl);
        // Exchange button; its click goes through checkBind before any navigation.
        tvPay = (TextView) findBy(R.id.tv_pay_i);
        tvZf.setOnClickListener(this);
        tvJl.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        getWalletBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zf:
                startActivity(new Intent(context, PayPwdAc.class));
                break;
            case R.id.tv_pay_i:
                checkBind();
                break;
            case R.id.tv_jl:
                startActivity(new Intent(context, RecordsAc.class));
                break;
        }
    }

    /**
     * Queries the bind state for the current user. isBind "1" opens ExChangeGoldActivity; any
     * other value shows the returned message; null data does nothing at all.
     */
    private void checkBind() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, parameters, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int requestId, CommonResult<YunBindEntity> entityResult) {
                if (entityResult.data != null) {
                    if ("1".equals(entityResult.data.getIsBind())) {
                        Intent intent = new Intent(context, ExChangeGoldActivity.class);
                        startActivity(intent);
                    } else {
                        new ToastDialog(WalletAc.this, "提示", entityResult.data.getMessage()).show();
                    }
                }
            }

            @Override
            public void error(String message) {
                new ToastDialog(WalletAc.this, "提示", message).show();

            }
        });
    }

    /**
     * Requests balance and password flag with a progress dialog that both callbacks hide. An empty
     * or missing WalletBalance is shown as "0.00", and the password label reads modify only when
     * isPwd is exactly "1", so an empty or missing flag falls back to the set label.
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, parameters, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int requestId, CommonResult<OrderMessageEntity> entityResult) {
                if (entityResult.data != null) {
                    if (TextUtils.isEmpty(entityResult.data.WalletBalance))
                        tvYe.setText("0.00");
                    else
                        tvYe.setText(entityResult.data.WalletBalance + "");
                    if (!TextUtils.isEmpty(entityResult.data.isPwd) && "1".equals(entityResult.data.isPwd))
                        tvZf.setText("修改支付密码");
                    else
                        tvZf.setText("设置支付密码");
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

}
