package com.bm.bjhangtian.mall.Tools;

import java.io.Serializable;

/**
 * 商城首页入口格子的一项：名称、本地图标（0 表示用网络图 imageUrl）、链接、商户 id
 */
public class HeaderViewBean implements Serializable {
    public String name;
    public int iconRes;
    public String url;
    public String merchantId;
    public String imageUrl;

    public HeaderViewBean(String name, int iconRes, String url, String merchantId, String imageUrl) {
        this.name = name;
        this.iconRes = iconRes;
        this.url = url;
        this.merchantId = merchantId;
        this.imageUrl = imageUrl;
    }
}
