package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDPBOCAccountInfo {
    private String acctNo;
    private String cardSequenceNumber;
    private byte[] field55Data;
    private byte[] secondTrackData;

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public byte[] getField55Data() {
        return field55Data;
    }

    public void setField55Data(byte[] field55Data) {
        this.field55Data = field55Data;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public void setSecondTrackData(byte[] secondTrackData) {
        this.secondTrackData = secondTrackData;
    }
}
