package com.fenvetix.platform.device.entity;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class SportsRecord {

    private Date date;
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

    /** 一小时的运动：步行、跑步的步数、距离（米）、时间（分钟），当天的总距离和卡路里 */
    public static class SportsRecordHourItem {
        private int walkCount;
        private int walkDistance;
        private int walkTime;
        private int runCount;
        private int runDistance;
        private int runTime;
        private int distance;
        private int calorie;

        public int getWalkCount() { return walkCount; }
        public void setWalkCount(int walkCount) { this.walkCount = walkCount; }
        public int getWalkDistance() { return walkDistance; }
        public void setWalkDistance(int walkDistance) { this.walkDistance = walkDistance; }
        public int getWalkTime() { return walkTime; }
        public void setWalkTime(int walkTime) { this.walkTime = walkTime; }
        public int getRunCount() { return runCount; }
        public void setRunCount(int runCount) { this.runCount = runCount; }
        public int getRunDistance() { return runDistance; }
        public void setRunDistance(int runDistance) { this.runDistance = runDistance; }
        public int getRunTime() { return runTime; }
        public void setRunTime(int runTime) { this.runTime = runTime; }
        public int getDistance() { return distance; }
        public void setDistance(int distance) { this.distance = distance; }
        public int getCalorie() { return calorie; }
        public void setCalorie(int calorie) { this.calorie = calorie; }
    }
}
