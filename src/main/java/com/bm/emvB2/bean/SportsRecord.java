/*
 * Turns one day of activity data from a byte array into a date plus a list of hour entries.
 * toDayItem reads the date from the first 4 bytes, then hands each following 10-byte block to
 * toHourItem, which reads walk and run counts, distances and times. The byte-array constructor
 * runs toDayItem, keeps its result in a field and copies that result's date and list into itself.
 */
package com.bm.emvB2.bean;

import com.bm.emvB2.Util.MemoryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportsRecord {

    private Date date;

    /**
     * Set only by the byte-array constructor; it holds the parsed object whose date and record
     * were copied into this one.
     */
    private SportsRecord sportsRecord;

    private List<SportsRecordHourItem> record;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<SportsRecordHourItem> getRecord() {
        return record;
    }

    public void setRecord(List<SportsRecordHourItem> record) {
        this.record = record;
    }

    public SportsRecord() {

    }

    /**
     * A null source, or one shorter than 4 bytes, leaves date and record null.
     */
    public SportsRecord(byte[] source) {
        if (source != null) {
            sportsRecord = toDayItem(source);
            if (sportsRecord != null) {
                date = sportsRecord.getDate();
                record = sportsRecord.getRecord();
            }
        }
    }

    /**
     * Block layout: walk count at bytes 0-1, run count at 2-3, walk distance at 4-5, run distance
     * at 6-7, walk time at 8 and run time at 9. Note the byte order differs from the order the
     * fields are declared in. Sources shorter than 10 bytes give null; bytes after the tenth are
     * ignored.
     */
    public static SportsRecordHourItem toHourItem(byte[] source) {
        if (source == null || source.length < 10)
            return null;
        SportsRecordHourItem item = new SportsRecordHourItem();
        byte[] short_bytes = new byte[2];
        byte[] byte_bytes = new byte[1];
        /**
         * 步行步数
         */
        int walkCount;
        /**
         * 步行距离
         */
        int walkDistance;
        /**
         * 步行时间
         */
        int walkTime;
        /**
         * 跑的步数
         */
        int runCount;
        /**
         * 跑的距离
         */
        int runDistance;
        /**
         * 跑的时间
         */
        int runTime;

        // The same 2-byte buffer is reused for each field; this works because each read finishes
        // before the next copy overwrites it.
        System.arraycopy(source, 0, short_bytes, 0, 2);
        walkCount = MemoryUtil.readNumberWithBigEndian(short_bytes);
        System.arraycopy(source, 2, short_bytes, 0, 2);
        runCount = MemoryUtil.readNumberWithBigEndian(short_bytes);
        System.arraycopy(source, 4, short_bytes, 0, 2);
        walkDistance = MemoryUtil.readNumberWithBigEndian(short_bytes);
        System.arraycopy(source, 6, short_bytes, 0, 2);
        runDistance = MemoryUtil.readNumberWithBigEndian(short_bytes);
        System.arraycopy(source, 8, byte_bytes, 0, 1);
        walkTime = MemoryUtil.readNumberWithBigEndian(byte_bytes);
        System.arraycopy(source, 9, byte_bytes, 0, 1);
        runTime = MemoryUtil.readNumberWithBigEndian(byte_bytes);

        item.setRunCount(runCount);
        item.setRunDistance(runDistance);
        item.setRunTime(runTime);
        item.setWalkCount(walkCount);
        item.setWalkDistance(walkDistance);
        item.setWalkTime(walkTime);

        return item;
    }

    /**
     * Only 4 bytes are required, so a source carrying just the date still gives a record, with an
     * empty hour list.
     */
    public static SportsRecord toDayItem(byte[] source) {
        if (source == null || 4 > source.length)
            return null;
        int len = source.length;
        SportsRecord item = new SportsRecord();
        byte[] datas = new byte[len];
        System.arraycopy(source, 0, datas, 0, len);
        byte[] y = new byte[2];
        byte[] m = new byte[1];
        byte[] d = new byte[1];
        y[0] = datas[0];
        y[1] = datas[1];
        m[0] = datas[2];
        d[0] = datas[3];
        int year = Integer.parseInt(MemoryUtil.bcd2Str(y), 10);
        int month = Integer.parseInt(MemoryUtil.bcd2Str(m), 10);
        int day = Integer.parseInt(MemoryUtil.bcd2Str(d), 10);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, hence month - 1; the time of day is set to midnight.
        calendar.set(year, month - 1, day, 0, 0, 0);
        item.setDate(calendar.getTime());

        // One buffer serves all blocks; toHourItem reads it into ints at once, so overwriting it
        // on the next pass does not change earlier items.
        byte[] itemBytes = new byte[10];
        List<SportsRecordHourItem> items = new ArrayList<SportsRecord.SportsRecordHourItem>();
        for (int i = 0; i < 24; i++) {
            // Block i occupies bytes 10*i+4 up to 10*i+13 and is taken only if it fits whole. With
            // 34 bytes, blocks 0, 1 and 2 end at 14, 24 and 34 and are kept, while block 3 would
            // need 44, so 3 items result. A trailing partial block is dropped, and 244 bytes are
            // enough for all 24 hours.
            if (10 * (i + 1) + 4 > len) {
                continue;
            }
            System.arraycopy(datas, 10 * i + 4, itemBytes, 0, 10);
            // Never adds null here, since itemBytes is always 10 bytes long.
            items.add(toHourItem(itemBytes));
        }
        item.setRecord(items);
        return item;
    }

    public static class SportsRecordHourItem {
        /**
         * 步行步数
         */
        private int walkCount;
        /**
         * 步行距离
         */
        private int walkDistance;
        /**
         * 步行时间
         */
        private int walkTime;
        /**
         * 跑的步数
         */
        private int runCount;
        /**
         * 跑的距离
         */
        private int runDistance;
        /**
         * 跑的时间
         */
        private int runTime;

        public int getWalkCount() {
            return walkCount;
        }

        public void setWalkCount(int walkCount) {
            this.walkCount = walkCount;
        }

        public int getWalkDistance() {
            return walkDistance;
        }

        public void setWalkDistance(int walkDistance) {
            this.walkDistance = walkDistance;
        }

        public int getWalkTime() {
            return walkTime;
        }

        public void setWalkTime(int walkTime) {
            this.walkTime = walkTime;
        }

        public int getRunCount() {
            return runCount;
        }

        public void setRunCount(int runCount) {
            this.runCount = runCount;
        }

        public int getRunDistance() {
            return runDistance;
        }

        public void setRunDistance(int runDistance) {
            this.runDistance = runDistance;
        }

        public int getRunTime() {
            return runTime;
        }

        public void setRunTime(int runTime) {
            this.runTime = runTime;
        }

    }
}
