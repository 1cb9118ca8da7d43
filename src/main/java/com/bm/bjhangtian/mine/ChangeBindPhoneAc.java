/*
 * Verifies the account's current phone number before letting the user bind a new one. Sending a
 * code requests an SMS for the number stored on the logged-in user, starts a 60-second countdown
 * and keeps the returned msgId. The next step submits msgId with the typed code and, on success,
 * opens ChangePhoneAc and closes this screen. The countdown is cancelled in onDestroy.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.ChangePhoneAc;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.TimeCount;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class ChangeBindPhoneAc extends BaseActivity implements View.OnClickListener{
    private Context context;
    private TextView tv_submit,tv_authCode;
    private EditText et_phone,et_code;
    private TimeCount count;
    /**
     * Identifier returned by the send-code call that pairs the typed code with that request; it
     * stays null until a send succeeds.
     */
    private String msgId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_change_bind_phone);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("更改绑定手机号");
        intView();
        initData();
    }

    private void intView() {
        tv_submit = (TextView)findBy(R.id.tv_submit);
        et_phone = (EditText)findBy(R.id.et_phone);
        et_code = (EditText)findBy(R.id.et_code);
        tv_submit.setOnClickListener(this);
        tv_authCode = (TextView)findBy(R.id.tv_authCode);
        tv_authCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.tv_submit://下一步

                    getRegister();
                break;
            case R.id.tv_authCode://发送验证码
                    getAuthCode();
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void getAuthCode() {
        HashMap<String,String> params = new HashMap<String,String>();
        // The number comes from the stored user, not from et_phone, so the code is sent to the
        // currently bound phone.
        params.put("mobileNum", App.getInstance().getUser_2().mobileNum);//手机号
        params.put("type", "3");
        showProgressDialog();

        UserManager.getInstance().sendauthcode(context, params, new ServiceCallback<StringResult>() {

            @Override
            public void done(int check, StringResult result) {
                hideProgressDialog();
                // TimeCount receives the code button and the phone field along with a 60000 ms
                // length and a 1000 ms interval, giving sixty one-second ticks.
                count = new TimeCount(60000L, 1000L, tv_authCode, et_phone,context);
                count.start();
                // msgId is replaced only when the response carries data, so an empty response
                // keeps any earlier id.
                if(result.data!=null) {
                    msgId = result.data;
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 下一步
     */
    private void getRegister() {
        String code = et_code.getText().toString().trim();
        // Only an empty code is rejected locally; whether the code is correct is left to the
        // server.
        if(code.length() == 0){
            dialogToast("请输入验证码");
            return;
        }
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("msgId", msgId);
        params.put("authCode", code);
        showProgressDialog();

        UserManager.getInstance().nextStep(context, params, new ServiceCallback<StringResult>() {

            @Override
            public void done(int check, StringResult result) {
                hideProgressDialog();
                Intent it = new Intent(context, ChangePhoneAc.class);
                startActivity(it);
                finish();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
    private void initData() {

    }

    @Override
    protected void onDestroy() {
        // count is still null if no code was ever sent, hence the check; cancelling stops ticks
        // once the screen is gone.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }
}
