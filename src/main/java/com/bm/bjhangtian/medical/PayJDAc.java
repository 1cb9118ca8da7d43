/*
 * Screen that pays one order from either the user's wallet (payType 0) or a yun balance (payType
 * 3), with the method, order code, type, price and coupon cards all read from the starting Intent.
 * initData has to run before initView, and onResume then fetches the balance for the chosen
 * method. Tapping confirm checks that balance, and for wallet orders of type "04" it first asks
 * the server about the order. It then opens a password dialog whose submit goes to walletShop,
 * yunPay or CouponControl.couponPay. State shared across these steps is isSetPwd and yunBalance,
 * set by the balance callbacks, and the static instance, handed to couponPay.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.SelectJDOrderEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

public class PayJDAc extends BaseActivity implements OnClickListener {
	/**
	 * Static handle set in onCreate and cleared in onDestroy; pwdDialog passes it to couponPay.
	 */
	public static PayJDAc instance;
	private Context context;

	private TextView tv_ye;
	private EditText etContent;
	private TextView tv_qrzf;
	private TextView tv_money;
	private ImageView img_qb;
	private LinearLayout ll_qb;
	private String type;
	private String orderType = "";
	private String orderCode = "";
	private String cardIdList = "";
	/**
	 * 0 selects the wallet and 3 selects yun; any other value shows neither section, and confirm
	 * does nothing.
	 */
	private int payType;
	private String totalPrice = "";
	private CouponControl couponControl;
	private ImageView img_yun;
	private TextView tvYunBalance;
	private LinearLayout ll_yun;
	/**
	 * Starts at "0", so tapping confirm before getYunBalance has stored a balance gives
	 * Float.valueOf("0") <= 0 and shows the insufficient-balance toast.
	 */
	private String yunBalance = "0";
	private SelectJDOrderEntity selectJDOrderEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_pay);
		this.context = this;
		instance = this;

		setTitleName("支付");

		// initView reads payType and totalPrice, so initData must run first.
		initData();
		initView();
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
	}

	private void initView() {

		tv_ye = (TextView) findBy(R.id.tv_ye);
		tv_qrzf = (TextView) findBy(R.id.tv_qrzf);
		tv_money = (TextView) findBy(R.id.tv_money);
		img_qb = (ImageView) findBy(R.id.img_qb);
		ll_qb = (LinearLayout) findBy(R.id.ll_qb);
		ll_yun = (LinearLayout) findBy(R.id.ll_yun);
		img_yun = (ImageView) findBy(R.id.img_yun);
		tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
		tv_qrzf.setOnClickListener(this);

		// Only the section for the chosen method is selected and made visible.
		if (payType == 0) {
			img_qb.setSelected(true);
			ll_qb.setVisibility(View.VISIBLE);
		} else if (payType == 3) {
			img_yun.setSelected(true);
			ll_yun.setVisibility(View.VISIBLE);
		}
		tv_money.setText(totalPrice);

	}

	@Override
	public void onClick(View v) {
		// Keeps the view from taking repeat taps for 500 ms, so one tap cannot start two payments.
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
		case R.id.tv_qrzf:
			if (payType == 0) {
				// 钱包

				if ("04".equals(orderType)) {

					// The success callback repeats the balance and password checks, so for type
					// "04" the dialog opens only after the server answers.
					checkOrderStatus();

				} else {
					// Uses the cached user balance, which getWalletBalance refreshes on every
					// onResume.
					if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
						dialogToast("您的余额不足");
					} else {
						// isSetPwd comes from the last wallet balance reply; without a password
						// the user is sent to PayPwdAc, and returning from it runs onResume, which
						// refreshes the flag.
						if (isSetPwd == true) {
							pwdDialog();
						} else {
							Intent intent = new Intent(context, PayPwdAc.class);
							startActivity(intent);
						}

					}

				}

			} else if (payType == 3) {
				// The yun path checks only the balance here; it does not look at isSetPwd.
				if (Float.valueOf(yunBalance) <= 0) {
					dialogToast("您的余额不足");
				} else {
					pwdDialog();
				}
			}

			break;
		default:
			break;
		}
	}

	// 输入密码
	private void pwdDialog() {
		// A new dialog is built on each call, and etContent is reassigned to its field.
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_pwd);
		etContent = (EditText) jyDialog.findViewById(R.id.et_content);
		TextView tv_submit = (TextView) jyDialog.findViewById(R.id.tv_submit);

		TextView tv_cancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(etContent.getText())) {
					dialogToast("请输入支付密码");
				} else {
				
					if (payType == 0) {
						// Null or "[]" means no coupon cards. In that case walletShop receives the
						// MD5 string of the trimmed password. Otherwise couponPay receives the raw
						// trimmed password and the price with "¥" removed in its third argument,
						// e.g. "¥12.50" → "12.50".
						if (cardIdList == null || cardIdList.equals("[]")) {
							// 钱包购物
							walletShop(Util.encryptMD5ToString(etContent
									.getText().toString().trim()));
						} else {
							couponControl.couponPay(
									PayJDAc.instance,
									etContent.getText().toString().trim(),
									totalPrice.replace("¥", ""), null,
									orderCode, orderType);
						}
					} else if (payType == 3) {
						if (cardIdList == null || cardIdList.equals("[]")) {
							yunPay(etContent.getText().toString().trim());
						} else {
							// For yun the price moves to the fourth argument and the third is
							// null, the mirror of the wallet call.
							couponControl.couponPay(
									PayJDAc.instance,
									etContent.getText().toString().trim(),
									null,
									totalPrice.replace("¥", ""), orderCode,
									orderType);
						}

					}

					// The dialog closes as soon as a request starts; the result arrives later
					// through the callbacks.
					jyDialog.cancel();
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jyDialog.cancel();
			}
		});
		jyDialog.show();

		WindowManager.LayoutParams params = jyDialog.getWindow()
				.getAttributes();
		// Applied after show(); the dialog is the screen width less Util.dp2px(60, context).
		params.width = getWindowManager().getDefaultDisplay().getWidth()
				- Util.dp2px(60, context);
		jyDialog.getWindow().setAttributes(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first display and again after returning from PayPwdAc, so balances and
		// isSetPwd stay current.
		if (payType == 0) {
			getWalletBalance();
		} else if (payType == 3) {
			getYunBalance();
		}

	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		orderCode = getIntent().getStringExtra("orderCode");
		payType = getIntent().getIntExtra("payType", 0);
		totalPrice = getIntent().getStringExtra("totalPrice");
		cardIdList = getIntent().getStringExtra("cardIdList");

		orderType = getIntent().getStringExtra("orderType");

		couponControl = new CouponControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	// 获取钱包余额
	private void getWalletBalance() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getWalletBalance(context, map,
				new ServiceCallback<CommonResult<OrderMessageEntity>>() {

					@Override
					public void done(int arg0, CommonResult<OrderMessageEntity> arg1) {
						// With null data the label and isSetPwd keep their old values, but the
						// progress dialog is still hidden.
						if (arg1.data != null) {
							if (TextUtils.isEmpty(arg1.data.WalletBalance)) {
								tv_ye.setText("¥0.00");
							} else {
								tv_ye.setText("¥" + arg1.data.WalletBalance);
							}
							// Only "1" counts as a set password; empty, null or any other value
							// clears the flag.
							if (!TextUtils.isEmpty(arg1.data.isPwd)
									&& "1".equals(arg1.data.isPwd)) {
								isSetPwd = true;
							} else {
								isSetPwd = false;
							}

							// Writes the balance back into the cached user, so onClick's check
							// sees it. An empty value is stored as "0.00", which reads as
							// insufficient.
							if (TextUtils.isEmpty(arg1.data.WalletBalance)) {

								User user = App.getInstance().getUser_2();
								user.WalletBalance = "0.00";
								App.getInstance().setUser(user);

							} else {
								User user = App.getInstance().getUser_2();
								user.WalletBalance = arg1.data.WalletBalance;
								App.getInstance().setUser(user);
							}

						}

						hideProgressDialog();
					}

					@Override
					public void error(String arg0) {
						hideProgressDialog();
						dialogToast(arg0);
					}
				});

	}

	/**
	 * Shown after a successful payment. The key listener returns true for every key, Back
	 * included, so only the two buttons close it. Cancel opens MainAc with type "0" and submit
	 * with type "2".
	 */
	public void initDialog() {
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_ts);
		TextView tv_submit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		TextView tv_name = (TextView) jyDialog.findViewById(R.id.tv_name);
		TextView tv_cancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
		ImageView iv = (ImageView) jyDialog.findViewById(R.id.iv);

		jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				return true;
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jyDialog.cancel();

				Intent intent = new Intent(context, MainAc.class);
				intent.putExtra("type", "0");
				startActivity(intent);

			}
		});

		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jyDialog.cancel();
				Intent intent = new Intent(context, MainAc.class);
				intent.putExtra("type", "2");
				startActivity(intent);

			}
		});
		jyDialog.show();

	}

	/**
	 * 用户钱包支付
	 * 
	 * @param userPassword
	 */
	private void wallet(String userPassword) {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		// With no orderCode from the Intent, the order code stored on the cached user's
		// orderMessageEntity is used instead.
		if (TextUtils.isEmpty(orderCode)) {
			map.put("orderCode",
					App.getInstance().getUser_2().orderMessageEntity.orderCode);
		} else {
			map.put("orderCode", orderCode);
		}

		map.put("orderType", orderType);
		// The password is sent exactly as passed in, with no hashing in this method.
		map.put("userPassword", userPassword);
		UserManager.getInstance().wallet(context, map,
				new ServiceCallback<StringResult>() {

					@Override
					public void done(int arg0, StringResult arg1) {
						hideProgressDialog();

						initDialog();

					}

					@Override
					public void error(String arg0) {
						hideProgressDialog();
						dialogToast(arg0);
					}
				});

	}

	/**
	 * Callers pass an already-hashed password, as pwdDialog does. Success shows initDialog, and
	 * failure shows the server's message.
	 */
	private void walletShop(String userPassword) {

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("orderCode", orderCode);

		map.put("orderType", orderType);
		map.put("userPassword", userPassword);
		UserManager.getInstance().orderWallet(context, map,
				new ServiceCallback<StringResult>() {

					@Override
					public void done(int arg0, StringResult arg1) {
						hideProgressDialog();
						initDialog();

					}

					@Override
					public void error(String arg0) {
						hideProgressDialog();
						dialogToast(arg0);
					}
				});

	}

	// 购买之前判断是否可以购买
	private void checkOrderStatus() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderCode", orderCode);
		UserManager.getInstance().checkOrderStatus(context, map,
				new ServiceCallback<BaseResult>() {

					@Override
					public void done(int i, BaseResult s) {
						hideProgressDialog();
						// The reply body is not read; reaching done is enough to go on to the
						// balance and password checks.
						if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
							dialogToast("您的余额不足");
						} else {
							if (isSetPwd == true) {
								// 输入密码
								pwdDialog();
							} else {
								// 设置密码
								Intent intent = new Intent(context,
										PayPwdAc.class);
								startActivity(intent);
							}
						}

					}

					@Override
					public void error(String message) {
						hideProgressDialog();
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						// A failed status check closes the pay screen after a short toast.
						finish();
					}
				});

	}

	// 云闪付
	private void getYunBalance() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getYunBalance(this, map,
				new ServiceCallback<CommonResult<YunBindEntity>>() {

					@Override
					public void done(int i, CommonResult<YunBindEntity> s) {
						hideProgressDialog();
						if (s.data != null) {

							// State "0" returns early, leaving the label and yunBalance at their
							// previous values, which start at "0".
							if (s.data.getState().equals("0")) {
								return;
							}
							tvYunBalance.setText(s.data.getBalance());
							// Stored as text; onClick parses it with Float.valueOf.
							yunBalance = s.data.getBalance();
						}
					}

					@Override
					public void error(String message) {
						hideProgressDialog();
						new ToastDialog(PayJDAc.this, "提示", message).show();
					}
				});
	}

	// 云闪付支付
	private void yunPay(String pwd) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("orderId", orderCode);
		map.put("orderType", orderType);
		// Unlike walletShop, the password goes out as Base64 of its bytes in the default charset,
		// not as MD5.
		map.put("payPassword",
				Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
		UserManager.getInstance().payOnLineYun(this, map,
				new ServiceCallback<CommonResult<YunBindEntity>>() {

					@Override
					public void done(int i, CommonResult<YunBindEntity> s) {
						hideProgressDialog();
						if (s.data != null) {

							// Only state "1" counts as paid and opens initDialog; any other state
							// toasts the server message.
							if (s.data.getState().equals("1")) {
								initDialog();
							} else {
								Helper.showToast(s.data.getMessage());
							}
						}
					}

					@Override
					public void error(String message) {
						hideProgressDialog();
						new ToastDialog(PayJDAc.this, "提示", message).show();
					}
				});
	}

	/**
	 * Runs with no progress dialog; a reply with status 0 leads on to selectJDOrder.
	 */
	private void confirmOrder() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("orderId", orderCode);
		UserManager.getInstance().ConfirmOrder(context, map,
				new ServiceCallback<BaseResult>() {

					@Override
					public void done(int i, BaseResult s) {
						if (s.status == 0) {
							selectJDOrder();
						}
					}

					@Override
					public void error(String message) {
						new ToastDialog(PayJDAc.this, "提示", message).show();
					}
				});
	}

	private void selectJDOrder() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("orderId", orderCode);
		// The success handler is empty, so the reply does not reach selectJDOrderEntity or the UI;
		// only errors are shown.
		UserManager.getInstance().selectJdOrder(context, map,
				new ServiceCallback<CommonResult<SelectJDOrderEntity>>() {

					@Override
					public void done(int i, CommonResult<SelectJDOrderEntity> s) {
					}

					@Override
					public void error(String message) {
						Helper.showToast(message);
					}
				});
	}

	/**
	 * Stays false until a wallet balance reply says otherwise, so a wallet confirm before that
	 * goes to PayPwdAc.
	 */
	private boolean isSetPwd = false;
}
