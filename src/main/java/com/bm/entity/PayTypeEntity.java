/*
 * Serializable holder for coupon terms and payable amounts on the payment screen, with dates and
 * amounts kept as strings. It also holds two flags stored as strings, with the codes noted beside
 * them.
 */
package com.bm.entity;

import java.io.Serializable;

public class PayTypeEntity implements Serializable {

    public String couponState;
    public String couponPaymentType;
    public String couponEndDate;
    public String couponStartDate;
    public String couponOrderAmount;
    public String couponDiscount;
    public String goodAmount;
    public String isPayFlg;// 是否支持余额，在线支付 0-不支持 1-支持
    public String payOrderAmount;
    public String isEnd;//判断支付界面点击支付后的 0跳转到支付总结算页面  1直接至支付成功界面


}
