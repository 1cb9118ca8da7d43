package com.newland.me.module.emv.level2;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class PbocTransLog {

    public byte[] getTradeDate() {
        return null;
    }

    public byte[] getTradeTime() {
        return null;
    }

    public byte[] getTradeAmount() {
        return null;
    }

    public byte[] getOtherAmount() {
        return null;
    }

    public byte[] getCountryCode() {
        return null;
    }

    public byte[] getCurrencyCode() {
        return null;
    }

    public byte[] getMerchantName() {
        return null;
    }

    public byte[] getTradeType() {
        return null;
    }
}
