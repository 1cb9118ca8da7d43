package com.bm.entity;

import java.io.Serializable;

/**
 * In-app message. readingFlg and deleteFlag are text codes, so compare them with equals, since ==
 * on Strings checks identity, not content.
 */
public class MessageDetialEntity implements Serializable
{

    /*"content": "站内信内容",
            "createDate": "创建时间",
            "createUser": "创建用户",
            "deleteFlag": "删除标识（1：有效2：删除）",
            "id": "主键id",
            "lastUpdateDate": "最后更新时间",
            "lastUpdateUser": "最后更新用户",
            "readingFlg": "阅读标识（1：未阅读 2：以阅读）",
            "sendTime": "发送时间",
            "title": "站内信标题",
            "userId": "消息发给用户id"*/
    public String content;
    public  String createDate;
    public  String createUser;
    public  String deleteFlag;
    public  String id;
    public  String lastUpdateDate;
    public  String lastUpdateUser;
    public  String readingFlg;
    public  String sendTime;
    public String title;
    public String userId;
}
