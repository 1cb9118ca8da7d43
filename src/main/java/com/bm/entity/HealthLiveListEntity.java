package com.bm.entity;

import java.io.Serializable;

/**
 * Live session record. Dates, times and flags are all strings. liveDate and startTime/endTime
 * arrive in separate fields and must be combined by the caller when a full moment in time is
 * needed.
 */
public class HealthLiveListEntity implements Serializable
{
   /*"createDate": "创建时间",
            "createUser": "创建用户",
            "deleteFlag": "删除标记（1：有效2：删除）",
            "endTime": "结束时间",
            "id": "主键",
            "introduction": "介绍",
            "isAppoint": "是否已经预约",
            "isStart": "是否已经开始",
            "lastUpdateDate": "最后更新时间",
            "lastUpdateUser": "最后更新用户",
            "liveAddress": "直播地址",
            "liveAmPmDiv": "直播时间(1：上午 2：下午)",
            "liveDate": "直播日期",
            "liveImage": "直播图",
            "liveType": "直播类型(1:节气直播 2:健身直播 3:训练馆预约单)",
            "publishTime": "上传时间",
            "speaker": "主讲",
            "startTime": "开始时间",
            "title": "标题"*/
    public String createDate;
    public String createUser;
    public String deleteFlag;
    public String endTime;
    public String id;
    public String introduction;
    public String isAppoint;
    public String isStart;
    public String lastUpdateDate;
    public String lastUpdateUser;
    public String liveAddress;
    public String liveAmPmDiv;
    public String liveDate;
    public String liveImage;
    public String liveType;
    public String publishTime;
    public String speaker;
    public String startTime;
    public String title;
}
