package com.bm.emvB2.acitivty;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;

/**
 * 手环（读卡器）调试界面：各设置界面（闹钟、卡路里、蓝牙参数、卡包、串口、个人参数、久坐提醒、连接测试）
 * 共用这里的控制器、要连的设备地址，结果一行一行显示在界面上。
 */
public class MainActivity extends BaseActivity {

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
