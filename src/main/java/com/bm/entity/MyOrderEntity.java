package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderEntity implements Serializable
{
   /* "cardTotalMoney": "优惠券总金额",
            "dinersNum": "就餐人数",
            "id": "外卖订单id",
            "orderDishesList": "外卖订单内菜品列表",
            "orderNote": "订单备注",
            "orderSum": "订单金额",
            "orderTime": "订单时间",
            "reservationType": "预定类型（1：预约 2：预定）",
            "restaurantImage": "餐厅图片",
            "restaurantName": "餐厅名称",
            "takeOutType": "外卖类型（1：外卖 2：打包）"*/
    public String cardTotalMoney;
    public String dinersNum;
    public String id;
    public String orderNote;
    public String orderSum;
    /**
     * A long, and a missing key leaves 0.
     */
    public long orderTime;
    public String reservationType;
    public String restaurantImage;
    public String restaurantName;
    public String serviceFee;
    public String takeOutType;
    public List<OrderDishesListBean> orderDishesList;
    public List<CartEntity> consumeCardList;
    public List<CartEntity> discountCardList;
    public String orderState;
    public String paymentId;
    public String toPayButtonFlg;//是否拥有去支付的按钮(1:是,2:否)
    public String toDelButtonFlg;//是否拥有删除按钮 (1:是,2:否）
    /**
     * One dish line of the order, with name and count as text.
     */
    public static class OrderDishesListBean implements Serializable
    {
        /*"dishesName": "菜品名称",
                "dishesNum": "菜品数量"*/
        public String dishesName;
        public String dishesNum;
    }
}
