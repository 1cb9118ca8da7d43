/*
 * Plain Serializable pair of public String fields with no logic; nothing here derives sortLetters
 * from name.
 */
package com.bm.entity;

import java.io.Serializable;

/**
 * 展示实体对象
 */
public class PP implements Serializable {

    public String name;//展示数据
    public String sortLetters;//显示数据拼音的首字母
}
