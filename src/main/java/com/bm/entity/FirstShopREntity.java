/*
 * Holds an order code, order amount and post fee as Strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class FirstShopREntity implements Serializable {

	/*下单返回实体*/
	public String yhdOrderCode;
	public String orderAmount;
	public String postFee;

}
