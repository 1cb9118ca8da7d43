package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐餐厅
 */
public class FoodRecommendEntity implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String merchantId;
        private String restaurantName;
        private String restaurantAddress;
        private String restaurantImageList;
        /** 人均消费 */
        private String perConsume;

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public void setRestaurantName(String restaurantName) {
            this.restaurantName = restaurantName;
        }

        public String getRestaurantAddress() {
            return restaurantAddress;
        }

        public void setRestaurantAddress(String restaurantAddress) {
            this.restaurantAddress = restaurantAddress;
        }

        public String getRestaurantImageList() {
            return restaurantImageList;
        }

        public void setRestaurantImageList(String restaurantImageList) {
            this.restaurantImageList = restaurantImageList;
        }

        public String getPerConsume() {
            return perConsume;
        }

        public void setPerConsume(String perConsume) {
            this.perConsume = perConsume;
        }
    }
}
