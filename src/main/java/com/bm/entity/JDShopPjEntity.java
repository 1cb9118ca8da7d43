/*
 * A review draft for one item; evalScores starts at "5", so an untouched draft carries a score of
 * five.
 */
package com.bm.entity;

import java.io.Serializable;

public class JDShopPjEntity implements Serializable
{
    public String goodsId;
    public  String goodsName;
    public  String goodsImageList;
    public String evalScores="5";
    public String evalContent;

}
