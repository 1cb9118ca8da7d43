package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Sessions for one liveDate, with the entries of that day in listHealth.
 */
public class HealthFitnessListEntity implements Serializable
{

    public String liveDate;
    /*{
                "endTime": "结束时间",
                "id": "日期序号id",
                "isAppoint": "是否可以预约(1:可以预约,2:不能预约)",
                "isStart": "是否开始(1:开始,2:未开始)",
                "liveAddress": "授课地址",
                "liveAmPmDiv": "上下午标志(1:上午，2:下午)",
                "startTime": "开始时间",
                "title": "标题"
        }*/
    public List<ListHealthBean> listHealth;

    /**
     * Element of listHealth, which has no initializer and is null when the key is absent.
     */
    public static class ListHealthBean
    {
        public  String endTime;
        public String id;
        public String isAppoint;
        public  String isStart;
        public  String liveAddress;
        public String liveAmPmDiv;
        public  String startTime;
        public String title;

    }
}
