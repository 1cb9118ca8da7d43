package com.landicorp.android.landibandb3sdk.bean;

import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDConsumeRecordLKLDecorator {
    private final String aid;
    private final List<String> records;

    public LDConsumeRecordLKLDecorator(String aid, List<String> records) {
        this.aid = aid;
        this.records = records;
    }

    public int getAIDLen() {
        return aid.length();
    }

    public String getAID() {
        return aid;
    }

    /** 所有记录的总长度 */
    public int getDataLen() {
        return getData().length();
    }

    public int getDataNum() {
        return records.size();
    }

    /** 所有记录，用 ";" 隔开 */
    public String getData() {
        StringBuilder sb = new StringBuilder();
        for (String record : records) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(record);
        }
        return sb.toString();
    }

    /** 最后一笔记录 */
    public String getEachData() {
        return records.isEmpty() ? "" : records.get(records.size() - 1);
    }
}
