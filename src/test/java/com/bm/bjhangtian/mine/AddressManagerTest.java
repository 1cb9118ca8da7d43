package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.bjhangtian.mine.address.SelfAddressFragment;
import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The address manager as MineFm opens it: the own tab's list, set default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerTest extends MineTest {

    private static SelfAddressFragment self(AddressMangerActivity manager) {
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfAddressFragment) {
                return (SelfAddressFragment) f;
            }
        }
        return null;
    }

    @Test
    public void listSetDefaultDelete() throws Exception {
        AddressMangerActivity manager = start(AddressMangerActivity.class, new Intent());
        ((ViewPager) manager.findViewById(R.id.vp_2)).setCurrentItem(2);
        assertTrue(await(() -> self(manager) != null && self(manager).getView() != null));
        ListView lv = self(manager).getView().findViewById(R.id.lv_activity);
        assertTrue(await(() -> rows(lv).size() == 2));
        assertTrue(texts(lv).contains("望京街8号"));

        rows(lv).get(1).findViewById(R.id.rd_agree).performClick();
        assertTrue(await(() -> "1".equals(standin.records("addresses").get(1).get("isDefault").getAsString())));

        // the manager reloads the list after the default is set
        Thread.sleep(300);
        assertTrue(await(() -> lv.getAdapter().getCount() == 2 && texts(rows(lv).get(1)).contains("望京街8号")));
        // one default: the first address is no longer one
        assertEquals("0", standin.records("addresses").get(0).get("isDefault").getAsString());
        assertEquals(1, allTexts(lv).split("默认地址", -1).length - 1);
        rows(lv).get(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(await(() -> standin.records("addresses").size() == 1));
        assertTrue(await(() -> rows(lv).size() == 1));
        assertEquals("2", standin.records("addresses").get(0).get("id").getAsString());
    }

    @Test
    public void deletingAnotherAddressKeepsTheDefault() throws Exception {
        JsonObject third = standin.records("addresses").get(1).deepCopy();
        third.addProperty("id", "3");
        standin.add("addresses", third);
        AddressMangerActivity manager = start(AddressMangerActivity.class, new Intent());
        ((ViewPager) manager.findViewById(R.id.vp_2)).setCurrentItem(2);
        assertTrue(await(() -> self(manager) != null && self(manager).getView() != null));
        ListView lv = self(manager).getView().findViewById(R.id.lv_activity);
        assertTrue(await(() -> rows(lv).size() == 3));
        rows(lv).get(1).findViewById(R.id.rd_agree).performClick();
        assertTrue(await(() -> lv.getAdapter().getCount() == 3 && texts(rows(lv).get(1)).contains("默认地址")));
        rows(lv).get(2).findViewById(R.id.tv_delete).performClick();
        assertTrue(await(() -> lv.getAdapter().getCount() == 2));
        assertTrue(texts(rows(lv).get(1)).contains("默认地址"));
        assertEquals(1, allTexts(lv).split("默认地址", -1).length - 1);
    }
}
