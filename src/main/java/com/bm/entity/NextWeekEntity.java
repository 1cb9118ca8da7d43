package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class NextWeekEntity implements Serializable
{


    /*dishesName// "红烧牛肉；香辣肉丝；香辣肉丝"
    dishesSort// "1"
            id// "c5da7440d0394a728f906b3ac299c18a"
            listMenu//
    [%9%]
    couponPrice// "0"
    count// 0
    dishesCouponPrice// "0"
    dishesFoodName// "面条"、 "歌曲"
    dishesId// "10508"
    dishesImageList// []
    dishesPrice// "0.20"
    dishesSort// "1"
    isExist// "1"(1：有商品 2：无商品)
    menuDetailId// "3a6b8e490f4d40318fd484daacf153f4"*/
    public String dishesName;
    /**
     * Selection state starting false, filled from JSON only if an isSelected key is sent.
     */
    public boolean isSelected;
    public String dishesSort;
    public String id;
    public String restaurantId;
    public List<ListMenuBean> listMenu;

    /**
     * One dish of a set menu. Prices like "0.20" are text, so use a decimal parse. isExist is a
     * text code, compared with equals.
     */
    public static class ListMenuBean implements Serializable
    {
        /*"couponPrice": "券后格",
                    "count": "员数量",
                    "dishesCouponPrice": "价格",
                    "dishesSort": "菜品排序",
                    "menuDetailId": "套价Id",
                    "restaurantId": "约饭id"*/
        public String couponPrice;
        public String count;
        public String dishesCouponPrice;
        public String dishesId;
        public String dishesSort;
        public String restaurantId;
        public String menuDetailId;
        public String dishesFoodName;
        public String dishesImageList;
        public String dishesPrice;
        public String isExist;
    }
}
