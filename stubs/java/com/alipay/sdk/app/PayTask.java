// Stand-in for the Alipay SDK's PayTask (the SDK and Alipay can't be had here): payV2 takes the
// signed order and answers as Alipay does, with a result map; the answer is always unpaid
// (resultStatus "4000", the order is not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用");
        result.put("result", "");
        return result;
    }
}
