package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁结算（运费、默认地址）请求体：以 Gson 转成 json 参数提交给 accountant。
 */
public class SNAccountantPostEntity implements Serializable {

    private String userId;
    private String city;
    private List<SkuBean> sku;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }
}
