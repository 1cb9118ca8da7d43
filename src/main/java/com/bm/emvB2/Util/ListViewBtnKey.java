/*
 * Named int constants, one per action, covering names such as OTA mode, file selection, card power
 * and APDU exchange, device settings, sport and sleep records, reminders, EMV setup and test
 * commands. Every value from 0 through 0x5C is used exactly once, so 0x5D is the lowest value
 * still free. Being compile-time constants, the values are inlined into the code that uses them,
 * which has to be rebuilt if one changes.
 */
package com.bm.emvB2.Util;

public class ListViewBtnKey {
    /**
     * The first three are written in decimal; from 0x03 on, the values are written in hex and
     * continue the same sequence.
     */
    public static final int otamode = 0;
    public static final int selectfile = 1;
    public static final int updateinotamode = 2;
    public static final int POWER_ON = 0x03;
    public static final int POWER_OFF = 0x04;
    public static final int IC_COMMUNICATION = 0x05;
    public static final int IC_COMMUNICATION_AUTHORITY = 0x06;
    public static final int FETCHDEVICEINFO = 0x07;
    public static final int GETRANDOM = 0x08;
    public static final int SET_SYS_TIME = 0x09;
    public static final int GET_SYS_TIME = 0x0A;
    public static final int RESET = 0x0B;
    public static final int GETBATTERY = 0x0C;
    public static final int SET_SYS_DORMANCYTIME= 0x0D;
    public static final int RESTORE_FACTORY = 0x0E;
    public static final int DEVICE_BINDING = 0x0F;
    /**
     * The eight-digit hex form is the same int as the short form, 0x00000010 being 16.
     */
    public static final int GETTAGSDATA = 0x00000010;
    public static final int setPersonalParams = 0x00000011;
    public static final int getPersonalParams = 0x00000012;
    public static final int setStepLenght = 0x00000013;
    public static final int getStepLenght = 0x00000014;

    /**
     * Most setters and getters from here come in adjacent pairs, with the setter one below its
     * getter, e.g. setCurrentSportTarget 0x15 and getCurrentSportTarget 0x16.
     */
    public static final int setCurrentSportTarget = 0x00000015;
    public static final int getCurrentSportTarget = 0x00000016;
    public static final int setCurrentSleepTarget = 0x00000017;
    public static final int getCurrentSleepTarget = 0x00000018;
    public static final int setSittingRemind = 0x00000019;
    public static final int getSittingRemind = 0x0000001a;
    public static final int setCurrentSportRecord = 0x0000001b;
    public static final int getCurrentSportRecord = 0x0000001c;
    public static final int setHistorySportRecord = 0x0000001d;
    public static final int getHistorySportRecord = 0x0000001e;
    public static final int setCurrentSleepRecord = 0x0000001F;
    public static final int getCurrentSleepRecord = 0x00000020;
    public static final int setHistorySleepRecord = 0x00000021;
    public static final int getHistorySleepRecord = 0x00000022;
    public static final int setAlarmClock = 0x00000023;
    public static final int getAlarmClock = 0x00000024;
    public static final int findBracelet = 0x00000025;
    public static final int setCardPackageInfo = 0x00000026;
    public static final int getCardPackageInfo = 0x00000027;

    public static final int getLocalConsumeRecords = 0x00000028;
    public static final int setBalanceRemind = 0x0000002A;
    public static final int getBalanceRemind = 0x0000002B;
    public static final int effectiveSprotTaglist = 0x0000002C;
    public static final int effectiveSleepTaglist = 0x0000002D;
    public static final int  clearSportRecords = 0x0000002E;
    public static final int  clearSleepRecords = 0x0000002F;
    /**
     * 0x29 is declared out of order, after 0x2F, filling the gap between getLocalConsumeRecords
     * 0x28 and setBalanceRemind 0x2A.
     */
    public static final int  clearLocalConsumeRecords = 0x00000029;

    /**
     * Reminder keys take 0x30 to 0x35.
     */
    public static final int setcallremind = 0x00000030;
    public static final int setshortmsgremind = 0x00000031;
    public static final int setsocialremind = 0x00000032;
    public static final int setlostremind = 0x00000033;
    public static final int  setremind = 0x00000034;

    public static final int  getremind = 0x00000035;
    public static final int  setproductparams = 0x00000036;

    public static final int  setchangebuletoothname = 0x00000037;
    public static final int  setbluetoothparams = 0x00000038;

    public static final int  cycletest = 0x00000039;
    public static final int  testthreetimesAPDU = 0x0000003A;
    public static final int  fetchseid= 0x0000003B;
    public static final int  starttransfet = 0x0000003C;

    public static final int fetchpboclog = 0x0000003D;
    /**
     * 0x3F is declared before 0x3E, so declaration order does not follow value order.
     */
    public static final int lakalaconnecttest = 0x0000003F;
    public static final int  testbluetooth_connect = 0x0000003E;
    /**
     * From here the values mostly run downward: 0x5C to 0x52, then 0x4F to 0x51 upward, then 0x41,
     * then 0x4E down to 0x42, and 0x40 last.
     */
    public static final int  getCallNum = 0x0000005C;
    public static final int  powerCmdUkey = 0x0000005B;
    public static final int  powerOffUkey = 0x0000005A;
    public static final int  powerOnUkey = 0x00000059;
    public static final int readSEL78 = 0x00000058;
    public static final int  writeSEL78 = 0x00000057;
    public static final int call1935 = 0x00000056;
    public static final int powerOff1935 = 0x00000055;
    public static final int powerOn1935 = 0x00000054;
    public static final int  getbledeviceinfo = 0x00000053;
    public static final int  lvxinpoweroff = 0x00000052;

    public static final int  lvxinpoweron = 0x0000004F;
    public static final int  lvxinpoweroncmd = 0x00000050;
    public static final int  lvxinpoweroncmd2 = 0x00000051;
    public static final int  testfetchaidlist = 0x00000041;
    public static final int  getcrc = 0x0000004E;
    public static final int  writeprofilefile = 0x0000004D;

    public static final int  operatefile = 0x0000004C;
    public static final int  writefile = 0x0000004B;
    public static final int  fetchcapk = 0x0000004A;
    public static final int  initemv = 0x00000049;
    public static final int  addcapk = 0x00000048;
    public static final int  icTransfer = 0x00000047;
    public static final int  fetchaccinfo = 0x00000046;
    public static final int  setmerchantname = 0x00000045;
    public static final int  testsendandrecive = 0x00000044;
    public static final int  flushbalance = 0x00000043;
    public static final int  iscloseserialport = 0x00000042;
    public static final int  calcalorie = 0x00000040;



}
