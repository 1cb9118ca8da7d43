package com.bm.entity;

import java.io.Serializable;

/**
 * 卡券支付下单（consume/order/submit）的返回：新订单号
 */
public class BindCardEntity implements Serializable {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
