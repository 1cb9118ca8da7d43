/*
 * Serializable holder for a product listing and for single product data. It holds paging values, a
 * result list of JDResult items, image records as ImageListJD entries, and product fields. Each
 * JDResult may carry a nested ZkJdProductDetail. All values are public fields with no logic, and
 * prices, counts and page numbers stay strings.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListEntity implements Serializable {
    //	京东加商品
    public String saleUnit;                        //    单位
    public String tabdetail;                        //    跳转参数
    public String stockState;                        //    库存状态
    public String eleGift;
    public String state;                        //    0-无货 1-有货
    public String wareQd;                        //    渠道
    public String upc;
    public String weight;
    public String start;
    public String count;
    /**
     * result and imageList start null while picList starts as an empty list, so picList is the
     * only list that can be iterated without a null check.
     */
    public ArrayList<JDResult> result;  //  数据列表
    public String currentPage;                        //    当前页面
    public String totalPage;                        //    总页数
    public ArrayList<ImageListJD> imageList;                        //    图片路径
    public String countData;                        //    结果总数


    public String thwa;
    public String isStock;
    public String name;
    public String defaultImage;

    public String salesVolume;
    public String imagePath;                        //    图片路径
    public String deleteFlag;                        //    删除标记
    public String page;                        //    页号
    public String category;
    public String brandName;
    public String isCollect;
    public ArrayList<String> picList = new ArrayList<>();
    public String code;
    public String evalScores;
    public String lastUpdateDate;
    public String jdPrice;                        //    京东价格
    public String price;
    public String zkPrice;
    public String createDate;                        //    创建日期
    public String sku;
    public String frontPrice;                        //    前台销售价
    public String evaluateScore;
    /**
     * pageIndex starts at "1", so a fresh instance already names the first page; page, start,
     * count, begin, end, pageStart and pageEnd all start null.
     */
    public String pageIndex = "1";              //    第一页
    public String productCode;
    public String productArea;
    public String param;
    public String introduction;                        //    商品描述

    public String productCname;
    public String productId;
    public String productType;                        //    商品类型
    public String stockDesc;
    public String pageEnd;
    public String pageStart;
    public String begin;
    public String end;


    /**
     * One entry of result, repeating many of the outer product fields for a single item; its
     * isCollect, stockState and price fields are separate from the outer ones.
     */
    public static class JDResult implements Serializable {
        public String saleUnit;                        //    单位
        public String isCollect;                        //    是否收藏
        public String stockState;                        //    库存状态
        public String name;
        public String eleGift;
        public String wareQd;                        //    渠道
        public String weight;
        public String price;
        public String jdPrice;                        //   京东价格
        public String stockDesc;

        public String upc;
        /**
         * zkJdProductDetail is null until filled; it holds its own name, price, image and score
         * fields, kept apart from this item's.
         */
        public ZkJdProductDetail zkJdProductDetail;
        public String state;
        public String productArea;
        public String param;
        public String deleteFlag;                        //    删除标记
        public String category;
        public String sku;
        public String imagePath;                        //    图片路径

        public String introduction;
        public String currentPage;
        public String brandName;                        //    品牌名称
        public String createDate;                        //    创建时间
        public String lastUpdateDate;
        /**
         * zkPrice starts as "0" here, while the field of the same name in ZkJdProductDetail and in
         * the outer entity starts null.
         */
        public String zkPrice = "0";

    }

    public static class ZkJdProductDetail implements Serializable {
        public String eleGift;
        public String sku;
        public String evaluateScore;
        public String category;
        public String zkPrice;
        public String deleteFlag;
        public String createDate;                        //创建时间
        public String introduction;                        //简介
        public String name;
        public String imagePath;
    }


    //图片参数
    public static class ImageListJD implements Serializable {
        /**
         * One image record; isPrimary and orderSort are strings, so picking the main image or the
         * display order is left to the code that reads them.
         */
        public String sku;
        public String isPrimary;
        public String path;
        public String lastUpdateDate;
        public String orderSort;
        public String createDate;
        public String deleteFlag;
        public String id;
    }
}
