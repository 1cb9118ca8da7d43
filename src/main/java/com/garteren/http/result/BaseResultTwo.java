/*
 * Serializable response holder with only a status and a message; its success and failure codes are
 * the reverse of BaseResult's.
 */
package com.garteren.http.result;

import java.io.Serializable;

public class BaseResultTwo implements Serializable
{
    private static final long serialVersionUID = -2592849950094769081L;

    public static final int STATUS_FAILE = 0;
    public static final int STATUS_SUCCESS = 1;

    // 返回状态：0：失败，1：成功
    public int status;

    // 返回信息
    public String msg;

}
