/*
 * Runs the checkout screen for a single group-buy item passed in through the intent. It shows the
 * goods and subtotal and lets the user pick a delivery mode (self pickup, merchant delivery or
 * express) and a payment method (wallet, WeChat or Alipay). Each delivery choice calls
 * setTotlePrice, which asks getPayType for per-payment discount rows. Those rows feed setPrice,
 * which redraws the total from the cached rows plus the delivery fee. The fields type, price,
 * payindex, payMent, isFirst, ttoleYf and payTypeEntities are shared by these callbacks. Checkout
 * validates the choices, asks for confirmation, and then addGroupGoodsOrder posts the order and
 * opens the result screen.
 */
package com.bm.bjhangtian.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mine.AddressList;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.GroupGoodsDetailEntity;
import com.bm.entity.Order;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.User;
import com.bm.paylibrary.alipay.AlipayUtil;
import com.bm.paylibrary.wepay.PayActivity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The screen state is driven by the click handler and by several asynchronous server callbacks,
 * which all run back on this activity and write to the same fields.
 */
public class GroupTakeOutPayAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it holds the live screen or null when none
	 * exists.
	 */
	public static GroupTakeOutPayAc instance = null;
	private Context context;
	private LinearLayout ll_shop1;
	private TextView tv_yh_mo, tvQbYh, tvWxYh, tvZfbYh, tvQbTime, tvWxTime, tvZfbTime;
	private View v_1, v_2;// 优惠券布局中的虚线
	private ScrollView sv;
	private EditText et_bz;// 备注
	private LinearLayout root, llZt, llShsm, llDz, llAdd, llQb, llWx, llZfb, llKdps;// 自提，上门收货和配货信息
	private ImageView imgZt, imgShsm, ivImage, imgQb, imgWx, imgZfb, imgKdps;
	private TextView tvAddress, tvCf, tvName, tvPhone, tvAddressSh, tvQxz, tvYe, tvSumMoney, tvJs,
			tvKdps;
	private TextView tv7, tv11, tv10, tvHj;
	/**
	 * Indexed by payindex: 0 wallet, 1 WeChat, 2 Alipay. switchTvsToPay uses this order to select
	 * exactly one entry.
	 */
	private ImageView[] tab_tvs_pay = new ImageView[3];// 支付方式选中状态
	private String addressId = "";// 收货地址id
	/**
	 * The initial "0" means no delivery mode is chosen, and the checkout button rejects it.
	 * initData replaces it when any delivery flag is "1", and the delivery rows replace it on
	 * click.
	 */
	private String type = "0";// 配送方式： 01自提 02商户配送 03快递配送
	/**
	 * Sent as shippingFee. It must stay a numeric string, because setTotlePrice parses the fee it
	 * is given with Float.valueOf.
	 */
	private String price = "0";// 配送费

	/**
	 * Kept in step with payMent. Every place that changes one also changes the other, using the
	 * pairs 0/"03", 1/"02" and 2/"01".
	 */
	private int payindex = 0;// 0 钱包 1 微信 2 支付宝

	private String payMent = "03";// 支付类型 钱包：03 微信：02 支付宝：01

	/**
	 * While true, getPayType picks the default payment method from the returned discount rows.
	 * Tapping any payment row sets it to false, so later refreshes keep the user's choice.
	 */
	private boolean isFirst = true;// 第一次调进入后重新设置状态

	/**
	 * Delivery fee added to the discounted amount in setPrice. It is updated only when a
	 * getPayType response has rows.
	 */
	float ttoleYf = 0;// 原始运费

	/**
	 * 105 is the code given to each dialogTwoBtn call in onClick, so handling it places the order
	 * once the user confirms.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 105:// 确定
					addGroupGoodsOrder();
					break;
			}
			return false;
		}
	});
	/**
	 * Read throughout the screen and changed in place by addGroupGoodsOrder before it is
	 * serialized.
	 */
	private GroupGoodsDetailEntity groupGoodsDetailEntity;// 接收的数据
	/**
	 * Refreshed from the server by getWalletBalance on every onResume.
	 */
	private boolean isSetPwd = false;// 是否设置交易密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_group_takeout_pay);
		context = this;
		instance = this;
		// Neither initView nor initData checks this for null, so any caller must put the entity
		// under this key.
		groupGoodsDetailEntity = (GroupGoodsDetailEntity) getIntent().getSerializableExtra("groupGoodsDetailEntity");
		setTitleName("支付");
		initView();
	}

	private void initView() {
		ll_shop1 = (LinearLayout) findBy(R.id.ll_shop1);
		tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
		tvQbYh = (TextView) findBy(R.id.tv_qb_yh);
		tvWxYh = (TextView) findBy(R.id.tv_wx_yh);
		tvZfbYh = (TextView) findBy(R.id.tv_zfb_yh);
		tvQbTime = (TextView) findBy(R.id.tv_qb_time);
		tvWxTime = (TextView) findBy(R.id.tv_wx_time);
		tvZfbTime = (TextView) findBy(R.id.tv_zfb_time);
		v_1 = findBy(R.id.v_1);
		v_2 = findBy(R.id.v_2);
		sv = (ScrollView) findBy(R.id.sv);
		et_bz = (EditText) findBy(R.id.et_bz);
		root = (LinearLayout) findBy(R.id.root);
		llZt = (LinearLayout) findBy(R.id.ll_zt);
		imgZt = (ImageView) findBy(R.id.img_zt);
		tvAddress = (TextView) findBy(R.id.tv_address);
		llShsm = (LinearLayout) findBy(R.id.ll_shsm);
		imgShsm = (ImageView) findBy(R.id.img_shsm);
		tvCf = (TextView) findBy(R.id.tv_cf);
		llDz = (LinearLayout) findBy(R.id.ll_dz);
		llAdd = (LinearLayout) findBy(R.id.ll_add);
		tvName = (TextView) findBy(R.id.tv_name);
		tvPhone = (TextView) findBy(R.id.tv_phone);
		tvAddressSh = (TextView) findBy(R.id.tv_addressSh);
		tvQxz = (TextView) findBy(R.id.tv_qxz);
		ivImage = (ImageView) findBy(R.id.iv_image);
		tv7 = (TextView) findBy(R.id.tv_7);
		tv11 = (TextView) findBy(R.id.tv_11);
		tv10 = (TextView) findBy(R.id.tv_10);
		tvHj = (TextView) findBy(R.id.tv_hj);
		llQb = (LinearLayout) findBy(R.id.ll_qb);
		imgQb = (ImageView) findBy(R.id.img_qb);
		tvYe = (TextView) findBy(R.id.tv_ye);
		llWx = (LinearLayout) findBy(R.id.ll_wx);
		imgWx = (ImageView) findBy(R.id.img_wx);
		llZfb = (LinearLayout) findBy(R.id.ll_zfb);
		imgZfb = (ImageView) findBy(R.id.img_zfb);
		tvSumMoney = (TextView) findBy(R.id.tv_sumMoney);
		tvJs = (TextView) findBy(R.id.tv_js);
		llKdps = (LinearLayout) findBy(R.id.ll_kdps);
		imgKdps = (ImageView) findBy(R.id.img_kdps);
		tvKdps = (TextView) findBy(R.id.tv_kdps);

		// Filled in payindex order so that switchTvsToPay(payindex) highlights the matching row.
		tab_tvs_pay[0] = imgQb;
		tab_tvs_pay[1] = imgWx;
		tab_tvs_pay[2] = imgZfb;

		// Matches the defaults payindex 0 and payMent "03".
		imgQb.setSelected(true);// 钱包支付默认选中

		tvQxz.setOnClickListener(this);
		llShsm.setOnClickListener(this);
		llKdps.setOnClickListener(this);
		llZt.setOnClickListener(this);
		tvJs.setOnClickListener(this);
		llAdd.setOnClickListener(this);
		llQb.setOnClickListener(this);
		llWx.setOnClickListener(this);
		llZfb.setOnClickListener(this);
		ll_shop1.setOnClickListener(this);// 店铺
		initData();
	}

	@Override
	public void onClick(View v) {
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
			// Each delivery row selects its own icon, clears the other two and recomputes the
			// total with its fee. Self pickup has no fee. Because setTotlePrice passes the fee on
			// as an argument, setting type and price after the call does not affect the pending
			// discount query.
			case R.id.ll_zt:// 自提
				imgZt.setSelected(true);
				imgShsm.setSelected(false);
				imgKdps.setSelected(false);
				setTotlePrice("0");
				type = "01";
				price = "0";
				break;
			case R.id.ll_shsm:// 商户配送
				imgZt.setSelected(false);
				imgShsm.setSelected(true);
				imgKdps.setSelected(false);
				setTotlePrice(groupGoodsDetailEntity.merchantDeliveryFee);
				type = "02";
				price = groupGoodsDetailEntity.merchantDeliveryFee;
				break;
			case R.id.ll_kdps:// 快递配送
				imgZt.setSelected(false);
				imgShsm.setSelected(false);
				imgKdps.setSelected(true);
				setTotlePrice(groupGoodsDetailEntity.expressDeliveryFee);
				type = "03";
				price = groupGoodsDetailEntity.expressDeliveryFee;
				break;
			// Both the address card and the prompt text open the address list with request code 1.
			// onActivityResult handles the result.
			case R.id.ll_add:// 新增地址
			case R.id.tv_qxz:
				Intent intent = new Intent(context, AddressList.class);
				intent.putExtra("type", "TakeOutPayAc");
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_shop1:// 进入店铺
				Intent intent3 = new Intent(context, GroupShopDetialAc.class);
				intent3.putExtra("id", groupGoodsDetailEntity.goodsId);
				context.startActivity(intent3);
				break;
			// Setting isFirst to false stops later discount refreshes from overriding this choice.
			// setPrice recomputes the total from the cached discount rows without a network call.
			case R.id.ll_qb:// 钱包支付方式
				isFirst = false;
				switchTvsToPay(0);
				payindex = 0;
				payMent = "03";
				setPrice("03");
				break;
			case R.id.ll_wx:// 微信支付方式
				isFirst = false;
				switchTvsToPay(1);
				payindex = 1;
				payMent = "02";
				setPrice("02");
				break;
			case R.id.ll_zfb:// 支付宝支付方式
				isFirst = false;
				switchTvsToPay(2);
				payindex = 2;
				payMent = "01";
				setPrice("01");
				break;
			// Checks run in this order: a delivery mode must be chosen, an address is required for
			// merchant or express delivery, and then the payment-specific steps follow.
			case R.id.tv_js:
				if ("0".equals(type)) {
					dialogToast("请选择配送方式");
					return;
				}
				if ("02".equals(type) || "03".equals(type)) {
					if (TextUtils.isEmpty(addressId)) {
						dialogToast("请选择地址");
						return;
					}
				}

				if (payindex == 0) {// 钱包支付
					// The balance is read from the cached user that getWalletBalance keeps up to
					// date. An empty balance is stored as "0.00" so that this parse succeeds.
					if (Float.valueOf(App.getInstance().getUser_2().WalletBalance) <= 0) {
						dialogToast("您的余额不足");
						return;
					}
					// A user with no payment password is sent to PayPwdAc first. On return,
					// onResume fetches isSetPwd again, so the next tap can reach the confirmation
					// dialog.
					if (isSetPwd) {// 设置过交易密码 交易密码支付
						UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
					} else {
						// 没有设置交易密码
						Intent intent1 = new Intent(context, PayPwdAc.class);
						startActivity(intent1);
					}
				} else if (payindex == 1) {// 微信支付
					// WeChat and Alipay need only the confirmation. Confirming sends message 105
					// to the handler, which places the order.
					UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
				} else if (payindex == 2) {// 支付宝支付
					UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
				}
				break;
		}
	}


	/**
	 * The parameter type is a payment code and hides the type field. The method finds the row
	 * whose couponPaymentType equals the code and shows payOrderAmount plus ttoleYf, formatted by
	 * Util.getFloatDotStr. For example, payOrderAmount "45" with ttoleYf 5 gives 50. The discount
	 * label is INVISIBLE, still taking its space, when couponOrderAmount is 0. If no row matches,
	 * both labels stay as they were.
	 */
	private void setPrice(String type) {
		for (int i = 0; i < payTypeEntities.size(); i++) {
			if ("03".equals(payTypeEntities.get(i).couponPaymentType) && "03".equals(type)) {// 钱包
				tvSumMoney.setText("¥" + Util.getFloatDotStr("" +
						(Float.valueOf(payTypeEntities.get(i).payOrderAmount) + ttoleYf)));
				tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(payTypeEntities.get(i).couponOrderAmount) + ")");
				if (0 == Float.valueOf(payTypeEntities.get(i).couponOrderAmount)) {
					tv_yh_mo.setVisibility(View.INVISIBLE);
				} else {
					tv_yh_mo.setVisibility(View.VISIBLE);
				}
			}
			if ("02".equals(payTypeEntities.get(i).couponPaymentType) && "02".equals(type)) {// 微信
				tvSumMoney.setText("¥" + Util.getFloatDotStr("" +
						(Float.valueOf(payTypeEntities.get(i).payOrderAmount) + ttoleYf)));
				tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(payTypeEntities.get(i).couponOrderAmount) + ")");
				if (0 == Float.valueOf(payTypeEntities.get(i).couponOrderAmount)) {
					tv_yh_mo.setVisibility(View.INVISIBLE);
				} else {
					tv_yh_mo.setVisibility(View.VISIBLE);
				}
			}
			if ("01".equals(payTypeEntities.get(i).couponPaymentType) && "01".equals(type)) {// 支付宝
				tvSumMoney.setText("¥" + Util.getFloatDotStr("" +
						(Float.valueOf(payTypeEntities.get(i).payOrderAmount) + ttoleYf)));
				tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(payTypeEntities.get(i).couponOrderAmount) + ")");
				if (0 == Float.valueOf(payTypeEntities.get(i).couponOrderAmount)) {
					tv_yh_mo.setVisibility(View.INVISIBLE);
				} else {
					tv_yh_mo.setVisibility(View.VISIBLE);
				}
			}


		}
	}

	/**
	 * 使用支付宝支付
	 */
	private void alipay(Order order) {
		// The Alipay call receives the order together with the address carried in
		// order.apliyAddress.
		AlipayUtil.pay(order, GroupTakeOutPayAc.this, context, order.apliyAddress, PayActivity.pageType);
	}

	/**
	 * 微信支付
	 */
	private void weichatPay(Order info) {
		// The JSON is only printed. The Order object itself travels to PayActivity in the intent.
		Gson gson = new Gson();
		String json = gson.toJson(info);
		System.out.println("json:" + json);

		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("pageType", PayActivity.pageType);
		startActivity(intent);
	}

	/**
	 * 支付参数
	 */
	private void payInfoSetting(final String flag, final String id) {
		// The method requests payment settings with order type "05" and passes the returned Order
		// to wxPayinfo together with the same id. On failure it shows a toast and stops.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("flag", flag);
		map.put("orderType", "05");
		UserManager.getInstance().payInfoSetting(context, map, new ServiceCallback<CommonResult<Order>>() {
			@Override
			public void done(int what, CommonResult<Order> obj) {
				final Order order = obj.data;
				wxPayinfo(id, obj.data);
			}

			@Override
			public void error(String msg) {
				dialogToast(msg);
			}
		});
	}

	/**
	 * 微信支付参数
	 */
	private void wxPayinfo(final String id, final Order order) {
		// The method completes the Order with the signing fields returned for the id, then hands
		// it to WeChat or Alipay depending on payindex. When payindex is 0 it only fills the
		// order.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("orderType", "05");
		UserManager.getInstance().wxPayinfo(context, map, new ServiceCallback<CommonResult<Order>>() {
			@Override
			public void done(int what, CommonResult<Order> obj) {
				order.orderSn = id;
				// The amount comes from the displayed total with both the half-width ¥ and the
				// full-width ￥ sign removed. It therefore matches whatever setPrice last showed.
				order.orderAmount = tvSumMoney.getText().toString().replace("¥", "").replace("￥", "");
				order.timestamp = obj.data.timestamp;
				order.result_code = obj.data.result_code;
				order.sign = obj.data.sign;
				order.mch_id = obj.data.mch_id;
				order.prepay_id = obj.data.prepay_id;
				order.return_msg = obj.data.return_msg;
				order.appid = obj.data.appid;

				order.nonce_str = obj.data.nonce_str;
				order.return_code = obj.data.return_code;
				order.trade_type = obj.data.trade_type;

				// This screen's class name is stored under "pager" before the payment screen
				// opens.
				SharedPreferencesHelper.saveString("pager", "GroupTakeOutPayAc");

				if (payindex == 1) {
					weichatPay(order);
				} else if (payindex == 2) {
					alipay(order);
				}
			}

			@Override
			public void error(String msg) {
				dialogToast(msg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Balance and password state are fetched again on every return to the screen, such as
		// after setting a password in PayPwdAc.
		getWalletBalance();// 查看钱包余额
	}

	/**
	 * Submitting an empty field shows a toast and leaves the dialog open. Otherwise the trimmed
	 * input is MD5-hashed, sent to walletShop with the order code, and the dialog closes.
	 */
	private void pwdDialog(final String orderCode) {
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_pwd);
		final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
		TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		TextView tv_cancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etContent.getText())) {
					dialogToast("请输入支付密码");
				} else {
					walletShop(Util.encryptMD5ToString(etContent.getText().toString().trim()), orderCode);
					jyDialog.cancel();
				}
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jyDialog.cancel();
			}
		});
		jyDialog.show();
		// The width is applied after show(), once the dialog window exists. It is the screen width
		// minus 60dp.
		WindowManager.LayoutParams params = jyDialog.getWindow().getAttributes();
		params.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
		jyDialog.getWindow().setAttributes(params);
	}

	/**
	 * The method updates the balance label, isSetPwd and the cached user. isSetPwd is true only
	 * when isPwd is exactly "1". When the response has no data, nothing changes except that the
	 * progress dialog is hidden.
	 */
	private void getWalletBalance() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getWalletBalance(context,
				map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

					@Override
					public void done(int what, CommonResult<OrderMessageEntity> obj) {
						if (obj.data != null) {
							if (TextUtils.isEmpty(obj.data.WalletBalance)) {
								tvYe.setText("¥0.00");
							} else {
								tvYe.setText("¥" + obj.data.WalletBalance);
							}

							if (!TextUtils.isEmpty(obj.data.isPwd)) {
								if ("1".equals(obj.data.isPwd)) {
									isSetPwd = true;
								} else isSetPwd = false;
							} else {
								isSetPwd = false;
							}

							// An empty balance is stored as "0.00" so that the Float.valueOf check
							// on the checkout button never parses an empty string.
							if (TextUtils.isEmpty(obj.data.WalletBalance)) {
								User user = App.getInstance().getUser_2();
								user.WalletBalance = "0.00";
								App.getInstance().setUser(user);
							} else {
								User user = App.getInstance().getUser_2();
								user.WalletBalance = obj.data.WalletBalance;
								App.getInstance().setUser(user);
							}
						}
						hideProgressDialog();
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}


	/**
	 * walletShop shows this after a successful wallet payment. Both buttons close the dialog and
	 * open MainAc, with "type" set to "0" for cancel and "2" for submit.
	 */
	public void initDialog() {
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_ts);
		TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		TextView view1 = (TextView) jyDialog.findViewById(R.id.tv_name);

		TextView tv_cancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
		ImageView view2 = (ImageView) jyDialog.findViewById(R.id.iv);

		// 屏蔽按键，对话框只能通过按钮关闭
		jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Returning true consumes every key, including back, so only the two buttons can close
			// the dialog.
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				return true;
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jyDialog.cancel();
				Intent intent = new Intent(context, MainAc.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {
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
	 * The goods subtotal is groupPrice times goodsNum, formatted and then parsed again. The
	 * argument price is added to it. For example, groupPrice "12.5", goodsNum "2" and fee "5" give
	 * a subtotal of 25 and a displayed total of 30. The subtotal without the fee then goes to
	 * getPayType with flag "03" and yf 5. The fee and goodsNum must be numeric strings.
	 */
	private void setTotlePrice(String price) {
		float goodPrives = Float.valueOf(Util.getFloatDotStr("" + Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum)));// 商品
		float prives = Float.valueOf(Util.getFloatDotStr("" + Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum))) + Float.valueOf(price);// 商品+配送费
		tvSumMoney.setText("¥" + Util.getFloatDotStr("" + prives));
		getPayType(groupGoodsDetailEntity.merchantId, "" + Util.getFloatDotStr("" + goodPrives), "03", Float.valueOf(price));
	}

	/**
	 * The method fills the goods summary and picks a default delivery mode in priority order: self
	 * pickup, then merchant delivery, then express. Only the first available mode is selected and
	 * priced. Every available mode's row is made visible. If no flag is "1", type stays "0" and no
	 * discount query runs. The default address is loaded last.
	 */
	private void initData() {
		// The image is loaded only when imageArr is non-empty, and the image shown comes from
		// goodsImageList.
		if (groupGoodsDetailEntity.imageArr.size() > 0) {
			ImageLoader.getInstance().displayImage(groupGoodsDetailEntity.goodsImageList, ivImage, App.getInstance().getListViewDisplayImageOptions());
		}
		tv7.setText(groupGoodsDetailEntity.goodsName);
		tv11.setText("×" + groupGoodsDetailEntity.goodsNum);
		tv10.setText("¥" + Util.getFloatDotStr(getNullData(groupGoodsDetailEntity.groupPrice)));
		tvHj.setText("¥" + Util.getFloatDotStr("" + Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) * Integer.valueOf(groupGoodsDetailEntity.goodsNum)));

		if ("1".equals(groupGoodsDetailEntity.selfDeliveryFlg)) {// 自提
			llZt.setVisibility(View.VISIBLE);

			imgZt.setSelected(true);
			type = "01";
			setTotlePrice("0");
			price = "0";
		}

		if ("1".equals(groupGoodsDetailEntity.merchantDeliveryFlg)) { // 商户配送
			llShsm.setVisibility(View.VISIBLE);
			// Checking the pickup icon ensures that only one mode is selected and priced when
			// several are offered.
			if (!imgZt.isSelected()) {
				imgShsm.setSelected(true);
				type = "02";

				setTotlePrice(groupGoodsDetailEntity.merchantDeliveryFee);
				price = groupGoodsDetailEntity.merchantDeliveryFee;
			}
		}


		if ("1".equals(groupGoodsDetailEntity.expressDeliveryFlg)) {// 快递配送
			llKdps.setVisibility(View.VISIBLE);

			if (!imgZt.isSelected() && !imgShsm.isSelected()) {
				imgKdps.setSelected(true);
				type = "03";
				setTotlePrice(groupGoodsDetailEntity.expressDeliveryFee);
				price = groupGoodsDetailEntity.expressDeliveryFee;
			}

		}

		tvAddress.setText(groupGoodsDetailEntity.ownDeliveryAddress);
		tvCf.setText(groupGoodsDetailEntity.merchantDeliveryFee + "元");
		tvKdps.setText(groupGoodsDetailEntity.expressDeliveryFee + "元");

		getDefaultAddress();
	}

	/**
	 * 切换对应的支付tv
	 */
	private void switchTvsToPay(int pos) {
		// Selects the entry at pos and clears the others. A pos outside 0–2 clears all three.
		for (int i = 0; i < tab_tvs_pay.length; i++) {
			tab_tvs_pay[i].setSelected(pos == i);
		}
	}

	/**
	 * 钱包支付
	 *
	 * @param userPassword 密码MD5加密
	 */
	private void walletShop(String userPassword, final String orderCode) {
		// The method pays an existing order from the wallet with order type "06" and the hashed
		// password. On success it shows initDialog. On failure it shows the server message.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("orderCode", orderCode);
		map.put("orderType", "06");
		map.put("userPassword", userPassword);
		UserManager.getInstance().orderWallet(context, map, new ServiceCallback<StringResult>() {

			@Override
			public void done(int what, StringResult obj) {
				hideProgressDialog();
				initDialog();
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}

	/**
	 * 下单接口
	 */
	private void addGroupGoodsOrder() {
		// The method builds the order request from the user, address, payment code and the item
		// entity, serialized as a one-element JSON array. On a non-empty order code it opens
		// GroupPayResultAc and finishes. An empty code leaves the user on this screen.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("userName", App.getInstance().getUser_2().userName);
		map.put("addressId", addressId);// 收货地址id
		map.put("payMent", payMent + "");// 钱包：03 微信：02 支付宝：01

		// These four fields are blanked on the shared entity itself, so they are empty in the JSON
		// and stay empty for the rest of this screen's life.
		groupGoodsDetailEntity.merchantLogo = "";
		groupGoodsDetailEntity.goodsDescribe = "";
		groupGoodsDetailEntity.goodsDetailDescribe = "";
		groupGoodsDetailEntity.goodsImageList = "";

		groupGoodsDetailEntity.leaveMessage = et_bz.getText().toString();
		groupGoodsDetailEntity.shippingName = type;
		groupGoodsDetailEntity.shippingFee = price;

		// Clearing first keeps exactly one goods entry even when checkout is confirmed several
		// times.
		groupGoodsDetailEntity.listGoods.clear();
		GroupGoodsDetailEntity.ListGoods listGoods = new GroupGoodsDetailEntity.ListGoods();
		listGoods.goodsId = groupGoodsDetailEntity.goodsId;
		listGoods.goodsName = groupGoodsDetailEntity.goodsName;
		listGoods.goodsNum = groupGoodsDetailEntity.goodsNum;
		listGoods.groupPrice = groupGoodsDetailEntity.groupPrice;
		groupGoodsDetailEntity.listGoods.add(listGoods);

		String json = new Gson().toJson(groupGoodsDetailEntity);
		// The single serialized entity is wrapped in brackets because orderList is sent as a JSON
		// array.
		String orderList = "" + "[" + json + "]";
		map.put("orderList", "" + orderList);


		UserManager.getInstance().addGroupGoodsOrder(context, map, new ServiceCallback<StringResult>() {

			@Override
			public void done(int what, StringResult obj) {
				if (!TextUtils.isEmpty(obj.data)) {
					Intent intent = new Intent(context, GroupPayResultAc.class);
					intent.putExtra("totlePrice", tvSumMoney.getText().toString().trim());
					intent.putExtra("orderCode", obj.data);
					intent.putExtra("payindex", payindex);


					// A missing auto-cancel time is passed as an empty string rather than null.
					if (TextUtils.isEmpty(groupGoodsDetailEntity.groupOrderAutoCancelTime)) {
						intent.putExtra("groupOrderAutoCancelTime", "");
					} else {
						intent.putExtra("groupOrderAutoCancelTime", groupGoodsDetailEntity.groupOrderAutoCancelTime);
					}

					startActivity(intent);

					finish();
				}
				hideProgressDialog();
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it never points at a destroyed activity.
		instance = null;
	}


	// 查默认地址
	private void getDefaultAddress() {
		// A default address is used only if the name, phone and detailed address are all
		// non-empty. Otherwise the prompt is shown and addressId keeps its previous value, which
		// is "" at first. The scroll returns to the top after these visibility changes.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getdefaultaddress(context, map,
				new ServiceCallback<CommonResult<AddressEntity>>() {
					@Override
					public void done(int flag, CommonResult<AddressEntity> result) {
						if (result.data != null && !TextUtils.isEmpty(result.data.receiveName) && !TextUtils.isEmpty(result.data.receivePhone) && !TextUtils.isEmpty(result.data.detailedAddress)) {
							llAdd.setVisibility(View.VISIBLE);
							tvQxz.setVisibility(View.GONE);
							tvName.setText(result.data.receiveName);
							tvPhone.setText(result.data.receivePhone);
							// The displayed address is province, city, county, areaInfo and
							// detailedAddress joined with no separators.
							tvAddressSh.setText(result.data.province + result.data.city + result.data.county + result.data.areaInfo + result.data.detailedAddress);
							addressId = result.data.id;
						} else {
							llAdd.setVisibility(View.GONE);
							tvQxz.setVisibility(View.VISIBLE);
						}
						sv.smoothScrollTo(0, 0);
						hideProgressDialog();
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 2 and non-null data replaces the address. The
		// "address" extra is then read without a null check.
		if (1 == requestCode && 2 == resultCode && data != null) {
			AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("address");
			llAdd.setVisibility(View.VISIBLE);
			tvQxz.setVisibility(View.GONE);
			tvName.setText(addressEntity.receiveName);
			tvPhone.setText(addressEntity.receivePhone);
			tvAddressSh.setText(addressEntity.province + addressEntity.city + addressEntity.county + addressEntity.areaInfo + addressEntity.detailedAddress);
			addressId = addressEntity.id;
		}
	}


	/**
	 * Replaced only by a non-empty getPayType response. Otherwise setPrice keeps using the
	 * previous rows.
	 */
	ArrayList<PayTypeEntity> payTypeEntities = new ArrayList<>();// 优惠数据

	/**
	 * 根据商家id商品价格查询优惠数据
	 */
	private void getPayType(String merchantId, String goodAmount, String flag, final float yf) {
		// The method shows the payment row for each couponPaymentType present in the response.
		// Rows are never hidden here, so a row stays visible once shown. A promotion label is
		// written only when couponState is "01", isEnd is "02" and isPayFlg is "1". Its dates are
		// millisecond-style timestamps parsed with Long.valueOf.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("merchantId", merchantId);
		map.put("goodAmount", goodAmount);// 商品总价格
		map.put("flag", flag);
		UserManager.getInstance().getPayType(context, map, new ServiceCallback<CommonListResult<PayTypeEntity>>() {

			@Override
			public void done(int what, CommonListResult<PayTypeEntity> obj) {
				if (obj.data != null && obj.data.size() > 0) {
					payTypeEntities.clear();
					payTypeEntities.addAll(obj.data);

					for (int i = 0; i < obj.data.size(); i++) {
						if ("03".equals(obj.data.get(i).couponPaymentType)) {// 钱包
							llQb.setVisibility(View.VISIBLE);
							v_1.setVisibility(View.VISIBLE);
							if ("01".equals(obj.data.get(i).couponState) && "02".equals(obj.data.get(i).isEnd) && "1".equals(obj.data.get(i).isPayFlg)) {
								tvQbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvQbYh.setText("限时" + getNullData(obj.data.get(i).couponDiscount) + "折优惠");
							}
						}

						if ("02".equals(obj.data.get(i).couponPaymentType)) {// 微信
							llWx.setVisibility(View.VISIBLE);
							v_2.setVisibility(View.VISIBLE);
							if ("01".equals(obj.data.get(i).couponState) && "02".equals(obj.data.get(i).isEnd) && "1".equals(obj.data.get(i).isPayFlg)) {
								tvWxTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvWxYh.setText("限时" + getNullData(obj.data.get(i).couponDiscount) + "折优惠");
							}
						}

						if ("01".equals(obj.data.get(i).couponPaymentType)) {// 支付宝
							llZfb.setVisibility(View.VISIBLE);
							if ("01".equals(obj.data.get(i).couponState) && "02".equals(obj.data.get(i).isEnd) && "1".equals(obj.data.get(i).isPayFlg)) {
								tvZfbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvZfbYh.setText("限时" + getNullData(obj.data.get(i).couponDiscount) + "折优惠");
							}
						}
					}

					// Stored before any setPrice call below, so the redrawn total includes the fee
					// passed to this query.
					ttoleYf = yf;

					// size=1 只有一个优惠 钱包：03 微信：02 支付宝：01
					if (obj.data.size() == 1) {
						if (isFirst) {
							if ("03".equals(obj.data.get(0).couponPaymentType)) {
								payindex = 0;
								payMent = "03";
							} else if ("02".equals(obj.data.get(0).couponPaymentType)) {
								payindex = 1;
								payMent = "02";
							} else if ("01".equals(obj.data.get(0).couponPaymentType)) {
								payindex = 2;
								payMent = "01";
							}
							switchTvsToPay(payindex);
							setPrice(payMent);
						} else {
							setPrice(payMent);
						}
					}
					// size=2 有两个
					if (obj.data.size() == 2) {
						if (isFirst) {

							if ("03".equals(obj.data.get(0).couponPaymentType) || "03".equals(obj.data.get(1).couponPaymentType)) {
								payindex = 0;
								payMent = "03";
							} else if ("02".equals(obj.data.get(0).couponPaymentType) || "02".equals(obj.data.get(1).couponPaymentType)) {
								payindex = 1;
								payMent = "02";
							} else if ("01".equals(obj.data.get(0).couponPaymentType) || "01".equals(obj.data.get(1).couponPaymentType)) {
								payindex = 2;
								payMent = "01";
							}
							switchTvsToPay(payindex);
							setPrice(payMent);
						} else {
							setPrice(payMent);
						}
					}
					// size=3 有三个
					if (obj.data.size() == 3) {
						if (isFirst) {
							if ("03".equals(obj.data.get(0).couponPaymentType) || "03".equals(obj.data.get(1).couponPaymentType) || "03".equals(obj.data.get(2).couponPaymentType)) {
								payindex = 0;
								payMent = "03";
							} else if ("02".equals(obj.data.get(0).couponPaymentType) || "02".equals(obj.data.get(1).couponPaymentType) || "02".equals(obj.data.get(2).couponPaymentType)) {
								payindex = 1;
								payMent = "02";

							} else if ("01".equals(obj.data.get(0).couponPaymentType) || "01".equals(obj.data.get(1).couponPaymentType) || "01".equals(obj.data.get(2).couponPaymentType)) {
								payindex = 2;
								payMent = "01";
							}
							switchTvsToPay(payindex);
							setPrice(payMent);
						} else {
							setPrice(payMent);
						}
					}
				}
				// Runs on every successful response, including an empty one, so the spinner from
				// showProgressDialog is always dismissed.
				hideProgressDialog();
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}


}
