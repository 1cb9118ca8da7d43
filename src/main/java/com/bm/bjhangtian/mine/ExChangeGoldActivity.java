/*
 * Lets the signed-in user buy i-coins for an entered amount plus a service fee. On create it
 * fetches the user's fee rate, shows it and stores it in percent. A text watcher uses that rate to
 * recompute the fee-inclusive total as the user types. Tapping pay opens a password dialog built
 * once in pwdDialog. Submitting it sends the displayed total and the Base64-encoded password to
 * the exchange endpoint and toasts the server's message.
 */
package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

/**
 * 购买I币
 */
public class ExChangeGoldActivity extends BaseActivity {
    private EditText etGold;
    private TextView tvPercent, tvPay, tvYun;
    private Dialog dialog;
    /**
     * Fee rate as the server returned it, a percentage string; while it is null the watcher leaves
     * the total blank.
     */
    private String percent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_ex_change_gold);
        setTitleName("购买i币");
        initView();
        initData();
    }

    /**
     * Only a successful reply with data sets percent; text typed before the reply arrives is not
     * recomputed until the field changes again.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, params, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> commonResult) {
                // Null data leaves both the label and percent untouched, so the total stays blank.
                if (commonResult.data != null) {
                    tvPercent.setText("( 收取" + commonResult.data.getServiceFeeRate() + "%的服务费 )");
                    percent = commonResult.data.getServiceFeeRate();
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    private void initView() {
        etGold = (EditText) findBy(R.id.et_i_bi);
        tvPay = (TextView) findBy(R.id.tv_pay);
        tvYun = (TextView) findBy(R.id.tv_yun);
        tvPercent = (TextView) findBy(R.id.tv_percent);
        // The dialog must be built here, before the pay listener below can call show() on it.
        pwdDialog();
        etGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Nothing to compute while the fee rate is unknown or the field is empty
                if (TextUtils.isEmpty(percent) || TextUtils.isEmpty(etGold.getText())) {
                    tvYun.setText("");
                    return;
                }
                // Total is amount × (1 + rate/100); with rate "5" and amount "100" that is 1.05 ×
                // 100 = 105.0, shown as "105.00".
                float yun;
                try {
                    float percentF = Float.valueOf(percent);
                    yun = (percentF / 100f + 1) * Float.valueOf(etGold.getText().toString());
                } catch (NumberFormatException e) {
                    tvYun.setText("");
                    return;
                }
                tvYun.setText(String.format("%.2f", yun));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same dialog instance is reused on every tap.
                dialog.show();
            }
        });

    }

    private void pwdDialog() {
        dialog = new Dialog(this, R.style.BackDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) dialog.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password keeps the dialog open and only shows a prompt.
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入支付密码");
                    return;
                }
                // The password is trimmed before it is sent; the dialog is closed without waiting
                // for the request.
                toPay(etContent.getText().toString().trim());
                dialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
        // Makes the dialog 60dp narrower than the display width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, this);
        dialog.getWindow().setAttributes(lp);
    }

    private void toPay(String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // The amount sent is the fee-inclusive total from tvYun, not the typed amount, and it is
        // empty if no total has been computed.
        params.put("money", tvYun.getText().toString());
        // Base64.DEFAULT wraps lines, so the encoded string ends with a newline.
        params.put("payPassword", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
        UserManager.getInstance().exChangeGold(this, params, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> commonResult) {
                // A reply without data shows nothing.
                if (commonResult.data != null) {
                    Helper.showToast(commonResult.data.getMessage());
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }
}
