/*
 * Serializable holder for an order ID, a wallet balance and a wallet-password flag, all kept as
 * strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class OrderMessageEntity implements Serializable {
    public String orderCode;//订单ID
    public String WalletBalance;//钱包余额
    public String isPwd;//是否设置钱包密码1:设置  0:未设置

}
