package com.bm.entity.yunCard;

import java.io.Serializable;

/**
 * 云卡通：绑卡/余额、费率、在线支付的返回
 */
public class YunBindEntity implements Serializable {

    /** 0未绑定 */
    private String isBind;
    private String message;
    private String balance;
    /** 服务费率（百分数） */
    private String serviceFeeRate;
    private String state;

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
