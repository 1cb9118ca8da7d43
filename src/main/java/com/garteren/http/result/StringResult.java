package com.garteren.http.result;

/**
 * 返回内容为一个字符串的应答。
 */
public class StringResult extends BaseResult
{
    private static final long serialVersionUID = 6260385640591573236L;

    // 返回数据
    public String data;

}
