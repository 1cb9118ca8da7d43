/*
 * Serializable set of one order's details: totals and fees, contact and delivery data, two card
 * lists and the ordered dishes, with each dish line held as an OrderDishesListBean.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetial implements Serializable {

    public String reservationType;


    public List<CartEntity> consumeCardList;
    public List<CartEntity> discountCardList;

    public String takeOutType;
    public String shippingFee;
    public String deliveryAddress;
    public String serviceFee;

    public String orderState;
    public String paymentName;
    public String paymentId;
    public String orderSum;
    public String goodsSum;
    public String dishesName;
    public String dishesPrice;
    public String orderTime;
    public String id;
    public String orderNote;

    public String couponOrderSum;

    public String dinersNum;

    public String createDate;

    public String restaurantName;

    public List<OrderDishesListBean> orderDishesList;

    public String contactMobile;
    public String contactName;


    /**
     * One ordered dish; its name, count and price are all strings, so any line total has to be
     * parsed and computed outside this class.
     */
    public static class OrderDishesListBean implements Serializable {
        public String dishesName;
        public String dishesNum;
        public String dishesPrice;
    }
}
