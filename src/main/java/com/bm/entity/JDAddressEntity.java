/*
 * Describes one order: a delivery address split into province, city, county and town names, prices
 * as strings, an item list of JDGoodsEntity and two card lists.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDAddressEntity implements Serializable {
    /**
     * The fixed serialVersionUID lets earlier serialized instances read back after compatible
     * field changes, as long as this value stays the same.
     */
    private static final long serialVersionUID = 2338764759714470125L;
    public String freight;
    public String imagePath;
    public String num;
    public String remark;
    public String mobile;
    public String paymentId;
    public String email;
    public String address;
    public String createDate;
    public String name;
    public String isEvaluate;
    public String paymentName;
    public String townName;
    public String jdOrderId;
    public String provinceName;
    public String priceWithOutFreight;
    public String state;
    public String zkOrderPrice;
    public String serviceFee;
    public String countyName;
    public String cityName;
    public List<JDGoodsEntity> zkJdOrderItemMapList;
    public List<CartEntity> consumeCardList;
    public List<CartEntity> discountCardList;
}
