package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points (JFDetialAc as MineFm opens it): the total and the records, the exchange into i币. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends MineTest {

    @Test
    public void totalAndRecords() throws Exception {
        JFDetialAc points = start(JFDetialAc.class, new Intent());
        ListView lv = points.findViewById(R.id.lv_content);
        assertTrue(await(() -> texts(lv).contains("当前积分: 120")));
        String shown = allTexts(lv);
        assertTrue(shown, shown.contains("100") && shown.contains("20"));
    }

    @Test
    public void exchangeTakesThePointsOffAndPaysTheCoins() throws Exception {
        Robolectric.buildActivity(MainAc.class).setup(); // the exchange refreshes the main screen's user
        JFDetialAc points = start(JFDetialAc.class, new Intent());
        ListView lv = points.findViewById(R.id.lv_content);
        assertTrue(await(() -> texts(lv).contains("当前积分: 120")));
        rows(lv).get(0).findViewById(R.id.tv_dh).performClick();
        Dialog dh = ShadowDialog.getLatestDialog();
        ((EditText) dh.findViewById(R.id.et_content)).setText("45");
        assertEquals("注：5积分可以兑换1个i币", ((TextView) dh.findViewById(R.id.tv_sys)).getText().toString());
        assertEquals("9", ((TextView) dh.findViewById(R.id.tv_can)).getText().toString());
        dh.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("兑换成功"));
        assertTrue(await(() -> allTexts(lv).contains("积分兑换|") && allTexts(lv).contains("-45|")));
        assertEquals("75", standin.records("integrals").get(0).get("total").getAsString());
        assertEquals("209.00", standin.records("users").get(0).get("WalletBalance").getAsString());
    }
}
