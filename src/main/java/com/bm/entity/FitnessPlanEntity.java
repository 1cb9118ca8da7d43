package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/*实体*/
public class FitnessPlanEntity implements Serializable {

    /**
     * bodyId : 身体ID
     * cycleFlg : 周期标识（0-周，1-月）
     * targetCalorie : 目标卡路里
     * consumeCalories : 消耗卡路里
     * id :
     * sportsPlanList : [{"id":"ID","fitnessPlanId":"健身计划Id","sportsName":"运动项目名称","sportsTime":"运动时间","sportsCalorie":"运动项目每小时消耗的卡路里","targetCalorie":"目标卡路里"}]
     * customSportsPlanList : [{"id":"自定义运动ID","fitnessPlanId":"健身计划Id","sportsName":"运动项目名称","sportsTime":"运动时间","sportsCalorie":"运动项目每小时消耗的卡路里","targetCalorie":"目标卡路里"}]
     * HealthLiveList : [{"title":"标题","liveAddress":"直播地址","liveImage":"直播图片","id":"ID"}]
     */

    public String count;// 饮食消耗的卡路里数
    public String bodyId;
    public String cycleFlg;
    public String targetCalorie;
    public String consumeCalories;
    public String id;
    /**
     * The three lists have no initializer and are null until assigned.
     */
    public List<SportsPlanListBean> sportsPlanList;
    public List<CustomSportsPlanListBean> customSportsPlanList;
    /**
     * Named to match the HealthLiveList key in the sample payload, capital H included.
     */
    public List<HealthLiveListBean> HealthLiveList;

    public static class SportsPlanListBean implements Serializable {
        /**
         * id : ID
         * fitnessPlanId : 健身计划Id
         * sportsName : 运动项目名称
         * sportsTime : 运动时间
         * sportsCalorie : 运动项目每小时消耗的卡路里
         * targetCalorie : 目标卡路里
         */

        public String id;
        public String fitnessPlanId;
        public String sportsName;
        public String sportsTime;
        /**
         * Per-hour rate; the plan total is targetCalorie, and both are held as text.
         */
        public String sportsCalorie;
        public String targetCalorie;

    }

    /**
     * Same fields as SportsPlanListBean but a separate type, so the two lists cannot be mixed or
     * copied between without converting each item.
     */
    public static class CustomSportsPlanListBean implements Serializable {
        /**
         * id : 自定义运动ID
         * fitnessPlanId : 健身计划Id
         * sportsName : 运动项目名称
         * sportsTime : 运动时间
         * sportsCalorie : 运动项目每小时消耗的卡路里
         * targetCalorie : 目标卡路里
         */

        public String id;
        public String fitnessPlanId;
        public String sportsName;
        public String sportsTime;
        public String sportsCalorie;
        public String targetCalorie;

    }

    public static class HealthLiveListBean implements Serializable {
        /**
         * title : 标题
         * liveAddress : 直播地址
         * liveImage : 直播图片
         * id : ID
         */

        public String title;
        public String liveAddress;
        public String liveImage;
        public String id;

    }
}
