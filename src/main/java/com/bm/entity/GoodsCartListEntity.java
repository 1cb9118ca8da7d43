package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCartListEntity implements Serializable {

    /**
     * merchantId : 商家ID
     * merchantName : 商家名称
     * expressDeliveryFlg : 是否支持快速配送（0-否，1-是）
     * expressDeliveryFee : 快速配送费用
     * merchantDeliveryFlg : 商家是否支持配送（0-否，1-是）
     * merchantDeliveryFee : 商家配送费用
     * ownDeliveryAddress : 配送服务点地址
     * selfDeliveryFlg : 是否支持自提配送（0-否，1-是）
     * listGoods : [{"cartId":"购物车ID","goodsId":"商品ID","goodsName":"商品名称","marketPrice":"本店售价","goodsImageList":"图片列表","goodsNum":"商品数量","dishesImageList":"菜品图片列表"}]
     */

    public String merchantId;
    public String merchantName;
    /**
     * Delivery flags are text "0" or "1", each placed next to its fee field.
     */
    public String expressDeliveryFlg;
    public String expressDeliveryFee;
    public String merchantDeliveryFlg;
    public String merchantDeliveryFee;
    public String ownDeliveryAddress;
    public String selfDeliveryFlg;
    public List<ListGoodsBean> listGoods;

    /**
     * Not Serializable, though the outer class is. Java serialization works only while listGoods
     * is null or empty.
     */
    public static class ListGoodsBean {
        /**
         * cartId : 购物车ID
         * goodsId : 商品ID
         * goodsName : 商品名称
         * marketPrice : 本店售价
         * goodsImageList : 图片列表
         * goodsNum : 商品数量
         * dishesImageList : 菜品图片列表
         */

        public String cartId;
        public String goodsId;
        public String goodsName;
        public String marketPrice;
        public String goodsImageList;
        /**
         * goodsNum is a count held as text; parse it before summing.
         */
        public String goodsNum;
        public String dishesImageList;

    }
}
