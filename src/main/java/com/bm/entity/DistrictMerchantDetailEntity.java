/*
 * Holds one district merchant's details as public Strings, plus imageArr, a list of image paths.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 小区商家详情实体
 */
public class DistrictMerchantDetailEntity implements Serializable {

    /**
     * id : 1
     * merchantName : 香辣鸡
     * averagePrice : 25
     * merchantDescription : 好吃的香辣鸡~
     * merchantSimpleInfo : 好吃的香辣鸡~
     * merchantImageList : /upload/image/compress/06bd862a-40ce-4ab2-a19f-144aa4031980.png
     * merchantImageDetail1 : /upload/image/06bd862a-40ce-4ab2-a19f-144aa4031980.png
     * merchantImageDetail2 : /upload/image/06bd862a-40ce-4ab2-a19f-144aa4031980.png
     * merchantImageDetail3 : /upload/image/06bd862a-40ce-4ab2-a19f-144aa4031980.png
     * merchantStartTime : 00 : 00
     * merchantEndTime : 00 : 00
     */

    public String id;
    public String merchantName;
    public String averagePrice;
    public String merchantAddress;
    public String merchantMobile;
    public String merchantDescription;
    public String merchantSimpleInfo;
    /**
     * In the sample this path sits under a compress folder while the detail paths do not, so it
     * differs from them even for the same picture.
     */
    public String merchantImageList;
    public String merchantImageDetail1;
    public String merchantImageDetail2;
    public String merchantImageDetail3;
    public String merchantStartTime;
    public String merchantEndTime;// 商家结束营业时间
    /**
     * Starts empty rather than null, so it can be iterated without a check; nothing here keeps it
     * in step with the three detail fields.
     */
    public List<String> imageArr = new ArrayList<>();

}
