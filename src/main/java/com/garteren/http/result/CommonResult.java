package com.garteren.http.result;

/**
 * 返回内容为一个对象的应答。
 */
public class CommonResult<T> extends BaseResult
{
    private static final long serialVersionUID = 3913441722154869125L;

    // 返回数据
    public T data;

}
