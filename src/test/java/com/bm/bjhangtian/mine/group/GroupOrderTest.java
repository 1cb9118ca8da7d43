package com.bm.bjhangtian.mine.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.GroupOrderFragment;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.bjhangtian.mall.suning.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group orders: the order manager's 团购 page (GroupOrderFragment, tab 全部), a row and its detail (group_orders.json). */
@RunWith(RobolectricTestRunner.class)
public class GroupOrderTest extends SignedIn {
    /** The order manager showing its 团购 page; the list of the page's first tab (全部). */
    private static ListView groupOrders(OrderMangerActivity manager) throws InterruptedException {
        ((android.view.ViewGroup) manager.findViewById(R.id.tl_1)).getChildAt(3).performClick(); // 团购
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GroupOrderFragment group = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupOrderFragment) {
                group = (GroupOrderFragment) f;
            }
        }
        assertNotNull(group);
        Fragment all = group.getChildFragmentManager().getFragments().get(0);
        assertTrue(all instanceof GroupOrderFirstFragment);
        return all.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void listAndDetail() throws Exception {
        OrderMangerActivity manager = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        final ListView lv = groupOrders(manager);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单号：1", text(row, R.id.tv_1));
        assertEquals("航天社区便利店", text(row, R.id.tv_store_name));
        assertEquals("¥119.80", text(row, R.id.tv_11));
        shadowOf(lv).performItemClick(0);

        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(GroupOrderListDetialAc.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("orderCode"));
        final Activity detail = Robolectric.buildActivity(GroupOrderListDetialAc.class, next).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_4).equals("订单号：1"));
        assertEquals("待发货", text(detail.getWindow().getDecorView(), R.id.tv_5));
    }

    @Test
    public void receivedOrderIsConfirmedThenDeleted() throws Exception {
        standin.live("group_orders").get(0).addProperty("orderState", "05"); // the shop sends it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupOrderListDetialAc.class).putExtra("orderCode", "1");
        GroupOrderListDetialAc detail = Robolectric.buildActivity(GroupOrderListDetialAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_5).equals("待收货"));
        detail.findViewById(R.id.tv_14).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(() -> text(detail, R.id.tv_5).equals("已完成"));
        assertEquals("06", standin.records("group_orders").get(0).get("orderState").getAsString());
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.root)).getChildAt(0);
        View delete = null; // the detail's own tv_13 (its goods row has one too)
        for (int i = 0; i < page.getChildCount(); i++) {
            delete = page.getChildAt(i).getId() == R.id.tv_13 ? page.getChildAt(i) : delete;
        }
        assertEquals("删除订单", ((android.widget.TextView) delete).getText().toString());
        delete.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        await(detail::isFinishing);
        assertTrue(standin.records("group_orders").isEmpty());
    }

    @Test
    public void detailWithoutShippingFee() throws Exception {
        standin.live("group_orders").get(0).remove("shippingFee");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupOrderListDetialAc.class).putExtra("orderCode", "1");
        GroupOrderListDetialAc detail = Robolectric.buildActivity(GroupOrderListDetialAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_5).equals("待发货") && text(detail, R.id.tv_4).equals("订单号：1"));
    }

    @Test
    public void unpaidOrderWithCouponPaysItsTotal() throws Exception {
        standin.live("group_orders").get(0).addProperty("orderState", "08");
        standin.live("group_orders").get(0).addProperty("couponOrderAmount", "5");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupOrderListDetialAc.class).putExtra("orderCode", "1");
        GroupOrderListDetialAc detail = Robolectric.buildActivity(GroupOrderListDetialAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_5).equals("待付款"));
        detail.findViewById(R.id.tv_14).performClick();
        assertEquals("¥119.80", shadowOf(detail).getNextStartedActivity().getStringExtra("totlePrice"));
    }
}
