package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁订单物流
 */
public class SNLogistEntity implements Serializable {

    private String orderId;
    private List<PackageIdsBean> packageIds;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<PackageIdsBean> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<PackageIdsBean> packageIds) {
        this.packageIds = packageIds;
    }

    public static class PackageIdsBean implements Serializable {

        private List<OrderLogisticsBean> orderLogistics;

        public List<OrderLogisticsBean> getOrderLogistics() {
            return orderLogistics;
        }

        public void setOrderLogistics(List<OrderLogisticsBean> orderLogistics) {
            this.orderLogistics = orderLogistics;
        }

        public static class OrderLogisticsBean implements Serializable {

            private String operateState;
            private String operateTime;

            public String getOperateState() {
                return operateState;
            }

            public void setOperateState(String operateState) {
                this.operateState = operateState;
            }

            public String getOperateTime() {
                return operateTime;
            }

            public void setOperateTime(String operateTime) {
                this.operateTime = operateTime;
            }
        }
    }
}
