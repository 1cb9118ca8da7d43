package com.fenvetix.platform.watch.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LKLConsumeRecord {
    private int aidLen;
    private String aid;
    private int dataLen;
    private int dataNum;
    private String data;
    private String eachData;

    public int getAidLen() {
        return aidLen;
    }

    public void setAidLen(int aidLen) {
        this.aidLen = aidLen;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public int getDataNum() {
        return dataNum;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEachData() {
        return eachData;
    }

    public void setEachData(String eachData) {
        this.eachData = eachData;
    }
}
