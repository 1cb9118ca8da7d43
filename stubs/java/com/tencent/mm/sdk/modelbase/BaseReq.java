// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served; the served opensdk has
// another package): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
