package com.bm.bjhangtian.mine.shopAfter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.suning.SuningCustomerServiceFirstFragment;
import com.bm.bjhangtian.mine.suning.SuningCustomerServiceTwoFragment;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suning after-sales: the after-sales manager's 苏宁 page, tab 售后申请: completed orders, apply for one; 申请记录 lists it. */
@RunWith(RobolectricTestRunner.class)
public class SuningServiceTest extends SignedIn {
    @Test
    public void completedOrdersAndApply() throws Exception {
        // as MineFm's 售后管理 opens it (no extra), then the 苏宁售后 tab
        Intent intent = new Intent(App.getInstance(), ServiceMangerActivity.class);
        ServiceMangerActivity manager = Robolectric.buildActivity(ServiceMangerActivity.class, intent).setup().get();
        ((ViewGroup) manager.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SuningServiceFragment page = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuningServiceFragment) {
                page = (SuningServiceFragment) f;
            }
        }
        assertNotNull(page);
        Fragment apply = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(apply instanceof SuningCustomerServiceFirstFragment);
        final ListView lv = apply.getView().findViewById(R.id.lv_content);
        await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单号：SN1003", ((TextView) row.findViewById(R.id.tv_orderid)).getText().toString());
        assertEquals("小米 14 智能手机", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_sqsh).performClick();
        await(() -> standin.records("sn_refunds").size() == 2);
        List<JsonObject> refunds = standin.records("sn_refunds");
        assertEquals("SN1003", refunds.get(1).get("sn_order_id").getAsString());
        assertEquals("10002", refunds.get(1).get("skuId").getAsString());
        await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

        // label 申请记录: the records page lists both applications
        android.widget.GridView labels = manager.findViewById(R.id.gv_label);
        shadowOf(labels).populateItems();
        shadowOf(labels).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment records = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(records instanceof SuningCustomerServiceTwoFragment);
        final ListView rows = records.getView().findViewById(R.id.lv_content);
        await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("小米 14 智能手机", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void opensOnTheSuningTab() throws Exception {
        Intent intent = new Intent(App.getInstance(), ServiceMangerActivity.class).putExtra("from", 1);
        ServiceMangerActivity manager = Robolectric.buildActivity(ServiceMangerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView labels = manager.findViewById(R.id.gv_label);
        assertEquals(1, ((android.support.v4.view.ViewPager) manager.findViewById(R.id.vp_2)).getCurrentItem());
        assertEquals(2, labels.getAdapter().getCount());
    }
}
