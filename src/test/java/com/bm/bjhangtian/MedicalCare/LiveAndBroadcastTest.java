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
    public void timedPlayShowsTheWeekAndWhatIBooked() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        String session = "{'id':'%s','title':'%s','liveDate':'%s','startTime':'07:00','endTime':'08:00','isStart':'01'}";
        standin.add("health_lives", com.google.gson.JsonParser.parseString(String.format(session, "11", "本周太极", today)).getAsJsonObject());
        standin.add("health_lives", com.google.gson.JsonParser.parseString(String.format(session, "12", "下周八段锦", today.plusWeeks(1))).getAsJsonObject());
        TimePlayAc ac = open(TimePlayAc.class, intent(TimePlayAc.class));
        ListView sessions = ac.findViewById(R.id.lv_content);
        awaitRows(sessions, 1);
        assertEquals("本周太极", rowText(sessions, 0, R.id.tv_title));
        assertEquals("预约", rowText(sessions, 0, R.id.tv_state));
        sessions.getAdapter().getView(0, null, sessions).findViewById(R.id.tv_state).performClick();
        assertTrue(StandinRule.await(() -> standin.records("health_appoints").size() == 1));
        assertEquals("11", standin.records("health_appoints").get(0).get("healthLiveId").getAsString());
        assertTrue(StandinRule.await(() -> sessions.getAdapter().getCount() == 1 && "已预约".equals(rowText(sessions, 0, R.id.tv_state))));

        ac.findViewById(R.id.tv_next).performClick();
        assertTrue(StandinRule.await(() -> sessions.getAdapter().getCount() == 1 && "下周八段锦".equals(rowText(sessions, 0, R.id.tv_title))));
        assertEquals("预约", rowText(sessions, 0, R.id.tv_state));
    }

    /** Two weeks on at once, the list holds that week's sessions only. */
    @Test
    public void fastWeekChangesShowTheLastWeekOnly() throws Exception {
        String session = "{'id':'12','title':'下周八段锦','liveDate':'%s','startTime':'07:00','endTime':'08:00','isStart':'01'}";
        standin.add("health_lives", com.google.gson.JsonParser.parseString(String.format(session, java.time.LocalDate.now().plusWeeks(1))).getAsJsonObject());
        TimePlayAc ac = open(TimePlayAc.class, intent(TimePlayAc.class));
        ListView sessions = ac.findViewById(R.id.lv_content);
        ac.findViewById(R.id.tv_next).performClick();
        ac.findViewById(R.id.tv_next).performClick();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, sessions.getAdapter().getCount());
    }

    @Test
    public void broadcastDrawsTheWeek() throws Exception {
        FitnessBroadcastAc ac = open(FitnessBroadcastAc.class, intent(FitnessBroadcastAc.class));
        LinearLayout days = ac.findViewById(R.id.ll_m_two);
        assertTrue(StandinRule.await(() -> days.getChildCount() == 14));
        ViewGroup header = ac.findViewById(R.id.ll_m_first);
        assertEquals("上午", ((android.widget.TextView) header.getChildAt(1).findViewById(R.id.tv_first)).getText().toString());
    }

    /** The phone icon opens the dialer, which needs no call permission. */
    @Test
    public void phoneIconOpensTheDialer() throws Exception {
        FitnessBroadcastAc ac = open(FitnessBroadcastAc.class, intent(FitnessBroadcastAc.class));
        ac.findViewById(R.id.ib_base_right).performClick();
        android.content.Intent call = shadowOf(ac).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());
    }
}
