/*
 * Serializable response holder pairing an integer status with a message and raw string content.
 */
package com.garteren.http.result;

import java.io.Serializable;

public class BaseResult implements Serializable
{

    private static final long serialVersionUID = -2592849950094769081L;

    /**
     * Here 0 means success, while BaseResultTwo swaps 0 and 1.
     */
    public static final int STATUS_FAILE = 1;
    public static final int STATUS_OUTLOGIN = 3;
    public static final int STATUS_SUCCESS = 0;

    // 返回状态：1：失败，0：成功, 3:退出登录
    public int status;

    // 返回信息
    public String msg;

    // 返回内容
    public String content;

    public BaseResult()
    {
    }
}
