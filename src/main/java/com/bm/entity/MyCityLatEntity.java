/*
 * Mirrors a geocoding response: a status, and a result holding a level, a lng and lat location,
 * and integer precise and confidence values, such as the sample's confidence of 53.
 */
package com.bm.entity;

import java.io.Serializable;

public class MyCityLatEntity implements Serializable {
    /**
     * status : 0
     * result : {"level":"城市","location":{"lng":116.4359081172782,"lat":39.907603827394676},"precise":0,"confidence":53}
     */

    public int status;
    public ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * level : 城市
         * location : {"lng":116.4359081172782,"lat":39.907603827394676}
         * precise : 0
         * confidence : 53
         */

        public String level;
        public LocationBean location;
        /**
         * precise and confidence are ints, so a missing key reads as 0, the same value the sample
         * shows for precise.
         */
        public int precise;
        public int confidence;

        public static class LocationBean implements Serializable {
            /**
             * lng : 116.4359081172782
             * lat : 39.907603827394676
             */

            public double lng;
            public double lat;
        }
    }
}
