package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 推荐商品的实体
 */
public class GoodsOurMainEntity implements Serializable {

    /**
     * id : 商品Id
     * goodsImageList : 商品图片列表
     * evalScores : 评分
     * class1Id : 1
     * class2Id : 9
     * brandId : 4
     * marketPrice : 687
     * salePrice : 86
     * goodsName : 赛世
     */

    public String id;
    public String goodsImageList;
    public String evalScores;
    public String class1Id;
    public String class2Id;
    public String brandId;
    public String marketPrice;
    public String salePrice;
    public String goodsName;

}
