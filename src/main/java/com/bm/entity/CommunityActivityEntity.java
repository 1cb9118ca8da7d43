package com.bm.entity;

import java.io.Serializable;

public class CommunityActivityEntity implements Serializable {

    /**
     * id : 活动id
     * className : 类别名称
     * activityTitle : 类别名称
     * activityIntroduce : 活动简介
     * activityPublishTime : 活动发布时间
     * activityBeginTime : 活动开始时间
     * activityEndTime : 活动结束时间
     * activityAddress : 活动地点
     * activityContact : 联系人
     * contactMobile : 联系人电话
     * applyBeginTime : 活动报名起始时间
     * applyEndTime : 活动报名截止时间
     * applyNum : 活动报名人数
     * applyStatus : 报名状态（1、未报名 2、报名中 3、已报名 4、已截止）
     * activityDescription : 活动描述
     * activityImage : 活动主图（单张）
     */

    public String id;
    public String className;
    public String activityTitle;
    public String activityIntroduce;
    public String activityPublishTime;
    public String activityBeginTime;
    public String activityEndTime;
    public String activityAddress;
    public String activityContact;
    public String contactMobile;
    public String applyBeginTime;
    public String applyEndTime;
    /**
     * applyNum is a head count held as text; parse it before arithmetic or comparison.
     */
    public String applyNum;
    /**
     * Text codes "1" to "4". Compare them as strings; null matches none of them.
     */
    public String applyStatus;
    public String activityDescription;
    public String activityImage;

}
