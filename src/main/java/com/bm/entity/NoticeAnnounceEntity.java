package com.bm.entity;

import java.io.Serializable;

/**
 * Notice record. introduction is filled like the documented keys, by exact name.
 */
public class NoticeAnnounceEntity implements Serializable
{
    /*"content": "公告内容",
            "id": "主键id",
            "isCollect": "是否被收藏(1:是,2:否)",
            "publishTime": "发布时间",
            "publishUserName": "发布人",
            "title": "公告标题"*/

    public String introduction;
    public String id;
    public String isCollect;
    public String publishTime;
    public String publishUserName;
    public String title;
    public String content;

}
