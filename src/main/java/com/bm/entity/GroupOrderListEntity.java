/*
 * Holds one row of a group-order list: order code, state, amounts, delivery tracking and two card
 * lists, with every scalar kept as a String. goods_price keeps an underscore, so its JSON key must
 * be exactly goods_price, while the other keys are camelCase.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class GroupOrderListEntity implements Serializable
{
    /*"goodsId": "商品id",
            "goodsName": "商品名称",
            "goodsNum": "商品数量",
            "goods_price": "商品价格",
            "merchantId": "商家id",
            "merchantName": "商家名称",
            "shippingFee": "运费",
            "orderAmount": "订单金额"*/
    public String goods_price;
    public String goodsNum;
    public String orderCode;
    public String orderState;
    public String paymentId;
    public String addTime;
    public String goodsImageList;
    public String isEndStatus;
    public String goodsId;
    public String goodsName;
    public String merchantId;
    public String merchantName;
    public String shippingFee;
    public String serviceFee;
    public String shippingName;
    public String orderAmount;
    /**
     * The card lists have no initializer, so they are null when the data omits them; check them
     * before iterating.
     */
    public List<CartEntity> consumeCardList;
    public List<CartEntity> discountCardList;

    public String deliverySn;
    public String deliveryCompanyName;
    public String deliveryCompanyCom;
}
