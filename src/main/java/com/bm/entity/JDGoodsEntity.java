/*
 * Describes one item line of an order: sku, name, quantity, unit and total prices in two forms,
 * and after-sales flags, each as a raw string.
 */
package com.bm.entity;

import java.io.Serializable;

public class JDGoodsEntity implements Serializable {
    /**
     * Several entities share this same id value, which causes no clash because the id is checked
     * per class.
     */
    private static final long serialVersionUID = 2338764759714470125L;
    public String orderPaymentTime;
    public String imagePath;
    public String num;
    public String zkOrderPrice;
    public String category;
    public String sku;
    public String name;
    public String state;
    public String id;
    public String price;
    public String totalPrice;
    public String zkPrice;
    public String createDate;
    public String zkTotalPrice;
    public String remark;
    public String afterSellApplyState;
    public String canAfterSellApply;
    public String canAfterSellApplyNum;
    public String jdOrderId;
    public String paymentName;
}
