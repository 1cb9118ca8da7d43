package com.bm.entity;

import java.io.Serializable;

/**
 * Holds the same address fields as AddressEntity, only with takeOutAddress and flag in the other
 * order. Keep both classes matching when the address payload changes.
 */
public class BrandNameEntity implements Serializable {

    /**
     * id : 185
     * userId : 190
     * email : null
     * province : 370000
     * provinceName : 山东省
     * city : 370200
     * cityName : 青岛市
     * county : 370403
     * countyName : 崂山区
     * town : 0
     * townName : 其它
     * detailedAddress : 7
     * isDefault : 0
     * areaInfo : 上海 上海市 长宁区江苏路街道 8
     * createDate : 1486961451000
     * lastUpdateDate : 1486961451000
     * deleteFlag : 0
     * takeOutFlg : 0
     * mealsTime : 8
     * takeOutFee : 3.000
     * takeOutAddress : 青岛市崂山区
     * flag : true
     */

    public String id;
    public String userId;
    public String name;
    public String mobile;
    public String email;
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String county;
    public String countyName;
    public String town;
    public String townName;
    public String address;
    public String addressLatitude;
    public String addressLongitude;
    public String detailedAddress;
    public String isDefault;
    public String areaInfo;
    public String createDate;   // 创建时间
    public String lastUpdateDate;
    public String deleteFlag;
    public String takeOutFlg;
    public String mealsTime;
    /**
     * takeOutFee is decimal text such as "3.000". Parse it as a decimal, since integer parsing
     * throws on it.
     */
    public String takeOutFee;
    public String takeOutAddress;
    public String flag;
    public String receiveName;
    public String receivePhone;

}
