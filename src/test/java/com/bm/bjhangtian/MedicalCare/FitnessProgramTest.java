package com.bm.bjhangtian.MedicalCare;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fitness programme as a user reaches it: MainAc (which saves the device's location), the all-services tab,
 * 健康计划 (getUserAuthority of type 01); the plan of health_fitness_programs with its sports; adding a sport
 * (health_custom_sports); resetting the plan opens the self-test.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessProgramTest extends HealthTestBase {

    @Test
    public void programmeFromAllServicesAndReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.96);
        here.setLongitude(116.30);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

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
        assertTrue(StandinRule.await(() -> "天气查询失败".equals(ShadowToast.getTextOfLatestToast())));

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
}
