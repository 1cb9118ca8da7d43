/*
 * Serializable goods evaluation holding the goods ID, name, image and evaluation text; evalScores
 * starts at "5.0" until set.
 */
package com.bm.entity;

import java.io.Serializable;

public class ShopPjEntity implements Serializable {

    public String goodsId;//    商品id
    public String goodsName;//    商品名称
    public String goodsImageList;//    商品主图
    public String evalScores="5.0";//    商品评分
    public String evalContent;
}
