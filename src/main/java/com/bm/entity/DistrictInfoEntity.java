package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 小区实体
 */
public class DistrictInfoEntity implements Serializable {

    /**
     * province : 370000             省ID
     * provinceName : 山东省      省名称
     * city : 370200                     市ID
     * cityName : 青岛市             市名称
     * county : 370282             县区ID
     * countyName : 即墨区      县区名称
     * payWay : 1
     * districtId : 1         小区ID
     * districtName : 小区名称
     * districtAddress : 小区详细地址
     * districtChargeName : 联系人名称
     * districtChargeMobile : 联系人电话
     * districtImage1 : /upload       图1
     * districtImage2 : /upload           图2
     * districtImage3 : /upload                     图3
     * buildingNum : 楼栋数
     * roomNum : 户数
     */

    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String county;
    public String countyName;
    public String payWay;
    public String districtId;
    public String districtName;
    public String districtAddress;
    public String districtChargeName;
    public String districtChargeMobile;
    public String districtImage1;
    public String districtImage2;
    public String districtImage3;
    public String buildingNum;// 楼栋数量
    public String roomNum;// 户数
    /**
     * Starts as an empty list, separate from districtImage1 to 3. Setting those fields does not
     * add to it.
     */
    public List<String> imageArr = new ArrayList<>();

}
