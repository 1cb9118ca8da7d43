package com.fenvetix.platform.watch.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LKLPBOCAccountInfo {
    private String acctNo;
    private String balance;
    private String expiredDate;
    private String currencyCode;
    private String appVer;
    private String secondTrackData;
    private String cardSequenceNumber;
    private String area55Data;

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getSecondTrackData() {
        return secondTrackData;
    }

    public void setSecondTrackData(String secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getArea55Data() {
        return area55Data;
    }

    public void setArea55Data(String area55Data) {
        this.area55Data = area55Data;
    }
}
