/*
 * Holds one dish entry of a weekly menu as public String fields, with no logic. Being
 * Serializable, instances can travel through Java serialization.
 */
package com.bm.entity;

import java.io.Serializable;

public class WeeklyMenuEntity implements Serializable {

    public String id;
    public String zkWeekId;
    public String restaurantId;
    public String menuDate;
    /**
     * Counts and prices are kept as text, so callers must parse them before doing arithmetic.
     */
    public String count;
    public String couponPrice;
    public String dishesId;
    public String dishesSort;
    public String dishesImageList;
    public String dishesImageDetail1;
    public String dishesImageDetail2;
    public String dishesImageDetail3;
    public String dishesName;
    public String dishesDescription;
    public String dishesPrice;
    public String dishesCouponPrice;
    public String evalScores;
    public String isExist;

}
