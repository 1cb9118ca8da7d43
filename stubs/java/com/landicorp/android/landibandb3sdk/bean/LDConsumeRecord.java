package com.landicorp.android.landibandb3sdk.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDConsumeRecord {
    private final String aid;
    private final String data;

    /**
     * @param aid  应用（卡）的 AID
     * @param data 一笔消费记录
     */
    public LDConsumeRecord(String aid, String data) {
        this.aid = aid;
        this.data = data;
    }

    public String getAid() {
        return aid;
    }

    public String getData() {
        return data;
    }

    /** 按 AID 合并：每个 AID 一项，保持先后顺序 */
    public static List<LDConsumeRecordLKLDecorator> combineLDConsumeRecords(List<LDConsumeRecord> records) {
        Map<String, List<String>> byAid = new LinkedHashMap<>();
        if (records != null) {
            for (LDConsumeRecord record : records) {
                if (!byAid.containsKey(record.aid)) {
                    byAid.put(record.aid, new ArrayList<String>());
                }
                byAid.get(record.aid).add(record.data);
            }
        }
        List<LDConsumeRecordLKLDecorator> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : byAid.entrySet()) {
            result.add(new LDConsumeRecordLKLDecorator(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
