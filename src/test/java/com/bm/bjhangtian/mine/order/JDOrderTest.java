package com.bm.bjhangtian.mine.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.jd.JDOrderListAc;
import com.bm.bjhangtian.mine.jd.JDOrderListDetailAc;
import com.bm.bjhangtian.mine.jd.JDTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** JD orders in the order manager's JD tab: the list, cancel, confirm receipt, detail, pay. */
@RunWith(RobolectricTestRunner.class)
public class JDOrderTest extends JDTest {

    private String state(String jdOrderId) {
        for (JsonObject r : standin.records("jd_orders")) {
            if (jdOrderId.equals(r.get("jdOrderId").getAsString())) {
                return r.get("state").getAsString();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelAndConfirmReceipt() throws Exception {
        OrderMangerActivity ac = start(OrderMangerActivity.class, intent(OrderMangerActivity.class));
        ListView lv = ac.findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        assertTrue(await(() -> lv.getHeight() > 0 && lv.getChildCount() > 0)); // the rows are on the screen
        List<View> rows = rows(lv);
        assertEquals("待付款", text(rows.get(0), R.id.tv_3));
        assertEquals("待收货", text(rows.get(1), R.id.tv_3));

        rows.get(0).findViewById(R.id.tv_13).performClick();
        clickInDialog("确定");
        assertTrue(await(() -> "05".equals(state("70001"))));
        assertTrue(toastIs("操作成功"));

        assertTrue(await(() -> lv.getAdapter().getCount() == 3 && "已取消".equals(text(rows(lv).get(0), R.id.tv_3))));
        rows(lv).get(1).findViewById(R.id.tv_14).performClick();
        clickInDialog("确定");
        assertTrue(await(() -> "03".equals(state("70002"))));
    }

    @Test
    public void detailShowsEachGoodsAndPayStaysUnpaid() throws Exception {
        OrderMangerActivity ac = start(OrderMangerActivity.class, intent(OrderMangerActivity.class));
        ListView lv = ac.findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        lv.performItemClick(rows(lv).get(0), 0, 0);
        JDOrderListDetailAc detail = follow(ac, JDOrderListDetailAc.class);
        assertEquals("70001", detail.getIntent().getStringExtra("jdOrderId"));
        // the page lays out a row for each of the order's two goods
        ListView goods = detail.findViewById(R.id.lv_content);
        assertTrue(await(() -> goods.getAdapter().getCount() == 2 && !goods.isLayoutRequested()));
        assertEquals(2, goods.getChildCount());
        assertEquals("金龙鱼 大米 5kg", text(goods.getChildAt(1), R.id.tv_7));

        rows(lv).get(0).findViewById(R.id.tv_14).performClick();
        PayJDAc pay = follow(ac, PayJDAc.class);
        assertEquals("70001", pay.getIntent().getStringExtra("orderCode"));
        assertEquals("01", state("70001"));
    }

    @Test
    public void orderListRefreshesItsShownTabAfterRecreate() throws Exception {
        ActivityController<JDOrderListAc> c = Robolectric.buildActivity(JDOrderListAc.class, intent(JDOrderListAc.class)).setup();
        c.recreate(); // as after a rotation
        c.get().isFirst = false;
        c.pause().resume();
        ListView lv = c.get().findViewById(R.id.lv_content);
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
    }

    @Test
    public void cancelledDetailOffersOnlyDelete() throws Exception {
        for (JsonObject r : standin.live("jd_orders")) {
            if ("70001".equals(r.get("jdOrderId").getAsString())) {
                r.addProperty("state", "05");
            }
        }
        JDOrderListDetailAc detail = start(JDOrderListDetailAc.class, intent(JDOrderListDetailAc.class).putExtra("jdOrderId", "70001"));
        TextView status = detail.findViewById(R.id.tv_5);
        assertTrue(await(() -> "已取消".equals(status.getText().toString())));
        assertEquals("删除订单", ((TextView) button(status, R.id.tv_13)).getText().toString());
        assertEquals(View.GONE, button(status, R.id.tv_14).getVisibility());
        assertEquals(View.GONE, button(status, R.id.tv_16).getVisibility());
    }

    /** The page's own view beside the status, not the one of the same id in a goods row above it. */
    private static View button(View status, int id) {
        android.view.ViewGroup page = (android.view.ViewGroup) status.getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == id) {
                return page.getChildAt(i);
            }
        }
        return null;
    }
}
