/*
 * Holds one cart line for a goods item: cart id, name, sku id, stock count, a price and an image,
 * all as strings with plain accessors.
 */
package com.bm.entity.suning;

import java.io.Serializable;

public class SkuBean implements Serializable {

    private String cartId;
    private String name;
    private String skuId;
    /**
     * stockNum and zk_price are text, so they must be parsed before any comparison or arithmetic.
     */
    private String stockNum;
    private String zk_price;
    private String image;

    /**
     * Leaves every field null; fill them through the setters.
     */
    public SkuBean() {
    }

    /**
     * Assigns the six arguments in this order with no checks, so null values are stored as given.
     */
    public SkuBean(String cartId, String name, String skuId, String stockNum, String zk_price, String image) {
        this.cartId = cartId;
        this.name = name;
        this.skuId = skuId;
        this.stockNum = stockNum;
        this.zk_price = zk_price;
        this.image = image;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getZk_price() {
        return zk_price;
    }

    public void setZk_price(String zk_price) {
        this.zk_price = zk_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
