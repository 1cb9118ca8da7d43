/*
 * Serializable splash advert holding a jump type and link, a merchant, the advert content, a
 * publish flag and date, and audit fields, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class SplashEntity implements Serializable {

    public String id;
    public String jumpType;
    public String url;//    链接
    public String merchantId;
    public String advertContent;
    public String isPublish;
    public String publishDate;
    public String createUser;//    创建人
    public String createDate;//    创建日期
    public String lastUpdateUser;//    更新人
    public String lastUpdateDate;
    public String deleteFlag;

}
