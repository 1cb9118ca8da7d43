/*
 * Shows today's bracelet data on one screen. On open it reads a stored flag that picks one of two
 * device families, connects over Bluetooth to the saved device, pulls today's sleep, sport and (on
 * the second family only) heart-rate records, sums them, and fills text views and two progress
 * rings. Flag value 2 goes through the static WatchControllerManager and its asynchronous actions.
 * Flag value 1 goes through CSwiperController reads on worker threads, after BluetoothUtil reports
 * a connection. Both paths end in append methods that switch to the UI thread, set the views and
 * post step or heart-rate figures through addInfo. Failed connects and failed sleep or sport reads
 * write 0 to the flag, so a later visit skips the connection attempt unless the flag is set back
 * to 1 or 2.
 */
package com.bm.bjhangtian.MedicalCare;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.emvB2.Util.BluetoothUtil;
import com.bm.emvB2.bean.SleepRecord;
import com.bm.emvB2.bean.SportsRecord;
import com.bm.emvB3.LDLKLConnectConfig;
import com.bm.emvB3.WatchControllerManager;
import com.bm.emvB3.action.AbstractAction;
import com.bm.emvB3.action.GetHeartRateAction;
import com.bm.emvB3.action.GetTodaySleepRecordAction;
import com.bm.emvB3.action.GetTodaySportRecordAction;
import com.bm.ringProgress.Ring;
import com.bm.ringProgress.RingProgress;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.Device;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.newland.mtype.conn.BluetoothConnectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 电子手环手机界面
 *
 */
public class BraceletAc extends BaseActivity {
    /**
     * Two rings: lvRingp shows step progress through setRingF, and lvRingp2 shows sleep quality
     * through setRingT.
     */
    private RingProgress lvRingp, lvRingp2;
    /**
     * Backing lists handed to the rings; each set method clears and refills its own list, so after
     * a call each list holds exactly one Ring.
     */
    List<Ring> mlistRing = new ArrayList();
    List<Ring> mlistRing2 = new ArrayList();
    private Context context;
    private TextView tvDate;
    private App application;
    /**
     * Taken from App in onCreate; the flag-1 worker threads read sleep, sport and calories through
     * it.
     */
    public CSwiperController cswiperController;
    /**
     * Address stored under "device" in preferences and used only by the flag-1 path; the flag-2
     * path reads its address from mLDLKLConnectConfig instead.
     */
    private String deviceStrAddress;

    private TextView tv1, tv2, tv3, tv4, tv5, tv_55, tv6, tv7, tv8;

    /**
     * Reads and writes the flag-2 device address; built in onCreate from the application context.
     */
    private LDLKLConnectConfig mLDLKLConnectConfig;
    /**
     * Device built from the stored address just before a flag-2 connect; on success connectResult
     * reads its address back and stores it again.
     */
    private Device mLKLDevice;
    /**
     * Connection progress dialog, created only when a connection attempt starts; the connect
     * listeners and getB3Data dismiss it.
     */
    ProgressDialog progressDialog2;

    private RelativeLayout sleep1, sleep2;
    private View vSleep;
    private RelativeLayout sleep3;

    /**
     * Calories shown for the flag-1 device; onCreate replaces this "0" default with the intent
     * extra, which is null when the extra is absent.
     */
    private String consumeCalories = "0";

    /**
     * Order matters here: the config and the watch manager must exist before initView, because
     * initView calls initData, which may start a connection at once through both of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_bracelet);
        context = this;
        consumeCalories = getIntent().getStringExtra("consumeCalories");

        setTitleName("我的手环");

        // Read once here, so later writes to the "device" preference are not seen until the screen
        // is created again.
        deviceStrAddress = SharedPreferencesHelper.create().getString("device", null);

        mLDLKLConnectConfig = LDLKLConnectConfig.createInstance(this.getApplicationContext());

        // The manager is a static field; the listener passed here has only empty callbacks, so
        // connection and action results reach this screen only through the per-call listeners
        // below.
        mWatchControllerManager = WatchControllerManager.getInstance(mWatchControllerListener);
        mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);

        // An exception from the lookup is printed and ignored, which leaves cswiperController
        // null; the flag-1 worker threads then throw inside their own try blocks and reset the
        // flag.
        try {
            cswiperController = App.getCswiperController();
            Log.e("cswiperController", "========================" + cswiperController);
        } catch (Exception e) {
            e.printStackTrace();
        }


        initView();
    }

    private void initView() {
        sleep1 = (RelativeLayout) findBy(R.id.sleep_1);
        sleep2 = (RelativeLayout) findBy(R.id.sleep_2);
        vSleep = findBy(R.id.v_sleep);
        sleep3 = (RelativeLayout) findBy(R.id.sleep_3);
        // Sleep views are shown for flag 2 and hidden for flag 1; any other value, such as 0 after
        // a failure, leaves them as the layout sets them.
        if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
            sleep1.setVisibility(View.VISIBLE);
            sleep2.setVisibility(View.VISIBLE);
            vSleep.setVisibility(View.VISIBLE);
            sleep3.setVisibility(View.VISIBLE);
        } else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
            sleep1.setVisibility(View.GONE);
            sleep2.setVisibility(View.GONE);
            vSleep.setVisibility(View.GONE);
            sleep3.setVisibility(View.GONE);
        }
        lvRingp = (RingProgress) findBy(R.id.lv_ringp);
        lvRingp2 = (RingProgress) findBy(R.id.lv_ringp2);

        tvDate = (TextView) findBy(R.id.tv_date);//今天的日期
        tv1 = (TextView) findBy(R.id.tv_1);//今天的步数
        tv2 = (TextView) findBy(R.id.tv_2);//睡眠状态
        tv3 = (TextView) findBy(R.id.tv_3);//公里数
        tv4 = (TextView) findBy(R.id.tv_4);// 时间
        tv5 = (TextView) findBy(R.id.tv_5);// 卡路里
        tv_55 = (TextView) findBy(R.id.tv_55);// 心率
        tv6 = (TextView) findBy(R.id.tv_6);// 睡眠总时长
        tv7 = (TextView) findBy(R.id.tv_7);// 深睡时长
        tv8 = (TextView) findBy(R.id.tv_8);// 浅睡时长

        application = (App) getApplication();

        initData();

        // Both rings start at 0 until a device's records arrive through the append methods.
        setRingT(0);
        setRingF(0);
    }

    /**
     * Builds a single gradient ring at the given progress (the loop runs once, for i == 0) and
     * hands it to the step ring.
     */
    private void setRingF(int progress) {
        mlistRing.clear();
        for (int i = 0; i < 1; i++) {
            Ring ring = new Ring();
            ring.setProgress(progress);
            ring.setValue(""); // 文字显示的值
            ring.setName("");
            if (i == 0) {
                ring.setStartColor(Color.rgb(8, 143, 213));
                ring.setEndColor(Color.rgb(30, 223, 128));
            }
            mlistRing.add(ring);
        }
        lvRingp.setData(mlistRing, 500);
    }

    /**
     * Same as setRingF but for the sleep ring; appendSleep and appendB3Sleep pass only 60, 80 or
     * 100.
     */
    private void setRingT(int progress) {
        mlistRing2.clear();
        for (int i = 0; i < 1; i++) {
            Ring ring = new Ring();
            ring.setProgress(progress);
            ring.setValue(""); // 文字显示的值
            ring.setName("");
            if (i == 0) {
                ring.setStartColor(Color.rgb(8, 143, 213));
                ring.setEndColor(Color.rgb(30, 223, 128));
            }
            mlistRing2.add(ring);
        }
        lvRingp2.setData(mlistRing2, 500);
    }


    /**
     * Returns true only when a default adapter exists and is enabled. With no adapter it also
     * shows a toast, and each caller then shows its own Bluetooth dialog, so the user sees both
     * messages. An adapter that is switched off gives false with no toast.
     */
    private boolean chikcBlue() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            }
        } else {
            Toast.makeText(context, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Picks the connection path from the flag and starts it; nothing here waits for the result,
     * which arrives later through the connect listeners. Flag values other than 1 and 2 start no
     * connection and show no message.
     */
    private void initData() {
        tvDate.setText("今天 " + Util.getCurrentDateString("yyyy.MM.dd"));

        // From Android 6.0 on, BLE scanning needs location, so GPS must be on before Bluetooth is
        // checked. Otherwise a two-button dialog is given mHandler and 102, a code that mHandler
        // handles by opening the GPS settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Util.isGpsEnable(context)) {

                if (chikcBlue()) {
                    if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                        // The dialog can be cancelled and closes on an outside touch, so the user
                        // can dismiss it while the connect attempt goes on.
                        progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                        progressDialog2.setCancelable(true);
                        progressDialog2.setCanceledOnTouchOutside(true);
                        // A null address means no flag-2 device has been saved; the else branch
                        // then resets the flag to 0 and tells the user there is nothing to
                        // connect.
                        String deviceStr = mLDLKLConnectConfig.readBLEDeviceAddress();
                        if (null != deviceStr) {
                            Device device = new Device();
                            device.setName("");
                            device.setAddress(deviceStr);
                            mLKLDevice = device;
                            mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                                @Override
                                public void connectResult(boolean isConnected, int arg) {
                                    if (isConnected) {
                                        // On success the flag and the address are written again,
                                        // then getB3Data starts the three record requests.
                                        SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);
                                        mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                                        getB3Data();
                                    } else {
                                        // A failed connect closes the dialog and resets the flag
                                        // to 0, so initData on the next visit starts no
                                        // connection.
                                        progressDialog2.dismiss();
                                        SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                                    }
                                }
                            });
                        } else {
                            progressDialog2.dismiss();
                            SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                            dialogToast("当前无设备可连接");
                        }
                    } else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                        // With no saved address the flag-1 path does nothing: no dialog and no
                        // message.
                        if (!TextUtils.isEmpty(deviceStrAddress)) {
                            progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                            progressDialog2.setCancelable(true);
                            progressDialog2.setCanceledOnTouchOutside(true);
                            // The result arrives through bluetoothConnectListener, which closes
                            // the dialog and reads the records on success.
                            BluetoothUtil.getInstance(application).connectDevice(deviceStrAddress, bluetoothConnectListener);
                        }
                    }

                } else {
                    dialogToast(" 请先打开蓝牙设备后再搜索");
                }

            } else {
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler,
                        102, "", "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备,请先打开该设备GPS功能");
            }
        } else {


            // Same branches as the Android 6.0 path above, without the GPS check; the only
            // difference is that the flag-2 address is read before the dialog is shown.
            if (chikcBlue()) {
                if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                    String deviceStr = mLDLKLConnectConfig.readBLEDeviceAddress();
                    progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                    progressDialog2.setCancelable(true);
                    progressDialog2.setCanceledOnTouchOutside(true);
                    if (null != deviceStr) {
                        Device device = new Device();
                        device.setName("");
                        device.setAddress(deviceStr);
                        mLKLDevice = device;
                        mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                            @Override
                            public void connectResult(boolean isConnected, int arg) {
                                if (isConnected) {
                                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);
                                    mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                                    getB3Data();
                                } else {
                                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                                    progressDialog2.dismiss();
                                }
                            }
                        });
                    } else {
                        SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                        progressDialog2.dismiss();
                        dialogToast("当前无设备可连接");
                    }
                } else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                    if (!TextUtils.isEmpty(deviceStrAddress)) {
                        progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                        progressDialog2.setCancelable(true);
                        progressDialog2.setCanceledOnTouchOutside(true);
                        BluetoothUtil.getInstance(application).connectDevice(deviceStrAddress, bluetoothConnectListener);
                    }
                }

            } else {
                dialogToast(" 请先打开蓝牙设备后再搜索");
            }
        }
    }

    /**
     * Connection callback for the flag-1 device. It closes the dialog whatever the outcome. On
     * failure nothing else happens and the flag keeps its value, unlike the flag-2 failure path.
     */
    private BluetoothConnectListener bluetoothConnectListener = new BluetoothConnectListener() {

        @Override
        public void isConnected(boolean isSucess, int outTime) {
            progressDialog2.dismiss();
            if (isSucess) {
                try {
                    // Exceptions thrown while starting the reads are printed and dropped.
                    appendInteractiveInfoAndShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * A single static manager; onCreate assigns it each time the screen is created.
     */
    public static WatchControllerManager mWatchControllerManager;

    /**
     * Needed by WatchControllerManager.getInstance; every callback is empty, so none of these
     * events changes this screen.
     */
    private WatchControllerListener mWatchControllerListener = new WatchControllerListener() {
        @Override
        public void onCardSwipeDetected() {
        }

        @Override
        public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length,
                                      int track2Length, int track3Length, String randomNumber, String maskedPAN,
                                      String expiryDate, String cardHolderName) {
        }

        @Override
        public void onDecodeError(LKLDecodeResult result) {
        }

        @Override
        public void onDecodingStart() {
        }

        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public void onDevicePlugged() {
        }

        @Override
        public void onDeviceUnplugged() {
        }

        @Override
        public void onEmvFinished(boolean isSuccess, LKLICCardInfo cardInfo) throws Exception {
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onFallback() throws Exception {
        }

        @Override
        public void onInterrupted() {
        }

        @Override
        public void onNoDeviceDetected() {
        }

        @Override
        public void onPinInputCompleted(String ksn, String encPin, int pinLength) {
        }

        @Override
        public void onRequestOnline(LKLICCardInfo cardInfo) throws Exception {
        }

        @Override
        public void onRequestPinEntry() throws Exception {
        }

        @Override
        public void onRequestSelectApplication() throws Exception {
        }

        @Override
        public void onRequestTransferConfirm() throws Exception {
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onWaitingForCardSwipe() {
        }

        @Override
        public void onWaitingForDevice() {
        }

        @Override
        public void onWaitingForPinEnter() {
        }

        @Override
        public void otherError(int code, String msg) {
        }
    };

    /**
     * B2连接成功后获取睡眠和运动信息
     */
    public void appendInteractiveInfoAndShow() {
        // Runs on the UI thread: dismisses the dialog, which the connect listener has already
        // closed, then starts the two worker threads. Each thread posts its own result, so sleep
        // and sport can appear in either order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog2.dismiss();
                getCurrentSleep();
                getCurrentSport();
            }
        });
    }

    /**
     * B2获取睡眠信息并展示
     */
    private void getCurrentSleep() {
        // 这是睡眠记录 0:深睡眠 1:浅睡眠 2:潜意识 3:清醒
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The record is read on this worker thread and parsed by SleepRecord; any
                    // exception here, including one from a null controller, resets the flag to 0.
                    byte[] b = cswiperController.getCurrentSleepRecord();
                    SleepRecord sr = new SleepRecord(b);

                    // Each hour item holds four quarter-hour states, one per getter, and each
                    // state adds 15 minutes to its own sum. For example, an hour with states 0, 1,
                    // 1, 3 adds 15 to deep, 30 to light and 15 to awake. States outside 0 to 3 add
                    // nothing, so the four sums can total less than 60 per hour.
                    Iterator<SleepRecord.SleepRecordHourItem> iterator = sr.getRecord().iterator();
                    int sumQs = 0;//浅睡
                    int sumSs = 0;//深睡
                    int sumQianyishi = 0;//潜意识
                    int sumQingxing = 0;//清醒
                    while (iterator.hasNext()) {
                        SleepRecord.SleepRecordHourItem item = iterator.next();
                        Log.e("0-15min", item.getOne() + "");
                        Log.e("15-30min", item.getTwo() + "");
                        Log.e("30-45min", item.getThree() + "");
                        Log.e("45-60min", item.getFour() + "");
                        switch (item.getOne()) {
                            case 0:
                                sumSs += 15;
                                break;
                            case 1:
                                sumQs += 15;
                                break;
                            case 2:
                                sumQianyishi += 15;
                                break;
                            case 3:
                                sumQingxing += 15;
                                break;
                        }
                        switch (item.getTwo()) {
                            case 0:
                                sumSs += 15;
                                break;
                            case 1:
                                sumQs += 15;
                                break;
                            case 2:
                                sumQianyishi += 15;
                                break;
                            case 3:
                                sumQingxing += 15;
                                break;
                        }
                        switch (item.getThree()) {
                            case 0:
                                sumSs += 15;
                                break;
                            case 1:
                                sumQs += 15;
                                break;
                            case 2:
                                sumQianyishi += 15;
                                break;
                            case 3:
                                sumQingxing += 15;
                                break;
                        }
                        switch (item.getFour()) {
                            case 0:
                                sumSs += 15;
                                break;
                            case 1:
                                sumQs += 15;
                                break;
                            case 2:
                                sumQianyishi += 15;
                                break;
                            case 3:
                                sumQingxing += 15;
                                break;
                        }
                    }
                    // Only the light and deep minutes are shown; the subconscious and awake sums
                    // are only logged.
                    appendSleep(sumQs, sumSs);
                    Log.e("清醒时间", sumQingxing + "mins");
                    Log.e("潜意识时间", sumQianyishi + "mins");
                    Log.e("浅睡时间", sumQs + "mins");
                    Log.e("深睡时间", sumSs + "mins");
                } catch (Exception e) {
                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * B2获取运动信息并展示
     */
    private void getCurrentSport() {
        // Reads and sums today's sport on a worker thread, then has the controller compute
        // calories from the user's profile, and posts everything to appendSport.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] b = cswiperController.getCurrentSportRecord();
                    SportsRecord sport = new SportsRecord(b);
                    Iterator<SportsRecord.SportsRecordHourItem> iterator = sport.getRecord().iterator();
                    int sumWalkCount = 0;
                    int sumRunCount = 0;
                    int sumCount = 0;
                    float distance = 0;
                    int time = 0;
                    int kl = 0;
                    while (iterator.hasNext()) {
                        SportsRecord.SportsRecordHourItem item = iterator.next();
                        sumWalkCount = sumWalkCount + item.getWalkCount();
                        sumRunCount = sumRunCount + item.getRunCount();
                        // Recomputed on every pass from the two running sums, so after the loop it
                        // equals total walk plus run steps; with no items it stays 0.
                        sumCount = sumWalkCount + sumRunCount;
                        distance = distance + (item.getWalkDistance() + item.getRunDistance());
                        // Each item's walk and run times are multiplied by 60 before they are
                        // added, and appendSport later multiplies the total by 1000 for
                        // formatTime. For example, walk 10 and run 5 add 900.
                        time = time + item.getWalkTime() * 60 + item.getRunTime() * 60;

                    }
                    boolean ismale = false;
                    // Only the exact string "01" counts as male; any other value, null included,
                    // gives false.
                    if ("01".equals(App.getInstance().getUser_2().sex)) {
                        ismale = true;
                    }
                    Log.e("B2卡路里", "ismale" + ismale + ",height" + App.getInstance().getUser_2().height + ",weight" + App.getInstance().getUser_2().weight + ",age" + App.getInstance().getUser_2().age);

                    // Height and weight are cut at the first dot before parsing, so "172.5"
                    // becomes 172. Age is parsed as it is. A null or non-numeric value throws, the
                    // catch turns that into a flag reset, and no sport data is shown.
                    kl = cswiperController.getCalorie(ismale, Integer.valueOf(App.getInstance().getUser_2().height.contains(".") ? App.getInstance().getUser_2().height.split("\\.")[0] : App.getInstance().getUser_2().height),
                            Integer.valueOf(App.getInstance().getUser_2().weight.contains(".") ? App.getInstance().getUser_2().weight.split("\\.")[0] : App.getInstance().getUser_2().weight),
                            Integer.valueOf(App.getInstance().getUser_2().age), sumRunCount, sumWalkCount);
                    // kl is passed on, but appendSport shows consumeCalories rather than kl.
                    appendSport(sumCount, sumRunCount, kl, distance, time);
                } catch (Exception e) {
                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Receives the message code from the GPS dialog in initData: 102 opens the GPS settings and
     * 101 turns Bluetooth on. Returning false does not mark the message as handled.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // 开启蓝牙设备
                    Util.turnOnBluetooth();
                    break;
                case 102:
                    // 开启GPS
                    Util.openGPS(context);
                    break;
            }
            return false;
        }
    });


    /**
     * 获取B3睡眠情况
     */
    private void getTodaySleepRecord() {
        // Builds the request, attaches a result listener and runs it through execAction on the
        // shared manager; the listener methods run when the watch answers.
        GetTodaySleepRecordAction action = new GetTodaySleepRecordAction();
        action.setActionResultListener(new GetTodaySleepRecordAction.GetTodaySleepRecordActionResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onGetTodaySleepRecord(SleepNewRecord sleep) {

                long sumSs = 0;//深睡
                long sumQs = 0;//浅睡
                long sumQianyishi = 0;//潜意识
                long sumQingxing = 0;//清醒
                // Each segment's span goes to the sum for its status: 0 deep, 1 light, 2
                // subconscious, 3 awake. This is the same state order getCurrentSleep uses.
                List<SleepNewRecord.SleepDetailItem> record = sleep.getRecord();
                for (SleepNewRecord.SleepDetailItem item : record) {

                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("EndTime:" + item.getEndTime() + "\n");
                    stringBuffer.append("StartTime:" + item.getStartTime() + "\n");
                    stringBuffer.append("getStatus:" + item.getStatus());
                    // Each segment adds end minus start, as converted by Util.gethm; one that ends
                    // before it starts ends the next day. Statuses outside 0 to 3 add nothing.
                    long span = (Util.gethm(item.getEndTime()) - Util.gethm(item.getStartTime()) + 24 * 3600) % (24 * 3600);
                    switch (item.getStatus()) {
                        case 0:
                            sumSs = sumSs + span;
                            break;
                        case 1:
                            sumQs = sumQs + span;
                            break;
                        case 2:
                            sumQianyishi = sumQianyishi + span;
                            break;
                        case 3:
                            sumQingxing = sumQingxing + span;
                            break;
                    }
                }
                Log.e("获取今日睡眠数据", sleep.toString());
                // Only the light and deep totals are passed on, and appendB3Sleep reads them in
                // the same units as span.
                appendB3Sleep(sumQs, sumSs);
            }

            @Override
            public void onActionFailed() {
                // A failed read resets the flag to 0, as a failed connect does.
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
            }
        });

        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /**
     * 获取B3今日运动数据
     */
    private void getTodaySportRecord() {
        GetTodaySportRecordAction action = new GetTodaySportRecordAction();
        action.setActionResultListener(new GetTodaySportRecordAction.GetTodaySportRecordActionResultListener() {

            @Override
            public void onGetSportSportRecord(com.fenvetix.platform.device.entity.SportsRecord sport) {

                int sumWalkCount = 0;
                int sumRunCount = 0;
                float distance = 0;
                int time = 0;
                int kl = 0;
                // Walk and run steps, distance and time are summed over all hour items; an empty
                // list leaves every value at 0.
                List<com.fenvetix.platform.device.entity.SportsRecord.SportsRecordHourItem> record = sport.getRecord();
                for (com.fenvetix.platform.device.entity.SportsRecord.SportsRecordHourItem item : record) {

                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("WalkCount:" + item.getWalkCount() + "\n");
                    stringBuffer.append("WalkDistance:" + item.getWalkDistance() + "\n");
                    stringBuffer.append("WalkTime:" + item.getWalkTime() + "\n");
                    stringBuffer.append("RunCount:" + item.getRunCount() + "\n");
                    stringBuffer.append("RunDistance:" + item.getRunDistance() + "\n");
                    stringBuffer.append("RunTime:" + item.getRunTime() + "\n");
                    stringBuffer.append("\ndistance:" + item.getDistance());
                    stringBuffer.append("\ncalorie" + item.getCalorie());
                    Log.e("获取今日运动数据", stringBuffer.toString());
                    sumWalkCount = sumWalkCount + item.getWalkCount();
                    sumRunCount = sumRunCount + item.getRunCount();
                    // Assigned rather than added, so kl ends as the last item's calorie value;
                    // with no items it stays 0.
                    kl = item.getCalorie();
                    distance = distance + (item.getRunDistance() + item.getWalkDistance());
                    // Same scaling as the flag-1 path: each time value is multiplied by 60 here,
                    // and the total by 1000 later.
                    time = time + item.getRunTime() * 60 + item.getWalkTime() * 60;
                }


                // Run steps are passed, but appendB3Sport shows walk steps only.
                appendB3Sport(sumWalkCount, sumRunCount, distance, time, kl);
            }

            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
                // A failed sport read resets the flag to 0, matching the sleep read.
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
            }
        });

        action.setDevice(mWatchControllerManager);
        execAction(action);

    }

    /**
     * 获取B3心率
     */
    private void getHeart() {
        GetHeartRateAction action = new GetHeartRateAction();
        action.setActionResultListener(new GetHeartRateAction.GetHeartRateResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onGetHeartRateSuccess(int heartrate) {
                // The heart rate is turned into a string and posted. A failed heart-rate read
                // leaves the flag unchanged, unlike the sleep and sport reads.
                appendB3Heart(heartrate + "");
            }

            @Override
            public void onActionFailed() {
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /**
     * Starts the action only when its own validation passes; otherwise the request is dropped and
     * this method triggers no callback.
     */
    private void execAction(AbstractAction action) {
        if (action.isValidation()) {
            action.start();
        }
    }


    /**
     * Queues the three flag-2 requests on the UI thread. The finally block dismisses the dialog
     * right after the runnable is posted or run, not when any of the three answers arrives.
     * Exceptions from posting are ignored.
     */
    public void getB3Data() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTodaySleepRecord();
                    getTodaySportRecord();
                    getHeart();
                }
            });

        } catch (Exception e) {

        } finally {
            progressDialog2.dismiss();
        }

    }

    /**
     * B3运动数据展示 appendSport
     */
    public void appendB3Sport(final int sumWalkCount, final int sumRunCount, final float distance,
                              final int time, final int kl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Distance is scaled by 0.001 for the kilometre field and passed to
                // Util.getFDotStr as a string; for example, 3200 becomes "3.2" before formatting.
                tv3.setText("" + Util.getFDotStr("" + (distance * 0.001)));

                tv1.setText(sumWalkCount + "");
                // The total time, built from minutes times 60, is multiplied by 1000 to form the
                // formatTime argument.
                tv4.setText(Util.formatTime(Long.valueOf(time * 1000)));
                tv5.setText(kl + "");
                // Integer division maps walk steps onto the ring. For example, 10000 steps gives
                // 100, 2500 gives 25, under 100 steps gives 0, and above 10000 the value goes past
                // 100.
                setRingF(sumWalkCount * 100 / 10000);
                // Sends walk steps with heart rate "0", which addInfo leaves out, so only the step
                // count is posted.
                addInfo(sumWalkCount + "", "0");
            }

        });
    }

    /**
     * B3睡眠展示
     *
     * @param sumQs 浅睡时长
     * @param sumSs 深睡时长
     */
    public void appendB3Sleep(final long sumQs, final long sumSs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deep sleep above 7200 (120 * 60) rates good with a full ring, 3600 to 7200 rates
                // fair with 80, and below 3600 rates poor with 60. For example, 5400 gives fair
                // and 80. The sums are multiplied by 1000 for formatTime below.
                if (sumSs > 120 * 60) {
                    tv2.setText("良好");
                    setRingT(100);
                } else if (sumSs >= 60 * 60) {
                    tv2.setText("适宜");
                    setRingT(80);
                } else {
                    tv2.setText("较差");
                    setRingT(60);
                }

                // The total shown is light plus deep only; subconscious and awake time are not
                // included.
                tv6.setText(Util.formatTime((sumQs + sumSs) * 1000));
                tv7.setText(Util.formatTime((Long.valueOf(sumSs).longValue() * 1000)));
                tv8.setText(Util.formatTime((Long.valueOf(sumQs).longValue() * 1000)));
            }
        });
    }

    /**
     * B3展示心率
     */
    public void appendB3Heart(final String heart) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_55.setText("" + heart);
                // addInfo leaves out steps of "0", so this posts the heart rate only.
                addInfo("0", heart);
            }
        });
    }




/* ==================以上是B3所用方法，以下是B2所用方法=======================*/

    /**
     * B2运动数据展示 appendSport
     */
    public void appendSport(final int sumCount, final int sumRunCount, final int kl, final float distance,
                            final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv3.setText("" + Util.getFDotStr("" + (distance * 0.001)));

                // The field and the ring use walk plus run steps here, unlike appendB3Sport, which
                // uses walk steps only; 5000 steps gives a ring of 50.
                tv1.setText("" + sumCount);
                tv4.setText(Util.formatTime(Long.valueOf(time * 1000)));
                // Integer.valueOf needs consumeCalories to be a decimal integer string; a null or
                // a value such as "12.5" throws here on the UI thread.
                tv5.setText("" + Integer.valueOf(consumeCalories));
                setRingF(sumCount * 100 / 10000);
                addInfo(sumCount + "", "0");
            }

        });
    }


    /**
     * B2睡眠展示 appendSleep
     *
     * @param sumQs 浅睡时长
     * @param sumSs 深睡时长
     */
    public void appendSleep(final long sumQs, final long sumSs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sums are in minutes, so multiplying by 60 applies the same thresholds as
                // appendB3Sleep. More than 120 minutes of deep sleep is good, 60 to 120 is fair,
                // and under 60 is poor. For example, 90 minutes gives fair and a ring of 80.
                if (sumSs * 60 > 120 * 60) {
                    tv2.setText("良好");
                    setRingT(100);
                } else if (sumSs * 60 >= 60 * 60) {
                    tv2.setText("适宜");
                    setRingT(80);
                } else {
                    tv2.setText("较差");
                    setRingT(60);
                }

                // Minutes times 60000 give the formatTime argument; for example, 90 becomes
                // 5400000.
                tv6.setText(Util.formatTime((sumQs + sumSs) * 60000));
                tv7.setText(Util.formatTime(sumSs * 60000));
                tv8.setText(Util.formatTime(sumQs * 60000));
            }
        });
    }


    /**
     * Posts one record for the current user. A value equal to "0" is left out of the request, so
     * callers send steps or heart rate alone by passing "0" for the other. Both callbacks are
     * empty, so neither success nor failure changes the screen.
     */
    private void addInfo(String stepNum, String heartRate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        if (!TextUtils.equals(stepNum, "0")) {
            params.put("stepNum", stepNum);
        }
        if (!TextUtils.equals(heartRate, "0")) {
            params.put("heartRate", heartRate);
        }

        UserManager.getInstance().addInfo(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void done(int s, StringResult stringResult) {

            }
        });
    }
}
