package com.bm.entity;

import java.io.Serializable;

/**
 * Health article or course entry. type and teachingType are separate codes, both held as text.
 * readingFlg is not among the documented keys above but is filled the same way, by exact key name.
 */
public class HealthConsulationEntity implements Serializable
{
    /*"backgroundPicture": "背景图片",
            "className": "分类名称",
            "content": "内容",
            "createDate": "创建时间",
            "graphicDescription": "图片说明",
            "healthImageList": "图片列表",
            "iconPicture": "图标图片",
            "id": "主键id",
            "isCollect": "是否收藏(1:是,2:否)",
            "sendTime": "发送时间",
            "teachingType": "1：名师授课 2：固定教学",
            "title": "标题",
            "type": "1：普通课 2：直播课",
            "underdraw": "底图",
            "videoFile": "视频文件"*/
    public String backgroundPicture;
    public String className;
    public String content;
    public String createDate;
    public String graphicDescription;
    public String healthImageList;
    public String iconPicture;
    public String isCollect;
    public String id;
    public String readingFlg;
    public String sendTime;
    public String teachingType;
    public String title;
    public String type;
    public String underdraw;
    public String videoFile;
}
