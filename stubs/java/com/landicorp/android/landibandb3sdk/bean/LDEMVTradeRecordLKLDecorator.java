package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDEMVTradeRecordLKLDecorator {
    private final LDEMVTradeRecord record;

    public LDEMVTradeRecordLKLDecorator(LDEMVTradeRecord record) {
        this.record = record;
    }

    public String getTradeDate() { return record.getTradeDate(); }
    public String getTradeTime() { return record.getTradeTime(); }
    public String getTradeAmount() { return record.getTradeAmount(); }
    public String getOtherAmount() { return record.getOtherAmount(); }
    public String getCountryCode() { return record.getCountryCode(); }
    public String getCurrencyCode() { return record.getCurrencyCode(); }
    public String getMerchantName() { return record.getMerchantName(); }
    public String getTradeType() { return record.getTradeType(); }
}
