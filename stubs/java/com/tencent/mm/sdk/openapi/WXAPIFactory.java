// Stand-in for the old WeChat SDK's WXAPIFactory (WeChat and its pay service can't be had here).
// The IWXAPI it makes finds no WeChat app. A PayReq sent through it is answered the way WeChat
// answers, by starting the app's <package>.wxapi.WXPayEntryActivity with the result in the Intent,
// and the answer is always unpaid: a PayResp with errCode -1. handleIntent reads such an answer
// back and hands it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    static final String EXTRA_TYPE = "wxapi_standin_type";
    static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
    static final String EXTRA_ERR_STR = "wxapi_standin_err_str";
    static final String EXTRA_PREPAY_ID = "wxapi_standin_prepay_id";
    static final String EXTRA_EXT_DATA = "wxapi_standin_ext_data";
    static final String EXTRA_TRANSACTION = "wxapi_standin_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            answer.putExtra(EXTRA_TYPE, PayReq.TYPE);
            answer.putExtra(EXTRA_ERR_CODE, -1);
            answer.putExtra(EXTRA_ERR_STR, "微信支付不可用");
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(EXTRA_EXT_DATA, pay.extData);
            answer.putExtra(EXTRA_TRANSACTION, pay.transaction);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
