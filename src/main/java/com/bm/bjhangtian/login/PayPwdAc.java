/*
 * Sets the wallet payment password for the logged-in user. The phone is never typed here: both the
 * code request and the submit read it from App's user via getUser_2, so that user must be present.
 * A code request starts a 60-second countdown and keeps the returned msgId. Submit validates the
 * code and the two passwords, then sends the userId, MD5 strings, msgId and code to
 * updateWalletPassword and closes on success. The static instance and the countdown are released
 * in onDestroy.
 */
package com.bm.bjhangtian.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.TimeCount;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 支付密码
 */
public class PayPwdAc extends BaseActivity implements View.OnClickListener {
    public static PayPwdAc instance;
    private Context context;

    /**
     * et_phone is bound as a plain TextView and only passed to the countdown; it is not read as
     * input.
     */
    private TextView et_phone, tvName;
    private EditText etCode;
    private TextView tv_next;
    /**
     * initView looks up and wires only tvAuthCode and tvSubmit.
     */
    private TextView tvAuthCode, tvSubmit, tv_authCode, tv_submit;
    private EditText etPasswordTwo;
    private EditText etPassword;
    /**
     * Created on each successful code request; onDestroy cancels it when one exists.
     */
    private TimeCount count;

    String strPhone = "";
    String strAuthCode = "";
    String strPwd = "";
    String strPwdTwo = "";
    boolean isHaveData = false;
    /**
     * Server id from the code request; stays null until a request succeeds and is sent with the
     * submit.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_chage_pwd);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        context = this;
        instance = this;
        setTitleName("支付密码");
        initView();
    }

    private void initView() {
        et_phone = (TextView) findBy(R.id.et_phone);
        etCode = (EditText) findBy(R.id.et_code);
        tvAuthCode = (TextView) findBy(R.id.tv_authCode);
        tvName = (TextView) findBy(R.id.tv_name);
        etPassword = (EditText) findBy(R.id.et_password);
        etPasswordTwo = (EditText) findBy(R.id.et_passwordTwo);
        tvSubmit = (TextView) findBy(R.id.tv_submit);
        tvAuthCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (count != null) {
            count.cancel();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.tv_authCode:
                getAuthCode();
                break;

            case R.id.tv_submit:
                getSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {

        // The phone comes from the stored user, so the empty and format checks apply to data saved
        // at login rather than to typed text.
        strPhone = App.getInstance().getUser_2().mobileNum;

        if ("".equals(strPhone)) {
            dialogToast("请输入手机号码");
            return;
        }
        if (!Util.isMobileNO(strPhone)) {
            dialogToast("请输入正确的手机号码");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNum", strPhone);
        // Sends type "2", the same value the password-recovery screen uses.
        map.put("type", "2");

        showProgressDialog();
        UserManager.getInstance().sendauthcode(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                // Runs a 60 s countdown in 1 s ticks. No focus lock follows, because the number
                // here is not typed.
                count = new TimeCount(60000, 1000, tvAuthCode, et_phone, context);
                count.start();
                if (result.data != null) {
                    msgId = result.data;
                }
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    private void getSubmit() {
        // The phone is read again from the stored user on each submit, so it matches the number
        // the code was sent to as long as the user is unchanged.
        strPhone = App.getInstance().getUser_2().mobileNum;
        strAuthCode = etCode.getText().toString().trim();
        strPwd = etPassword.getText().toString().trim();
        strPwdTwo = etPasswordTwo.getText().toString().trim();
        // Checks run in this order: phone, code, password, confirmation, length 6 to 20, match.
        // For example, "abc12" typed twice stops at the length check because 5 < 6.
        if (strPhone.length() == 0) {
            dialogToast("请输入绑定的手机号码");
            return;
        }

        if (strAuthCode.length() == 0) {
            dialogToast("请输入短信验证码");
            return;
        }

        if (strPwd.length() == 0) {
            dialogToast("请设置6-20位登录密码");
            return;
        }

        if (strPwdTwo.length() == 0) {
            dialogToast("请输入确认密码");
            return;
        }
        if (strPwd.length() < 6 || strPwd.length() > 20) {
            dialogToast("请设置6-20位登录密码");
            return;
        }
        if (!strPwdTwo.equals(strPwd)) {
            dialogToast("两次密码不一致");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // The account is identified by userId; the phone is used only for the checks above.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("newPassword", Util.encryptMD5ToString(strPwd));
        map.put("confirmPassword", Util.encryptMD5ToString(strPwdTwo));
        map.put("msgId", msgId);
        map.put("authCode", strAuthCode);

        showProgressDialog();
        UserManager.getInstance().updateWalletPassword(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                dialogToast("操作成功");
                // The screen closes only on success; on error the form stays filled.
                finish();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
