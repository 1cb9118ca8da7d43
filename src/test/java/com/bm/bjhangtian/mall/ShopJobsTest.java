package com.bm.bjhangtian.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The self-run shop's jobs from their entries. The screens are named by class name: they join the screens of
 * other parts (addresses, payment, the JD and Suning shops) and are built only once those parts are in; until
 * then these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @SuppressWarnings("unchecked")
    static Activity start(String name, Intent intent) {
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            assumeTrue(name + " not in the build yet", false);
            return null;
        }
        intent.setClassName("com.bm.bjhangtian", name);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String text(android.widget.AbsListView list, int row, int id) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsListShowsTheSelfRunGoods() throws Exception {
        Activity ac = start("com.bm.bjhangtian.mall.ziying.ZYShopListActivity", new Intent());
        ListView list = ac.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        assertEquals("烟台红富士苹果 5斤", text(list, 0, R.id.tv_name));

        // 筛选：品牌
        ac.findViewById(R.id.rl_sx).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) ac).getSupportFragmentManager().findFragmentByTag("pp");
        GridView brands = dialog.getView().findViewById(R.id.gv_pp);
        assertTrue(StandinRule.await(() -> brands.getAdapter().getCount() == 4));
        shadowOf(brands).populateItems();
        assertEquals("北大荒", ((TextView) brands.getChildAt(2).findViewById(R.id.secName)).getText().toString());
        shadowOf(brands).performItemClick(2);
        dialog.getView().findViewById(R.id.tv_2).performClick();
        assertTrue(StandinRule.await(() -> list.getAdapter().getCount() == 1));
        assertEquals("五常大米 10斤", text(list, 0, R.id.tv_name));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndAddsToTheCart() throws Exception {
        login();
        Activity list = start("com.bm.bjhangtian.mall.ziying.ZYShopListActivity", new Intent());
        ListView rows = list.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity ac = start(next.getComponent().getClassName(), next);
        TextView name = ac.findViewById(R.id.tv_name);
        TextView count = ac.findViewById(R.id.tv_pls);
        assertTrue(StandinRule.await(() -> "(2)".equals(count.getText().toString())));
        assertEquals("烟台红富士苹果 5斤", name.getText().toString());
        assertEquals("¥29.90", ((TextView) ac.findViewById(R.id.tv_couponPrice)).getText().toString());

        ac.findViewById(R.id.tv_jia1).performClick();
        ac.findViewById(R.id.tv_jrgwc).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StandinRule.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> carts = standin.records("shop_cart");
        JsonObject cart = carts.get(carts.size() - 1);
        assertEquals("烟台红富士苹果 5斤", cart.get("goodsName").getAsString());
        assertEquals("1", cart.get("goodsId").getAsString());
        assertEquals("2", cart.get("goodsNum").getAsString());
        assertEquals("1", cart.get("userId").getAsString());
    }

    @Test
    public void cartChangesCountsSelectsAndGoesToCheckout() throws Exception {
        login();
        Activity ac = start("com.bm.bjhangtian.mall.ShopCartsAc", new Intent().putExtra("from", 2).putExtra("type", "ZY"));
        assumeTrue("SelfCartFragment not in the build yet", ShopCartsAc.intance.mFragments.get(2).getView() != null);
        android.view.View page = ShopCartsAc.intance.mFragments.get(2).getView();
        ListView shops = page.findViewById(R.id.lv_shopping);
        assertTrue(StandinRule.await(() -> shops.getAdapter().getCount() == 2));
        assertEquals("航天生活超市", text(shops, 0, R.id.tv_category));
        ListView goods = shops.getChildAt(0).findViewById(R.id.lv_good);
        assertEquals("赣南脐橙 3斤", text(goods, 0, R.id.tv_name));

        goods.getChildAt(0).findViewById(R.id.tv_jia).performClick();
        assertTrue(StandinRule.await(() -> "2".equals(standin.records("shop_cart").get(0).get("goodsNum").getAsString())));

        // 未选商品：不能结算，也不能删除
        page.findViewById(R.id.tv_cart).performClick();
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
        page.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("您还未选中删除商品！请选中后再删除。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, standin.records("shop_cart").size());
        page.findViewById(R.id.iv_select).performClick();
        assertEquals("157.80", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        page.findViewById(R.id.tv_cart).performClick();
        Intent pay = shadowOf(ac).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.mall.ziying.ShopTakeOutPayAc", pay.getComponent().getClassName());
        assertEquals("ShopCartAc", pay.getStringExtra("pageType"));

        // 删除选中的商品
        page.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> standin.records("shop_cart").isEmpty()));

        Activity order = start(pay.getComponent().getClassName(), pay);
        TextView sum = order.findViewById(R.id.tv_sumMoney);
        assertTrue(StandinRule.await(() -> sum.getText().length() > 0));
        assertEquals("张明", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥157.80", sum.getText().toString());

        // 下单：支付宝，确认；订单存为待付款，支付页显示金额
        order.findViewById(R.id.ll_zfb).performClick();
        order.findViewById(R.id.tv_js).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> standin.records("goods_orders").size() == 1));
        JsonObject stored = standin.records("goods_orders").get(0);
        assertEquals("02", stored.get("orderState").getAsString());
        assertEquals("01", stored.get("payMent").getAsString());
        assertEquals("张明", stored.get("contactName").getAsString());
        assertTrue(StandinRule.await(() -> shadowOf(order).peekNextStartedActivity() != null));
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(stored.get("orderCode").getAsString(), result.getStringExtra("orderCode"));
        Activity payResult = start(result.getComponent().getClassName(), result);
        assertEquals("¥157.80", ((TextView) payResult.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(android.view.View.VISIBLE, payResult.findViewById(R.id.ll_zfb).getVisibility());
    }

    @Test
    public void merchantDirectoryOpensAStoreAndItsDetail() throws Exception {
        Activity dp = start("com.bm.bjhangtian.mall.DPAc", new Intent());
        ListView stores = dp.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2));
        assertEquals("航天粮油店", text(stores, 1, R.id.tv_name));
        shadowOf(stores).performItemClick(1);
        Intent next = shadowOf(dp).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));

        Activity store = start(next.getComponent().getClassName(), next);
        TextView name = store.findViewById(R.id.tv_name);
        assertTrue(StandinRule.await(() -> "航天粮油店".equals(name.getText().toString())));
        assertEquals("5人关注", ((TextView) store.findViewById(R.id.tv_num)).getText().toString());
        GridView goods = store.findViewById(R.id.gv_tj);

        assertTrue(StandinRule.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0));
        assertEquals("五常大米 10斤", text(goods, 0, R.id.tv_name));

        store.findViewById(R.id.tv_detail_dp).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        Activity info = start(detail.getComponent().getClassName(), detail);
        assertEquals("航天粮油店", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void mallHomeShowsCategoriesStoresAndRecommendations() throws Exception {
        Activity mall = start("com.bm.bjhangtian.mall.MallAc", new Intent());
        GridView categories = mall.findViewById(R.id.list);
        GridView recommended = mall.findViewById(R.id.gv_tj);
        android.support.v4.view.ViewPager stores = mall.findViewById(R.id.vp);
        assertTrue(StandinRule.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2
                && recommended.getAdapter().getCount() > 0 && stores.getAdapter() != null));
        shadowOf(getMainLooper()).idle();
        GridView page = (GridView) stores.getChildAt(0);
        assertEquals(6, page.getAdapter().getCount());
        shadowOf(page).populateItems();
        assertEquals("航天生活超市", ((TextView) page.getChildAt(4).findViewById(R.id.tv_name)).getText().toString());
        page.getChildAt(4).performClick();
        Intent store = shadowOf(mall).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.mall.DPStartAc", store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));

        mall.findViewById(R.id.tv_more0).performClick();
        Intent types = shadowOf(mall).getNextStartedActivity();
        assertEquals("MallAc", types.getStringExtra("from"));
    }

    @Test
    public void evaluationsListTheGoodsReviews() throws Exception {
        Activity ac = start("com.bm.bjhangtian.medical.PLZYListAc", new Intent().putExtra("id", "1"));
        ListView list = ac.findViewById(R.id.lv_new);
        assertTrue(StandinRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("苹果很甜，个头均匀", text(list, 0, R.id.tv_content));
        assertEquals("5分", text(list, 0, R.id.tv_pf));
    }

    @Test
    public void searchKeepsHistoryAndOpensTheGoodsList() throws Exception {
        Activity mall = start("com.bm.bjhangtian.mall.MallAc", new Intent());
        mall.findViewById(R.id.et_key).performClick();
        Intent open = shadowOf(mall).getNextStartedActivity();
        Activity search = start(open.getComponent().getClassName(), open);
        ((android.widget.EditText) search.findViewById(R.id.et_seach)).setText("大米");
        search.findViewById(R.id.tv_seacher).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.mall.ziying.ZYShopListActivity", list.getComponent().getClassName());
        assertEquals("大米", list.getStringExtra("key"));
        ListView history = search.findViewById(R.id.lv_list);
        assertEquals("大米", text(history, 0, R.id.tv_name));

        // 点历史再搜一次
        shadowOf(history).performItemClick(0);
        assertEquals("大米", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
    }

    static void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        App.getInstance().setUser(user);
    }
}
