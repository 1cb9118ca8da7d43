package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁购物车：有货 yh、库存不足 kcbz、无货 wh 三组
 */
public class SNGoodsListEntity implements Serializable {

    private String currentPage;
    private List<YhBean> yh;
    private List<YhBean> kcbz;
    private List<YhBean> wh;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<YhBean> getYh() {
        return yh;
    }

    public void setYh(List<YhBean> yh) {
        this.yh = yh;
    }

    public List<YhBean> getKcbz() {
        return kcbz;
    }

    public void setKcbz(List<YhBean> kcbz) {
        this.kcbz = kcbz;
    }

    public List<YhBean> getWh() {
        return wh;
    }

    public void setWh(List<YhBean> wh) {
        this.wh = wh;
    }

    /**
     * 购物车的一项
     */
    public static class YhBean implements Serializable {

        /** 购物车id */
        private String id;
        /** 购买数量 */
        private String stockNum;
        /** 可购数量 */
        private String remainNum;
        /** 是否选中（界面状态） */
        private boolean select;
        private DetailBean detail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStockNum() {
            return stockNum;
        }

        public void setStockNum(String stockNum) {
            this.stockNum = stockNum;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean implements Serializable {

            private String skuId;
            private String name;
            private String image;
            /** 1可购买 */
            private String state;
            private String category;
            private double price;
            private double sn_price;
            private double zk_price;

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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getSn_price() {
                return sn_price;
            }

            public void setSn_price(double sn_price) {
                this.sn_price = sn_price;
            }

            public double getZk_price() {
                return zk_price;
            }

            public void setZk_price(double zk_price) {
                this.zk_price = zk_price;
            }
        }
    }
}
