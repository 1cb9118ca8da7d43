package com.bm.entity;

import java.io.Serializable;

/**
 * Association entry. isAdd and isApply are separate text flags and are not derived from each other
 * here. userCount is a count held as text.
 */
public class MyAssociationEntity implements Serializable
{
    /*"associationDescription": "协会描述信息",
            "associationId": "协会个人id",
            "associationImage": "协会图片",
            "associationProvision": "协会条款",
            "associationTitle": "协会抬头",
            "associationUserId": "协会用户id",
            "className": "分类名",
            "displayFlg": "是否在页面显示(1:显示,2:不显示)",
            "isAdd": "是否加入（1：是 2：否）",
            "isApply": "是否申请（1：是 2：否）",
            "userCount": "参与人数"*/
    public String associationDescription;
    public String associationId;
    public String associationImage;
    public String associationProvision;
    public String associationTitle;
    public String associationUserId;
    public String className;
    public String displayFlg;
    public String isAdd;
    public String isApply;
    public String userCount;
}
