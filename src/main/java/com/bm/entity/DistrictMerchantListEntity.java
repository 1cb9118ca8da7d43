package com.bm.entity;

import java.io.Serializable;

public class DistrictMerchantListEntity implements Serializable {

    /**
     * id : 10
     * merchantName : 天斯斯
     * imageArr : null
     * averagePrice : 686
     * merchantAddress : 天味客
     * merchantMobile : 8688
     * merchantDescription : 10
     * merchantSimpleInfo : 和fbg
     * merchantImageList : /upload/images/bbf85978-d0c0-417f-a46e-3d2d48ac157a.jpg
     * merchantImageDetail1 : /upload/images/bbf85978-d0c0-417f-a46e-3d2d48ac157a
     * merchantImageDetail2 : null
     * merchantImageDetail3 : null
     * merchantStartTime : 00:49
     * merchantEndTime : 00:50
     */

    public String id;
    public String merchantName;// 品牌名称
    /**
     * A String here, not a list as in the detail entity; the sample shows it as null.
     */
    public String imageArr;
    public String averagePrice;
    public String merchantAddress;
    public String merchantMobile;// 联系方式
    public String merchantDescription;// 商家描述
    public String merchantSimpleInfo;// 商家简短信息
    public String merchantImageList;// 品牌图片列表
    public String merchantImageDetail1;// 商家图片
    public String merchantImageDetail2;// 商家图片
    public String merchantImageDetail3;// 商家图片
    /**
     * Zero-padded text such as "00:49", so string order matches time order only while the padding
     * holds.
     */
    public String merchantStartTime;// 商家开始营业时间
    public String merchantEndTime;// 商家结束营业时间

}
