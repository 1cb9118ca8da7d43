/*
 * Collects the HTTP endpoint addresses the client calls, as static string fields. There are six
 * base prefixes, each ending in a slash, and a long run of endpoint fields. Each endpoint field is
 * formed by appending a relative path to one of those prefixes. There are no methods, and callers
 * read the fields directly. The final fields are compile-time constant expressions, so the
 * compiler copies their values into every class that reads them; an edited prefix only reaches
 * classes recompiled against this one. Three fields are not final: their values are computed once
 * when the class initializes and are read through the field on each access.
 */
package com.bm.api;

/**
 * Declares only static fields and no constructor, so Java supplies a public no-argument one. An
 * instance would carry nothing, and every field is read as BaseApi.FIELD_NAME without one.
 */
public class BaseApi {

	/**
	 * Base for most fields below. It ends in api/ with a trailing slash, so every path appended to
	 * it starts without a slash. For example, API_HOST + "zkUser/login.do" yields this prefix
	 * followed directly by zkUser/login.do. A doubled or missing slash here would alter every
	 * address built on it.
	 */
	public static final String API_HOST = "http://www.portal-api.example:80/api/";
    /**
     * Base for the consume/ and order/ fields in the card section. It has a different host name
     * and port from API_HOST, so editing it moves only the fields whose expression names this
     * prefix.
     */
    public static final String API_HOST_COUPON = "http://app.portal-api.example:82/api/";
	/**
	 * Base for the fields whose names end in _YUN. Its last segment is Pos/ rather than api/. None
	 * of the paths appended to it carry a .do suffix, so they are sent exactly as written.
	 */
	public static final String API_HOST_YUN = "http://app.portal-api.example:81/Pos/";

    /**
     * Base used only by the three vehicle fields further down. Their paths begin with a capital
     * letter and end in .do, and the path is passed on as written, capitals included.
     */
    public static final String API_HOST_VEHICLE = "http://sc.fleet-track.example:8080/LBS/Rest/";

    /**
     * Stops at the host root, so each field built on it supplies its own api/ segment. Since this
     * prefix differs from API_HOST only by that segment, API_HOST_NURSE + "api/ly/xf" yields
     * exactly the same string as API_HOST + "ly/xf".
     */
    public static final String API_HOST_NURSE = "http://www.portal-api.example:80/";

    /**
     * Nests snShopping/api/ under the same host and port as API_HOST. Most, but not all, fields
     * whose names end in _SN append to it, so check each field's expression rather than its name.
     */
    public static final String API_HOST_SN = "http://www.portal-api.example:80/snShopping/api/";


    // --------------------------------------优惠券----------------------------------------------

    public static final String GET_BALANCE_YUN = API_HOST_YUN + "getBalance";// 绑卡并查询余额

    /**
     * Card-list lookup built on the coupon prefix, while the binding and unbinding fields beside
     * it use API_HOST_YUN. The card section therefore spans two hosts, and each field keeps its
     * own prefix term.
     */
    public static final String ENABLE_CARD_LIST = API_HOST_COUPON + "consume/cardListForZy";// 查询有效卡列表

    public static final String CANCEL_BIND_YUN = API_HOST_YUN + "cancelBind";// 解绑卡

    public static final String CONSUME_LIST = API_HOST_COUPON + "consume/list";// 消费记录列表

    public static final String CONSUME_DETAIL = API_HOST_COUPON + "consume/detail";// 消费记录详情

    /**
     * The bill, scan, user-check, fee-rate, online and coupon payment fields in this run all
     * append a bare method name to API_HOST_YUN. For example, this one is that prefix followed by
     * propertyPay, with no extension.
     */
    public static final String PAY_FOR_BILL_YUN = API_HOST_YUN + "propertyPay";// 物业账单支付

    public static final String PAY_ZX_YUN = API_HOST_YUN + "qrPay";// 智选支付

    public static final String CHECK_USER_YUN = API_HOST_YUN + "checkUser";// 验证用户

    public static final String FEERATE_YUN = API_HOST_YUN + "getServiceFeeRate";// 查询平台费率

    public static final String PAY_ONLINE_YUN = API_HOST_YUN + "payOnLine";// 在线支付

    public static final String PAYFORICOIN_YUN = API_HOST_YUN + "payForICoin";// 优惠券支付

    /**
     * Card info, order submission and order payment use the consume/ and order/ segments of the
     * coupon prefix. They are different strings from the goodsOrder/ order fields later on, which
     * sit under API_HOST.
     */
    public static final String ORDER_CARD_INFO = API_HOST_COUPON + "consume/cardInfo";// 查询在线卡卡片信息

    public static final String CONSUME_ORDER_SUBMIT = API_HOST_COUPON + "order/submit";// 提交订单

    public static final String CONSUME_ORDER_PAY = API_HOST_COUPON + "order/pay";// 在线卡支付

    /**
     * Built on API_HOST, but unlike most API_HOST fields its path has no .do suffix. The suffix is
     * part of the string the server receives, so adding or dropping it gives a different address.
     */
    public static final String API_LENOVO_ZY = API_HOST + "goods/getZyLenovoWord";// 联想词
    /**
     * Not final, so it is not a compile-time constant. Its value is computed from API_HOST when
     * the class initializes, and every read goes through the field. An assignment anywhere in the
     * process changes what every later reader gets.
     */
    public static String API_LENOVO_JD = API_HOST + "jdProductDetail/getJdLenovoWord";// 京东联想词
    /**
     * Same suffix-free pattern as the field two lines above. Both use the goods/ segment of
     * API_HOST, which puts them in the same path family as the goods/ fields in the shop section.
     */
    public static final String API_DP_CATEGORY_ZY = API_HOST + "goods/getZyProductCategory";// 获取商品分类


	//--------------------------------------vehicle---------------------------------------------------
	public static final String APPLY_VEHICLE = API_HOST_VEHICLE + "ApplicationVehicle.do";// 用车申请

	/**
	 * The history query and the permission field below are the only other users of
	 * API_HOST_VEHICLE. Together with the application field above, they make up the whole vehicle
	 * group, so a change to that prefix touches exactly these three.
	 */
	public static final String VEHICLE_HISTORY = API_HOST_VEHICLE + "GetApplicationVehicle.do";// 用车查询历史

	public static final String PERMISSION = API_HOST_VEHICLE + "GetComNameByApplicantTel.do";// 获取用车权限

	// 主页下面的食谱部分新的API
	public static final String API_HEALTHADVICE = API_HOST + "healthAdvice/healthAdviceClass.do";// 说健康

	/**
	 * Every health field from here on appends a controller segment and a method ending in .do to
	 * API_HOST. This one resolves to API_HOST followed by symptomsClass/getDiseaseInfo.do.
	 */
	public static final String API_GETDISEASEINFO = API_HOST + "symptomsClass/getDiseaseInfo.do";// 说病症

	public static final String API_GETSYMPTOMSLIST = API_HOST + "symptomsClass/getSymptomsList.do";// 病症症状

	/**
	 * Shares the bodyinfo/ segment with the field below, while the two symptom fields above use
	 * symptomsClass/. The pairs are separate server routes even though their descriptions read
	 * alike.
	 */
	public static final String API_GETSICKENLIST = API_HOST + "bodyinfo/getSickenList.do";// 病征症状

	public static final String API_GETSICKENDETAIL = API_HOST + "bodyinfo/getSickenDetail.do";// 病征具体内容

	public static final String API_WEEKMENUDETAIL = API_HOST + "weekMenuDetail/weekMenuDetail.do";// 说食谱

	public static final String API_DISHES = API_HOST + "dishes/dishes.do";// 菜品种类

	public static final String API_DISHESCLASS = API_HOST + "dishesClass/dishesClass.do";//某种菜品下的列表

	public static final String API_DISHESLIST = API_HOST + "dishesClass/dishesList.do";// 菜品列表

	/**
	 * Upload endpoint for chosen ingredients. Like every save and add field here, it is only an
	 * address: the HTTP method and the request body are chosen by whoever calls it.
	 */
	public static final String API_SAVEWEEKEAT = API_HOST + "weekEat/saveWeekEat.do";// 上传用户选择的食材

	public static final String API_GETHEALTHLIVELIST = API_HOST + "healthLive/getHealthLiveList.do";// 健康咨询

	public static final String API_GETHEALTHFITNESSNEWLIST = API_HOST + "healthLive/getHealthFitnessNewList.do";// 健身广场

	public static final String API_GETHEALTHFITNESSLIST = API_HOST + "healthLive/getHealthFitnessList.do";// 生活服务

	public static final String API_GETHEALTHNOTICELIST = API_HOST + "healthAdvert/healthAdvertList.do";// 广告列表

	public static final String API_GETHEALTHNOTICEDETAIL = API_HOST + "healthNotice/gethealthNoticeDetail.do";// 广告详情

	public static final String API_ADDHEALTHAPPOINT = API_HOST + "healthLive/addHealthAppoint.do";// 添加预约

	/**
	 * The collect and cancel pair share the collect/ segment and differ only in the method name,
	 * so both must move together if that controller's route changes.
	 */
	public static final String API_COLLECTHEALTHADVICE = API_HOST + "collect/collectHealthAdvice.do";// 收藏

	public static final String API_CANCELHEALTHADVICE = API_HOST + "collect/cancelHealthAdvice.do";// 取消收藏

	public static final String API_HEALTHADVICELIST = API_HOST + "healthAdvice/healthAdviceList.do";// 健康知识列表

	public static final String API_HEALTHADVICEEDTAIL = API_HOST + "healthAdvice/healthAdviceDetail.do";// 健康知识详情

	/**
	 * This field and the one below hold the same string, ending in
	 * weekMenuDetail/nextWeekMenuDetail.do. They are separate fields, so redirecting one leaves
	 * the other pointing at the old path.
	 */
	public static final String API_NEXTWEEKMENUDETAIL = API_HOST + "weekMenuDetail/nextWeekMenuDetail.do";// 说食谱二级分类

	public static final String API_NEXTWEEKMENUDETAIL_TWO = API_HOST + "weekMenuDetail/nextWeekMenuDetail.do";// 说食谱二级分类

	public static final String API_SAVEEVALUATION = API_HOST + "dishesEvaluation/saveEvaluation.do";// 上传评价

	public static final String API_EVALUATIONLIST = API_HOST + "dishesEvaluation/evaluationList.do";// 评价列表

	public static final String API_GETTEACHLIST = API_HOST + "teach/getTeachList.do";// 说教学

	public static final String API_GETTEACHVIDEOCLASS = API_HOST + "teach/getTeachVideoClass.do";// 说教学分类

	public static final String API_GETTEACHDETAIL = API_HOST + "teach/getTeachDetail.do";// 说教学详情

	public static final String API_FITNESSPLAN = API_HOST + "fitnessPlan/fitnessPlan.do";// 说运动

	public static final String API_SAVEFITNESSPLAN = API_HOST + "fitnessPlan/saveFitnessPlan.do";// 提交运动计划

	/**
	 * Plan fields are spread across three controller segments: fitnessPlan/, fitness/ and
	 * sportsPlan/. The segment inside each string, not the field name, decides which route is
	 * called.
	 */
	public static final String API_GETFITNESSPLANLIST = API_HOST + "fitness/getFitnessPlanList.do";// 运动计划列表

	public static final String API_GETFITNESSPLANDETAILLIST = API_HOST + "fitness/getFitnessPlanDetailList.do";// 计划详细信息列表

	public static final String API_DELETECUSTOMSPORTSPLAN = API_HOST + "sportsPlan/deleteCustomSportsPlan.do";// 删除自己创建的运动

	public static final String API_GETFITNESSPLANHISTORY = API_HOST + "fitness/getFitnessPlanHistory.do";// 运动计划历史记录

	public static final String API_GETFITNESSPLANDETAIL = API_HOST + "fitness/getFitnessPlanDetail.do";// 一条运动计划详细

	public static final String API_INSERTSPORTSPLAN = API_HOST + "sportsPlan/insertSportsPlan.do";// 手动插入运动计划

	public static final String API_UPDATENICKNAME = API_HOST + "zkUser/updateNickName.do";// 更改昵称

	public static final String API_DELETESPORTSPLAN = API_HOST + "sportsPlan/deleteSportsPlan.do";// 删除自己创建的运动计划项

	public static final String API_GETHISTORYFITNESS = API_HOST + "fitnessPlan/getHistoryFitness.do";// 历史运动

	public static final String API_GETFITNESSDETAIL =API_HOST +   "fitnessPlan/getFitnessDetail.do";//历史运动详细

	public static final String API_GETLASTFITNESSPLAN = API_HOST + "fitnessPlan/getLastFitnessPlan.do";// 上次运动计划

	public static final String API_RESETFITNESSPLAN = API_HOST + "fitnessPlan/resetFitnessPlan.do";// 重置运动计划

	public static final String API_NEXTSTEP = API_HOST + "zkUser/nextStep.do";// 下一步

	/**
	 * Returns the authority and body-status data read by the user flow; the string is API_HOST
	 * plus zkUser/getUserAuthority.do, the same zkUser/ controller used by the account fields in
	 * the shop section.
	 */
	public static final String API_GETUSERAUTHORITY = API_HOST + "zkUser/getUserAuthority.do";// 获取用户权限真实姓名，身体状况判断

	public static final String API_GETDAYFITNESSPLAN = API_HOST + "fitness/getDayFitnessPlan.do";// 根据日期判断运动计划

	public static final String API_SAVEBODYSELFCHECK = API_HOST + "bodySelfCheck/saveBodySelfCheck.do";// 存放用户的身体状况的选项

	public static final String API_RESETSPORTS = API_HOST + "bodySelfCheck/resetSports.do";// 重新获取用户体质状况

	public static final String API_GETBODYINFO = API_HOST + "bodySelfCheck/getBodyInfo.do";// 更新身体状况

	public static final String API_GETSTARTPAGE = API_HOST + "version/getStartPage.do";// 闪屏

	public static final String API_GETPHYSIQUEPERDETAIL = API_HOST + "physiquePer/getPhysiquePerDetail.do";// 详情请求添加体测到服务器

	public static final String API_GETPHYSIQUEPERNUM = API_HOST + "physiquePer/getPhysiquePerNum.do";// 获取每条通知有几项体测

	public static final String API_GETPHYSIQUEPERRESULT = API_HOST + "physiquePer/getPhysiquePerResult.do";// 体测结果

	public static final String API_PHYSIQUEPERLIST = API_HOST + "physiquePer/physiquePerList.do";// 体测列表

	public static final String API_GETHEALTHREPORT = API_HOST + "physiquePer/getHealthReport.do";// 获取最新体测报告

	public static final String API_ADDPHYSIQUEPERPOINT = API_HOST + "physiquePer/addPhysiquePerPoint.do";// 添加体测时间点

	public static final String API_CLEANPHYSIQUEPERPOINT = API_HOST + "physiquePer/cleanPhysiquePerPoint.do";// 取消体测

	/**
	 * The message fields share the message/ segment, covering save, list, detail, count and clear.
	 * The watch fields between them use watchInfo/ instead.
	 */
	public static final String API_SAVEMESSAGE = API_HOST + "message/saveMessage.do";// 保存推送消息

	public static final String API_GETMESSAGELIST = API_HOST + "message/getMessageList.do";// 推送消息列表

	public static final String API_GETMESSAGEDETAIL = API_HOST + "message/getMessageDetail.do";// 推送消息详情

	public static final String API_GETHEARTRATELIST = API_HOST + "watchInfo/getHeartRateList.do";// 心跳信息

	public static final String API_ADDINFO = API_HOST + "watchInfo/addInfo.do";// 绑定手表添加手表信息

	public static final String API_GETSTEPNUMLIST = API_HOST + "watchInfo/getStepNumList.do";// 计步

	public static final String API_GETMESSAGECOUNT = API_HOST + "message/getMessageCount.do";// 消息数量

	public static final String API_CLEANMESSAGE = API_HOST + "message/cleanMessage.do";// 清除未读消息

	// 说餐饮
	public static final String API_ORDERTAKEOUT = API_HOST + "orderTakeOut/orderTakeOut.do";// 外卖订单

	public static final String API_ORDERRESERVATION = API_HOST + "orderReservation/orderReservation.do";// 预定订单

	/**
	 * The wallet fields from here down share the wallet/ segment and differ only in the method
	 * name. The QR-code wallet method starts with a capital letter and is kept exactly as written.
	 */
	public static final String API_ORDERWALLET = API_HOST + "wallet/orderWallet.do";// 订单钱包

	public static final String API_TAKEOUTMENULIST = API_HOST + "takeOutMenu/takeOutMenuList.do";// 外卖菜单列表

	public static final String API_WALLET = API_HOST + "wallet/wallet.do";// 物业账单钱包

	public static final String API_PROPERTYWALLET = API_HOST + "wallet/propertyWallet.do";// 物业钱包

	public static final String API_QRCODEWALLET = API_HOST + "wallet/QrCodeWallet.do";// 智选钱包

	public static final String API_POINTRATE = API_HOST + "wallet/pointRate.do";// 智选钱包费率和绑定接口

	/**
	 * This field and the next stay under wallet/ but, unlike their neighbours, have no .do suffix.
	 * They resolve to API_HOST, then wallet/, then a bare method name.
	 */
	public static final String API_CONFIRM_ORDER = API_HOST + "wallet/jdConfirmOrder";// 京东确认订单

	public static final String API_SELECTJDORDER = API_HOST + "wallet/selectJdOrder";// 查询京东订单

	public static final String API_CHECKORDERSTATUS = API_HOST + "yhdOrder/checkOrderStatus.do";// 订单显示状态

	public static final String API_PAYINFOSETTING = API_HOST + "payMent/payInfoSetting.do";// 支付设置

	public static final String API_WXPAYINFO = API_HOST + "payMent/wxPayinfo.do";// 微信支付信息

	/**
	 * The trade-id field has no .do suffix, while the two payment fields above it use payMent/
	 * with .do. The capital M in that segment is part of the route.
	 */
	public static final String API_WX_ALI_TRADE = API_HOST + "wxAliTrade/getTradeId";// 获取交易号

	/**
	 * The orderCart/ fields serve the meal cart. The goodsCart/ fields in the shop section are a
	 * separate set of routes under the same prefix, so the two carts never share an address.
	 */
	public static final String API_ADDCART = API_HOST + "orderCart/addCart.do";// 添加外卖到购物车

	public static final String API_DISHESNUM = API_HOST + "orderCart/dishesNum.do";// 购物车中同种菜品数量

	public static final String API_ORDERCARTLIST = API_HOST + "orderCart/orderCartList.do";// 购物车列表

	public static final String API_DELETEORDERCART = API_HOST + "orderCart/deleteOrderCart.do";// 删除购物车中的项目

	public static final String API_ADDORDERCART = API_HOST + "orderCart/addOrderCart.do";// 添加订单到购物车

	/**
	 * Every repair field, from adding an order to submitting an evaluation, appends to the repair/
	 * segment of API_HOST.
	 */
	public static final String API_ADDORDERREPAIR = API_HOST + "repair/addOrderRepair.do";// 添加维修订单

	public static final String API_GETREPAIRTYPE = API_HOST + "repair/getRepairType.do";// 获取维修分类

	public static final String API_GETREPAIRRECORD = API_HOST + "repair/getRepairRecord.do";// 维修事项记录

	public static final String API_GETREPAIRRECORDDETAIL = API_HOST + "repair/getRepairRecordDetail.do";// 维修事项记录详情

	public static final String API_CONFIRMREPAIRRECORD = API_HOST + "repair/confirmRepairRecord.do";// 确认和评价

	public static final String API_GETREPAIREVALUATION = API_HOST + "repair/getRepairEvaluation.do";// 维修评价列表

	public static final String API_SUBMITREPAIREVALUATION = API_HOST + "repair/submitRepairEvaluation.do";// 提交维修评价

	public static final String API_DELETEORDER = API_HOST + "yhdOrder/deleteOrder.do";// 删除订单

	/**
	 * Despite its name, the path is goodsOrder/changeOrderStatus.do. That is the same controller
	 * as the goods order fields in the shop section, so go by this string rather than the name.
	 */
	public static final String API_UPDATEORDERSTATES = API_HOST + "goodsOrder/changeOrderStatus.do";// 取消订单状态


	public static final String API_CHANGEGROUPORDERSTATUS = API_HOST + "groupGoods/changeGroupOrderStatus.do";// 改变团购订单状态




	/**
	 * Both cancel fields here carry the same description but point to different routes. This one
	 * is under the order controller shared with the status check and delete fields. The next is
	 * under zkUser/ for meal orders, so choose by route.
	 */
	public static final String API_CANCELORDER = API_HOST + "yhdOrder/cancelOrder.do";// 取消订单

	public static final String API_CANCELMEALORDER = API_HOST + "zkUser/cancelMealOrder.do";// 取消订单

	public static final String API_QUESTIONINFO = API_HOST + "question/getQuestionInfo.do";// 获取调查问题

	public static final String API_SUBMITQUESTIONINFO = API_HOST + "question/submitQuestionInfo.do";// 提交调查

	public static final String API_SAVEFITNESSPLANDETAIL = API_HOST + "fitness/saveFitnessPlanDetail.do";// 运动计划提交

	public static final String API_TOTALINFO = API_HOST + "orderCart/totalInfo.do";// 购物车总数和金额


	/**
	 * The group-buy fields all use groupGoods/, including the status-change field further up, so
	 * that one controller serves listing, detail, ordering and order status.
	 */
	public static final String API_GETGROUPGOODS = API_HOST + "groupGoods/getGroupGoods.do";// 首页团购数据

	public static final String API_GETGROUPGOODSDETAIL = API_HOST + "groupGoods/getGroupGoodsDetail.do";// 团购详情接口

	public static final String API_ADDGROUPGOODSORDER = API_HOST + "groupGoods/addGroupGoodsOrder.do";// 添加团购订单

	public static final String API_GETGROUPGOODSORDERLIST = API_HOST + "groupGoods/getGroupGoodsOrderList.do";// 团购订单列表

	public static final String API_GETGROUPGOODSORDERDETAIL = API_HOST + "groupGoods/getGroupGoodsOrderDetail.do";// 团购订单详情


	/**
	 * The topic fields share topic/, while likes and follows go through friend/. The delete-topic
	 * field further down is also under topic/.
	 */
	public static final String API_GETTOPICLIST = API_HOST + "topic/getTopicList.do";// 帖子列表

	public static final String API_ADDTOPIC = API_HOST + "topic/addTopic.do";// 创建帖子

	public static final String API_GETTOPICDETAIL = API_HOST + "topic/getTopicDetail.do";// 帖子详情

	public static final String API_ADDTOPICEVALUATE = API_HOST + "topic/addTopicEvaluate.do";// 添加帖子评论

	public static final String API_DELTOPICEVALUATE = API_HOST + "topic/delTopicEvaluate.do";// 删除评论

	public static final String API_GETTOPICEVALUATE = API_HOST + "topic/getTopicEvaluate.do";// 查看自己的评论


	public static final String API_CANCELCLICK = API_HOST + "friend/cancelClick.do";// 取消点赞

	public static final String API_ATTENTFRIEND = API_HOST + "friend/attentFriend.do";// 关注

	public static final String API_CANCELATTENTFRIEND = API_HOST + "friend/cancelAttentFriend.do";// 取消关注


	public static final String API_DELTOPIC = API_HOST + "topic/delTopic.do";// 删除帖子

	public static final String API_ADDASSOCIATION = API_HOST + "association/addAssociation.do";// 创建一个小区协会

	public static final String API_APPLYASSOCIATIONUSER = API_HOST + "association/applyAssociationUser.do";// 直接加入一个小区协会

	public static final String API_DELETEUSER = API_HOST + "association/deleteUser.do";// 删除小区协会用户

	public static final String API_COMMUNITYACTIVITYAPPLY = API_HOST + "community/communityActivityApply.do";// 报名小区活动

	/**
	 * The community address book uses address/. The shop section has parallel address sets under
	 * other controller segments and, for the _SN set, under API_HOST_SN. Each set is a distinct
	 * route family.
	 */
	public static final String API_EDITADDRESS = API_HOST + "address/editAddress.do";// 小区用户编辑收货地址

	public static final String API_ADDADDRESS = API_HOST + "address/addAddress.do";// 小区用户添加收货地址

	public static final String API_ADDRESSLIST = API_HOST + "address/getAddressList.do";// 获取收货地址列表

	public static final String API_DELETEADDRESS = API_HOST + "address/deleteAddress.do";// 删除地址

	public static final String API_SETDEFAULTADDRESS = API_HOST + "address/setDefaultAddress.do";// 设置默认地址

	public static final String API_GETDEFAULTADDRESS = API_HOST + "address/getDefaultAddress.do";// 获取默认地址

	public static final String API_EDITASSOCIATION = API_HOST + "association/editAssociation.do";// 小区管理员编辑小区协会详情

	public static final String API_GETASSOCIATIONLIST = API_HOST + "association/getAssociationList.do";// 获取协会列表

	public static final String API_GETCOLLECTTOPICLIST = API_HOST + "topic/getCollectTopicList.do";// 收藏帖子列表

	public static final String API_GETTOPICCOMPLAINLIST = API_HOST + "topicComplain/getTopicComplainList.do";// 投诉帖子列表

	public static final String API_GETCUSTOMEREXPECTOMP = API_HOST + "jdReturnOrder/getCustomerExpectComp.do";// 返回处理方式

	public static final String API_GETWARERETURNCOMP = API_HOST + "jdReturnOrder/getWareReturnJdComp.do";//退货包装汇总和京东自营商品服务单取消

	public static final String API_ADDTOPICCOMPLAIN = API_HOST + "topicComplain/addTopicComplain.do";// 投诉帖子

	public static final String API_GETASSOCIATIONCLASS = API_HOST + "association/getAssociationClass.do";// 区域组织分类

	public static final String API_GETASSOCIATIONUSERAPPLY = API_HOST + "association/getAssociationUserApply.do";// 用户申请加入的小区列表

	public static final String API_GETASSOCIATIONUSER = API_HOST + "association/getAssociationUser.do";// 获取一个协会的成员列表

	public static final String API_GETASSOCIATIONUSERLIST = API_HOST + "association/getAssociationUserList.do";// 小区管理员获取用户申请加入小区列表

	public static final String API_GETMYASSOCIATION = API_HOST + "association/getMyAssociation.do";// 获取用户自己创建的小区信息

	/**
	 * Removing a user from an association goes through the topic/ segment, not association/ like
	 * the association fields above. The route is fixed by this string.
	 */
	public static final String API_DELASSOCIATIONUSER = API_HOST + "topic/delAssociationUser.do";//用户删除协会

	public static final String API_GETMYPROPERTY = API_HOST + "districtInfo/getMyproperty.do";// 我的尊贵物业接口

	public static final String API_GETNOTICEANNOUNCE = API_HOST + "districtInfo/getNoticeAnnounce.do";// 物业通知公告接口

	public static final String API_COLLECTIONNOTICEANNOUNCE = API_HOST + "districtInfo/getCollectNoticeAnnounce.do";// 物业通知公告收藏接口

	public static final String API_GETCOMMUNITYACTIVIY = API_HOST + "community/getCommunityActiviy.do";// 小区活动信息

	public static final String API_SETDEFAULTPROPERY = API_HOST + "districtInfo/setDefaultPropery.do";// 设置默认小区

	public static final String API_GETDEFAULTPROPERTY = API_HOST + "districtInfo/getDefaultproperty.do";// 获取默认小区

	public static final String API_GETNOTICEANNOUNCEDETAIL = API_HOST + "districtInfo/getNoticeAnnounceDetail.do";// 获取物业通知详情信息

	public static final String API_GETCOMMUNITYACTIVIYDETAIL = API_HOST + "community/getCommunityActiviyDetail.do";// 获取小区活动详情

	public static final String API_ADDCLICK = API_HOST + "friend/addClick.do";// 点赞

	public static final String API_GETJDGOODSCOLLECT = API_HOST + "zkUser/getJdGoodsCollect.do";// 京东商品收藏列表

	public static final String API_DELGOODSCART = API_HOST + "goodsCart/delGoodsCart.do";// 删除购物车

	/**
	 * All three bill fields share the properytyBill/ segment, spelled exactly as here. A change to
	 * that route on the server means editing all three strings together.
	 */
	public static final String API_GETPROPERTYBILL = API_HOST + "properytyBill/getPropertyBill.do";// 物业账单

	public static final String API_GETPROPERTYBILLDETAIL = API_HOST + "properytyBill/getPropertyBillDetail.do";// 物业账单详情

	public static final String API_GETPROPERTYBILLRECORD = API_HOST + "properytyBill/getPropertyBillRecord.do";// 物业账单记录
	// 健康咨询部分结束


	// 说微商城部分
	public static final String API_REGISTER = API_HOST + "zkUser/register.do";// 注册账号

	/**
	 * The account fields from here through the wallet and integral details all use zkUser/ under
	 * API_HOST. That is also the controller for several collection and order-list fields further
	 * down.
	 */
	public static final String API_LOGIN = API_HOST + "zkUser/login.do";// 登录账号

	public static final String API_LOGOUT = API_HOST + "zkUser/logout.do";// 注销账号

	public static final String API_SENDAUTHCODE = API_HOST + "zkUser/sendAuthCode.do";// 发送短信验证码给用户

	public static final String API_GETBACKPASSWORD = API_HOST + "zkUser/getBackPassword.do";// 找回密码

	public static final String API_UPDATEMOBILENUM = API_HOST + "zkUser/updateMobileNum.do";// 更换手机号

	public static final String API_GETUSERINFO = API_HOST + "zkUser/getUserInfo.do";// 获取用户信息

	public static final String API_UPDATEUSERINFO = API_HOST + "zkUser/updateUserInfo.do";// 更新用户信息

	public static final String API_UPDATEWALLETPASSWORD = API_HOST + "zkUser/updateWalletPassword.do";// 修改钱包密码

	public static final String API_GETWALLETBALANCE = API_HOST + "zkUser/getWalletBalance.do";// 钱包余额

	public static final String API_GETWALLETDETAIL = API_HOST + "zkUser/getWalletDetail.do";// 钱包明细

	public static final String API_GETINTEGRALDETAIL = API_HOST + "zkUser/getIntegralDetail.do";// 积分明细

	/**
	 * Has no description beside it. The path zkUser/getLimitLicense.do under API_HOST is all the
	 * code gives.
	 */
	public static final String API_GETLIMITLICENSE = API_HOST + "zkUser/getLimitLicense.do";

	public static final String API_GETMEALORDERLIST = API_HOST + "zkUser/getMealOrderList.do";// 餐饮订单列表

	public static final String API_GETRESERVATIONORDERDETAIL = API_HOST + "zkUser/getReservationOrderDetail.do";// 预定订单详情

	public static final String API_GETTAKEOUTORDERDETAIL = API_HOST + "zkUser/getTakeOutOrderDetail.do";// 外卖订单详情

	public static final String API_FEEDBACK = API_HOST + "feedBack/feedBack.do";// 意见反馈

	public static final String API_VERSION = API_HOST + "version/version.do";// 版本信息

	public static final String API_GETAPPADVERT = API_HOST + "version/getAppAdvert.do";// 应用广告

	public static final String API_GETMALLADVERT = API_HOST + "mallAdvert/getMallAdvert.do";// 商城广告

	public static final String API_GETAREAINFO = API_HOST + "TrendRegion/getAreaInfo.do";// 地区信息

	/**
	 * The product and category fields here use two controller pairs with their own segments. The
	 * goods/ fields after them form a third family under the same prefix.
	 */
	public static final String API_GETPRODUCTLIST = API_HOST + "yhdProduct/getProductList.do";// 推荐产品列表

	public static final String API_GETFIRSTCATEGORYLIST = API_HOST + "yhdCategory/getFirstCategoryList.do";// 获取一级分类

	public static final String API_GETSECONDCATEGORYLIST = API_HOST + "yhdCategory/getSecondCategoryList.do";// 获取二级分类

	public static final String API_GETPRODUCTDETAIL = API_HOST + "yhdProduct/getProductDetail.do";// 获取商品详情信息

	public static final String API_GETPRODUCTDETAILJD = API_HOST + "jdProductDetail/getProductDetail.do";// 获取京东商品详情信息

	public static final String API_PRODUCTDETAILLIST = API_HOST + "jdProductDetail/productDetailList.do";// 获取京东商品详情信息列表

	public static final String API_GETCATEGORYNAME = API_HOST + "goods/getCategoryName.do";// 获取一级分类名称

	public static final String API_GETGOODSCLASSFIRST = API_HOST + "goods/getGoodsClassFirst.do";// 获取商品一级分类

	public static final String API_GETGOODSCLASSLIST = API_HOST + "goods/getGoodsClassList.do";// 获取商品二级分类

	public static final String API_GETGOODSOURMAIN = API_HOST + "goods/getGoodsOurMain.do";// 获取相关图书

	public static final String API_GETSEARCHGOODSLIST = API_HOST + "goods/getSearchGoodsList.do";// 分页查询产品信息

	public static final String API_GETBRANDLIST = API_HOST + "goods/getBrandList.do";// 品牌推荐列表

	public static final String API_GETGOODSBYMERCHANT = API_HOST + "goods/getGoodsByMerchant.do";//根据商家id获取商品列表

	public static final String API_GETGOODSDETAIL = API_HOST + "goods/getGoodsDetail.do";//获取商品详情

	public static final String API_GETGOODSEVALUATION = API_HOST + "goods/getGoodsEvaluation.do";//获取商品评价

	public static final String API_GETRECOMMENDGOODS = API_HOST + "goods/getRecommendGoods.do";//获取推荐商品

	public static final String API_GETMERCHANTINFO = API_HOST + "merchant/getMerchantInfo.do";//获取商家信息

	public static final String API_GETMERCHANTDETAILINFO = API_HOST + "merchant/getMerchantDetailInfo.do";//获取商家详细信息

	/**
	 * The goodsCart/ fields add, update, list and count the shop cart. The delete-cart field with
	 * the same segment sits earlier, in the community section.
	 */
	public static final String API_ADDGOODSCART = API_HOST + "goodsCart/addGoodsCart.do";// 添加购物车

	public static final String API_UPDATEGOODSCART = API_HOST + "goodsCart/updateGoodsCart.do";// 更改购物车

	public static final String API_GETGOODSCARTLIST = API_HOST + "goodsCart/getGoodsCartList.do";// 获取购物车

	public static final String API_GETGOODSCARTNUM = API_HOST + "goodsCart/getGoodsCartNum.do";// 获取购物车数量

	public static final String API_GETMERCHANTINFOCOLLECTION = API_HOST + "zkUser/getMerchantInfoCollect.do";// 获取个人中心店铺收藏列表

	public static final String API_GETGOODSCOLLECTION = API_HOST + "zkUser/getGoodsCollect.do";// 获取个人中心商品收藏列表

	public static final String API_GETHEALTHCOLLECTION = API_HOST + "zkUser/getHealthCollect.do";// 获取个人中心说健康收藏列表

	/**
	 * The two add-order fields use the same goodsOrder/ controller and differ only in the method
	 * name. Each targets its own server method.
	 */
	public static final String API_ADDGOODSORDER = API_HOST + "goodsOrder/addGoodsOrder.do";// 添加订单

	public static final String API_ADDYHDGOODSORDER = API_HOST + "goodsOrder/addYhdGoodsOrder.do";// 添加订单

	public static final String API_GETPAYTYPE = API_HOST + "goodsOrder/getOrderPayType.do";// 获取商家支持支付方式

	public static final String API_GETGOODSORDERLIST = API_HOST + "goodsOrder/getGoodsOrderList.do";// 我的订单列表

	public static final String API_GETGOODSORDERLISTDETAIL = API_HOST + "goodsOrder/getGoodsOrderDetail.do";// 订单详情

	public static final String API_ADDGOODSEVALUATE = API_HOST + "goodsOrder/addGoodsEvaluate.do";// 订单评价

	public static final String API_RETURNORDER = API_HOST + "goodsOrder/returnOrder.do";// 退货单

	/**
	 * Unlike the return-order field above it, this path has no .do suffix. The two therefore
	 * differ in both method and extension.
	 */
	public static final String API_UPDATERETURNORDER = API_HOST + "goodsOrder/updateReturnOrder";// 退货单

	public static final String API_GETRETURNORDER = API_HOST + "goodsOrder/getReturnOrder.do";// 获取退货单

	public static final String API_DELETERETURNORDER = API_HOST + "goodsOrder/deleteReturnOrder.do";// 删除退货单

	public static final String API_GETPOSTFEE = API_HOST + "goodsOrder/getPostFee.do";// 获取邮费

	/**
	 * Postage for the second product line uses a different controller and method name from the
	 * goodsOrder/ postage field above. The two results come from separate routes.
	 */
	public static final String API_GETPOSTFEEJD = API_HOST + "jdOrder/getFreight.do";// 获取京东邮费

	public static final String API_GETCOUPONPRICE = API_HOST + "goodsOrder/getCouponPriceInfo.do";// 检验立即购买中的优惠券

	public static final String API_GETYHDORDERLIST = API_HOST + "yhdOrder/getYhdOrderList.do";// 一号店订单列表

	public static final String API_GETYHDORDERDETAIL = API_HOST + "yhdOrder/getYhdOrderDetail.do";// 一号店订单详情

	public static final String API_GETYHDLOGISTICSINFO = API_HOST + "yhdOrder/getYhdLogisticsInfo.do";// 一号店物流信息

	public static final String API_GETLOGISTICSINFO = API_HOST + "zkUser/getLogisticsInfo.do";// 物流信息

	/**
	 * This address set mirrors the community address fields, with list, edit, delete, add, default
	 * get and default set, but under its own controller. An area lookup sits under yet another
	 * segment.
	 */
	public static final String API_ADDRESSLISTJD = API_HOST + "jdAddress/getAddressList.do";//京东地址信息

	public static final String API_EDITADDRESSJD = API_HOST + "jdAddress/editAddress.do";// 京东收货编辑

	public static final String API_DELETEADDRESSJD = API_HOST + "jdAddress/deleteAddress.do";// 京东删除地址

	public static final String API_ADDADDRESSJD = API_HOST + "jdAddress/addAddress.do";// 京东添加地址

	public static final String API_GETDEFAULTADDRESSJD = API_HOST + "jdAddress/getDefaultAddress.do";// 京东获取默认地址

	public static final String API_SETDEFAULTADDRESSJD = API_HOST + "jdAddress/setDefaultAddress.do";// 京东设置默认地址

	public static final String API_GETADDRESSJD = API_HOST + "jdArea/getAddress.do";// 京东地区信息

	public static final String API_ADDJDORDER = API_HOST + "jdOrder/addJdOrder.do";// 添加京东订单

	public static final String API_GETJDORDERLIST = API_HOST + "jdOrder/getOrderList.do";// 京东订单列表

	public static final String API_GETJDORDERDETAIL = API_HOST + "jdOrder/getOrderDetail.do";// 京东订单详情

	public static final String API_GETJDORDERTRACK = API_HOST + "jdOrder/orderTrack.do";// 京东订单物流列表

	public static final String API_DELETEJDORDER = API_HOST + "jdOrder/deleteJdOrder.do";// 删除京东订单

	public static final String API_CANCELJDORDER = API_HOST + "jdOrder/cancelJdOrder.do";// 取消京东订单

	public static final String API_CONFIRMRECEIVED = API_HOST + "jdOrder/confirmReceived.do";// 确认收货

	public static final String API_GETINVOICELIST = API_HOST + "jdOrder/getInvoiceList.do";// 京东发票

	public static final String API_ADDJDGOODSEVALUATE = API_HOST + "jdGoodsEvaluate/addGoodsEvaluate.do";// 京东商品评价

	public static final String API_GOODSEVALUATIONLISTJD = API_HOST + "jdGoodsEvaluate/goodsEvaluationList.do";// 京东商品评价列表

	/**
	 * The online-service pair shares one segment: the first reads service details, and the second
	 * sends a consultation.
	 */
	public static final String API_GETONLINESERVICE = API_HOST + "onlineService/getOnlineService.do";// 在线客服信息

	public static final String API_SENDONLINESERVICE = API_HOST + "onlineService/sendOnlineService.do";// 发送在线客服咨询

	/**
	 * Three advert lists come from three different controllers. Each field resolves independently,
	 * so a caller must pick the one matching the screen it fills.
	 */
	public static final String API_ADVERTLIST = API_HOST + "restaurantAdvert/advertList.do";// 轮播信息

	public static final String API_ADVERTLISTJD = API_HOST + "jdAdvert/advertList.do";// 京东轮播信息

	public static final String API_ADVERTADVERTLIST = API_HOST + "advert/advertList.do";// 说微商城首页轮播信息

	public static final String API_ADVERTADVERTDETAIL = API_HOST + "advert/advertDetail.do";// 说微商城首页轮播详情

	public static final String API_ADVERTDETAIL = API_HOST + "restaurantAdvert/advertDetail.do";// 广告详情

	public static final String API_RESTAURANTLIST = API_HOST + "restaurant/restaurantList.do";// 餐馆列表

	public static final String API_RESTAURANTDETAIL = API_HOST + "restaurant/restaurantDetail.do";// 餐馆详情

	public static final String API_RESTAURANTCLASS = API_HOST + "restaurant/restaurantClass.do";// 餐馆分类

	public static final String API_GETBRANDNAME = API_HOST + "jdProductCategory/getBrandName.do";//根据商品id查询品牌名称

	public static final String API_GETCATEGORYJD = API_HOST + "jdProductCategory/getCategory.do";//获取类别名称信息接口

	public static final String API_GETCATEGORYSECONDJD = API_HOST + "jdProductCategory/getCategorySecond.do";//获取二级类目信息接口


	//-----------------------------说微商城-售后申请--------------------------------------

	public static final String API_GETDISTRICTINFO = API_HOST + "districtInfo/getDistrictInfo.do";// 选择小区获取小区信息

	public static final String API_GETAUDITCANCEL = API_HOST + "jdAfterSellApply/auditCancel.do";// 取消审核

	public static final String API_GETJDAFTERSELLAPLYDETAIL = API_HOST + "jdAfterSellApply/getJdAfterSellApplyDetail.do";// 获取京东商品售后申请详情

	public static final String API_GETJDAFTERSELLAPLYLIST = API_HOST + "jdAfterSellApply/getJdAfterSellApplyList.do";// 用户获取京东售后服务单列表

	/**
	 * Carries the same description as the field above but calls getOrderList.do rather than the
	 * apply-list method. The two return different server responses.
	 */
	public static final String API_GETAFTERSELLAPPLYORDERLIST = API_HOST + "jdAfterSellApply/getOrderList.do";// 用户获取京东售后服务单列表

	public static final String API_ADDAFTERSELLAPPLY = API_HOST + "jdAfterSellApply/addApply.do";// 添加审核或上传服务单号

	/**
	 * Same description as the add-apply field above, but the path is updateSendSku.do. Only the
	 * string shows which operation is requested.
	 */
	public static final String API_UPDATESENDSKU = API_HOST + "jdAfterSellApply/updateSendSku.do";// 添加审核或上传服务单号

    /**
     * Both nurse fields add api/ly/ plus a two-letter method to API_HOST_NURSE. Their full strings
     * therefore begin exactly like API_HOST-based fields.
     */
    public static final String API_GETNURSERECORD = API_HOST_NURSE + "api/ly/xf";
    public static final String API_GETNURSEWALLETBALANCE = API_HOST_NURSE + "api/ly/ye";

	/**
	 * The nurse advert list follows the same root-plus-api/ pattern, with no .do suffix.
	 */
	public static final String API_NURSE_AD = API_HOST_NURSE + "api/zkLyAdvert/advertList";

	// ------------------------------团购----------------------------------

	public static final String API_GETDISTRICTLIST = API_HOST + "districtInfo/getDistrictList.do";// 小区商家名称和列表

	/**
	 * The district merchant list and detail share one segment, while the district list above uses
	 * districtInfo/.
	 */
	public static final String API_GETDISTRICTMERCHANTLIST = API_HOST + "districtMerchant/getDistrictMerchantList.do";// 商家列表

	public static final String API_GETDISTRICTMERCHANTDETAIL = API_HOST + "districtMerchant/getDistrictMerchantDetail.do";// 商家详情

	// ------------------------------团购----------------------------------

	public static final String API_HOT_SEARCH_SN = API_HOST + "zkHotSearch/getHotWordList";// 热门搜索列表
	/**
	 * From here, most _SN fields use API_HOST_SN. The field just above, though named _SN, and the
	 * two recommendation fields below are built on API_HOST, so they resolve under the general
	 * prefix.
	 */
	public static final String API_LENOVO_WORD_LIST = API_HOST_SN + "productCategory/lenovoWord";// 显示联想与补全
	public static final String API_SELECT_CATEGORY_SN = API_HOST_SN + "productCategory/selectCategory";// 根据关键字检索出目录
	public static final String API_SEARCH_CATEGORY_SN = API_HOST_SN + "productCategory/searchCategory";// 根据品等查询分类种类
	public static final String API_PRODUCT_LIST_SN = API_HOST_SN + "productPool/productList";// 商城产品信息列表（池子）
	public static final String API_PRODUCT_DETAIL_SN = API_HOST_SN + "productPool/getProductDetail";// 商城产品详情（池子）
	/**
	 * Not final, like the lenovo field near the top. Its value comes from API_HOST at class
	 * initialization, and an assignment at run time changes it for every later reader.
	 */
	public static String API_INDEX_RECOMMEND_FOOD = API_HOST + "zkRestaurantAdmin/restaurantRecommendList";// 首页推荐美食列表
	/**
	 * Also not final and built on API_HOST. Its segment begins with a capital letter, kept exactly
	 * as written.
	 */
	public static String API_INDEX_RECOMMEND_STORE = API_HOST + "ZkRecommendGoods/getRecommendGoods";// 首页推荐超市列表
	/**
	 * The shop-cart fields append to zkGoodsCart/ under API_HOST_SN, covering list, save, quantity
	 * change and delete.
	 */
	public static final String API_CART_LIST_SN = API_HOST_SN + "zkGoodsCart/getCartList";// 商城-购物车列表
	public static final String API_ADD_CART_SN = API_HOST_SN + "zkGoodsCart/saveGoodsInfo2Cart";// 商城-加入购物车
	public static final String API_UPDATE_GOODS_NUM_SN = API_HOST_SN + "zkGoodsCart/alterGoodsNum";// 商城-购物车产品数量改变
	public static final String API_DELETE_CART_SN = API_HOST_SN + "zkGoodsCart/deleteGoods";// 商城-从购物车删除商品
	public static final String API_EVALUATE_NUM_SN = API_HOST_SN + "evaluate/getNum";// 商城-商品评论条数
	public static final String API_EVALUATE_LIST_SN = API_HOST_SN + "evaluate/page";// 商城-评论列表
	/**
	 * The address fields under API_HOST_SN include a province-change check and a lookup by address
	 * id alongside list, add, edit and delete.
	 */
	public static final String API_CONSUMER_ADDRESS_LIST_SN = API_HOST_SN + "addressInfo/page";// 商城-收货地址列表
	public static final String API_ADDRESS_CHANGE_SN = API_HOST_SN + "addressInfo/snFullAddressIsChanged";// 商城-省改变
	public static final String API_ADDRESS_SN = API_HOST_SN + "addressInfo/getSNFullAddress";// 根据地址id，查询收货地址
	public static final String API_ADD_ADDRESS_SN = API_HOST_SN + "addressInfo/add";// 添加收货地址
	public static final String API_EDIT_ADDRESS_SN = API_HOST_SN + "addressInfo/edit";// 修改收货地址
	public static final String API_DELETE_ADDRESS_SN = API_HOST_SN + "addressInfo/delete";// 删除收获地址
	public static final String API_ELEINVOICE_INFO_SN = API_HOST_SN + "order/eleinvoiceInfo"; // 开票信息
	/**
	 * Order creation, payment, listing, logistics, cancel, delete, refund, after-sale lookup,
	 * refund list and settlement check all share the order/ segment under API_HOST_SN, with no .do
	 * suffix.
	 */
	public static final String API_CREATE_ORDER_SN = API_HOST_SN + "order/createOrder";// 商城-创建订单
	public static final String API_PAY_SN = API_HOST_SN + "order/payMoney";// 商城-订单支付
	public static final String API_GET_ORDER_LIST_SN = API_HOST_SN + "order/getOrderList";// 商城-订单列表信息
	public static final String API_ORDERLOGIST_SN = API_HOST_SN + "order/orderlogist";// 商城-查询物流信息
	public static final String API_CANCEL_ORDER_SN = API_HOST_SN + "order/cancelOrder";// 商城-取消订单
	public static final String API_DELETE_ORDER_SN = API_HOST_SN + "order/deleteOrder";// 商城-删除订单
	public static final String API_REFUND_SN = API_HOST_SN + "order/refund";// 商城-退款
	public static final String API_AFTER_SELL_SN = API_HOST_SN + "order/getAfterSellOrder";// 商城-查询售后订单返回的数据
	public static final String API_REFUND_LIST_SN = API_HOST_SN + "order/refundList";// 商城-查询退款列表
	public static final String API_ACCOUNTANT_SN = API_HOST_SN + "order/accountant";// 根据订单号，查询是否已经结算
	public static final String API_EVALUATE_SN = API_HOST_SN + "evaluate/evaluate";// 商城-评论商品
	/**
	 * Terms content is built on API_HOST without a .do suffix. The missing spaces around the
	 * operators do not affect the value.
	 */
	public static final String API_CLAUSE=API_HOST+"systemParameter/getServiceContent";//条款详细


}
