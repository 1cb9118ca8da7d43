package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDPBOCAccountInfoLKLDecorator {
    private final LDEMVAccountInfo info;

    public LDPBOCAccountInfoLKLDecorator(LDEMVAccountInfo info) {
        this.info = info;
    }

    public String getAcctNo() { return info.getAcctNo(); }
    public String getBalance() { return info.getBalance(); }
    public String getExpiredDate() { return info.getExpiredDate(); }
    public String getCurrencyCode() { return info.getCurrencyCode(); }
    public String getAppVer() { return info.getAppVer(); }
    public String getSecondTrackData() { return info.getSecondTrackData(); }
    public String getCardSequenceNumber() { return info.getCardSequenceNumber(); }
    public String getArea55Data() { return info.getArea55Data(); }
}
