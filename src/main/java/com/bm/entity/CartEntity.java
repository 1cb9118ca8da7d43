package com.bm.entity;

import java.io.Serializable;

/**
 * 订单上使用的卡券（消费券 consumeCardList、优惠券 discountCardList 的一项）
 */
public class CartEntity implements Serializable {

    private String cardId;
    private String name;
    /** 本单抵扣金额 */
    private double consumeMoney;
    /** 是否可混合支付：1可用 0不可用 */
    private String isMixPay;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(double consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getIsMixPay() {
        return isMixPay;
    }

    public void setIsMixPay(String isMixPay) {
        this.isMixPay = isMixPay;
    }
}
