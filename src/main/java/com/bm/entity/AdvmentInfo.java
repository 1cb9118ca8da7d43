package com.bm.entity;

/**
 * Not Serializable, unlike most entities here. goldpay and clickNum are text and need parsing
 * before arithmetic.
 */
public class AdvmentInfo {

	public String advId;
	public String advTitle;
	public String advStartDate;
	public String advEndDate;
	public String advContent;
	public String adv_pic_url;
	public String adv_pic;
	public String isAllow;
	public String slideSort;
	public String buyStyle;// 0 失败，1 金券，2 购物 3 租赁 4 积分兑换5 免费领取 gold）
	public String apId;
	public String goldpay;// 需要的金额

	public String clickNum;// 点击率
	public String memberId;// 会员id
	public String memberName;// 会员名称

}
