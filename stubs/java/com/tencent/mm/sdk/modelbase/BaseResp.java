// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request. errCode 0 is success,
// -1 a failure, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
