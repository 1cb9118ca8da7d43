package com.bm.bjhangtian.MedicalCare;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.RunApp;
import com.bm.bjhangtian.medical.FoodJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fitness programme as a user reaches it: MainAc (which saves the device's location, named by the geocoder), the
 * all-services tab, 健康计划 (getUserAuthority of type 01): the located city's weather; the plan of
 * health_fitness_programs with its sports; adding a sport (health_custom_sports); resetting the plan opens the self-test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FoodJobsTest.PlaceGeocoder.class)
public class FitnessProgramTest extends HealthTestBase {

    @Test
    public void programmeFromAllServicesAndReset() throws Exception {
        RunApp.phone();
        MainAc main = open(MainAc.class, intent(MainAc.class));
        main.findViewById(R.id.messageLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView groups = main.findViewById(R.id.lv_type);
        View health = groups.getAdapter().getView(1, null, groups);
        GridView entries = health.findViewById(R.id.gv_item);
        entries.performItemClick(entries.getAdapter().getView(4, null, entries), 4, 4);
        FitnessProgramAc ac = follow(main, FitnessProgramAc.class);

        assertTrue(StandinRule.await(() -> "目标400千卡".equals(text(ac, R.id.tv_mb))));
        assertEquals("120", text(ac, R.id.tv_now));
        awaitRows(ac.findViewById(R.id.lv_content), 1);
        assertTrue(StandinRule.await(() -> "不宜户外锻炼".equals(text(ac, R.id.tv_wr))));
        assertEquals("-4", text(ac, R.id.tv_wA));

        ac.findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ListView added = ac.findViewById(R.id.lv_content_add);
        awaitRows(added, 1);
        assertEquals("散步", rowText(added, 0, R.id.tv_jhname));
        assertEquals("1", standin.records("health_custom_sports").get(0).get("fitnessPlanId").getAsString());

        ac.findViewById(R.id.tv_relay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        follow(ac, PhysicalSelfTestingAc.class);
        assertEquals("0", standin.records("health_fitness_programs").get(0).get("consumeCalories").getAsString());
    }

    @Test
    public void userWithoutAPlanYet() throws Exception {
        standin.live("health_fitness_programs").clear();
        RunApp.phone();
        MainAc main = open(MainAc.class, intent(MainAc.class));
        main.findViewById(R.id.messageLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView groups = main.findViewById(R.id.lv_type);
        GridView entries = groups.getAdapter().getView(1, null, groups).findViewById(R.id.gv_item);
        entries.performItemClick(entries.getAdapter().getView(4, null, entries), 4, 4);
        FitnessProgramAc ac = follow(main, FitnessProgramAc.class);

        assertTrue(StandinRule.await(() -> "不宜户外锻炼".equals(text(ac, R.id.tv_wr)) && !ShadowDialog.getLatestDialog().isShowing()));
        ac.findViewById(R.id.lv_ringp).performClick();
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
    }
}
