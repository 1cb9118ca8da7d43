/*
 * Shows one bracelet's name, firmware version, address and battery level, and connects to it
 * through one of two paths: BluetoothUtil with cswiperController for names containing "B2", or the
 * static WatchControllerManager for names containing "B3". The stored int "isB2OrB3" records which
 * path last connected: 1 or 2, and 0 after the B2 listener reports a disconnect or after a B3
 * unbind. onCreate uses it to reconnect to the saved address through the same path. Tapping
 * tv_bdsh scans, lists the results in a picker and connects the chosen device, while tapping
 * tv_jvbd disconnects. Connection callbacks fill the views via runOnUiThread, and every UI reset
 * redraws the ring through initData.
 */
package com.bm.bjhangtian.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.emvB2.Util.BluetoothUtil;
import com.bm.emvB2.acitivty.MainActivity;
import com.bm.emvB3.LDLKLConnectConfig;
import com.bm.emvB3.WatchControllerManager;
import com.bm.emvB3.action.AbstractAction;
import com.bm.emvB3.action.GetBatteryAction;
import com.bm.emvB3.action.GetDeviceInfoAction;
import com.bm.ringProgress.Ring;
import com.bm.ringProgress.RingProgress;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.tool.SharedPreferencesHelper;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.Device;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.newland.me.module.security.BleDeviceInfo;
import com.newland.me.module.security.GetDeviceInfo;
import com.newland.mtype.conn.BluetoothConnectListener;

import java.util.ArrayList;
import java.util.List;

public class MyBraceletAc extends BaseActivity implements View.OnClickListener {

    /**
     * Scan length handed to startBLEDiscovery each time tv_bdsh starts a search.
     */
    private static final int SCAN_PERIOD = 10000;
    private TextView tv_name, tv_dl, tv_bdsh;
    /**
     * One dialog field is reused by the scan and connect flows, and each flow replaces it with a
     * new ProgressDialog. The connect callbacks dismiss whichever one is current, so it must be
     * set before any connect that reports back through bluetoothConnectListener or the reconnect
     * listeners in initView.
     */
    private ProgressDialog mprogressDialog;
    private LinearLayout ll_dl;
    private RingProgress lvRingp;
    private TextView tvGj, tvSh,tvJvbd;
    private LinearLayout llBottom;
    private App application;
    private Context context;
    /**
     * Taken from App in onCreate and left null if that call throws. It is used for the B2 device
     * reads and to add already connected devices to scan results.
     */
    public CSwiperController cswiperController;
    /**
     * Address of the B2 device. It is read from the "device" preference in onCreate, set when a B2
     * device is picked, and shown in tvSh once connected.
     */
    private String deviceStrAddress;
    /********************B3**************************/
    private LDLKLConnectConfig mLDLKLConnectConfig;
    /**
     * Static and public, so other classes reach the same manager; each onCreate replaces it with
     * an instance obtained with this activity's listener.
     */
    public static WatchControllerManager mWatchControllerManager;
    /**存储搜索到B3的信息*/
    private Device mLKLDevice;

    /**
     * Reused by initData, which clears it and adds one ring on every call.
     */
    List<Ring> mlistRing = new ArrayList<>();


    /**
     * Message 102 is passed with this handler to UtilDialog.dialogTwoBtn in the location prompts
     * and leads to Util.openGPS; message 101 turns Bluetooth on.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101://开启蓝牙
                    Util.turnOnBluetooth();
                    break;
                case 102://开启位置权限
                    Util.openGPS(context);
                    break;

            }
            return false;
        }
    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_bracelet);
        context=this;
        // Null when no B2 device was saved, which makes the B2 reconnect branch in initView skip.
        deviceStrAddress = SharedPreferencesHelper.create().getString("device", null);
        /********************B3**************************/
        mLDLKLConnectConfig  = LDLKLConnectConfig.createInstance(getApplicationContext());
        // Must run before initView, which connects through this manager when the saved flag is 2.
        mWatchControllerManager = WatchControllerManager.getInstance(mWatchControllerListener);
        mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);
        setTitleName("我的手环");
        /*****************B2**************************/
        try {
            // Wrapped in try so a failure leaves the field null instead of ending onCreate.
            cswiperController = App.getCswiperController();
            Log.e("cswiperController","========================"+cswiperController);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView starts the reconnect, so it needs mLDLKLConnectConfig, mWatchControllerManager
        // and deviceStrAddress set above.
        initView();
        // 状态栏透明
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        // 解决状态栏文字颜色问题
        Helper.setStateBarTextColor(this);

    }

    private void initView() {
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_dl = (TextView) findBy(R.id.tv_dl);
        ll_dl = (LinearLayout) findBy(R.id.ll_dl);
        tv_bdsh = (TextView) findBy(R.id.tv_bdsh);
        lvRingp = (RingProgress) findBy(R.id.lv_ringp);
        llBottom = (LinearLayout) findBy(R.id.ll_bottom);
        tvGj = (TextView) findBy(R.id.tv_gj);
        tvSh = (TextView) findBy(R.id.tv_sh);
        tvJvbd = (TextView) findBy(R.id.tv_jvbd);
        tvJvbd.setOnClickListener(this);
        tv_bdsh.setOnClickListener(this);
        application = (App) getApplication();
        // From Android 6.0 the reconnect only runs once GPS is enabled; below 6.0 the same steps
        // run without that check in the else branch. The flag selects the path: 2 reconnects via
        // the watch controller to the address stored by mLDLKLConnectConfig, 1 reconnects via
        // BluetoothUtil to deviceStrAddress, and any other value leaves the screen unconnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Util.isGpsEnable(context)) {
                if (chikcBlue()) {
                    if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")){
                        mprogressDialog = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                        mprogressDialog.setCanceledOnTouchOutside(true);
                        mprogressDialog.setCancelable(true);
                        // Null when no B3 address was written. In that case the dialog is closed
                        // and a message says no device is available.
                        String address = mLDLKLConnectConfig.readBLEDeviceAddress();
                        if (address != null) {
                            Device device = new Device();
                            device.setName("");
                            device.setAddress(address);
                            mLKLDevice = device;
                            // On success the flag is saved again and the address rewritten, then
                            // getB3Data chains the info and battery reads that end by closing the
                            // dialog. On failure the dialog is closed at once.
                            mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                                @Override
                                public void connectResult(boolean b, int i) {
                                    if (b){
                                        SharedPreferencesHelper.create().saveInt("isB2OrB3",2);
                                        mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                                        getB3Data();
                                    }else{
                                        mprogressDialog.dismiss();
                                    }
                                }
                            });
                        }else{
                            mprogressDialog.dismiss();
                            dialogToast("当前无设备可连接");

                        }
                    }else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3") && !TextUtils.isEmpty(deviceStrAddress)) {
                        mprogressDialog = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                        mprogressDialog.setCanceledOnTouchOutside(true);
                        mprogressDialog.setCancelable(true);
                        BluetoothUtil.getInstance(application).connectDevice(deviceStrAddress, bluetoothConnectListener);
                    }
                } else {
                    dialogToast(" 请先打开蓝牙设备后再搜索");
                }
            } else {
                // The handler and 102 go to the dialog, matching the handler case that calls
                // Util.openGPS.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备,请先打开该设备GPS功能");

            }

        } else {
            if (chikcBlue()) {
                if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")){
                    mprogressDialog = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                    mprogressDialog.setCanceledOnTouchOutside(true);
                    mprogressDialog.setCancelable(true);
                    String address = mLDLKLConnectConfig.readBLEDeviceAddress();
                    if (address != null) {
                        Device device = new Device();
                        device.setName("");
                        device.setAddress(address);
                        mLKLDevice = device;
                        mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                            @Override
                            public void connectResult(boolean b, int i) {
                                if (b){
                                    SharedPreferencesHelper.create().saveInt("isB2OrB3",2);
                                    mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                                    getB3Data();
                                }else{
                                    mprogressDialog.dismiss();
                                }
                            }
                        });
                    }else{
                        mprogressDialog.dismiss();
                        dialogToast("当前无设备可连接");
                    }
                }else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3") && !TextUtils.isEmpty(deviceStrAddress)) {
                    mprogressDialog = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                    mprogressDialog.setCanceledOnTouchOutside(true);
                    mprogressDialog.setCancelable(true);
                    BluetoothUtil.getInstance(application).connectDevice(deviceStrAddress, bluetoothConnectListener);
                }
            } else {
                dialogToast(" 请先打开蓝牙设备后再搜索");
            }

        }
        // Runs on every path, so an empty ring is drawn first; connection callbacks redraw it
        // later with the real reading.
        initData(0);
    }

    /**
     * Builds a single white ring whose progress is the given value and hands the list to the view.
     * It is called with 0 to reset and with a battery reading to show it.
     */
    private void initData(int progress) {

        mlistRing.clear();
        for (int i = 0; i < 1; i++) {
            Ring ro = new Ring();
            // The value is used unchanged; a battery reading of 80 gives progress 80.
            ro.setProgress(progress);
            ro.setValue("");
            ro.setName("");
            if (i == 0) {
                ro.setStartColor(Color.rgb(255, 255, 255));
                ro.setEndColor(Color.argb(255, 255, 255, 255));
            }
            mlistRing.add(ro);
        }
        /**
         * 传递数据更新
         * */
        lvRingp.setData(mlistRing, 500);

    }

    /**
     * Scan callbacks: prepare opens the searching dialog, and completed closes it and passes the
     * results to the picker.
     */
    private BluetoothUtil.BlueDisCoveryListener blueDisCoveryListener = new BluetoothUtil.BlueDisCoveryListener() {

        @Override
        public void prepare() {
            mprogressDialog = ProgressDialog.show(context, "提示", "正在开启蓝牙搜索，请稍等。。。");
            mprogressDialog.setCanceledOnTouchOutside(true);
            mprogressDialog.setCancelable(true);

        }

        @Override
        public void completed(List<BluetoothDevice> devices, boolean isBEL) {
            mprogressDialog.dismiss();
            // Devices that cswiperController already reports as connected are appended to the scan
            // results, so they can be picked too.
            devices.addAll(cswiperController.getConnectedDevices());
            selectAddrToConn(devices, isBEL);
        }
    };
    /**
     * Receives the result of every BluetoothUtil.connectDevice call in this class, from the
     * reconnect in initView and from the picker.
     */
    private BluetoothConnectListener bluetoothConnectListener = new BluetoothConnectListener() {

        @Override
        public void isConnected(boolean b, int status) {
            mprogressDialog.dismiss();
            // The flag is set to 1 before the device reads. If any read throws, the link is
            // dropped, and the disconnected branch resets the flag and the screen.
            if (b) {
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 1);
                try {
                    // Reads run in order: firmware, then battery, then name. The name and both
                    // readings go to the three-argument appendInteractiveInfoAndShow.
                    GetDeviceInfo state = cswiperController.getDeviceInfo();
                    int battery = cswiperController.getBattery();
                    BleDeviceInfo bleDeviceInfo = cswiperController.getBleDeviceInfo();
                    appendInteractiveInfoAndShow(bleDeviceInfo.getDeviceName(), state, battery);
                    /** 连接成功改变UI */
                    btnStateConnectFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                    BluetoothUtil.getInstance(application).disConnect();
                }
            } else {
                // Statuses 0, 2, 3 and 5 re-enable tv_bdsh. Every failure, whatever its status,
                // then runs disConnect, which resets the views and forgets the saved device and
                // name, so the next onCreate does not retry it.
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                if (status == 0) {
                    btnStateDisconnected();
                }
                if (status == 2) {
                    btnStateDisconnected();
                }
                if (status == 3) {
                    btnStateDisconnected();
                }
                if (status == 5) {
                    btnStateDisconnected();
                }
                disConnect();
            }
        }
    };

    /**********************B3回调接口**********************/
    private WatchControllerListener mWatchControllerListener = new WatchControllerListener() {

        // Every callback of this listener is empty, and the listener is only handed to
        // getInstance. Connect results arrive through LKLDeviceConnectListener and device data
        // through the action listeners.
        @Override
        public void onFallback() throws Exception {

        }

        @Override
        public void onRequestTransferConfirm() throws Exception {

        }

        @Override
        public void onRequestOnline(LKLICCardInfo lklicCardInfo) throws Exception {

        }

        @Override
        public void onRequestSelectApplication() throws Exception {

        }

        @Override
        public void onDevicePlugged() {

        }

        @Override
        public void onDeviceUnplugged() {

        }

        @Override
        public void onWaitingForDevice() {

        }

        @Override
        public void onWaitingForCardSwipe() {

        }

        @Override
        public void onDecodingStart() {

        }

        @Override
        public void onDecodeCompleted(String formatID, String maskedPAN, String PAN_sequenceNumber, int encTrackICC, int profile, int track_numberIC, String maskedPAN_IC, String PAN_sequenceNumber_IC, String encTrack_IC, String encPANRandom) {

        }

        @Override
        public void onDecodeError(LKLDecodeResult lklDecodeResult) {

        }

        @Override
        public void onEmvFinished(boolean b, LKLICCardInfo lklicCardInfo) throws Exception {

        }

        @Override
        public void onRequestPinEntry() throws Exception {

        }

        @Override
        public void onInterrupted() {

        }

        @Override
        public void onError(String s) {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void otherError(int i, String s) {

        }

        @Override
        public void onPinInputCompleted(String pinBlock, String randomNO, int pinKeyIndex) {

        }

        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onWaitingForPinEnter() {

        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onNoDeviceDetected() {

        }

        @Override
        public void onCardSwipeDetected() {

        }

    };


    /**
     * All three btnState methods re-enable tv_bdsh on the UI thread, because they are called from
     * connection callbacks and from the picker.
     */
    public void btnStateDisconnected() {
        runOnUiThread(new Runnable() {
            public void run() {
                tv_bdsh.setEnabled(true);
            }
        });
    }

    private void btnStateToWaitingConn() {
        runOnUiThread(new Runnable() {
            public void run() {
                tv_bdsh.setEnabled(true);
            }
        });
    }

    private void btnStateConnectFinished() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_bdsh.setEnabled(true);
            }
        });
    }

    /**
     * B2 result screen: shows firmware, name, the address held in deviceStrAddress and the battery
     * value. It also hides the search button, shows both panels and redraws the ring with the same
     * value.
     */
    public void appendInteractiveInfoAndShow(final String deviceName, final GetDeviceInfo firmware, final int dianliang) {
        runOnUiThread(new Runnable() {
            public void run() {
                tvGj.setText(firmware.getFirmwareVersion());
                tv_name.setText(deviceName);
                tvSh.setText(deviceStrAddress);
                llBottom.setVisibility(View.VISIBLE);
                ll_dl.setVisibility(View.VISIBLE);
                tv_bdsh.setVisibility(View.GONE);
                tv_dl.setText(dianliang + "");
                initData(dianliang);
            }
        });
    }

    /**
     * B3 info screen: the name comes from the "deviceName" preference saved when the device was
     * picked, so after the reconnect in initView it shows the last saved name, or an empty one.
     * The battery panel waits for the int overload called from getB3Dl.
     */
    public void appendInteractiveInfoAndShow(final LKLDeviceInfo firmware) {
        runOnUiThread(new Runnable() {
            public void run() {
                tvGj.setText(firmware.getFirmwareVersion());
                tv_name.setText(SharedPreferencesHelper.create().getString("deviceName",""));
                tvSh.setText(mLDLKLConnectConfig.readBLEDeviceAddress());
                llBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Battery-only update, used for B3 after GetBatteryAction succeeds.
     */
    public void appendInteractiveInfoAndShow(final int dianliang) {
        runOnUiThread(new Runnable() {
            public void run() {
                ll_dl.setVisibility(View.VISIBLE);
                tv_bdsh.setVisibility(View.GONE);
                tv_dl.setText(dianliang + "");
                initData(dianliang);
            }
        });
    }

    /**
     * B2 reset: restores the search button, hides both panels, zeroes the ring and clears the
     * saved "device" and "deviceName" so they are not reused.
     */
    public void disConnect() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_bdsh.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                ll_dl.setVisibility(View.GONE);
                SharedPreferencesHelper.create().remove("device");
                SharedPreferencesHelper.create().remove("deviceName");
                initData(0);
                hideProgressDialog();

            }
        });
    }

    /**
     * B3 reset: makes the same view changes as disConnect but keeps the preferences. The caller in
     * onClick has already removed the stored B3 address and set the flag to 0.
     */
    public void disConnectB3() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_bdsh.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                ll_dl.setVisibility(View.GONE);
                initData(0);
                hideProgressDialog();

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when an adapter exists and is enabled. Only the missing-adapter case shows a toast
     * here; the disabled case is left to the caller's message.
     */
    private boolean chikcBlue() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }
        Toast.makeText(this, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bdsh://搜索并连接设备
                // Same GPS rule as in initView: on 6.0 and later the search starts only with GPS
                // enabled. Results come back through blueDisCoveryListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Util.isGpsEnable(context)) {
                        if (chikcBlue()) {
                            BluetoothUtil.getInstance(application).startBLEDiscovery(SCAN_PERIOD, blueDisCoveryListener, false);
                        } else {
                            dialogToast(" 请先打开蓝牙设备后再搜索");
                        }
                    } else {
                        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备,请先打开该设备GPS功能");

                    }

                } else {
                    if (chikcBlue()) {
                        BluetoothUtil.getInstance(application).startBLEDiscovery(SCAN_PERIOD, blueDisCoveryListener, false);
                    } else {
                        dialogToast(" 请先打开蓝牙设备后再搜索");
                    }

                }
                break;
            case R.id.tv_jvbd:
                // For flag 2 the unbind happens at once: the manager disconnects, the stored
                // address and device are dropped, the flag becomes 0 and the views reset. For flag
                // 1 only the disconnect is requested, and the flag and views are reset by the
                // disconnected branch of bluetoothConnectListener.
                if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                    showProgressDialog();
                    mWatchControllerManager.disConnect();
                    mLDLKLConnectConfig.removeBLEDeviceAddress();
                    mLKLDevice = null;
                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                    disConnectB3();
                }else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3")){
                    showProgressDialog();
                    BluetoothUtil.getInstance(application).disConnect();
                }
                break;
        }
    }

    //选择要连接的设备地址
    public void selectAddrToConn(final List<BluetoothDevice> list, final boolean isBEL) {
        // Labels are built at the same index as the list, so the picker's which index reads the
        // matching device. For example, an unnamed device at index 2 is labelled with its address,
        // and which == 2 returns that device.
        final String[] strings = new String[list.size()];
        System.out.println("测试===" + list.size());
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDevice bluetoothDevice = list.get(i);

                String bluetoothName = bluetoothDevice.getName();
                String bluetoothAddr = bluetoothDevice.getAddress();
                // 有名称时显示名称，否则显示地址
                if (bluetoothName != null)
                    bluetoothAddr = bluetoothName;

                strings[i] = bluetoothAddr;
                Log.e("bluetoothName", strings[i]);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选取已配对设备连接:");
            // Item 0 starts checked, and a tap closes the dialog straight away.
            builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    // Routing is by name: a name containing "B3" goes to the watch controller,
                    // otherwise one containing "B2" goes to BluetoothUtil. An unnamed device or
                    // any other name only re-enables the button. "B3" is tested first, so a name
                    // containing both takes the B3 route.
                    btnStateToWaitingConn();
                    dialog.dismiss();
                    //区分b3和b2
                    if (list.get(which).getName() != null && list.get(which).getName().contains("B3")) {//B3设备连接
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectBluetoothDevice(list.get(which));
                                SharedPreferencesHelper.create().saveString("deviceName",list.get(which).getName());

                            }
                        });

                    } else if (list.get(which).getName() != null && list.get(which).getName().contains("B2")) {//B2设备连接

                        // Static field on MainActivity, shared with that screen.
                        MainActivity.deviceToConnect = list.get(which).getAddress();
                        // The B2 connect only runs when the scan reported isBEL false. The address
                        // and name are saved first so onCreate can reconnect later, once the
                        // listener has saved flag 1.
                        if (!isBEL) {//连接蓝牙
                            mprogressDialog = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                            mprogressDialog.setCanceledOnTouchOutside(true);
                            mprogressDialog.setCancelable(true);
                            deviceStrAddress = MainActivity.deviceToConnect;
                            SharedPreferencesHelper.create().saveString("device", deviceStrAddress);
                            SharedPreferencesHelper.create().saveString("deviceName",list.get(which).getName());
                            BluetoothUtil.getInstance(application).connectDevice(MainActivity.deviceToConnect, bluetoothConnectListener);
                        }
                    }
                }
            });
            builder.create().show();
        } else
            dialogToast("暂时没有搜索到设备,请重新操作");

    }

    // 这里调SDK的连接设备方法
    private void connectBluetoothDevice(BluetoothDevice mBLEDevice) {
        showProgressDialog();

        // The picked device's name and address are copied into a Device kept in mLKLDevice, which
        // the callback reads back to store the address.
        Device device = new Device();
        device.setName(mBLEDevice.getName());
        device.setAddress(mBLEDevice.getAddress());
        mLKLDevice = device;
        mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
            @Override
            public void connectResult(boolean b, int i) {
                // Success here needs both b true and code 1, unlike the reconnect in initView,
                // which checks b alone. The flag and address are saved only on success, and
                // hideProgressDialog runs in both cases.
                if (b && i == 1) {
                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);
                    mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                    getB3Data();
                }
                hideProgressDialog();
            }
        });
    }

    private void getB3Data() {
        // Reads device info first and only on success starts the battery read, so name and
        // firmware appear before the battery level. The failure and progress callbacks do nothing.
        GetDeviceInfoAction getDeviceInfoAction = new GetDeviceInfoAction();
        getDeviceInfoAction.setActionResultListener(new GetDeviceInfoAction.GetDeviceInfoActionResultListener() {
            @Override
            public void onGetDeviceInfoSuccess(LKLDeviceInfo deviceInfo) {
                appendInteractiveInfoAndShow(deviceInfo);
                getB3Dl();
            }

            @Override
            public void onActionFailed() {

            }

            @Override
            public void onActionProgress() {

            }
        });
        // The action is bound to the shared manager, then run through execAction.
        getDeviceInfoAction.setDevice(mWatchControllerManager);
        execAction(getDeviceInfoAction);
    }

    private void getB3Dl() {
        final GetBatteryAction action = new GetBatteryAction();
        action.setActionResultListener(new GetBatteryAction.GetBatteryActionResultListener() {
            @Override
            public void onActionFailed() {

            }

            @Override
            public void onActionProgress() {

            }

            @Override
            public void onGetBatterySuccess(int batteryCapacity) {
                appendInteractiveInfoAndShow(batteryCapacity);
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
        // Runs right after execAction returns rather than when the battery result arrives, and
        // closes whichever dialog mprogressDialog holds.
        mprogressDialog.dismiss();
    }

    private void execAction(AbstractAction baseAction) {
        // An action whose isValidation returns false is never started.
        boolean isValidation = baseAction.isValidation();
        if (isValidation) {
            baseAction.start();
        }
    }


}
