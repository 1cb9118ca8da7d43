/*
 * Holds an order's shipping record as public fields: order code, express number, supplier and a
 * list of tracking steps, each with a remark, time and detail text.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class YhdLogisticsInfoEntity implements Serializable {

    public String yhdOrderCode;
    public String expressNumber;
    public String distributionSupplier;
    public List<LogisticsDetailListBean> logisticsDetailList;

    public static class LogisticsDetailListBean {

        public String operateRemark;
        public String operateTime;
        public String operateDetail;
    }
}
