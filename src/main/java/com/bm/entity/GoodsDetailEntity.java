package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 商品详情
 */
public class GoodsDetailEntity implements Serializable {

    /**
     * salePrice : 销售价
     * marketPrice : 市场价格
     * ownDeliveryAddress : 配送服务点地址
     * expressDeliveryFee : 快速配送费用
     * startSendMoney : 商家起送金额
     * startSendFlg : 是否启动商家起送金额（0-未启动，1-已启动）
     * freeSendMoney : 商家免费配送金额
     * freeSendFlg : 是否启动免费配送（0-未启动，1-已启动）
     * merchantDeliveryFee : 商家配送费用
     * selfDeliveryFlg : 是否支持自提配送（0-否，1-是）
     * expressDeliveryFlg : 是否支持快速配送（0-否，1-是）
     * merchantDeliveryFlg : 商家是否支持配送（0-否，1-是）
     * errorType : 错误类型（0-正常，1-商家不在可配送时间，2-不在营业时间）
     * couponPrice : 优惠卷金额
     * evalScores : 评分
     * goodsImage1 : 商品图片1
     * goodsImage2 : 商品图片2
     * goodsImage3 : 商品图片3
     * goodsImage4 : 商品图片4
     * goodsImage5 : 商品图片5
     * imageArr : ["商品图片1","商品图片2","商品图片3","商品图片4","商品图片5"]
     * goodsImageList : 商品图片列表
     * isCollect : 是否收藏（0-未收藏，1-已收藏）
     * classOneId : 一级分类ID
     * classTwoId : 二级分类ID
     * classThridId : 三级分类ID
     * goodsName : 商品名
     * goodsDescribe : 商品描述
     * brandId : 商品品牌Id
     * merchantId : 商家ID
     * merchantName : 商家名称
     * merchantIntroduction : 商家简介
     * merchantLogo : 商家logo
     */

    public String salePrice;
    public String marketPrice;
    public String ownDeliveryAddress;
    public String expressDeliveryFee;
    /**
     * Per the field notes, startSendMoney and freeSendMoney only apply while startSendFlg and
     * freeSendFlg are "1".
     */
    public String startSendMoney;
    public String startSendFlg;
    public String freeSendMoney;
    public String freeSendFlg;
    public String merchantDeliveryFee;
    public String selfDeliveryFlg;
    public String expressDeliveryFlg;
    public String merchantDeliveryFlg;
    /**
     * Compare errorType as text. Any value but "0" is one of the two listed error cases.
     */
    public String errorType;
    public String couponPrice;
    public String evalScores;
    public String goodsImage1;
    public String goodsImage2;
    public String goodsImage3;
    public String goodsImage4;
    public String goodsImage5;
    /**
     * Starts as an empty ArrayList and is separate from goodsImage1 to 5. Setting those fields
     * does not fill it.
     */
    public ArrayList<String> imageArr = new ArrayList<>();
    public String goodsImageList;
    public String isCollect;
    public String classOneId;
    public String classTwoId;
    public String classThridId;
    /**
     * goodsId is not in the sample payload above, so it can stay null.
     */
    public String goodsId;
    public String goodsName;
    public String goodsDescribe;
    public String brandId;
    public String merchantId;
    public String merchantName;
    public String merchantIntroduction;
    public String merchantLogo;


}
