/*
 * Serializable user profile holding identity, contact, body data, district and room, wallet and
 * member fields, nearly all as public strings. It also holds a nested OrderMessageEntity, which is
 * itself Serializable, so a User with it set still serializes.
 */
package com.bm.entity;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * The fixed serialVersionUID lets earlier serialized User data keep loading; changing it makes
     * that data fail to deserialize.
     */
    private static final long serialVersionUID = -7819498102619483872L;
    public String userId;//用户Id
    public String userName;
    public String age;//年龄
    public String sex;//性别
    public String mobileNum;//手机号
    public String availablePredeposit;
    public String freezePredeposit;
    /**
     * xh starts as "无" rather than null, so reading it before it is set gives that text.
     */
    public String xh = "无";//限号
    public String isBuy;//是否购买套餐,0否，1是
    public String isAllowtalk;//是否能微信密聊，0否，1是
    public String nickName;//昵称
    public String informAllow;//是否接收会员消息，1是，0否
    public String headImage;//用户头像
    public String weight;//体重
    public String height;//身高
    /**
     * Flags in this class are strings with codes as noted beside them; isHr uses 1 and 2, while
     * isBuy, isAllowtalk and informAllow use 1 and 0.
     */
    public String isHr;//是否开通人脸识别，1是，2否
    public String key;
    public String integral;

    /**
     * orderMessageEntity is null until set; its WalletBalance is separate from this class's
     * WalletBalance, and nothing here keeps the two equal.
     */
    public OrderMessageEntity orderMessageEntity;

    public String districtId;
    public String districtName;
    public String employeeNum;
    public String parameterValue;   //支付方式
    public String memberMobile;     //加密手机号
    public String propertyAuthorityFlg; //是否认证小区
    public String buildingNum;      //楼栋
    public String roomNum;          //房间号
    public String cityName;
    public String countyName;
    public String provinceName;
    public String healthAuthorityFlg;
    public String districtAddress;
    public String buildingId;
    public String roomId;
    public String WalletBalance;// 钱包余额



    public String memberAreaid;
    public String memberProvinceid;
    public String memberCityid;
    public String memberSex;
    public String memberEmail;
    public String memberGoldnum;
    public String memberAreainfo;
    public String memberCredit;
    public String memberAvatar;
    public String memberGoldnumcount;
    public String memberGoldnumminus;
    public String memberPoints;
    public String memberQq;
    public String memberBirthday;
    public String memberQqopenid;
    public String memberQqinfo;
    public String memberSinaopenid;
    public String memberSinainfo;
    public String memberTime;
    public String memberLoginTime;
    public String memberOldLoginTime;
    public String memberLoginIp;
    public String memberOldLoginIp;
    public String memberLoginNum;
    public String memberPasswd;
    public String memberWw;
    public String memberSnsvisitnum;
    public String memberState;
}
