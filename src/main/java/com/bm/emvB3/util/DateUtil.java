package com.bm.emvB3.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手环睡眠记录的日期、时间格式
 */
public class DateUtil {

    /** 年月日，如 2017-03-05 */
    public static String formatDateYMD(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /** 时分，如 07:05 */
    public static String formatDateHM(int hour, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /** 毫秒时间按 pattern 格式化 */
    public static String parseString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
