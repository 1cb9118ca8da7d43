package com.bm.nursehome;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nursing: SelectActivity (as IndexFm opens it), the wallet (as CouponActivity opens it), its detail and records. */
@RunWith(RobolectricTestRunner.class)
public class NursingTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void login() {
        User user = new User();
        user.userId = "1";
        user.mobileNum = "13800000001";
        App.getInstance().setUser(user);
    }

    @Test
    public void selectOpensThePlatformPages() throws Exception {
        SelectActivity ac = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ac.findViewById(R.id.iv_aoyou).performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(NurseWebAc.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra("nurse_type", 0));
        Robolectric.buildActivity(NurseWebAc.class, next).setup();
        ac.findViewById(R.id.iv_tuniu).performClick();
        assertEquals(13, shadowOf(ac).getNextStartedActivity().getIntExtra("nurse_type", 0));
        ac.findViewById(R.id.iv_ctrip).performClick();
        assertEquals("正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletShowsBalanceDetailAndRecords() throws Exception {
        NurseWalletAc ac = Robolectric.buildActivity(NurseWalletAc.class).setup().get();
        TextView ye = ac.findViewById(R.id.tv_ye);
        assertTrue(StandinRule.await(() -> "1500.5".equals(ye.getText().toString())));

        ac.findViewById(R.id.tv_zf).performClick();
        Intent detail = shadowOf(ac).getNextStartedActivity();
        NurseDetailAc detailAc = Robolectric.buildActivity(NurseDetailAc.class, detail).setup().get();
        ListView batches = detailAc.findViewById(R.id.lv_activity);
        assertTrue(StandinRule.await(() -> batches.getAdapter().getCount() == 2));

        ac.findViewById(R.id.tv_jl).performClick();
        Intent records = shadowOf(ac).getNextStartedActivity();
        NurseRecordsAc recordsAc = Robolectric.buildActivity(NurseRecordsAc.class, records).setup().get();
        ListView rows = recordsAc.findViewById(R.id.lv_activity);
        assertTrue(StandinRule.await(() -> rows.getAdapter().getCount() == 2));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("北戴河疗休养", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("800.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void walletOfAnUnknownUserShowsTheServersMessage() throws Exception {
        App.getInstance().getUser_2().userId = "99";
        Robolectric.buildActivity(NurseWalletAc.class).setup();
        assertTrue(StandinRule.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
