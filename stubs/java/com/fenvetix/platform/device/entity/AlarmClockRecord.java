package com.fenvetix.platform.device.entity;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class AlarmClockRecord {
    private int hour;
    private int minute;
    private boolean open;
    private String title;
    /** 一周七天是否重复，如 "1111100" */
    private String repeat;

    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRepeat() { return repeat; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
}
