package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsEntity implements Serializable
{


    /**
     * condition : F00
     * com : yuantong
     * nu : 1234567890123
     * state : 0
     * ischeck : 0
     *data : [{"time":"2017-01-04 13:37:34","ftime":"2017-01-04 13:37:34","context":"【湖南省】 简化轨迹：在揽件处签收"},{"time":"2017-01-04 11:58:52","ftime":"2017-01-04 11:58:52","context":"【湖南省】 公司已收件"}]
     */

    public String condition;
    public String com;
    public String nu;
    public String state;
    public String ischeck;
    /**
     * Gson fills this only from a key named exactly logisticsList.
     */
    public List<LogisticsListBean> logisticsList;

    public static class LogisticsListBean
    {
        /**
         * time : 2017-01-04 13:37:34
         * ftime : 2017-01-04 13:37:34
         * context : 【湖南省】 简化轨迹：在揽件处签收 人
         */

        public String time;
        public String ftime;
        /**
         * Filled only from a key named exactly content. time and ftime are separate text values.
         */
        public String content;
    }
}
