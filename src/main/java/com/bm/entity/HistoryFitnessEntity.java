package com.bm.entity;

import java.io.Serializable;

/**
 * Summary of one training cycle. Counts, calories and percentages are strings, so parse them
 * before comparing, since "9" sorts after "10" as text.
 */
public class HistoryFitnessEntity implements Serializable
{
    /*"completeDayCount": "该周期完成天数",
            "completeDayPer": "该周期完成百分比",
            "consumeCalories": "该周期消耗卡路里",
            "cycleEndDate": "该周期结束时间",
            "cycleFlg": "周期标识(1:有效,2:无效)",
            "cyclePeriod": "周期",
            "cycleStartDate": "该周期开始时间",
            "id": "主键值",
            "otherDayCount": "其他天数",
            "targetCalorie": "该周期目标卡路里",
            "targetCaloriePer": "该周期完成卡路里百分比",
            "userId": "用户id"*/
    public String completeDayCount;
    public String completeDayPer;
    public String consumeCalories;
    public String cycleEndDate;
    public String cycleFlg;
    public String cyclePeriod;
    public String cycleStartDate;
    public String id;
    public String otherDayCount;
    public String targetCalorie;
    public String targetCaloriePer;
    public String userId;
}
