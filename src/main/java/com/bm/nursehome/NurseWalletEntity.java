package com.bm.nursehome;

import java.io.Serializable;
import java.util.List;

/**
 * 养老院钱包：余额和各批次明细
 */
public class NurseWalletEntity implements Serializable {

    private double amount;
    private List<DetailBean> detail;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * 批次
     */
    public static class DetailBean implements Serializable {

        private String batch;
        private String balance;
        private String end_date;

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
