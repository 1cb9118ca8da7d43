/*
 * Drives a fitness-plan screen: it loads the user's plan from the server, shows consumed calories
 * against the target on a ring, lists standard and custom sports with add and delete actions,
 * shows local weather, and lets the user reset the plan or pick favourite sports. It also reads
 * today's activity from a paired wrist device, chosen by the preference isB2OrB3 (1 for B2, 2 for
 * B3, 0 for none), and uploads the calorie count. Server calls go through UserManager with
 * ServiceCallback, and most success paths end in fitnessPlan so the lists and ring are reloaded.
 * Confirmation dialogs post message codes to mHandler, which runs the deletes and resets, with
 * tapped row positions kept in fields between the tap and the confirmation. The device flow starts
 * in initData, connects, then reads on a worker thread or through an action, and uploads through
 * appendMessage on the UI thread.
 */
package com.bm.bjhangtian.MedicalCare;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.base.Snap;
import com.bm.base.SnapAdapter;
import com.bm.base.adapter.PhysicalGridMultiselectTwoAdapter;
import com.bm.base.adapter.PlanListdapter;
import com.bm.base.adapter.SportListdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MyBraceletAc;
import com.bm.dialog.TwoSelectDialog;
import com.bm.dialog.UtilDialog;
import com.bm.emvB2.Util.BluetoothUtil;
import com.bm.emvB2.bean.SportsRecord;
import com.bm.emvB3.LDLKLConnectConfig;
import com.bm.emvB3.WatchControllerManager;
import com.bm.emvB3.action.AbstractAction;
import com.bm.emvB3.action.GetTodaySportRecordAction;
import com.bm.entity.BodyInfoEntity;
import com.bm.entity.DeleteSportsPlanEntity;
import com.bm.entity.FitnessPlanEntity;
import com.bm.entity.Model;
import com.bm.entity.WeatherEntity;
import com.bm.ringProgress.OnSelectRing;
import com.bm.ringProgress.Ring;
import com.bm.ringProgress.RingProgress;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.garteren.widget.FuListView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.google.gson.Gson;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.Device;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.newland.mtype.conn.BluetoothConnectListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, the pull-to-refresh delegate, and the row-delete callback for
 * both adapters (onSeckillClick for standard rows, onSeckillClickT for custom rows), so all those
 * events arrive at methods of this class.
 */
public class FitnessProgramAc extends BaseActivity implements View.OnClickListener, PlanListdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate, SportListdapter.OnSeckillClick {

    private Context context;
    private ImageView iv_mb;
    private TextView tvNow;
    private TextView tvMb;
    private TextView tvRelayyd;
    private TextView tv_relay;
    private FuListView lvContent;
    private TextView tvAdd;
    private FuListView lvContentAdd;
    private TextView tv_jsplan;
    private LinearLayout llTq;
    private TextView tvCity;
    private TextView tvWr;
    private TextView tvWA;
    private TextView tvWAA;
    private TextView tvWB;
    private TextView tvWBB;
    /**
     * Bound to the same view id as mRingProgress, so both fields refer to one ring view.
     */
    private RingProgress lvRingp;
    private TextView tvDay;
    RingProgress mRingProgress;
    private RecyclerView mRecyclerView;
    private LinearLayout root;
    /**
     * Backing list for the ring view; setRing clears and refills this same list on every call
     * instead of building a new one.
     */
    List<Ring> mlistRing = new ArrayList<Ring>();
    /**
     * Handed to PlanListdapter in initView; fitnessPlan clears and refills this same instance so
     * the adapter keeps seeing it, and a row position matches the index in the plan's
     * sportsPlanList from the last load.
     */
    private List<FitnessPlanEntity.SportsPlanListBean> models = new ArrayList<FitnessPlanEntity.SportsPlanListBean>();
    /**
     * Backing list of SportListdapter, refilled the same way from customSportsPlanList, so custom
     * row positions match that list's indices.
     */
    private List<FitnessPlanEntity.CustomSportsPlanListBean> modelCustomSportsPlanListBeen = new ArrayList<>();
    private PlanListdapter adapter;
    private SportListdapter tAdapter;
    /**
     * Null until the first successful plan load; the click handlers, the delete, insert and reset
     * requests and getBodyInfo read its id, bodyId, calorie values and lists.
     */
    FitnessPlanEntity fitnessPlanEntity;
    /**
     * Filled by getBodyInfo after a plan loads; showMyDialog reads its sport flags, which is why
     * the tv_relayyd click waits until it is set.
     */
    BodyInfoEntity bodyInfoEntity;

    BGARefreshLayout mRefreshLayout;
    //B2ii设备   设备地址
    private String deviceStrAddress;
    //用于B3   设备地址
    private LDLKLConnectConfig mLDLKLConnectConfig;
    /**
     * B2 controller taken from App in onCreate and onResume; getCurrentSport reads the sport
     * record and computes calories through it on a worker thread.
     */
    public CSwiperController cswiperController;
    private App application;
    /**
     * Connection-progress dialog shared by the B2 and B3 paths; created in initData and dismissed
     * by the connect callbacks, getB3Data or appendInteractiveInfoAndShow.
     */
    private ProgressDialog progressDialog2;

    //===========================以下内容用于B3=================================================
    public static WatchControllerManager mWatchControllerManager;
    /**
     * Device built from the saved B3 address in initData; its address is written back to
     * LDLKLConnectConfig after a successful connect.
     */
    private Device mLKLDevice;
    /**
     * Set when handler code 99 opens MyBraceletAc, so onResume redoes device setup and reloads
     * data only on the way back from that screen.
     */
    private boolean isGoMyBraceletAc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_fitness_program);
        context = this;
        setTitleName("健身计划");
        setRightName("历史健身");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        startActivity(new Intent(context, PlanHistotyAc.class));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only view lookups happen here; listeners and adapters are attached further down, once
        // every view is found.
        ll_sh = findBy(R.id.ll_sh);
        iv_mb  = findBy(R.id.iv_mb);
        tvNow  = findBy(R.id.tv_now);
        tvMb  = findBy(R.id.tv_mb);
        tvRelayyd  = findBy(R.id.tv_relayyd);
        tv_relay  = findBy(R.id.tv_relay);
        lvContent  = findBy(R.id.lv_content);

        tvAdd  = findBy(R.id.tv_add);
        lvContentAdd  = findBy(R.id.lv_content_add);
        tv_jsplan  = findBy(R.id.tv_jsplan);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRingProgress =  findViewById(R.id.lv_ringp);
        root  = findBy(R.id.root);

        llTq  = findBy(R.id.ll_tq);
        tvCity  = findBy(R.id.tv_city);
        tvWr  = findBy(R.id.tv_wr);
        tvWA  = findBy(R.id.tv_wA);
        tvWAA  = findBy(R.id.tv_wAA);
        tvWB  = findBy(R.id.tv_wB);
        tvWBB  = findBy(R.id.tv_wBB);
        lvRingp  = findBy(R.id.lv_ringp);
        tvDay  = findBy(R.id.tv_day);
        tvRelayyd  = findBy(R.id.tv_relayyd);

        mRefreshLayout = findViewById(R.id.refreshloadmore);
        // Pull-down refresh is on and the load-more view is hidden;
        // onBGARefreshLayoutBeginLoadingMore returns false to match.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Fixed size lets the RecyclerView skip re-measuring itself when its adapter content
        // changes.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // Tapping the ring shows the ring's name, which setRing sets to an empty string, so the
        // toast text is empty.
        mRingProgress.setOnSelectRing(new OnSelectRing() {
            @Override
            public void Selected(Ring ring) {
                Toast.makeText(context, ring.getName(), Toast.LENGTH_SHORT).show();
            }
        });

        tvAdd.setOnClickListener(this);
        tvRelayyd.setOnClickListener(this);
        tv_jsplan.setOnClickListener(this);
        tv_relay.setOnClickListener(this);
        ll_sh.setOnClickListener(this);
        mRingProgress.setOnClickListener(this);
        // Both adapters keep references to the field lists, so later updates only need the lists
        // refilled and notifyDataSetChanged called.
        adapter = new PlanListdapter(context, models);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        tAdapter = new SportListdapter(context, modelCustomSportsPlanListBeen);
        lvContentAdd.setAdapter(tAdapter);
        tAdapter.setOnSeckillClick(this);

        // Saved B2 address, or null when the key is absent; initData treats null or empty as no B2
        // device through TextUtils.isEmpty.
        deviceStrAddress = SharedPreferencesHelper.create().getString("device", null);
        //==============================B3=======================================================
        mLDLKLConnectConfig = LDLKLConnectConfig.createInstance(getApplicationContext());
        // Registers mWatchControllerListener with the shared manager and selects the B3 watch type
        // before initData tries any connection.
        mWatchControllerManager = WatchControllerManager.getInstance(mWatchControllerListener);
        mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);
        //==============================B2=======================================================
        try {
            //获取手环对应的cswiperController
            cswiperController = App.getCswiperController();
            // If no controller is available, the later call in getCurrentSport throws and its
            // catch resets the mode to 0.
            Log.e("cswiperController", "========================" + cswiperController);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //请求健身计划  和  公共数据
        fitnessPlan();
        getWeather();
        // Draws an empty ring until the callback in fitnessPlan sets the real percentage; initData
        // then starts the bracelet connection in parallel with the two requests.
        setRing(0);
        //首先初始化蓝牙设备
        initData();



    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, which is disabled for this screen.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 1000 ms on the main thread, then reissues the requests; endRefreshing runs right
        // after they are sent, so the refresh indicator stops before their callbacks arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fitnessPlan();
                getWeather();

                // Device data is re-read only when a B2 or B3 bracelet is configured. Mode 1
                // reads the B2 device and mode 2 reads the B3 watch.
                if (SharedPreferencesHelper.create().getInt("isB2OrB3") == 1) {
                    getCurrentSport();
                } else if (SharedPreferencesHelper.create().getInt("isB2OrB3") == 2) {
                    getB3Data();

                }

                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }


    /**
     * Repeats onCreate's device and data setup only after returning from MyBraceletAc, where the
     * bracelet is managed; ordinary resumes do nothing extra, and the ring keeps its last value
     * until the plan reload updates it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isGoMyBraceletAc) {//在从手环管理页面退回到此页面时调用的相关代码
            // Clearing the flag first keeps later resumes from reconnecting and reloading again.
            isGoMyBraceletAc = false;
            //B2ii设备   设备地址
            deviceStrAddress = SharedPreferencesHelper.create().getString("device", null);
            //==============================B3=======================================================
            mLDLKLConnectConfig = LDLKLConnectConfig.createInstance(getApplicationContext());
            mWatchControllerManager = WatchControllerManager.getInstance(mWatchControllerListener);
            mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);
            //==============================B2=====================================================
            try {

                //获取手环对应的cswiperController
                cswiperController = App.getCswiperController();
                Log.e("cswiperController", "========================" + cswiperController);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            //请求健身计划  和  公共数据
            fitnessPlan();
            getWeather();
            initData();
        }
    }

    /******************** 校验蓝牙 ****************************/
    private boolean chikcBlue() {
        // Returns true only when a Bluetooth adapter exists and is enabled; a missing adapter also
        // shows a toast, while a disabled one returns false with no message, and initData then
        // skips the connection.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        } else {
            Toast.makeText(context, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Connects to the saved bracelet according to isB2OrB3. From Android 6.0 location must be on
     * first, else a dialog offers to open it; below that only Bluetooth is checked. Mode 2
     * connects the B3 watch at the address kept by LDLKLConnectConfig, mode 1 connects the B2
     * device at deviceStrAddress, and any other mode does nothing. Apart from the location check,
     * the two version branches run the same steps.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Util.isGpsEnable(context)) {
                if (chikcBlue()) {
                    if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                        // The dialog is cancelable so the user can dismiss it if the connect
                        // callback does not come.
                        progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                        progressDialog2.setCancelable(true);
                        progressDialog2.setCanceledOnTouchOutside(true);

                        //读取保存的设备地址
                        String address = mLDLKLConnectConfig.readBLEDeviceAddress();
                        if (address != null) {
                            Device device = new Device();
                            device.setName("");
                            device.setAddress(address);
                            mLKLDevice = device;
                            //连接设备
                            mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                                @Override
                                public void connectResult(boolean b, int i) {
                                    // On success mode 2 and the address are saved, then getB3Data
                                    // reads today's record and dismisses the dialog; on failure
                                    // mode 0 is stored so refresh and ring clicks stop treating a
                                    // B3 watch as present.
                                    if (b) {
                                        SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);

                                        //连接成功保存地址
                                        mLDLKLConnectConfig.writeBLEDeviceAddress(mLKLDevice.getAddress());
                                        getB3Data();
                                    } else {
                                        SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                                        progressDialog2.dismiss();
                                    }
                                }
                            });
                        } else {
                            // Without a stored address the mode is reset to 0, so later refreshes
                            // and clicks treat the user as having no bracelet.
                            SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                            progressDialog2.dismiss();
                            dialogToast("当前无设备可连接");
                        }
                    } else if (1 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                        // Mode 1 with no saved B2 address does nothing and shows no dialog.
                        if (!TextUtils.isEmpty(deviceStrAddress)) {
                            progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                            progressDialog2.setCancelable(true);
                            progressDialog2.setCanceledOnTouchOutside(true);
                            // The result arrives in bluetoothConnectListener, which dismisses the
                            // dialog and starts the B2 read on success; the application field is
                            // passed to BluetoothUtil.getInstance.
                            BluetoothUtil.getInstance(application).connectDevice(deviceStrAddress, bluetoothConnectListener);
                        }
                    }
                }
            } else {
                // The positive button posts message 104 to mHandler, which calls Util.openGPS.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler,
                        104, "", "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备,请先打开该设备GPS功能");
            }
        } else {
            // Below Android 6.0 only Bluetooth must be on; the steps below are the same as in the
            // branch above.
            if (chikcBlue()) {
                if (2 == SharedPreferencesHelper.create().getInt("isB2OrB3")) {
                    progressDialog2 = ProgressDialog.show(context, "提示", "正在连接设备，请稍等。。。");
                    progressDialog2.setCancelable(true);
                    progressDialog2.setCanceledOnTouchOutside(true);

                    //读取保存的设备地址
                    String address = mLDLKLConnectConfig.readBLEDeviceAddress();
                    if (address != null) {
                        Device device = new Device();
                        device.setName("");
                        device.setAddress(address);
                        mLKLDevice = device;
                        //连接设备
                        mWatchControllerManager.connectDevice(mLKLDevice, new LKLDeviceConnectListener() {
                            @Override
                            public void connectResult(boolean b, int i) {
                                if (b) {
                                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 2);

                                    //连接成功保存地址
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
            }
        }
    }

    /**
     * Builds the ring data from a percentage. The loop runs once, so exactly one ring with a fixed
     * blue-to-green gradient is drawn, with empty name and value text. Example: setRing(25) gives
     * one ring at progress 25, and setRing(0) an empty ring. 500 is passed to setData as its
     * second argument.
     */
    private void setRing(int i) {
        mlistRing.clear();
        for (int j = 0; j < 1; j++) {
            Ring ring = new Ring();
            ring.setProgress(i);
            ring.setValue("");
            ring.setName("");
            if (j == 0) {
                ring.setStartColor(Color.rgb(8, 143, 213));
                ring.setEndColor(Color.rgb(30, 223, 128));
            }
            mlistRing.add(ring);
        }

        mRingProgress.setData(mlistRing, 500);
    }

    /**
     * Replaces the recycler's adapter with a new SnapAdapter holding a single titled section that
     * lists the plan's health-live entries.
     */
    private void setupAdapter(List<FitnessPlanEntity.HealthLiveListBean> bean) {
        SnapAdapter adapter = new SnapAdapter();
        adapter.addSnap(new Snap("其他人正在看",bean));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private LinearLayout ll_sh;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The summary area and the ring open the same screen and do nothing until a plan is
            // loaded: with bracelet mode 1 or 2 they open BraceletAc with the consumed calories,
            // otherwise SportDetialAc with the whole plan entity.
            case R.id.ll_sh:
            case R.id.lv_ringp:
                if (fitnessPlanEntity == null) {
                    break;
                }
                if (SharedPreferencesHelper.create().getInt("isB2OrB3") == 1 ||
                        SharedPreferencesHelper.create().getInt("isB2OrB3") == 2) {
                    Intent intent = new Intent(context, BraceletAc.class);
                    intent.putExtra("consumeCalories",fitnessPlanEntity.consumeCalories);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SportDetialAc.class);
                    intent.putExtra("data", fitnessPlanEntity);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add:
                creatSheet();
                break;
            case R.id.tv_jsplan:
                // History needs a loaded plan with a non-empty id, which is passed as the
                // fitnessId extra.
                if (fitnessPlanEntity != null && !TextUtils.isEmpty(fitnessPlanEntity.id)) {
                    Intent intent = new Intent(context, HistoryDataAc.class);
                    intent.putExtra("fitnessId", fitnessPlanEntity.id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_relay:
                // Confirming posts 102; the handler then resets the plan, which closes this
                // screen.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler,
                        102, "", "重新开启新的健身计划，是否重置计划？");
                break;
            case R.id.tv_relayyd:
                // Both entities are needed because showMyDialog preselects sports from
                // bodyInfoEntity's flags and resetSports sends the plan's ids.
                if (fitnessPlanEntity != null && bodyInfoEntity != null) {
                    showMyDialog();
                }
                break;
        }
    }

    /**
     * Choices offered by the add-sport dialog; the chosen name is mapped to a code by
     * Util.getYDCodeByName, and the time label has its minute suffix stripped before insertion.
     */
    String[] sports = new String[]{"散步", "慢跑", "游泳", "田径", "篮球", "自行车", "骑马", "羽毛球", "高尔夫", "足球", "跳绳", "壁球", "网球", "乒乓球", "排球"};
    String[] times = new String[]{"15分钟", "30分钟", "45分钟", "60分钟", "75分钟", "90分钟"};

    /**
     * Opens the two-column picker for a new custom sport. Empty choices fall back to code "01" and
     * 15 minutes; a label such as "45分钟" becomes "45" once the suffix is stripped. Nothing is sent
     * while no plan is loaded, because the request needs the plan's id and target calorie.
     */
    private void creatSheet() {
        new TwoSelectDialog(context, new TwoSelectDialog.CancleClick() {
            @Override
            public void clickConform(String name, String time) {
                Log.e("讲实话", Util.getYDCodeByName(name) + "==" + time);
                //调用插入接口
                String name1 = "01";
                String time1 = "15";
                if (!TextUtils.isEmpty(name)) {
                    name1 = Util.getYDCodeByName(name);
                }
                if (!TextUtils.isEmpty(time)) {
                    time1 = time.replace("分钟", "");
                }
                if (fitnessPlanEntity != null) {
                    insertSportsPlan(name1, time1,fitnessPlanEntity.targetCalorie);
                }

            }
        }, sports, times).show();
    }

    /**
     * Bottom sheet for picking favourite sports, created anew by showMyDialog each time it opens.
     */
    PopupWindow backDialog;

    /**
     * Hold the tapped row position from the delete callbacks until the user confirms; both are -1
     * before the first tap, and the handler reads them for codes 101 and 105.
     */
    int Tempindex = -1;
    int TempindexT = -1;

    @Override
    public void onSeckillClick(int position) {
        Tempindex = position;
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler,
                101, "", "确定删除选择的运动？");
    }

    @Override
    public void onSeckillClickT(int position) {
        TempindexT = position;
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler,
                105, "", "确定删除选择的运动？");
    }

    /**
     * Receives the dialog results posted with the codes given to UtilDialog.dialogTwoBtn: 101 and
     * 105 delete the remembered row, 102 resets the plan, and 104 opens GPS settings. Code 103
     * turns Bluetooth on and code 99 opens MyBraceletAc. Returning false marks the message as not
     * consumed by this callback.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    deleteSportsPlan(Tempindex);
                    break;
                case 105:
                    deleteCustomSportsPlan(TempindexT);
                    break;
                case 102:
                    if (fitnessPlanEntity != null) {
                        resetFitnessPlan();
                        //重新生成计划
                    }
                    break;
                case 103:
                    Util.turnOnBluetooth();
                    break;
                case 104:
                    Util.openGPS(context);
                    break;
                case 99:
                    // The flag makes onResume redo the device setup when the user comes back from
                    // the bracelet screen.
                    isGoMyBraceletAc = true;
                    Intent intent = new Intent(context, MyBraceletAc.class);
                    startActivity(intent);
                    break;
            }

            return false;
        }
    });

    /**
     * Sends the plan id to reset it. On success this screen finishes and the self-test screen
     * opens so a new plan can be built, without reading the result body. On error the message is
     * shown and the screen stays open.
     */
    private void resetFitnessPlan() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", fitnessPlanEntity.id);
        UserManager.getInstance().resetFitnessPlan(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                hideProgressDialog();
                finish();
                Intent intent = new Intent(context, PhysicalSelfTestingAc.class);
                startActivity(intent);
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Sport choices of the bottom sheet; built by showMyDialog, toggled by its grid and read by
     * resetSports, so resetSports can only run after showMyDialog has built it.
     */
    ArrayList<Model> listTwo;

    /**
     * Sends the favourite-sport choices for the plan's body record, with bodyId sent as id. Every
     * disease flag is sent as "0", and all fifteen sport flags start at "0" before each selected
     * Model with a matching name sets its flag to "1". Example: selecting 慢跑 and 篮球 sends
     * joggingFlg=1 and basketballFlg=1, with the other thirteen at 0. On success the plan is
     * reloaded.
     */
    private void resetSports() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("fitnessPlanId", fitnessPlanEntity.id);

        params.put("id", fitnessPlanEntity.bodyId);


        params.put("diabetesFlg", "0");
        params.put("heartDiseaseFlg", "0");
        params.put("hypertensionFlg", "0");
        params.put("hypopiesiaFlg", "0");
        params.put("glucopeniaFlg", "0");
        params.put("noDiseaseFlg", "0");

        params.put("walkFlg", "0");
        params.put("joggingFlg", "0");
        params.put("swimmingFlg", "0");
        params.put("trackFlg", "0");
        params.put("basketballFlg", "0");
        params.put("bicycleFlg", "0");
        params.put("ridingHorseFlg", "0");
        params.put("badmintonFlg", "0");
        params.put("golfFlg", "0");
        params.put("footballFlg", "0");
        params.put("jumpFlg", "0");
        params.put("squashFlg", "0");
        params.put("tennisFlg", "0");
        params.put("tableTennisFlg", "0");
        params.put("volleyballFlg", "0");
        // A selected name that matches none of the fifteen leaves every flag at "0".
        for (int i = 0; i < listTwo.size(); i++) {

            if (listTwo.get(i).isSelected) {
                if ("散步".equals(listTwo.get(i).name)) {
                    params.put("walkFlg", "1");
                }
                if ("慢跑".equals(listTwo.get(i).name)) {
                    params.put("joggingFlg", "1");
                }
                if ("游泳".equals(listTwo.get(i).name)) {
                    params.put("swimmingFlg", "1");
                }
                if ("田径".equals(listTwo.get(i).name)) {
                    params.put("trackFlg", "1");
                }
                if ("篮球".equals(listTwo.get(i).name)) {
                    params.put("basketballFlg", "1");
                }
                if ("自行车".equals(listTwo.get(i).name)) {
                    params.put("bicycleFlg", "1");
                }
                if ("骑马".equals(listTwo.get(i).name)) {
                    params.put("ridingHorseFlg", "1");
                }
                if ("羽毛球".equals(listTwo.get(i).name)) {
                    params.put("badmintonFlg", "1");
                }
                if ("高尔夫".equals(listTwo.get(i).name)) {
                    params.put("golfFlg", "1");
                }
                if ("足球".equals(listTwo.get(i).name)) {
                    params.put("footballFlg", "1");
                }
                if ("跳绳".equals(listTwo.get(i).name)) {
                    params.put("jumpFlg", "1");
                }
                if ("壁球".equals(listTwo.get(i).name)) {
                    params.put("squashFlg", "1");
                }
                if ("网球".equals(listTwo.get(i).name)) {
                    params.put("tennisFlg", "1");
                }
                if ("乒乓球".equals(listTwo.get(i).name)) {
                    params.put("tableTennisFlg", "1");
                }
                if ("排球".equals(listTwo.get(i).name)) {
                    params.put("volleyballFlg", "1");
                }

            }

        }

        UserManager.getInstance().resetSports(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                fitnessPlan();
                hideProgressDialog();

            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Deletes a standard sport by its row index in the plan's sportsPlanList, which lines up with
     * the adapter rows because models is filled from that list; both ids come from the row itself.
     * On success the plan is reloaded so the list and ring reflect the change.
     */
    private void deleteSportsPlan(int i) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("fitnessPlanId", fitnessPlanEntity.sportsPlanList.get(i).fitnessPlanId);
        params.put("id", fitnessPlanEntity.sportsPlanList.get(i).id);
        UserManager.getInstance().deleteSportsPlan(context, params, new ServiceCallback<CommonResult<DeleteSportsPlanEntity>>() {
            @Override
            public void done(int i, CommonResult<DeleteSportsPlanEntity> baseResult) {
                hideProgressDialog();
                fitnessPlan();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }
    /**
     * Custom rows send the plan's own id as fitnessPlanId and the row id from customSportsPlanList
     * at the index the custom adapter shows; success reloads the plan.
     */
    private void deleteCustomSportsPlan(int i) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("fitnessPlanId", fitnessPlanEntity.id);
        params.put("id", fitnessPlanEntity.customSportsPlanList.get(i).id);
        UserManager.getInstance().deleteCustomSportsPlan(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                hideProgressDialog();
                fitnessPlan();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Adds one sport to the plan with its code, its minutes and the plan's target calorie. On
     * success a toast confirms it and fitnessPlan reloads both lists.
     */
    private void insertSportsPlan(String name, String time, String targetCalorie) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("fitnessPlanId", fitnessPlanEntity.id);

        params.put("sportsName", name);
        params.put("sportsTime", time);

        params.put("targetCalorie",targetCalorie);
        UserManager.getInstance().insertSportsPlan(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                hideProgressDialog();
                dialogToast("添加成功");
                fitnessPlan();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Loads the plan and refreshes every plan view. On success it chains getBodyInfo once a plan is
     * loaded, which needs the plan's bodyId.
     */
    private void fitnessPlan() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().fitnessPlan(context, params, new ServiceCallback<CommonResult<FitnessPlanEntity>>() {
            @Override
            public void done(int i, CommonResult<FitnessPlanEntity> fitnessPlanEntityCommonResult) {
                // Both lists are cleared before the null check, so a response without data leaves
                // them empty, while fitnessPlanEntity keeps its previous value.
                models.clear();
                modelCustomSportsPlanListBeen.clear();
                if (fitnessPlanEntityCommonResult.data != null) {
                    fitnessPlanEntity = fitnessPlanEntityCommonResult.data;

                    tvMb.setText("目标" + getNullDataInt(fitnessPlanEntityCommonResult.data.targetCalorie) + "千卡");
                    tvNow.setText("" + getNullDataInt(fitnessPlanEntityCommonResult.data.consumeCalories));
                    // The ring shows consumed calories as an integer percentage of the target.
                    // Example: 150 consumed against a target of 600 gives 150 * 100 / 600 = 25;
                    // integer division drops fractions, so 599 of 600 shows 99. The target is
                    // parsed directly with Integer.valueOf, so it must be an integer string.
                    setRing(Integer.valueOf(getNullDataInt(fitnessPlanEntityCommonResult.data.consumeCalories)) * 100 /
                            Integer.valueOf(fitnessPlanEntity.targetCalorie));
                    tvDay.setText("健身计划已进入第" + getNullDataInt(fitnessPlanEntityCommonResult.data.count) + "天");
                    // Null or empty sport lists are skipped, leaving the cleared lists empty.
                    if (fitnessPlanEntityCommonResult.data.sportsPlanList != null && fitnessPlanEntityCommonResult.data.sportsPlanList.size() > 0) {
                        models.addAll(fitnessPlanEntityCommonResult.data.sportsPlanList);
                    }
                    if (fitnessPlanEntityCommonResult.data.customSportsPlanList != null && fitnessPlanEntityCommonResult.data.customSportsPlanList.size() > 0){
                        modelCustomSportsPlanListBeen.addAll(fitnessPlanEntityCommonResult.data.customSportsPlanList);
                    }
                    adapter.notifyDataSetChanged();
                    tAdapter.notifyDataSetChanged();
                    // The recommendation list is replaced only when the response has entries;
                    // otherwise the previous adapter stays.
                    if (fitnessPlanEntityCommonResult.data.HealthLiveList != null && fitnessPlanEntityCommonResult.data.HealthLiveList.size() > 0)
                        setupAdapter(fitnessPlanEntityCommonResult.data.HealthLiveList);
                }
                hideProgressDialog();
                // Body info is requested after each plan response while a plan entity exists,
                // since the request keys on the plan's bodyId.
                if (fitnessPlanEntity != null) {
                    getBodyInfo();
                }

            }

            @Override
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Fetches the body record by the plan's bodyId. A response without data or an error keeps the
     * previous bodyInfoEntity, and errors are not shown to the user.
     */
    private void getBodyInfo() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("bodyId", fitnessPlanEntity.bodyId);
        UserManager.getInstance().getBodyInfo(context, params, new ServiceCallback<CommonResult<BodyInfoEntity>>() {
            @Override
            public void done(int i, CommonResult<BodyInfoEntity> bodyInfoEntityCommonResult) {
                if (bodyInfoEntityCommonResult.data != null)
                    bodyInfoEntity = bodyInfoEntityCommonResult.data;
                hideProgressDialog();
            }

            @Override
            public void error(String e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the weather for a city name off the UI thread and fills the weather panel.
     * doInBackground returns null on a non-200 status or any exception, and onPostExecute then
     * only shows a failure toast through MainAc's static instance.
     */
    class WeatherLoadTask extends AsyncTask<String, Void, WeatherEntity> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(WeatherEntity results) {
            if (results == null) {
                MainAc.getInstance.dialogToast("天气查询失败");
                return;
            }
            // Reads only the first result and its first day's forecast. Example: a temperature of
            // "20 ~ 12℃" loses its degree sign and splits on "~" into "20 " and " 12", so tvWA
            // gets " 12" and tvWB gets "20 ".
            tvCity.setText(results.results.get(0).currentCity);
            tvWA.setText(results.results.get(0).weather_data.get(0).temperature.replace("℃", "").split("~")[1]);
            tvWAA.setText("");
            tvWB.setText(results.results.get(0).weather_data.get(0).temperature.replace("℃", "").split("~")[0]);
            tvWBB.setText(results.results.get(0).weather_data.get(0).weather);
            // Every pm25 band writes the same text, the zs of the fifth index entry followed by a
            // fixed suffix; pm25 must still parse as a float and the index list needs at least
            // five entries.
            if (Float.valueOf(results.results.get(0).pm25) <= 50)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else if (Float.valueOf(results.results.get(0).pm25) <= 100)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else if (Float.valueOf(results.results.get(0).pm25) <= 150)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else if (Float.valueOf(results.results.get(0).pm25) <= 200)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else if (Float.valueOf(results.results.get(0).pm25) < 250)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else if (Float.valueOf(results.results.get(0).pm25) == 250)
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
            else
                tvWr.setText(results.results.get(0).index.get(4).zs + "户外锻炼");
        }

        @Override
        protected WeatherEntity doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                System.out.println("张三" + params[0]);
                // The city name is URL-encoded as UTF-8 and appended as a location parameter after
                // the fixed query.
                String url = ("http://api.map.baidu.com/telematics/v3/weather?location=%E5%8C%97%E4%BA%AC&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE&location=" + URLEncoder.encode(params[0], "utf-8"));
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("GET");
                // Only HTTP 200 is parsed: the body is read into a string and mapped onto
                // WeatherEntity by Gson. The finally block disconnects on every path.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream s = conn.getInputStream();
                    String str = Util.Inputstr2Str_Reader(s, "");
                    Gson gson = new Gson();
                    return gson.fromJson(str, WeatherEntity.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * Shows the cached city right away and starts the weather task with the same name; each call
     * creates its own BDLocationHelper and reads its cached location.
     */
    public void getWeather() {
        tvCity.setText(new BDLocationHelper().getCacheLocation().city);
        new WeatherLoadTask().execute(new BDLocationHelper().getCacheLocation().city);
    }

    /********
     * 显示底部弹框
     *********/
    int two = 0;

    /**
     * Opens a bottom popup listing Constant.physicalTwo as a multi-select grid, with each entry
     * preselected when its flag in bodyInfoEntity is "1". Submit needs at least two selections,
     * then closes the sheet and calls resetSports; cancel only closes it. iv_mb is shown under the
     * popup and hidden again by the dismiss listener.
     */
    private void showMyDialog() {

        two = 0;

        //获取布局文件
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_sport, null);
        backDialog = new PopupWindow(context);
        //设置点击外部布局消失
        backDialog.setOutsideTouchable(true);
        //设置内容
        backDialog.setContentView(view);

        GridView gvThree = (GridView) view.findViewById(R.id.gv_one);

        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView submit = (TextView) view.findViewById(R.id.tv_submit);

        TextView tvName = (TextView) view.findViewById(R.id.tv_titleName);
        tvName.setText(Html.fromHtml("喜欢的运动 <font color='#C3C3C3'>（多选，此选项关系到每日健身运动的智能推荐，尽量多选）</font>"));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with two preselected sports and one tapped off, two is 1 and submit
                // only shows the hint.
                if (two < 2) {
                    dialogToast("请选择喜欢的运动（至少两项）");
                    return;
                }
                backDialog.dismiss();
                resetSports();

            }
        });

        // listTwo is rebuilt each time the sheet opens, so unsubmitted selections from an earlier
        // opening are dropped.
        listTwo = new ArrayList<>();
        for (int i = 0; i < Constant.physicalTwo.length; i++) {
            Model model = new Model();
            model.name = Constant.physicalTwo[i];
            if ("散步".equals(Constant.physicalTwo[i])) {
                // Each flag is compared by calling equals on the flag itself, so every sport flag
                // in bodyInfoEntity must be non-null here.
                if (bodyInfoEntity.walkFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("慢跑".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.joggingFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("游泳".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.swimmingFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }

            if ("田径".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.trackFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }

            if ("篮球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.basketballFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("自行车".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.bicycleFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("骑马".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.ridingHorseFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("羽毛球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.badmintonFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("高尔夫".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.golfFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("足球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.footballFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("跳绳".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.jumpFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("壁球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.squashFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("网球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.tennisFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("乒乓球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.tableTennisFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }
            if ("排球".equals(Constant.physicalTwo[i])) {
                if (bodyInfoEntity.volleyballFlg.equals("1")) {
                    model.isSelected = true;
                    two++;
                }
            }

            model.type = 2;
            listTwo.add(model);
        }

        dialogadapter = new PhysicalGridMultiselectTwoAdapter(context, listTwo);
        gvThree.setAdapter(dialogadapter);
        gvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped item changes: selecting adds one to two and deselecting
                // subtracts one, keeping two equal to the number of selected items.
                for (int j = 0; j < listTwo.size(); j++) {
                    if (j == position) {
                        if (!listTwo.get(j).isSelected) {
                            listTwo.get(position).isSelected = true;
                            two++;
                        } else {
                            listTwo.get(position).isSelected = false;
                            two--;
                        }
                    }
                }
                dialogadapter.notifyDataSetChanged();
            }
        });
        // Whether closed by cancel, submit or an outside tap, the sheet hides the iv_mb overlay
        // that was shown before it opened.
        backDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_mb.setVisibility(View.GONE);
            }
        });
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);        //实例化一个ColorDrawable颜色为半透明
        backDialog.setBackgroundDrawable(colorDrawable);

        //设置popWindow的显示和消失动画
        backDialog.setAnimationStyle(R.style.popwin_anim_style);

        // Full width and content height; showAtLocation anchors it to the bottom of the screen.
        backDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击popWindow外屏幕其它地方弹出框消失
        backDialog.setFocusable(true);
        iv_mb.setVisibility(View.VISIBLE);
        //在底部显示
        backDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }
    PhysicalGridMultiselectTwoAdapter dialogadapter;

    /******************** B2 蓝牙连接控制 ****************************/
    private BluetoothConnectListener bluetoothConnectListener = new BluetoothConnectListener() {
        @Override
        public void isConnected(boolean success, int errorCode) {

            // The dialog is dismissed on both outcomes; only a successful connection starts the B2
            // read, and any exception from starting it is caught and printed.
            progressDialog2.dismiss();
            if (success) {
                try {
                    appendInteractiveInfoAndShow();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /******************** B3 手环、蓝牙连接控制 ****************************/
    private WatchControllerListener mWatchControllerListener = new WatchControllerListener() {
        // None of the watch callbacks do anything; the listener is only passed to
        // WatchControllerManager.getInstance, and B3 connection results come through the
        // LKLDeviceConnectListener in initData.
        @Override
        public void onRequestSelectApplication() throws Exception {

        }

        @Override
        public void onRequestOnline(LKLICCardInfo lklicCardInfo) throws Exception {

        }

        @Override
        public void onRequestPinEntry() throws Exception {

        }

        @Override
        public void onEmvFinished(boolean success, LKLICCardInfo cardInfo) throws Exception{

        }

        @Override
        public void onFallback() throws Exception {

        }

        @Override
        public void onWaitingForCardSwipe() {

        }

        @Override
        public void onInterrupted() {
        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public void onCardSwipeDetected() {
        }

        @Override
        public void onDecodingStart() {
        }

        @Override
        public void onDecodeCompleted(String formatId, String ksn,
                                      String encTracks, int track1Length, int track2Length, int track3Length,
                                      String randomNumber, String maskedPan, String expiryDate, String cardholderName) {
        }

        @Override
        public void onDeviceUnplugged() {
        }

        @Override
        public void onError(String s) {
        }

        @Override
        public void onPinInputCompleted(String s, String s1, int i) {

        }

        @Override
        public void onNoDeviceDetected() {
        }

        @Override
        public void onDecodeError(LKLDecodeResult lklDecodeResult) {
        }

        @Override
        public void otherError(int i, String s) {
        }

        @Override
        public void onWaitingForPinEnter() {

        }

        @Override
        public void onRequestTransferConfirm() throws Exception {

        }

        @Override
        public void onWaitingForDevice() {

        }

        @Override
        public void onDevicePlugged() {

        }
    };


    /**
     * Moves to the UI thread to dismiss the connection dialog, then starts getCurrentSport, which
     * does its device calls on its own worker thread.
     */
    public void appendInteractiveInfoAndShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog2.dismiss();
                getCurrentSport();
            }
        });
    }

    /**
     * Takes the calorie value and uploads it from the UI thread.
     */
    public void appendMessage(final long calorie) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reached from getCurrentSport's worker thread and from the B3 action listener;
                // either way the upload request is issued from the UI thread.
                saveFitnessPlanDetail(calorie + "");
            }
        });
    }

    /**
     * Posts the B3 read to the UI thread and dismisses the connection dialog at once in finally,
     * without waiting for the record; the empty catch ignores a failure to post.
     */
    public void getB3Data() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTodaySportRecord();
                }
            });
        } catch (Exception e) {
        } finally {
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }
        }
    }

    /**
     * Reads today's B2 record on a new worker thread, keeping the device calls off the UI thread.
     * It sums walk and run counts over all hourly items, passes them with the user's sex, height,
     * weight and age to the controller's getCalorie, and uploads the result.
     */
    private void getCurrentSport() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] currentSportData = cswiperController.getCurrentSportRecord();  //获取目前运动记录
                    SportsRecord record = new SportsRecord(currentSportData);

                    int walk = 0;
                    int run = 0;

                    boolean ismale = false;
                    // Example: hours with walk counts 300 and 200 and run counts 0 and 50 give
                    // walk 500 and run 50.
                    for (SportsRecord.SportsRecordHourItem item : record.getRecord()) {
                        item.getWalkCount();
                        item.getRunCount();
                        walk += item.getWalkCount();
                        run += item.getRunCount();
                    }
                    // Sex code "01" counts as male; any other value as not male.
                    if ("01".equals(App.getInstance().getUser_2().sex)) {
                        ismale = true;
                    } else {
                        ismale = false;
                    }
                    Log.e("B2卡路里", "ismale:" + ismale + "," + "height:" + App.getInstance().getUser_2().height + "," +
                            "height:" + App.getInstance().getUser_2().height + "," + "age:" + App.getInstance().getUser_2().age);

                    // Height and weight are cut at the decimal point before parsing, so "172.5"
                    // becomes 172; age must already be an integer string. Any parse failure lands
                    // in the catch below.
                    int calorie = cswiperController.getCalorie(ismale, Integer.valueOf(App.getInstance().getUser_2().height.contains(".") ?
                                    App.getInstance().getUser_2().height.split("\\.")[0] : App.getInstance().getUser_2().height),
                            Integer.valueOf(App.getInstance().getUser_2().weight.contains(".") ? App.getInstance().getUser_2().weight.split("\\.")[0] : App.getInstance().getUser_2().weight),
                            Integer.valueOf(App.getInstance().getUser_2().age), run, walk);

                    appendMessage(calorie);
                } catch (Exception e1) {
                    // Any failure in the read or the calculation resets the mode to 0, so later
                    // refreshes stop querying the B2 device until the mode is set again.
                    SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                    e1.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Asks the B3 watch for today's record through an action bound to mWatchControllerManager.
     * After the loop, calorie holds the last hourly item's calorie, or 0 when there are no items,
     * and that value is uploaded. A failed action resets the mode to 0.
     */
    private void getTodaySportRecord() {

        GetTodaySportRecordAction action = new GetTodaySportRecordAction();
        action.setActionResultListener(new GetTodaySportRecordAction.GetTodaySportRecordActionResultListener() {
            @Override
            public void onGetSportSportRecord(com.fenvetix.platform.device.entity.SportsRecord record) {

                int calorie = 0;
                for (com.fenvetix.platform.device.entity.SportsRecord.SportsRecordHourItem item : record.getRecord()) {

                    // Builds one log entry per hourly item listing every field; it feeds only the
                    // log.
                    StringBuffer sb = new StringBuffer();
                    sb.append("WalkCount:" + item.getWalkCount() + "\n");
                    sb.append("WalkDistance:" + item.getWalkDistance() + "\n");
                    sb.append("WalkTime:" + item.getWalkTime() + "\n");
                    sb.append("RunCount:" + item.getRunCount() + "\n");
                    sb.append("RunDistance:" + item.getRunDistance() + "\n");
                    sb.append("RunTime:" + item.getRunTime() + "\n");
                    sb.append("\n");
                    sb.append("distance:" + item.getDistance() + "\n");
                    sb.append("calorie" + item.getCalorie());


                    Log.e("获取今日运动数据", sb.toString());
                    item.getWalkCount();
                    item.getRunCount();
                    // Assigned, not added, so each item replaces the value taken from the one
                    // before.
                    calorie = item.getCalorie();
                    item.getRunDistance();
                    item.getWalkDistance();
                    item.getRunTime();
                    item.getWalkTime();

                }

                appendMessage(calorie);
            }

            @Override
            public void onActionProgress() {

            }

            @Override
            public void onActionFailed() {
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);

    }

    /**
     * Starts the action only when isValidation accepts it; otherwise nothing is started here.
     */
    private void execAction(AbstractAction action) {
        if (action.isValidation()) {
            action.start();
        }
    }

    /**
     * Uploads the calorie count for the user. Success and error are both ignored, so this screen
     * is not refreshed and failures are not reported.
     */
    private void saveFitnessPlanDetail(String consumeCalories) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("consumeCalories", consumeCalories);
        UserManager.getInstance().saveFitnessPlanDetail(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
            }

            @Override
            public void error(String e) {
            }
        });
    }

}
