package com.bm.entity;

import java.io.Serializable;

/*详情实体*/
public class FitnessDetailEntity implements Serializable {

    /**
     * cycleFlg : 周期标识（0-周，1-月）
     * id : ID
     * userId : 用户Id
     * completeDayCount : 完成天数
     * otherDayCount : 其它天数
     * completeDayPer : 完成比例
     * targetCaloriePer : 目标卡路里完成百分比
     * targetCalorie : 目标卡路里
     * consumeCalories : 消耗卡路里
     * cycleStartDate : 周期开始时间
     * cycleEndDate : 周期结束时间
     * cyclePeriod : 周期期数
     */

    public String cycleFlg;
    public String id;
    public String userId;
    public String completeDayCount;
    public String otherDayCount;
    /**
     * Percentages are text; parse them before comparing.
     */
    public String completeDayPer;
    public String targetCaloriePer;
    public String targetCalorie;
    public String consumeCalories;
    public String cycleStartDate;
    public String cycleEndDate;
    public String cyclePeriod;
    public String fitnessReport;

}
