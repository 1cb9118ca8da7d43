/*
 * Starts an Alipay or WeChat payment for an order. Each public entry point turns the caller's
 * order type into the code the server expects and requests payment data through UserManager. On
 * success it saves sp under the "pager" preference key and then hands the returned Order to the
 * payment step. The Alipay path first overwrites the server's Order with the caller's order
 * number, amount and common parameter, then calls AlipayUtil. The WeChat path sends the id and the
 * current user's ids, then opens PayActivity with the Order unchanged. A failed request in either
 * path is shown as a toast.
 */
package com.bm.bjhangtian.medical;

import android.app.Activity;
import android.content.Intent;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.entity.Order;
import com.bm.paylibrary.alipay.AlipayUtil;
import com.bm.paylibrary.wepay.PayActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.google.gson.Gson;

import java.util.HashMap;

public class AliPayAndWxPayControl {

	/**
	 * Alipay entry point with no common parameter; it delegates to the full overload with an empty
	 * commonParam.
	 */
	public static void payInfoSetting(final Activity context,final String orderId,String orderType,final String money,final String sp){
		payInfoSetting(context, orderId,orderType, money,"", sp);
	}
	public static void payInfoSetting(final Activity context,final String orderId, String orderType,final String money,final String commonParam,final String sp){
		HashMap<String, String> map=new HashMap<>();
		// Codes 01 to 04 and 08 pass through unchanged, but "05" is sent as "06". Any other value,
		// including null, leaves the orderType key out, so the request goes out with an empty map.
		if("01".equals(orderType)){
			map.put("orderType", "01");
		}else if("02".equals(orderType)){
			map.put("orderType", "02");
		}else if("03".equals(orderType)){
			map.put("orderType", "03");
		}else if("04".equals(orderType)){
			map.put("orderType", "04");
		}else if("05".equals(orderType)){
			map.put("orderType", "06");
		}else if("08".equals(orderType)){
			map.put("orderType", "08");
		}
		UserManager.getInstance().payInfoSetting(context, map,
				new ServiceCallback<CommonResult<Order>>() {

					@Override
					public void done(int code, CommonResult<Order> result) {
						// Only the payment fields the server returned, such as apliyAddress, are
						// kept; the order number, amount and common parameter are replaced with
						// the values the caller passed in.
						Order orden=result.data;
						orden.orderSn=orderId;
						orden.orderAmount=money;
						orden.common_param=commonParam;
						// The "pager" value is written before the payment starts, so it is already
						// saved by the time the payment step begins.
						SharedPreferencesHelper.create().saveString("pager", sp);
						System.out.println("测试===id"+orderId);
						alipay(context, orden);
					}
					@Override
					public void error(String msg) {
						App.toast(msg);
					}
				});
	}
	public static void wxPayinfo(final Activity context,String id,String orderType,final String sp){
		HashMap<String, String> map=new HashMap<>();
		map.put("id", id);
		if("01".equals(orderType)){
			map.put("orderType", "01");
		}else if("02".equals(orderType)){
			map.put("orderType", "02");
		}else if("03".equals(orderType)){
			map.put("orderType", "03");
		}else if("04".equals(orderType)){
			map.put("orderType", "04");
		}else if("05".equals(orderType)){
			map.put("orderType", "06");
		}else if("08".equals(orderType)){
			map.put("orderType", "08");
			// Only order type "08" also sends the current user's districtId.
			map.put("districtId", App.getInstance().getUser_2().districtId);
		}
		// userId is added for every order type, after the type-specific keys.
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().wxPayinfo(context, map,
				new ServiceCallback<CommonResult<Order>>() {

					@Override
					public void done(int code, CommonResult<Order> result) {
						SharedPreferencesHelper.create().saveString("pager", sp);
						weichatPay(context,result.data);
					}
					@Override
					public void error(String msg) {
						App.toast(msg);
					}
				});
	}
	
	/**
	 * The JSON string is built only for console output; PayActivity gets the Order itself as the
	 * "info" extra, together with PayActivity.pageType.
	 */
	private static void weichatPay(Activity activity,Order info){
		Gson gson=new Gson();
		String str=gson.toJson(info);
		System.out.println("json:"+str);
		Intent in=new Intent(activity, PayActivity.class);
		in.putExtra("info", info);
		in.putExtra("pageType", PayActivity.pageType);
		activity.startActivity(in);
	}

	/**
	 * The Order's apliyAddress is passed as a separate argument along with the whole Order.
	 */
	private static void alipay(Activity activity,Order info){
		AlipayUtil.pay(info,activity,info.apliyAddress);
	}

}
