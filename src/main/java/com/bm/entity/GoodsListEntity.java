package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 推荐商品的实体
 */
public class GoodsListEntity implements Serializable {

    /**
     * evalScores : null
     * class1Id : 1
     * goodsName : 赛世
     * couponPrice : 10
     * brandId : 4
     * marketPrice : 687
     * class2Id : 9
     * merchantId : 37
     * goodsId : 64
     * merchantName : 1111
     * classTwoName : 面包
     * classOneName : 水果
     * salePrice : 86
     * goodsImageList : /upload/images/file57df5c02-ed33-475c-bd7f-95d0a9a7876e.jpg
     */

    public String evalScores;
    public String class1Id;
    public String goodsName;
    public String couponPrice;
    public String brandId;
    public String marketPrice;
    public String class2Id;
    public String merchantId;
    public String goodsId;
    public String merchantName;
    public String classTwoName;
    public String classOneName;
    /**
     * Prices are text, e.g. salePrice "86" and marketPrice "687". Compare them as numbers, since
     * string order puts "86" after "687".
     */
    public String salePrice;
    public String goodsImageList;
}
