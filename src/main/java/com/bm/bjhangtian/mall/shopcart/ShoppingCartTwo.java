/*
 * Serializable holder of a merchant's id, name, price and quantity strings, nesting entries of the
 * same type in listGoods.
 */
package com.bm.bjhangtian.mall.shopcart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartTwo implements Serializable {
	public String merchantId;
	public String merchantName;
	public String salePrice;
	public String marketPrice;
	public String goodsNum;
	public List<ShoppingCartTwo> listGoods = new ArrayList<ShoppingCartTwo>();

}
