// Stand-in for Umeng's WXCallbackActivity: the screen WeChat opens to answer a sign-in or share.
// No WeChat is there to answer (see ShareAction), so when opened it has nothing to hand on and
// closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
