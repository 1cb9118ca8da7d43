/*
 * Serializable value holder for one order, with no logic of its own. Its public fields carry
 * order, buyer, seller, shipping, voucher and refund data. It also carries the parameters of a
 * payment request and the codes and message of its reply. Every field is read and written
 * directly.
 */
package com.bm.entity;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * The fixed serialVersionUID lets earlier serialized Order data load after fields are added;
     * changing it makes that data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2338764759714470125L;
    public String orderSn;
    public String orderPointscount;
    public String paymentDirect;
    /**
     * addTime and paymentId are int, so an unset value reads 0 rather than null, unlike the String
     * fields.
     */
    public int addTime;
    public String buyerId;
    public String discount;
    public String outPaymentCode;
    public String sellerId;
    public String orderAmount;
    public String orderId;
    public String outSn;
    public String orderType;
    public int paymentId;
    public String paymentTime;
    public String voucherCode;
    public String finnshedTime;
    public String buyerEmail;
    public String invoice;
    public String evaluationStatus;
    public String returnState;
    public String returnNum;
    public String paymentName;
    public String orderFrom;
    public String orderState;
    public String xianshiId;
    public String bundlingId;
    public String source;
    public String groupId;
    public String apliyAddress;
    public String shippingTime;
    public String refundState;
    public String storeId;
    public String shippingFee;
    public String buyerName;
    public String goodsAmount;
    public String shippingCode;
    public String daddressId;


    public String evaluationTime;
    /**
     * payment_name is a separate field from paymentName, as appid is from appID and mch_id is from
     * mchID; writing one leaves the other unchanged.
     */
    public String payment_name;
    public String voucherPrice;
    public String refundAmount;
    public String orderMessage;
    public String goodsName;
    public String bundlingExplain;
    public String deliverExplain;
    public String evalsellerTime;
    public String shippingExpressId;
    /**
     * storeName starts as "GoodsPay" and keeps that text until a caller overwrites it, while every
     * other String field starts null.
     */
    public String storeName = "GoodsPay";
    public String groupCount;
    public String evalsellerStatus;
    public String voucherId;
    public String shippingName;
    public String xianshiExplain;
    public String mansongId;
    public String mansongExplain;
    public String payMessage;
    public String appid;
    public String paymentCode;
    public String [] listGoodsImg;
    public String appID;
    // 私钥
    public String privateKey;
    public String mchID;



    // 微信支付接口参数
    public String     appSecret;
    public String     timestamp;
    public String     trade_type;
    public String     nonce_str;
    public String     mch_id;
    public String     sign;
    public String     common_param;
    public String     prepay_id;
    public String     result_code;

    public String     return_code;

    public String     return_msg;
}
