package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDGetEMVLogOperator {
    private final LDEMVTradeOperator card;

    public LDGetEMVLogOperator(LDEMVTradeOperator card) {
        this.card = card;
    }

    /** 读卡里的交易记录；没有卡时 null */
    public List<LDEMVTradeRecord> start() {
        return card == null ? null : new ArrayList<>(card.getTradeRecords());
    }
}
