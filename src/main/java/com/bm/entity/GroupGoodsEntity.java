package com.bm.entity;

import java.io.Serializable;

/**
 * One entry of a group-buy list, read by Gson into Strings named as the JSON keys. Status codes
 * are compared as text, and counts such as groupNumber and alreadyBuyNum need parsing before any
 * arithmetic.
 */
public class GroupGoodsEntity implements Serializable
{
    /*"finalGroupStatus": "团购状态(默认值，1：未开始 2：正在进行中 3：已完成)",
            "goodsId": "团购商品id",
            "goodsImageList": "团购商品主图",
            "groupNumber": "组团人数",
            "groupRule": "组团规则（简短描述）",
            "isEndStatus": "清单状态，该状态为了区分上面FinalGroupStatus 表示的团购进程状态，
            而该状态表示的是整个团购清单的状态  (1为开启参团 2为结束参团)",
            "groupGoodsNumber":"应该购买的商品件数（vip可以自定义商品数量）",
            "alreadyBuyGoodsNum":"实际上已经买了几件商品了",
            "isLimit":"参团数量是否限制（1：是，2：否）",
            "limitBuyNum":"每人限购商品件数",
            alreadyBuyNum 现有几个人参团了*/
    public String finalGroupStatus;
    public String goodsId;
    public String goodsImageList;
    public String groupNumber;
    public String groupRule;
    public String isEndStatus;
    public String merchantId;
    public String groupPrice;
    public String originalPrice;
    public String groupGoodsNumber;
    public String alreadyBuyGoodsNum;
    public String alreadyBuyNum;
    public String goodsName;
    public String isLimit;
    public String limitBuyNum;
    public String buyCount;
    public String endDate;
}
