/*
 * Second registration step: it collects a nickname, a password typed twice and agreement to the
 * registration terms, then registers the account for the phone number in the launching intent's
 * "phone" extra. Each tap on the agreement toggle flips isSelected and shows or hides the vi view,
 * and a submit tap is acted on only while vi is gone. When the reply carries a user, it stores
 * that user in App, refreshes or opens MainAc, and finishes this screen and RegisterAc.
 */
package com.bm.bjhangtian.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.ZCXYAc;
import com.bm.entity.User;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class RegisterTwoAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the live instance, set in onCreate; the register callback finishes the
	 * screen through it.
	 */
	public static RegisterTwoAc instance = null;
	private Context context;
	/**
	 * Both hold trimmed field text and are refreshed at the start of each submit, before
	 * validation.
	 */
	String strPwdTwo = "";
	String strPwd = "";
	boolean isHaveData = false;
	private EditText etPassword;
	private EditText etPasswordTwo;
	private TextView tvSubmit;
	private TextView rd_agree;
	private TextView tvAgreement;
	private View vi;
	private EditText et_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_register_two);
		context = this;
		instance = this;
		setTitleName("注册");
		initView();
	}

	private void initView() {
		vi = findBy(R.id.vi);
		et_nickname = (EditText) findBy(R.id.et_nickname);
		etPassword = (EditText) findBy(R.id.et_password);
		etPasswordTwo = (EditText) findBy(R.id.et_passwordTwo);
		rd_agree = (TextView) findBy(R.id.rd_agree);
		tvAgreement = (TextView) findBy(R.id.tv_agreement);
		tvSubmit = (TextView) findBy(R.id.tv_submit);
		rd_agree.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
	}


	/**
	 * Agreement state; starts false and flips on every rd_agree tap. getSubmit checks it again
	 * even though the submit branch already requires vi to be gone.
	 */
	private boolean isSelected = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onClick(View v) {
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
			case R.id.rd_agree:
				// Already agreed: the icon goes back to the unchecked drawable and vi is shown, so
				// tv_submit taps do nothing until the user agrees again.
				if (isSelected) {
					rd_agree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fu_choose_no, 0, 0, 0);
					vi.setVisibility(View.VISIBLE);
				} else {
					rd_agree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fu_choose, 0, 0, 0);
					vi.setVisibility(View.GONE);
				}
				isSelected = !isSelected;
				break;
			case R.id.tv_agreement:
				startActivity(new Intent(context, ZCXYAc.class));//注册条款
				break;
			case R.id.tv_submit:
				// A submit tap is ignored while vi is visible; the toggle above shows vi exactly
				// when agreement is withdrawn.
				if (vi.getVisibility() == View.GONE) {
					getSubmit();
				}
				break;
			default:
				break;
		}
	}

	private void getSubmit() {
		// Both values are trimmed, so " abc123 " counts as six characters and equals "abc123".
		strPwdTwo = etPasswordTwo.getText().toString().trim();
		strPwd = etPassword.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure: empty password, empty
		// confirmation, length outside 6..20, mismatch, empty nickname, no agreement. For example,
		// password "abc12" with a matching confirmation fails the length check (5 < 6) and never
		// reaches the comparison.
		if ((strPwd.length() == 0)) {
			dialogToast("请设置6-20位登录密码");
			return;
		} else if (strPwdTwo.length() == 0) {
			dialogToast("请输入确认密码");
			return;
		} else if ((strPwd.length() < 6)
				|| (strPwd.length() > 20)) {
			dialogToast("请设置6-20位登录密码");
			return;
		} else if (!strPwdTwo.equals(strPwd)) {
			dialogToast("两次密码不一致");
			return;
		}

		// Only an empty nickname is rejected; it is not trimmed, so a nickname of spaces passes
		// and is sent as typed.
		if (TextUtils.isEmpty(et_nickname.getText())) {
			dialogToast("请输入昵称");
			return;
		}
		if (!isSelected) {
			dialogToast("未同意注册协议");
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("mobileNum", getIntent().getStringExtra("phone"));
		// The plain passwords are not sent; each goes through Util.encryptMD5ToString first. They
		// were already checked equal, so both entries carry the same value.
		params.put("newPassword", Util.encryptMD5ToString(strPwd));
		params.put("confirmPassword", Util.encryptMD5ToString(strPwdTwo));
		params.put("mobileSystemType", "1");
		// Sends this device's JPush registration id along with the account data.
		params.put("registrationId", JPushInterface.getRegistrationID(context));
		params.put("nickName", et_nickname.getText().toString());
		showProgressDialog();
		UserManager.getInstance().register(context, params, new ServiceCallback<CommonResult<User>>() {
			@Override
			public void done(int code, CommonResult<User> commonResult) {
				hideProgressDialog();
				// A reply with null data leaves the screen open with no message; only the progress
				// dialog is hidden.
				if (commonResult.data != null) {
					// Clears the stored user before setting the new one.
					App.getInstance().setUser(null);
					App.getInstance().setUser(commonResult.data);
					// If a MainAc instance still exists, it only reloads user info; otherwise a
					// new MainAc is started.
					if (MainAc.getInstance != null) {
						MainAc.getInstance.getUserInfo();
					} else {
						Intent in = new Intent(context, MainAc.class);
						startActivity(in);
					}
					finish();
					// Also closes the first registration screen if it is still alive, so going
					// back does not return into the registration flow.
					if (RegisterAc.instance != null) {
						RegisterAc.instance.finish();
					}
					RegisterTwoAc.instance.finish();
				}
			}

			@Override
			public void error(String message) {
				hideProgressDialog();
				dialogToast(message);
			}
		});
	}
}
