/*
 * Serializable property bill with the same string fields as the bill detail entity, plus an
 * isCheck selection flag.
 */
package com.bm.entity;

import java.io.Serializable;

public class PropertyBillEntity implements Serializable {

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
    /**
     * isCheck starts false and is the only non-string field; nothing in this class sets it.
     */
    public boolean isCheck = false;
}
