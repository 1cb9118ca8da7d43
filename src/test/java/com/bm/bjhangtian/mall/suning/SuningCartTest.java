package com.bm.bjhangtian.mall.suning;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Suning cart (ShopCartsAc from 1): the cart's goods (sn_cart.json joined with sn_products.json), select all, settle. */
@RunWith(RobolectricTestRunner.class)
public class SuningCartTest extends SignedIn {
    @Test
    public void cartSelectAllAndSettle() throws Exception {
        // the cart as MallAc's cart button opens it, then its 苏宁 tab
        ShopCartsAc carts = Robolectric.buildActivity(ShopCartsAc.class, new Intent(App.getInstance(), ShopCartsAc.class)).setup().get();
        ((android.view.ViewGroup) carts.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SuningCartFragment cart = null;
        for (Fragment f : carts.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuningCartFragment) {
                cart = (SuningCartFragment) f;
            }
        }
        assertNotNull(cart);
        final View page = cart.getView();
        final ListView groups = page.findViewById(R.id.lv_shopping);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("有货", ((TextView) group.findViewById(R.id.tv_category)).getText().toString());
        ListView goods = group.findViewById(R.id.lv_good);
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("美的 电饭煲 4L", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        page.findViewById(R.id.iv_select).performClick();
        assertEquals("299.00", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.findViewById(R.id.tv_cart).performClick();
        StandinRule.await(() -> shadowOf(carts).peekNextStartedActivity() != null);
        Intent next = shadowOf(carts).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShopTakeOutPaySuningShopAc.class.getName(), next.getComponent().getClassName());
        ShopTakeOutPaySuningShopAc pay = Robolectric.buildActivity(ShopTakeOutPaySuningShopAc.class, next).setup().get();
        assertEquals("¥299.00", ((TextView) pay.findViewById(R.id.tv_sumMoney)).getText().toString());
    }

    /** The Suning cart's count dialog of its first goods. */
    private android.app.Dialog countDialog() throws InterruptedException {
        ShopCartsAc carts = Robolectric.buildActivity(ShopCartsAc.class, new Intent(App.getInstance(), ShopCartsAc.class)).setup().get();
        ((android.view.ViewGroup) carts.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView groups = carts.mFragments.get(1).getView().findViewById(R.id.lv_shopping);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        ListView goods = groups.getAdapter().getView(0, null, groups).findViewById(R.id.lv_good);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_count).performClick();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void countTypedInTheDialogIsSaved() throws Exception {
        android.app.Dialog dialog = countDialog();
        ((TextView) dialog.findViewById(R.id.tv_count)).setText("3");
        dialog.findViewById(R.id.btn_Determine).performClick();
        await(() -> "3".equals(standin.records("sn_cart").get(0).get("stockNum").getAsString()));
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void countTooLargeForAnIntIsRefusedLikeOneAboveTheStock() throws Exception {
        android.app.Dialog dialog = countDialog();
        ((TextView) dialog.findViewById(R.id.tv_count)).setText("99999999999");
        dialog.findViewById(R.id.btn_Determine).performClick();
        assertEquals("库存不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(true, dialog.isShowing());
    }
}
