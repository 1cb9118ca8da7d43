/*
 * Login entry screen, also able to skip itself. onCreate opens the main screen at once when a
 * saved "pwd" preference is non-empty; otherwise it shows the form with the last saved phone
 * filled in. Login sends the account, an MD5 string of the password and the JPush registration id.
 * On success it saves or clears the remembered credentials according to checkTag, stores the
 * returned user in App and in the "user_data" preferences, and then refreshes or starts MainAc.
 * Other buttons open password recovery, registration, or the main screen without logging in.
 */
package com.bm.bjhangtian.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginAc extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to this screen, assigned in onCreate.
     */
    public static LoginAc instance;
    private Context context;
    private EditText etPhone;//电话
    private EditText etPwd;//密码
    private TextView tvFindPassword;//忘记密码
    private TextView tvLogin;//登录
    private TextView tvSuibian;//闲逛一会
    private TextView tvRegister;//免费注册
    private TextView tvName;
    private ImageView ivA;

    String strPhone = "";
    String strPwd = "";
    boolean isHaveData = false;

    /**
     * Read by the login callback: 0 saves the phone and password hash, any other value clears
     * them. Nothing in this class changes it from 0.
     */
    int checkTag = 0;//0  选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A non-empty saved "pwd" marks a remembered login, so the main screen is opened and this
        // one finished. That value is written by the success callback in getLogin.
        if(!TextUtils.isEmpty(SharedPreferencesHelper.create().getString("pwd"))) {
            Intent intent = new Intent(context, MainAc.class);
            startActivity(intent);
            finish();
        }
        contentView(R.layout.ac_login);
        instance = this;
        rl_top.setVisibility(View.GONE);
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

    }
    /**
     * The right-hand title action runs the base handling, then opens registration.
     */
    @Override
    public void clickRight() {
        super.clickRight();
        openActivity(RegisterAc.class);
    }
    private void initView() {
        ivA = (ImageView) findBy(R.id.iv_a);
        tvName = (TextView) findBy(R.id.tv_name);
        etPhone = (EditText) findBy(R.id.et_phone);
        etPwd = (EditText) findBy(R.id.et_pwd);
        tvFindPassword = (TextView) findBy(R.id.tv_findPassword);
        tvLogin = (TextView) findBy(R.id.tv_login);
        tvSuibian = (TextView) findBy(R.id.tv_suibian);
        tvRegister = (TextView) findBy(R.id.tv_register);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);
        tvSuibian.setOnClickListener(this);

        stateBar.setVisibility(View.GONE);
        // Fills in the phone saved by the last remembered login and puts the cursor at its end; an
        // empty saved value leaves the field blank.
        strPhone = SharedPreferencesHelper.create().getString("phone");
        if (!TextUtils.isEmpty(strPhone)) {
            etPhone.setText(strPhone);
            etPhone.setSelection(strPhone.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            // Password recovery opens on top, so this screen stays in the back stack.
            case R.id.tv_findPassword://忘记密码
                Intent intent  = new Intent(this, ForgetPwdAc.class);
                startActivity(intent);
                break;
            case R.id.tv_login://登录
                getLogin();
                break;
            // Browsing without login opens the main screen and finishes this one without touching
            // any stored user data.
            case R.id.tv_suibian://闲逛一会
                Intent intent2 = new Intent(context, MainAc.class);
                startActivity(intent2);
                finish();
                break;
            // This screen finishes as registration starts, so going back from registration does
            // not return here.
            case R.id.tv_register:
                finish();
                Intent intent3 = new Intent(this, RegisterAc.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void getLogin() {

        strPhone = etPhone.getText().toString().trim();
        strPwd = etPwd.getText().toString().trim();

        // Only emptiness is checked; the account is not format-checked, so any non-empty name or
        // number is sent.
        if ("".equals(strPhone)) {
            dialogToast("请输入用户名/手机号码");
            return;
        }

        if (strPwd.length() == 0) {
            dialogToast("请输入密码");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userAccount", strPhone);
        // The same MD5 string of the trimmed input is what the success callback saves as "pwd".
        map.put("userPassword", Util.encryptMD5ToString(strPwd));
        map.put("registrationId", JPushInterface.getRegistrationID(context));


        showProgressDialog();
        UserManager.getInstance().login(context, map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int code, CommonResult<User> result) {
                hideProgressDialog();
                // Reads the fields again rather than using strPhone and strPwd. With checkTag at 0
                // it saves the phone and the password hash, which lets the next onCreate skip this
                // screen.
                if (checkTag == 0) {
                    SharedPreferencesHelper.create().saveBoolean("isRemember", true);
                    SharedPreferencesHelper.create().saveString("phone", etPhone.getText().toString().trim());
                    SharedPreferencesHelper.create().saveString("pwd", Util.encryptMD5ToString(etPwd.getText().toString().trim()));

                } else {
                    SharedPreferencesHelper.create().saveBoolean("isRemember", false);
                    SharedPreferencesHelper.create().saveString("phone", "");
                    SharedPreferencesHelper.create().saveString("pwd", "");
                }

                if (result.data != null) {
                    // App's user is set to null first and then to the returned one; userId is also
                    // written to the separate "user_data" preference file.
                    App.getInstance().setUser(null);
                    App.getInstance().setUser(result.data);
                    SharedPreferencesHelper.create(context, "user_data").saveString("userId", result.data.userId);
                    // An existing main screen only reloads its user info; otherwise a new main
                    // screen is started. Either way this screen finishes below.
                    if(MainAc.getInstance != null) {
                        MainAc.getInstance.getUserInfo(); //重要
                    }else {
                        Intent intent = new Intent(context , MainAc.class);
                        startActivity(intent);
                    }

                }
                // This runs even when data is null, so such a success closes login without opening
                // or refreshing the main screen.
                finish();
			}

            @Override
            public void error(String message) {
                // On failure the message is shown, nothing is saved, and the form stays as typed.
                dialogToast(message);
                hideProgressDialog();
            }
        });
    }
}
