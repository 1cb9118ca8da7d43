/*
 * Summarizes an order with its address, prices and item lines, and nests further orders as
 * JDAddressEntity objects under result.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDGoodsListEntity implements Serializable {
    private static final long serialVersionUID = 2338764759714470125L;
    public String freight;//多少元（已買）
    public String jdOrderId;
    public String state;
    public String priceWithOutFreight;
    public String mobile;
    public String name;
    public String zkOrderPrice;
    public String address;
    public List<JDAddressEntity> result;
    public String createDate;
    public List<JDGoodsEntity> zkJdOrderItemMapList;
}
