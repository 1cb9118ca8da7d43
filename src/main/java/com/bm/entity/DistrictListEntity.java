package com.bm.entity;

import java.io.Serializable;

public class DistrictListEntity implements Serializable {

    /**
     * province : 650000             省ID
     * city : 653200               市ID
     * county : 650000            县区ID
     * districtId : 0             小区ID
     * imageArr : null       小区图片数组
     * districtName : 小区名称
     * districtAddress : 小区地址
     * districtChargeName : 联系人名称
     * districtChargeMobile : 联系人电话
     * districtImage1 : /upload/images/710ee017-b1f2-4208-a303-3d6205c28b66.jpg   小区图片主图
     * districtImage2 : null      小区图片不是主图
     * districtImage3 : null     小区图片不是主图
     */

    public String province;
    public String city;
    public String county;
    public String districtId;
    /**
     * A String here, not a list as in DistrictInfoEntity; the sample shows it as null.
     */
    public String imageArr;
    public String districtName;
    public String districtAddress;
    public String districtChargeName;
    public String districtChargeMobile;
    public String districtImage1;
    /**
     * Per the sample, only districtImage1 is the main picture; images 2 and 3 may be null.
     */
    public String districtImage2;
    public String districtImage3;

}
