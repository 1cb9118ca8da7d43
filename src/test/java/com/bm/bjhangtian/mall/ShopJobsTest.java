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

    static String text(ListView list, int row, int id) {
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

        page.findViewById(R.id.iv_select).performClick();
        assertEquals("157.80", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        page.findViewById(R.id.tv_cart).performClick();
        Intent pay = shadowOf(ac).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.mall.ziying.ShopTakeOutPayAc", pay.getComponent().getClassName());
        assertEquals("ShopCartAc", pay.getStringExtra("pageType"));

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

    static void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        App.getInstance().setUser(user);
    }
}
