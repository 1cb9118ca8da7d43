package com.bm.bjhangtian.mine.suning;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.bjhangtian.mine.address.SuningAddressFragment;
import com.bm.bjhangtian.mall.suning.SignedIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding a Suning address (SuningAddAddressActivity as the Suning address page opens it): required fields, area picked from the Suning area list. */
@RunWith(RobolectricTestRunner.class)
public class SuningAddAddressTest extends SignedIn {
    private static void pick(Dialog dialog, int count) throws InterruptedException {
        final ListView lv = dialog.findViewById(R.id.lv_address);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        shadowOf(lv).performItemClick(0);
    }

    @Test
    public void requiredFieldsThenAreaAndSave() throws Exception {
        // the address manager as the Suning detail opens it (from 1), its 苏宁地址 page's add button
        Intent intent = new Intent(App.getInstance(), AddressMangerActivity.class).putExtra("from", 1);
        AddressMangerActivity manager = Robolectric.buildActivity(AddressMangerActivity.class, intent).setup().get();
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuningAddressFragment) {
                f.getView().findViewById(R.id.ll_address).performClick();
            }
        }
        final SuningAddAddressActivity add = follow(manager, SuningAddAddressActivity.class);
        await(() -> App.getInstance().getSNAdress() != null && !App.getInstance().getSNAdress().isEmpty());
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_name)).setText("李华");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13900000002");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ll_qy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, 1);
        pick(dialog, 1);
        pick(dialog, 2);
        pick(dialog, 2);
        final TextView area = add.findViewById(R.id.tv_selsect);
        await(() -> area.getText().toString().equals("北京  北京市  海淀区  八里庄街道"));
        ((TextView) add.findViewById(R.id.et_address)).setText("航天小区5号楼101");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        add.findViewById(R.id.btn_sure).performClick();
        await(() -> standin.records("sn_addresses").size() == 3);
        JsonObject saved = standin.records("sn_addresses").get(2);
        assertEquals("李华", saved.get("name").getAsString());
        assertEquals("1", saved.get("user_id").getAsString());
        assertEquals("海淀区", saved.get("county_name").getAsString());
        assertEquals("10111", saved.get("town").getAsString());
    }
}
