package com.bm.paylibrary.wepay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bm.entity.Order;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端给的预支付订单（extra "info"，Order）交给微信，然后关闭。
 * 支付结果由微信回到 wxapi.WXPayEntryActivity。
 */
public class PayActivity extends Activity {

    /** 发起支付的页面类型，随 Intent 的 "pageType" 传入 */
    public static String pageType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Order info = (Order) getIntent().getSerializableExtra("info");
        if (info == null) {
            Toast.makeText(this, "支付信息有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 服务端有的用 appid，有的用 appID
        String appId = info.appid != null ? info.appid : info.appID;
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = info.mch_id != null ? info.mch_id : info.mchID;
        req.prepayId = info.prepay_id;
        req.nonceStr = info.nonce_str;
        req.timeStamp = info.timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = info.sign;
        req.extData = getIntent().getStringExtra("pageType");
        if (!api.sendReq(req)) {
            Toast.makeText(this, "无法打开微信支付", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
