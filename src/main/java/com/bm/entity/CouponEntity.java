package com.bm.entity;

import java.io.Serializable;

/**
 * 我的卡券列表的一项
 */
public class CouponEntity implements Serializable {

    private String cardId;
    private String name;
    /** 余额 */
    private String balance;
    /** 满多少元可用 */
    private String discount_per_full_purchase;
    /** 卡详情 */
    private String card_detail_info;
    private String startDate;
    private String endDate;
    /** 列表中详情是否展开（界面状态） */
    private boolean open;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDiscount_per_full_purchase() {
        return discount_per_full_purchase;
    }

    public void setDiscount_per_full_purchase(String discount_per_full_purchase) {
        this.discount_per_full_purchase = discount_per_full_purchase;
    }

    public String getCard_detail_info() {
        return card_detail_info;
    }

    public void setCard_detail_info(String card_detail_info) {
        this.card_detail_info = card_detail_info;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
