/*
 * Holds one invoice record: codes, number, title, type, amounts, tax rate, time and file URL, all
 * public Strings.
 */
package com.bm.entity;

import java.io.Serializable;

/*发票实体*/
public class FPEntity implements Serializable {
	public String iflag;
	public String yn;
	// 发票id
	public String ivcCode;
	public String ivcContentName;
	public String ivcContentType;
	public String ivcNo;
	public String ivcTitle;
	public String ivcType;
	public String isn;
	/**
	 * Amounts are text, so parse them, for example with BigDecimal, before adding.
	 */
	public String totalPrice;
	public String totalTaxPrice;
	public String remark;
	public String blueIsn;
	public String businessId;
	public String invoiceTime;
	public String fileUrl;
	public String taxRate;

}
