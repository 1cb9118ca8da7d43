/*
 * Turns one day of sleep data from a byte array into a date plus up to 24 hour entries. The static
 * parser builds a new SleepRecord; the byte-array constructor calls it and copies the date and
 * list into itself, leaving both null when the input is rejected. Each hour byte is split into
 * four 2-bit values.
 */
package com.bm.emvB2.bean;

import com.bm.emvB2.Util.MemoryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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

    public SleepRecord() {

    }

    /**
     * If the source is null or shorter than 5 bytes, the parser returns null and both fields stay
     * null.
     */
    public SleepRecord(byte[] source) {
        SleepRecord sleepRecord = parseSleepRecordDayItem(source);
        if (sleepRecord != null) {
            date = sleepRecord.getDate();
            record = sleepRecord.getRecord();
        }
    }

    /**
     * Layout: bytes 0-1 hold the year, byte 2 the month and byte 3 the day, all BCD, then one byte
     * per hour. A 28-byte source gives 24 items, a 10-byte source only 6, and bytes after index 27
     * are ignored.
     */
    public static SleepRecord parseSleepRecordDayItem(byte[] source) {
        if (source == null || source.length < 5)
            return null;
        int len = source.length;
        ArrayList<SleepRecordHourItem> items = new ArrayList<SleepRecord.SleepRecordHourItem>();
        byte[] year = new byte[2];
        byte[] month = new byte[1];
        byte[] day = new byte[1];
        SleepRecord sleepRecord = new SleepRecord();
        byte[] datas = new byte[len];
        System.arraycopy(source, 0, datas, 0, len);
        System.arraycopy(datas, 0, year, 0, 2);
        System.arraycopy(datas, 2, month, 0, 1);
        System.arraycopy(datas, 3, day, 0, 1);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, so a parsed month of 3 is set as 2; the hour, minute and
        // second are forced to zero.
        calendar.set(Integer.parseInt(MemoryUtil.bcd2Str(year), 10),
                Integer.parseInt(MemoryUtil.bcd2Str(month), 10) - 1,
                Integer.parseInt(MemoryUtil.bcd2Str(day), 10), 0, 0, 0);
        sleepRecord.setDate(calendar.getTime());
        for (int i = 0; i < 24; i++) {
            int index = 4 + i;
            // Hours with no byte in the source are left out, not padded, so the list can hold
            // fewer than 24 items.
            if (len > index) {
                items.add(toHourItem(datas[index]));
            }
        }
        sleepRecord.setRecord(items);
        return sleepRecord;
    }

    /**
     * The top two bits go to one and the lowest two to four; for 0xB4 (1011 0100) that gives
     * one=2, two=3, three=1, four=0. Masking with 0x03 drops the sign bits that the shift copies
     * in for negative bytes.
     */
    private static SleepRecordHourItem toHourItem(byte b) {
        SleepRecordHourItem item = new SleepRecordHourItem();
        item.setOne((byte) (b >> 6 & 0x03));
        item.setTwo((byte) (b >> 4 & 0x03));
        item.setThree((byte) (b >> 2 & 0x03));
        item.setFour((byte) (b & 0x03));
        return item;
    }

    public static class SleepRecordHourItem {

        private byte one;
        private byte two;
        private byte three;
        private byte four;

        public byte getOne() {
            return one;
        }

        public void setOne(byte one) {
            this.one = one;
        }

        public byte getTwo() {
            return two;
        }

        public void setTwo(byte two) {
            this.two = two;
        }

        public byte getThree() {
            return three;
        }

        public void setThree(byte three) {
            this.three = three;
        }

        public byte getFour() {
            return four;
        }

        public void setFour(byte four) {
            this.four = four;
        }
    }
}
