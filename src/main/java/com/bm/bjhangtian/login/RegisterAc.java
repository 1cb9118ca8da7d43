/*
 * First registration step. The agreement image must be selected before a code can be requested for
 * the typed phone. A successful request starts a 60-second countdown, locks the phone field and
 * stores the msgId. Next validates the phone and code, sends msgId and the code to nextStep, and
 * on success opens RegisterTwoAc with the phone in the "phone" extra. A Handler can fill the code
 * field from a message, and the clause text opens ClauseActivity.
 */
package com.bm.bjhangtian.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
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
 * 注册
 */
public class RegisterAc extends BaseActivity implements View.OnClickListener {
    public static RegisterAc instance;
    private Context context;

    private EditText et_phone;
    private EditText et_code;
    private Button btn_next;
    /**
     * The image's selected state is the agreement flag; tapping the image toggles it, and only the
     * code request checks it.
     */
    private ImageView ivSelect;//同意服务协议
    private TimeCount count;
    private TextView tv_authCode;
    private TextView tvClause;
    /**
     * Stays null until a code request succeeds; getRegister sends it whatever its value.
     */
    private String msgId;

    String strPhone = "";
    String strAuthCode = "";
    boolean isHaveData = false;
    /**
     * A message with what == 1 fills the code field, with obj cast to String; other what values
     * are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                et_code.setText((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        context = this;
        instance = this;
        setTitleName("注册");
        initView();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_authCode = (TextView) findViewById(R.id.tv_authCode);
        tvClause = (TextView) findViewById(R.id.tv_clause);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_authCode.setOnClickListener(this);
        tvClause.setOnClickListener(this);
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
                // Only the code request is gated on the agreement. Next is not gated, but it sends
                // the msgId that only a successful code request sets.
                if (ivSelect.isSelected()) {
                    getAuthCode();
                } else {
                    Helper.showToast("请同意服务协议");
                }
                break;
            case R.id.btn_next:
                getRegister();
                break;
            case R.id.iv_select:
                // Flips the selection, so two taps return the flag to its previous state.
                if (ivSelect.isSelected()) {
                    ivSelect.setSelected(false);
                } else {
                    ivSelect.setSelected(true);
                }
                break;
            case R.id.tv_clause:
                startActivity(new Intent(this, ClauseActivity.class));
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
        // Registration sends type "1"; the password screens send "2".
        map.put("type", "1");

        showProgressDialog();
        UserManager.getInstance().sendauthcode(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                count = new TimeCount(60000, 1000, tv_authCode, et_phone, context);
                count.start();
                // The phone field stops taking focus once a code is sent, keeping it tied to the
                // number the code went to.
                et_phone.setFocusable(false);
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

    private void getRegister() {
        strPhone = et_phone.getText().toString().trim();
        strAuthCode = et_code.getText().toString().trim();
        // Order: empty phone, phone format, empty code. The format check repeats here because the
        // field stays editable until a code request succeeds.
        if ("".equals(strPhone)) {
            dialogToast("请输入手机号码");
            return;
        }
        if (!Util.isMobileNO(strPhone)) {
            dialogToast("请输入正确的手机号码");
            return;
        }

        if (strAuthCode.length() == 0) {
            dialogToast("请输入验证码");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();

        // Only msgId and the code go to nextStep; the phone travels to the next screen as an extra
        // instead.
        params.put("msgId", msgId);
        params.put("authCode", strAuthCode);

        showProgressDialog();
        UserManager.getInstance().nextStep(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();
                Intent intent = new Intent(context, RegisterTwoAc.class);
                intent.putExtra("phone", strPhone);
                // This screen is not finished, so going back from step two shows the filled form
                // again.
                startActivity(intent);
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
