/*
 * Holds one restaurant reservation, filled in one step by its ten-argument constructor.
 */
package com.bm.entity;

import java.io.Serializable;

/*预定实体*/
public class DzputEntity implements Serializable {
	public String restaurantId;
	public String restaurantName;
	public String contactName;
	public String contactMobile;
	public String contactSex;
	public String dinersNum;
	public String reserveDate;
	public String reserveTime;
	public String orderFlg;
	public String orderNote;

	/**
	 * The only constructor, so no no-argument one exists; all ten arguments are Strings, so two
	 * passed in the wrong order, such as reserveDate and reserveTime, compile and silently swap.
	 */
	public DzputEntity(String restaurantId, String restaurantName,
			String contactName, String contactMobile, String contactSex,
			String dinersNum, String reserveDate, String reserveTime,
			String orderFlg, String orderNote) {
		super();
		this.restaurantId = restaurantId;
		this.restaurantName = restaurantName;
		this.contactName = contactName;
		this.contactMobile = contactMobile;
		this.contactSex = contactSex;
		this.dinersNum = dinersNum;
		this.reserveDate = reserveDate;
		this.reserveTime = reserveTime;
		this.orderFlg = orderFlg;
		this.orderNote = orderNote;
	}

}
