package com.bm.bjhangtian.mine.jd;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.AddressEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JD address editor as the address manager opens it: pageType "add", or "edit" with the address. */
@RunWith(RobolectricTestRunner.class)
public class JDAddressTest extends JDTest {

    /** Picks the row showing this name in the province/city/county/street picker. */
    private static void pick(ListView lv, String name) throws Exception {
        assertTrue(name, await(() -> lv.getAdapter() != null && text(lv, name) != null || hasItem(lv, name)));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            shadowOf(lv).populateItems();
            TextView t = lv.getChildAt(i).findViewById(R.id.tv_address_name);
            if (name.equals(t.getText().toString())) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static boolean hasItem(ListView lv, String name) {
        if (lv.getAdapter() == null) {
            return false;
        }
        shadowOf(lv).populateItems();
        return text(lv, name) != null;
    }

    private static void type(JDAddAddress ac, int id, String s) {
        ((EditText) ac.findViewById(id)).setText(s);
    }

    @Test
    public void addWithTheStreetPicker() throws Exception {
        JDAddAddress ac = start(JDAddAddress.class, intent(JDAddAddress.class).putExtra("pageType", "add"));
        // the areas arrive from the stand-in first (a user taps after they have loaded)
        assertTrue(await(() -> App.getInstance().getJDAdress() != null && !App.getInstance().getJDAdress().isEmpty()));
        ac.findViewById(R.id.ll_qy).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_address);
        pick(lv, "北京");
        pick(lv, "朝阳区");
        pick(lv, "管庄");
        pick(lv, "双桥");
        assertEquals("北京  朝阳区  管庄  双桥", ((TextView) ac.findViewById(R.id.tv_selsect)).getText().toString());

        type(ac, R.id.et_name, "李华");
        type(ac, R.id.et_phone, "13900000002");
        type(ac, R.id.et_emaile, "lihua@example.com");
        type(ac, R.id.et_address, "管庄路5号");
        ((CheckBox) ac.findViewById(R.id.rd_agree)).setChecked(true);
        int before = standin.records("jd_addresses").size();
        ac.findViewById(R.id.btn_sure).performClick();
        assertTrue(await(ac::isFinishing));
        assertEquals(before + 1, standin.records("jd_addresses").size());
        JsonObject r = last("jd_addresses");
        assertEquals("1", r.get("userId").getAsString());
        assertEquals("李华", r.get("name").getAsString());
        assertEquals("72", r.get("city").getAsString());
        assertEquals("2819", r.get("county").getAsString());
        assertEquals("51202", r.get("town").getAsString());
        assertEquals("双桥", r.get("townName").getAsString());
        assertEquals("1", r.get("isDefault").getAsString());
    }

    @Test
    public void addNeedsNameAndEmail() throws Exception {
        JDAddAddress ac = start(JDAddAddress.class, intent(JDAddAddress.class).putExtra("pageType", "add"));
        ac.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(ac, R.id.et_name, "李华");
        type(ac, R.id.et_phone, "13900000002");
        ac.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editKeepsTheAreaAndSavesTheChange() throws Exception {
        AddressEntity address = record("jd_addresses", "id", "2", AddressEntity.class);
        JDAddAddress ac = start(JDAddAddress.class, intent(JDAddAddress.class).putExtra("pageType", "edit").putExtra("address", address));
        assertEquals("张明", ((EditText) ac.findViewById(R.id.et_name)).getText().toString());
        type(ac, R.id.et_address, "航天路2号");
        ac.findViewById(R.id.btn_sure).performClick();
        assertTrue(await(ac::isFinishing));
        JsonObject r = standin.records("jd_addresses").get(1);
        assertEquals("航天路2号", r.get("address").getAsString());
        assertEquals("2800", r.get("city").getAsString());
        assertEquals(2, standin.records("jd_addresses").size());
    }
}
