/*
 * Checkout screen for a restaurant dish order. It lists the dishes passed in the intent, lets the
 * user choose self pickup or delivery and one of four payment codes, shows the amount to pay, and
 * submits the order. Loading runs as a chain of async calls: getCouponPrice fills listCouponPrice,
 * then getData reads the shop and its delivery fee, then setTotlePrice sums the dishes and calls
 * getPayType, whose reply shows the payment rows, may pick a default and calls setPrice. The
 * shared fields sumMoney, ttoleYf, yunServiceCharge and payMent feed both the shown total and the
 * voucher helper control. Confirming posts message 105 to mHandler, which submits either a plain
 * order or one with vouchers through a different call.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.TakeOutPayAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.RestaurantEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.DESUtil;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every tappable row and as the BottomDialog voucher callback, so
 * each dialog built in onClick reports its choice back through selected().
 */
public class TakeOutPayAc extends BaseActivity implements View.OnClickListener, BottomDialog.OnSelectPaymentVoucherListener {

    private Context context;
    private LinearLayout ll_add;
    private LinearLayout ll_dz;
    private LinearLayout ll_shsm;
    private LinearLayout ll_zt;
    private LinearLayout llPayment;

    private TextView tv_qxz;
    private EditText et_bz;

    private ListView lv_cd;
    private TextView tv_js;
    private TextView tv_address;
    private TextView tv_sumMoney;
    private TextView tvConsume;
    private TextView tvCoupon;

    private ImageView imgZfb;
    private ImageView imgWx;
    private ImageView imgYun;
    private ImageView img_qb;
    private LinearLayout llWx;
    private LinearLayout llZfb;
    private LinearLayout llYun;
    private LinearLayout ll_qb;
    private TextView tvWxTime;
    private TextView tvZfbTime;
    private TextView tvYunTime;
    private TextView tvQbTime;
    private TextView tvWxYh;
    private TextView tvZfbYh;
    private TextView tvYunYh;
    private TextView tvQbYh;

    private ImageView img_zt;
    private ImageView img_shsm;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addressSh;

    private TextView tv_cf;
    private TextView tv_yh_mo;
    private TextView tvServiceCharge;

    private View v_1;
    private View v_2;

	/**
	 * Index 0 is the self pickup check image and index 1 the delivery one; switchTvsTo selects
	 * exactly one of them.
	 */
	private ImageView[] tab_tvs = new ImageView[2];
	/**
	 * Only "1" lets the user choose payment code 04; it is refreshed by getYunBalance on every
	 * onResume.
	 */
	private String isBind = "";					//绑定状态
	private String yunMessage = "";
	private TextView tvYunBalance;
	private String yunBalance = "0";
	/**
	 * Held as a percent string, so "0.6" means 0.6%; setPrice multiplies by 1 + rate / 100 for
	 * code 04.
	 */
	private String yunServiceCharge = "0";       //云卡通支付费率

	private String paymentName = "";   //支付方式
	private TextView tvYe;
	/**
	 * Indexes match paymentNameArray: 0 is code 01, 1 is code 02, 2 is code 03 and 3 is code 04.
	 * payindex uses a different order, so the two must not be mixed.
	 */
	private ImageView[] tab_tvs_pay = new ImageView[4];
	private String[] paymentNameArray = {"支付宝支付", "微信支付", "钱包支付", "云卡通支付"};
	/**
	 * Dishes from the "shopList" extra; setTotlePrice sums them and getCouponPrice sends them to
	 * the server as JSON.
	 */
	List<TakeOutEntity.DishesBean> jsonlist = new ArrayList<TakeOutEntity.DishesBean>();
	/**
	 * Stays empty until a default or picked address arrives; delivery orders are refused while it
	 * is empty.
	 */
	private String addressId = "";
	/**
	 * "02" is delivery, which needs an address and may add a fee.
	 */
	private String type = "01";  //01 自提
	/**
	 * 0 means code 03, 1 code 02, 2 code 01 and 3 code 04; it is sent to PayResultAc as payType
	 * and passed to control.selected.
	 */
	private int payindex = 0;
	/**
	 * One entry per payment code, carrying the amount to pay and the discount;
	 * checkTypeCouponPrice reads it.
	 */
	List<TakeOutEntity> listCouponPrice = new ArrayList<>();
	private TakeOutPayAdapter adapter;
	/**
	 * These thresholds and their flags come from the intent, and a flag is on only when it equals
	 * "1": startSend sets a minimum dish total for delivery, and freeSend waives the fee from a
	 * given total.
	 */
	String startSendMoney = "0";
	String freeSendMoney = "0";
	String startSendFlg = "0";
	String freeSendFlg = "0";
	TextView tv_scf;
	/**
	 * payOrderAmount for the current payment code. It can be empty, and every caller then uses 0
	 * in its place.
	 */
	private String sumMoney;
	private View vi;
	private View vi2;
	private CouponControl control;
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Only message 105 is handled; the tv_js click posts it through
			// UtilDialog.dialogTwoBtn. The plain submit is used only when control has neither a
			// consume card nor a coupon selected.
			if (msg.what == 105) {
				if (control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0) {
					orderTakeOut();
				} else {
					orderTakeOutWithVoucher();
				}
			}
			return false;
		}

	});
	private String payMent = "03";//01支付宝02微信03钱包04云卡通
    String restaurantId;
    RestaurantEntity restaurantEntity;
	/**
	 * Stays true until the user taps a payment row; while it is true, getPayType replies may
	 * change payMent to their default choice.
	 */
	private boolean isFirst = true;
	/**
	 * Delivery fee added on top of sumMoney. It is set only from the _yf that setTotlePrice passes
	 * to getPayType, which is 0 for self pickup or free delivery.
	 */
	float ttoleYf = 0;
	private String restaurantName = "";
	/**
	 * Payment types allowed for this shop and amount, replaced by each non-empty getPayType reply
	 * and searched by setPrice.
	 */
	ArrayList<PayTypeEntity> payTypeEntities = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_takeout_pay);

		context = this;
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);

		setTitleName("点餐订单");
		initView();
	}

	private void initView() {
		// The shop id keys the shop detail, pay type, coupon list and order requests.
		restaurantId = getIntent().getStringExtra("restaurantId");
		startSendMoney = getNullDataInt(getIntent().getStringExtra("startSendMoney"));
		freeSendMoney = getNullDataInt(getIntent().getStringExtra("freeSendMoney"));
		startSendFlg = getNullDataInt(getIntent().getStringExtra("startSendFlg"));
		freeSendFlg = getNullDataInt(getIntent().getStringExtra("freeSendFlg"));
       	vi = findBy(R.id.vi);
      	vi2 = findBy(R.id.vi2);
   	tv_scf = (TextView) findBy(R.id.tv_scf);
   	tvYe = (TextView) findBy(R.id.tv_ye);
   	tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
 	ll_qb = (LinearLayout) findBy(R.id.ll_qb);  
 	tvWxTime = (TextView) findBy(R.id.tv_wx_time);
  	tvZfbTime = (TextView) findBy(R.id.tv_zfb_time);
    tvYunTime = (TextView) findBy(R.id.tv_yun_time);
    tvQbTime  = (TextView) findBy(R.id.tv_qb_time);
    tvWxYh = (TextView) findBy(R.id.tv_wx_yh);
    tvZfbYh = (TextView) findBy(R.id.tv_zfb_yh);
    tvYunYh = (TextView) findBy(R.id.tv_yun_yh);
    tvQbYh = (TextView) findBy(R.id.tv_qb_yh); 	
    ll_add = (LinearLayout) findBy(R.id.ll_add);
  	tv_qxz = (TextView) findBy(R.id.tv_qxz);
  	ll_dz = (LinearLayout) findBy(R.id.ll_dz);
  	ll_shsm = (LinearLayout) findBy(R.id.ll_shsm);
  	ll_zt = (LinearLayout) findBy(R.id.ll_zt);
  	lv_cd = (ListView) findBy(R.id.lv_cd);
  	img_zt = (ImageView) findBy(R.id.img_zt);
  	img_shsm = (ImageView) findBy(R.id.img_shsm);
  	tv_name  = (TextView) findBy(R.id.tv_name);
  	tv_phone  = (TextView) findBy(R.id.tv_phone);
  	tv_addressSh  = (TextView) findBy(R.id.tv_addressSh);
  	tv_cf  = (TextView) findBy(R.id.tv_cf);
  	tv_address  = (TextView) findBy(R.id.tv_address);
  	tv_sumMoney  = (TextView) findBy(R.id.tv_sumMoney);
  	tv_js  = (TextView) findBy(R.id.tv_js);
  	et_bz  = (EditText) findBy(R.id.et_bz);

	tvServiceCharge = (TextView) findBy(R.id.tv_service_charge);
	tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
	llYun = (LinearLayout) findBy(R.id.ll_yun);
    tvConsume = (TextView) findBy(R.id.tv_3);
    tvCoupon = (TextView) findBy(R.id.tv_4);
	llPayment = (LinearLayout) findBy(R.id.ll_payment);

	v_1 = findBy(R.id.v_1);
	v_2 = findBy(R.id.v_2);

    img_qb = (ImageView) findBy(R.id.img_qb);
	llWx = (LinearLayout) findBy(R.id.ll_wx);
	imgWx = (ImageView) findBy(R.id.img_wx);
	llZfb = (LinearLayout) findBy(R.id.ll_zfb);
	imgZfb = (ImageView) findBy(R.id.img_zfb);
	llYun = (LinearLayout) findBy(R.id.ll_yun);
	imgYun = (ImageView) findBy(R.id.img_yun);
	tvYunTime = (TextView) findBy(R.id.tv_yun_time);
	tvYunYh = (TextView) findBy(R.id.tv_yun_yh);

	llWx.setOnClickListener(this);
	llZfb.setOnClickListener(this);
	ll_qb.setOnClickListener(this);
	llYun.setOnClickListener(this);
	tvConsume.setOnClickListener(this);
	tvCoupon.setOnClickListener(this);

	// This fill order gives the switchTvsPayTo index its meaning.
	tab_tvs_pay[0] = imgZfb;
	tab_tvs_pay[1] = imgWx;
	tab_tvs_pay[2] = img_qb;
	tab_tvs_pay[3] = imgYun;

  	tab_tvs[0] = img_zt;
  	tab_tvs[1] = img_shsm;

  	// Wallet (code 03, tab 2) and self pickup are the starting choices, matching the defaults of
  	// payMent and type.
  	img_qb.setSelected(true);
	img_zt.setSelected(true);

	switchTvsPayTo(2);

	tv_qxz.setOnClickListener(this);
  	ll_shsm.setOnClickListener(this);
  	ll_zt.setOnClickListener(this);
  	tv_js.setOnClickListener(this);
  	ll_add.setOnClickListener(this);

	@SuppressWarnings("unchecked")
	List<TakeOutEntity.DishesBean> jsonlists = (List<TakeOutEntity.DishesBean>) getIntent().getSerializableExtra("shopList");

	jsonlist = jsonlists;
	// The adapter and setTotlePrice read the same list, so the displayed and summed dishes agree.
	adapter = new TakeOutPayAdapter(context,jsonlist);
	lv_cd.setAdapter(adapter);
	// Starts the async load chain and creates control.
	initData();
  }

@Override
public void onClick(View v) {
	// 防止重复点击
	Util.setDelayedClickable(v, 500);

	final BottomDialog dialog = new BottomDialog(this);
	dialog.setOnSelectPaymentVoucherListener(this);
	dialog.setCanceledOnTouchOutside(false);
	switch (v.getId()) {
	// A manual pick clears isFirst, so later getPayType replies keep this choice. Codes 02 and 01
	// only refresh the price and do not reset the vouchers, unlike codes 03 and 04.
	case  R.id.ll_wx:
		isFirst = false;
		switchTvsPayTo(1);
		this.payindex = 1;
		payMent = "02";
		setPrice(payMent);
		break;

	case  R.id.ll_zfb:
		isFirst = false;
		switchTvsPayTo(0);
		this.payindex = 2;
		payMent = "01";
		setPrice(payMent);

		break;

	case  R.id.ll_qb:
		isFirst = false;
    	switchTvsPayTo(2);
		this.payindex = 0;
    	payMent = "03";
		setPrice(payMent);
		// Changing to the wallet drops any vouchers chosen through control.
		control.paymentVoucherReset();
    	break;
    	
    case  R.id.ll_yun:
		isFirst = false;
		// isBind stays empty until getYunBalance answers, so an early tap shows yunMessage instead
		// of switching.
		if (isBind != null && isBind.equals("1")) {
			// The code 04 price is not set here; getServiceCharge's callback calls setPrice("04")
			// once the rate has arrived.
			getServiceCharge();
			switchTvsPayTo(3);
			this.payindex = 3;
			payMent = "04";
			control.paymentVoucherReset();
		} else {
			new ToastDialog(this, "提示", yunMessage).show();
			return;
		}
		break;

    case  R.id.ll_zt:
    	// Changing the delivery type resets the vouchers, and switchTvsTo recomputes the fee and
    	// asks for pay types again.
    	type = "01";
		switchTvsTo(0);
		control.paymentVoucherReset();
    	break;
    	
    case  R.id.ll_shsm:
		type = "02";
		switchTvsTo(1);
		control.paymentVoucherReset();
    	break;

	case R.id.tv_3:
		// Type 2 lists the consume cards, type 1 below lists the coupons.
		dialog.setType(2);
		dialog.setList(control.consumeList);
		dialog.show();
		break;

	case R.id.tv_4:
		dialog.setType(1);
		dialog.setList(control.couponList);
		// The coupon condition is the current base, for example sumMoney "20" plus ttoleYf 5 gives
		// 25 before control applies the rate.
		dialog.setCondition(control.getCurrentPrice(yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0 : Float.valueOf(sumMoney)) + ttoleYf));
		dialog.show();

		break;

	case R.id.tv_js:
		// Message 105 reaches mHandler only through this confirm dialog.
		UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
		break;
    case  R.id.tv_qxz:
	case  R.id.ll_add:
        // Both address rows open the address manager with request code 1; onActivityResult takes
        // the reply.
        Intent intent =new Intent(context,AddressMangerActivity.class);
        intent.putExtra("type","TakeOutPayAc");
	    intent.putExtra("from", 2);
        startActivityForResult(intent, 1);
	    break;
	default:
	break;
	}
}

/**
	 * 切换支付方式
	 * @param couponPaymentType
	 */
	private void setPrice(String couponPaymentType) {
	String sumPrice = "";
	float sumMo = 0;
	int temp = -1;
	// Only the pay type whose code matches is used. If none matches, sumMo stays 0, the total
	// shows 0 and the discount label is hidden.
	for (int i = 0; i < payTypeEntities.size(); i++) {
		if (couponPaymentType.equals(payTypeEntities.get(i).couponPaymentType)) {
			temp = i;
			sumPrice = checkTypeCouponPrice(couponPaymentType).split(",")[0];
			sumMoney = sumPrice;

			// An empty amount means listCouponPrice has no entry for this code yet. Asking again
			// reruns the whole getCouponPrice, getData, setTotlePrice, getPayType chain, which
			// ends in another setPrice.
			if (sumMoney.length() == 0) {
				getCouponPrice();
			}
			if (TextUtils.isEmpty(sumPrice)) {
				sumMo = ttoleYf;
			} else {
				// Code 04 adds the service charge on the amount including the fee, for example (20
				// + 5) × (1 + 0.6 / 100) = 25.15.
				if (couponPaymentType.equals("04")) {
					sumMo = ((Float.valueOf(sumPrice) + ttoleYf) * (1 + Float.valueOf(yunServiceCharge) / 100));

				}else {
					tvServiceCharge.setVisibility(View.GONE);
					sumMo = Float.valueOf(sumPrice) + ttoleYf;

				}
			}
		}

	}
	if (temp >= 0) {
		// The label shows only when this pay type reports a nonzero couponOrderAmount.
		if (0 == Float.valueOf(payTypeEntities.get(temp).couponOrderAmount)) {
			tv_yh_mo.setVisibility(View.INVISIBLE);
		} else {
			tv_yh_mo.setVisibility(View.VISIBLE);
		}
	} else {
		tv_yh_mo.setVisibility(View.INVISIBLE);
	}

	// Shows the second part of the "payOrderAmount,couponOrderAmount" string, or 0 when no entry
	// exists.
	tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr("" + getNullDataInt("" + (TextUtils.isEmpty(checkTypeCouponPrice(couponPaymentType)) ? 0 : Float.valueOf(checkTypeCouponPrice(couponPaymentType).split(",")[1])))) + ")");

	 tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + sumMo));

	// Reads the shown total back after stripping both yen signs and subtracts the fee, for example
	// ¥25 − 5 = 20. When 20 reaches freeSendMoney, the fee line reads 免运费.
	if (TextUtils.equals("1", freeSendFlg)) {
		String num = tv_sumMoney.getText().toString().replace("¥", "").replace("￥", "");
		float yunfei = (Float.valueOf(num) - ttoleYf );

		if (yunfei >= Float.valueOf(freeSendMoney)) {
			tv_scf.setVisibility(View.GONE);
			tv_cf.setText("免运费");
		} else {
			tv_scf.setVisibility(View.VISIBLE);
		}
	}
}
	/**
	 * 获取对应类型商品优惠券的金额
	 *
	 * @param couponPaymentType
	 */
	private String checkTypeCouponPrice(String couponPaymentType) {
		// The last matching entry wins, so payOrderAmount 18 with couponOrderAmount 2 gives
		// "18,2"; no match gives an empty string.
		String priceStr = "";
		for (int i = 0; i < listCouponPrice.size(); i++) {
			if (listCouponPrice.get(i).couponPaymentType.equals(couponPaymentType)) {
				priceStr = (listCouponPrice.get(i).payOrderAmount + "," + listCouponPrice.get(i).couponOrderAmount);
			}
		}
		return priceStr;
	}

 	
 /**
  * checkId must be from 0 to 3. The method also sets paymentName, which both order submits send.
  */
 private void switchTvsPayTo(int checkId) {
	for (int i = 0; i < tab_tvs_pay.length; i++) {
		tab_tvs_pay[i].setSelected(checkId == i);
	}
	paymentName = paymentNameArray[checkId];
		}

 /**
  * Works out the dish total and the delivery fee, updates the free delivery and minimum order UI,
  * then asks getPayType for the pay types for the dish total.
  */
 private void setTotlePrice() {
		float price = 0.0f;
		for (int i = 0; i < jsonlist.size(); i++) {
	 		// dishesNum is parsed as an int and couponPrice as a float, for example 2 × 12.5 + 1 ×
	 		// 8 = 33.
	 		price +=Integer.valueOf(jsonlist.get(i).dishesNum) * Float.valueOf(jsonlist.get(i).couponPrice);
	 		}
 		float totalPrice = price;
 		// The fee is read back from tv_cf, which getData writes as fee + " 元". Once tv_cf reads
 		// 免运费, no fee is added until getData rewrites it.
 		if ("02".equals(type) && !TextUtils.equals("免运费", tv_cf.getText().toString())) {//配送
			totalPrice = Float.valueOf(tv_cf.getText().toString().trim().replace("元", "")) + price;
 		}
 		// For the dishes above with a "5 元" fee, totalPrice is 38 and _yf is 5; for self pickup
 		// _yf is 0.
 		float _yf = totalPrice - price;
 		

 		if (TextUtils.equals("1", freeSendFlg)) {
			// When free delivery applies, the fee passed on is 0, so ttoleYf becomes 0 in the
			// getPayType reply.
			if (price >= Float.valueOf(freeSendMoney)) {
				tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + price));
				tv_scf.setVisibility(View.GONE);
				tv_cf.setText("免运费");

 				// Only the dish total is sent as goodAmount; the fee travels on separately as _yf.
 				getPayType(restaurantId, "" + Util.getFloatDotStr("" + price), "01", 0);
			} else {
				tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + totalPrice));
				tv_scf.setVisibility(View.VISIBLE);

 				getPayType(restaurantId, "" + Util.getFloatDotStr("" + price), "01", _yf);
			}
		} else {
			tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + totalPrice));
			tv_scf.setVisibility(View.VISIBLE);

 			getPayType(restaurantId, "" + Util.getFloatDotStr("" + price), "01", _yf);

 		}

 		// Below the minimum, the vi2 cover shows and the delivery and address rows stop taking
 		// clicks; clickability is only set while startSendFlg is "1".
 		if (TextUtils.equals("1", startSendFlg)) {
			if (price >= Float.valueOf(startSendMoney)) {
				vi2.setVisibility(View.GONE);
				ll_shsm.setClickable(true);
				ll_add.setClickable(true);
			} else {
				vi2.setVisibility(View.VISIBLE);
				ll_shsm.setClickable(false);
				ll_add.setClickable(false);
			}
		}
 		
 		
 		
	}
private void initData() {
	// control is assigned synchronously just after these async calls start, so it is set before
	// any click or dialog uses it.
	getCouponPrice();
    getDefaultAddress();
     control = new CouponControl();
    control.getEnableCouponList(this, restaurantId, tvConsume, tvCoupon);

}

/**
 * Selecting the type also recomputes the totals and asks for pay types again.
 */
private void switchTvsTo(int checkId) {
	for (int i = 0; i < tab_tvs.length; i++) {
		tab_tvs[i].setSelected(checkId == i);
	}
	setTotlePrice();
}
/**
 * 获取默认地址
 */
private void getDefaultAddress() {
	showProgressDialog();
	HashMap<String, String> parameters = new HashMap<String, String>();
	parameters.put("userId", App.getInstance().getUser_2().userId);
	parameters.put("restaurantId", restaurantId);
 	UserManager.getInstance().getdefaultaddress(context, parameters, new ServiceCallback<CommonResult<AddressEntity>>() {
			@Override
		public void done(int code, CommonResult<AddressEntity> result) {
 			// An address counts only when the name, phone and detailed address are all non-empty;
 			// otherwise the "please select" prompt shows.
 			if (result.data == null || TextUtils.isEmpty(result.data.receiveName) || TextUtils.isEmpty(result.data.receivePhone) || TextUtils.isEmpty(result.data.detailedAddress)) {
 				ll_add.setVisibility(View.GONE);
				tv_qxz.setVisibility(View.VISIBLE);
				} else {
 				ll_add.setVisibility(View.VISIBLE);
				tv_qxz.setVisibility(View.GONE);
				tv_name.setText(result.data.receiveName);
				tv_phone.setText(result.data.receivePhone);
				tv_addressSh.setText(result.data.areaInfo + result.data.detailedAddress);			
				
		// addressId is set only for a complete address, so an incomplete one leaves delivery
		// blocked.
		addressId = result.data.id;
		}
			hideProgressDialog();

		}
		
	@Override
		public void error(String message) {
		hideProgressDialog();
		dialogToast(message);
	}
	});
}

 
//获取商家信息
	private void getData() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", restaurantId);
 		showProgressDialog();
		UserManager.getInstance().restaurantdetail(context, parameters, new ServiceCallback<CommonResult<RestaurantEntity>>() {

			@Override
			public void done(int code, CommonResult<RestaurantEntity> result) {
			 	// The fee text must keep the " 元" suffix that setTotlePrice strips.
			 	if (result.data != null) {
			 		restaurantEntity = result.data;
			 		tv_address.setText(result.data.takeOutAddress);
					tv_cf.setText(result.data.takeOutFee + " 元");
					restaurantName = result.data.restaurantName;
 				}
			 	// Runs even when data is null, using whatever tv_cf already holds.
			 	setTotlePrice();
      		hideProgressDialog();

			}

			@Override
			public void error(String message) {
				hideProgressDialog();
            dialogToast(message);
			}

		});

}

	private void getCouponPrice() {
		HashMap<String, String> ss = new HashMap<>();
		// strJson is left out when no dishes were passed.
		if (jsonlist.size() > 0) {
			ss.put("strJson", new Gson().toJson(jsonlist));
		}

		ss.put("flag", "01");//flag 标记 01 点餐领券
		UserManager.getInstance().getCouponPrice(context, ss, new ServiceCallback<CommonListResult<TakeOutEntity>>() {
			@Override
			public void done(int code, CommonListResult<TakeOutEntity>result) {
				// The list is replaced only by a non-empty reply, so an empty one keeps the
				// earlier amounts.
				if (result.data.size() > 0) {
					listCouponPrice.clear();
					listCouponPrice.addAll(result.data);
				}
				// The shop's data, then the pay types (setTotlePrice), are asked once listCouponPrice, which setPrice reads, is here.
				getData();

			}

			@Override
			public void error(String message) {
				dialogToast(message);
			}
		});
	}
 	

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Only request 1 with result code 2 and non-null data fills the address.
	if (1 == requestCode && 2 == resultCode && null != data) {
   		AddressEntity mAddressEntity = (AddressEntity) data.getSerializableExtra("address");
 		ll_add.setVisibility(View.VISIBLE);
		tv_qxz.setVisibility(View.GONE);
		tv_name.setText(mAddressEntity.receiveName);
		tv_phone.setText(mAddressEntity.receivePhone);
		tv_addressSh.setText(mAddressEntity.areaInfo + mAddressEntity.detailedAddress);			
 		addressId = mAddressEntity.id;
		}
		}

//下单
	private void orderTakeOut() {
		// Delivery without an address stops here, before any request.
		if ("02".equals(type) && TextUtils.isEmpty(addressId)) {
			dialogToast("送货上门地址不能为空");
			return;
		}
		HashMap<String, String> ss = new HashMap<>();
		ss.put("restaurantId", restaurantId);
		ss.put("userId", App.getInstance().getUser_2().userId);
		ss.put("payMent", "" + payMent); // 类型 01支付宝02微信03钱包04云卡通
		ss.put("userName", App.getInstance().getUser_2().userName);
		ss.put("restaurantName", restaurantName);
 		ss.put("takeOutType", type);
		ss.put("paymentName", paymentName);
		// addressId is sent only for delivery; orderNote only when the user typed one.
		if ("02".equals(type) && !TextUtils.isEmpty(addressId))
			ss.put("addressId", addressId);
		if (!TextUtils.isEmpty(et_bz.getText())) {
			ss.put("orderNote", et_bz.getText().toString());
		}
		showProgressDialog();
		UserManager.getInstance().orderTakeOut(context, ss, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

			@Override
			public void done(int code, CommonResult<OrderMessageEntity> result) {
				User user = App.getInstance().getUser_2();
				// The reply data is stored on the user even when it is null.
				user.orderMessageEntity = (result.data);
				App.getInstance().setUser(user);

				// Without order data the screen stays open and only the progress dialog closes.
				if (result.data != null) {
   					Intent success = new Intent(context, PayResultAc.class);
					// The passed total is the shown text, yen sign included.
					success.putExtra("totlePrice", tv_sumMoney.getText().toString().trim());
					success.putExtra("orderType", "02");
					success.putExtra("payType", payindex);
					success.putExtra("orderCode", result.data.orderCode);
 					startActivity(success);
					finish();
				}
				hideProgressDialog();
			}

			@Override
			public void error(String message) {
				hideProgressDialog();
				dialogToast(message);
			}
		});
	}

	private  void orderTakeOutWithVoucher()  {
		if ("02".equals(type) && TextUtils.isEmpty(addressId))
		{
			dialogToast("送货上门地址不能为空");
			return;
		}

		HashMap<String, String> ss = new HashMap<>();

		// Every value goes through DESUtil.parameter2Des before it is sent.
		ss.put("restaurantId", DESUtil.parameter2Des(restaurantId));
		ss.put("userId", DESUtil.parameter2Des(App.getInstance().getUser_2().userId));
		ss.put("payMent", DESUtil.parameter2Des("" + payMent)); // 类型 01支付宝02微信03钱包04云卡通
		ss.put("userName", DESUtil.parameter2Des(App.getInstance().getUser_2().userName));
		ss.put("restaurantName", DESUtil.parameter2Des(restaurantName));
		ss.put("takeOutType", DESUtil.parameter2Des(type));
		ss.put("paymentName", DESUtil.parameter2Des(paymentName));
		if ("02".equals(type) && !TextUtils.isEmpty(addressId))
			ss.put("addressId", DESUtil.parameter2Des(addressId) );
		if (!TextUtils.isEmpty(et_bz.getText())) {
			ss.put("orderNote", DESUtil.parameter2Des(et_bz.getText().toString()));
		}
		// flag is "2" here, while the coupon price and pay type requests use "01".
		ss.put("flag", DESUtil.parameter2Des("2"));
		// control.getPayMoney works out the amount from the rate and the base of sumMoney plus the
		// fee, for example 20 + 5 = 25.
		ss.put("money", DESUtil.parameter2Des (Util.getFloatDotStr("" + control.getPayMoney(yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0 : Float.valueOf(sumMoney)) + ttoleYf))));

		ss.put("cardPayList", DESUtil.parameter2Des(control.selectedCardIdList()));

		showProgressDialog();
		UserManager.getInstance().consumeOrderSubmit(context, ss, new ServiceCallback<CommonResult<BindCardEntity>>()
		{
			@Override
			public void done(int code, CommonResult<BindCardEntity>result)
			{
				if (result.data != null) {
					// When control holds consume cards that cannot be mixed, control.unMixToast
					// takes over with the order id instead of PayResultAc.
					if (control.hasUnMixConsume()) {
						control.unMixToast(TakeOutPayAc.this, result.data.getOrderId(), "02");
					} else {
						Intent success = new Intent(context, PayResultAc.class);
						success.putExtra("totlePrice", tv_sumMoney.getText().toString().trim());
						success.putExtra("orderType", "02");
						success.putExtra("payType", payindex);
						success.putExtra("cardIdList", control.selectedCardIdList());
						success.putExtra("orderCode", result.data.getOrderId());
						startActivity(success);
						finish();
					}
				}
				hideProgressDialog();
			}

			@Override
			public void error(String message)
			{
				hideProgressDialog();
				dialogToast(message);
			}
		});
	}

	/**
	 * Asks which payment codes the shop allows for goodAmount, shows their rows and discounts,
	 * stores _yf as the fee and refreshes the price.
	 */
	private void getPayType(String merchantId,String goodAmount,String flag,float _yf) {
		HashMap<String, String> ss = new HashMap<String, String>();
		ss.put("merchantId", merchantId);//商户id
		ss.put("goodAmount", goodAmount);//商品金额 合计
		ss.put("flag", flag);//标志 01点餐领券

		UserManager.getInstance().getPayType(context, ss, new ServiceCallback<CommonListResult<PayTypeEntity>>() {

			@Override
			public void done(int code, CommonListResult<PayTypeEntity> result) {
				// Rows are only ever made visible here, never hidden, so rows from an earlier
				// reply stay on screen.
				if (result.data != null && result.data.size() > 0) {
					vi.setVisibility(View.GONE);
					tv_js.setClickable(true);
					payTypeEntities.clear();
					payTypeEntities.addAll(result.data);
					for (int i = 0; i < result.data.size(); i++) {
						if ("04".equals(result.data.get(i).couponPaymentType)) {
							llYun.setVisibility(View.VISIBLE);
							v_1.setVisibility(View.VISIBLE);
							// Discount text shows only when couponState is "01", isEnd is "02" and
							// isPayFlg is "1".
							if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd)&&"1".equals(result.data.get(i).isPayFlg)) {
								// The start and end dates are millisecond timestamp strings shown
								// as yyyy.MM.dd.
								tvYunTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvYunYh.setText("限时" + getNullData(result.data.get(i).couponDiscount) + "折优惠");
 							}
 						}

						if ("03".equals(result.data.get(i).couponPaymentType)) {
							ll_qb.setVisibility(View.VISIBLE);
							v_1.setVisibility(View.VISIBLE);
							if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd)&&"1".equals(result.data.get(i).isPayFlg)) {
 								tvQbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvQbYh.setText("限时" + getNullData(result.data.get(i).couponDiscount) + "折优惠");
 							}
						}
						if ("02".equals(result.data.get(i).couponPaymentType)) {
   							llWx.setVisibility(View.VISIBLE);
							v_2.setVisibility(View.VISIBLE);
							if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd)&&"1".equals(result.data.get(i).isPayFlg)) {
								tvWxTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd")+ "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
								tvWxYh.setText("限时" + getNullData(result.data.get(i).couponDiscount) + "折优惠");
 								}
                        }
                        if ("01".equals(result.data.get(i).couponPaymentType)) {
                            llZfb.setVisibility(View.VISIBLE);
                            if ("01".equals(result.data.get(i).couponState) && "02".equals(result.data.get(i).isEnd)&&"1".equals(result.data.get(i).isPayFlg)) {
                                tvZfbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvZfbYh.setText("限时" + getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
					}
					// The fee is stored before setPrice runs so that the total includes it.
					ttoleYf = _yf;
					// On first load the default is the wallet code 03 when offered, then 04, then
					// 02, then 01; after a manual pick only the price is refreshed.
					if (result.data.size() == 1) {
						if(isFirst) {
							if ("03".equals(result.data.get(0).couponPaymentType)) {
								payindex = 0;
								payMent = "03";
							} else if ("04".equals(result.data.get(0).couponPaymentType)) {
								payindex = 3;
								payMent = "04";
							} else if ("02".equals(result.data.get(0).couponPaymentType)) {
								payindex = 1;
								payMent = "02";
							} else if ("01".equals(result.data.get(0).couponPaymentType)) {
								payindex = 2;
								payMent = "01";
							}
							// Converts payindex to the tab index: 3 stays 3, and otherwise 2 −
							// payindex, so wallet 0 goes to tab 2 and code 01 (payindex 2) to tab
							// 0.
							switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
							setPrice(payMent);
						}else{
 							setPrice(payMent);
						}
                    }

					if (result.data.size() == 2) {
						if(isFirst) {
							if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType)) {
								payindex = 0;
								payMent = "03";
							} else if ("04".equals(result.data.get(0).couponPaymentType)
									|| "04".equals(result.data.get(1).couponPaymentType)
									) {
								payindex = 3;
								payMent = "04";
							} else if ("02".equals(result.data.get(0).couponPaymentType)
									|| "02".equals(result.data.get(1).couponPaymentType)
									) {
								payindex = 1;
								payMent = "02";
							} else if ("01".equals(result.data.get(0).couponPaymentType)
									|| "01".equals(result.data.get(1).couponPaymentType)
									) {
								payindex = 2;
								payMent = "01";
							}
							switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
							setPrice(payMent);
						}else{
 							setPrice(payMent);
						}
					}
					if (result.data.size() == 3) {
						if(isFirst) {
							if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType) || "03".equals(result.data.get(2).couponPaymentType)
									) {
								payindex = 0;
								payMent = "03";
							} else if ("04".equals(result.data.get(0).couponPaymentType)
									|| "04".equals(result.data.get(1).couponPaymentType)
									|| "04".equals(result.data.get(2).couponPaymentType)
									) {
								payindex = 3;
								payMent = "04";
							} else if ("02".equals(result.data.get(0).couponPaymentType)
									|| "02".equals(result.data.get(1).couponPaymentType)
									|| "02".equals(result.data.get(2).couponPaymentType)
									) {
								payindex = 1;
								payMent = "02";
							} else if ("01".equals(result.data.get(0).couponPaymentType)
									|| "01".equals(result.data.get(1).couponPaymentType)
									|| "03".equals(result.data.get(2).couponPaymentType))
									 {
								payindex = 2;
								payMent = "01";
							}
							switchTvsPayTo(payindex == 3 ? 3 : 2 - payindex);
							setPrice(payMent);
						}else{
							setPrice(payMent);
						}
					}
					// With four types the first load picks code 03 without calling switchTvsPayTo.
					// Replies with more than four entries do not call setPrice.
					if (result.data.size() == 4) {
						if(isFirst) {
							payindex = 0;
							payMent = "03";
							setPrice(payMent);
						}else{
							setPrice(payMent);
						}
					}
					
				} else {
					// No allowed payment code shows the vi cover and blocks the checkout button.
					vi.setVisibility(View.VISIBLE);
					tv_js.setClickable(false);

								 			}

			}

        @Override
        public void error(String message) {
           dialogToast(message);
        }
        });
    }

	@Override

	protected void onResume() {
		super.onResume();

		// Balances are fetched again on each resume, so they are current after returning from
		// other screens.
		getWalletBalance();

	}

	/**
	 * 获取账户余额
	 */
	private void getWalletBalance() {
		showProgressDialog();
		HashMap<String, String> ss = new HashMap<>();
		ss.put("userId", App.getInstance().getUser_2().userId);// 用户id
		UserManager.getInstance().getWalletBalance(context, ss, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
			@Override
			public void done(int code, CommonResult<OrderMessageEntity> result) {
				if (result.data != null) {
					// An empty balance is shown as ¥0.00 and stored on the user as "0.00".
					if (TextUtils.isEmpty(result.data.WalletBalance)) {
						tvYe.setText("¥0.00");
					} else {
						tvYe.setText("¥" + Util.getFloatDotStr(result.data.WalletBalance));
					}

					if (TextUtils.isEmpty(result.data.WalletBalance)) {
						User user = App.getInstance().getUser_2();
						user.WalletBalance = ("0.00");
						App.getInstance().setUser(user);
					} else {
						User user = App.getInstance().getUser_2();
						user.WalletBalance = (result.data.WalletBalance);
						App.getInstance().setUser(user);
					}
				}
				hideProgressDialog();
			}

			@Override
			public void error(String message) {
				hideProgressDialog();
				dialogToast(message);
			}
		});
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getInstance().getUser_2().userId);
		// Runs alongside the wallet request, without the progress dialog.
		UserManager.getInstance().getYunBalance(this, params, new ServiceCallback<CommonResult<YunBindEntity>>() {
			@Override
			public void done(int code, CommonResult<YunBindEntity> result) {
				if (result.data != null) {
					// isBind is stored even when null; yunMessage is only updated when it is not
					// null.
					isBind = result.data.getIsBind();
					if (result.data.getIsBind() != null) {
						yunMessage = result.data.getMessage();
						// An unbound state returns before the balance, leaving the balance label
						// as it was.
						if (result.data.getIsBind().equals("0")) {
							return;
						}
						if (TextUtils.isEmpty(result.data.getBalance())) {
							tvYunBalance.setText("¥0.00");
						} else {
							tvYunBalance.setText("¥" + result.data.getBalance());
							yunBalance = result.data.getBalance();
						}
					}
				}
			}

			@Override
			public void error(String message) {
				new ToastDialog(TakeOutPayAc.this, "提示", message).show();
			}
		});
	}

	/**
	 * 获取费率
	 */
	private void getServiceCharge() {
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getFeerate(this, parameter, new ServiceCallback<CommonResult<YunBindEntity>>() {
			@Override
			public void done(int code, CommonResult<YunBindEntity> result) {
				if (result.data != null) {
					// The rate string is stored for setPrice and control.
					yunServiceCharge = result.data.getServiceFeeRate();
					tvServiceCharge.setText("( 收取" + result.data.getServiceFeeRate() + "%的服务费 )");
				    // The service charge line shows only while code 04 is chosen and the rate is
				    // above 0.
				    if ("04".equals(payMent) && Float.valueOf(result.data.getServiceFeeRate()) > 0) {
				    	tvServiceCharge.setVisibility(View.VISIBLE);
					}
					// The price is refreshed only when the user is still on code 04 when the rate
					// arrives.
					if ("04".equals(payMent)) {
						setPrice("04");
					}
				}

			}

			@Override
			public void error(String message) {
				new ToastDialog(TakeOutPayAc.this, "提示", message).show();
			}
		});
	}

	@Override
	public void selected() {
		//刷新金额显示 和 支付方式显示
		control.selected(tv_sumMoney, yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0 : Float.valueOf(sumMoney)) + ttoleYf, payindex);

		// Consume cards that cannot be mixed hide the payment section.
		if (control.hasUnMixConsume()) {
			llPayment.setVisibility(View.GONE);
		} else {
			llPayment.setVisibility(View.VISIBLE);
		}
	}
}
