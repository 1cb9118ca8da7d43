package com.bm.bjhangtian.MedicalCare;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Healthy living (live list, a session opens in the web page), timed play with its booking (health_lives,
 * health_appoints) and the weekly fitness broadcast grid (health_fitness_weeks).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAndBroadcastTest extends HealthTestBase {

    @Test
    public void liveListOpensTheSession() throws Exception {
        HealthyLiveListAc ac = open(HealthyLiveListAc.class, intent(HealthyLiveListAc.class));
        ListView lives = ac.findViewById(R.id.lv_content);
        awaitRows(lives, 2);
        assertEquals("晨练太极", rowText(lives, 0, R.id.tv_title));
        clickRow(lives, 0);
        android.content.Intent web = shadowOf(ac).getNextStartedActivity();
        assertEquals(HCommWebAc.class.getName(), web.getComponent().getClassName());
        assertEquals("http://live.platform.example/taiji", web.getStringExtra("url"));
    }

    @Test
    public void timedPlayBooksASession() throws Exception {
        TimePlayAc ac = open(TimePlayAc.class, intent(TimePlayAc.class));
        ListView sessions = ac.findViewById(R.id.lv_content);
        awaitRows(sessions, 2);
        assertEquals("预约", rowText(sessions, 0, R.id.tv_state));
        assertEquals("直播中", rowText(sessions, 1, R.id.tv_state));
        sessions.getAdapter().getView(0, null, sessions).findViewById(R.id.tv_state).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_appoints").size() == 1));
        assertEquals("1", standin.records("health_appoints").get(0).get("healthLiveId").getAsString());
    }

    @Test
    public void broadcastDrawsTheWeek() throws Exception {
        FitnessBroadcastAc ac = open(FitnessBroadcastAc.class, intent(FitnessBroadcastAc.class));
        LinearLayout days = ac.findViewById(R.id.ll_m_two);
        assertTrue(StandinRule.await(() -> days.getChildCount() == 14));
        ViewGroup header = ac.findViewById(R.id.ll_m_first);
        assertEquals("上午", ((android.widget.TextView) header.getChildAt(1).findViewById(R.id.tv_first)).getText().toString());
    }
}
