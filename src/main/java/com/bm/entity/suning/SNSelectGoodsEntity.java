package com.bm.entity.suning;

import java.io.Serializable;

/**
 * 苏宁筛选的品牌
 */
public class SNSelectGoodsEntity implements Serializable {

    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
