/*
 * Converts one day's device sleep record into 24 hourly items, each holding four 15-minute slots.
 * For every slot, the constructor picks the record items that reach into the slot with
 * getInScopeSleepRecords. It then tallies minutes per sleep state with statisticStatusTimes and
 * stores the state with the most minutes as the slot's byte. The date is built from the record's
 * year, month and day. All results are computed once in the constructor and only read back through
 * getDate and getRecord.
 */
package com.landicorp.android.ldlklsdkcontroller.decoder;

import com.fenvetix.platform.device.entity.SleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDSleepRecordLKLDecorator {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Source record; its item list is rescanned from the start for every one of the 96 slots.
     */
    private LDSleepRecord mLDSleepRecord;

    private Date mDate;

    /**
     * After construction this holds 24 entries, where the list index is the hour of the day.
     */
    private ArrayList<SleepRecord.SleepRecordHourItem> mSleepRecordHourItems;

    public LDSleepRecordLKLDecorator(LDSleepRecord ldSleepRecord){

        mLDSleepRecord = ldSleepRecord;

        short year = mLDSleepRecord.getYear();
        byte month = mLDSleepRecord.getMonth();
        byte day = mLDSleepRecord.getDayOfMonth();

        String date = String.format("", year, month, day);

        mDate = DateUtils.stringToDate(date,"");

        ArrayList<SleepRecord.SleepRecordHourItem> sleepRecordHourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            SleepRecord.SleepRecordHourItem sleepRecordHourItem = new SleepRecord.SleepRecordHourItem();

            for (int j = 0; j < 60; j += 15) {

                int startHour = i;
                int startMinute = j;
                int endHour = i;
                // For the last slot endMinute is 60 rather than rolling into the next hour; 3:45
                // to 3:60 still yields 15 minutes in the arithmetic of statisticStatusTimes.
                int endMinute = j + 15;

                List<LDSleepRecord.LDSleepRecordItem> sleepRecordItems = getInScopeSleepRecords(startHour, startMinute, endHour, endMinute);
                StatusTimes statusTimes = statisticStatusTimes(startHour, startMinute, endHour, endMinute, sleepRecordItems);
                StatusTimes.SleepStatus dominantSleepStatus = statusTimes.getDominantStatus();

                // j of 0, 15, 30 or 45 maps to index 0 to 3, so j = 45 gives index 3 and setFour.
                int index = (j / 15);
                if (index == 0) {
                    sleepRecordHourItem.setOne((byte) dominantSleepStatus.getValue());
                } else if (index == 1) {
                    sleepRecordHourItem.setTwo((byte) dominantSleepStatus.getValue());
                } else if (index == 2) {
                    sleepRecordHourItem.setThree((byte) dominantSleepStatus.getValue());
                } else {
                    sleepRecordHourItem.setFour((byte) dominantSleepStatus.getValue());
                }
            }

            sleepRecordHourItems.add(sleepRecordHourItem);
        }

        mSleepRecordHourItems = sleepRecordHourItems;
    }

    public Date getDate() {
        return mDate;
    }

    public ArrayList<SleepRecord.SleepRecordHourItem> getRecord() {
        return mSleepRecordHourItems;
    }

    /**
     * Items are taken in list order, and each item's end is clipped to the slot end. The minutes
     * from slot start to that end, minus the minutes already counted, are credited to the item's
     * state, so time-ordered contiguous items yield their share of the slot. Example for slot 2:00
     * to 2:15: deep ending 2:05 gets 5, then light ending 2:40 is clipped to 2:15 and gets 15 - 5
     * = 10.
     */
    private StatusTimes statisticStatusTimes(int startHour,int startMinute, int endHour, int endMinute, List<LDSleepRecord.LDSleepRecordItem> sleepRecordItems) {

        StatusTimes statusTimes = new StatusTimes();

        // 同等周期不同状态时,这里均以时间较大的状态为准

        for (int i = 0; i < sleepRecordItems.size(); i++) {

            LDSleepRecord.LDSleepRecordItem sleepRecordItem = sleepRecordItems.get(i);

            int start_H = sleepRecordItem.getStartHour();
            int start_m = sleepRecordItem.getStartMinute();

            int end_H = sleepRecordItem.getEndHour();
            int end_m = sleepRecordItem.getEndMinute();


            if ((endHour < end_H) || ((endHour == end_H) && (endMinute <= end_m))) {
                // 只在本区间内
                end_H = endHour;
                end_m = endMinute;
            }

            // Subtracting getTotalTime turns the cumulative span since slot start into this item's
            // own minutes; an item ending exactly at slot start contributes 0.
            int totalTime = (end_H - startHour) * 60 + (end_m - startMinute) - statusTimes.getTotalTime();

            // END and TAKE_OFF both count as wake time; states not listed here add nothing.
            switch (sleepRecordItem.getSleepStatus()) {
                case SLEEP_STATUS_END:
                case SLEEP_STATUS_TAKE_OFF:
                    statusTimes.setWakeTimes(statusTimes.getWakeTimes() + totalTime);
                    break;
                case SLEEP_STATUS_DEEP:
                    statusTimes.setDeepTimes(statusTimes.getDeepTimes() + totalTime);
                    break;
                case SLEEP_STATUS_LIGHT:
                    statusTimes.setLightTimes(statusTimes.getLightTimes() + totalTime);
                    break;
                case SLEEP_STATUS_START:
                    statusTimes.setStartTimes(statusTimes.getStartTimes() + totalTime);
                    break;
            }


        }

        return statusTimes;
    }

    /**
     * Keeps items whose end is at or after the slot start, and stops at the first item whose end
     * is at or past the slot end. That last item is kept so it covers the slot's tail, as with
     * items ending 1:50, 2:05 and 2:40 for slot 2:00 to 2:15: the last two are returned and the
     * scan stops at 2:40.
     */
    private List<LDSleepRecord.LDSleepRecordItem> getInScopeSleepRecords(int startHour,int startMinute, int endHour, int endMinute) {

        List<LDSleepRecord.LDSleepRecordItem> ldSleepRecordItems = new ArrayList<>();

        // i follows the loop position so get(i) returns the same item as the loop variable.
        int i = 0;
        for (LDSleepRecord.LDSleepRecordItem sleepRecordItem : mLDSleepRecord.getSleepRecordItems()) {

            int end_H = sleepRecordItem.getEndHour();
            int end_m = sleepRecordItem.getEndMinute();

            // Together the two branches accept every end time greater than or equal to the slot
            // start.
            if ((end_H > startHour) || ((end_H == startHour) && (end_m > startMinute))) {
                // 这里选取了结尾大于起始时间点的数据
                ldSleepRecordItems.add(mLDSleepRecord.getSleepRecordItems().get(i));
            } else if (((end_H == startHour) && (end_m == startMinute))) {
                // 这里选取了结尾等于起始时间点的数据
                ldSleepRecordItems.add(mLDSleepRecord.getSleepRecordItems().get(i));
            }

            // The break comes after the add, so the item that crosses or meets the slot end is
            // included first.
            if ((end_H > endHour) || ((end_H == endHour) && (end_m > endMinute))) {
                // 直接跳出，不再继续遍历
                break;
            } else if (((end_H == endHour) && (end_m == endMinute))) {
                // 直接跳出，不再继续遍历
                break;
            }

            i++;
        }

        return ldSleepRecordItems;
    }


    /**
     * Per-state minute counters for one slot, filled by statisticStatusTimes.
     */
    private static class StatusTimes{

        private int startTimes; // minute

        private int lightTimes; // minute
        private int deepTimes; // minute
        private int wakeTimes; // minute

        public StatusTimes() {

        }

        public int getLightTimes() {
            return lightTimes;
        }

        public void setLightTimes(int lightTimes) {
            this.lightTimes = lightTimes;
        }

        public int getDeepTimes() {
            return deepTimes;
        }

        public void setDeepTimes(int deepTimes) {
            this.deepTimes = deepTimes;
        }

        public int getStartTimes() {
            return startTimes;
        }

        public void setStartTimes(int startTimes) {
            this.startTimes = startTimes;
        }

        public int getWakeTimes() {
            return wakeTimes;
        }

        public void setWakeTimes(int wakeTimes) {
            this.wakeTimes = wakeTimes;
        }

        /**
         * The numeric value of the chosen state is what gets written into each slot byte.
         */
        public static enum SleepStatus{

            SleepStatus_DEEP(0),
            SleepStatus_LIGHT(1),
            SleepStatus_START(2),
            SleepStatus_WAKEUP(3);

            private int mValue;

            private SleepStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }

            public void setValue(int mValue) {
                this.mValue = mValue;
            }

            // Unknown values fall back to SleepStatus_START
            public static SleepStatus valueOf(int value) {
                SleepStatus sleepStatus = SleepStatus_START;
                if (value == 0) {
                    sleepStatus = SleepStatus_DEEP;
                } else if (value == 1) {
                    sleepStatus = SleepStatus_LIGHT;
                } else if (value == 3) {
                    sleepStatus = SleepStatus_WAKEUP;
                }
                return sleepStatus;
            }
        }

        /**
         * Comparisons are strict, so ties keep the state checked first in the order START, LIGHT,
         * DEEP, WAKEUP. For example, light 7, deep 7 and wake 1 gives LIGHT, and a slot with no
         * minutes gives START.
         */
        public SleepStatus getDominantStatus() {

            SleepStatus sleepStatus = SleepStatus.SleepStatus_START;
            int time = this.startTimes;
            if (this.lightTimes > time) {
                sleepStatus = SleepStatus.SleepStatus_LIGHT;
                time = this.lightTimes;
            }

            if (this.deepTimes > time) {
                sleepStatus = SleepStatus.SleepStatus_DEEP;
                time = this.deepTimes;
            }

            if (this.wakeTimes > time) {
                sleepStatus = SleepStatus.SleepStatus_WAKEUP;
            }

            return sleepStatus;
        }

        /**
         * Minutes already credited in this slot; statisticStatusTimes subtracts it to get each
         * item's share.
         */
        public int getTotalTime() {
            return this.deepTimes + this.lightTimes + this.startTimes + this.wakeTimes;
        }
    }

}
