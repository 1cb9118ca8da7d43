/*
 * Serializable detail of one property bill, with every field kept as a string. It holds the
 * amount, the billing months, the previous and current display numbers, the used amount, the unit
 * price, the area, the parking position and the bill type.
 */
package com.bm.entity;

import java.io.Serializable;

public class PropertyBillDetailEntity implements Serializable {

    public String billAmount;
    public String billEndMonth;
    public String roomId;
    public String lastTimeDisplayNum;
    public String totalArea;
    public String id;
    public String billMonth;
    public String isPayment;
    public String useNum;
    public String parkPosition;
    public String thisTimeDisplayNum;
    public String unitPrice;
    public String billType;
}
