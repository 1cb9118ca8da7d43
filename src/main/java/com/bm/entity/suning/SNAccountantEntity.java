package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁结算：默认收货地址、结算商品和运费
 */
public class SNAccountantEntity implements Serializable {

    private String freightFare;
    private AddressMapBean addressMap;
    private JsonMapBean jsonMap;

    public String getFreightFare() {
        return freightFare;
    }

    public void setFreightFare(String freightFare) {
        this.freightFare = freightFare;
    }

    public AddressMapBean getAddressMap() {
        return addressMap;
    }

    public void setAddressMap(AddressMapBean addressMap) {
        this.addressMap = addressMap;
    }

    public JsonMapBean getJsonMap() {
        return jsonMap;
    }

    public void setJsonMap(JsonMapBean jsonMap) {
        this.jsonMap = jsonMap;
    }

    public static class AddressMapBean implements Serializable {

        private String name;
        private String mobile;
        private String province;
        private String province_name;
        private String city;
        private String city_name;
        private String county;
        private String county_name;
        private String town;
        private String town_name;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getTown_name() {
            return town_name;
        }

        public void setTown_name(String town_name) {
            this.town_name = town_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class JsonMapBean implements Serializable {

        private List<SkuBean> sku;

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }
    }
}
