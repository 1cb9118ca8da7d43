/*
 * A mutable holder for one card account read from a card: account number, balance, track data,
 * card sequence number, expiry, currency, appVer and field 55 bytes. It does no parsing or checks,
 * so each setter stores exactly what it is given and each getter returns it unchanged.
 */
package com.bm.emvB2.bean;

import java.math.BigDecimal;

public class AccountInfo {

    /**
     * 主账号
     */
    private String acctNo;

    /**
     * 余额
     */
    private BigDecimal balance;

    /**
     * 2磁道数据
     */
    private byte[] secondTrackData;

    /**
     * 卡片产生序列号
     */
    private String cardSequenceNumber;

    /**
     * 有效期
     */
    private String expiredDate;

    /**
     * 币种
     */
    private String currencyCode;

    /**
     * Stored as given, with no format checks like the other string fields.
     */
    private String appVer;

    /**
     * 55域数据
     */
    private byte[] area55Data;

    public String getAcctNo() {
        return acctNo;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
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

    /**
     * Returns the array held in the field, not a copy, so a caller that writes into it changes
     * this object's data.
     */
    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    /**
     * Keeps the caller's array reference; later writes to that array by the caller show through
     * the getter.
     */
    public void setSecondTrackData(byte[] secondTrackData) {
        this.secondTrackData = secondTrackData;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public byte[] getArea55Data() {
        return area55Data;
    }

    public void setArea55Data(byte[] area55Data) {
        this.area55Data = area55Data;
    }
}
