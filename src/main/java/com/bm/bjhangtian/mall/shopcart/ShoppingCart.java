/*
 * Serializable cart record used at two levels: a merchant entry whose listGoods holds its goods,
 * and a single good with its quantity, price and state. Numbers are kept as strings and parsed by
 * the screen code, so goodsNum must hold an integer and couponPrice a float when totals are
 * computed.
 */
package com.bm.bjhangtian.mall.shopcart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCart implements Serializable {
	private static final long serialVersionUID = -2938892189862235820L;
	public boolean isSelected;
	public String surplusNumber = "100";
	/**
	 * Chooses the checked or unchecked image of the merchant row in the category adapters.
	 */
	public  boolean perIsSelectd = false;
	public float goodsAmount = 0;
	public float goodsAmountShop = 0;
	public float goodsAmountYf = 0;
	public String remark = "";
	public String merchantId;
	public String merchantName;
	public String goodsId;
	public String leaveMessage;
	public String sku;
	public String num;
	public String cartId;
	public String productType;
	public String goodsName;
	public String skuId;
	public String marketPrice;
	public String salePrice;
	public String classOneId;
	public String classTwoId;
	public String classThirdId;
	public String goodsImageList;
	public String category;
	public String shippingName;
	public String shippingFee = "0";
	public List<ShoppingCart> listGoods = new ArrayList<ShoppingCart>();
	public String zkPrice;
	/**
	 * Quantity as an integer string; the cart screen adds or removes one unit at a time and
	 * multiplies it by couponPrice.
	 */
	public String goodsNum="1";
	public String startSendMoney;
	public String freeSendMoney;
	public String expressDeliveryFee;
	public String merchantDeliveryFee;
	public String startSendFlg;
	public String freeSendFlg;
	public String expressDeliveryFlg;
	public String selfDeliveryFlg;
	public String merchantDeliveryFlg;
	public String ownDeliveryAddress;
	public String couponPrice;
	public String deleteGoods;
	/**
	 * Only goods with status "1" count toward totals, and select-all leaves goods with status "2"
	 * unchanged.
	 */
	public String status="1";
	public String fpName = "";

}
