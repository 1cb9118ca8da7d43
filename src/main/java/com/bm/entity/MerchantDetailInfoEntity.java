package com.bm.entity;

import java.io.Serializable;

public class MerchantDetailInfoEntity implements Serializable
{
    /*"concernedNum": "关注数量",
            "isCollect": "0：被收藏 1：还未收藏",
            "merchantId": "主键Id",
            "merchantIntroduction": "商家简介",
            "merchantLatitude": "商家维度",
            "merchantLogo": "商家头像",
            "merchantLongitude": "商家经度",
            "merchantName": "商家名字",
            "merchantNote": "商家公告",
            "merchantPageImage": "商家效果图"*/
    public String concernedNum;
    /**
     * Per the key notes above, 0 means collected and 1 means not, unlike the 1/2 isCollect codes
     * in other entities.
     */
    public String isCollect;
    public String merchantId;
    public String merchantIntroduction;
    /**
     * Coordinates are held as text.
     */
    public String merchantLatitude;
    public String merchantLogo;
    public String merchantLongitude;
    public String merchantName;
    public String merchantNote;
    public String merchantPageImage;
}
