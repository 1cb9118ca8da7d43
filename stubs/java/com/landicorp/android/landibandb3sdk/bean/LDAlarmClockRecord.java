package com.landicorp.android.landibandb3sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDAlarmClockRecord {

    public enum AlarmClockRepeat {
        ALARM_NO_REPEAT, ALARM_REPEAT
    }

    private int hour;
    private int minute;
    private boolean open;
    private String title;
    /** 周一到周日，每天一项 */
    private final List<AlarmClockRepeat> alarmClockRepeats = new ArrayList<>();

    public LDAlarmClockRecord() {
        for (int i = 0; i < 7; i++) {
            alarmClockRepeats.add(AlarmClockRepeat.ALARM_NO_REPEAT);
        }
    }

    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public List<AlarmClockRepeat> getAlarmClockRepeats() {
        return alarmClockRepeats;
    }
}
