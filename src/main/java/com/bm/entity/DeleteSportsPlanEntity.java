package com.bm.entity;

import java.io.Serializable;

/*添加计划实体*/
public class DeleteSportsPlanEntity implements Serializable {

    /**
     * id : 自定义运动ID
     * userId : 操作人ID
     * fitnessPlanId : 健身计划Id
     * sportsName : 运动项目名称
     * sportsTime : 运动时间
     * sportsCalorie : 运动项目每小时消耗的卡路里
     * targetCalorie : 目标卡路里
     */

    public String id;
    public String userId;
    public String fitnessPlanId;
    public String sportsName;
    public String sportsTime;
    /**
     * sportsCalorie is an hourly rate while targetCalorie is a total; both are held as text.
     */
    public String sportsCalorie;
    public String targetCalorie;

}
