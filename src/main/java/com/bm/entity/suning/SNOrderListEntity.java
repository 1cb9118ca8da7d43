package com.bm.entity.suning;

import com.bm.entity.CartEntity;
import com.bm.entity.ImageTag;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁订单列表（也用于售后列表）
 */
public class SNOrderListEntity implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * 一个订单
     */
    public static class ResultBean implements Serializable {

        private String sn_order_id;
        /** 01待付款 02待发货 03已发货 11完成 05拒收 06取消 */
        private String state;
        private long create_date;
        private String name;
        private String mobile;
        private String province_name;
        private String city_name;
        private String county_name;
        private String town_name;
        private String address;
        private String remark;
        private String payment_id;
        private String payment_name;
        private String serviceFee;
        private double zk_order_price;
        private double freight;
        private List<CartEntity> consumeCardList;
        private List<CartEntity> discountCardList;
        private List<OrderItemMapListBean> orderItemMapList;

        public String getSn_order_id() {
            return sn_order_id;
        }

        public void setSn_order_id(String sn_order_id) {
            this.sn_order_id = sn_order_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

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

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public double getZk_order_price() {
            return zk_order_price;
        }

        public void setZk_order_price(double zk_order_price) {
            this.zk_order_price = zk_order_price;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public List<CartEntity> getConsumeCardList() {
            return consumeCardList;
        }

        public void setConsumeCardList(List<CartEntity> consumeCardList) {
            this.consumeCardList = consumeCardList;
        }

        public List<CartEntity> getDiscountCardList() {
            return discountCardList;
        }

        public void setDiscountCardList(List<CartEntity> discountCardList) {
            this.discountCardList = discountCardList;
        }

        public List<OrderItemMapListBean> getOrderItemMapList() {
            return orderItemMapList;
        }

        public void setOrderItemMapList(List<OrderItemMapListBean> orderItemMapList) {
            this.orderItemMapList = orderItemMapList;
        }

        /**
         * 订单中的一件商品；content、score、imageTagList 由评价界面填写
         */
        public static class OrderItemMapListBean implements Serializable {

            private String sn_order_id;
            /** 订单行号 */
            private String odreritemid;
            private String sku;
            private String skuId;
            private String name;
            private String image;
            private int num;
            private double price;
            private double zk_price;
            private String state;
            private boolean hasEvaluate;
            private String content = "";
            private String score;
            private List<ImageTag> imageTagList;

            public String getSn_order_id() {
                return sn_order_id;
            }

            public void setSn_order_id(String sn_order_id) {
                this.sn_order_id = sn_order_id;
            }

            public String getOdreritemid() {
                return odreritemid;
            }

            public void setOdreritemid(String odreritemid) {
                this.odreritemid = odreritemid;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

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

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getZk_price() {
                return zk_price;
            }

            public void setZk_price(double zk_price) {
                this.zk_price = zk_price;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public boolean isHasEvaluate() {
                return hasEvaluate;
            }

            public void setHasEvaluate(boolean hasEvaluate) {
                this.hasEvaluate = hasEvaluate;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public List<ImageTag> getImageTagList() {
                return imageTagList;
            }

            public void setImageTagList(List<ImageTag> imageTagList) {
                this.imageTagList = imageTagList;
            }
        }
    }
}
