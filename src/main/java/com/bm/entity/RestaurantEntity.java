package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestaurantEntity implements Serializable {

    public String id;//	餐厅id
    /**
     * Money fields are strings; parse them before comparing an order total with startSendMoney or
     * freeSendMoney.
     */
    public String startSendMoney;//	单笔起送金额
    public String takeOutFee;//	外卖费用
    public String takeOutFlg;//	是否支持外卖0-不支持 1-支持
    public String startSendFlg;//	是否支持起送0-不支持 1-支持
    public String takeOutInstruction;//	外卖须知
    public String restaurantImageList;//	餐厅环境（图集）
    public String restaurantName;//	餐厅名称
    public String openTime;//	开始营业时间
    public String endTime;//	结束营业时间
    public String contactPhone;//	联系电话
    public String noticeContent;//	信息公告
    public String freeSendMoney;//	免费起送多少金额
    public String freeSendFlg;//	是否有免费起送0-不支持 1-支持
    public String galleryNum;//	评价的人数
    public String restaurantImageDetail1;//	商品主图1
    public String restaurantImageDetail2;//	商品主图2
    public String restaurantImageDetail3;//	商品主图3
    public String perConsume;//	平均消费（人均）
    public String distance;//	 距离
    public String takeOutAddress;//	外卖地址
    /**
     * Starts empty, not null, so callers can iterate without a check.
     */
    public List<ListArea> listArea = new ArrayList<>();//	专区

    public String isCollect;
    public String restaurantAddress;	//	餐厅地址
    /**
     * One area entry; perNum is a string.
     */
    public static class ListArea {
        public String areaName;
        public String perNum;
        public String areaBoxId;
    }
}
