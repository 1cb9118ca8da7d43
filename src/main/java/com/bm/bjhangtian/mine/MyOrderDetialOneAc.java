/*
 * Shows one take-out order's details for the logged-in user and lets them pay for it, cancel it or
 * delete it. Creation binds the views, gives the dish list an empty adapter and then requests the
 * order named by the "orderId" intent extra. The first returned order goes to setData, which fills
 * the address block, the coupon rows, the totals and the buttons that match the order state. The
 * cancel/delete button calls delOrder, which reloads the order after a cancel or closes the screen
 * after a delete. The pay button starts PayResultAc with the amount shown on screen.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CaiListditailAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.entity.OrderDetial;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderDetialOneAc extends BaseActivity implements View.OnClickListener{
	private TextView tv1 ;
	private TextView tv2 ;
	private TextView tv3 ;
	private TextView tv4 ;
	private TextView tv5 ;
	private TextView tv6 ;
	private TextView tv7 ;
	private TextView tv8 ;
	private TextView tv9 ;
	private TextView tv10 ;
	private TextView tv11 ;
	private TextView tv12 ;
	private TextView tv13 ;
	private TextView tv14 ;
	private TextView tv17 ;
	private TextView tv18 ;
	private Context context ;
	private LinearLayout ll12;
	private LinearLayout ll_zt;
	private LinearLayout ll_shsm;
	private TextView tv_zt;
	private TextView tvZ1;
	private TextView tvZ2;
	private ListView lvContent ;
	private LinearLayout rlList;
	private TextView tvCoupon;
	private LinearLayout llServiceFee;
	private TextView tvRealPay;
	private TextView tvIb;
	/**
	 * Holds the orders from the last response; only the first one is displayed.
	 */
	private List<OrderDetial> lists = new ArrayList<OrderDetial>();
	/**
	 * Backing list of the dish adapter, which keeps this same object, so it is only ever cleared
	 * and refilled in place and never reassigned.
	 */
	private List<OrderDetial.OrderDishesListBean> listsOrderDishesListBeen = new ArrayList<OrderDetial.OrderDishesListBean>();
	private CaiListditailAdapter adapter = null;
	/**
	 * Discount subtracted from the order sum. It is the first discount card's consumeMoney plus
	 * every consume card's consumeMoney, and setData resets it to zero each time.
	 */
	private double cardTotalValue;
	private ScrollView root;
	private CouponControl control;
	private TextView tvPayType;
	/**
	 * Static handle to the live activity, passed to CouponControl.unMixToast from the pay button.
	 */
	public static MyOrderDetialOneAc instance;
	/**
	 * Coupon rows built at runtime inside rlList, kept so that a reload can remove them before it
	 * adds new ones; without this, rows would pile up after each cancel.
	 */
	private List<View> consumeCardRows = new ArrayList<View>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_order_detial_one);
		context = this ;
		instance = this;
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		setTitleName("订单详情");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handle only if it still points here, so destroying an older screen after a
		// newer one was created keeps the newer reference.
		if (instance == this) {
			instance = null;
		}
	}

	private void initView(){
		root = (ScrollView) findBy(R.id.root);
		ll_shsm = (LinearLayout) findBy(R.id.ll_shsm);
		ll_zt = (LinearLayout) findBy(R.id.ll_zt);
		tv1 = (TextView) findBy(R.id.tv_1);
		tv2 = (TextView) findBy(R.id.tv_2);
		tv3 = (TextView) findBy(R.id.tv_3);
		tv4 = (TextView) findBy(R.id.tv_4);
		tv5 = (TextView) findBy(R.id.tv_5);
		tv6 = (TextView) findBy(R.id.tv_6);
		tv7 = (TextView) findBy(R.id.tv_7);
		lvContent = (ListView) findBy(R.id.lv_content);
		tv8 = (TextView) findBy(R.id.tv_8);
		tv9 = (TextView) findBy(R.id.tv_9);
		tv10 = (TextView) findBy(R.id.tv_10);
		tv11 = (TextView) findBy(R.id.tv_11);
		tv12 = (TextView) findBy(R.id.tv_12);
		llServiceFee = (LinearLayout) findBy(R.id.ll_service_fee);
		ll12 = (LinearLayout) findBy(R.id.ll_12);
		tv13 = (TextView) findBy(R.id.tv_13);
		tv14 = (TextView) findBy(R.id.tv_14);
		tv_zt  = (TextView) findBy(R.id.tv_zt);
		tvZ1  = (TextView) findBy(R.id.tv_z1);
		tvZ2  = (TextView) findBy(R.id.tv_z2);
		tv17  = (TextView) findBy(R.id.tv_17);
		tv18  = (TextView) findBy(R.id.tv_18);

		tvCoupon  = (TextView) findBy(R.id.tv_coupon);
		tvRealPay  = (TextView) findBy(R.id.tv_pay);
		tvIb  = (TextView) findBy(R.id.tv_ib);

		rlList = (LinearLayout) findBy(R.id.rl_1ist);
		tvPayType  = (TextView) findBy(R.id.tv_pay_value);

		initData();
	}

	private void initData(){
		control = new CouponControl();

		// Adapter and control must exist before the request starts, because setData uses both.
		adapter = new CaiListditailAdapter(context,listsOrderDishesListBeen);
		lvContent.setAdapter(adapter);
		getTakeOutOrderDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 外卖订单详情
	 */
	private void getTakeOutOrderDetail() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// The user id comes from the logged-in user and the order id from the intent extra.
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("orderId", getIntent().getStringExtra("orderId"));
		UserManager.getInstance().getTakeOutOrderDetail(context, map, new ServiceCallback<CommonListResult<OrderDetial>>() {

			@Override
			public void done(int code, CommonListResult<OrderDetial> result) {
				// A null or empty data list leaves the screen unchanged, but the progress dialog
				// is still hidden.
				if (result.data != null && result.data.size() > 0) {
					lists.clear();
					lists.addAll(result.data);
					setData(lists.get(0));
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

	private void setData(final OrderDetial orderDetail){

		// Reset so that a reload after a cancel does not add the previous discounts again.
		cardTotalValue = 0;
		//该订单是否使用了优惠券，带着是否显示优惠券，同时计算出优惠券总金额
		if(orderDetail.discountCardList!=null&&orderDetail.discountCardList.size()>0) {
			// Only the first discount card counts, even if the list holds more.
			cardTotalValue = orderDetail.discountCardList.get(0).getConsumeMoney();
			tvCoupon.setText("- ¥" + orderDetail.discountCardList.get(0).getConsumeMoney());
		}else{
			tv17.setVisibility(View.GONE);
			tvCoupon.setVisibility(View.GONE);
		}

		// Payment id "03" gets a fixed label; every other id shows the name sent by the server.
		if("03".equals(orderDetail.paymentId)){
			tvPayType.setText("i币支付");
		}else{
			tvPayType.setText(orderDetail.paymentName);
		}

		// Type "02" shows the delivery block and "01" the pickup block; any other value leaves
		// both blocks as the layout has them.
		if("02".equals(orderDetail.takeOutType)){
			// 配送
			ll_shsm.setVisibility(View.VISIBLE);
			ll_zt.setVisibility(View.GONE);
			tv1.setText("收货人："+getNullData(orderDetail.contactName));
			tv2.setText(getNullData(orderDetail.contactMobile));
			tv3.setText("配送地址: "+getNullData(orderDetail.deliveryAddress));

		}else if("01".equals(orderDetail.takeOutType)){
			// 自提
			ll_shsm.setVisibility(View.GONE);
			ll_zt.setVisibility(View.VISIBLE);
			tvZ1.setText("收货人："+getNullData(orderDetail.contactName));
			tvZ2.setText(getNullData(orderDetail.contactMobile));
			tv_zt.setText("自提地址: "+getNullData(orderDetail.deliveryAddress));

		}
		tv4.setText("订单号："+getNullData(orderDetail.id));
		// The order state code and "02" are passed to Util.getNameByCode, and its result becomes
		// the status text.
		tv5.setText(((Util.getNameByCode(getNullData(orderDetail.orderState), "02"))));
		tv6.setText("下单时间："+getNullData(orderDetail.orderTime));
		tv7.setText(getNullData(orderDetail.dishesName));
		tv8.setText(getNullData(orderDetail.orderNote));
		tv9.setText("¥" + Util.getFloatDotStr(getNullData(orderDetail.goodsSum)));
		// shippingFee is passed straight to getFloatDotStr, without the getNullData wrapper that
		// goodsSum gets.
		tv10.setText("¥" + Util.getFloatDotStr(orderDetail.shippingFee));

		// Removes the rows built by an earlier setData call, so a reload shows each consume card
		// once.
		for (View row : consumeCardRows) {
			rlList.removeView(row);
		}
		consumeCardRows.clear();
		//店内使用的优惠券逐行显示，并累计到优惠券总金额
		if(orderDetail.consumeCardList!=null&&orderDetail.consumeCardList.size()>0) {
			for (int i = 0; i < orderDetail.consumeCardList.size(); i++) {
				RelativeLayout rl = new RelativeLayout(this);
				//店内使用的优惠券
				TextView tvName = new TextView(this);
				tvName.setTextColor(getResources().getColor(R.color.text_mine));
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tvName.setText(orderDetail.consumeCardList.get(i).getName());

				TextView tvTotleCoupon = new TextView(this);
				tvTotleCoupon.setTextColor(getResources().getColor(R.color.text_mine));
				tvTotleCoupon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tvTotleCoupon.setText("¥" + (orderDetail.consumeCardList.get(i).getConsumeMoney()));

				RelativeLayout.LayoutParams params_name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params_name.setMargins(Helper.dip2px(35f), 0, 0, 0);
				tvName.setLayoutParams(params_name);

				RelativeLayout.LayoutParams params_totle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params_totle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params_totle.setMargins(0, 0, Helper.dip2px(15f), 0);
				tvTotleCoupon.setLayoutParams(params_totle);

				rl.addView(tvName);
				rl.addView(tvTotleCoupon);

				rlList.addView(rl);
				consumeCardRows.add(rl);

				cardTotalValue += orderDetail.consumeCardList.get(i).getConsumeMoney();

			}
		}else{
			// With no consume cards, tv18 is hidden instead.
			tv18.setVisibility(View.GONE);
		}

		// Totals and service fee are filled in only when couponOrderSum is zero. Otherwise the
		// order sum is shown with its discount, and the amount to pay is the order sum less the cards.
		if(0.0f == Float.valueOf(getNullDataInt(orderDetail.couponOrderSum))){
			//服务费的逻辑，0是没消费没有优惠券
			if (orderDetail.serviceFee != null && !orderDetail.serviceFee.equals("")) {
				//有服务费
				tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr((Float.valueOf(orderDetail.orderSum) + Float.valueOf(orderDetail.serviceFee)) + "")));
				// Example: orderSum "50", serviceFee "5" and cardTotalValue 18 show ¥55 as the
				// total and 55 − 18 = 37 as the amount to pay.
				tv12.setText("¥" + orderDetail.serviceFee);
				llServiceFee.setVisibility(View.VISIBLE);
				// tvRealPay and tvIb show the same amount. The text of tvRealPay, with its "¥"
				// sign, is later sent to PayResultAc, so changing its format changes what the
				// payment screen receives.
				tvRealPay.setText("¥" + Util.getFloatDotStr(((Float.valueOf(orderDetail.orderSum) + Float.valueOf(orderDetail.serviceFee)) - cardTotalValue) + ""));
				tvIb.setText("¥" + Util.getFloatDotStr(((Float.valueOf(orderDetail.orderSum) + Float.valueOf(orderDetail.serviceFee)) - cardTotalValue) + ""));
			} else {
				//无服务费
				tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr(Float.valueOf(orderDetail.orderSum) + "")));
				tvRealPay.setText("¥" + Util.getFloatDotStr((Float.valueOf(orderDetail.orderSum) - cardTotalValue) + ""));
				tvIb.setText("¥" + Util.getFloatDotStr((Float.valueOf(orderDetail.orderSum) - cardTotalValue) + ""));
				llServiceFee.setVisibility(View.GONE);
			}
		}else{
			// Here no service fee is added and llServiceFee keeps the visibility it already has.
			// Example: orderSum "50", couponOrderSum "10" and cards worth 18 show ¥50 (discounted
			// ¥ 10) and 32 to pay.
			tv11.setText(Html.fromHtml("¥" + Util.getFloatDotStr(Float.valueOf(orderDetail.orderSum)+"") + "(已优惠¥ " + getNullDataInt(orderDetail.couponOrderSum) + ")"));
			tvRealPay.setText("¥" + Util.getFloatDotStr((Float.valueOf(orderDetail.orderSum) - cardTotalValue) + ""));
			tvIb.setText("¥" + Util.getFloatDotStr((Float.valueOf(orderDetail.orderSum) - cardTotalValue) + ""));
		}

		// Only state "01" shows the pay button tv14. States "05" and "06" turn tv13 into a delete
		// button. States not listed leave the buttons as they were.
		if("01".equals(orderDetail.orderState)){
			// 未处理--取消订单、立即支付
			tv14.setVisibility(View.VISIBLE);
			tv13.setVisibility(View.VISIBLE);
			tv13.setText("取消订单");
			ll12.setVisibility(View.VISIBLE);

		}else if("02".equals(orderDetail.orderState)){
			// 已确认 无按钮
			tv14.setVisibility(View.GONE);
			tv13.setVisibility(View.GONE);
			ll12.setVisibility(View.GONE);

		}else if("03".equals(orderDetail.orderState)){
			// 已收货 无按钮
			tv14.setVisibility(View.GONE);
			tv13.setVisibility(View.GONE);
			ll12.setVisibility(View.GONE);

		}else if("04".equals(orderDetail.orderState)){
			// 配送中  无按钮
			tv14.setVisibility(View.GONE);
			tv13.setVisibility(View.GONE);
			ll12.setVisibility(View.GONE);

		}else if("05".equals(orderDetail.orderState)){// 已消费
			tv14.setVisibility(View.GONE);
			ll12.setVisibility(View.VISIBLE);
			tv13.setVisibility(View.VISIBLE);
			tv13.setText("删除订单");
		}else if("06".equals(orderDetail.orderState)){// 已评价
			tv14.setVisibility(View.GONE);
			ll12.setVisibility(View.VISIBLE);
			tv13.setVisibility(View.VISIBLE);
			tv13.setText("删除订单");
		}

		// The listener is set again on each setData, so it always holds the current order. States
		// "05" and "06" send delType "01" (delete); every other state sends "02" (cancel).
		// mealType is always empty here.
		tv13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String delType="02";
				if ("05".equals(orderDetail.orderState)
						||"06".equals(orderDetail.orderState)
						) {
					delType="01";
				}
				delOrder(orderDetail.id,"",delType);
			}
		});
		tv14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是不是包含一笔混合支付的订单,是的话无法混合支付
				if(control.isUnMixPayOrder(orderDetail.consumeCardList)){
					control.unMixToast(instance,orderDetail.id,"03");
				}else {
					Intent it = new Intent(context, PayResultAc.class);
					it.putExtra("totlePrice", tvRealPay.getText().toString().trim());
					// The card ids chosen from both the consume cards and the discount cards are
					// passed along, so the payment covers the same discounts shown here.
					it.putExtra("cardIdList", control.selectedCardIdList(orderDetail.consumeCardList, orderDetail.discountCardList));
					it.putExtra("orderType", "01");
					// Payment ids map to payType values: "01"→2, "02"→1, "03"→0, "04"→3. Any other
					// id adds no payType extra.
					if ("01".equals(orderDetail.paymentId)) {// 支付宝
						it.putExtra("payType", 2);
					} else if ("02".equals(orderDetail.paymentId)) {// 微信
						it.putExtra("payType", 1);
					} else if ("03".equals(orderDetail.paymentId)) {// i币
						it.putExtra("payType", 0);
					} else if ("04".equals(orderDetail.paymentId)) {// 线下
						it.putExtra("payType", 3);
					}
					it.putExtra("orderCode", orderDetail.id);
					startActivity(it);
				}
			}
		});
		// The adapter's list is refilled in place and then notified; addAll throws if
		// orderDishesList is null.
		listsOrderDishesListBeen.clear();
		listsOrderDishesListBeen.addAll(orderDetail.orderDishesList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 取消订单
	 */
	private void delOrder(String orderNo,String mealType,final String delType){
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("orderId", orderNo);
		// The order type is fixed to "02" for take-out. reservationType takes whatever mealType
		// the caller passed.
		map.put("orderType", "02");
		map.put("reservationType", mealType);
		map.put("delType", delType);
		UserManager.getInstance().cancelMealOrder(context, map,
				new ServiceCallback<StringResult>() {

					@Override
					public void done(int code, StringResult result) {
						hideProgressDialog();
						dialogToast("操作成功");
						// A cancel ("02") reloads the details so the new state and buttons appear.
						// A delete closes the screen, because the order is gone.
						if("02".equals(delType)){
							getTakeOutOrderDetail();

						}else{
							finish();
						}
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}

}
