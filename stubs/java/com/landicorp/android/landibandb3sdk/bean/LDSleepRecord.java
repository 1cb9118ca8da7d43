package com.landicorp.android.landibandb3sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDSleepRecord {

    public enum LDSleepStatus {
        SLEEP_STATUS_START, SLEEP_STATUS_LIGHT, SLEEP_STATUS_DEEP, SLEEP_STATUS_END, SLEEP_STATUS_TAKE_OFF
    }

    private short year;
    private byte month;
    private byte dayOfMonth;
    private List<LDSleepRecordItem> sleepRecordItems = new ArrayList<>();

    public short getYear() { return year; }
    public void setYear(short year) { this.year = year; }
    public byte getMonth() { return month; }
    public void setMonth(byte month) { this.month = month; }
    public byte getDayOfMonth() { return dayOfMonth; }
    public void setDayOfMonth(byte dayOfMonth) { this.dayOfMonth = dayOfMonth; }
    public List<LDSleepRecordItem> getSleepRecordItems() { return sleepRecordItems; }
    public void setSleepRecordItems(List<LDSleepRecordItem> sleepRecordItems) { this.sleepRecordItems = sleepRecordItems; }

    /** 一段睡眠：起止时分和状态 */
    public static class LDSleepRecordItem {
        private final byte startHour;
        private final byte startMinute;
        private final byte endHour;
        private final byte endMinute;
        private final LDSleepStatus sleepStatus;

        public LDSleepRecordItem(int startHour, int startMinute, int endHour, int endMinute, LDSleepStatus sleepStatus) {
            this.startHour = (byte) startHour;
            this.startMinute = (byte) startMinute;
            this.endHour = (byte) endHour;
            this.endMinute = (byte) endMinute;
            this.sleepStatus = sleepStatus;
        }

        public byte getStartHour() { return startHour; }
        public byte getStartMinute() { return startMinute; }
        public byte getEndHour() { return endHour; }
        public byte getEndMinute() { return endMinute; }
        public LDSleepStatus getSleepStatus() { return sleepStatus; }
    }
}
