/*
 * Nested weather reply data. WeatherEntity holds an error code, a status, a date and a list of
 * ResultsBean items. Each ResultsBean holds a city, a pm25 value and lists of WeatherDataBean
 * daily entries and IndexBean entries.
 */
package com.bm.entity;

import java.util.List;

public class WeatherEntity {

    /**
     * error is an int, so an unset value reads 0; status, date and results start null.
     */
    public int error;
    public String status;
    public String date;
    public List<ResultsBean> results;


    public static class ResultsBean {

        public String pm25;
        public String currentCity;
        public List<WeatherDataBean> weather_data;
        public List<IndexBean> index;

        public static class WeatherDataBean {

            public String date;
            public String dayPictureUrl;
            public String nightPictureUrl;
            public String weather;
            public String wind;
            public String temperature;

        }

        public static class IndexBean {

            public String title;
            public String zs;
            public String tipt;
            public String des;

        }
    }
}
