/*
 * Serializable property complaint holding the district and stage, the complainant, the type and
 * content, three image fields, a reply text and audit fields.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicComplainListEntity implements Serializable {

    public String id;//	物业投诉ID
    public String districtId;//	所属小区
    public String stage;//	期
    public String complainUserId;//	物业投诉操作人
    public String complainName;//	物业投诉人
    public String complainMobile;//	物业投诉人手机
    public String complainType;//	物业投诉类型（字典）
    public String complainContent;//	物业投诉内容
    public String complainImage1;//	投诉图片1
    public String complainImage2;//	投诉图片2
    public String complainImage3;//	投诉图片3
    public String replyContent;//	回复内容
    public String complainTime;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFlag;
    /**
     * imageArr starts empty, and nothing here copies complainImage1 to complainImage3 into it, so
     * any list built from them has to be added by the code filling this entity.
     */
    public List<String> imageArr = new ArrayList<>();
}
