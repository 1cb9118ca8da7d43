package com.bm.bjhangtian.property;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.garteren.tool.SharedPreferencesHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bills and my property, from PropertyIndex as AllFm opens it (the district chosen before). */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        user.mobileNum = "13800000001";
        user.roomId = "101";
        user.districtId = "1";
        user.propertyAuthorityFlg = "1";
        user.WalletBalance = "200.00";
        App.getInstance().setUser(user);
        SharedPreferencesHelper.create(App.getInstance(), "user_data").saveString("districtId", "1");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void billsAreSelectedSummedAndStayUnpaid() throws Exception {
        PropertyIndex index = Robolectric.buildActivity(PropertyIndex.class).setup().get();
        TextView name = index.findViewById(R.id.tv_centers);
        assertTrue(StandinRule.await(() -> "航天小区".equals(name.getText().toString())));
        index.findViewById(R.id.ll_wyjf).performClick();
        StandinRule.await(() -> shadowOf(index).peekNextStartedActivity() != null);
        PropertyPaymentAc payment = follow(index, PropertyPaymentAc.class);
        payment.findViewById(R.id.tv_sf).performClick();
        PaymentAc bills = follow(payment, PaymentAc.class);
        ListView rows = bills.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        bills.findViewById(R.id.tv_qjf).performClick();
        Intent pay = shadowOf(bills).getNextStartedActivity();
        assertEquals("1,2", pay.getStringExtra("id"));
        assertEquals("110.90", pay.getStringExtra("price"));
        PropertyPayAc payAc = Robolectric.buildActivity(PropertyPayAc.class, pay).setup().get();
        assertEquals("¥110.90", ((TextView) payAc.findViewById(R.id.tv_money)).getText().toString());
        // the wallet is chosen; this user has no pay password yet, so the app asks to set one first
        TextView balance = payAc.findViewById(R.id.tv_ye);
        assertTrue(StandinRule.await(() -> "¥200.00".equals(balance.getText().toString())));
        payAc.findViewById(R.id.tv_qrzf).performClick();
        assertEquals(com.bm.bjhangtian.login.PayPwdAc.class.getName(),
                shadowOf(payAc).getNextStartedActivity().getComponent().getClassName());
        // nothing was paid
        for (JsonObject bill : standin.records("property_bills")) {
            if (!"3".equals(bill.get("id").getAsString())) {
                assertEquals("0", bill.get("isPayment").getAsString());
            }
        }
    }

    @Test
    public void newUserChoosesADistrict() throws Exception {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.create(App.getInstance(), "user_data");
        prefs.saveString("districtId", "");
        PropertyIndex index = Robolectric.buildActivity(PropertyIndex.class).setup().get();
        // the picker opens by itself once the districts are in: province, city, county, district
        for (String level : new String[]{"北京市", "北京市", "海淀区", "航天小区"}) {
            ListView[] rows = new ListView[1];
            assertTrue(level, StandinRule.await(() -> (rows[0] = ShadowDialog.getLatestDialog().findViewById(R.id.lv_address)) != null
                    && rows[0].getCount() > 0 && level.equals(((TextView) rows[0].getAdapter()
                    .getView(0, null, rows[0]).findViewById(R.id.tv_address_name)).getText().toString())));
            rows[0].performItemClick(null, 0, 0);
        }
        TextView name = index.findViewById(R.id.tv_centers);
        assertTrue(StandinRule.await(() -> "航天小区".equals(name.getText().toString())));
        assertEquals("1", prefs.getString("districtId"));
    }

    /** 我的物业资料 opened from PropertyIndex, its two rooms listed. */
    private ListView myProperties() throws Exception {
        // the program opens PropertyIndex from MainAc, which a new default reloads the user through
        Robolectric.buildActivity(com.bm.bjhangtian.MainAc.class).setup();
        PropertyIndex index = Robolectric.buildActivity(PropertyIndex.class).setup().get();
        index.findViewById(R.id.ll_wdwyzl).performClick();
        MyPropertyInformationAc mine = follow(index, MyPropertyInformationAc.class);
        ListView rows = mine.findViewById(R.id.lv_list);
        assertTrue(StandinRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        return rows;
    }

    @Test
    public void myPropertiesAndHistory() throws Exception {
        ListView rows = myProperties();
        // the second room becomes the one default
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(R.id.rd_agree).performClick();
        assertTrue(StandinRule.await(() -> "1".equals(standin.records("my_properties").get(1).get("isDefault").getAsString())));
        assertEquals("0", standin.records("my_properties").get(0).get("isDefault").getAsString());
        Intent intent = new Intent(App.getInstance(), HisPaymentAc.class).putExtra("type", "01").putExtra("districtId", "1");
        HisPaymentAc his = Robolectric.buildActivity(HisPaymentAc.class, intent).setup().get();
        ListView paid = his.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> paid.getAdapter() != null && paid.getAdapter().getCount() == 1));
    }

    @Test
    public void theFirstRoomCanBeMadeTheDefault() throws Exception {
        standin.live("my_properties").get(0).addProperty("isDefault", "0");
        standin.live("my_properties").get(1).addProperty("isDefault", "1");
        ListView rows = myProperties();
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.rd_agree).performClick();
        assertTrue(StandinRule.await(() -> "1".equals(standin.records("my_properties").get(0).get("isDefault").getAsString())));
        assertEquals("0", standin.records("my_properties").get(1).get("isDefault").getAsString());
    }
}
