package com.bm.bjhangtian.MedicalCare;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.emvB3.LDLKLConnectConfig;
import com.bm.entity.User;
import com.garteren.tool.SharedPreferencesHelper;
import com.google.gson.JsonObject;
import com.landicorp.android.landibandb3sdk.LDStandinBand;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bracelet's health screen (AllFm opens BraceletAc) with a bound B3 bracelet: today's steps, sleep and heart
 * rate read from the stand-in bracelet, the steps and heart rate sent to the backend stand-in (watchInfos).
 */
@RunWith(RobolectricTestRunner.class)
public class BraceletAcTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        User user = new User();
        user.userId = "1";
        App.getInstance().setUser(user);
        // bound before: MyBraceletAc keeps the B3 flag and the address
        SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);
        LDLKLConnectConfig.createInstance(app).writeBLEDeviceAddress(ADDRESS);
    }

    @After
    public void tearDown() {
        LDStandinBand.device = null;
    }

    private TextView text(BraceletAc ac, int id) {
        return ac.findViewById(id);
    }

    @Test
    public void showsTodaysStepsSleepPastMidnightAndHeartRate() throws Exception {
        LDStandinBand band = new LDStandinBand(ADDRESS);
        LDSportRecord sport = new LDSportRecord();
        for (int i = 0; i < 24; i++) {
            sport.getSportRecordItems().add(new LDSportRecord.LDSportRecordItem(i < 12 ? 300 : 0));
        }
        sport.setCalorie(150);
        band.sportRecords.add(sport);
        LDSleepRecord sleep = new LDSleepRecord();
        // a night past midnight: 23:10 light to 01:40, deep to 06:00
        sleep.getSleepRecordItems().add(new LDSleepRecord.LDSleepRecordItem(23, 10, 1, 40, LDSleepRecord.LDSleepStatus.SLEEP_STATUS_LIGHT));
        sleep.getSleepRecordItems().add(new LDSleepRecord.LDSleepRecordItem(1, 40, 6, 0, LDSleepRecord.LDSleepStatus.SLEEP_STATUS_DEEP));
        band.sleepRecords.add(sleep);
        band.heartRate = 72;
        LDStandinBand.device = band;

        BraceletAc ac = Robolectric.buildActivity(BraceletAc.class).setup().get();

        assertTrue(StandinRule.await(() -> "72".equals(text(ac, R.id.tv_55).getText().toString())));
        assertTrue(StandinRule.await(() -> "3600".equals(text(ac, R.id.tv_1).getText().toString())));
        assertEquals("150", text(ac, R.id.tv_5).getText().toString());
        assertTrue(StandinRule.await(() -> "良好".equals(text(ac, R.id.tv_2).getText().toString())));
        assertEquals("6小时50分钟", text(ac, R.id.tv_6).getText().toString());
        assertEquals("4小时20分钟", text(ac, R.id.tv_7).getText().toString());
        assertEquals("2小时30分钟", text(ac, R.id.tv_8).getText().toString());
        assertTrue(StandinRule.await(() -> standin.records("watchInfos").size() == 2));
        List<JsonObject> infos = standin.records("watchInfos");
        assertTrue(infos.toString(), infos.toString().contains("\"stepNum\":\"3600\""));
        assertTrue(infos.toString(), infos.toString().contains("\"heartRate\":\"72\""));
    }

    @Test
    public void boundBraceletOutOfReachSaysNoDevice() throws Exception {
        BraceletAc ac = Robolectric.buildActivity(BraceletAc.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("", text(ac, R.id.tv_55).getText().toString());
        assertEquals(0, SharedPreferencesHelper.create().getInt("isB2OrB3"));
    }
}
