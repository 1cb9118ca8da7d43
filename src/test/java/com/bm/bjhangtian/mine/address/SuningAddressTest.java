package com.bm.bjhangtian.mine.address;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.suning.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Suning addresses: the address manager's 苏宁 page (from 1) lists them (sn_addresses.json); delete one. */
@RunWith(RobolectricTestRunner.class)
public class SuningAddressTest extends SignedIn {
    @Test
    public void listAndDelete() throws Exception {
        Intent intent = new Intent(App.getInstance(), AddressMangerActivity.class).putExtra("from", 1);
        AddressMangerActivity manager = Robolectric.buildActivity(AddressMangerActivity.class, intent).setup().get();
        SuningAddressFragment page = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuningAddressFragment) {
                page = (SuningAddressFragment) f;
            }
        }
        assertNotNull(page);
        final ListView lv = page.getView().findViewById(R.id.lv_activity);
        await(() -> lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("张明", text(first, R.id.tv_name));
        assertEquals("13800000001", text(first, R.id.tv_phone));
        assertTrue(text(first, R.id.tv_address).contains("海淀区"));
        assertEquals("默认地址", text(first, R.id.rd_agree));
        assertEquals("设为默认", text(lv.getAdapter().getView(1, null, lv), R.id.rd_agree));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_delete).performClick();
        await(() -> standin.records("sn_addresses").size() == 1);
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("1", standin.records("sn_addresses").get(0).get("id").getAsString());
    }
}
