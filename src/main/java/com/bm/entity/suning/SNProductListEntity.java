package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁商品列表
 */
public class SNProductListEntity implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private String skuId;
        private String name;
        private String image;
        private double zk_price;
        /** 34为无货 */
        private String stockState;
        private String currentPage;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getZk_price() {
            return zk_price;
        }

        public void setZk_price(double zk_price) {
            this.zk_price = zk_price;
        }

        public String getStockState() {
            return stockState;
        }

        public void setStockState(String stockState) {
            this.stockState = stockState;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }
    }
}
