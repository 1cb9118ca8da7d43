/*
 * Formats a Calendar as a slash-separated year/month/day string through
 * TimeUtils.calendarToString.
 */
package com.bm.bjhangtian.chat;

import java.util.Calendar;

public class DateFormatter implements ITimeFormatter {
    @Override
    public String getFormattedTimeText(Calendar time) {
        return TimeUtils.calendarToString(time, "yyyy/MM/dd");
    }
}
