package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDEMVGetInfoOperator {
    private final LDEMVTradeOperator card;
    private String aid;

    public LDEMVGetInfoOperator(LDEMVTradeOperator card) {
        this.card = card;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    /** 读卡的账户信息（余额等）；没有卡时 null */
    public LDEMVAccountInfo start() {
        return card == null ? null : card.getAccountInfo();
    }
}
