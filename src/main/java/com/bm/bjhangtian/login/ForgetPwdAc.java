/*
 * Resets a forgotten login password through an SMS code. Tapping the code button checks the typed
 * phone, requests a code, starts a 60-second countdown, locks the phone field and keeps the msgId
 * the server returns. Tapping submit validates the form and sends the phone, MD5 strings of both
 * passwords, that msgId and the typed code to getbackpassword, then closes the screen on success.
 * msgId is the only state linking the two requests and stays null until a code request succeeds.
 * The static instance and the countdown are released in onDestroy.
 */
package com.bm.bjhangtian.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.TimeCount;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPwdAc extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle set in onCreate; onDestroy resets it only when it still points at this object,
     * so a newer screen's handle survives an older one's destruction.
     */
    public static ForgetPwdAc instance;
    private Context context;

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_next;
    private TextView tv_authCode, tv_submit;
    private EditText et_passwordTwo;
    private EditText et_password;
    /**
     * Created anew on each successful code request; onDestroy cancels it when one exists.
     */
    private TimeCount count;

    String strPhone = "";
    String strAuthCode = "";
    String strPwd = "";
    String strPwdTwo = "";
    boolean isHaveData = false;
    /**
     * Server id from the code request; stays null until a request succeeds and is sent back with
     * the submit.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_forgetpwd);
        context = this;
        instance = this;
        setTitleName("忘记密码");
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_next = (TextView) findViewById(R.id.btn_next);
        tv_authCode = (TextView) findViewById(R.id.tv_authCode);
        et_passwordTwo = (EditText) findViewById(R.id.et_passwordTwo);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);
        tv_authCode.setOnClickListener(this);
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

        strPhone = et_phone.getText().toString().trim();

        // The empty check comes first so an empty field gets its own message instead of the format
        // error.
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
        // This screen sends type "2" with the code request; the registration screen sends "1" to
        // the same call.
        map.put("type", "2");

        showProgressDialog();
        UserManager.getInstance().sendauthcode(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                // 60000 ms total in 1000 ms ticks gives 60 one-second steps, driven over the code
                // button and the phone field.
                count = new TimeCount(60000, 1000, tv_authCode, et_phone, context);
                count.start();
                // After the code is sent the phone field can no longer take focus, so the number
                // submitted later is the one the code went to.
                et_phone.setFocusable(false);
                // A reply without data keeps any msgId from an earlier request.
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
        strPhone = et_phone.getText().toString().trim();
        strAuthCode = et_code.getText().toString().trim();
        strPwd = et_password.getText().toString().trim();
        strPwdTwo = et_passwordTwo.getText().toString().trim();
        // Each check shows one message and stops, in this order: empty phone, empty code, empty
        // password, empty confirmation, length 6 to 20, match. For example, a 5-character password
        // typed identically twice stops at the length check.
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobileNum", strPhone);
        // Both passwords go out only as MD5 strings of the trimmed text, never as typed.
        params.put("newPassword", Util.encryptMD5ToString(strPwd));
        params.put("confirmPassword", Util.encryptMD5ToString(strPwdTwo));
        params.put("msgId", msgId);
        params.put("authCode", strAuthCode);

        showProgressDialog();
        UserManager.getInstance().getbackpassword(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                dialogToast("修改成功");
                // The screen closes only after success; on error the message is shown and the form
                // stays filled for another try.
                ForgetPwdAc.this.finish();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
