/*
 * Wraps an order-submission response: resultCode, resultMessage and success at the top level, and
 * in result the order totals plus one SkuBean per item. All amounts are strings. In the sample,
 * the two sku prices 1616 and 9000 add up to orderPrice 10616, with freight and tax both 0.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDShopREntity implements Serializable {

    /**
     * resultCode : 0
     * resultMessage : 成功
     * result : {"orderPrice":"10616","jdOrderId":"872737","orderTaxPrice":"0","freight":"0","sku":[{"skuId":"uxian@co201611714","num":"1","category":"0","oid":"870334","price":"1616","tax":"0.00","type":"0","taxPrice":"0","name":"融信通充值卡100元","nakedPrice":"1616"},{"skuId":"uxian@ij201611111","num":"1","category":"0","oid":"871670","price":"9000","tax":"0.00","type":"0","taxPrice":"0","name":"美国捷安特JEEP底盘车","nakedPrice":"9000"}],"orderNakedPrice":"10616"}
     * success : true
     */

    public String resultCode;
    public String resultMessage;
    public ResultBean result;
    /**
     * success is a boolean while resultCode is a string, so the sample's "0" and true must be
     * checked as two separate fields.
     */
    public boolean success;


    public static class ResultBean implements Serializable
    {
        /**
         * orderPrice : 10616
         * jdOrderId : 872737
         * orderTaxPrice : 0
         * freight : 0
         * sku : [{"skuId":"uxian@co201611714","num":"1","category":"0","oid":"870334","price":"1616","tax":"0.00","type":"0","taxPrice":"0","name":"融信通充值卡100元","nakedPrice":"1616"},{"skuId":"uxian@ij201611111","num":"1","category":"0","oid":"871670","price":"9000","tax":"0.00","type":"0","taxPrice":"0","name":"美国捷安特JEEP底盘车","nakedPrice":"9000"}]
         * orderNakedPrice : 10616
         */

        public String orderPrice;
        public String jdOrderId;
        public String orderTaxPrice;
        public String freight;
        /**
         * In the sample, orderNakedPrice equals orderPrice because orderTaxPrice is 0; nothing
         * here computes either value.
         */
        public String orderNakedPrice;
        public List<SkuBean> sku;

        public static class SkuBean implements Serializable
        {
            /**
             * skuId : uxian@co201611714
             * num : 1
             * category : 0
             * oid : 870334
             * price : 1616
             * tax : 0.00
             * type : 0
             * taxPrice : 0
             * name : 融信通充值卡100元
             * nakedPrice : 1616
             */

            public String skuId;
            public String num;
            public String category;
            public String oid;
            /**
             * price, nakedPrice and taxPrice are strings for each item line. In the sample, price
             * equals nakedPrice because tax is "0.00".
             */
            public String price;
            public String tax;
            public String type;
            public String taxPrice;
            public String name;
            public String nakedPrice;
        }
    }
}
