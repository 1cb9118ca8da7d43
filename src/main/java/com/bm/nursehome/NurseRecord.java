package com.bm.nursehome;

import java.io.Serializable;

/**
 * 养老院钱包消费记录
 */
public class NurseRecord implements Serializable {

    private String item;
    private double money;
    private String date;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
