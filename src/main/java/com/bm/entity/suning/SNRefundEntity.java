package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁申请售后的返回
 */
public class SNRefundEntity implements Serializable {

    private List<InfoListBean> infoList;

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    public static class InfoListBean implements Serializable {

        /** 1成功 */
        private String status;
        private String reason;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
