/*
 * Serializable restaurant category holding a name, an image, a sort value and create, update and
 * delete audit fields, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class RestaurantClassEntity implements Serializable {

    public String id;
    public String sort;
    public String restaurantClassImage;
    public String restaurantClassName;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFlag;
}
