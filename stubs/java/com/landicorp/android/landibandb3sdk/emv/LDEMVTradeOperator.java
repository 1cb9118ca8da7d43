package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDEMVTradeOperator {
    /** 手环里的支付卡：账户信息（含余额）和交易记录 */
    private LDEMVAccountInfo accountInfo;
    /** The AID of the card's application; null: not set */
    private String aid;
    private final List<LDEMVTradeRecord> tradeRecords = new ArrayList<>();

    public LDEMVAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(LDEMVAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public List<LDEMVTradeRecord> getTradeRecords() {
        return tradeRecords;
    }
}
