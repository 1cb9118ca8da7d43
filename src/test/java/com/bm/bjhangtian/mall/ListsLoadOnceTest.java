package com.bm.bjhangtian.mall;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.FoodOrderFragment;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.bjhangtian.mine.shopAfter.ServiceMangerActivity;
import com.garteren.http.OkHttpHelp;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lists that loaded their first page twice at once and so showed each row twice: each opened as the program opens
 * it, with two records, shows two rows once every answer is in, and a record changed meanwhile shows on return.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsLoadOnceTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Test
    public void unpaidAndFoodOrdersStoreGoodsAndJDApplyList() throws Exception {
        ShopJobsTest.login();
        // 我的订单 → 自营 → 待付款
        List<JsonObject> orders = unpaidOrders(2);
        ActivityController<OrderMangerActivity> manager = Robolectric.buildActivity(OrderMangerActivity.class).setup();
        twoRowsThenChangeOnReturn(manager, unpaidList(manager.get()), orders.get(0), "merchantName", "航天粮油店",
                R.id.tv_store_name);
        // 我的订单 → 美食: 外卖 (orderType is static; 02 as the program starts it)
        FoodOrderFragment.orderType = "02";
        standin.live("mealOrders").get(0).addProperty("orderType", "02");
        ((ViewGroup) manager.get().findViewById(R.id.tl_1)).getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment food = null;
        for (Fragment page : manager.get().getSupportFragmentManager().getFragments()) {
            food = page instanceof FoodOrderFragment ? page : food;
        }
        twoRowsThenChangeOnReturn(manager, food.getView().findViewById(R.id.lv_content), standin.live("mealOrders").get(0),
                "restaurantName", "福满楼", R.id.tv_5);

        // 商城 → a store (DPAc hands on its merchantId)
        ActivityController<DPStartAc> store = Robolectric.buildActivity(DPStartAc.class,
                new Intent(RuntimeEnvironment.getApplication(), DPStartAc.class).putExtra("id", "1")).setup();
        twoRowsThenChangeOnReturn(store, store.get().findViewById(R.id.gv_tj), standin.live("shop_goods").get(0), "goodsName",
                "烟台红富士苹果 10斤", R.id.tv_name);

        // 售后管理 → 京东: the received orders (70002 received too)
        standin.live("jd_orders").get(1).addProperty("state", "03");
        ActivityController<ServiceMangerActivity> service =
                Robolectric.buildActivity(ServiceMangerActivity.class).setup();
        AbsListView apply = ShopJobsTest.findList(service.get().getSupportFragmentManager().getFragments().get(0));
        twoRowsThenChangeOnReturn(service, apply, standin.live("jd_orders").get(1).getAsJsonArray("zkJdOrderItemMapList").get(0)
                .getAsJsonObject(), "name", "飞利浦 电动牙刷 HX6730", R.id.tv_name);
    }

    @Test
    public void unpaidOrdersGoOnToTheSecondPage() throws Exception {
        ShopJobsTest.login();
        unpaidOrders(11);
        ListView list = unpaidList(Robolectric.buildActivity(OrderMangerActivity.class).setup().get());
        settle();
        assertEquals(10, list.getCount());
        ((BGARefreshLayout) ((View) list.getParent()).findViewById(R.id.refreshloadmore)).beginLoadingMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(11, list.getCount());
    }

    /** That many unpaid orders of user 1, added to the stand-in's (after its sample orders, which are paid). */
    private List<JsonObject> unpaidOrders(int n) throws Exception {
        List<JsonObject> all = standin.live("goods_orders");
        List<JsonObject> orders = new java.util.ArrayList<>();
        for (int i = 1; i <= n; i++) {
            orders.add(JsonParser.parseString("{\"orderCode\":\"ZY" + i + "\",\"userId\":\"1\",\"orderState\":\"02\","
                    + "\"merchantName\":\"航天生活超市\",\"orderAmount\":\"19.90\",\"addTime\":\"1796110200000\","
                    + "\"listGoods\":[]}").getAsJsonObject());
        }
        all.addAll(orders);
        return orders;
    }

    /** 我的订单 → 自营 → 待付款: its list. */
    private static ListView unpaidList(OrderMangerActivity manager) {
        ((ViewGroup) manager.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf((GridView) manager.findViewById(R.id.gv_label)).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        return ShopJobsTest.findList(manager.getSupportFragmentManager().getFragments().get(2));
    }

    /** Two rows once every answer is in; the record changes, the screen is left and returned to: two rows, changed. */
    private static void twoRowsThenChangeOnReturn(ActivityController<?> screen, AbsListView list, JsonObject record,
                                                  String field, String value, int id) throws Exception {
        settle();
        assertEquals(2, list.getAdapter().getCount());
        record.addProperty(field, value);
        screen.pause().stop();
        screen.restart().resume();
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(value, ShopJobsTest.text(list, 0, id));
    }

    /** Waits until no request is on its way and the main thread has handled every answer (and what they start). */
    private static void settle() throws Exception {
        Field f = OkHttpHelp.class.getDeclaredField("client");
        f.setAccessible(true);
        Dispatcher http = ((OkHttpClient) f.get(OkHttpHelp.getinstance())).dispatcher();
        for (int round = 0; round < 3; round++) {
            ShopJobsTest.await(() -> http.runningCallsCount() == 0);
        }
        shadowOf(getMainLooper()).idle();
    }
}
