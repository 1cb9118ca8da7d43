package com.bm.bjhangtian.mine.jd;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-sales screen with its two tabs: the finished orders to apply for, and the applications (detail, cancel). */
@RunWith(RobolectricTestRunner.class)
public class JDCustomerServiceTest extends JDTest {

    private static ListView list(View page) {
        return page.findViewById(R.id.lv_content);
    }

    @Test
    public void applyTabOpensTheApplyScreenForTheItem() throws Exception {
        JDCustomerServiceAc ac = start(JDCustomerServiceAc.class, intent(JDCustomerServiceAc.class));
        ListView lv = list(ac.serviceFm1.getView());
        assertTrue(await(() -> lv.getAdapter().getCount() == 1));
        View row = rows(lv).get(0);
        assertEquals("飞利浦 电动牙刷", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_sqsh).performClick();
        JDAddCustomerServiceAc apply = follow(ac, JDAddCustomerServiceAc.class);
        assertEquals("100003", ((JDGoodsEntity) apply.getIntent().getSerializableExtra("data")).sku);
        assertEquals("飞利浦 电动牙刷", ((TextView) apply.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void recordsTabShowsDetailAndCancels() throws Exception {
        JDCustomerServiceAc ac = start(JDCustomerServiceAc.class, intent(JDCustomerServiceAc.class));
        ac.findViewById(R.id.fl_b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ac.serviceFm2.getView());
        ListView lv = list(ac.serviceFm2.getView());
        assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        List<View> rows = rows(lv);
        assertEquals("飞利浦 电动牙刷", ((TextView) rows.get(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("售后状态：售后中", ((TextView) rows.get(0).findViewById(R.id.tv_shzt)).getText().toString());

        lv.performItemClick(rows.get(0), 0, 0);
        JDCustomerServiceDetialAc detail = follow(ac, JDCustomerServiceDetialAc.class);
        TextView problem = detail.findViewById(R.id.tv_wtms);
        assertTrue(await(() -> "刷头松动".equals(problem.getText().toString())));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_fwid)).getText().toString());

        rows.get(0).findViewById(R.id.tv_qxsq).performClick();
        clickInDialog("确定");
        assertTrue(toastIs("取消成功"));
        JsonObject r = standin.records("jd_aftersales").get(0);
        assertEquals("取消", r.get("afsServiceStepName").getAsString());
        assertEquals("0", r.get("canCancel").getAsString());
        assertEquals("03", r.get("state").getAsString());
    }
}
