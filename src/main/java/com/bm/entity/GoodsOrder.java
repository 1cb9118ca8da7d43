/*
 * Holds either a shopping order or one of its items in one type: order fields such as codes,
 * amounts, contact and state sit beside item fields such as goods name, count and price. Child
 * items go in listGoods or orderItemList, both typed GoodsOrder, so one class covers both levels.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 购物订单对象 */
public class GoodsOrder implements Serializable {

	/**
	 * Fixed, so adding or removing fields keeps earlier serialized instances readable; changing
	 * this value makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 2338764759714470125L;


	/*优惠卷*/
	public List<CartEntity> discountCardList;
	/*消费卷*/
	public List<CartEntity> consumeCardList;

	/** 商品id */
	public String goodsId;
	/** 收货地址批次号 */
	public String deliverySn;
	/** 订单号 */
	public String orderCode;
	/** 价格 */
	public String amount;
	/** 价格 */
	public String shippingFee;
	/** 服务费 */
	public String serviceFee;
	/** 订单总金额 */
	public String orderAmount;
	/*实付金额*/
	public String payGoodsPrice;

	/** 订单类型 */
	public String orderType;
	/** 物流公司名称 */
	public String deliveryCompanyName;


	public String applyState;

	/**
	 * Created empty with each instance, so it can be added to without a null check.
	 */
	public ArrayList<String> picList = new ArrayList<>();
	/** 商品图片 */
	public String defaultImage;
	public String paymentId;
	/** 商品描述 */
	public String productCname;
	/** 商品价格 */
	public String price;


	/** 快递方式 */
	public String shippingName;
	/** 物流公司code */
	public String deliveryCompanyCom;
	/** 物流单号 */
	public String number;
	/** 多用于获取order别名 */
	public String productId;
	/** 商品名 */
	public String goodsName;
	/** 商品图片 */
	public String goodsImageList;
	/** 商品数量 */
	public String goodsNum;
	public String goodsAmount;

	/** 商品售价 */
	public String marketPrice;
	/** 商品id */
	public String id;

	public String orderId;


	public String addTime;
	public String contactName;
	public String contactMobile;
	public String orderState;
	public String deliveryAddress;
	public String orderCreateTime;
	public String ownDeliveryAddress;
	//商家id
	public String merchantId  ;
	//商家名称
	public String merchantName  ;

	/**
	 * Null until assigned, unlike orderItemList below, which starts empty; the two are separate
	 * lists.
	 */
	public List<GoodsOrder> listGoods;


	/** 订单goods集合 */
	public ArrayList<GoodsOrder> orderItemList = new ArrayList<GoodsOrder>();

	public String orderNote;

	public String returnState;

	public String postfee;

	public String couponOrderAmount;
	public String returnGoodsYhdFlg;
	public String orderRefund;
	public String returnOrderYhdState;

	public String goodsTotalNum;
	public String orderStatus;
}
