/*
 * Describes one property address as code and name pairs (province and provinceName, city and
 * cityName, county and countyName), then district, building and room, the owner's contact fields
 * and an isDefault flag, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class MypropertyEntity implements Serializable
{
    /*   province：省  provinceName
        city：市   cityName
        county：区域    countyName
        districtAddress：小区地址
        districtId：小区
        districtName：小区名称
        buildingNum：楼号
        roomNum：房号*/
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String county;
    public String countyName;
    public String districtAddress;
    public String districtId;
    public String districtName;
    public String buildingNum;
    public String roomNum;
    public String userName;
    public String nickName;
    public String mobileNum;
    public String roomId;
    public String buildingId;
    public String isDefault;
}
