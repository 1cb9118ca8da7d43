package com.bm.entity;

import java.io.Serializable;

/**
 * All fields are Strings, so codes, coordinates and timestamps must be parsed by the caller. There
 * is no serialVersionUID, so adding or removing a field changes the default serial form.
 */
public class AddressEntity implements Serializable {

    /**
     * id : 收货地址ID
     * userId : 97
     * province : 370000
     * provinceName : 山东省
     * city : 370200
     * cityName : 青岛市
     * county : 370203
     * countyName : 市北区
     * town : 8
     * townName : 8
     * addressLatitude : 101
     * addressLongitude : 101
     * isDefault : 1(“1”代表默认，“0”代表非默认)
     * areaInfo : 上海 上海市 青岛市 市北区 8
     * createDate : 1444098823000
     * lastUpdateDate : 1444098823000
     * deleteFlag : null
     * takeOutFlg : null
     * mealsTime : null
     * takeOutFee : null
     * flag : true/false(有默认收货地址是true，没有是false)
     * takeOutAddress : null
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
    public String createDate;
    public String lastUpdateDate;
    public String deleteFlag;
    public String takeOutFlg;
    public String mealsTime;
    public String takeOutFee;
    /**
     * flag is the text "true" or "false", not a boolean; compare it as a string or parse it.
     */
    public String flag;
    public String takeOutAddress;
    public String receiveName;
    public String receivePhone;
}
