package com.bm.bjhangtian.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间格式化工具类, 转换日历对象成String
 */
public class TimeUtils {
    /**
     * 日历转字符串
     * @param cal 日历对象
     * @param format 输出时间格式化类型, 如"yyyy/MM/dd HH:mm"
     * @return 格式化后的时间字符串
     */
    public static String calendarToString(Calendar cal, String format) {
        // A null format falls back to "HH:mm".
        String dateFormat = "HH:mm";
        if (format != null) {
            dateFormat = format;
        }
        // Formats in the default time zone, not the calendar's own zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        return dateFormatter.format(cal.getTime());
    }

    /**
     * 获取两个Calendar的间隔天数
     * @param c1 调用者
     * @param c2 参与比较的Calendar对象
     * @return c1-c2的天数
     */
    public static int getDiffDays(Calendar c1, Calendar c2) {
        // Counts whole 24-hour spans, truncated toward zero: 36 hours apart gives 1.
        return (int) ((c1.getTimeInMillis() - c2.getTimeInMillis()) / (24 * 3600 * 1000));
    }
}
