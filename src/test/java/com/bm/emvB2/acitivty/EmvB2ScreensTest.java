package com.bm.emvB2.acitivty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MyBraceletAc;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card reader (B2) debug tool: nothing in the program opens its MainActivity (the README says how), so each test
 * picks the B2 stand-in bracelet in MyBraceletAc (which sets deviceToConnect and connects the shared controller),
 * starts MainActivity and presses a button. The dialogs are built on worker threads: the tests wait until they show.
 */
@RunWith(RobolectricTestRunner.class)
public class EmvB2ScreensTest {

    private static final String ADDRESS = "C0:11:22:33:44:66";
    private LDStandinBand band;
    private MainActivity screen;

    @Before
    public void connect() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        band = new LDStandinBand(ADDRESS);
        band.battery = 64;
        LDStandinBand.device = band;
        MyBraceletAc ac = Robolectric.buildActivity(MyBraceletAc.class).setup().get();
        ac.findViewById(R.id.tv_bdsh).performClick();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("LKL-B2-0002");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        TextView battery = ac.findViewById(R.id.tv_dl);
        assertTrue(StandinRule.await(() -> "64".equals(battery.getText().toString())));
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LDStandinBand.device = null;
    }

    /** Presses the button; the dialog with the given view once the worker thread has built it and it shows */
    private Dialog press(int button, int id) throws InterruptedException {
        screen.findViewById(button).performClick();
        assertTrue(StandinRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static void check(RadioGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (label.equals(rb.getText().toString())) {
                rb.setChecked(true);
            }
        }
    }

    private boolean shows(String line) {
        return ((TextView) screen.findViewById(R.id.tv_info)).getText().toString().contains(line);
    }

    @Test
    public void setPersonalParamsStoresHeightWeightAndSexInTheBracelet() throws Exception {
        Dialog dialog = press(R.id.btn_personal_params, R.id.et_height);
        ((EditText) dialog.findViewById(R.id.et_height)).setText("172");
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("65");
        check(dialog.findViewById(R.id.ismale), "男");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("设置个人参数成功")));
        assertTrue(shows("选择为男"));
        assertArrayEquals(new byte[]{0, (byte) 172}, band.tlv.get(0xDF01));
        assertArrayEquals(new byte[]{0, 65}, band.tlv.get(0xDF02));
        assertArrayEquals(new byte[]{1}, band.tlv.get(0xDF03));
    }

    @Test
    public void setAlarmStoresTheSlotsTimeDaysAndTitle() throws Exception {
        Dialog dialog = press(R.id.btn_alarm, R.id.timePicker1);
        TimePicker picker = dialog.findViewById(R.id.timePicker1);
        picker.setHour(7);
        picker.setMinute(30);
        ((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBox5)).setChecked(true);
        check(dialog.findViewById(R.id.whichalarm), "2");
        check(dialog.findViewById(R.id.isopen), "打开");
        ((EditText) dialog.findViewById(R.id.editText1)).setText("ab");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> band.tlv.containsKey(57185)));
        assertArrayEquals(new byte[]{7, 30, (byte) 0x91, 2, 'a', 'b'}, MainActivity.cswiperController.getAlarmClock(57185));
        assertTrue(StandinRule.await(() -> shows("设置闹钟2成功")));
    }

    @Test
    public void setAlarmWithTheTimeUntouchedSendsTheTimeThePickerShows() throws Exception {
        Dialog dialog = press(R.id.btn_alarm, R.id.timePicker1);
        TimePicker picker = dialog.findViewById(R.id.timePicker1);
        check(dialog.findViewById(R.id.whichalarm), "1");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> band.tlv.containsKey(57184)));
        byte[] sent = MainActivity.cswiperController.getAlarmClock(57184);
        assertArrayEquals(new byte[]{(byte) picker.getHour(), (byte) picker.getMinute()}, new byte[]{sent[0], sent[1]});
    }

    @Test
    public void getCalorieShowsTheFigure() throws Exception {
        Dialog dialog = press(R.id.btn_calorie, R.id.editText5);
        check(dialog.findViewById(R.id.ismale), "男");
        String[] values = {"170", "60", "30", "1000", "2000"};
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("计算卡路里成功！132")));
    }

    @Test
    public void emptyHeightIsReportedAndNothingIsStored() throws Exception {
        Dialog dialog = press(R.id.btn_personal_params, R.id.et_height);
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("65");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("异常")));
        assertTrue(band.tlv.isEmpty());
    }

    @Test
    public void setBlueToothParamsKeepsReconnectAndModeInTheBracelet() throws Exception {
        Dialog dialog = press(R.id.btn_bluetooth_params, R.id.isreconn);
        check(dialog.findViewById(R.id.isreconn), "断开重连生效");
        check(dialog.findViewById(R.id.ishighspeedmode), "高速模式");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("成功！")));
        assertArrayEquals(new byte[]{0, 1}, band.blueToothParams);
    }

    @Test
    public void closeSerialPortClosesItInTheBracelet() throws Exception {
        press(R.id.btn_serial_port, R.id.isclose).findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> band.serialPortClosed));
        assertTrue(StandinRule.await(() -> shows("关闭串口成功！")));
    }

    @Test
    public void closeSerialPortWithTheBraceletGoneReportsTheFailure() throws Exception {
        Dialog dialog = press(R.id.btn_serial_port, R.id.isclose);
        MainActivity.cswiperController.disconnect();
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("异常！")));
        assertFalse(shows("关闭串口成功！"));
    }

    @Test
    public void setSittingRemindStoresStartEndDaysAndInterval() throws Exception {
        Dialog dialog = press(R.id.btn_sitting_remind, R.id.spacetime_et);
        ((EditText) dialog.findViewById(R.id.starttime_et)).setText("9");
        ((EditText) dialog.findViewById(R.id.endtime_et)).setText("18");
        ((EditText) dialog.findViewById(R.id.spacetime_et)).setText("60");
        ((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBox3)).setChecked(true);
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("设置久坐提醒成功")));
        assertArrayEquals(new byte[]{9, 18, 5, 60}, MainActivity.cswiperController.getSittingRemind());
    }

    /** Opens the connect test's dialog and fills in its interval (ms) and number of repeats. */
    private Dialog connectTest(String interval, String repeats) throws Exception {
        Dialog dialog = press(R.id.btn_test_connect, R.id._repeattimes);
        ((EditText) dialog.findViewById(R.id._repeattime)).setText(interval);
        ((EditText) dialog.findViewById(R.id._repeattimes)).setText(repeats);
        return dialog;
    }

    @Test
    public void connectTestWaitsBetweenRepeatsOffTheUiThread() throws Exception {
        Dialog dialog = connectTest("1000", "1");
        long start = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(System.currentTimeMillis() - start < 1000);
        assertTrue(StandinRule.await(() -> shows("11100")));
    }

    @Test
    public void connectTestCountsTheLastRepeatsSuccessToo() throws Exception {
        Dialog dialog = connectTest("300", "2");
        dialog.findViewById(R.id.btn_sure).performClick();

        assertTrue(StandinRule.await(() -> shows("11100\n22100")));
    }

    @Test
    public void connectTestCountsAFailedRepeatAfterASuccess() throws Exception {
        Dialog dialog = connectTest("500", "2");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(StandinRule.await(() -> shows("11100")));
        LDStandinBand.device = null;

        assertTrue(StandinRule.await(() -> shows("11100\n2150")));
    }
}
