package com.bm.entity;

import java.io.Serializable;

public class GoodsClassFirstEntity implements Serializable {


    /**
     * id : 1
     * classNameFirst : 超市/水果
     * classImage :
     * classSort : 1
     * deleteFlag : 0
     * createUser : 操作人姓名
     * createDate : 第二级
     * lastUpdateUser : 第三级
     * lastUpdateDate : 商品图片
     * isUse : 0：未启用 1：已启用
     */

    public String id;
    public String classNameFirst;
    public String classImage;
    /**
     * classSort is text; parse it before sorting.
     */
    public String classSort;
    public String deleteFlag;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    /**
     * isUse is text: "0" means not enabled and "1" enabled. Null matches neither.
     */
    public String isUse;
}
