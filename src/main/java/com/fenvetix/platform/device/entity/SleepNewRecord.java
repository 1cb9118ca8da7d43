/*
 * Converts a day of band sleep data into one record: a date string plus an ordered list of
 * SleepDetailItem entries, each with a start time, an end time and a status code. parseRowData
 * takes an LDSleepRecord and makes one entry per segment, using the segment's own start and end
 * hour and minute. parseSleepRecord takes a SleepRecord of hourly entries and splits each hour
 * into four quarter-hour entries, with times built by setRecordTime. Both parsers turn the
 * device's states into the STATUS_ constants declared here.
 */
package com.fenvetix.platform.device.entity;

import android.util.Log;

import com.bm.emvB3.util.DateUtil;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天的睡眠记录数据
 */

public class SleepNewRecord {
    /**
     * 睡眠状态 深睡
     */
    public static final int STATUS_DEEP = 0;
    /**
     * 睡眠状态 浅睡
     */
    public static final int STATUS_LIGHT = 1;
    /**
     * 睡眠状态 醒来
     */
    public static final int STATUS_AWARE = 2;
    /**
     * 睡眠状态 脱腕
     */
    public static final int STATUS_TAKE_OFF = 3;

    @Override
    public String toString() {
        return "SleepNewRecord{" +
                "date='" + date + '\'' +
                ", record=" + record +
                '}';
    }

    /**
     * Set by both parsers: parseSleepRecord formats it with the yyyy-MM-dd pattern, while
     * parseRowData uses whatever DateUtil.formatDateYMD produces from year, month and day.
     */
    private String date;//格式化的日期
    /**
     * Entries in the order the parser produced them, either one per band segment or one per
     * quarter hour; it stays null until setRecord is called.
     */
    private ArrayList<SleepDetailItem> record;

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SleepDetailItem> getRecord() {
        return record;
    }
    public void setRecord(ArrayList<SleepDetailItem> record) {
        this.record = record;
    }

    public String getDate() {
        return date;
    }
    /**
     * 将手环的睡眠记录转换为当天的睡眠记录
     */
    public static SleepNewRecord parseRowData(LDSleepRecord ldSleepRecord) {
        // Builds one item per segment and keeps the segment order; an empty segment list gives a
        // record with an empty list rather than a null one.
        SleepNewRecord record = new SleepNewRecord();
        record.setDate(DateUtil.formatDateYMD(ldSleepRecord.getYear(),ldSleepRecord.getMonth(),ldSleepRecord.getDayOfMonth()));
        List<LDSleepRecord.LDSleepRecordItem> items = ldSleepRecord.getSleepRecordItems();
        ArrayList<SleepDetailItem> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SleepDetailItem sleepDetailItem = new SleepDetailItem();
            byte startHour = items.get(i).getStartHour();

            byte startMinute = items.get(i).getStartMinute();
            byte endHour = items.get(i).getEndHour();
            byte endMinute = items.get(i).getEndMinute();
            LDSleepRecord.LDSleepStatus sleepStatuc = items.get(i).getSleepStatus();
            sleepDetailItem.setStartTime(DateUtil.formatDateHM(startHour,startMinute));
            sleepDetailItem.setEndTime(DateUtil.formatDateHM(endHour,endMinute));
            // Both the start-of-sleep state and light sleep are stored as STATUS_LIGHT, deep sleep
            // as STATUS_DEEP, and every other state as STATUS_TAKE_OFF.
            switch (sleepStatuc) {
                case SLEEP_STATUS_START: //开始睡眠
                    sleepDetailItem.setStatus(STATUS_LIGHT);
                    break;
                case SLEEP_STATUS_LIGHT:
                    sleepDetailItem.setStatus(STATUS_LIGHT);
                    break;
                case SLEEP_STATUS_DEEP:
                    sleepDetailItem.setStatus(STATUS_DEEP);
                    break;
                default:
                    sleepDetailItem.setStatus(STATUS_TAKE_OFF);
                    break;
            }
            list.add(sleepDetailItem);

        }
        record.setRecord(list);
        return record;
    }
    public static SleepNewRecord parseSleepRecord(SleepRecord sleepRecord) {
        SleepNewRecord record = new SleepNewRecord();
        // The day comes from the Date's millisecond value formatted as yyyy-MM-dd, so getDate must
        // not return null here.
        record.setDate(DateUtil.parseString(sleepRecord.getDate().getTime(),"yyyy-MM-dd"));//格式化的日期
        Log.e("sleepDATE",record.getDate()+"");
        ArrayList<SleepRecord.SleepRecordHourItem> ds = sleepRecord.getRecord();
        ArrayList<SleepDetailItem> list = new ArrayList<>();
        // The index i is used as the hour in the time strings, so entry i of the hourly list is
        // read as hour i of the day; n hourly entries give 4n items.
        for (int i = 0; i < ds.size(); i++) { //按小时循环
            for (int j = 0; j < 4; j++) { //每小时4个15分钟
                SleepDetailItem sleepDetailItem = new SleepDetailItem();
                sleepDetailItem.setStartTime(setRecordTime(i, j, true));
                sleepDetailItem.setEndTime(setRecordTime(i, j, false));
                byte sleepDetailTime=0;
                // Quarter j takes its reading from the matching getter: getOne for j = 0, getTwo
                // for 1, getThree for 2 and getFour for 3.
                switch (j) {
                    case 0:
                        sleepDetailTime=ds.get(i).getOne();
                        break;
                    case 1:
                        sleepDetailTime = ds.get(i).getTwo();
                        break;
                    case 2:
                        sleepDetailTime = ds.get(i).getThree();
                        break;
                    default:
                        sleepDetailTime = ds.get(i).getFour();
                        break;
                }
                // Reading 0 becomes deep sleep, readings 1 and 2 both become light sleep, and any
                // other value becomes STATUS_TAKE_OFF.
                switch (sleepDetailTime) {
                    case 0:
                        sleepDetailItem.setStatus(STATUS_DEEP);
                        break;
                    case 1:
                        sleepDetailItem.setStatus(STATUS_LIGHT);
                        break;
                    case 2://醒来
                        sleepDetailItem.setStatus(STATUS_LIGHT);
                        break;
                    default://脱腕
                        sleepDetailItem.setStatus(STATUS_TAKE_OFF);
                        break;
                }
                list.add(sleepDetailItem);
                Log.e("sleepdaydetail", sleepDetailItem.getStartTime()+" "+sleepDetailItem.getEndTime()+" "+ sleepDetailItem.getStatus()+" "+record.getDate());
            }
        }
        record.setRecord(list);
        return record;
    }

    /**
     * Builds a time string for hour i and quarter j, padding hours below 10 with a leading zero;
     * for example i = 9, j = 1 gives start "09:15:00" and end "09:30:00".
     */
    private static String setRecordTime(int i, int j, boolean isStart) {
        StringBuilder sb = new StringBuilder();
        if (i < 10) {
            sb.append("0");
        }
        sb.append(i+":");
        if (isStart) {
            sb.append(""+j*15);
        } else {
            sb.append(""+(j+1)*15);
        }
        sb.append(":00");
        return sb.toString();
    }

    /**
     * One time slot of the day's sleep; times are the strings the parsers built, and status holds
     * one of the outer class's STATUS_ constants.
     */
    public static class SleepDetailItem {
        /**
         * 开始时间
         */
        private String startTime;
        /**
         * 结束时间
         */
        private String endTime;
        /**
         * 睡眠状态 0--深睡 1--浅睡 2--醒来
         */
        private int status;

        @Override
        public String toString() {
            return "SleepDetailItem{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", status=" + status +
                    "}\n";
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
