package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 品牌的实体
 */
public class BrandListEntity implements Serializable {

    /**
     * id : 1
     * brandName : 三星
     * isUser : 0
     * brandSort : 1
     * brandImage : /upload/s
     * deleteFlag : null
     * createUser : null
     * createDate : null
     * lastUpdateUser : null
     * lastUpdateDate : null
     */

    public String id;
    public String brandName;
    public String isUser;
    /**
     * brandSort is text like "1". Parse it before sorting, since string order puts "10" before
     * "9".
     */
    public String brandSort;
    public String brandImage;
    public String deleteFlag;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
}
