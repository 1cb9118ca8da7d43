/*
 * Maps each app feature (sign-in, canteen ordering, the self-run mall, several outside shopping
 * channels, fitness and health records, associations and topics, property services, card wallets
 * and coupons) onto one fixed HTTP endpoint and hands the request to the shared OkHttpHelp
 * instance. Every public request method takes a Context, a string map built by the caller and a
 * typed ServiceCallback, and forwards all three unchanged without adding keys or checking values.
 * Most methods use httpGet. The rest use httpPost, either with an empty key and a null path list
 * in the file slots or with the caller's own file key(s) and paths. The generic type on the
 * callback (CommonResult, CommonListResult, StringResult or BaseResult) is the only thing that
 * tells the HTTP layer how to read each reply. No method depends on another having run first, and
 * the only mutable state is the lazily created singleton reference.
 */
package com.bm.api;

import android.content.Context;

import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.entity.AddressEntity;
import com.bm.entity.AdvertEntity;
import com.bm.entity.AssociationClassEntity;
import com.bm.entity.AssociationListEntity;
import com.bm.entity.AssociationUserApplyEntity;
import com.bm.entity.AssociationUserEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.BodyInfoEntity;
import com.bm.entity.BodySelfCheckEntity;
import com.bm.entity.BrandListEntity;
import com.bm.entity.CitysEntity;
import com.bm.entity.ClauseEntity;
import com.bm.entity.CommunityActivityEntity;
import com.bm.entity.CouponDetailEntity;
import com.bm.entity.CouponEntity;
import com.bm.entity.DayFitnessPlanEntity;
import com.bm.entity.DeleteSportsPlanEntity;
import com.bm.entity.DiseaseInfoEntity;
import com.bm.entity.DistrictInfoEntity;
import com.bm.entity.DistrictListEntity;
import com.bm.entity.DistrictMerchantDetailEntity;
import com.bm.entity.DistrictMerchantListEntity;
import com.bm.entity.EvaluationEntity;
import com.bm.entity.FPEntity;
import com.bm.entity.FirstGoodsTypeEntity;
import com.bm.entity.FirstShopREntity;
import com.bm.entity.FitnessDetailEntity;
import com.bm.entity.FitnessEntity;
import com.bm.entity.FitnessPlanDetailEntity;
import com.bm.entity.FitnessPlanEntity;
import com.bm.entity.FitnessPlanHistoryEntity;
import com.bm.entity.FoodRecommendEntity;
import com.bm.entity.GoodsClassFirstEntity;
import com.bm.entity.GoodsDetailEntity;
import com.bm.entity.GoodsListEntity;
import com.bm.entity.GoodsOrder;
import com.bm.entity.GoodsTypeEntity;
import com.bm.entity.GroupGoodsDetailEntity;
import com.bm.entity.GroupGoodsEntity;
import com.bm.entity.GroupOrderDetialEntity;
import com.bm.entity.GroupOrderListEntity;
import com.bm.entity.HealthConsulationEntity;
import com.bm.entity.HealthFitnessListEntity;
import com.bm.entity.HealthLiveListEntity;
import com.bm.entity.HistoryFitnessEntity;
import com.bm.entity.IntegralEntity;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDCustomerExpectEntity;
import com.bm.entity.JDCustomerRecordEntity;
import com.bm.entity.JDEvaluationEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.entity.JDGoodsTypeEntity;
import com.bm.entity.JDLogisticsInfoEntity;
import com.bm.entity.JDShopREntity;
import com.bm.entity.LogisticsEntity;
import com.bm.entity.MerchantDetailInfoEntity;
import com.bm.entity.MerchantInfoEntity;
import com.bm.entity.MessageDetialEntity;
import com.bm.entity.MyAssociationEntity;
import com.bm.entity.MyOrderEntity;
import com.bm.entity.MypropertyEntity;
import com.bm.entity.NextWeekEntity;
import com.bm.entity.NoticeAnnounceEntity;
import com.bm.entity.OnlineServiceEntity;
import com.bm.entity.Order;
import com.bm.entity.OrderDetial;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.PaymentVoucherEntity;
import com.bm.entity.PhysiquePerListEntity;
import com.bm.entity.PhysiquePerResultEntity;
import com.bm.entity.ProductListEntity;
import com.bm.entity.PropertyBillDetailEntity;
import com.bm.entity.PropertyBillEntity;
import com.bm.entity.PropertyBillRecordEntity;
import com.bm.entity.QuestionnaireEntity;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.entity.RecordsEntity;
import com.bm.entity.RepairEvaluationEntity;
import com.bm.entity.RepairRecordDetailEntity;
import com.bm.entity.RepairRecordEntity;
import com.bm.entity.RepairTypeEntity;
import com.bm.entity.RestaurantClassEntity;
import com.bm.entity.RestaurantEntity;
import com.bm.entity.SelectJDOrderEntity;
import com.bm.entity.SickenListEntity;
import com.bm.entity.SplashEntity;
import com.bm.entity.StartPageEntity;
import com.bm.entity.SymptomsListEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.TeachVideoClassEntity;
import com.bm.entity.TipEntity;
import com.bm.entity.TopicComplainListEntity;
import com.bm.entity.TopicDetailEntity;
import com.bm.entity.TopicEvaluateEntity;
import com.bm.entity.TopicListEntity;
import com.bm.entity.UpdateInfo;
import com.bm.entity.User;
import com.bm.entity.VehicleMessageEntity;
import com.bm.entity.WeeklyMenuEntity;
import com.bm.entity.XHEntity;
import com.bm.entity.YhdLogisticsInfoEntity;
import com.bm.entity.suning.SNAccountantEntity;
import com.bm.entity.suning.SNAddressCheck;
import com.bm.entity.suning.SNAddressEntity;
import com.bm.entity.suning.SNEleinvoiceInfoEntity;
import com.bm.entity.suning.SNEvaluateListEntity;
import com.bm.entity.suning.SNGoodDetailEntity;
import com.bm.entity.suning.SNGoodsListEntity;
import com.bm.entity.suning.SNGoodsTypeEntity;
import com.bm.entity.suning.SNHotSearchEntity;
import com.bm.entity.suning.SNLogistEntity;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.entity.suning.SNProductListEntity;
import com.bm.entity.suning.SNRefundEntity;
import com.bm.entity.suning.SNRefundListEntity;
import com.bm.entity.suning.SNSelectGoodsEntity;
import com.bm.entity.yunCard.UserExistEntity;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.nursehome.NurseRecord;
import com.bm.nursehome.NurseWalletEntity;
import com.garteren.http.OkHttpHelp;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户操作业务
 */
public class UserManager extends BaseApi {

    static final String TAG = "UserManager";
    /**
     * Holds the one shared instance. It stays null until the first getInstance call, and nothing
     * in this class ever clears it, so once set it lives for as long as the class stays loaded.
     */
    private static UserManager mInstance;

    /**
     * Synchronized on the class, so two threads making the first call together cannot both see
     * null and build two instances. Every later call still takes the lock, but it only reads and
     * returns the field.
     */
    public static synchronized UserManager getInstance() {
        // The only place the instance is created. Because the class has no other state, creating
        // it lazily on first use costs nothing more than an empty object.
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * @param
     * @Description 支付信息设置
     */
    public void payInfoSetting(Context context, HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<Order>> callback) {
        // Sends the caller's map as a GET, and the reply is read as a single Order. wxPayinfo uses
        // the same result type, so one callback implementation can serve both payment endpoints.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/payMent/payInfoSetting.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 微信支付
     */
    public void wxPayinfo(Context context, HashMap<String, String> pagramMap,
                          ServiceCallback<CommonResult<Order>> callback) {
        // Another GET to the same payMent group as payInfoSetting, also read as one Order. Any
        // field needed to tell the two payment flows apart must already be in the map, because
        // nothing is added here.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/payMent/wxPayinfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 订单支付成功时获取TradeId
     */
    public void getWxAliTradeId(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Uses POST rather than GET and fills the file slots with an empty key and null paths, the
        // same slots updateUserInfo fills with real files. The reply is parsed into StringResult.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/wxAliTrade/getTradeId",
                pagramMap, "", null, callback);
    }

    /**
     * @param params
     * @param
     * @return void
     * @Description 获取启动页数据
     */
    public void getStartPage(Context context, HashMap<String, String> params,
                             ServiceCallback<CommonResult<StartPageEntity>> callback) {
        // A plain GET whose map parameter is named params instead of pagramMap. Only the name
        // differs; the map is forwarded exactly as the other methods forward theirs, and the reply
        // is one StartPageEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/version/getStartPage.do",
                params, callback);
    }

    /**
     * @param
     * @Description 登录
     */
    public void login(Context context, HashMap<String, String> pagramMap,
                      ServiceCallback<CommonResult<User>> callback) {
        // Whatever sign-in fields the caller puts in the map go out as an ordinary GET. This
        // method adds nothing, and the outcome reaches the caller only through the callback as a
        // single User, because the method returns void.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/login.do", pagramMap,
                callback);

    }

    /**
     * @param
     * @Description 注册
     */
    public void register(Context context, HashMap<String, String> pagramMap,
                         ServiceCallback<CommonResult<User>> callback) {
        // Parses the reply into the same User type that login and getUserInfo use, so a caller can
        // handle a new account and a signed-in account in the same way.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/register.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 1、发送验证码 2、验证验证码
     */
    public void nextStep(Context context, HashMap<String, String> pagramMap,
                         ServiceCallback<StringResult> callback) {
        // One endpoint serves both steps named in its description. Which step the server runs
        // depends only on what the caller puts in the map, because this method forwards the map
        // untouched and has no step argument.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/nextStep.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 退出登录
     */
    public void logout(Context context, HashMap<String, String> pagramMap,
                       ServiceCallback<BaseResult> callback) {
        // Reads the reply as a bare BaseResult, so the callback gets no typed payload. Any local
        // sign-out cleanup has to happen in the caller's callback, not here.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/logout.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取服务条款
     */
    public void getClauseMessage(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<ClauseEntity>> callback) {
        // Uses POST with an empty key and null paths in the file slots, like getWxAliTradeId, and
        // reads one ClauseEntity. No query values are added, so an empty map sends no form fields.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/systemParameter/getServiceContent",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 忘记密码获取验证码
     */
    public void sendauthcode(Context context, HashMap<String, String> pagramMap,
                             ServiceCallback<StringResult> callback) {
        // A separate endpoint from nextStep even though both deal with codes. This one returns
        // StringResult for the password-recovery path that getbackpassword completes.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/sendAuthCode.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 忘记密码提交
     */
    public void getbackpassword(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Nothing here links this call to an earlier sendauthcode. The client does not enforce
        // sending a code before submitting; any required order is up to callers and the server.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getBackPassword.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 广告列表
     */
    public void advertlist(Context context, HashMap<String, String> pagramMap,
                           ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // Reads the restaurantAdvert group as a list of AdvertEntity. advertadvertlist,
        // getMallAdvert, advertlistJD and getNurseAdvert all produce the same item type from
        // different groups, so adapters can be shared.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/restaurantAdvert/advertList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 广告明细
     */
    public void advertdetail(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<AdvertEntity>> callback) {
        // Returns one AdvertEntity from the same restaurantAdvert group as advertlist. The caller
        // identifies the advert through the map, since no id parameter exists here.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/restaurantAdvert/advertDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 食堂列表
     */
    public void restaurantlist(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<RestaurantEntity>> callback) {
        // A GET read as a list of RestaurantEntity. Paging or filtering values, if the server
        // takes any, must already be in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/restaurant/restaurantList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 食堂详情
     */
    public void restaurantdetail(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<RestaurantEntity>> callback) {
        // Reads one RestaurantEntity, the same type as the items advertised by restaurantlist and
        // by saveevaluation's reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/restaurant/restaurantDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取城市列表
     */
    public void getareainfo(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<CommonListResult<CitysEntity>> callback) {
        // A list of CitysEntity from the TrendRegion group. getAddressJD reads a different
        // endpoint into the same type, while getAddressListSN wraps it in CommonResult with an
        // ArrayList instead.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/TrendRegion/getAreaInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 食谱明细
     */
    public void weekmenudetail(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<WeeklyMenuEntity>> callback) {
        // Reads a list of WeeklyMenuEntity, whereas dishes reads a single WeeklyMenuEntity. A
        // caller switching between the two must change its callback type as well as the method.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/weekMenuDetail/weekMenuDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 食堂菜系选择
     */
    public void dishes(Context context, HashMap<String, String> pagramMap,
                       ServiceCallback<CommonResult<WeeklyMenuEntity>> callback) {
        // Returns one WeeklyMenuEntity for the cuisine chosen through the map. No selection is
        // stored on this side; each call is independent.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/dishes/dishes.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 食堂评价提交
     */
    public void saveevaluation(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<RestaurantEntity>> callback) {
        // Hits the same endpoint as saveEvaluation but reads the reply as CommonResult with a
        // RestaurantEntity instead of StringResult. Pick the method by which result shape the
        // caller's callback expects.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/dishesEvaluation/saveEvaluation.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加收藏
     */
    public void collectHealthAdvice(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<StringResult> callback) {
        // Adds a collect entry through GET and reads StringResult. It does not check whether the
        // item is already collected; a repeat call just sends the same map again.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/collect/collectHealthAdvice.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 取消收藏
     */
    public void cancelHealthAdvice(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<StringResult> callback) {
        // The counterpart of collectHealthAdvice in the same collect group. It sends the map
        // without first checking that the item was collected.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/collect/cancelHealthAdvice.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 菜肴评论
     */
    public void evaluationList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<EvaluationEntity>> callback) {
        // Comments come back as one EvaluationEntity inside CommonResult, not as a
        // CommonListResult, so any list of comments has to be read from inside that entity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/dishesEvaluation/evaluationList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 提交评论
     */
    public void saveEvaluation(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<StringResult> callback) {
        // Shares its endpoint with saveevaluation; only the callback type differs (StringResult
        // here). The server receives identical requests from both.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/dishesEvaluation/saveEvaluation.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 下一周菜单明细
     */
    public void nextWeekMenuDetail(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonListResult<NextWeekEntity>> callback) {
        // Reads a list of NextWeekEntity. The week to show must be named by the caller in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/weekMenuDetail/nextWeekMenuDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 选择下一周
     */
    public void nextWeekMenuDetailTwo(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<StringResult> callback) {
        // Sends to the weekEat save endpoint with a StringResult callback, exactly like
        // saveweekeat. The two methods differ only in name.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/weekEat/saveWeekEat.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 一键选餐
     */
    public void saveweekeat(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<StringResult> callback) {
        // Same endpoint and result type as nextWeekMenuDetailTwo. Whatever makes this a one-tap
        // selection must be carried in the map the caller builds.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/weekEat/saveWeekEat.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 保存留言
     */
    public void savemessage(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<StringResult> callback) {
        // Posts a message through GET and gets StringResult back. The message text travels in the
        // map as a query value, like every other field in GET calls.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/message/saveMessage.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取分类
     */
    public void getHealthAdvice(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<HealthConsulationEntity>> callback) {
        // The health-advice class list and the items under a class (getHealthAdvicelist) both
        // parse into HealthConsulationEntity, so one entity type covers both levels.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/healthAdvice/healthAdviceClass.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 分类下列表
     */
    public void getHealthAdvicelist(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<CommonListResult<HealthConsulationEntity>> callback) {
        // Lists items of one class, read as HealthConsulationEntity. The class chosen from
        // getHealthAdvice must be put in the map by the caller.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/healthAdvice/healthAdviceList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取留言列表
     */
    public void getMessageList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<HealthConsulationEntity>> callback) {
        // Although it targets the message group, the list is read as HealthConsulationEntity, so
        // message rows share the fields of health-advice rows on the client.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/message/getMessageList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取文章
     */
    public void getHealthAdviceDetail(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonResult<HealthConsulationEntity>> callback) {
        // Reads one HealthConsulationEntity article. getTeachDetail uses the same type from the
        // teach group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/healthAdvice/healthAdviceDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 餐厅菜单列表
     */
    public void takeOutMenuList(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<TakeOutEntity>> callback) {
        // Returns the restaurant's take-out menu as TakeOutEntity items. dishesList and
        // getCouponPrice parse into the same type.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/takeOutMenu/takeOutMenuList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 餐厅菜单列表
     */
    public void dishesList(Context context, HashMap<String, String> pagramMap,
                           ServiceCallback<CommonListResult<TakeOutEntity>> callback) {
        // A second menu source, from the dishesClass group, read as TakeOutEntity items just like
        // takeOutMenuList.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/dishesClass/dishesList.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 餐厅购物车添加
     */
    public void addcart(Context context, HashMap<String, String> pagramMap,
                        ServiceCallback<StringResult> callback) {
        // Adds to the orderCart group, which is separate from the goodsCart group used by
        // addGoodsCart and the mall cart calls.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/orderCart/addCart.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 获取用户默认地址
     */
    public void getdefaultaddress(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<AddressEntity>> callback) {
        // Reads one AddressEntity from the address group. getdefaultaddressJD returns the same
        // type from its own group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/getDefaultAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 餐厅订餐接口
     */
    public void orderTakeOut(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<OrderMessageEntity>> callback) {
        // Places a take-out order and reads one OrderMessageEntity. orderReservation and
        // getWalletBalance produce the same type.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/orderTakeOut/orderTakeOut.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 合同订餐接口
     */
    public void orderReservation(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<OrderMessageEntity>> callback) {
        // Contract-meal orders reply with the same OrderMessageEntity as orderTakeOut, so the
        // caller's post-order handling can be shared.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/orderReservation/orderReservation.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 钱包充值
     */
    public void wallet(Context context, HashMap<String, String> pagramMap,
                       ServiceCallback<StringResult> callback) {
        // Wallet top-up by GET with a StringResult reply. Amount and payment details, whatever
        // they are, come entirely from the caller's map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/wallet.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 获取用户信息
     */
    public void getUserInfo(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<CommonResult<User>> callback) {
        // Same User type as login and register. A refresh after updateNickName or updateMobileNum
        // goes through this method, because those calls return only StringResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getUserInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加地址
     */
    public void addAddress(Context context, HashMap<String, String> pagramMap,
                           ServiceCallback<StringResult> callback) {
        // Sends a new address through GET and returns StringResult. The address list is not
        // updated on this side; callers reload it with getAddressList.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/addAddress.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 保存手表信息
     */
    public void addInfo(Context context, HashMap<String, String> pagramMap,
                        ServiceCallback<StringResult> callback) {
        // Stores watch data under the watchInfo group, which also serves getStepNumList and
        // getHeartRateList.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/watchInfo/addInfo.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 修改地址
     */
    public void editAddress(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<StringResult> callback) {
        // Edits an address. The identifier and the new fields all travel in the map, and the
        // method does not check that either is present.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/editAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取地址列表
     */
    public void getAddressList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<AddressEntity>> callback) {
        // Reads a list of AddressEntity. getAddressListJD reads the same type from its own address
        // group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/getAddressList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除地址
     */
    public void deleteAddress(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Deletes an address and returns StringResult. If the deleted address was the default, any
        // change of default is left to the server.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/deleteAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 设置默认地址
     */
    public void setDefaultAddress(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<StringResult> callback) {
        // Sets the default address with a StringResult reply. getdefaultaddress reads the result
        // back afterwards.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/address/setDefaultAddress.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 修改用户信息
     */
    public void updateUserInfo(Context context,
                               HashMap<String, String> pagramMap, String fileKey,
                               List<String> filePaths, ServiceCallback<StringResult> callback) {
        // The only zkUser call that forwards a file key and file paths. Both go straight into
        // httpPost's file slots, the same slots other POST calls fill with an empty key and null.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/zkUser/updateUserInfo.do",
                pagramMap, fileKey, filePaths, callback);
    }

    /**
     * @param
     * @Description 修改昵称
     */
    public void updateNickName(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<StringResult> callback) {
        // Updates the nickname through GET. The reply is StringResult, so a caller needing the
        // updated User must call getUserInfo.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/updateNickName.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 修改电话
     */
    public void updateMobileNum(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Same pattern as updateNickName but for the phone number. Any verification step, such as
        // nextStep, is not invoked here.
        OkHttpHelp.getinstance().httpGet(
                context,
                "http://www.platform.example:80/api/zkUser/updateMobileNum.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取订单列表
     */
    public void getMealOrderList(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<MyOrderEntity>> callback) {
        // One of the few zkUser calls made with POST. It has empty file slots and reads a list of
        // MyOrderEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/zkUser/getMealOrderList.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 取消订单
     */
    public void cancelMealOrder(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Cancels a meal order through GET. The order identifier must be in the map; this method
        // has no separate argument for it.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/cancelMealOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取钱包余额
     */
    public void getWalletBalance(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<OrderMessageEntity>> callback) {
        // Wallet balance is read as OrderMessageEntity, the same type the meal-order endpoints
        // return.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getWalletBalance.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取钱包明细
     */
    public void getWalletDetail(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<RecordsEntity>> callback) {
        // Reads wallet history as a list of RecordsEntity. Any paging is decided by map values.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getWalletDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 修改钱包密码
     */
    public void updateWalletPassword(Context context,
                                     HashMap<String, String> pagramMap,
                                     ServiceCallback<StringResult> callback) {
        // Changes the wallet password through GET, so the old and new values travel as query
        // values in the map like any other field.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/updateWalletPassword.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取订餐订单详情
     */
    public void getTakeOutOrderDetail(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonListResult<OrderDetial>> callback) {
        // Take-out order detail comes back as a list of OrderDetial, not a single object, so a
        // detail view iterates over rows.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/zkUser/getTakeOutOrderDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取合同订餐订单详情
     */
    public void getReservationOrderDetail(Context context,
                                          HashMap<String, String> pagramMap,
                                          ServiceCallback<CommonListResult<OrderDetial>> callback) {
        // The contract-order detail uses the same list of OrderDetial as getTakeOutOrderDetail,
        // only from its own endpoint.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/zkUser/getReservationOrderDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 广告列表
     */
    public void advertadvertlist(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // Reads the general advert group, as opposed to the restaurantAdvert group used by
        // advertlist. Both yield AdvertEntity lists.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/advert/advertList.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 广告明细
     */
    public void advertadvertdetail(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonResult<AdvertEntity>> callback) {
        // Single-advert detail from the same advert group as advertadvertlist.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/advert/advertDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取广告类别列表
     */
    public void getMallAdvert(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // Mall adverts, read as a list of AdvertEntity like the other advert lists.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/mallAdvert/getMallAdvert.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取推荐商品
     */
    public void getRecommendGoods(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonListResult<RecommendGoodsEntity>> callback) {
        // Shares its endpoint with getRecommendGoodsAll but parses items as RecommendGoodsEntity.
        // Which form the caller gets depends only on the method chosen.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getRecommendGoods.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取全部推荐商品
     */
    public void getRecommendGoodsAll(Context context,
                                     HashMap<String, String> pagramMap,
                                     ServiceCallback<CommonListResult<GoodsListEntity>> callback) {
        // Same endpoint as getRecommendGoods, but items are read as GoodsListEntity, the type used
        // by getSearchGoodsList. Any difference in the request must come from the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getRecommendGoods.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询商品分类名称
     */
    public void getCategroyName(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Looks up a category name and reads StringResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getCategoryName.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取商品详情
     */
    public void getGoodsDetail(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<GoodsDetailEntity>> callback) {
        // Reads one GoodsDetailEntity. getGoodsCollect lists the same type.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取商户列表信息
     */
    public void getMerchantInfo(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<MerchantInfoEntity>> callback) {
        // Uses POST with empty file slots and reads a list of MerchantInfoEntity, the type
        // getMerchantInfoCollect also returns.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/merchant/getMerchantInfo.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description ZY联想词
     */
    public void lenovoWordZY(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<String>> callback) {
        // Suggestion words for ZY search come back as a list of plain strings. lenovoWordSN,
        // lenovoWordJD and getBrandName share the same list-of-String shape.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/goods/getZyLenovoWord", pagramMap,
                "", null, callback);
    }

    /**
     * @param
     * @Description ZY商品分类
     */
    public void dpCategoryZY(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<GoodsTypeEntity>> callback) {
        // Reads ZY categories as GoodsTypeEntity, the same type getGoodsClassList returns for the
        // self-run mall.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/goods/getZyProductCategory",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 获取商家详情
     */
    public void getMerchantDetailInfo(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonResult<MerchantDetailInfoEntity>> callback) {
        // Reads one MerchantDetailInfoEntity through GET.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/merchant/getMerchantDetailInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 自营商品主列
     */
    public void getGoodsOurMain(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<RecommendGoodsEntity>> callback) {
        // Self-run main columns are read as RecommendGoodsEntity items. getGoodsByMerchant then
        // takes a column chosen by the caller through its map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsOurMain.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 根据主列查询商品
     */
    public void getGoodsByMerchant(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonListResult<RecommendGoodsEntity>> callback) {
        // Goods under a column, also RecommendGoodsEntity, so the same adapter works for the
        // columns and their goods.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsByMerchant.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 商品搜索接口
     */
    public void getSearchGoodsList(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonListResult<GoodsListEntity>> callback) {
        // Search results are read as GoodsListEntity items. Keywords and filters are map values
        // sent as GET query values.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getSearchGoodsList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询商品品牌
     */
    public void getBrandList(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<BrandListEntity>> callback) {
        // Reads a list of BrandListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getBrandList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取商品分类列表
     */
    public void getGoodsClassList(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonListResult<GoodsTypeEntity>> callback) {
        // Reads a list of GoodsTypeEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsClassList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询商品评价
     */
    public void getGoodsEvaluation(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonResult<EvaluationEntity>> callback) {
        // Goods comments come back as one EvaluationEntity, the same wrapper type evaluationList
        // returns for dishes.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsEvaluation.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取购物车列表
     */
    public void getGoodsCartList(Context context,
                                 HashMap<String, String> pagramMap,
                                 final ServiceCallback<CommonListResult<ShoppingCart>> callback) {
        // The callback is declared final, but it is passed straight through, so final only stops
        // the method from reassigning it. Items are read as ShoppingCart.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsCart/getGoodsCartList.do",
                pagramMap, callback);
    }

    /**
     * @Description 商城购物车列表商品数量的加减
     */
    public void updateGoodsCart(Context context, HashMap<String, String> params,
                                ServiceCallback<BaseResult> callback) {
        // Quantity changes go through GET with a BaseResult reply. Nothing is cached locally, so
        // callers reload the cart with getGoodsCartList to see the new totals.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsCart/updateGoodsCart.do",
                params, callback);
    }

    /**
     * @Description 删除购物车
     */
    public void delGoodsCart(Context context, HashMap<String, String> params,
                             ServiceCallback<BaseResult> callback) {
        // Removes cart rows and reads only BaseResult. The rows to remove must be named in the
        // map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsCart/delGoodsCart.do",
                params, callback);
    }

    /**
     * @param
     * @Description 添加商品购物车
     */
    public void addGoodsCart(Context context, HashMap<String, String> params,
                             ServiceCallback<StringResult> callback) {
        // Adds to the goodsCart group. getGoodsCartNum reads the resulting count separately.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsCart/addGoodsCart.do", params,
                callback);
    }

    /**
     * @param
     * @Description 自营商品下单
     */
    public void addGoodsOrder(Context context, HashMap<String, String> params,
                              ServiceCallback<StringResult> callback) {
        // Places a self-run order through POST with empty file slots and reads StringResult, which
        // the caller then hands on to the payment calls.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/goodsOrder/addGoodsOrder.do",
                params, "", null, callback);
    }

    /**
     * @param
     * @Description 钱包确认
     */
    public void orderWallet(Context context, HashMap<String, String> params,
                            ServiceCallback<StringResult> callback) {
        // Confirms payment from the wallet through GET, with a StringResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/orderWallet.do",
                params, callback);
    }

    /**
     * @param
     * @Description 自营订单列表查询
     */
    public void getGoodsOrderList(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonListResult<GoodsOrder>> callback) {
        // Self-run orders are read as GoodsOrder items. getYhdOrderList and getreturnorder reuse
        // the same type.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/getGoodsOrderList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 自营订单详情
     */
    public void getGoodsOrderDetail(Context context,
                                    HashMap<String, String> params,
                                    ServiceCallback<CommonResult<GoodsOrder>> callback) {
        // Reads one GoodsOrder. getYhdOrderDetail uses the same type.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/getGoodsOrderDetail.do",
                params, callback);
    }

    /**
     * @param
     * @Description 订单相关状态修改
     */
    public void updateOrderStates(Context context,
                                  HashMap<String, String> params,
                                  ServiceCallback<StringResult> callback) {
        // The method name differs from its endpoint, which changes the order status. The target
        // status is a map value chosen by the caller.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/goodsOrder/changeOrderStatus.do", params, callback);
    }

    /**
     * @param
     * @Description 退货退款申请
     */
    public void returnOrder(Context context, HashMap<String, String> params,
                            String fileKey, List<String> filePaths,
                            ServiceCallback<StringResult> callback) {
        // Forwards one file key and a list of file paths, so a return request can carry
        // attachments in the same POST as its form fields.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/goodsOrder/returnOrder.do", params,
                fileKey, filePaths, callback);
    }

    /**
     * @param
     * @Description 自营商品评价提交
     */
    public void addGoodsEvaluate(Context context,
                                 HashMap<String, String> params,
                                 ServiceCallback<StringResult> callback) {
        // Submits a self-run review through POST with empty file slots, so this call carries no
        // images.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/goodsOrder/addGoodsEvaluate.do",
                params, "", null, callback);
    }

    /**
     * @param
     * @Description 删除退货订单
     */
    public void deleteReturnOrder(Context context,
                                  HashMap<String, String> params,
                                  ServiceCallback<StringResult> callback) {
        // Deletes a return order through GET, with a StringResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/deleteReturnOrder.do",
                params, callback);

    }

    /**
     * @param
     * @Description 退货订单单独编辑
     */
    public void updateReturnOrder(Context context,
                                  HashMap<String, String> params,
                                  ServiceCallback<StringResult> callback) {
        // Edits a return order through GET. Every changed field travels in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/updateReturnOrder",
                params, callback);

    }

    /**
     * @param
     * @Description 二维码充值
     */
    public void QrCodeWallet(Context context,
                             HashMap<String, String> params,
                             ServiceCallback<StringResult> callback) {
        // Wallet top-up from a scanned code through GET, with a StringResult reply. The scanned
        // content must be placed in the map by the caller.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/QrCodeWallet.do", params,
                callback);

    }

    /**
     * @param
     * @Description 获取当前用户车牌列表
     */
    public void getLimitLicense(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonResult<XHEntity>> callback) {
        // Reads the user's plates as one XHEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getLimitLicense.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 根据车牌和日期获取车辆信息
     */
    public void getLogisticsInfo(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<LogisticsEntity>> callback) {
        // Vehicle information is read as one LogisticsEntity. The plate and date described above
        // must both be map entries.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getLogisticsInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取退货订单列表
     */
    public void getreturnorder(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<GoodsOrder>> callback) {
        // Return orders are read as GoodsOrder items, the same type as normal self-run orders.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/goodsOrder/getReturnOrder.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取已收藏的健康资讯列表
     */
    public void getHealthCollect(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<HealthConsulationEntity>> callback) {
        // Collected health items are read as HealthConsulationEntity, the type used by the
        // health-advice lists.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getHealthCollect.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取已收藏商户列表
     */
    public void getMerchantInfoCollect(Context context,
                                       HashMap<String, String> pagramMap,
                                       ServiceCallback<CommonListResult<MerchantInfoEntity>> callback) {
        // Collected merchants use MerchantInfoEntity, matching getMerchantInfo.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getMerchantInfoCollect.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取已收藏话题列表
     */
    public void getCollectTopicList(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<CommonListResult<TipEntity>> callback) {
        // Collected topics are read as TipEntity, not TopicListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/getCollectTopicList.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取自营商品已收藏商品列表
     */
    public void getGoodsCollect(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<GoodsDetailEntity>> callback) {
        // Collected goods are read as GoodsDetailEntity items.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getGoodsCollect.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取京东商品已收藏商品列表
     */
    public void getJdGoodsCollect(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<ProductListEntity>> callback) {
        // Unlike the other collect lists, this one reads a single ProductListEntity inside
        // CommonResult rather than a CommonListResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getJdGoodsCollect.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取积分明细
     */
    public void getIntegralDetail(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<IntegralEntity>> callback) {
        // Points history comes back as one IntegralEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getIntegralDetail.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取一级分类列表
     */
    public void getFirstCategoryList(Context context,
                                     HashMap<String, String> pagramMap,
                                     ServiceCallback<CommonListResult<FirstGoodsTypeEntity>> callback) {
        // First-level categories are read as FirstGoodsTypeEntity. getSecondCategoryList returns
        // the same type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/yhdCategory/getFirstCategoryList.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取二级分类列表
     */
    public void getSecondCategoryList(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonListResult<FirstGoodsTypeEntity>> callback) {
        // Second-level categories use the same FirstGoodsTypeEntity. The parent category must be
        // given in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdCategory/getSecondCategoryList.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取1号店商品列表
     */
    public void getProductList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<ProductListEntity>> callback) {
        // Reads a list of ProductListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdProduct/getProductList.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取1号店商品详情
     */
    public void getProductDetail(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<ProductListEntity>> callback) {
        // Reads one ProductListEntity, the same type as the list items.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdProduct/getProductDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加1号店订单
     */
    public void addYhdGoodsOrder(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<FirstShopREntity>> callback) {
        // Lives in the goodsOrder group, not the yhdOrder group, and reads one FirstShopREntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/addYhdGoodsOrder.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 1号店订单列表
     */
    public void getYhdOrderList(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<GoodsOrder>> callback) {
        // Yhd orders are read as GoodsOrder items like self-run orders.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdOrder/getYhdOrderList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 1号店取消订单
     */
    public void cancelOrder(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<StringResult> callback) {
        // Goes to the yhdOrder group despite its generic name. It is separate from
        // cancelMealOrder, cancelJdOrder and cancelOrderSN.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdOrder/cancelOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 1号店删除订单
     */
    public void deleteOrder(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<StringResult> callback) {
        // Also targets the yhdOrder group only. Deletion of other order kinds uses their own
        // methods.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdOrder/deleteOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 1号店订单详情
     */
    public void getYhdOrderDetail(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<GoodsOrder>> callback) {
        // Reads one GoodsOrder from the yhdOrder group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdOrder/getYhdOrderDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 1号店获取物流信息
     */
    public void getFirstLogisticsInfo(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<YhdLogisticsInfoEntity>> callback) {
        // Tracking is read as a list of YhdLogisticsInfoEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/yhdOrder/getYhdLogisticsInfo.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 团购商品查询
     */
    public void getGroupGoods(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<GroupGoodsEntity>> callback) {
        // Group-buy goods are read as GroupGoodsEntity items.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/groupGoods/getGroupGoods.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 团购商品详情
     */
    public void getGroupGoodsDetail(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<CommonResult<GroupGoodsDetailEntity>> callback) {
        // Reads one GroupGoodsDetailEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/groupGoods/getGroupGoodsDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 团购商品下单
     */
    public void addGroupGoodsOrder(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<StringResult> callback) {
        // Places a group-buy order through GET with a StringResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/groupGoods/addGroupGoodsOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取团购订单列表
     */
    public void getGroupGoodsOrderList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<GroupOrderListEntity>> callback) {
        // Group-buy orders are read as GroupOrderListEntity items.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/groupGoods/getGroupGoodsOrderList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取团购订单详情
     */
    public void getGroupGoodsOrderDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<GroupOrderDetialEntity>> callback) {
        // Reads one GroupOrderDetialEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/groupGoods/getGroupGoodsOrderDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 检验订单状态
     */
    public void checkOrderStatus(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Checks order status in the yhdOrder group. The reply is only a BaseResult, so the
        // outcome has to be read from its base fields.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/yhdOrder/checkOrderStatus.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取自营商品运费
     */
    public void getPostFee(Context context,
                           HashMap<String, String> pagramMap,
                           ServiceCallback<StringResult> callback) {
        // Self-run shipping fee comes back as StringResult. getPostFeeJD uses POST for its own
        // fee.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/getPostFee.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 获取自营购物车商品数量
     */
    public void getGoodsCartNum(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // The cart count comes back as StringResult, so any numeric use needs parsing by the
        // caller.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsCart/getGoodsCartNum.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 团购订单状态修改
     */
    public void changeGroupOrderStatus(Context context,
                                       HashMap<String, String> pagramMap,
                                       ServiceCallback<StringResult> callback) {
        // The new group-order status is chosen by a map value, like updateOrderStates for self-run
        // orders.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/groupGoods/changeGroupOrderStatus.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取在线客服聊天记录
     */
    public void getOnlineService(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<OnlineServiceEntity>> callback) {
        // Chat history is read as OnlineServiceEntity items. New lines are sent with
        // sendOnlineService.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/onlineService/getOnlineService.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 提交客服聊天内容
     */
    public void sendOnlineService(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<BaseResult> callback) {
        // Sends a chat line through GET, so the text travels as a query value, and only a
        // BaseResult comes back.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/onlineService/sendOnlineService.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询健身计划详单
     */
    public void getFitnessPlanList(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonResult<FitnessEntity>> callback) {
        // Despite its name, this reads a single FitnessEntity, not a CommonListResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/fitness/getFitnessPlanList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 关注朋友
     */
    public void attentFriend(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<BaseResult> callback) {
        // Follows a friend and reads only BaseResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/friend/attentFriend.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 取消关注朋友
     */
    public void cancelAttentFriend(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<BaseResult> callback) {
        // The counterpart of attentFriend. It does not check that a follow exists first.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/friend/cancelAttentFriend.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 点赞接口
     */
    public void addClick(Context context, HashMap<String, String> pagramMap,
                         ServiceCallback<BaseResult> callback) {
        // Adds a like through GET with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/friend/addClick.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 取消点赞接口
     */
    public void cancelClick(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<BaseResult> callback) {
        // Removes a like. Like addClick, it does not track the current state on this side.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/friend/cancelClick.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 查询健身计划历史
     */
    public void getFitnessPlanHistory(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<FitnessPlanHistoryEntity>> callback) {
        // Plan history is read as FitnessPlanHistoryEntity items.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitness/getFitnessPlanHistory.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询症状列表
     */
    public void getSymptomsList(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<SymptomsListEntity>> callback) {
        // Symptoms are read as SymptomsListEntity items. The matching diseases come from
        // getDiseaseInfo.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/symptomsClass/getSymptomsList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询症状疾病
     */
    public void getDiseaseInfo(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<DiseaseInfoEntity>> callback) {
        // Reads a list of DiseaseInfoEntity for the symptom chosen through the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/symptomsClass/getDiseaseInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取健康广告列表
     */
    public void gethealthNoticeList(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // The list comes from the healthAdvert group while gethealthNoticeDetail reads the
        // healthNotice group; both parse into AdvertEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/healthAdvert/healthAdvertList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取健康公告详情
     */
    public void gethealthNoticeDetail(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonResult<AdvertEntity>> callback) {
        // Reads one AdvertEntity from the healthNotice group.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/healthNotice/gethealthNoticeDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询常见疾病
     */
    public void getSickenList(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<SickenListEntity>> callback) {
        // Reads one SickenListEntity wrapper. getSickenDetail returns its nested ListBean rows
        // directly.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/bodyinfo/getSickenList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 疾病详情
     */
    public void getSickenDetail(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<SickenListEntity.ListBean>> callback) {
        // Items are typed as the nested SickenListEntity.ListBean, so the detail rows share that
        // inner class.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/bodyinfo/getSickenDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询健身列表
     */
    public void getHealthFitnessList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<HealthFitnessListEntity>> callback) {
        // Reads a list of HealthFitnessListEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/healthLive/getHealthFitnessList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询当天的健身
     */
    public void getHealthLiveList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<HealthLiveListEntity>> callback) {
        // Today's sessions are read as HealthLiveListEntity items, the same type as
        // getHealthFitnessNewList.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/healthLive/getHealthLiveList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 保存体检结果
     */
    public void saveBodySelfCheck(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<BodySelfCheckEntity>> callback) {
        // Saving a check returns a BodySelfCheckEntity instead of a plain status.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/bodySelfCheck/saveBodySelfCheck.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取健身计划日报
     */
    public void getDayFitnessPlan(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<DayFitnessPlanEntity>> callback) {
        // Daily report rows are read as DayFitnessPlanEntity. Steps, heart rate and plan details
        // parse into the same type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitness/getDayFitnessPlan.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 步数
     */
    public void getStepNumList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<DayFitnessPlanEntity>> callback) {
        // Steps come from the watchInfo group but share DayFitnessPlanEntity with the fitness
        // reports.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/watchInfo/getStepNumList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 运动详情
     */
    public void getFitnessPlanDetailList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<DayFitnessPlanEntity>> callback) {
        // Reads sport details as DayFitnessPlanEntity rows.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitness/getFitnessPlanDetailList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 心率
     */
    public void getHeartRateList(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<DayFitnessPlanEntity>> callback) {
        // Heart-rate rows also use DayFitnessPlanEntity and come from the watchInfo group like
        // getStepNumList.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/watchInfo/getHeartRateList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 保存健身计划
     */
    public void saveFitnessPlan(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<BaseResult> callback) {
        // Saves a plan in the fitnessPlan group with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/fitnessPlan/saveFitnessPlan.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询体质信息
     */
    public void getPhysiquePerNum(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<SickenListEntity>> callback) {
        // Reads one SickenListEntity for constitution counts.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/getPhysiquePerNum.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 体质信息详情
     */
    public void getPhysiquePerDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<SickenListEntity>> callback) {
        // The constitution detail is a list of SickenListEntity, reusing the disease entity type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/getPhysiquePerDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 首页健康秀
     */
    public void getHealthReport(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonResult<AdvertEntity>> callback) {
        // The home-page health display is read as one AdvertEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/getHealthReport.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查看存在的健身计划
     */
    public void getHistoryFitness(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<HistoryFitnessEntity>> callback) {
        // Existing plans are read as HistoryFitnessEntity items.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitnessPlan/getHistoryFitness.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询健身计划详情
     */
    public void getFitnessPlanDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<FitnessPlanDetailEntity>> callback) {
        // Reads plan details as FitnessPlanDetailEntity rows.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitness/getFitnessPlanDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 预约健康讲座
     */
    public void addHealthAppoint(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Books a health talk through GET with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/healthLive/addHealthAppoint.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除日计划
     */
    public void deleteSportsPlan(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<DeleteSportsPlanEntity>> callback) {
        // Deleting a daily plan returns a DeleteSportsPlanEntity instead of a bare status.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/sportsPlan/deleteSportsPlan.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除自定义运动
     */
    public void deleteCustomSportsPlan(Context context,
                                       HashMap<String, String> pagramMap,
                                       ServiceCallback<BaseResult> callback) {
        // Deletes a custom sport and reads only BaseResult.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/sportsPlan/deleteCustomSportsPlan.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加自定义运动
     */
    public void insertSportsPlan(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Adds a custom sport in the sportsPlan group with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/sportsPlan/insertSportsPlan.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 重设健身计划
     */
    public void resetFitnessPlan(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Resets the plan. Any follow-up plan is produced by a separate fitnessPlan call.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/fitnessPlan/resetFitnessPlan.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 生成健身计划
     */
    public void fitnessPlan(Context context,
                            HashMap<String, String> pagramMap,
                            ServiceCallback<CommonResult<FitnessPlanEntity>> callback) {
        // Generates a plan and reads one FitnessPlanEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/fitnessPlan/fitnessPlan.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取健身详情
     */
    public void getFitnessDetail(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<FitnessDetailEntity>> callback) {
        // Reads one FitnessDetailEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/fitnessPlan/getFitnessDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 体质判定题目列表
     */
    public void physiquePerList(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonResult<PhysiquePerListEntity>> callback) {
        // The question set comes back as one PhysiquePerListEntity. Answers are scored through
        // addPhysiquePerPoint.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/physiquePer/physiquePerList.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 添加体质判定分数
     */
    public void addPhysiquePerPoint(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<BaseResult> callback) {
        // Sends a score through GET with a BaseResult reply. Nothing sums the scores on this side.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/addPhysiquePerPoint.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 清除体质判定分数
     */
    public void cleanPhysiquePerPoint(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<BaseResult> callback) {
        // Clears stored scores. It does not depend on any earlier call in this class.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/cleanPhysiquePerPoint.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 重置运动
     */
    public void resetSports(Context context,
                            HashMap<String, String> pagramMap,
                            ServiceCallback<BaseResult> callback) {
        // Belongs to the bodySelfCheck group even though it resets sports.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/bodySelfCheck/resetSports.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取体质判定结果
     */
    public void getPhysiquePerResult(Context context,
                                     HashMap<String, String> pagramMap,
                                     ServiceCallback<CommonResult<PhysiquePerResultEntity>> callback) {
        // Reads one PhysiquePerResultEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/physiquePer/getPhysiquePerResult.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 食堂分类
     */
    public void restaurantClass(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<RestaurantClassEntity>> callback) {
        // Restaurant classes are read as RestaurantClassEntity items.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/restaurant/restaurantClass.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取所有商品一级分类
     */
    public void getGoodsClassFirst(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonListResult<GoodsClassFirstEntity>> callback) {
        // Reads first-level goods classes as GoodsClassFirstEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goods/getGoodsClassFirst.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 查询用户实名认证
     */
    public void getUserAuthority(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Returns only a BaseResult, so the real-name outcome must come from its base fields.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/zkUser/getUserAuthority.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取订单支付方式
     */
    public void getPayType(Context context, HashMap<String, String> pagramMap,
                           ServiceCallback<CommonListResult<PayTypeEntity>> callback) {
        // The method name differs from its endpoint, which serves order pay types. Items are read
        // as PayTypeEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/goodsOrder/getOrderPayType.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 查询体检类型
     */
    public void getBodyInfo(Context context, HashMap<String, String> pagramMap,
                            ServiceCallback<CommonResult<BodyInfoEntity>> callback) {
        // Reads one BodyInfoEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/bodySelfCheck/getBodyInfo.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 保存每日训练计划
     */
    public void saveFitnessPlanDetail(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<BaseResult> callback) {
        // Saves a daily plan in the fitness group, not the fitnessPlan group.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitness/saveFitnessPlanDetail.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取协会用户列表
     */
    public void getAssociationUser(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<AssociationUserEntity>> callback) {
        // Association users are read as AssociationUserEntity items.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/association/getAssociationUser.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取协会分类
     */
    public void getAssociationClass(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<AssociationClassEntity>> callback) {
        // Reads a list of AssociationClassEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/association/getAssociationClass.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取协会列表
     */
    public void getAssociationList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<AssociationListEntity>> callback) {
        // Reads a list of AssociationListEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/association/getAssociationList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加协会
     */
    public void addAssociation(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<BaseResult> callback) {
        // Creates an association through GET with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/association/addAssociation.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取社区活动
     */
    public void getCommunityActiviy(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<CommunityActivityEntity>> callback) {
        // Activities are read as CommunityActivityEntity items.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/community/getCommunityActiviy.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 查询社区活动详情
     */
    public void getCommunityActiviyDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<CommunityActivityEntity>> callback) {
        // The detail uses the same CommunityActivityEntity as the list.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/community/getCommunityActiviyDetail.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 申请社区活动
     */
    public void communityActivityApply(Context context,
                                       HashMap<String, String> pagramMap,
                                       ServiceCallback<BaseResult> callback) {
        // Applies to an activity with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/community/communityActivityApply.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取我的协会
     */
    public void getMyAssociation(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<MyAssociationEntity>> callback) {
        // Reads a list of MyAssociationEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/association/getMyAssociation.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 编辑协会信息
     */
    public void editAssociation(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<BaseResult> callback) {
        // Edits an association through GET; every field travels in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/association/editAssociation.do",
                pagramMap, callback);

    }

    /**
     * @param
     * @Description 获取协会入会申请列表
     */
    public void getAssociationUserApply(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<AssociationUserApplyEntity>> callback) {
        // Applications are read as AssociationUserApplyEntity. getAssociationUserList uses the
        // same type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/association/getAssociationUserApply.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 返回协会用户列表
     */
    public void getAssociationUserList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<AssociationUserApplyEntity>> callback) {
        // Members reuse the application entity type, AssociationUserApplyEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/association/getAssociationUserList.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 同意或拒绝申请用户
     */
    public void applyAssociationUser(Context context,
                                     HashMap<String, String> pagramMap,
                                     ServiceCallback<BaseResult> callback) {
        // Accept or reject is decided by a map value; the reply is a BaseResult.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/association/applyAssociationUser.do", pagramMap, callback);

    }

    /**
     * @param
     * @Description 新建话题
     */
    public void addTopic(Context context, HashMap<String, String> pagramMap,
                         List<String> fileKeys, List<String> filePaths,
                         ServiceCallback<BaseResult> callback) {
        // Uses the httpPost overload that takes a list of keys, unlike the single-key form used by
        // updateUserInfo and returnOrder.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/topic/addTopic.do", pagramMap,
                fileKeys, filePaths, callback);

    }

    /**
     * @param
     * @Description 获取话题列表
     */
    public void getTopicList(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<TopicListEntity>> callback) {
        // Reads a list of TopicListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/getTopicList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取话题详情
     */
    public void getTopicDetail(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<TopicDetailEntity>> callback) {
        // Reads one TopicDetailEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/getTopicDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取评论列表
     */
    public void getTopicEvaluate(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<TopicEvaluateEntity>> callback) {
        // Comments come back as one TopicEvaluateEntity, not as a CommonListResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/getTopicEvaluate.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加评论
     */
    public void addTopicEvaluate(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Adds a comment through GET, so the text travels as a query value.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/addTopicEvaluate.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除话题
     */
    public void delTopic(Context context, HashMap<String, String> pagramMap,
                         ServiceCallback<BaseResult> callback) {
        // Deletes a topic with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/delTopic.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 删除评论
     */
    public void delTopicEvaluate(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Deletes one comment; the comment is named in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/topic/delTopicEvaluate.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除用户
     */
    public void delAssociationUser(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<BaseResult> callback) {
        // Removal outcome comes back only as a BaseResult. The user to act on travels in the map.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/topic/delAssociationUser.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除协会用户
     */
    public void deleteUser(Context context,
                           HashMap<String, String> pagramMap,
                           ServiceCallback<BaseResult> callback) {
        // Deletes a user in the association group with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/association/deleteUser.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取最近一次设置的健身计划
     */
    public void getLastFitnessPlan(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<AddressEntity>> callback) {
        // Reads the last plan from the fitnessPlan group through GET.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/fitnessPlan/getLastFitnessPlan.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除过期消息
     */
    public void cleanMessage(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<BaseResult> callback) {
        // Clears messages with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/message/cleanMessage.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询版本信息
     */
    public void version(Context context, HashMap<String, String> pagramMap,
                        ServiceCallback<CommonResult<UpdateInfo>> callback) {
        // Reads one UpdateInfo.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/version/version.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 获取小区列表
     */
    public void getDistrictList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<DistrictListEntity>> callback) {
        // Reads a list of DistrictListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/districtInfo/getDistrictList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取公告通知
     */
    public void getNoticeAnnounce(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonListResult<NoticeAnnounceEntity>> callback) {
        // Notices are read as NoticeAnnounceEntity. getCollectNoticeAnnounce uses the same type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtInfo/getNoticeAnnounce.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 公告通知详情
     */
    public void getNoticeAnnounceDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<NoticeAnnounceEntity>> callback) {
        // Reads one NoticeAnnounceEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtInfo/getNoticeAnnounceDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取小区物业信息
     */
    public void getDistrictInfo(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<DistrictInfoEntity>> callback) {
        // Reads one DistrictInfoEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtInfo/getDistrictInfo.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 用户报修
     */
    public void addOrderRepair(Context context,
                               HashMap<String, String> pagramMap,
                               List<String> fileKeys, List<String> filePaths,
                               ServiceCallback<BaseResult> callback) {
        // Uses the multi-key httpPost overload so a repair request can carry photos alongside its
        // form fields.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/repair/addOrderRepair.do",
                pagramMap, fileKeys, filePaths, callback);
    }

    /**
     * @param
     * @Description 获取报修类型
     */
    public void getRepairType(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonListResult<RepairTypeEntity>> callback) {
        // Reads a list of RepairTypeEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/repair/getRepairType.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取用户报修列表
     */
    public void getRepairRecord(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<RepairRecordEntity>> callback) {
        // Reads a list of RepairRecordEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/repair/getRepairRecord.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取用户报修详情
     */
    public void getRepairRecordDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<RepairRecordDetailEntity>> callback) {
        // Reads one RepairRecordDetailEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/repair/getRepairRecordDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 确定或取消报修
     */
    public void confirmRepairRecord(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<BaseResult> callback) {
        // Confirm or cancel is decided by a map value.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/repair/confirmRepairRecord.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 提交报修评价
     */
    public void submitRepairEvaluation(Context context,
                                       HashMap<String, String> pagramMap,
                                       ServiceCallback<StringResult> callback) {
        // Submits an evaluation and reads StringResult.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/repair/submitRepairEvaluation.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取报修评价
     */
    public void getRepairEvaluation(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<RepairEvaluationEntity>> callback) {
        // Reads a list of RepairEvaluationEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/repair/getRepairEvaluation.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加话题投诉
     */
    public void addTopicComplain(Context context,
                                 HashMap<String, String> pagramMap,
                                 List<String> fileKeys, List<String> filePaths,
                                 ServiceCallback<BaseResult> callback) {
        // Uses the multi-key upload overload, as addTopic does.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/api/topicComplain/addTopicComplain.do", pagramMap, fileKeys, filePaths, callback);
    }

    /**
     * @param
     * @Description 获取话题投诉列表
     */
    public void getTopicComplainList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<TopicComplainListEntity>> callback) {
        // Reads a list of TopicComplainListEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/topicComplain/getTopicComplainList.do", pagramMap, callback);
    }

    /***************
     * 商户接口
     **************/

    /**
     * @param
     * @Description 获取小区商户列表
     */
    public void getDistrictMerchantList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<DistrictMerchantListEntity>> callback) {
        // Reads a list of DistrictMerchantListEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtMerchant/getDistrictMerchantList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取商户详情
     */
    public void getDistrictMerchantDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<DistrictMerchantDetailEntity>> callback) {
        // Reads one DistrictMerchantDetailEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtMerchant/getDistrictMerchantDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取我的物业
     */
    public void getMyproperty(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonListResult<MypropertyEntity>> callback) {
        // Reads a list of MypropertyEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/districtInfo/getMyproperty.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 设置默认小区
     */
    public void setDefaultPropery(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<BaseResult> callback) {
        // Sets the default district with a BaseResult reply; getDefaultproperty reads it back.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/districtInfo/setDefaultPropery.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取默认小区
     */
    public void getDefaultproperty(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<BaseResult> callback) {
        // Returns only a BaseResult, so no typed district object reaches the callback.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtInfo/getDefaultproperty.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询物业账单
     */
    public void getPropertyBill(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<PropertyBillEntity>> callback) {
        // Reads a list of PropertyBillEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/properytyBill/getPropertyBill.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询账单详情
     */
    public void getPropertyBillDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<PropertyBillDetailEntity>> callback) {
        // Reads one PropertyBillDetailEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/properytyBill/getPropertyBillDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询物业账单记录
     */
    public void getPropertyBillRecord(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<PropertyBillRecordEntity>> callback) {
        // Reads a list of PropertyBillRecordEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/properytyBill/getPropertyBillRecord.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 物业缴费
     */
    public void propertyWallet(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<BaseResult> callback) {
        // Pays property fees from the wallet through GET with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/propertyWallet.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 积分兑换
     */
    public void pointRate(Context context, HashMap<String, String> pagramMap,
                          ServiceCallback<BaseResult> callback) {
        // Exchanges points with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/pointRate.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 查询问卷调查
     */
    public void getQuestionInfo(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<QuestionnaireEntity>> callback) {
        // Reads a list of QuestionnaireEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/question/getQuestionInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 提交调查问卷
     */
    public void submitQustionInfo(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<StringResult> callback) {
        // Submits answers and reads StringResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/question/submitQuestionInfo.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询结算页优惠额度
     */
    public void getCouponPrice(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<TakeOutEntity>> callback) {
        // The method name differs from its endpoint; items are read as TakeOutEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/goodsOrder/getCouponPriceInfo.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询已收藏的公告通知
     */
    public void getCollectNoticeAnnounce(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<NoticeAnnounceEntity>> callback) {
        // Collected notices use NoticeAnnounceEntity like the notice list.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/districtInfo/getCollectNoticeAnnounce.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取消息数量
     */
    public void getMessageCount(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // The count comes back as StringResult, so numeric use needs parsing by the caller.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/message/getMessageCount.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 获取消息详情
     */
    public void getMessageDetail(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<MessageDetialEntity>> callback) {
        // Reads one MessageDetialEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/message/getMessageDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询视频教学类型
     */
    public void getTeachVideoClass(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<TeachVideoClassEntity>> callback) {
        // Reads a list of TeachVideoClassEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/teach/getTeachVideoClass.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询视频列表
     */
    public void getTeachList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<HealthConsulationEntity>> callback) {
        // Videos are read as HealthConsulationEntity, like the health-advice lists.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/teach/getTeachList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询视频详情
     */
    public void getTeachDetail(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<HealthConsulationEntity>> callback) {
        // Reads one HealthConsulationEntity from the teach group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/teach/getTeachDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 查询健身列表 新健身房界面
     */
    public void getHealthFitnessNewList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<HealthLiveListEntity>> callback) {
        // Uses HealthLiveListEntity, the same type as getHealthLiveList.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/healthLive/getHealthFitnessNewList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 广告强制跳转
     */
    public void getAppAdvert(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<SplashEntity>> callback) {
        // Reads one SplashEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/version/getAppAdvert.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商品详情(新)
     */
    public void productDetailList(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<ProductListEntity>> callback) {
        // Uses POST with empty file slots; getProductDetailjd reads the same ProductListEntity
        // type through GET.
        OkHttpHelp.getinstance()
                .httpPost(context, "http://www.platform.example:80/api/jdProductDetail/productDetailList.do", pagramMap, "", null,
                        callback);
    }

    /**
     * @param
     * @Description 京东商品详情(旧)
     */
    public void getProductDetailjd(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<CommonResult<ProductListEntity>> callback) {
        // Uses GET and reads the same ProductListEntity type as productDetailList.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdProductDetail/getProductDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东用户地址列表
     */
    public void getAddressListJD(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonListResult<AddressEntity>> callback) {
        // JD addresses reuse AddressEntity, the same type as the main address list.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAddress/getAddressList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东添加地址
     */
    public void addAddressJD(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<StringResult> callback) {
        // Adds a JD address through GET with a StringResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAddress/addAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东编辑地址
     */
    public void editAddressJD(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Edits a JD address; every field travels in the map.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAddress/editAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东删除地址
     */
    public void deleteAddressJD(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Deletes a JD address with a StringResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAddress/deleteAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东设置默认地址
     */
    public void setDefaultAddressJD(Context context,
                                    HashMap<String, String> pagramMap,
                                    ServiceCallback<StringResult> callback) {
        // Sets the JD default; getdefaultaddressJD reads it back.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdAddress/setDefaultAddress.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东获取省市区
     */
    public void getAddressJD(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<CitysEntity>> callback) {
        // Area levels are read as CitysEntity, like getareainfo.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdArea/getAddress.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东获取默认地址
     */
    public void getdefaultaddressJD(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<AddressEntity>> callback) {
        // Reads one AddressEntity from the jdAddress group.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdAddress/getDefaultAddress.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东获取运费
     */
    public void getPostFeeJD(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<StringResult> callback) {
        // Uses POST with empty file slots; the freight value comes back as StringResult.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/jdOrder/getFreight.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 京东下单
     */
    public void addJdOrder(Context context,
                           HashMap<String, String> pagramMap,
                           ServiceCallback<CommonResult<JDShopREntity>> callback) {
        // Places a JD order through POST and reads one JDShopREntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/jdOrder/addJdOrder.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 京东订单列表查询
     */
    public void getJdOrderList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<JDGoodsListEntity>> callback) {
        // The order list is one JDGoodsListEntity, not a CommonListResult.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/getOrderList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东订单详情
     */
    public void getJdOrderDetail(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<JDAddressEntity>> callback) {
        // Detail is read as JDAddressEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/getOrderDetail.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 删除京东订单
     */
    public void deleteJDOrder(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<JDGoodsListEntity>> callback) {
        // Deletion also replies with a JDGoodsListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/deleteJdOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 确认收货
     */
    public void confirmReceived(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonResult<JDGoodsListEntity>> callback) {
        // Confirms receipt and reads a JDGoodsListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/confirmReceived.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 取消订单
     */
    public void cancelJdOrder(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<JDGoodsListEntity>> callback) {
        // Cancels a JD order and reads a JDGoodsListEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/cancelJdOrder.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 物流跟踪
     */
    public void getJdOrderTrack(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonListResult<JDLogisticsInfoEntity>> callback) {
        // Reads tracking as a list of JDLogisticsInfoEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdOrder/orderTrack.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商城商品评价提交
     */
    public void addJdGoodsEvaluate(Context context,
                                   HashMap<String, String> pagramMap,
                                   ServiceCallback<StringResult> callback) {
        // Submits a review through POST with empty file slots, so this call carries no images.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/api/jdGoodsEvaluate/addGoodsEvaluate.do", pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 京东申请售后服务订单列表
     */
    public void getJdAfterSellApplyOrderList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDGoodsListEntity>> callback) {
        // Reads one JDGoodsListEntity of orders eligible for after-sale service.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdAfterSellApply/getOrderList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 客户期望 换货/商品返回京东
     */
    public void getCustomerExpectComp(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDCustomerExpectEntity>> callback) {
        // Reads one JDCustomerExpectEntity; getWareReturnJdComp shares the type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdReturnOrder/getCustomerExpectComp.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商品返回方式
     */
    public void getWareReturnJdComp(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDCustomerExpectEntity>> callback) {
        // Reads one JDCustomerExpectEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdReturnOrder/getWareReturnJdComp.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 添加京东售后申请
     */
    public void addjdAfterSellApply(Context context,
                                    HashMap<String, String> pagramMap, List<String> fileKeys,
                                    List<String> filePaths, ServiceCallback<BaseResult> callback) {
        // Uses the multi-key upload overload so an after-sale application can carry images.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/jdAfterSellApply/addApply.do",
                pagramMap, fileKeys, filePaths, callback);
    }

    /**
     * @param
     * @Description 京东售后服务申请列表
     */
    public void getJdAfterSellApplyList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDCustomerRecordEntity>> callback) {
        // Reads one JDCustomerRecordEntity; the detail and cancel calls share the type.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdAfterSellApply/getJdAfterSellApplyList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东售后服务申请详情
     */
    public void getJdAfterSellApplyDetail(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDCustomerRecordEntity>> callback) {
        // Reads one JDCustomerRecordEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdAfterSellApply/getJdAfterSellApplyDetail.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 取消京东售后申请
     */
    public void getAuditCancel(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonResult<JDCustomerRecordEntity>> callback) {
        // Despite the get prefix, this calls the cancel endpoint and reads one
        // JDCustomerRecordEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAfterSellApply/auditCancel.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 根据订单编号和商品编号更新商品sku编号
     */
    public void updateSendSku(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<JDGoodsTypeEntity>> callback) {
        // Updates the SKU and reads one JDGoodsTypeEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAfterSellApply/updateSendSku.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东广告列表
     */
    public void advertlistJD(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // Reads a list of AdvertEntity from the jdAdvert group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdAdvert/advertList.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商品分类列表
     */
    public void getCategoryJD(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonListResult<JDGoodsTypeEntity>> callback) {
        // Reads a list of JDGoodsTypeEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdProductCategory/getCategory.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商品二级分类
     */
    public void getCategorySecondJD(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<JDGoodsTypeEntity>> callback) {
        // Second-level categories use JDGoodsTypeEntity; the parent must be in the map.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdProductCategory/getCategorySecond.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东商品评价列表
     */
    public void goodsEvaluationListJD(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<JDEvaluationEntity>> callback) {
        // Reads one JDEvaluationEntity.
        OkHttpHelp.getinstance().httpGet(context,
                "http://www.platform.example:80/api/jdGoodsEvaluate/goodsEvaluationList.do", pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东所有品牌查询
     */
    public void getBrandName(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<String>> callback) {
        // Brand names come back as a list of plain strings.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdProductCategory/getBrandName.do",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 京东订单发票列表
     */
    public void getInvoiceList(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<FPEntity>> callback) {
        // Reads a list of FPEntity.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/jdOrder/getInvoiceList.do", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 京东会员余额
     */
    public void selectJdOrder(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<SelectJDOrderEntity>> callback) {
        // Reads one SelectJDOrderEntity from the wallet group.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/selectJdOrder", pagramMap,
                callback);
    }

    /**
     * @param
     * @Description 京东会员订单确认
     */
    public void ConfirmOrder(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<BaseResult> callback) {
        // Confirms through the wallet group with a BaseResult reply.
        OkHttpHelp.getinstance().httpGet(context, "http://www.platform.example:80/api/wallet/jdConfirmOrder",
                pagramMap, callback);
    }

    /**
     * @param
     * @Description 一级分类
     */
    public void getCategorySN(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonListResult<SNGoodsTypeEntity>> callback) {
        // Starts the SN group, which uses POST with empty file slots throughout; this call reads a
        // list of SNGoodsTypeEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/productCategory/searchCategory",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁商品列表
     */
    public void productDetailListSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNProductListEntity>> callback) {
        // Despite the detail in its name, this calls the product-list endpoint and reads one
        // SNProductListEntity.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/snShopping/api/productPool/productList", pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 二级分类
     */
    public void selectCategory(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<SNSelectGoodsEntity>> callback) {
        // Reads a list of SNSelectGoodsEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/productCategory/selectCategory",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁商品详情
     */
    public void productDetailsSN(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<SNGoodDetailEntity>> callback) {
        // Reads one SNGoodDetailEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/productPool/getProductDetail",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁添加购物车
     */
    public void addCartSN(Context context, HashMap<String, String> pagramMap,
                          ServiceCallback<CommonResult> callback) {
        // The callback uses a raw CommonResult with no type argument, so no payload type is fixed.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/zkGoodsCart/saveGoodsInfo2Cart",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁购物车列表
     */
    public void goodsCartListSN(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<CommonResult<SNGoodsListEntity>> callback) {
        // Reads one SNGoodsListEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/zkGoodsCart/getCartList",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁购物车改变商品数量
     */
    public void updateGoodsNumSN(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<BaseResult> callback) {
        // Changes an SN cart quantity with a BaseResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/zkGoodsCart/alterGoodsNum",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 地址是否变更
     */
    public void isAddressChangeSN(Context context,
                                  HashMap<String, String> pagramMap,
                                  ServiceCallback<CommonResult<SNAddressCheck>> callback) {
        // Reads one SNAddressCheck.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/addressInfo/snFullAddressIsChanged",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁地址列表
     */
    public void getAddressListSN(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<ArrayList<CitysEntity>>> callback) {
        // Wraps an ArrayList of CitysEntity in CommonResult instead of using CommonListResult.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/addressInfo/getSNFullAddress",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁添加地址
     */
    public void getAddAddressSN(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Adds an SN address with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/addressInfo/add",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁编辑地址
     */
    public void editAddressSN(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Edits an SN address with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/addressInfo/edit",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁删除地址
     */
    public void deleteAddressSN(Context context,
                                HashMap<String, String> pagramMap,
                                ServiceCallback<StringResult> callback) {
        // Deletes an SN address with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/addressInfo/delete",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁用户地址分页查询
     */
    public void getConsumerAddressSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNAddressEntity>> callback) {
        // Reads one SNAddressEntity page.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/snShopping/api/addressInfo/page", pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 订单提交
     */
    public void createOrderSN(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Creates an SN order with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/createOrder",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁订单结算
     */
    public void accountantSN(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<SNAccountantEntity>> callback) {
        // Reads one SNAccountantEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/accountant",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 订单付款
     */
    public void payMoneySN(Context context,
                           HashMap<String, String> pagramMap,
                           ServiceCallback<StringResult> callback) {
        // Pays an SN order with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/payMoney",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁订单列表
     */
    public void getOrderListSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNOrderListEntity>> callback) {
        // Reads one SNOrderListEntity; getAfterSellList shares the type.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/getOrderList",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁取消订单
     */
    public void cancelOrderSN(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Cancels an SN order with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/cancelOrder",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 苏宁删除订单
     */
    public void deleteOrderSN(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<StringResult> callback) {
        // Deletes an SN order with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/deleteOrder",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 订单物流详情
     */
    public void getOrderLogistSN(Context context,
                                 HashMap<String, String> pagramMap,
                                 ServiceCallback<CommonResult<SNLogistEntity>> callback) {
        // Reads one SNLogistEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/orderlogist",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 电子发票详情
     */
    public void getEleinvoiceSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNEleinvoiceInfoEntity>> callback) {
        // Reads one SNEleinvoiceInfoEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/eleinvoiceInfo",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 商品评价
     */
    public void goodsEvaluateSN(Context context,
                                HashMap<String, String> pagramMap, List<String> fileKeys,
                                List<String> filePaths, ServiceCallback<CommonResult<String>> callback) {
        // Uses the multi-key upload overload and reads CommonResult with a String payload.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/evaluate/evaluate",
                pagramMap, fileKeys, filePaths, callback);
    }

    /**
     * @param
     * @Description 评价列表
     */
    public void goodsEvaluateListSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNEvaluateListEntity>> callback) {
        // Reads one SNEvaluateListEntity page.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/snShopping/api/evaluate/page", pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 评价数量
     */
    public void goodsEvaluateNumSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonListResult<Integer>> callback) {
        // The counts come back as a list of Integer.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/snShopping/api/evaluate/getNum", pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 退单申请
     */
    public void goodRefundSN(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<SNRefundEntity>> callback) {
        // Reads one SNRefundEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/refund", pagramMap,
                "", null, callback);
    }

    /**
     * @param
     * @Description 退单申请列表
     */
    public void goodRefundListSN(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNRefundListEntity>> callback) {
        // Reads one SNRefundListEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/refundList",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 热词查询
     */
    public void hotSearchSN(Context context,
                            HashMap<String, String> pagramMap,
                            ServiceCallback<CommonResult<SNHotSearchEntity>> callback) {
        // Sits outside the snShopping path, in the zkHotSearch group, while still reading an SN
        // entity type.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/zkHotSearch/getHotWordList",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 联想词
     */
    public void lenovoWordSN(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<String>> callback) {
        // Suggestion words come back as a list of plain strings.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/productCategory/lenovoWord", pagramMap,
                "", null, callback);
    }

    /**
     * @param
     * @Description 售后列表
     */
    public void getAfterSellList(
            Context context,
            HashMap<String, String> pagramMap,
            ServiceCallback<CommonResult<SNOrderListEntity>> callback) {
        // After-sale orders share SNOrderListEntity with getOrderListSN.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/snShopping/api/order/getAfterSellOrder",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 余额查询
     */
    public void getNurseWalletBalance(
            Context context,
            HashMap<String, String> pagramMap,
            String fileKey,
            List<String> filePaths,
            ServiceCallback<CommonResult<NurseWalletEntity>> callback) {
        // Uses the single-key upload overload; the file key and paths come from the caller.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/api/ly/ye", pagramMap, fileKey, filePaths,
                callback);
    }

    /**
     * @param
     * @Description 消费记录
     */
    public void getNurseWalletRecord(
            Context context,
            HashMap<String, String> pagramMap,
            String fileKey,
            List<String> filePaths,
            ServiceCallback<CommonListResult<NurseRecord>> callback) {
        // Reads a list of NurseRecord, passing the caller's file slots through unchanged.
        OkHttpHelp.getinstance().httpPost(context,
                "http://www.platform.example:80/api/ly/xf", pagramMap, fileKey, filePaths,
                callback);
    }

    /**
     * @param
     * @Description 广告
     */
    public void getNurseAdvert(Context context,
                               HashMap<String, String> pagramMap,
                               ServiceCallback<CommonListResult<AdvertEntity>> callback) {
        // Uses POST with empty file slots and reads AdvertEntity items.
        OkHttpHelp.getinstance().httpPost(context, "http://www.platform.example:80/api/zkLyAdvert/advertList",
                pagramMap, "", null, callback);

    }

    /**
     * @param
     * @Description 查询用户是否可以支付，code=-1时无法支付
     */
    public void checkUser(Context context, HashMap<String, String> pagramMap,
                          ServiceCallback<CommonResult<UserExistEntity>> callback) {
        // Uses a different host and port. The code described above is not checked here; the
        // callback must inspect it.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/checkUser",
                pagramMap, "", null, callback);

    }

    /**
     * @param
     * @Description 解除绑定
     */
    public void unBind(Context context, HashMap<String, String> pagramMap,
                       ServiceCallback<CommonResult<UserExistEntity>> callback) {
        // Unbinds and reads one UserExistEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/cancelBind", pagramMap, "",
                null, callback);

    }

    /**
     * @param
     * @Description 兑换云币
     */
    public void exChangeGold(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<YunBindEntity>> callback) {
        // Exchanges coins and reads one YunBindEntity, the type most Pos calls share.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/payForICoin",
                pagramMap, "", null, callback);

    }

    /**
     * @param
     * @Description 获取云币余额
     */
    public void getYunBalance(Context context,
                              HashMap<String, String> pagramMap,
                              ServiceCallback<CommonResult<YunBindEntity>> callback) {
        // Reads the balance as YunBindEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/getBalance",
                pagramMap, "", null, callback);

    }

    /**
     * @param
     * @Description 在线充值
     */
    public void payOnLineYun(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<YunBindEntity>> callback) {
        // Online top-up, read as YunBindEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/payOnLine",
                pagramMap, "", null, callback);

    }

    /**
     * @param
     * @Description 获取费率
     */
    public void getFeerate(Context context,
                           HashMap<String, String> pagramMap,
                           ServiceCallback<CommonResult<YunBindEntity>> callback) {
        // Reads the fee rate as YunBindEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/getServiceFeeRate", pagramMap,
                "", null, callback);

    }

    /**
     * @param
     * @Description 物业支付
     */
    public void billPay(Context context, HashMap<String, String> pagramMap,
                        ServiceCallback<CommonResult<YunBindEntity>> callback) {
        // Property payment, read as YunBindEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/propertyPay", pagramMap, "",
                null, callback);

    }

    /**
     * @param
     * @Description 自助买单 机打账单
     */
    public void zxPay(Context context, HashMap<String, String> pagramMap,
                      ServiceCallback<CommonResult<StringResult>> callback) {
        // Sends the self-checkout request to the Pos group with empty file slots.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:81/Pos/qrPay", pagramMap, "",
                null, callback);

    }

    /**
     * @param pagramMap
     * @param callback
     * @Title: getIndexRecommendList
     * @Description: 推荐商家
     */
    public void getIndexRecommendList(Context context,
                                      HashMap<String, String> pagramMap,
                                      ServiceCallback<CommonListResult<RecommendGoodsEntity>> callback) {
        // The URL comes from the inherited constant API_INDEX_RECOMMEND_STORE instead of a
        // literal, so changing the endpoint means editing that constant.
        OkHttpHelp.getinstance().httpGet(context, API_INDEX_RECOMMEND_STORE,
                pagramMap, callback);
    }

    /**
     * @param pagramMap
     * @param callback
     * @Title: getIndexRecommendFoodList
     * @Description: 首页推荐食谱
     */
    public void getIndexRecommendFoodList(Context context,
                                          HashMap<String, String> pagramMap,
                                          ServiceCallback<CommonResult<FoodRecommendEntity>> callback) {
        // Also takes its URL from an inherited constant, and uses POST with empty file slots.
        OkHttpHelp.getinstance().httpPost(context, API_INDEX_RECOMMEND_FOOD,
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 京东联想词
     */
    public void lenovoWordJD(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<String>> callback) {
        // Takes its URL from API_LENOVO_JD and reads a list of plain strings.
        OkHttpHelp.getinstance().httpPost(context, API_LENOVO_JD, pagramMap,
                "", null, callback);
    }

    /**
     * @param
     * @Description 车辆进场
     */
    public void applyVehicle(Context context, HashMap<String, String> pagramMap,
                             ServiceCallback<CommonResult<String>> callback) {
        // Sends to a separate vehicle host and reads CommonResult with a String payload.
        OkHttpHelp.getinstance().httpPost(context, "http://vehicle.partner.example:8080/LBS/Rest/ApplicationVehicle.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 车辆出入记录
     */
    public void getCarRecode(Context context,
                             HashMap<String, String> pagramMap,
                             ServiceCallback<CommonListResult<VehicleMessageEntity>> callback) {
        // Reads a list of VehicleMessageEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://vehicle.partner.example:8080/LBS/Rest/GetApplicationVehicle.do",
                pagramMap, "", null, callback);
    }

    /**
     * @param
     * @Description 判断权限
     */
    public void isPermission(Context context, HashMap<String, String> pagramMap,
                             ServiceCallback<StringResult> callback) {
        // The permission outcome comes back as StringResult.
        OkHttpHelp.getinstance().httpPost(context, "http://vehicle.partner.example:8080/LBS/Rest/GetComNameByApplicantTel.do",
                pagramMap, "", null, callback);
    }

    /**
     * ------------------------------优惠券接口-----------------------------
     */

    /**
     * @param
     * @Description 优惠券列表
     */
    public void consumeList(Context context,
                            HashMap<String, String> paramsMap,
                            ServiceCallback<CommonListResult<CouponEntity>> callback) {
        // Starts the coupon group on its own host and port; reads a list of CouponEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/consume/list",
                paramsMap, "", null, callback);
    }

    /**
     * @param
     * @Description 优惠券详情
     */
    public void couponDetail(Context context,
                             HashMap<String, String> paramsMap,
                             ServiceCallback<CommonResult<CouponDetailEntity>> callback) {
        // Reads one CouponDetailEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/consume/detail",
                paramsMap, "", null, callback);
    }

    /**
     * @param
     * @Description 缴费卡信息
     */
    public void orderCardInfo(Context context,
                              HashMap<String, String> paramsMap,
                              ServiceCallback<CommonResult<StringResult>> callback) {
        // Reads card details from the consume group.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/consume/cardInfo",
                paramsMap, "", null, callback);
    }

    /**
     * @param
     * @Description 支付缴费卡选择
     */
    public void dpCardList(Context context,
                           HashMap<String, String> paramsMap,
                           ServiceCallback<CommonResult<PaymentVoucherEntity>> callback) {
        // Reads one PaymentVoucherEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/consume/cardListForZy",
                paramsMap, "", null, callback);
    }

    /**
     * @param
     * @Description 订单付款
     */
    public void consumeOrderPay(Context context,
                                HashMap<String, String> paramsMap,
                                ServiceCallback<StringResult> callback) {
        // Pays an order with a StringResult reply.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/order/pay",
                paramsMap, "", null, callback);
    }

    /**
     * @param
     * @Description 提交订单
     */
    public void consumeOrderSubmit(
            Context context,
            HashMap<String, String> paramsMap,
            ServiceCallback<CommonResult<BindCardEntity>> callback) {
        // Submits an order and reads one BindCardEntity.
        OkHttpHelp.getinstance().httpPost(context, "http://app.platform.example:82/api/order/submit",
                paramsMap, "", null, callback);
    }
}
