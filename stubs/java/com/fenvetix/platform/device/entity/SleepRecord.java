package com.fenvetix.platform.device.entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class SleepRecord {

    private Date date;
    private ArrayList<SleepRecordHourItem> record;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<SleepRecordHourItem> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<SleepRecordHourItem> record) {
        this.record = record;
    }

    /** 一小时的睡眠，每 15 分钟一个状态 */
    public static class SleepRecordHourItem {
        private byte one;
        private byte two;
        private byte three;
        private byte four;

        public byte getOne() { return one; }
        public void setOne(byte one) { this.one = one; }
        public byte getTwo() { return two; }
        public void setTwo(byte two) { this.two = two; }
        public byte getThree() { return three; }
        public void setThree(byte three) { this.three = three; }
        public byte getFour() { return four; }
        public void setFour(byte four) { this.four = four; }
    }
}
