/*
 * Adds a string data payload to BaseResultTwo's status and message.
 */
package com.garteren.http.result;

public class StringResultTwo extends BaseResultTwo
{
    private static final long serialVersionUID = -2412070400707683438L;

    // 返回数据
    public String data;

}
