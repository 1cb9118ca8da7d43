package com.bm.bjhangtian.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ShopTakeOutPayAc;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.bjhangtian.medical.PLZYListAc;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.mine.FirstOrderListAc;
import com.bm.bjhangtian.mine.OrderListDetialAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.bjhangtian.mine.shopAfter.ServiceMangerActivity;
import com.bm.entity.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The self-run shop's jobs, each from the screen the program opens for it, with the Intent its caller sends:
 * MallAc (IndexFm), ZYShopListActivity (AllFm), DPAc/DPStartAc, ShopCartsAc (MineFm), the order and service
 * managers (MineFm).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Rule
    public StandinRule standin = new StandinRule();

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), c);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Builds the screen that {@code from} started, with its Intent. */
    static <T extends Activity> T follow(Activity from, Class<T> c) throws InterruptedException {
        StandinRule.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(c.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", StandinRule.await(condition));
    }

    static String text(AbsListView list, int row, int id) {
        shadowOf(list).populateItems();
        return text(list.getChildAt(row), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        App.getInstance().setUser(user);
    }

    /** MineFm's 购物车: the cart opens on the JD page; the 自营 tab shows the self-run cart. */
    static View selfCart(ShopCartsAc cart) throws InterruptedException {
        ((ViewGroup) cart.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) cart.findViewById(R.id.vp_2)).getCurrentItem());
        View page = cart.mFragments.get(2).getView();
        ListView shops = page.findViewById(R.id.lv_shopping);
        await(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
        shadowOf(shops).populateItems();
        return page;
    }

    /** The cart's 去结算 with the first shop's goods selected, then the order screen. */
    static ShopTakeOutPayAc checkout() throws InterruptedException {
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        View page = selfCart(cart);
        ListView shops = page.findViewById(R.id.lv_shopping);
        shops.getChildAt(0).findViewById(R.id.iv_select).performClick();
        assertEquals("19.90", text(page, R.id.tv_price));
        page.findViewById(R.id.tv_cart).performClick();
        ShopTakeOutPayAc order = follow(cart, ShopTakeOutPayAc.class);
        TextView sum = order.findViewById(R.id.tv_sumMoney);
        await(() -> sum.getText().length() > 0);
        return order;
    }

    @Test
    public void mallHomeShowsCategoriesStoresAndRecommendations() throws Exception {
        MallAc mall = start(MallAc.class, new Intent());
        GridView categories = mall.findViewById(R.id.list);
        GridView recommended = mall.findViewById(R.id.gv_tj);
        ViewPager stores = mall.findViewById(R.id.vp);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2
                && recommended.getAdapter().getCount() > 0 && stores.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        assertEquals("好评96%", text(recommended, 0, R.id.tv_pl));
        GridView page = (GridView) stores.getChildAt(0);
        assertEquals(6, page.getAdapter().getCount());
        assertEquals("航天生活超市", text(page, 4, R.id.tv_name));
        page.getChildAt(4).performClick();
        Intent store = shadowOf(mall).getNextStartedActivity();
        assertEquals(DPStartAc.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));

        mall.findViewById(R.id.tv_more0).performClick();
        Intent types = shadowOf(mall).getNextStartedActivity();
        assertEquals(ShoppingTypeAc.class.getName(), types.getComponent().getClassName());
        assertEquals("MallAc", types.getStringExtra("from"));
    }

    /** The list's 筛选 dialog with the price range at that position chosen. */
    static DialogFragment filter(android.support.v4.app.FragmentActivity ac, int price) {
        ac.findViewById(R.id.rl_sx).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ac.getSupportFragmentManager().findFragmentByTag("pp");
        shadowOf((GridView) dialog.getView().findViewById(R.id.gv_pop)).performItemClick(price);
        return dialog;
    }

    @Test
    public void goodsListSortsAndFiltersByPriceAndBrand() throws Exception {
        ZYShopListActivity ac = start(ZYShopListActivity.class, new Intent());
        ListView list = ac.findViewById(R.id.lv_content);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("烟台红富士苹果 5斤", text(list, 0, R.id.tv_name));

        // 价格排序：先由低到高，再点由高到低
        ac.findViewById(R.id.rl_jg).performClick();
        await(() -> list.getAdapter().getCount() == 3 && "赣南脐橙 3斤".equals(text(list, 0, R.id.tv_name)));
        ac.findViewById(R.id.rl_jg).performClick();
        await(() -> list.getAdapter().getCount() == 3 && "五常大米 10斤".equals(text(list, 0, R.id.tv_name)));

        // 筛选：0-50 元
        filter(ac, 1).getView().findViewById(R.id.tv_2).performClick();
        await(() -> list.getAdapter().getCount() == 2 && "烟台红富士苹果 5斤".equals(text(list, 0, R.id.tv_name)));

        // 筛选：50-100 元与品牌
        DialogFragment dialog = filter(ac, 2);
        GridView brands = dialog.getView().findViewById(R.id.gv_pp);
        await(() -> brands.getAdapter().getCount() == 4);
        assertEquals("北大荒", text(brands, 2, R.id.secName));
        shadowOf(brands).performItemClick(2);
        dialog.getView().findViewById(R.id.tv_2).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("五常大米 10斤", text(list, 0, R.id.tv_name));
    }

    @Test
    public void storePageSortsAndFiltersByPrice() throws Exception {
        DPStartAc store = start(DPStartAc.class, new Intent().putExtra("id", "1"));
        GridView goods = store.findViewById(R.id.gv_tj);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        assertEquals("烟台红富士苹果 5斤", text(goods, 0, R.id.tv_name));
        // 价格由低到高，本店推荐页同样
        store.findViewById(R.id.rl_jg).performClick();
        await(() -> goods.getAdapter().getCount() == 2 && "赣南脐橙 3斤".equals(text(goods, 0, R.id.tv_name)));
        store.findViewById(R.id.ll_a).performClick();
        await(() -> goods.getAdapter().getCount() == 2 && "赣南脐橙 3斤".equals(text(goods, 0, R.id.tv_name)));
        // 筛选：50-100 元，本店没有
        filter(store, 2).getView().findViewById(R.id.tv_2).performClick();
        await(() -> shows(store.getWindow().getDecorView(), "暂无商品"));
        assertEquals(0, goods.getAdapter().getCount());
    }

    @Test
    public void searchKeepsHistoryAndOpensTheGoodsList() throws Exception {
        MallAc mall = start(MallAc.class, new Intent());
        mall.findViewById(R.id.et_key).performClick();
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(ShoppingSeachAc.class.getName(), open.getComponent().getClassName());
        ShoppingSeachAc search = Robolectric.buildActivity(ShoppingSeachAc.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_seach)).setText("大米");
        search.findViewById(R.id.tv_seacher).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(ZYShopListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("大米", list.getStringExtra("key"));
        ListView history = search.findViewById(R.id.lv_list);
        assertEquals("大米", text(history, 0, R.id.tv_name));

        ZYShopListActivity found = Robolectric.buildActivity(ZYShopListActivity.class, list).setup().get();
        ListView rows = found.findViewById(R.id.lv_content);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("五常大米 10斤", text(rows, 0, R.id.tv_name));

        // 点历史再搜一次
        shadowOf(history).performItemClick(0);
        assertEquals("大米", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void searchFromTheGoodsListSuggestsGoodsNames() throws Exception {
        ZYShopListActivity all = start(ZYShopListActivity.class, new Intent());
        all.findViewById(R.id.et_key).performClick();
        ShopSearchActivity search = follow(all, ShopSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("苹果");
        ListView words = search.findViewById(R.id.lv_search);
        await(() -> words.getAdapter().getCount() == 1);
        assertEquals("烟台红富士苹果 5斤", text(words, 0, R.id.tv_name));
        shadowOf(words).performItemClick(0);
        ZYShopListActivity found = follow(search, ZYShopListActivity.class);
        assertEquals("苹果+烟台红富士苹果 5斤", text(found.getWindow().getDecorView(), R.id.et_key));
        ListView rows = found.findViewById(R.id.lv_content);
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("烟台红富士苹果 5斤", text(rows, 0, R.id.tv_name));
    }

    @Test
    public void goodsDetailCollectsAndAddsToTheCart() throws Exception {
        login();
        ZYShopListActivity list = start(ZYShopListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_content);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        ZYShopDetailAc ac = follow(list, ZYShopDetailAc.class);
        TextView count = ac.findViewById(R.id.tv_pls);
        await(() -> "(2)".equals(count.getText().toString()));
        assertEquals("烟台红富士苹果 5斤", text(ac.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("¥29.90", text(ac.getWindow().getDecorView(), R.id.tv_couponPrice));

        // 收藏
        int collects = standin.records("health_collects").size();
        ac.findViewById(R.id.iv_sc).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject collect = standin.records("health_collects").get(collects);
        assertEquals("1", collect.get("itemsId").getAsString());
        assertEquals("01", collect.get("collectType").getAsString());

        // 数量 2，加入购物车
        ac.findViewById(R.id.tv_jia1).performClick();
        ac.findViewById(R.id.tv_jrgwc).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> carts = standin.records("shop_cart");
        JsonObject cart = carts.get(carts.size() - 1);
        assertEquals("烟台红富士苹果 5斤", cart.get("goodsName").getAsString());
        assertEquals("1", cart.get("goodsId").getAsString());
        assertEquals("2", cart.get("goodsNum").getAsString());
        assertEquals("1", cart.get("userId").getAsString());
    }

    @Test
    public void cartHasThreeTabsChangesCountsAndDeletes() throws Exception {
        login();
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        assertEquals(0, ((ViewPager) cart.findViewById(R.id.vp_2)).getCurrentItem());
        for (Fragment page : cart.mFragments) {
            assertNotNull(page.getClass().getSimpleName(), page.getView());
        }
        View page = selfCart(cart);
        ListView shops = page.findViewById(R.id.lv_shopping);
        assertEquals("航天生活超市", text(shops, 0, R.id.tv_category));
        ListView goods = shops.getChildAt(0).findViewById(R.id.lv_good);
        assertEquals("赣南脐橙 3斤", text(goods, 0, R.id.tv_name));

        goods.getChildAt(0).findViewById(R.id.tv_jia).performClick();
        await(() -> "2".equals(standin.records("shop_cart").get(0).get("goodsNum").getAsString()));

        // 未选商品：不能结算，也不能删除
        page.findViewById(R.id.tv_cart).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
        page.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("您还未选中删除商品！请选中后再删除。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, standin.records("shop_cart").size());

        // 全选：合计，删除
        page.findViewById(R.id.iv_select).performClick();
        assertEquals("157.80", text(page, R.id.tv_price));
        page.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> standin.records("shop_cart").isEmpty());
    }

    @Test
    public void minusAtCountOneDeletesTheGoodsAfterConfirming() throws Exception {
        login();
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        ListView shops = selfCart(cart).findViewById(R.id.lv_shopping);
        ListView goods = shops.getChildAt(0).findViewById(R.id.lv_good);
        assertEquals("1", text(goods, 0, R.id.tv_count));
        goods.getChildAt(0).findViewById(R.id.tv_jian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> standin.records("shop_cart").size() == 1 && shops.getAdapter().getCount() == 1);
        assertEquals("航天粮油店", text(shops, 0, R.id.tv_category));
    }

    @Test
    public void goodsWithoutACouponPriceAreSelectedAndCheckedOut() throws Exception {
        login();
        standin.live("shop_cart").add(com.google.gson.JsonParser.parseString("{\"cartId\":\"3\",\"userId\":\"1\","
                + "\"goodsId\":\"1\",\"goodsNum\":\"1\",\"cartType\":\"01\",\"status\":\"1\",\"goodsName\":\"烟台红富士苹果 5斤\","
                + "\"merchantId\":\"1\",\"merchantName\":\"航天生活超市\",\"couponPrice\":\"\",\"salePrice\":\"29.90\","
                + "\"surplusNumber\":\"50\"}").getAsJsonObject());
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        View page = selfCart(cart);
        ListView goods = ((ListView) page.findViewById(R.id.lv_shopping)).getChildAt(0).findViewById(R.id.lv_good);
        assertEquals("", text(goods, 1, R.id.tv_couponPrice));
        goods.getChildAt(1).findViewById(R.id.iv_select).performClick();
        assertEquals("0.00", text(page, R.id.tv_price));

        // 全选，去结算
        page.findViewById(R.id.iv_select).performClick();
        assertEquals("137.90", text(page, R.id.tv_price));
        page.findViewById(R.id.tv_cart).performClick();
        ShopTakeOutPayAc order = follow(cart, ShopTakeOutPayAc.class);
        assertTrue(shows(order.getWindow().getDecorView(), "小计：19.90元"));
    }

    @Test
    public void deletingTwoSelectedShopsRemovesBoth() throws Exception {
        login();
        standin.live("shop_cart").add(com.google.gson.JsonParser.parseString("{\"cartId\":\"3\",\"userId\":\"1\","
                + "\"goodsId\":\"1\",\"goodsNum\":\"1\",\"cartType\":\"01\",\"status\":\"1\",\"goodsName\":\"烟台红富士苹果 5斤\","
                + "\"merchantId\":\"3\",\"merchantName\":\"鲜果坊\",\"couponPrice\":\"29.90\"}").getAsJsonObject());
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        ((ViewGroup) cart.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        View page = cart.mFragments.get(2).getView();
        ListView shops = page.findViewById(R.id.lv_shopping);
        await(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3);

        // the first two shops selected, 鲜果坊 not; 删除
        shadowOf(shops).populateItems();
        shops.getChildAt(0).findViewById(R.id.iv_select).performClick();
        shadowOf(shops).populateItems();
        shops.getChildAt(1).findViewById(R.id.iv_select).performClick();
        assertEquals("137.90", text(page, R.id.tv_price));
        page.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> !"137.90".equals(text(page, R.id.tv_price)));
        assertEquals("0.00", text(page, R.id.tv_price));
        assertEquals(1, shops.getAdapter().getCount());
        assertEquals("鲜果坊", text(shops, 0, R.id.tv_category));
    }

    @Test
    public void orderIsStoredUnpaidAndListedAsUnpaid() throws Exception {
        login();
        ShopTakeOutPayAc order = checkout();
        assertEquals("张明", text(order.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("¥19.90", text(order.getWindow().getDecorView(), R.id.tv_sumMoney));

        // 支付宝，确认下单：订单存为待付款
        order.findViewById(R.id.ll_zfb).performClick();
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        PayResultAc pay = follow(order, PayResultAc.class);
        JsonObject stored = last("goods_orders");
        assertEquals("02", stored.get("orderState").getAsString());
        assertEquals("01", stored.get("payMent").getAsString());
        assertEquals("张明", stored.get("contactName").getAsString());
        assertEquals("¥19.90", text(pay.getWindow().getDecorView(), R.id.tv_money));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_zfb).getVisibility());

        // 确认支付：支付宝替身答未付
        pay.findViewById(R.id.tv_qrzf).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));

        // 我的订单 - 自营 - 待付款
        ListView rows = selfOrders(1);
        Activity orders = (Activity) rows.getContext();
        assertEquals("订单号：" + stored.get("orderCode").getAsString(), text(rows, 0, R.id.tv_1));
        assertEquals("待付款", text(rows, 0, R.id.tv_3));
        assertEquals("航天生活超市", text(rows, 0, R.id.tv_store_name));
        assertEquals("¥19.90", text(rows, 0, R.id.tv_price));

        // 订单详情
        shadowOf(rows).performItemClick(0);
        OrderListDetialAc orderDetail = start(OrderListDetialAc.class, shadowOf(orders).getNextStartedActivity());
        TextView code = orderDetail.findViewById(R.id.tv_4);
        await(() -> code.length() > 0);
        assertEquals("订单号：" + stored.get("orderCode").getAsString(), code.getText().toString());

        // 去付款：再进支付页，仍是支付宝、原金额
        rows.getChildAt(0).findViewById(R.id.tv_14).performClick();
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayResultAc.class.getName(), again.getComponent().getClassName());
        assertEquals("¥19.90", again.getStringExtra("totlePrice"));
        assertEquals(2, again.getIntExtra("payType", -1));
    }

    @Test
    public void anOrderOverTwoShopsIsStoredOneOrderAShop() throws Exception {
        login();
        ShopCartsAc cart = start(ShopCartsAc.class, new Intent());
        View page = selfCart(cart);
        page.findViewById(R.id.iv_select).performClick();
        page.findViewById(R.id.tv_cart).performClick();
        ShopTakeOutPayAc order = follow(cart, ShopTakeOutPayAc.class);
        await(() -> "¥137.90".equals(text(order.getWindow().getDecorView(), R.id.tv_sumMoney)));
        order.findViewById(R.id.ll_zfb).performClick();
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        follow(order, PayResultAc.class);
        assertEquals("五常大米 10斤", last("goods_orders").getAsJsonArray("listGoods").get(0).getAsJsonObject().get("goodsName").getAsString());

        // 我的订单 - 自营 - 待付款：一店一行
        ListView rows = selfOrders(1);
        await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("航天生活超市", text(rows, 0, R.id.tv_store_name));
        assertEquals("¥19.90", text(rows, 0, R.id.tv_11));
        assertEquals("航天粮油店", text(rows, 1, R.id.tv_store_name));
        assertEquals("¥118.00", text(rows, 1, R.id.tv_11));
    }

    /** The detail's own tv_13 (its goods rows hold views of that id too). */
    static TextView tv13(OrderListDetialAc detail) {
        ViewGroup page = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.root)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (page.getChildAt(i).getId() == R.id.tv_13) {
                return (TextView) page.getChildAt(i);
            }
        }
    }

    @Test
    public void aCancelledOrderIsDeletedFromItsDetail() throws Exception {
        login();
        int samples = standin.records("goods_orders").size();
        ShopTakeOutPayAc order = checkout();
        order.findViewById(R.id.ll_zfb).performClick();
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> standin.records("goods_orders").size() == samples + 1);
        Intent intent = new Intent().putExtra("orderCode", standin.records("goods_orders").get(samples).get("orderCode").getAsString());

        // 待付款：取消订单
        OrderListDetialAc unpaid = start(OrderListDetialAc.class, new Intent(intent));
        TextView button = tv13(unpaid);
        await(() -> "取消订单".equals(button.getText().toString()));
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> "01".equals(standin.records("goods_orders").get(samples).get("orderState").getAsString()));

        // 已取消：按钮读作删除订单，删除
        OrderListDetialAc cancelled = start(OrderListDetialAc.class, new Intent(intent));
        await(() -> "已取消".equals(text(cancelled.getWindow().getDecorView(), R.id.tv_5)));
        TextView delete = tv13(cancelled);
        assertEquals("删除订单", delete.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("确定删除订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(cancelled::isFinishing);
        await(() -> standin.records("goods_orders").size() == samples);
    }

    @Test
    public void noAddressNoOrderGoneGoodsAndAnEmptyWallet() throws Exception {
        User user = new User();
        user.userId = "2";
        user.userName = "李华";
        App.getInstance().setUser(user);
        // 立即购买：用户 2 没有收货地址，确认下单不下单
        ZYShopDetailAc detail = start(ZYShopDetailAc.class, new Intent().putExtra("id", "3"));
        TextView name = detail.findViewById(R.id.tv_name);
        await(() -> "五常大米 10斤".equals(name.getText().toString()));
        detail.findViewById(R.id.tv_qjs).performClick();
        ShopTakeOutPayAc order = follow(detail, ShopTakeOutPayAc.class);
        TextView sum = order.findViewById(R.id.tv_sumMoney);
        await(() -> sum.getText().length() > 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_qxz).getVisibility());
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, standin.records("goods_orders").size());
        assertNull(shadowOf(order).getNextStartedActivity());

        // 已下架的商品
        ZYShopDetailAc gone = start(ZYShopDetailAc.class, new Intent().putExtra("id", "99"));
        await(() -> shows(gone.getWindow().getDecorView(), "此商品已下架"));

        // 钱包支付，余额 0.00
        PayResultAc pay = start(PayResultAc.class, new Intent().putExtra("totlePrice", "¥59.00")
                .putExtra("orderCode", "1").putExtra("payType", 0).putExtra("orderType", "05").putExtra("type", "shop"));
        TextView balance = pay.findViewById(R.id.tv_ye);
        await(() -> "¥0.00".equals(balance.getText().toString()));
        pay.findViewById(R.id.tv_qrzf).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    JsonObject last(String collection) {
        List<JsonObject> all = standin.records(collection);
        return all.get(all.size() - 1);
    }

    /** MineFm's 我的订单, its 自营 tab, the list under that label (0 全部, 1 待付款, ...) once it has rows. */
    static ListView selfOrders(int label) throws InterruptedException {
        OrderMangerActivity orders = start(OrderMangerActivity.class, new Intent());
        ((ViewGroup) orders.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf((GridView) orders.findViewById(R.id.gv_label)).performItemClick(label);
        shadowOf(getMainLooper()).idle();
        ListView rows = findList(orders.getSupportFragmentManager().getFragments().get(2));
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    @Test
    public void selfOrderListRefreshesItsShownTabAfterRecreate() throws Exception {
        login();
        ActivityController<FirstOrderListAc> c = Robolectric.buildActivity(FirstOrderListAc.class).setup();
        c.recreate(); // as after a rotation
        c.get().isFirst = false;
        c.pause().resume();
        ListView rows = c.get().findViewById(R.id.lv_content);
        await(() -> rows.getAdapter().getCount() == 3);
    }

    @Test
    public void confirmReceiptAwaitsEvaluationAndDeleteRemovesTheOrder() throws Exception {
        login();
        ListView rows = selfOrders(0);
        await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("待收货", text(rows, 0, R.id.tv_3));
        rows.getChildAt(0).findViewById(R.id.tv_14).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> "05".equals(standin.records("goods_orders").get(0).get("orderState").getAsString()));
        await(() -> rows.getAdapter().getCount() == 3 && "待评价".equals(text(rows, 0, R.id.tv_3)));

        assertEquals("已完成", text(rows, 2, R.id.tv_3));
        rows.getChildAt(2).findViewById(R.id.tv_13).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> standin.records("goods_orders").size() == 2 && rows.getAdapter().getCount() == 2);
    }

    static ListView findList(Fragment self) {
        for (Fragment child : self.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) {
                return child.getView().findViewById(R.id.lv_content);
            }
        }
        throw new AssertionError("no order list shown");
    }

    @Test
    public void aConsumeVoucherLowersTheSumOfTheOrder() throws Exception {
        login();
        ShopTakeOutPayAc order = checkout();
        TextView consume = order.findViewById(R.id.tv_3);
        await(() -> "1张可用".equals(consume.getText().toString()));
        assertEquals("0张可用", text(order.getWindow().getDecorView(), R.id.tv_4));
        consume.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView cards = dialog.findViewById(R.id.lv_coupon);
        assertEquals("¥50.0", text(cards, 0, R.id.tv_total));
        cards.getChildAt(0).findViewById(R.id.iv_select).performClick();
        dialog.findViewById(R.id.tv_close).performClick();
        assertEquals("¥0.00", text(order.getWindow().getDecorView(), R.id.tv_sumMoney));

        // 带券下单：支付页显示抵扣后的金额和所用的券
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        PayResultAc pay = follow(order, PayResultAc.class);
        assertEquals("¥0.00", text(pay.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("[\"11\"]", pay.getIntent().getStringExtra("cardIdList"));
        // 卡券订单存为自营订单，列在自营的待付款下
        JsonObject stored = last("goods_orders");
        assertEquals(stored.get("orderCode").getAsString(), pay.getIntent().getStringExtra("orderCode"));
        assertEquals(1, standin.records("group_orders").size());
        assertEquals("订单号：" + stored.get("orderCode").getAsString(), text(selfOrders(1), 0, R.id.tv_1));
    }

    /** The order screen with a bound Yun card, its balance shown. */
    ShopTakeOutPayAc checkoutWithYunCard() throws InterruptedException {
        login();
        standin.live("yun_accounts").get(0).addProperty("isBind", "1");
        ShopTakeOutPayAc order = checkout();
        await(() -> "80.00".equals(text(order.getWindow().getDecorView(), R.id.tv_yun_balance)));
        return order;
    }

    @Test
    public void yunCardLeftForAlipayBeforeItsFeeRateKeepsAlipaysSum() throws Exception {
        ShopTakeOutPayAc order = checkoutWithYunCard();
        View screen = order.getWindow().getDecorView();
        order.findViewById(R.id.ll_yun).performClick();
        order.findViewById(R.id.ll_zfb).performClick();
        await(() -> "( 收取0.01%的服务费 )".equals(text(screen, R.id.tv_service_charge)));
        assertEquals("¥19.90", text(screen, R.id.tv_sumMoney));
        assertEquals(View.GONE, order.findViewById(R.id.tv_service_charge).getVisibility());
    }

    @Test
    public void aVoucherWithYunCardWithoutACouponPriceOfItsOwn() throws Exception {
        ShopTakeOutPayAc order = checkoutWithYunCard();
        View screen = order.getWindow().getDecorView();
        order.findViewById(R.id.ll_yun).performClick();
        await(() -> "( 收取0.01%的服务费 )".equals(text(screen, R.id.tv_service_charge)));
        order.findViewById(R.id.tv_3).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView cards = dialog.findViewById(R.id.lv_coupon);
        shadowOf(cards).populateItems();
        cards.getChildAt(0).findViewById(R.id.iv_select).performClick();
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void evaluationsListTheGoodsReviews() throws Exception {
        PLZYListAc ac = start(PLZYListAc.class, new Intent().putExtra("id", "1"));
        ListView list = ac.findViewById(R.id.lv_new);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("苹果很甜，个头均匀", text(list, 0, R.id.tv_content));
        assertEquals("5分", text(list, 0, R.id.tv_pf));
    }

    @Test
    public void merchantDirectoryOpensAStoreAndItsDetail() throws Exception {
        DPAc dp = start(DPAc.class, new Intent());
        ListView stores = dp.findViewById(R.id.lv_content);
        await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        assertEquals("航天粮油店", text(stores, 1, R.id.tv_name));
        shadowOf(stores).performItemClick(1);
        DPStartAc store = follow(dp, DPStartAc.class);
        TextView name = store.findViewById(R.id.tv_name);
        await(() -> "航天粮油店".equals(name.getText().toString()));
        assertEquals("5人关注", text(store.getWindow().getDecorView(), R.id.tv_num));
        GridView goods = store.findViewById(R.id.gv_tj);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        assertEquals("五常大米 10斤", text(goods, 0, R.id.tv_name));

        store.findViewById(R.id.tv_detail_dp).performClick();
        DPDetailActivity info = follow(store, DPDetailActivity.class);
        assertEquals("航天粮油店", text(info.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aStoreThatDoesNotLoadCannotBeCollected() throws Exception {
        login();
        DPStartAc store = start(DPStartAc.class, new Intent().putExtra("id", "99"));
        await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        int collects = standin.records("health_collects").size();
        store.findViewById(R.id.iv_sc).performClick();
        store.findViewById(R.id.tv_detail_dp).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(collects, standin.records("health_collects").size());
    }

    @Test
    public void afterSalesTabListsTheSelfRunReturns() throws Exception {
        login();
        ServiceMangerActivity ac = start(ServiceMangerActivity.class, new Intent());
        ((ViewGroup) ac.findViewById(R.id.tl_1)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        ListView rows = ac.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.lv_content);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("有机大米5kg", text(rows, 0, R.id.tv_gname));
    }
}
