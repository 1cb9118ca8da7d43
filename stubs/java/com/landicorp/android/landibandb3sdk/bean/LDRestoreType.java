package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public enum LDRestoreType {
    SYSTEM_TIME, PERSONAL_INFO, SPORT_GOALS, STEP_LENGTH, SPORT_RECORD, SPORT_HISTORY, SLEEP_RECORD, SLEEP_HISTORY,
    HEART_RATE_RECORD, ALARM_CLOCK_1, ALARM_CLOCK_2, ALARM_CLOCK_3, SITTING_REMIND, CALL_REMIND, SMS_REMIND,
    BALANCE_REMIND, LOST_REMIND, HAND_UP_REMIND, BIND_INFO, BATCH_NUM, MERCHANT_NAME, BOOT_LOGO,
    CARDPACKAGE_LIST, CONSUMRECORDS_LIST;

    /** 恢复出厂时发给手环的标签 */
    public int getTag() {
        return ordinal() + 1;
    }
}
