/*
 * Serializable takeout entry for one restaurant with coupon and payable amounts, a dish name and
 * an isSelected flag, holding its dishes as DishesBean items.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class TakeOutEntity implements Serializable {

    public String id;
    /**
     * Both amounts start as "0", not null, so they read as zero before any value is set.
     */
    public String couponOrderAmount = "0";
    public String couponPaymentType;
    public String payOrderAmount = "0";
    public String dishesName;
    public String restaurantId;

    public boolean isSelected;

    public List<DishesBean> dishes;


    public static class DishesBean implements Serializable {
        public String dishesId;
        public String dishesImageList;
        public String dishesFoodName;
        public String dishesPrice;
        public String couponPrice;
        /**
         * state starts at "-1" and dishesNum at "0", so a fresh dish reads as unchosen with a zero
         * count until these are changed.
         */
        public String state = "-1";//未选择
        public String dishesNum = "0";//购买数量
        public String dishesClassId;

        public String dishesCouponPrice;//优惠价格
    }
}
