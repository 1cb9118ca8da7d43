/*
 * Holds the two card lists offered at payment, discount cards and consume cards, as
 * PaymentVoucherListBean entries reached through getters and setters. Each setter stores the list
 * reference it is given and each getter returns that same reference, so changes made through a
 * returned list show in the entity.
 */
package com.bm.entity;

import java.util.List;

public class PaymentVoucherEntity {

    /**
     * Both lists stay null until their setters run, so code iterating a fresh entity has to check
     * for null first.
     */
    private List<PaymentVoucherListBean> discountCardList;
    private List<PaymentVoucherListBean> consumeCardList;

    public List<PaymentVoucherListBean> getDiscountCardList() {
        return discountCardList;
    }

    public void setDiscountCardList(List<PaymentVoucherListBean> discountCardList) {
        this.discountCardList = discountCardList;
    }

    public List<PaymentVoucherListBean> getConsumeCardList() {
        return consumeCardList;
    }

    public void setConsumeCardList(List<PaymentVoucherListBean> consumeCardList) {
        this.consumeCardList = consumeCardList;
    }

    /**
     * One card entry; the two amounts are primitive doubles, so an unset balance or discount reads
     * 0.0 and cannot be told apart from a real zero.
     */
    public static class PaymentVoucherListBean {

        private String cardId;
        private double discountPerFullPurchase;//每满(折扣)金额
        private double balance;//余额
        private String name;//卡名
        private String cardDetailInfo;//卡详情
        private String endDate;
        private String startDate;
        /**
         * isSelect starts false and changes only through setIsSelect; nothing in the class flips
         * it on its own.
         */
        private boolean isSelect;
        /**
         * isMixPay and isPayOnce hold flag codes as strings; an unset value is null, which is not
         * the same as the "0" code.
         */
        private String isMixPay; //1可用 0不可用或者222为可用
        private String isPayOnce;//是否定额可用，1可用  0不可用


        public String getIsPayOnce() {

            return isPayOnce;
        }

        public void setIsPayOnce(String isPayOnce) {
            this.isPayOnce = isPayOnce;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getDiscountPerFullPurchase() {
            return discountPerFullPurchase;
        }

        public void setDiscountPerFullPurchase(double discountPerFullPurchase) {
            this.discountPerFullPurchase = discountPerFullPurchase;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }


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

        public String getCardDetailInfo() {
            return cardDetailInfo;
        }

        public void setCardDetailInfo(String cardDetailInfo) {
            this.cardDetailInfo = cardDetailInfo;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public boolean getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean select) {
            isSelect = select;
        }

        public String getIsMixPay() {
            return isMixPay;
        }

        public void setIsMixPay(String isMixPay) {
            this.isMixPay = isMixPay;
        }
    }
}
