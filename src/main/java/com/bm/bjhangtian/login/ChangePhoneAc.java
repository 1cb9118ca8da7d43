/*
 * Rebinds the signed-in user's account to a new mobile number in two steps. getAuthCode validates
 * the typed number, asks the server for an SMS code with type "3", starts a 60-second TimeCount on
 * the code button and stores the returned msgId. getSubmit then sends the number, the cached
 * user's userId, the typed code and that msgId to updateMobileNum. On success it asks MainAc to
 * reload user info and closes; onDestroy cancels the countdown and clears the static instance.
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
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.util.TimeCount;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class ChangePhoneAc extends BaseActivity implements View.OnClickListener {
    private TextView tv_next, tv_submit, tvAuthCode, tvSubmit, tv_authCode;
    private EditText etPhone, etCode;
    private Context context;
    private TimeCount count;
    /**
     * Set by a successful getAuthCode and read by getSubmit; it is null until a send returns data.
     */
    private String msgId;
    String strPhone = "", strAuthCode = "", strPwd = "", strPwdTwo = "";
    boolean isHaveData = false;
    /**
     * Static handle to the live screen, set in onCreate; onDestroy clears it only while it still
     * points at this activity, so an older instance being destroyed cannot wipe a newer one.
     */
    public static ChangePhoneAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_chage_phone);
        context = this;
        instance = this;
        setTitleName("更改绑定手机号");
        initView();
    }

    private void initView() {
        etCode = (EditText) findBy(R.id.et_code);
        tvAuthCode = (TextView) findBy(R.id.tv_authCode);
        // The phone number is typed into the view with id et_password in this layout.
        etPhone = (EditText) findBy(R.id.et_password);
        tvSubmit = (TextView) findBy(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvAuthCode.setOnClickListener(this);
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
        Util.setDelayedClickable(v,500);
        switch (v.getId()) {
            case R.id.tv_submit:
                getSubmit();
                break;
            case R.id.tv_authCode:
                getAuthCode();
                break;
        }
    }

    private void getAuthCode() {
        strPhone = etPhone.getText().toString().trim();
        // The empty check runs first, so an empty field gets its own message rather than the
        // format message from Util.isMobileNO.
        if ("".equals(strPhone)) {
            dialogToast("请输入手机号码");
            return;
        }
        if (!Util.isMobileNO(strPhone)) {
            dialogToast("请输入正确的手机号码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", strPhone);
        // Type "3" is what this screen sends to sendauthcode; ChangePwdAc calls the same endpoint
        // with "2".
        map.put("type", "3");
        showProgressDialog();
        UserManager.getInstance().sendauthcode(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                hideProgressDialog();
                // The countdown starts only after the server accepts the send: 60000 ms in 1000 ms
                // steps gives 60 ticks. Each successful send replaces the reference that onDestroy
                // cancels.
                count = new TimeCount(60000L, 1000L, tvAuthCode, etPhone, context);
                count.start();
                // If data is null, msgId keeps its earlier value, and getSubmit sends whatever it
                // holds.
                if (result.data != null) {
                    msgId = result.data;
                }
            }

            @Override
            public void error(String erroInfo) {
                hideProgressDialog();
                dialogToast(erroInfo);

            }
        });
    }

    private void getSubmit() {
        strPhone = etPhone.getText().toString().trim();
        strAuthCode = etCode.getText().toString().trim();
        // Only emptiness is checked here; the number format is checked in getAuthCode.
        if (strPhone.length() == 0) {
            dialogToast("请输入绑定的手机号码");
            return;
        }
        if (strAuthCode.length() == 0) {
            dialogToast("请输入短信验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", strPhone);
        // The userId comes from the cached signed-in user held by App.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("authCode", strAuthCode);
        map.put("msgId", msgId);
        showProgressDialog();
        UserManager.getInstance().updateMobileNum(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                hideProgressDialog();
                dialogToast("修改成功");
                // Asks MainAc, through its static instance, to reload the user info before this
                // screen closes.
                MainAc.getInstance.getUserInfo();

                finish();
            }

            @Override
            public void error(String erroInfo) {
                hideProgressDialog();
                dialogToast(erroInfo);
            }
        });
    }

}
