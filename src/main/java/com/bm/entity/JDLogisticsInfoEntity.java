/*
 * One tracking entry: time, operator and content text.
 */
package com.bm.entity;

import java.io.Serializable;

public class JDLogisticsInfoEntity implements Serializable
{
    public String msgTime;
    public String operator;
    public String content;
}
