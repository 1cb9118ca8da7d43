package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁售后记录
 */
public class SNRefundListEntity implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String odreritemid;
        private String name;
        private String image;
        /** 07售后中 08已完成 09已取消 */
        private String state;

        public String getOdreritemid() {
            return odreritemid;
        }

        public void setOdreritemid(String odreritemid) {
            this.odreritemid = odreritemid;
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
    }
}
