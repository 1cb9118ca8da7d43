/*
 * Serializable paid-bill record with the bill's amount, months, display numbers, unit price and
 * type as strings. It adds billPayTime, a field the plain bill entity does not have.
 */
package com.bm.entity;

import java.io.Serializable;

public class PropertyBillRecordEntity implements Serializable {

    public String billAmount;
    public String billEndMonth;
    public String billMonth;
    public String roomId;
    public String lastTimeDisplayNum;
    public String totalArea;
    public String id;
    public String isPayment;
    public String useNum;
    public String parkPosition;
    public String thisTimeDisplayNum;
    public String unitPrice;
    public String billType;
    public String billPayTime;
}
