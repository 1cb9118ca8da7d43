/*
 * Encodes alarm clock and sitting reminder objects into hex strings, and decodes hex strings back
 * into alarm clocks, sitting reminders, hourly sleep states and sport records. A set of weekdays
 * travels as a bit mask: the deal methods OR together each day's getPerDayBit, and chooseWitchDays
 * turns a mask back into a list. The decoders read fixed fields of two or four hex digits with
 * Integer.parseInt in base 16. When the length does not fit they log errorMsg and return null;
 * given null, they return an empty object. The sport decoder slices its input into 24-character
 * hours and passes each to the per-hour decoder.
 */
package com.newland.mtype.module.common.healthmanage;

import android.util.Log;

import com.newland.mtype.module.common.cardpackageinfo.LocalConsumeRecords;
import com.newland.mtype.util.ISOUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 数据管理对象工具类<br>
 */
public class ObjectManagerUtil {
    // 输入参数数据长度不正确
    private static final String errorMsg = "The length of the input parameters is incorrect";
    private static final String TAG = "ObjectManagerUtil";

    /**
     * These are the keys of the sleep map: byte i of the 24 decoded bytes is stored under
     * perHours[i], so hour0 is the first byte.
     */
    public final static String[] perHours = {"hour0",
            "hour1", "hour2", "hour3", "hour4", "hour5", "hour6", "hour7",
            "hour8", "hour9", "hour10", "hour11", "hour12", "hour13",
            "hour14", "hour15", "hour16", "hour17", "hour18", "hour19",
            "hour20", "hour21", "hour22", "hour23"
    };

    /**
     * These are the per-hour keys for the four two-bit slots of a sleep byte; quarter1 is the
     * lowest two bits.
     */
    public final static String[] perQuarters = {"quarter1",
            "quarter2", "quarter3", "quarter4"
    };

    /**
     * Each day's bit is tested in turn, so the list comes out in Monday-to-Sunday order whatever
     * the bit order. Bits outside the seven day bits are ignored, and a mask with none of them
     * yields an empty list.
     */
    public static List<DaysOfPerWeek> chooseWitchDays(int whichDaysBytes) {
        List<DaysOfPerWeek> whichDays = new ArrayList<DaysOfPerWeek>();
        if ((DaysOfPerWeek.MONDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.MONDAY);
        }
        if ((DaysOfPerWeek.TUESDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.TUESDAY);
        }
        if ((DaysOfPerWeek.WEDNESDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.WEDNESDAY);
        }
        if ((DaysOfPerWeek.TURSDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.TURSDAY);
        }
        if ((DaysOfPerWeek.FRIDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.FRIDAY);
        }
        if ((DaysOfPerWeek.SATURDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.SATURDAY);
        }
        if ((DaysOfPerWeek.SUNDAY.getPerDayBit() & whichDaysBytes) != 0) {
            whichDays.add(DaysOfPerWeek.SUNDAY);
        }
        return whichDays;
    }

    /**
     * 处理闹钟对象所需数据
     *
     * @param alarmClock 待处理闹钟对象
     * @return 闹钟数据
     */
    public static String dealAlarmClock(AlarmClockObject alarmClock) {
        if (null != alarmClock) {
            // The time is appended as given, followed by the day mask and tipsLength as two hex
            // digits each (5 becomes "05"), then the tip's GBK bytes as hex.
            // returnAlarmClockObject reads the time back as the first four characters, so the time
            // must be four characters long for the later fields to line up. The length written is
            // the stored tipsLength, not a count of the tip bytes.
            StringBuffer alarmClockStringBuffer = new StringBuffer();
            //设置闹钟时间
            alarmClockStringBuffer.append(alarmClock.getTime());
            int daysBytes = 0;
            // getRepeatDays is iterated directly, so it must not be null; a repeated day sets the
            // same bit and counts once.
            for (DaysOfPerWeek day : alarmClock.getRepeatDays()) {         //设置星期与闹钟数据对应
                daysBytes |= day.getPerDayBit();
            }
            //设置闹钟数据
            alarmClockStringBuffer.append(ISOUtils.padleft(Integer.toHexString(daysBytes), 2, '0'));
            //设置提示内容长度
            alarmClockStringBuffer.append(ISOUtils.padleft(Integer.toHexString(alarmClock.getTipsLength()), 2, '0'));
            //设置提示内容
            alarmClockStringBuffer.append(ISOUtils.hexString(alarmClock.getTip().getBytes(Charset.forName("GBK"))));

            return alarmClockStringBuffer.toString();
        }
        // A null alarm clock gives null, whereas dealSittingRemindObject returns an empty string
        // for null.
        return null;
    }

    /**
     * 处理久坐提醒对象所需数据
     *
     * @param sittingRemindObject 久坐提醒对象
     * @return 久坐提醒数据
     */
    public static String dealSittingRemindObject(SittingRemindObject sittingRemindObject) {

        StringBuffer stringBuffer = new StringBuffer();

        if (null != sittingRemindObject) {              //对象不为空
            // Each of the four fields is padded. returnSittingRemindObject expects exactly 8
            // characters, two hex digits per field.
            stringBuffer.append(ISOUtils.padleft(Integer.toHexString(sittingRemindObject.getStartTime()), 2, '0'));       //起始时间
            stringBuffer.append(ISOUtils.padleft(Integer.toHexString(sittingRemindObject.getEndTime()), 2, '0'));         //结束时间
            int daysBytes = 0;
            for (DaysOfPerWeek day : sittingRemindObject.getWhichDays()) {         //设置星期与久坐提醒数据对应
                daysBytes |= day.getPerDayBit();
            }
            stringBuffer.append(ISOUtils.padleft(Integer.toHexString(daysBytes), 2, '0'));                //哪天提醒对应数据
            // Example: start 8, end 22, mask 0x1F and interval 60 give "08161f3c".
            stringBuffer.append(ISOUtils.padleft(Integer.toHexString(sittingRemindObject.getIntervalTime()), 2, '0'));    //间隔时间
        }

        return stringBuffer.toString();
    }


    /**
     * 把数据恢复成闹钟对象
     *
     * @param alarmClockData 闹钟数据
     * @return 闹钟对象
     */
    public static AlarmClockObject returnAlarmClockObject(String alarmClockData) {
        AlarmClockObject alarmClock = new AlarmClockObject();
        if (null != alarmClockData) {               //不为空
            // This is only a lower bound: the first eight characters hold the time, the day mask
            // and the tip length, and anything beyond them is the tip.
            if (alarmClockData.length() < 8) {      //闹钟数据不正确
                Log.e(TAG, errorMsg);
                return null;
            }
            alarmClock.setTime(alarmClockData.substring(0, 4));       //设置时间
            alarmClock.setRepeatDays(chooseWitchDays(Integer.parseInt(alarmClockData.substring(4, 6), 16)));    //设置闹钟对应的天数
            alarmClock.setTipsLength(Integer.parseInt(alarmClockData.substring(6, 8), 16)); //设置提示语长度
            // The tip runs from character 8 to the end, and tipsLength is stored but not used to
            // bound it; with nothing after character 8, setTip is not called.
            if (alarmClockData.length() > 8) {          //设置了提示语
                try {
                    alarmClock.setTip(
                            new String(ISOUtils.hex2byte(alarmClockData.substring(8,
                                    alarmClockData.length())), "GBK"));  //设置闹钟提示语
                } catch (UnsupportedEncodingException e) {
                    // If GBK is unsupported, the stack trace is printed and the clock is returned
                    // without a tip.
                    e.printStackTrace();
                }
            }
        }
        return alarmClock;
    }

    /**
     * 把数据恢复成睡眠数据
     */
    public static Map<String, Map<String, SleepType>> returnHisSleepRecords(String hisSleepData) {
        Map<String, Map<String, SleepType>> hisSleepRecords =
                new HashMap<String, Map<String, SleepType>>();

        if (null != hisSleepData) {             //数据不为空
            //获取到的字符串长度为48，即24个字节，每个字节表示一小时的睡眠数据
            if (hisSleepData.length() != 48) {
                Log.e(TAG, errorMsg);           //数据有误
                return null;
            }

            byte[] hisSleepDataBytes = ISOUtils.hex2byte(hisSleepData);
            for (int i = 0; i < hisSleepDataBytes.length; i++) {
                byte itemByte = hisSleepDataBytes[i];
                Map<String, SleepType> itemSleepRecord =
                        new HashMap<String, SleepType>();
                for (int j = 0; j < 8; j += 2) {                    //一个字节，每两个bit表示一刻钟睡眠状态
                    // Shifting by j = 0, 2, 4 and 6 brings each two-bit slot down to the lowest
                    // bits, and j / 2 maps the slots to quarter1 through quarter4. The byte is
                    // sign-extended before the unsigned shift, but the cast back keeps the low
                    // bits that are tested.
                    byte quarterByte = (byte) (itemByte >>> j);

                    // The tests run in a fixed order and the first matching SleepType wins; a slot
                    // that matches none leaves that quarter out of the hour's map.
                    if ((SleepType.ACTIVITY.getBit() & quarterByte) != 0) {            //活动状态
                        itemSleepRecord.put(perQuarters[j / 2], SleepType.ACTIVITY);
                    } else if ((SleepType.CONSCIOUSNESS_SLEEP.getBit() & quarterByte) != 0) {    //清醒睡眠
                        itemSleepRecord.put(perQuarters[j / 2], SleepType.CONSCIOUSNESS_SLEEP);
                    } else if ((SleepType.SHALLOW_SLEEP.getBit() & quarterByte) != 0) {      //浅睡眠
                        itemSleepRecord.put(perQuarters[j / 2], SleepType.SHALLOW_SLEEP);
                    } else if ((SleepType.DEEP_SLEEP.getBit() & quarterByte) != 0) {     //深睡眠
                        itemSleepRecord.put(perQuarters[j / 2], SleepType.DEEP_SLEEP);
                    }

                }
                // Every hour gets a map, possibly empty, so valid input always yields 24 entries.
                hisSleepRecords.put(perHours[i], itemSleepRecord);       //每小时的睡眠数据
            }
        }

        return hisSleepRecords;
    }

    /**
     * 把数据恢复成本地消费记录
     *
     * @param localConsumeRecordsData 本地消费记录数据
     * @return 本地消费记录
     */
    public static LocalConsumeRecords returnLocalConsumeRecords(String localConsumeRecordsData) {
        LocalConsumeRecords localConsumeRecords = new LocalConsumeRecords();

        if (null != localConsumeRecordsData) {
            // Only the length is checked here; a null or 92-character input returns a new
            // LocalConsumeRecords on which unPack has not been called.
            if (localConsumeRecordsData.length() != 92) {
                Log.e(TAG, errorMsg);
                return null;
            }
        }
        return localConsumeRecords;
    }

    /**
     * 返回每小时的运动记录对象
     */
    public static PerHoursSportRecords returnPerHoursSportRecords(String perHoursSportRecords) {
        PerHoursSportRecords perHoursSportRecordsObject = new PerHoursSportRecords();
        if (null != perHoursSportRecords) {
            // Holds six fields of four hex digits each, read as unsigned 16-bit values; for
            // example, "0064" at the start gives a walk count of 100.
            if (perHoursSportRecords.length() != 24) {          //表示正好一小时的数据
                Log.e(TAG, errorMsg);
                return null;
            }
            perHoursSportRecordsObject.setWalkCount(Integer.parseInt(perHoursSportRecords.substring(0, 4), 16)); //步行步数
            perHoursSportRecordsObject.setRunCount(Integer.parseInt(perHoursSportRecords.substring(4, 8), 16)); //跑步步数
            perHoursSportRecordsObject.setWalkDistance(Integer.parseInt(perHoursSportRecords.substring(8, 12), 16)); //步行距离
            perHoursSportRecordsObject.setRunDistance(Integer.parseInt(perHoursSportRecords.substring(12, 16), 16)); //跑步距离
            perHoursSportRecordsObject.setWalkTime(Integer.parseInt(perHoursSportRecords.substring(16, 20), 16)); //步行时间
            perHoursSportRecordsObject.setRunTime(Integer.parseInt(perHoursSportRecords.substring(20, 24), 16)); //跑步时间
        }
        return perHoursSportRecordsObject;
    }

    /**
     * 把数据恢复成久坐提醒对象
     *
     * @param sittingRemind 久坐提醒数据
     * @return 久坐提醒对象
     */
    public static SittingRemindObject returnSittingRemindObject(String sittingRemind) {
        SittingRemindObject sittingRemindObject = new SittingRemindObject();
        if (null != sittingRemind) {
            // This is exactly what dealSittingRemindObject produces: start, end, day mask and
            // interval, two hex digits each.
            if (sittingRemind.length() != 8) { //数据不正确
                Log.e(TAG, errorMsg);
                return null;
            }
            sittingRemindObject.setStartTime(Integer.parseInt(sittingRemind.substring(0, 2), 16));          //起始时间
            sittingRemindObject.setEndTime(Integer.parseInt(sittingRemind.substring(2, 4), 16));            //结束时间
            sittingRemindObject.setWhichDays(chooseWitchDays(Integer.parseInt(sittingRemind.substring(4, 6), 16)));    //周几
            sittingRemindObject.setIntervalTime(Integer.parseInt(sittingRemind.substring(6, 8), 16));       //间隔时间
        }
        return sittingRemindObject;
    }

    /**
     * 把数据恢复成运动数据
     */
    public static HisSportRecordsObject returnSportRecordsObject(String sportRecords) {

        HisSportRecordsObject hisSportRecordsObject = new HisSportRecordsObject();
        if (null != sportRecords) {
            // The minimum of 40 characters is the 16-character date plus one 24-character hour.
            if (sportRecords.length() < 40) {
                Log.e(TAG, errorMsg);
                return null;
            }

            hisSportRecordsObject.setDate(sportRecords.substring(0, 16));    //日期

            List<PerHoursSportRecords> perHoursSportRecordses = new ArrayList<PerHoursSportRecords>();
            String sportRecordItem = sportRecords.substring(16, sportRecords.length());

            // The loop steps through the remainder in 24-character slices and drops a trailing
            // piece shorter than 24. For example, 70 characters leave 54 after the date, giving
            // two hours and six ignored characters. Each slice passed on is exactly 24 characters,
            // so returnPerHoursSportRecords does not return null here.
            for (int startIndex = 0, len = 24; startIndex + len <= sportRecordItem.length(); startIndex += len) {
                perHoursSportRecordses.add(
                        returnPerHoursSportRecords(sportRecordItem.substring(startIndex, startIndex + len)
                        ));                 //每小时的运动数据
            }
            hisSportRecordsObject.setPerHoursSportRecordsList(perHoursSportRecordses);
        }

        return hisSportRecordsObject;
    }

}
