package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 社团列表实体
 */
public class AssociationListEntity implements Serializable {

    /**
     * associationId : 5
     * associationTitle : 天天编程
     * associationUserId : 111
     * userCount : 0
     * className : 志愿者
     * associationImage : /upload/
     * associationDescription : 编写程序，是社会进步的必要条件。
     * associationProvision : 1、准进社团的人都优秀啊！！ 2、呃，就那几个
     * isAdd : 1
     */

    public String associationId;
    public String associationTitle;
    public String associationUserId;
    /**
     * userCount is text such as "0"; parse it before arithmetic.
     */
    public String userCount;
    public String className;
    public String associationImage;
    public String associationDescription;
    public String associationProvision;
    /**
     * Compared as the strings "0" to "3"; null or any other value matches no state.
     */
    public String isAdd;// 0 未申请，1 已申请，2 未通过 3 已通过
    public String displayFlg;
}
