/*
 * Plain serializable holder of community activity data, all in public String fields, so it can be
 * put into an Intent or Bundle as a whole.
 */
package com.bm.entity;

import java.io.Serializable;

/**
 * 社区活动
 */

public class CommunityActiviyEntity implements Serializable {

    public String id;
    public String className;
    public String activityTitle;//活动标题
    public String activityBeginTime;//活动开始时间
    public String activityEndTime;//活动结束时间
    public String activityAddress;//活动地点
    public String activityContact;//联系人
    public String contactMobile;//联系电话
    public String activityImage;//封面图片
    public String activityIntroduce;//活动介绍
    public String activityPublishTime;//活动发布时间
    public String applyEndTime;//申请结束时间
    public String applyBeginTime;//申请开始时间
    public String applyNum;
    public String applyStatus;
    public String activityDescription;//申明

}
