package com.landicorp.android.landibandb3sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class DateUtils {

    /** 按 pattern 解析日期（pattern 为空时用 yyyy-MM-dd）；解析不了时 null */
    public static Date stringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyy-MM-dd" : pattern, Locale.CHINA)
                    .parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
