package com.landicorp.android.landibandb3sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDSportRecord {
    private short year;
    private byte month;
    private byte dayOfMonth;
    private int distance;
    private int calorie;
    /** 每 5 分钟一项，一天 288 项 */
    private List<LDSportRecordItem> sportRecordItems = new ArrayList<>();

    public short getYear() { return year; }
    public void setYear(short year) { this.year = year; }
    public byte getMonth() { return month; }
    public void setMonth(byte month) { this.month = month; }
    public byte getDayOfMonth() { return dayOfMonth; }
    public void setDayOfMonth(byte dayOfMonth) { this.dayOfMonth = dayOfMonth; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getCalorie() { return calorie; }
    public void setCalorie(int calorie) { this.calorie = calorie; }
    public List<LDSportRecordItem> getSportRecordItems() { return sportRecordItems; }
    public void setSportRecordItems(List<LDSportRecordItem> sportRecordItems) { this.sportRecordItems = sportRecordItems; }

    public static class LDSportRecordItem {
        private final int walkStep;

        public LDSportRecordItem(int walkStep) {
            this.walkStep = walkStep;
        }

        public int getWalkStep() {
            return walkStep;
        }
    }
}
