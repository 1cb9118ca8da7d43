package com.bm.bjhangtian.mall.jd;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mine.jd.JDTest;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JD cart (ShopCartsAc's JD tab, "from" 0). The JD goods are put in the signed-in user's cart first (cartType 03,
 * as JDShopDetailAc adds them, with the name and price the JD goods carry); only for this test, so the shop's cart
 * records in stubs/data stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class JDCartTest extends JDTest {

    private void putInCart(String goodsId, String name, String price) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", "1");
        p.put("goodsId", goodsId);
        p.put("goodsNum", "1");
        p.put("cartType", "03");
        p.put("merchantId", "jd");
        p.put("merchantName", "京东");
        p.put("goodsName", name);
        p.put("zkPrice", price);
        p.put("category", "670;671;672");
        final boolean[] done = {false};
        UserManager.getInstance().addGoodsCart(App.getInstance(), p, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                done[0] = true;
            }

            @Override
            public void error(String msg) {
            }
        });
        assertTrue(await(() -> done[0]));
    }

    /** The goods list of the cart page's one shop, once the cart has loaded. */
    private static ListView goodsOfTheOneShop(View page) throws InterruptedException {
        ListView shops = page.findViewById(R.id.lv_shopping);
        assertTrue(await(() -> shops.getAdapter().getCount() == 1));
        return rows(shops).get(0).findViewById(R.id.lv_good);
    }

    @Test
    public void countSelectAndCheckout() throws Exception {
        putInCart("100004", "联想 小新 笔记本电脑", "4999.00");
        putInCart("100005", "联想 无线鼠标", "99.00");
        ShopCartsAc ac = start(ShopCartsAc.class, intent(ShopCartsAc.class).putExtra("from", 0));
        View page = ac.mFragments.get(0).getView();
        ListView goods = goodsOfTheOneShop(page);
        assertEquals(2, rows(goods).size());
        assertEquals("联想 小新 笔记本电脑", ((TextView) rows(goods).get(0).findViewById(R.id.tv_name)).getText().toString());

        rows(goods).get(1).findViewById(R.id.tv_jia).performClick();
        assertTrue(await(() -> "2".equals(last("shop_cart").get("goodsNum").getAsString())));
        page.findViewById(R.id.iv_select).performClick();
        assertEquals("5197.00", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());

        page.findViewById(R.id.tv_cart).performClick();
        assertTrue(await(() -> shadowOf(ac).peekNextStartedActivity() != null));
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertEquals(ShopTakeOutPayJDShopAc.class.getName(), order.getComponent().getClassName());
        assertEquals("ShopCartAc", order.getStringExtra("pageType"));
        ShopTakeOutPayJDShopAc pay = start(ShopTakeOutPayJDShopAc.class, order);
        TextView who = pay.findViewById(R.id.tv_name);
        assertTrue(await(() -> who.getText().toString().contains("张明")));
    }

    @Test
    public void goodsWithoutAPriceAreSelectedAndCheckedOut() throws Exception {
        putInCart("100005", "联想 无线鼠标", "99.00");
        putInCart("100099", "联想 鼠标垫", "");
        ShopCartsAc ac = start(ShopCartsAc.class, intent(ShopCartsAc.class).putExtra("from", 0));
        View page = ac.mFragments.get(0).getView();
        ListView goods = goodsOfTheOneShop(page);
        assertEquals("", ((TextView) rows(goods).get(1).findViewById(R.id.tv_couponPrice)).getText().toString());
        rows(goods).get(1).findViewById(R.id.iv_select).performClick();
        page.findViewById(R.id.iv_select).performClick();
        assertEquals("99.00", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());

        page.findViewById(R.id.tv_cart).performClick();
        assertTrue(await(() -> shadowOf(ac).peekNextStartedActivity() != null));
        ShopTakeOutPayJDShopAc pay = start(ShopTakeOutPayJDShopAc.class, shadowOf(ac).getNextStartedActivity());
        TextView sum = pay.findViewById(R.id.tv_sumMoney);
        assertTrue(await(() -> "¥99.00".equals(sum.getText().toString())));
    }

    @Test
    public void aCountTypedInTheDialogIsKept() throws Exception {
        putInCart("100005", "联想 无线鼠标", "99.00");
        ShopCartsAc ac = start(ShopCartsAc.class, intent(ShopCartsAc.class).putExtra("from", 0));
        ListView shops = ac.mFragments.get(0).getView().findViewById(R.id.lv_shopping);
        assertTrue(await(() -> shops.getAdapter().getCount() == 1));
        ListView goods = rows(shops).get(0).findViewById(R.id.lv_good);
        rows(goods).get(0).findViewById(R.id.tv_count).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_count)).setText("3");
        dialog.findViewById(R.id.btn_Determine).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(await(() -> "3".equals(last("shop_cart").get("goodsNum").getAsString())));
        assertEquals("3", ((TextView) rows(goods).get(0).findViewById(R.id.tv_count)).getText().toString());
    }
}
