package com.bm.bjhangtian.mall.jd;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mine.jd.JDTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** JD goods: the list as the search page opens it for a category, then a product's detail and its cart row. */
@RunWith(RobolectricTestRunner.class)
public class JDShopTest extends JDTest {

    @Test
    public void categoryListThenDetail() throws Exception {
        JDShopListActivity ac = start(JDShopListActivity.class, intent(JDShopListActivity.class)
                .putExtra("classOneId", "670").putExtra("classTwoId", "671").putExtra("brandId", "672")
                .putExtra("merchantId", "").putExtra("categoryName", "笔记本"));
        ListView lv = ac.findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        List<View> rows = rows(lv);
        assertEquals("联想 小新 笔记本电脑", ((TextView) rows.get(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("华硕 笔记本电脑", ((TextView) rows.get(1).findViewById(R.id.tv_name)).getText().toString());

        lv.performItemClick(rows.get(0), 0, 0);
        JDShopDetailAc detail = follow(ac, JDShopDetailAc.class);
        TextView name = detail.findViewById(R.id.tv_name);
        assertTrue(await(() -> "联想 小新 笔记本电脑".equals(name.getText().toString())));
        assertEquals("¥4599.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        // 加入购物车: the cart row takes its name and price from the JD goods; then the cart's JD tab shows it.
        detail.findViewById(R.id.tv_jrgwc).performClick();
        assertTrue(await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        detail.findViewById(R.id.ib_shop).performClick();
        ShopCartsAc cart = follow(detail, ShopCartsAc.class);
        ListView shops = cart.mFragments.get(0).getView().findViewById(R.id.lv_shopping);
        assertTrue(await(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1));
        View row = rows((ListView) rows(shops).get(0).findViewById(R.id.lv_good)).get(0);
        assertEquals("联想 小新 笔记本电脑", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥4599.00", ((TextView) row.findViewById(R.id.tv_couponPrice)).getText().toString());
    }

    @Test
    public void collectWaitsForTheDetail() throws Exception {
        JDShopDetailAc detail = start(JDShopDetailAc.class, intent(JDShopDetailAc.class).putExtra("id", "999999"));
        assertTrue(await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
        // the detail failed to load: 收藏 has nothing to collect
        detail.findViewById(R.id.iv_sc).performClick();
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void buyNowMakesAnUnpaidOrder() throws Exception {
        JDShopDetailAc detail = start(JDShopDetailAc.class, intent(JDShopDetailAc.class).putExtra("id", "100004"));
        TextView name = detail.findViewById(R.id.tv_name);
        assertTrue(await(() -> "联想 小新 笔记本电脑".equals(name.getText().toString())));
        detail.findViewById(R.id.tv_qjs).performClick();
        assertTrue(await(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null));
        ShopTakeOutPayJDShopAc pay = follow(detail, ShopTakeOutPayJDShopAc.class);
        TextView who = pay.findViewById(R.id.tv_name);
        assertTrue(await(() -> who.getText().toString().contains("张明")));
        // only the JD card is offered here
        TextView cards = pay.findViewById(R.id.tv_3);
        assertTrue(await(() -> "1张可用".equals(cards.getText().toString())));
        int before = standin.records("jd_orders").size();
        pay.findViewById(R.id.tv_js).performClick();
        clickInDialog("确定");
        assertTrue(await(() -> standin.records("jd_orders").size() == before + 1));
        com.google.gson.JsonObject order = last("jd_orders");
        assertEquals("01", order.get("state").getAsString());
        assertEquals("1", order.get("addressId").getAsString());
        // price from the goods, receiver and address from the chosen address
        assertEquals("张明", order.get("name").getAsString());
        assertEquals("建国路88号", order.get("address").getAsString());
        assertEquals("4599.00", order.get("zkOrderPrice").getAsString());
        assertEquals("4599.00", order.getAsJsonArray("zkJdOrderItemMapList").get(0).getAsJsonObject().get("price").getAsString());
        assertTrue(await(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null));
        com.bm.bjhangtian.medical.PayJDAc payAc = follow(pay, com.bm.bjhangtian.medical.PayJDAc.class);
        assertEquals(order.get("jdOrderId").getAsString(), payAc.getIntent().getStringExtra("orderCode"));
    }
}
