/*
 * Carries the details of one group-buy offer: counts, prices, delivery flags and dates as strings,
 * a nested product record (ZkGoodsBean) reached through getZkGoods and setZkGoods, and a list of
 * ListGoods lines that each carry their own quantity. JSON keys fill fields of the same name,
 * except in ZkGoodsBean, where the Gson SerializedName annotation maps four keys onto renamed
 * fields. The outer class and both nested classes implement Serializable, so the whole object
 * graph can go through Java serialization together. No method derives a value; each method only
 * reads or writes one field.
 */
package com.bm.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are public and are read or written directly. Nearly every number is a String, so any
 * sum or comparison needs parsing by the caller, and a blank or non-numeric value fails at that
 * point rather than when the object is filled.
 */
public class GroupGoodsDetailEntity implements Serializable
{

    /*	"alreadyBuyGoodsNum": "团购商品已经购买的数量",
                "goodsImageList": "商品图片",
                "goodsName": "商品名称",
                "groupNumber": "团购数量",
                "groupRule": "组团的规则",
                "isEndStatus": "是否已经结束,status(1:未结束,2:已结束)",
                "merchantId": "商品所在的商家id",
                "originalPrice": "原价",
                "groupGoodsNumber": "组团数量",
                "alreadyBuyNum": "已经组团的数量",
                "groupPrice": "团购的商品价格"*/
    public String alreadyBuyGoodsNum;
    public String goodsImageList;
    public String goodsName;
    /**
     * groupNumber, groupGoodsNumber and alreadyBuyNum are separate strings with no link kept
     * between them here. Progress toward a full group, for example 3 joined out of 5, has to be
     * worked out by parsing both strings.
     */
    public String groupNumber;
    public String groupRule;
    public String isEndStatus;
    public String merchantId;
    public String originalPrice;
    public String groupGoodsNumber;
    public String alreadyBuyNum;
    /**
     * groupPrice and originalPrice are independent strings. A saving such as 120 against 99 gives
     * 21 only after the caller parses both, and nothing here checks that groupPrice is the lower
     * one.
     */
    public String groupPrice;
    public String freeSendFlg;
    public String freeSendMoney;
    public String shippingFee;
    /**
     * Starts as an empty list rather than null, so iterating it needs no null check when the key
     * is absent, as long as the object is built through its constructor. An explicit null in the
     * data would still replace it.
     */
    public List<String> imageArr=new ArrayList<>();
    /*"expressDeliveryFlg": "是否快递配送(1:是,2:否)",
                    "selfDeliveryFlg": "是否忘了配送(1:是,2:否)",
                    "shippingFee": "运费"*/
    public String expressDeliveryFlg;
    public String selfDeliveryFlg;
    /*"goodsDescribe": "商品描述",
                    "goodsDetailDescribe": "商品详情描述"*/
    public String goodsDescribe;
    public String goodsDetailDescribe;
    /*	"goodsId": "商品id",
                    "alreadyBuyGoodsNum": "团购的商品已经购买的件数",
                    "quantity": "优惠价多少件内团购的商品免邮",
                    "isLimit": "是否限制每人只能团购的数量(1:是,2:否)",
                    "limitBuyNum": "每人团购的件数",
                    "ownDeliveryAddress": "配送地址",
                    "endDate": "活动结束时间"
                    "shippingName":"运费模版名称"*/
    public String shippingName;

    public String goodsId;
    public String quantity;
    public String isLimit;
    public String limitBuyNum;
    public String ownDeliveryAddress;
    public String endDate;
    /**
     * Defaults to "1", so a purchase quantity starts at one item when the data carries no
     * goodsNum.
     */
    public String goodsNum="1";
    public String leaveMessage;
    public  String merchantDeliveryFee;
    public  String merchantDeliveryFlg;
    public String merchantName;
    public String merchantLogo;
    public String merchantIntroduction;
    public String expressDeliveryFee;
    /**
     * Private, unlike the fields around it, so other code reaches it only through getZkGoods and
     * setZkGoods; a reflection-based parser can still fill it directly. It stays null until it is
     * set or filled.
     */
    private ZkGoodsBean zkGoods;
    public String  finalGroupStatus;
    public String  groupOrderAutoCancelTime;
    public ZkGoodsBean getZkGoods() {
        return zkGoods;
    }

    /**
     * Initialized to an empty ArrayList like imageArr, so an absent key yields an empty list
     * rather than null.
     */
    public ArrayList<ListGoods> listGoods=new ArrayList<ListGoods>();

    public void setZkGoods(ZkGoodsBean zkGoods) {
        this.zkGoods = zkGoods;
    }

    /**
     * Product record nested inside the offer, with private fields behind plain getters and setters
     * that neither validate nor convert. It must stay Serializable because the outer class holds
     * it in a field, and Java serialization throws NotSerializableException for any
     * non-serializable object it reaches.
     */
    public static class ZkGoodsBean  implements Serializable{
    /*"barCode": "二维码",
                "brandId": "品牌Id",
                "class1Id": "一级分类",
                "class2Id": "二级分类",
                "class3Id": "三级分类",
                "createDate": "创建时间",
                "createUser": "创建用户",
                "deleteFlag": "删除标志(1:有效,2:删除)",
                "goodsDescribe": "商品描述",
                "goodsImage1": "图片",
                "goodsImage2": "图片",
                "goodsImage3": "图片",
                "goodsImage4": "图片",
                "goodsImage5": "图片",
                "goodsImageList": "图片列表",
                "goodsName": "商品名",
                "goodsSales": "商品销量",
                "goodsSort": "商品排序",
                "id": "主键",
                "inventory": "库存",
                "isMainGoods": "是否主打（1：是 2：否）",
                "lastUpdateDate": "更新时间",
                "lastUpdateUser": "更新人",
                "marketPrice": "市场价",
                "merchantId": "商家id",
                "salePrice": "销售价",
                "specificateDescribe": "规格描述",
                "status": "是否已经提交（1：未提交 2：上架 3：以提交）",
                "toHomePage": "是否上首页"*/
        private int goodsSales;
        /**
         * Unlike the String fields of the outer class, sales, sort order and inventory are ints. A
         * missing key leaves 0, and a non-numeric value makes parsing fail instead of being stored
         * as text.
         */
        private int goodsSort;
        private String barCode;
        private String brandId;
        private String class1Id;
        private String class2Id;
        private String class3Id;
        /**
         * createDate and lastUpdateDate are longs here, while other entities keep such dates as
         * strings; a missing key leaves 0.
         */
        private long createDate;
        private String createUser;
        private String deleteFlag;
        /**
         * The JSON key goodsDescribe fills goodsDescribeX, and goodsImageList, goodsName and
         * merchantId follow the same pattern below. Renaming these Java fields keeps the mapping.
         * Removing an annotation would make the parser look for a key with the X suffix and leave
         * that field null.
         */
        @SerializedName("goodsDescribe")
        private String goodsDescribeX;
        private String goodsImage1;
        private String goodsImage2;
        private String goodsImage3;
        private String goodsImage4;
        private String goodsImage5;
        @SerializedName("goodsImageList")
        private String goodsImageListX;
        @SerializedName("goodsName")
        private String goodsNameX;
        private String id;
        private int inventory;
        private String isMainGoods;
        private long lastUpdateDate;
        private String lastUpdateUser;
        /**
         * Market and sale prices are doubles, so a value such as 19.9 is stored as the nearest
         * binary fraction; round or format it before display.
         */
        private double marketPrice;
        @SerializedName("merchantId")
        private String merchantIdX;
        private double salePrice;
        private String specificateDescribe;
        private String status;
        private String toHomePage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsNameX() {
            return goodsNameX;
        }

        public void setGoodsNameX(String goodsNameX) {
            this.goodsNameX = goodsNameX;
        }

        public String getMerchantIdX() {
            return merchantIdX;
        }

        public void setMerchantIdX(String merchantIdX) {
            this.merchantIdX = merchantIdX;
        }

        public String getGoodsImage1() {
            return goodsImage1;
        }

        public void setGoodsImage1(String goodsImage1) {
            this.goodsImage1 = goodsImage1;
        }

        public String getGoodsImage2() {
            return goodsImage2;
        }

        public void setGoodsImage2(String goodsImage2) {
            this.goodsImage2 = goodsImage2;
        }

        public String getGoodsImage3() {
            return goodsImage3;
        }

        public void setGoodsImage3(String goodsImage3) {
            this.goodsImage3 = goodsImage3;
        }

        public String getGoodsImage4() {
            return goodsImage4;
        }

        public void setGoodsImage4(String goodsImage4) {
            this.goodsImage4 = goodsImage4;
        }

        public String getGoodsImage5() {
            return goodsImage5;
        }

        public void setGoodsImage5(String goodsImage5) {
            this.goodsImage5 = goodsImage5;
        }

        public String getGoodsImageListX() {
            return goodsImageListX;
        }

        public void setGoodsImageListX(String goodsImageListX) {
            this.goodsImageListX = goodsImageListX;
        }

        public String getGoodsDescribeX() {
            return goodsDescribeX;
        }

        public void setGoodsDescribeX(String goodsDescribeX) {
            this.goodsDescribeX = goodsDescribeX;
        }

        public String getSpecificateDescribe() {
            return specificateDescribe;
        }

        public void setSpecificateDescribe(String specificateDescribe) {
            this.specificateDescribe = specificateDescribe;
        }

        public String getClass1Id() {
            return class1Id;
        }

        public void setClass1Id(String class1Id) {
            this.class1Id = class1Id;
        }

        public String getClass2Id() {
            return class2Id;
        }

        public void setClass2Id(String class2Id) {
            this.class2Id = class2Id;
        }

        public String getClass3Id() {
            return class3Id;
        }

        public void setClass3Id(String class3Id) {
            this.class3Id = class3Id;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getToHomePage() {
            return toHomePage;
        }

        public void setToHomePage(String toHomePage) {
            this.toHomePage = toHomePage;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getGoodsSales() {
            return goodsSales;
        }

        public void setGoodsSales(int goodsSales) {
            this.goodsSales = goodsSales;
        }

        public String getIsMainGoods() {
            return isMainGoods;
        }

        public void setIsMainGoods(String isMainGoods) {
            this.isMainGoods = isMainGoods;
        }

        public int getGoodsSort() {
            return goodsSort;
        }

        public void setGoodsSort(int goodsSort) {
            this.goodsSort = goodsSort;
        }

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public long getLastUpdateDate() {
            return lastUpdateDate;
        }

        public void setLastUpdateDate(long lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        public String getLastUpdateUser() {
            return lastUpdateUser;
        }

        public void setLastUpdateUser(String lastUpdateUser) {
            this.lastUpdateUser = lastUpdateUser;
        }

        public String getDeleteFlag() {
            return deleteFlag;
        }

        public void setDeleteFlag(String deleteFlag) {
            this.deleteFlag = deleteFlag;
        }
    }
    /**
     * One line in an offer that holds several goods, with its own id, name, group price and
     * quantity. It implements Serializable for the same reason as ZkGoodsBean, since listGoods
     * holds these objects.
     */
    public static class ListGoods implements Serializable
    {
        public String goodsId;
        public String goodsName;
        public String groupPrice;
        /**
         * Starts at "1", matching the outer goodsNum default, so a line with no quantity in the
         * data counts as one item.
         */
        public String goodsNum="1";

    }
}
