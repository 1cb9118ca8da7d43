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

    /** 读卡的账户信息（余额等）：卡里有所给 AID 的应用时（没给 AID：卡的应用）；否则 null */
    public LDEMVAccountInfo start() {
        return card == null || aid != null && !aid.equalsIgnoreCase(card.getAid()) ? null : card.getAccountInfo();
    }
}
