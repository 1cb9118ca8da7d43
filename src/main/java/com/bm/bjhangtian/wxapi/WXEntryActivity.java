/*
 * Empty subclass that lets the Umeng WeChat callback activity handle WeChat entry intents.
 */
package com.bm.bjhangtian.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
