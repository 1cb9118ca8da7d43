/*
 * Mirrors a reverse-geocoding response: status, then a result with coordinates, a formatted
 * address, address components and nearby points of interest. Names such as formatted_address and
 * street_number stay snake_case so they match the JSON keys by name.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class MyCityBean  implements Serializable{

    public int status;
    public ResultBean result;

    public static class ResultBean implements Serializable {

        public LocationBean location;
        public String formatted_address;
        public String business;
        public AddressComponentBean addressComponent;
        public String sematic_description;
        public int cityCode;
        /**
         * Declared with an unknown element type, so entries come back as whatever the parser
         * builds and must be checked before casting.
         */
        public List<?> poiRegions;
        public List<PoisBean> pois;

        public static class LocationBean implements Serializable {

            public double lng;
            public double lat;
        }

        public static class AddressComponentBean implements Serializable
        {

            public String country;
            public int country_code;
            public String province;
            public String city;
            public String district;
            public String adcode;
            public String street;
            public String street_number;
            public String direction;
            public String distance;
        }

        public static class PoisBean implements Serializable
        {

            public String addr;
            public String cp;
            public String direction;
            public String distance;
            public String name;
            public String poiType;
            public PointBean point;
            public String tag;
            public String tel;
            public String uid;
            public String zip;

            public static class PointBean implements Serializable {

                /**
                 * The point is given as x and y doubles, kept apart from the lng and lat pair in
                 * LocationBean; nothing here converts one to the other.
                 */
                public double x;
                public double y;
            }
        }
    }
}
