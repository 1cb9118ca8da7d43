package com.bm.bjhangtian.mine.address;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.suning.ShopTakeOutPaySuningShopAc;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.bm.bjhangtian.mall.suning.SuningShopDetailAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Suning addresses: the address manager's 苏宁 page (from 1) lists them (sn_addresses.json); delete one; a new default. */
@RunWith(RobolectricTestRunner.class)
public class SuningAddressTest extends SignedIn {
    private ListView list() throws InterruptedException {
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
        return lv;
    }

    @Test
    public void listAndDelete() throws Exception {
        final ListView lv = list();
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

    @Test
    public void theNewDefaultIsTheOnlyOneAndTheOrderGoesThere() throws Exception {
        ListView lv = list();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rd_agree).performClick();
        await(() -> "1".equals(standin.records("sn_addresses").get(1).get("is_default").getAsString()));
        assertEquals("0", standin.records("sn_addresses").get(0).get("is_default").getAsString());

        // 立即购买: the order screen has the default address and its freight
        Intent intent = new Intent(App.getInstance(), SuningShopDetailAc.class).putExtra("id", "10001");
        SuningShopDetailAc detail = Robolectric.buildActivity(SuningShopDetailAc.class, intent).setup().get();
        await(() -> text(detail, R.id.tv_name).equals("华为 nova 12 智能手机"));
        detail.findViewById(R.id.tv_qjs).performClick();
        ShopTakeOutPaySuningShopAc pay = follow(detail, ShopTakeOutPaySuningShopAc.class);
        assertTrue(text(pay, R.id.tv_addressSh).endsWith("望京SOHO T1 1201"));
        assertEquals("苏宁配送:配送费0.00", text(pay, R.id.tv_psfs));
    }
}
