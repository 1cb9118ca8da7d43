package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卡券明细：余额、有效期状态和消费记录
 */
public class CouponDetailEntity implements Serializable {

    private String balance;
    /** 1未生效 2有效期内 3已失效 4永久有效 */
    private String flag;
    /** 距离生效/失效的天数 */
    private String num;
    private List<OrderListBean> orderList;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * 一条消费记录
     */
    public static class OrderListBean implements Serializable {

        private double consumeMoney;
        private String consumeItem;
        private String createDate;

        public double getConsumeMoney() {
            return consumeMoney;
        }

        public void setConsumeMoney(double consumeMoney) {
            this.consumeMoney = consumeMoney;
        }

        public String getConsumeItem() {
            return consumeItem;
        }

        public void setConsumeItem(String consumeItem) {
            this.consumeItem = consumeItem;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
