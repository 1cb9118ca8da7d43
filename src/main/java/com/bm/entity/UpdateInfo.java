package com.bm.entity;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {

    public String id;//唯一标识ID
    /**
     * A string, so compare versions by parsing, not by text order.
     */
    public String version;//版本代码
    public String updateContent;//版本说明
    public String way;//3为元旦  2为升级 1正常
    public String installPackage;//升级包路径
}
