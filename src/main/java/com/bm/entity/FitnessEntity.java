package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class FitnessEntity implements Serializable {

    /**
     * userId : 用户ID
     * nickName : 昵称
     * headImage : 头像
     * rowNum : 排行
     * consumeCalories : 完成卡路里数
     * list : [{"userId":"用户ID","nickName":"昵称","headImage":"头像","rowNum":"排行","consumeCalories":"完成卡路里数","isAttent":"是否关注（0-否，1-是）","praiseNum":"点赞数","isClick":"是否点赞（0-否，1-是）","fitnessDate":"健身日期（YYYY-MM-DD）","todayCompletePer":"今日完成百分比"}]
     */

    public String userId;
    public String nickName;
    public String headImage;
    public String rowNum;
    public String consumeCalories;
    public String praiseNum;
    /**
     * No initializer, so this is null until assigned.
     */
    public List<ListBean> list;

    /**
     * Not Serializable, though FitnessEntity is. Serializing an outer instance works only while
     * list is null or empty.
     */
    public static class ListBean {
        /**
         * userId : 用户ID
         * nickName : 昵称
         * headImage : 头像
         * rowNum : 排行
         * consumeCalories : 完成卡路里数
         * isAttent : 是否关注（0-否，1-是）
         * praiseNum : 点赞数
         * isClick : 是否点赞（0-否，1-是）
         * fitnessDate : 健身日期（YYYY-MM-DD）
         * todayCompletePer : 今日完成百分比
         */

        public String userId;
        public String nickName;
        public String headImage;
        public String rowNum;
        public String consumeCalories;
        /**
         * isAttent and isClick are text "0" or "1", not booleans.
         */
        public String isAttent;
        public String praiseNum;
        public String isClick;
        public String fitnessDate;
        public String todayCompletePer;

    }
}
