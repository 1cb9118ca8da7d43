package com.bm.emvB2.acitivty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.newland.mtype.conn.BluetoothConnectListener;

/**
 * 手环（读卡器）调试界面：一个按钮一个设置（闹钟、卡路里、蓝牙参数、卡包、串口、个人参数、久坐提醒、连接测试、AID 列表），
 * 共用这里的控制器（连到 deviceToConnect）、要连的设备地址，结果一行一行显示在界面上。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** 当前的调试界面 */
    public static MainActivity mainActivity;
    /** 应用共用的手环控制器 */
    public static CSwiperController cswiperController;
    /** 要连接的蓝牙地址 */
    public static String deviceToConnect;
    /** 连接测试的次数和失败次数 */
    public static int firsttimes;
    public static int failedtimes;
    public static int successtimes;

    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_emv_main);
        setTitleName("手环调试");
        tvInfo = findBy(R.id.tv_info);
        mainActivity = this;
        cswiperController = App.getCswiperController();
        int[] buttons = {R.id.btn_alarm, R.id.btn_calorie, R.id.btn_bluetooth_params, R.id.btn_card_package,
                R.id.btn_serial_port, R.id.btn_personal_params, R.id.btn_sitting_remind, R.id.btn_test_connect,
                R.id.btn_aid_list};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // 没连着时连到 deviceToConnect（我的手环里选的 B2）
        if (deviceToConnect != null && !cswiperController.isDevicePresent()) {
            cswiperController.setConnectParams(new String[]{"btaddr:" + deviceToConnect});
            cswiperController.connectBLEBlueTooth(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean connected, int flag) {
                    appendInteractiveInfoAndShow((connected ? "已连接 " : "未连接 ") + deviceToConnect);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alarm:
                AlarmActivity.setAlarm();
                break;
            case R.id.btn_calorie:
                GetCalorieActivity.setDialog();
                break;
            case R.id.btn_bluetooth_params:
                SetBlueToothParamsActivity.setBlueToothParams();
                break;
            case R.id.btn_card_package:
                SetCardpackageActivity.setCardpackage();
                break;
            case R.id.btn_serial_port:
                SetIsCloseSerialPort.isCloseSerialPort();
                break;
            case R.id.btn_personal_params:
                SetPersonalParamsActivity.setPersonalParams();
                break;
            case R.id.btn_sitting_remind:
                SetSittingRemindActivity.setSittingRemind();
                break;
            case R.id.btn_test_connect:
                TestBluetoothConnectActivity.testBluetoothConnect();
                break;
            case R.id.btn_aid_list:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TestFetchAidList.getAidList();
                    }
                }).start();
                break;
        }
    }

    /**
     * 在界面上追加一行结果
     */
    public void appendInteractiveInfoAndShow(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvInfo.append(info + "\n");
            }
        });
    }
}
