package com.fenvetix.cswiper6.bluetooth;

import java.math.BigDecimal;

/**
 * Stand-in for the card reader vendor's SDK class of the same name (the real SDK is not available): one record of
 * the payment card's transaction log, as CSwiperController fills it.
 */
public class TradeDetail {
    private String tradeDate;
    private String tradeTime;
    private BigDecimal tradeAmount;
    private BigDecimal otherAmount;
    private String countryCode;
    private String currencyCode;
    private String merchantName;
    private int tradeType;

    public String getTradeDate() { return tradeDate; }
    public void setTradeDate(String tradeDate) { this.tradeDate = tradeDate; }
    public String getTradeTime() { return tradeTime; }
    public void setTradeTime(String tradeTime) { this.tradeTime = tradeTime; }
    public BigDecimal getTradeAmount() { return tradeAmount; }
    public void setTradeAmount(BigDecimal tradeAmount) { this.tradeAmount = tradeAmount; }
    public BigDecimal getOtherAmount() { return otherAmount; }
    public void setOtherAmount(BigDecimal otherAmount) { this.otherAmount = otherAmount; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public int getTradeType() { return tradeType; }
    public void setTradeType(int tradeType) { this.tradeType = tradeType; }
}
