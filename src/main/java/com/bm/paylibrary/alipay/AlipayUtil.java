package com.bm.paylibrary.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bm.entity.Order;
import com.bm.paylibrary.wepay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付：用服务端给的订单（app id、私钥、订单号、金额）拼出签好名的订单串，
 * 在子线程交给支付宝，结果（resultStatus 9000 成功，6001 取消，其余失败）回到主线程提示。
 */
public class AlipayUtil {

    public static void pay(Order order, Activity activity, String notifyUrl) {
        pay(order, activity, activity, notifyUrl, PayActivity.pageType);
    }

    public static void pay(Order order, final Activity activity, final Context context, String notifyUrl, String pageType) {
        final String orderInfo;
        try {
            orderInfo = buildOrderInfo(order, notifyUrl, pageType);
        } catch (IllegalStateException e) {
            Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        String text;
                        if ("9000".equals(status)) {
                            text = "支付成功！";
                        } else if ("6001".equals(status)) {
                            text = "您取消了支付！";
                        } else {
                            text = "支付失败！" + (result.get("memo") == null ? "" : result.get("memo"));
                        }
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 按支付宝 app 支付的参数拼订单串：参数按名排序，私钥不为空时用 RSA2 签名
     */
    static String buildOrderInfo(Order order, String notifyUrl, String pageType) {
        Map<String, String> params = new TreeMap<>();
        String appId = !TextUtils.isEmpty(order.appID) ? order.appID : order.appid;
        params.put("app_id", appId == null ? "" : appId);
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        params.put("version", "1.0");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        if (!TextUtils.isEmpty(notifyUrl)) {
            params.put("notify_url", notifyUrl);
        }
        JSONObject biz = new JSONObject();
        try {
            biz.put("out_trade_no", order.orderSn);
            biz.put("total_amount", order.orderAmount);
            biz.put("subject", !TextUtils.isEmpty(order.goodsName) ? order.goodsName : order.storeName);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            String passback = !TextUtils.isEmpty(order.common_param) ? order.common_param : pageType;
            if (!TextUtils.isEmpty(passback)) {
                biz.put("passback_params", passback);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        params.put("biz_content", biz.toString());

        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        String sign = sign(content.toString(), order.privateKey);
        if (sign != null) {
            encoded.append("&sign=").append(encode(sign));
        }
        return encoded.toString();
    }

    private static String sign(String content, String privateKey) {
        if (TextUtils.isEmpty(privateKey)) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
