package com.bm.entity;

import java.io.Serializable;

/**
 * Plain holder of Strings. Any field never assigned stays null, and there is no serialVersionUID.
 */
public class AdvertEntity implements Serializable {
    public String id;// 产品ID
    public String title;// 标题
    public String sku;// sku
    public String content;// 详细
    public String source;// 来源
    public String advertName;// 广告名称
    public String advertImage;// 广告图片地址
    public String advertContent;// 广告描述
    public String className;// 分类名称
    public String healthReport;// 首发报告
    public String noticeImage;// 通知图片路径
    public String externalUrl;// 外部链接地址
    public String goodsId;// 商品ID
    public String merchantId;
}
