package com.bm.bjhangtian.mine;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.emvB3.LDLKLConnectConfig;
import com.garteren.tool.SharedPreferencesHelper;
import com.landicorp.android.landibandb3sdk.LDStandinBand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My bracelet (MineFm opens MyBraceletAc): search, pick the bracelet the radio found, read it; with no bracelet in
 * reach the connect fails. The radio is Robolectric's Bluetooth shadow, the bracelet the in-memory LDStandinBand.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBraceletAcTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";
    private MyBraceletAc ac;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ac = Robolectric.buildActivity(MyBraceletAc.class).setup().get();
    }

    @After
    public void tearDown() {
        LDStandinBand.device = null;
    }

    /** Taps search; the radio reports one B3 bracelet; the list dialog's first row is picked. */
    private void searchAndPick() {
        searchAndPick("LKL-B3-0001");
    }

    private void searchAndPick(String name) {
        ac.findViewById(R.id.tv_bdsh).performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
    }

    @Test
    public void searchConnectAndReadTheBracelet() throws Exception {
        LDStandinBand band = new LDStandinBand(ADDRESS);
        band.deviceInfo.setFirmwareVersion("B3-1.0.7");
        band.battery = 76;
        LDStandinBand.device = band;

        searchAndPick();

        TextView battery = ac.findViewById(R.id.tv_dl);
        assertTrue(StandinRule.await(() -> "76".equals(battery.getText().toString())));
        assertEquals("B3-1.0.7", ((TextView) ac.findViewById(R.id.tv_gj)).getText().toString());
        assertEquals(ADDRESS, ((TextView) ac.findViewById(R.id.tv_sh)).getText().toString());
    }

    @Test
    public void connectsAndReadsTheCardReaderBracelet() throws Exception {
        LDStandinBand band = new LDStandinBand(ADDRESS);
        band.deviceInfo.setFirmwareVersion("B2-2.3.1");
        band.battery = 64;
        LDStandinBand.device = band;

        searchAndPick("LKL-B2-0002");

        TextView battery = ac.findViewById(R.id.tv_dl);
        assertTrue(StandinRule.await(() -> "64".equals(battery.getText().toString())));
        assertEquals("B2-2.3.1", ((TextView) ac.findViewById(R.id.tv_gj)).getText().toString());
        assertEquals(1, SharedPreferencesHelper.create().getInt("isB2OrB3"));
    }

    @Test
    public void unbindForgetsTheBracelet() throws Exception {
        bindAndUnbind("LKL-B3-0001");
        assertNull(LDLKLConnectConfig.getInstance().readBLEDeviceAddress());
    }

    @Test
    public void unbindForgetsTheCardReaderBracelet() throws Exception {
        bindAndUnbind("LKL-B2-0002");
        assertNull(SharedPreferencesHelper.create().getString("device", null));
    }

    /** Binds the bracelet of that name, unbinds once its battery shows: the screen offers the search again */
    private void bindAndUnbind(String name) throws Exception {
        LDStandinBand.device = new LDStandinBand(ADDRESS);
        searchAndPick(name);
        TextView address = ac.findViewById(R.id.tv_sh);
        assertTrue(StandinRule.await(() -> ADDRESS.equals(address.getText().toString())));
        // the battery is read on its own thread after the address: unbind once the screen shows it too
        TextView battery = ac.findViewById(R.id.tv_dl);
        assertTrue(StandinRule.await(() -> "100".equals(battery.getText().toString())));

        ac.findViewById(R.id.tv_jvbd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, ac.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, ac.findViewById(R.id.tv_bdsh).getVisibility());
        assertEquals(0, SharedPreferencesHelper.create().getInt("isB2OrB3"));
    }

    @Test
    public void noBraceletInReachConnectsNothing() throws Exception {
        searchAndPick();

        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) ac.findViewById(R.id.tv_gj)).getText().toString());
    }
}
