package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailEntity implements Serializable {

    public String id;
    public String isGroup;//	参与统计
    public String isTop;//	是否置顶（0:不置顶，1:置顶）
    public String publishTime;//	发布时间
    public String associationId;//	协会ID
    public String publishUserId;//	发布人ID
    public String nickName;//	发布人昵称
    public String headImage;//	头像
    public String topicFoundType;//	主题发现ID
    public String topicTitle;//	主题标题
    public String topicContent;//	主题内容
    public String commentCount;//	评论数量（前端带返回）
    public String isCollect;//	是否收藏（0:未收藏，1:已收藏）
    public String topicImage1;//	主题图片1
    public String topicImage2;//	主题图片2
    public String topicImage3;//	主题图片3
    public String topicImage4;//	主题图片4
    /**
     * Starts empty, not null. It is kept apart from topicImage1 to topicImage4, so filling one
     * never fills the other.
     */
    public List<String> imageArr = new ArrayList<>();
}
