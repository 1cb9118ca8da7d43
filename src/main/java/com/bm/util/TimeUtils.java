package com.bm.util;

/**
 * 时间显示
 */
public class TimeUtils {

    /**
     * 剩余毫秒转成秒数文字，如 5300 得 "5s"
     */
    public static String getMs(long millis) {
        return millis / 1000 + "s";
    }
}
