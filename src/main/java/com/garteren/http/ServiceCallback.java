package com.garteren.http;

/**
 * 网络请求回调。T 是应答解析成的类型（BaseResult 及其子类），OkHttpHelp 从匿名子类的泛型参数读出它。
 * 两个方法都在主线程调用。
 */
public abstract class ServiceCallback<T>
{
    /**
     * 请求成功（应答的 status 为成功值）。
     *
     * @param code   应答的 status
     * @param result 解析后的应答
     */
    public abstract void done(int code, T result);

    /**
     * 失败：服务器返回失败或退出登录状态时是它的 msg，网络不通或应答无法解析时是说明文字。
     */
    public abstract void error(String msg);

    /**
     * 服务器返回失败时先回调它，带着解析后的应答（需要应答里 data 的调用方重写），随后再回调 error(msg)。
     */
    public void error(String msg, T result) {
    }
}
