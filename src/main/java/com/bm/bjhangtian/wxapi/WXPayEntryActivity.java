/*
 * Receives WeChat pay results and sends the outcome back to the screen that started the payment.
 * onCreate and onNewIntent both pass the incoming intent to the WeChat API, which calls back
 * onResp on this activity. For a pay response, success looks up the "pager" value in shared
 * preferences and calls initDialog on the matching screen. Every pay response finishes this
 * activity and shows a toast. The static intances field holds the most recently created instance.
 */
package com.bm.bjhangtian.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.group.GroupTakeOutPayAc;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.property.PropertyPayAc;
import com.garteren.tool.SharedPreferencesHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	public static WXPayEntryActivity intances;

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_results);
		context = this;
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		// handleIntent dispatches the WeChat result to onReq or onResp of this handler.
		api.handleIntent(getIntent(), this);
		intances = this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent rather than the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("onPayFinish, errCode = " + resp.errCode);

		// 5: response type of a WeChat pay request
		if (resp.getType() == 5) {
			String result = "支付失败！";
			// Code 0 is success, -1 is failure with errStr appended, and -2 is cancellation; any
			// other code keeps the default failure text.
			switch (resp.errCode) {
				case 0:
					finish();
					// Checked in order and the first match wins: a screen's initDialog runs only
					// when its static instance is non-null and "pager" names that screen. If
					// nothing matches, only the toast appears.
					if(GroupTakeOutPayAc.instance!=null&&"GroupTakeOutPayAc".equals(SharedPreferencesHelper.create().getString("pager"))){
						GroupTakeOutPayAc.instance.initDialog();
					}else if(PayResultAc.instance!=null&&"PayResultAc".equals(SharedPreferencesHelper.create().getString("pager"))){
						PayResultAc.instance.initDialog();
					}else if(PayAc.instance!=null&&"PayAc".equals(SharedPreferencesHelper.create().getString("pager"))){
						PayAc.instance.initDialog();
					}else if(GroupPayResultAc.instance!=null&&"GroupPayResultAc".equals(SharedPreferencesHelper.create().getString("pager"))){
						GroupPayResultAc.instance.initDialog();
					}else if(PropertyPayAc.instance!=null&&"PropertyPayAc".equals(SharedPreferencesHelper.create().getString("pager"))){
						PropertyPayAc.instance.initDialog();
					}
					result = "支付成功！";

					break;
				case -1:
					result = "支付失败！" + resp.errStr;
					finish();
					break;
				case -2:
					finish();
					result = "您取消了支付！";
					break;
				default:
					finish();
					break;
			}
			App.toast(result);
		}

		if(resp.getType()==5){
			System.out.println("测试支付返回状态"+String.valueOf(resp.errCode));
		}
	}
}
