package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Group-buy order detail. Amounts like goodsPrice, shippingFee, serviceFee and orderAmount are
 * strings, so parse them before adding: "10" + "5" gives "105", not 15.
 */
public class GroupOrderDetialEntity implements Serializable
{
   /*"contactMobile": "联系电话",
            "contactName": "联系人姓名",
            "couponOrderAmount": "优惠券使用金额",
            "deliveryAddress": "配送地址",
            "deliveryCompanyCom": "快递公司编码",
            "deliveryCompanyName": "快递公司",
            "deliverySn": "快递编码",
            "discountCardList": "优惠券列表",
            "goodsId": "商品id",
            "goodsImageList": "商品图片",
            "goodsName": "商品名称",
            "goodsNum": "商品数量",
            "goodsPrice": "商品价格",
            "merchantId": "商家id",
            "merchantName": "商家名称",
            "ownDeliveryAddress": "自取地址",
            "paymentId": "支付方式",
            "paymentName": "支付方式名称",
            "serviceFee": "服务费",
            "shippingFee": "运费",
            "shippingName": "运费名称",
            "returnState": "退货",
            "orderAmount": "订单金额"*/
    public String goodsNum;
    public String goodsPrice;
    public String contactMobile;
    public String contactName;
    public String couponOrderAmount;
    public String deliveryAddress;
    public String deliveryCompanyCom;
    public String deliveryCompanyName;
    public String deliverySn;
    /**
     * No initializer, so this is null when the response has no such key. The same applies to
     * consumeCardList.
     */
    public List<CartEntity> discountCardList;
    public String goodsId;
    public String goodsImageList;
    public String goodsName;
    public String merchantId;
    public String merchantName;
    public String ownDeliveryAddress;
    public String paymentId;
    public String paymentName;
    public String serviceFee;
    public String shippingFee;
    public String shippingName;
    public String applyState;
    public String orderNote;
    public String addTime;
    public String returnState;
    public String orderState;
    public String orderCode;
    public String orderAmount;
    public String isEndStatus;
    public List<CartEntity> consumeCardList;
}
