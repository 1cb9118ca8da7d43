package com.bm.bjhangtian.mall;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.garteren.http.OkHttpHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse by category: the mall's "更多" opens ShoppingTypeAc (from=MallAc); categories come from the stand-in
 * (shop_class_first, shop_class); a second-level pick opens the self-run goods list with the chosen ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTypeAcTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private ShoppingTypeAc open() {
        Intent intent = new Intent().putExtra("from", "MallAc");
        intent.setClassName("com.bm.bjhangtian", ShoppingTypeAc.class.getName());
        return Robolectric.buildActivity(ShoppingTypeAc.class, intent).setup().get();
    }

    private static String rowName(ListView list, int row) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void pickingACategoryOpensTheGoodsList() throws Exception {
        ShoppingTypeAc ac = open();
        ListView left = ac.findViewById(R.id.lv_left);
        ListView right = ac.findViewById(R.id.lv_right);
        assertTrue(StandinRule.await(() -> right.getAdapter().getCount() == 2));
        assertEquals("超市/水果", rowName(left, 0));
        assertEquals("新鲜水果", rowName(right, 0));

        shadowOf(left).performItemClick(1);
        assertTrue(StandinRule.await(() -> right.getAdapter().getCount() == 1));
        assertEquals("厨房电器", rowName(right, 0));

        right.getChildAt(0).findViewById(R.id.tv_name).performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.mall.ziying.ZYShopListActivity", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("classOneId"));
        assertEquals("21", next.getStringExtra("classTwoId"));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void noAnswerShowsTheNetworkMessage() throws Exception {
        standin.stop();
        open();
        assertTrue(StandinRule.await(() -> OkHttpHelp.MSG_NET_ERROR.equals(ShadowToast.getTextOfLatestToast())));
    }
}
