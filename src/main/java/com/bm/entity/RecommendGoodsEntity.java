/*
 * Serializable summary of one recommended goods item, keeping as strings its IDs, name, sale,
 * coupon and market prices, type and score. goodsImageList is also a single string rather than a
 * list.
 */
package com.bm.entity;

import java.io.Serializable;

public class RecommendGoodsEntity implements Serializable {

    public String goodsId;
    public String brandId;
    public String class1Id;
    public String class2Id;
    public String goodsName;
    public String goodsImageList;
    public String salePrice;
    public String couponPrice;
    public String type;
    public String marketPrice;
    public String merchantId;
    public String evalScores;

}
