package com.bm.bjhangtian.medical;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.app.BDLocationHelper;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MyOrderDetailTwoAc;
import com.bm.bjhangtian.mine.MyOrderDetialOneAc;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Canteens and restaurants from RestaurantAc (as AllFm and the home tab open it), signed in as user 1, with the
 * device placed in 石家庄 (the location stand-in reads LocationManager; the host's geocoder names the place).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FoodJobsTest.PlaceGeocoder.class)
public class FoodJobsTest extends SignedIn {

    /** The host's geocoder: names every position 河北省 石家庄市 长安区. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("河北省");
            a.setLocality("石家庄市");
            a.setSubLocality("长安区");
            return Collections.singletonList(a);
        }
    }

    /** Places the device and lets the app locate it as MainAc does. */
    static void locate() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.04);
        here.setLongitude(114.51);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        boolean[] located = new boolean[1];
        new BDLocationHelper().locate(app, l -> located[0] = true);
        await(() -> located[0]);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static View row(AbsListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static void clickRow(AbsListView list, int i) {
        list.performItemClick(row(list, i), i, 0);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void toast(String expected) throws InterruptedException {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view showing the text (pickers draw their own buttons). */
    static View withText(View v, String t) {
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), t);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static JsonObject last(List<JsonObject> records) {
        return records.get(records.size() - 1);
    }

    private RestaurantAc restaurants() throws InterruptedException {
        locate();
        return open(RestaurantAc.class, intent(RestaurantAc.class));
    }

    static AbsListView page(RestaurantAc ac, int i) {
        return ((ViewPager) ac.findViewById(R.id.vp_restaurant)).getChildAt(i).findViewById(R.id.lv_new);
    }

    private CanteenDetialAc canteen(RestaurantAc ac) throws InterruptedException {
        AbsListView canteens = page(ac, 0);
        await(() -> canteens.getCount() == 1);
        assertEquals("航天第一食堂", text(row(canteens, 0), R.id.tv_title));
        clickRow(canteens, 0);
        CanteenDetialAc detail = follow(ac, CanteenDetialAc.class);
        await(() -> text(detail, R.id.tv_address).equals("石家庄市长安区航天路1号"));
        return detail;
    }

    private RestaurantDetialAc restaurant(RestaurantAc ac) throws InterruptedException {
        AbsListView list = page(ac, 1);
        await(() -> list.getCount() == 2);
        assertEquals("福满楼餐厅", text(row(list, 1), R.id.tv_title));
        clickRow(list, 1);
        RestaurantDetialAc detail = follow(ac, RestaurantDetialAc.class);
        await(() -> text(detail, R.id.tv_phone).equals("010-68000002"));
        return detail;
    }

    @Test
    public void canteensAndRestaurantsOfThePlace() throws Exception {
        RestaurantAc ac = restaurants();
        await(() -> text(ac, R.id.tv_sheng).equals("河北省") && text(ac, R.id.tv_shi).equals("石家庄市"));
        assertEquals("全部", text(ac, R.id.tv_qu));
        CanteenDetialAc canteen = canteen(ac);
        assertEquals("06:30-20:00", text(canteen, R.id.tv_time));
        assertEquals("本周五中午供应饺子", text(canteen, R.id.tv_hd));
        RestaurantDetialAc restaurant = restaurant(ac);
        assertEquals("石家庄市长安区航天路8号", text(restaurant, R.id.tv_address));
    }
    @Test
    public void aCategoryTapWithoutTheCategoriesDoesNothing() throws Exception {
        standin.stop();
        RestaurantAc ac = restaurants();
        AbsListView list = page(ac, 1);
        shadowOf(list).populateItems();
        list.findViewById(R.id.ll_1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
    }

    @Test
    public void takeOutIsOrderedStaysUnpaidShowsInMyOrdersAndIsCancelledThenDeleted() throws Exception {
        WMAc wm = takeOut();
        AbsListView dishes = wm.findViewById(R.id.goodsList);
        View first = row(dishes, 0);
        assertEquals("宫保鸡丁", text(first, R.id.tv_name));
        first.findViewById(R.id.tv_right).performClick();
        row(dishes, 1).findViewById(R.id.tv_right).performClick();
        assertEquals("¥29.50", text(wm, R.id.totalPrice));
        assertEquals("2", text(wm, R.id.shopCartNum));
        wm.findViewById(R.id.qujs).performClick();
        TakeOutPayAc pay = follow(wm, TakeOutPayAc.class);
        JsonObject cart = last(standin.records("carts"));
        assertEquals("02", cart.get("cartType").getAsString());
        assertTrue(cart.get("cardList").getAsString().contains("\"dishesNum\":\"1\""));
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥29.50") && text(pay, R.id.tv_yh_mo).equals("(已优惠¥ 0.00)"));
        pay.findViewById(R.id.ll_shsm).performClick();
        pay.findViewById(R.id.ll_zfb).performClick();
        // with the fee once the pay types asked for delivery are in
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥32.50"));
        pay.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        PayResultAc result = follow(pay, PayResultAc.class);
        JsonObject order = last(standin.records("mealOrders"));
        assertEquals("02", order.get("orderType").getAsString());
        assertEquals("支付宝支付", order.get("paymentName").getAsString());
        assertEquals("¥32.50", text(result, R.id.tv_money));
        result.findViewById(R.id.tv_qrzf).performClick();
        toast("支付失败！支付宝不可用");
        assertEquals("01", last(standin.records("mealOrders")).get("orderState").getAsString());

        String id = order.get("id").getAsString();
        MyOrderDetialOneAc detail = shownWithDetail(id, 0, "¥32.50", "鱼香肉丝", MyOrderDetialOneAc.class);
        assertEquals("¥29.50", text(detail, R.id.tv_9));
        assertEquals("配送地址: 航天路1号1号楼101", text(detail, R.id.tv_3));
        assertEquals("下单时间：" + date("yyyy-MM-dd HH:mm", order.get("orderTime").getAsLong()), text(detail, R.id.tv_6));
        detail.findViewById(R.id.tv_13).performClick();
        await(() -> text(detail, R.id.tv_13).equals("删除订单"));
        assertEquals("已取消", text(detail, R.id.tv_5));
        detail.findViewById(R.id.tv_13).performClick();
        await(detail::isFinishing);
        assertTrue(standin.records("mealOrders").stream().noneMatch(o -> o.get("id").getAsString().equals(id)));
    }

    @Test
    public void deliveredTakeOutReachingFreeDeliveryIsStoredWithoutTheFee() throws Exception {
        WMAc wm = takeOut();
        AbsListView dishes = wm.findViewById(R.id.goodsList);
        for (int i : new int[] {0, 1, 1}) {
            row(dishes, i).findViewById(R.id.tv_right).performClick();
        }
        // exactly the canteen's freeSendMoney
        assertEquals("¥44.00", text(wm, R.id.totalPrice));
        wm.findViewById(R.id.qujs).performClick();
        TakeOutPayAc pay = follow(wm, TakeOutPayAc.class);
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥44.00") && text(pay, R.id.tv_yh_mo).equals("(已优惠¥ 0.00)"));
        pay.findViewById(R.id.ll_shsm).performClick();
        pay.findViewById(R.id.ll_zfb).performClick();
        assertEquals("免运费", text(pay, R.id.tv_cf));
        pay.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("¥44.00", text(follow(pay, PayResultAc.class), R.id.tv_money));
        JsonObject order = last(standin.records("mealOrders"));
        assertEquals("0.00", order.get("shippingFee").getAsString());
        shownWithDetail(order.get("id").getAsString(), 0, "¥44.00", "鱼香肉丝", MyOrderDetialOneAc.class);
    }

    /** 餐饮 → the canteen → 外卖, once its two dishes are listed. */
    private WMAc takeOut() throws InterruptedException {
        CanteenDetialAc canteen = canteen(restaurants());
        canteen.findViewById(R.id.ll_dc).performClick();
        WMAc wm = follow(canteen, WMAc.class);
        AbsListView dishes = wm.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 2);
        return wm;
    }

    private ReservationAc reservation() throws InterruptedException {
        RestaurantDetialAc restaurant = restaurant(restaurants());
        restaurant.findViewById(R.id.ll_mzcd).performClick();
        return follow(restaurant, ReservationAc.class);
    }

    private static void fillIn(ReservationAc res) {
        type(res, R.id.et_number, "4");
        res.findViewById(R.id.tv_date).performClick();
        withText(res.getWindow().getDecorView(), "确定").performClick();
        type(res, R.id.et_name, "张明");
        res.findViewById(R.id.tv_men).performClick();
        type(res, R.id.et_phone, "13800000001");
    }

    @Test
    public void reservationWithMealsShowsInMyOrdersAndIsCancelledThenDeleted() throws Exception {
        ReservationAc res = reservation();
        fillIn(res);
        res.findViewById(R.id.tv_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否点菜", text(ask.getWindow().getDecorView(), R.id.tv_name));
        ask.findViewById(R.id.tv_submit).performClick();
        DCAc dc = follow(res, DCAc.class);
        AbsListView classes = dc.findViewById(R.id.goodsCateGoryList);
        AbsListView dishes = dc.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 2 && classes.getCount() == 1);
        row(dishes, 0).findViewById(R.id.tv_right).performClick();
        row(dishes, 1).findViewById(R.id.tv_right).performClick();
        await(() -> text(dc, R.id.totalPrice).equals("¥63.00"));
        dc.findViewById(R.id.qujs).performClick();
        PredeterminedAc confirm = follow(dc, PredeterminedAc.class);
        assertEquals("01", last(standin.records("carts")).get("cartType").getAsString());
        assertEquals("4人", text(confirm, R.id.tv_num));
        await(() -> text(confirm, R.id.totalPrice).equals("¥63.00") && text(confirm, R.id.tv_yh_mo).equals("(已优惠¥ 0.00)"));
        confirm.findViewById(R.id.ll_zfb).performClick();
        confirm.findViewById(R.id.qujs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        PayResultAc result = follow(confirm, PayResultAc.class);
        JsonObject order = last(standin.records("mealOrders"));
        assertEquals("01", order.get("orderType").getAsString());
        assertEquals("2", order.get("restaurantId").getAsString());
        assertEquals("张明", order.get("contactName").getAsString());
        assertEquals("支付宝支付", order.get("paymentName").getAsString());
        assertEquals("¥63.00", text(result, R.id.tv_money));

        String id = order.get("id").getAsString();
        shownWithDetail(id, 1, "¥63.00", "清炒时蔬", MyOrderDetailTwoAc.class);
        AbsListView list = foodOrders(1, id);
        row(list, at(list, id)).findViewById(R.id.tv_13).performClick();
        await(() -> at(list, id) >= 0 && text(row(list, at(list, id)), R.id.tv_3).equals("已取消"));
        assertEquals("删除订单", text(row(list, at(list, id)), R.id.tv_13));
        row(list, at(list, id)).findViewById(R.id.tv_13).performClick();
        await(() -> standin.records("mealOrders").stream().noneMatch(o -> o.get("id").getAsString().equals(id)));
    }

    /** A self-pickup reservation cancelled on its detail shows 删除订单 there, which deletes it. */
    @Test
    public void reservationCancelledOnItsDetailIsDeletedThere() throws Exception {
        for (String label : new String[]{"取消订单", "删除订单"}) {
            AbsListView list = foodOrders(1, "1");
            clickRow(list, at(list, "1"));
            MyOrderDetailTwoAc detail = follow((Activity) list.getContext(), MyOrderDetailTwoAc.class);
            await(() -> text(detail, R.id.tv_13).equals(label));
            detail.findViewById(R.id.tv_13).performClick();
            await(detail::isFinishing);
        }
        assertTrue(standin.records("mealOrders").stream().noneMatch(o -> o.get("id").getAsString().equals("1")));
    }

    static String date(String pattern, long ms) {
        return new java.text.SimpleDateFormat(pattern, Locale.CHINA).format(new java.util.Date(ms));
    }

    @Test
    public void reservationWithoutMealsIsStoredWithoutALeftCart() throws Exception {
        // 去点菜, a dish, then back: DCAc leaves its cart
        ReservationAc first = reservation();
        fillIn(first);
        first.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        DCAc dc = follow(first, DCAc.class);
        AbsListView dishes = dc.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 2);
        row(dishes, 0).findViewById(R.id.tv_right).performClick();
        dc.findViewById(R.id.ib_base_left).performClick();
        await(dc::isFinishing);

        ReservationAc res = reservation();
        fillIn(res);
        res.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        await(res::isFinishing);
        JsonObject order = last(standin.records("mealOrders"));
        assertEquals("福满楼餐厅", order.get("restaurantName").getAsString());
        assertEquals("0", order.get("orderFlg").getAsString());
        assertEquals(0, order.getAsJsonArray("orderDishesList").size());

        // its detail: 就餐时间 the reserved day and time, 下单时间 when it was made (the screen puts the year 2017 before both)
        String id = order.get("id").getAsString();
        AbsListView list = foodOrders(1, id);
        assertEquals("¥0.00", text(row(list, at(list, id)), R.id.tv_11));
        clickRow(list, at(list, id));
        MyOrderDetailTwoAc detail = follow((Activity) list.getContext(), MyOrderDetailTwoAc.class);
        await(() -> text(detail, R.id.tv_4).equals("订单号：" + id));
        assertEquals("就餐时间：2017-" + order.get("reserveDate").getAsString().substring(5) + " " + order.get("reserveTime").getAsString(), text(detail, R.id.tv_10));
        assertEquals("下单时间：2017-" + date("MM-dd HH:mm", order.get("createDate").getAsLong()), text(detail, R.id.tv_6));
    }

    @Test
    public void reservationAsksForEachField() throws Exception {
        ReservationAc res = open(ReservationAc.class, intent(ReservationAc.class).putExtra("restaurantId", "2"));
        String[] messages = {"请输入订座人数", "请选择时间", "请输入您的姓名", "请选择性别", "请输入您的手机号码"};
        Runnable[] fills = {
                () -> type(res, R.id.et_number, "4"),
                () -> {
                    res.findViewById(R.id.tv_date).performClick();
                    withText(res.getWindow().getDecorView(), "确定").performClick();
                },
                () -> type(res, R.id.et_name, "张明"),
                () -> res.findViewById(R.id.tv_men).performClick(),
                () -> { }};
        for (int i = 0; i < messages.length; i++) {
            res.findViewById(R.id.tv_submit).performClick();
            toast(messages[i]);
            fills[i].run();
        }
    }

    @Test
    public void weeklyMenuOfTheCanteen() throws Exception {
        CanteenDetialAc canteen = canteen(restaurants());
        canteen.findViewById(R.id.ll_mzcd).performClick();
        WeeklyMenuAc week = follow(canteen, WeeklyMenuAc.class);
        AbsListView all = ((ViewPager) week.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.gv_content);
        await(() -> all.getAdapter().getCount() == 3);
        week.findViewById(R.id.ll_1).performClick();
        await(() -> all.getAdapter().getCount() == 3 && text(row(all, 0), R.id.tv_address).equals("豆浆油条"));
        assertEquals("4分", text(row(all, 0), R.id.tv_jl));
        week.findViewById(R.id.ll_2).performClick();
        await(() -> all.getAdapter().getCount() == 3 && text(row(all, 0), R.id.tv_address).equals("小米粥"));
    }

    @Test
    public void nextWeekChoiceAndMessageAreStored() throws Exception {
        CanteenDetialAc canteen = canteen(restaurants());
        canteen.findViewById(R.id.ll_xzxc).performClick();
        EatNextWeekAc next = follow(canteen, EatNextWeekAc.class);
        AbsListView dishes = next.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 1);
        assertEquals("宫保鸡丁", text(row(dishes, 0), R.id.tv_name));
        assertEquals("2人想吃", text(row(dishes, 0), R.id.tv_numer));
        row(dishes, 0).findViewById(R.id.tv_sc).performClick();
        await(() -> text(row(dishes, 0), R.id.tv_numer).equals("3人想吃"));
        JsonObject eat = last(standin.records("weekEats"));
        assertEquals("2", eat.get("dishesId").getAsString());
        assertEquals("1", eat.get("userId").getAsString());
        AbsListView again = open(EatNextWeekAc.class, next.getIntent()).findViewById(R.id.goodsList);
        await(() -> again.getCount() == 1 && text(row(again, 0), R.id.tv_numer).equals("3人想吃"));
        assertEquals("已选", text(row(again, 0), R.id.tv_sc));

        next.findViewById(R.id.tv_base_right).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        message.findViewById(R.id.tv_submit).performClick();
        toast("留言内容不能为空");
        ((EditText) message.findViewById(R.id.et_content)).setText("下周想吃饺子");
        message.findViewById(R.id.tv_submit).performClick();
        toast("留言成功");
        assertEquals("下周想吃饺子", last(standin.records("restaurantMessages")).get("messageContent").getAsString());
    }

    @Test
    public void dishDetailEvaluationsAndANewOne() throws Exception {
        EatNextWeekAc next = open(EatNextWeekAc.class, intent(EatNextWeekAc.class).putExtra("restaurantId", "1"));
        AbsListView dishes = next.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 1);
        clickRow(dishes, 0);
        MenuDetialAc detail = follow(next, MenuDetialAc.class);
        await(() -> text(detail, R.id.tv_name).equals("宫保鸡丁"));
        assertEquals("微辣", text(detail, R.id.tv_jj));
        detail.findViewById(R.id.tv_more).performClick();
        PLListAc evaluations = follow(detail, PLListAc.class);
        AbsListView list = evaluations.findViewById(R.id.lv_new);
        await(() -> list.getCount() == 1);
        assertEquals("味道很好", text(row(list, 0), R.id.tv_content));

        detail.findViewById(R.id.tv_wypf).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_submit).performClick();
        toast("请输入评价内容");
        ((EditText) rate.findViewById(R.id.et_content)).setText("分量足");
        rate.findViewById(R.id.tv_submit).performClick();
        toast("评价成功");
        JsonObject saved = last(standin.records("evaluations"));
        assertEquals("2", saved.get("dishesId").getAsString());
        assertEquals("分量足", saved.get("evalContent").getAsString());
        assertEquals("5", saved.get("evalScores").getAsString());
    }

    static com.bm.bjhangtian.mine.order.FoodOrderFragment food(android.support.v4.app.FragmentActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.bm.bjhangtian.mine.order.FoodOrderFragment) {
                return (com.bm.bjhangtian.mine.order.FoodOrderFragment) f;
            }
        }
        throw new AssertionError("no food page");
    }

    /** 我的 → 我的订单 → 餐饮 on its label (0 take-out, 1 reservations), once the list shows the order. */
    static AbsListView foodOrders(int label, String id) throws InterruptedException {
        com.bm.bjhangtian.mine.order.OrderMangerActivity orders = open(com.bm.bjhangtian.mine.order.OrderMangerActivity.class,
                intent(com.bm.bjhangtian.mine.order.OrderMangerActivity.class));
        ((ViewPager) orders.findViewById(R.id.vp_2)).setCurrentItem(4);
        AbsListView gv = orders.findViewById(R.id.gv_label);
        await(() -> gv.getChildCount() == 2);
        gv.performItemClick(gv.getChildAt(label), label, 0);
        AbsListView list = food(orders).getView().findViewById(R.id.lv_content);
        await(() -> at(list, id) >= 0);
        return list;
    }

    /** The row of the order, or -1. */
    static int at(AbsListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(list, i), R.id.tv_1).equals("订单号：" + id)) {
                return i;
            }
        }
        return -1;
    }

    /** The placed order in 我的订单 → 餐饮 with its sum and second dish; a tap opens its detail with the sum to pay. */
    static <T extends Activity> T shownWithDetail(String id, int label, String sum, String dish, Class<T> cls) throws InterruptedException {
        AbsListView list = foodOrders(label, id);
        View row = row(list, at(list, id));
        assertEquals(sum, text(row, R.id.tv_11));
        assertEquals(dish, text(row((AbsListView) row.findViewById(R.id.flv), 1), R.id.tv_9));
        clickRow(list, at(list, id));
        T detail = follow((Activity) list.getContext(), cls);
        await(() -> text(detail, R.id.tv_4).equals("订单号：" + id));
        assertEquals(sum, text(detail, R.id.tv_pay));
        return detail;
    }

    @Test
    public void foodOrdersInTheOrderManager() throws Exception {
        AbsListView list = foodOrders(0, "2");
        assertEquals("航天第一食堂", text(row(list, at(list, "2")), R.id.tv_5));
        list = foodOrders(1, "1");
        View reservation = row(list, at(list, "1"));
        assertEquals("福满楼餐厅", text(reservation, R.id.tv_5));
        assertEquals("取消订单", text(reservation, R.id.tv_13));
        clickRow(list, at(list, "1"));
        MyOrderDetailTwoAc reserved = follow((Activity) list.getContext(), MyOrderDetailTwoAc.class);
        await(() -> text(reserved, R.id.tv_4).equals("订单号：1"));
        assertEquals("预定人：张明", text(reserved, R.id.tv_1));
        assertEquals("13800000001", text(reserved, R.id.tv_2));
        assertEquals("下单时间：2017-" + date("MM-dd HH:mm", 1765845600000L), text(reserved, R.id.tv_6));

        list = foodOrders(0, "2");
        clickRow(list, at(list, "2"));
        MyOrderDetialOneAc takeOut = follow((Activity) list.getContext(), MyOrderDetialOneAc.class);
        await(() -> text(takeOut, R.id.tv_4).equals("订单号：2"));
        assertEquals("收货人：张明", text(takeOut, R.id.tv_z1));
        assertEquals("自提地址: 航天小区", text(takeOut, R.id.tv_zt));
        assertEquals("下单时间：" + date("yyyy-MM-dd HH:mm", 1765935600000L), text(takeOut, R.id.tv_6));
    }

    @Test
    public void restaurantSearchFindsAPartOfTheName() throws Exception {
        RestaurantAc ac = restaurants();
        AbsListView list = page(ac, 1);
        await(() -> list.getCount() == 2);
        type(ac, R.id.et_key, "满楼");
        ((EditText) ac.findViewById(R.id.et_key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // the list (under its header) is cleared at once and filled by the answer
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("福满楼餐厅", text(row(list, 1), R.id.tv_title));
    }

    @Test
    public void takeOutDishDetailGoesOnToCheckout() throws Exception {
        Intent asOpened = intent(WMAc.class).putExtra("restaurantId", "1").putExtra("startSendMoney", "20")
                .putExtra("freeSendMoney", "44").putExtra("startSendFlg", "1").putExtra("freeSendFlg", "1");
        WMAc wm = open(WMAc.class, asOpened);
        AbsListView dishes = wm.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 2);
        row(dishes, 0).findViewById(R.id.tv_right).performClick();
        row(dishes, 0).findViewById(R.id.iv_image).performClick();
        MenuDetialWmAc detail = follow(wm, MenuDetialWmAc.class);
        await(() -> text(detail, R.id.tv_name).equals("宫保鸡丁"));
        assertEquals("¥15.00", text(detail, R.id.totalPrice));
        detail.findViewById(R.id.qujs).performClick();
        TakeOutPayAc pay = follow(detail, TakeOutPayAc.class);
        await(() -> text(pay, R.id.tv_sumMoney).equals("¥15.00"));
    }

    @Test
    public void anUnknownCanteenOrRestaurantOpensNothingMore() throws Exception {
        CanteenDetialAc canteen = open(CanteenDetialAc.class, intent(CanteenDetialAc.class).putExtra("id", "99"));
        toast("记录不存在");
        for (int id : new int[] {R.id.ll_mzcd, R.id.ll_xzxc, R.id.ll_dc}) {
            canteen.findViewById(id).performClick();
        }
        assertNull(shadowOf(canteen).getNextStartedActivity());
        ShadowToast.reset();
        RestaurantDetialAc restaurant = open(RestaurantDetialAc.class, intent(RestaurantDetialAc.class).putExtra("id", "99"));
        toast("记录不存在");
        for (int id : new int[] {R.id.ll_mzcd, R.id.ll_xzxc, R.id.tv_sc}) {
            restaurant.findViewById(id).performClick();
        }
        assertNull(shadowOf(restaurant).getNextStartedActivity());
    }

    @Test
    public void dishDetailsRoundTheScoreAndNeedNoCouponPrice() throws Exception {
        JsonObject dish = standin.live("dishes").stream().filter(d -> d.get("id").getAsString().equals("2")).findFirst().get();
        dish.addProperty("evalScores", "4.7");
        dish.remove("couponPrice");
        EatNextWeekAc next = open(EatNextWeekAc.class, intent(EatNextWeekAc.class).putExtra("restaurantId", "1"));
        AbsListView nextWeek = next.findViewById(R.id.goodsList);
        await(() -> nextWeek.getCount() == 1);
        clickRow(nextWeek, 0);
        MenuDetialAc detail = follow(next, MenuDetialAc.class);
        await(() -> text(detail, R.id.tv_name).equals("宫保鸡丁"));
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.pf)).getRating(), 0f);

        WMAc wm = takeOut();
        row(wm.findViewById(R.id.goodsList), 0).findViewById(R.id.iv_image).performClick();
        MenuDetialWmAc wmDetail = follow(wm, MenuDetialWmAc.class);
        await(() -> text(wmDetail, R.id.tv_name).equals("宫保鸡丁"));
        assertEquals(5f, ((RatingBar) wmDetail.findViewById(R.id.pf)).getRating(), 0f);
    }

    /** 外卖 with its first dish, at 去结算, once the pay types are in. */
    private TakeOutPayAc takeOutPay() throws InterruptedException {
        WMAc wm = takeOut();
        row(wm.findViewById(R.id.goodsList), 0).findViewById(R.id.tv_right).performClick();
        wm.findViewById(R.id.qujs).performClick();
        TakeOutPayAc pay = follow(wm, TakeOutPayAc.class);
        await(() -> text(pay, R.id.tv_yh_mo).equals("(已优惠¥ 0.00)"));
        return pay;
    }

    @Test
    public void aYunCardOfferIsShownOnTheYunCardRow() throws Exception {
        JsonObject yun = standin.live("pay_types").stream().filter(t -> t.get("couponPaymentType").getAsString().equals("04")).findFirst().get();
        yun.addProperty("couponState", "01");
        yun.addProperty("isEnd", "02");
        yun.addProperty("couponStartDate", "1765000000000");
        yun.addProperty("couponEndDate", "1799000000000");
        yun.addProperty("couponDiscount", "8");
        TakeOutPayAc pay = takeOutPay();
        assertEquals("限时8折优惠", text(pay, R.id.tv_yun_yh));
        assertEquals("", text(pay, R.id.tv_qb_yh));
    }

    /** A reservation with its first dish, at 确定预定, once the pay types are in. */
    private PredeterminedAc confirmedWithADish() throws InterruptedException {
        ReservationAc res = reservation();
        fillIn(res);
        res.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        DCAc dc = follow(res, DCAc.class);
        AbsListView dishes = dc.findViewById(R.id.goodsList);
        await(() -> dishes.getCount() == 2);
        row(dishes, 0).findViewById(R.id.tv_right).performClick();
        dc.findViewById(R.id.qujs).performClick();
        PredeterminedAc confirm = follow(dc, PredeterminedAc.class);
        await(() -> text(confirm, R.id.tv_yh_mo).equals("(已优惠¥ 0.00)"));
        return confirm;
    }

    @Test
    public void aDefaultPayTypeOtherThanTheWalletIsOrderedByItsName() throws Exception {
        // the server offers Alipay and WeChat only: WeChat is picked for the user
        standin.live("pay_types").removeIf(t -> t.get("couponPaymentType").getAsString().compareTo("02") > 0);
        PredeterminedAc confirm = confirmedWithADish();
        assertTrue(confirm.findViewById(R.id.img_wx).isSelected());
        confirm.findViewById(R.id.qujs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        follow(confirm, PayResultAc.class);
        assertEquals("微信支付", last(standin.records("mealOrders")).get("paymentName").getAsString());
    }

    @Test
    public void aDefaultTakeOutPayTypeOtherThanTheWalletIsOrderedByItsName() throws Exception {
        standin.live("pay_types").removeIf(t -> t.get("couponPaymentType").getAsString().compareTo("02") > 0);
        TakeOutPayAc pay = takeOutPay();
        assertTrue(pay.findViewById(R.id.img_wx).isSelected());
        pay.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        follow(pay, PayResultAc.class);
        assertEquals("微信支付", last(standin.records("mealOrders")).get("paymentName").getAsString());
    }

    @Test
    public void yunCardWithoutACouponPriceOfItsOwnCanBeLeftForAlipay() throws Exception {
        standin.live("yun_accounts").get(0).addProperty("isBind", "1");
        PredeterminedAc confirm = confirmedWithADish();
        String total = text(confirm, R.id.totalPrice);
        await(() -> text(confirm, R.id.tv_yun_balance).equals("¥80.00"));
        confirm.findViewById(R.id.ll_yun).performClick();
        await(() -> text(confirm, R.id.tv_service_charge).equals("( 收取0.01%的服务费 )"));
        confirm.findViewById(R.id.ll_zfb).performClick();
        assertEquals(total, text(confirm, R.id.totalPrice));

        TakeOutPayAc pay = takeOutPay();
        String sum = text(pay, R.id.tv_sumMoney);
        await(() -> text(pay, R.id.tv_yun_balance).equals("¥80.00"));
        pay.findViewById(R.id.ll_yun).performClick();
        await(() -> text(pay, R.id.tv_service_charge).equals("( 收取0.01%的服务费 )"));
        pay.findViewById(R.id.ll_zfb).performClick();
        assertEquals(sum, text(pay, R.id.tv_sumMoney));
    }

    @Test
    public void failuresOfTheStandinAreShown() throws Exception {
        open(CanteenDetialAc.class, intent(CanteenDetialAc.class).putExtra("id", "99"));
        toast("记录不存在");
        standin.stop();
        open(RestaurantAc.class, intent(RestaurantAc.class));
        toast(com.garteren.http.OkHttpHelp.MSG_NET_ERROR);
    }
}
