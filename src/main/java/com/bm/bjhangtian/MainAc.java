/*
 * Hosts the app's four bottom tabs, each backed by a fragment that is created on first selection
 * and afterwards only hidden or shown inside one transaction per switch. onCreate wires the views,
 * reuses any fragments the FragmentManager restored by tag, opens the home tab, then starts
 * location, push setup, city-list loading, the user-info request (which chains the wallet-balance
 * request) and the signed update check, and finally follows any deep-link extras in the launch
 * intent. Location fixes are kept in lng/lat and passed on to the home fragment, while user and
 * area data go to the App singleton. A receiver registered in onCreate is unregistered in
 * onDestroy, and a back press needs a second press within two seconds to finish.
 */
package com.bm.bjhangtian;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.fm.AllFm;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.bjhangtian.fm.IndexFm;
import com.bm.bjhangtian.fm.MineFm;
import com.bm.bjhangtian.fm.SettingFm;
import com.bm.bjhangtian.mall.DPStartAc;
import com.bm.bjhangtian.mall.group.GroupShopAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.CitysEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.UpdateInfo;
import com.bm.entity.User;
import com.bm.entity.XHEntity;
import com.bm.util.CProgressDialogUtils;
import com.bm.util.Helper;
import com.bm.util.OkGoUpdateHttpUtil;
import com.bm.util.PermissionUtility;
import com.bm.util.StatusBarUtils;
import com.bm.util.UpdateUtil;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.garteren.tool.Tools;
import com.solvefen.UpdateAppBean;
import com.solvefen.UpdateAppManager;
import com.solvefen.UpdateCallback;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainAc extends BaseActivity implements View.OnClickListener {

    static final String TAG = "MainAc";
    private FrameLayout indexLayout, shoppingLayout, orderLayout, meLayout;
    private ImageView iv_a, iv_b, iv_c, iv_d;
    private TextView tv_a, tv_b, tv_c, tv_d;
    private FragmentManager fragmentManager;
    private IndexFm indexFm;// 首页
    private AllFm allFm;
    private MineFm mineFm;
    private SettingFm settingFm;// 设置
    /**
     * Receives every activity result forwarded by onActivityResult; set by a tab through
     * setOnTabActivityResultListener.
     */
    private OnTabActivityResultListener onTabActivityResultListener;
    BDLocationHelper bDLocationHelper;
    private Context context;
    /**
     * Longitude and latitude of the latest fix as decimal strings; both stay empty until a
     * location callback fires.
     */
    private String lng = "";
    private String lat = "";
    /**
     * Time of the last back press that only showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;
    /**
     * Points to the most recently created instance, assigned in onCreate.
     */
    public static MainAc getInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the tab views with
        // findViewById.
        contentView(R.layout.ac_mian);
        // Paired with unregisterMReceiver in onDestroy, so every created instance registers
        // exactly one receiver.
        registerMessageReceiver();
        rl_top.setVisibility(View.GONE);
        context = this;
        getInstance = this;
        // initView must run before setTabSelection, since clearSelection changes the icons and
        // texts it looks up.
        initView();
        fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager still holds the tab fragments under these tags,
        // so picking them up here keeps setTabSelection from adding a second copy of each.
        indexFm = (IndexFm) fragmentManager.findFragmentByTag("index");
        allFm = (AllFm) fragmentManager.findFragmentByTag("all");
        mineFm = (MineFm) fragmentManager.findFragmentByTag("mine");
        settingFm = (SettingFm) fragmentManager.findFragmentByTag("setting");
        setTabSelection(0);
        // From API 23 on, permissions have to be granted at runtime first, so location starts only
        // through getPermissions; older versions locate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissions();
        } else {
            bDLocationHelper = new BDLocationHelper();
            bDLocationHelper.locate(context, new BDLocationHelper.MyLocationListener() {
                @Override
                public void success(BDLocation bdLocation) {
                    lng = String.valueOf(bdLocation.getLongitude());
                    lat = String.valueOf(bdLocation.getLatitude());
                    // indexFm is already set here, because setTabSelection(0) above created or
                    // restored it before location was started.
                    indexFm.showLocationCity();
                }
            });
        }
        // Runs after the first tab is shown, so the requests and any page opened by goToPage start
        // over the main screen.
        init();
        getAreaInfo();
        getUserInfo();
        updateDiy();
        goToPage();
        
        // 状态栏透明和间距处理
        StatusBarUtils.setTranslucentForImageViewInFragment(MainAc.this, 0);
        Helper.setStateBarTextColor(MainAc.this);
    }

    /**
     * Asks for location, camera, phone and storage permissions together, and starts the location
     * helper only when the emitted flag is true.
     */
    private void getPermissions(){
        PermissionUtility.getRxPermission(MainAc.this)
                .request(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            bDLocationHelper = new BDLocationHelper();
                            bDLocationHelper.locate(context, new BDLocationHelper.MyLocationListener() {
                                @Override
                                public void success(BDLocation bdLocation) {
                                    lng = String.valueOf(bdLocation.getLongitude());
                                    lat = String.valueOf(bdLocation.getLatitude());
                                    indexFm.showLocationCity();
                                }
                            });
                        } else {
                            // Shown when the flag is false; location is not started and no retry
                            // is made.
                            Helper.showToast("请开启定位、电话、读写、相机等权限");
                        }
                    }
                });
    }

    /**
     * Opens a page chosen by the launch intent's "type" extra: "1" opens the group shop, "2" opens
     * DPStartAc with the "id" extra, "3" opens the web page from the "url" extra with an empty
     * title, and any other value opens nothing.
     */
    private void goToPage() {
        String type = getIntent().getStringExtra("type");
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            if (TextUtils.equals("1", type)) {
                startActivity(new Intent(context, GroupShopAc.class));
            } else if (TextUtils.equals("2", type)) {
                Intent intent = new Intent(context, DPStartAc.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            } else if (TextUtils.equals("3", type)) {
                Intent intent = new Intent(context, HCommWebAc.class);
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("title", "");
                startActivity(intent);
            }
        }
    }

    private void init() {
        // Uses the application context so the push SDK is not tied to this activity's lifetime.
        JPushInterface.init(getApplicationContext());
    }

    /**
     * When the activity is brought back with a new intent, a "type" of "2" switches to the mine
     * tab and "0" to the home tab; other values leave the current tab as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {

            if ("2".equals(intent.getStringExtra("type"))) {
                setTabSelection(2);
                rl_top.setVisibility(View.GONE);
                hideLeft();
            } else if ("0".equals(intent.getStringExtra("type"))) {
                setTabSelection(0);
                rl_top.setVisibility(View.GONE);
            }
        }
    }

    // 初始化widget
    private void initView() {
        stateBar.setVisibility(View.GONE);
        // The layout ids do not match the field names: messageLayout backs the second tab and
        // findLayout the third.
        indexLayout = (FrameLayout) findViewById(R.id.indexLayout);
        shoppingLayout = (FrameLayout) findViewById(R.id.messageLayout);
        orderLayout = (FrameLayout) findViewById(R.id.findLayout);
        meLayout = (FrameLayout) findViewById(R.id.meLayout);

        iv_a = (ImageView) findViewById(R.id.iv_a);
        iv_b = (ImageView) findViewById(R.id.iv_b);
        iv_c = (ImageView) findViewById(R.id.iv_c);
        iv_d = (ImageView) findViewById(R.id.iv_d);

        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        tv_c = (TextView) findViewById(R.id.tv_c);
        tv_d = (TextView) findViewById(R.id.tv_d);

        indexLayout.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
    }

    /**
     * Resets all four tabs to the unchecked icon and grey text, so setTabSelection only needs to
     * highlight the chosen one.
     */
    @SuppressLint("ResourceAsColor")
    private void clearSelection() {
        iv_a.setImageResource(R.drawable.home_unchecked);
        iv_b.setImageResource(R.drawable.all_unchecked);
        iv_c.setImageResource(R.drawable.personal_unchecked);
        iv_d.setImageResource(R.drawable.set_unchecked);

        tv_a.setTextColor(getResources().getColor(R.color.txt_teacher_color));
        tv_b.setTextColor(getResources().getColor(R.color.txt_teacher_color));
        tv_c.setTextColor(getResources().getColor(R.color.txt_teacher_color));
        tv_d.setTextColor(getResources().getColor(R.color.txt_teacher_color));
    }

    /**
     * Fragments are made lazily, so tabs that were never opened are still null and are skipped.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (indexFm != null) {
            transaction.hide(indexFm);
        }
        if (allFm != null) {
            transaction.hide(allFm);
        }
        if (settingFm != null) {
            transaction.hide(settingFm);
        }
        if (mineFm != null) {
            transaction.hide(mineFm);
        }
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            // Tapping Home again asks for permissions and locates again each time, so the city
            // shown is refreshed.
            case R.id.indexLayout:
                setTabSelection(0);
                rl_top.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPermissions();
                } else {
                    bDLocationHelper = new BDLocationHelper();
                    bDLocationHelper.locate(context, new BDLocationHelper.MyLocationListener() {
                        @Override
                        public void success(BDLocation bdLocation) {
                            lng = String.valueOf(bdLocation.getLongitude());
                            lat = String.valueOf(bdLocation.getLatitude());
                            indexFm.showLocationCity();
                        }
                    });
                }

                break;
            case R.id.messageLayout:
                setTabSelection(1);
                rl_top.setVisibility(View.GONE);
                hideLeft();
                break;
            case R.id.findLayout:
                setTabSelection(2);
                rl_top.setVisibility(View.GONE);
                hideLeft();
                break;
            case R.id.meLayout:
                setTabSelection(3);
                rl_top.setVisibility(View.GONE);
                hideLeft();
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Sends the request only when a userId is stored under "user_data"; without one the method
        // returns and neither the user nor the balance is loaded.
        HashMap<String, String> map = new HashMap<String, String>();
        String userId = SharedPreferencesHelper.create(context, "user_data").getString("userId");
        map.put("userId", userId);
        if(userId == null || userId.isEmpty()){
            return;
        }
        UserManager.getInstance().getUserInfo(this, map, new ServiceCallback<CommonResult<User>>() {

            @Override
            public void error(String msg) {
                Helper.showToast(msg);
            }

            @Override
            public void done(int arg0, CommonResult<User> comResult) {
                if (comResult != null) {
                    // Reads the stored userId again and drops the response if it has changed
                    // meanwhile, so data of an account that logged out or switched is not put into
                    // App.
                    if (comResult.data != null && userId.equals(SharedPreferencesHelper.create(context, "user_data").getString("userId"))) {
                        App.getInstance().setUser(comResult.data);
                        // Called only after setUser, because getWalletBalance reads the user's id
                        // from App.
                        getWalletBalance();

                    }
                }
            }
        });
    }



    /**
     * 获取用户钱包余额
     */
    private void getWalletBalance() {
        // Reads the current user's balance and writes it into the User held by App, then refreshes
        // the mine tab if its view exists.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);


        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int arg0, CommonResult<OrderMessageEntity> comResult) {
                if (comResult.data != null && App.getInstance().getUser_2() != null) {
                    // An empty balance from the server is stored as "0.00", so the mine tab always
                    // has a number to show.
                    if (TextUtils.isEmpty(comResult.data.WalletBalance)) {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = "0.00";
                        App.getInstance().setUser(user);
                    } else {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = comResult.data.WalletBalance;
                        App.getInstance().setUser(user);

                    }
                }
                // The mine tab may be added but not yet drawn; its onResume sets the data then.
                if (mineFm != null && mineFm.getView() != null) {
                    mineFm.setData();
                }
            }

            @Override
            public void error(String arg0) {
                // On failure the mine tab is still refreshed, so it shows the user data already
                // held in App.
                if (mineFm != null && mineFm.getView() != null) {
                    mineFm.setData();
                }
            }
        });

    }

    /**
     * Picks the restriction text for today from the entity.
     */
    private String StringData(XHEntity xhEntity){
        Calendar calendar = Calendar.getInstance();
        // The weekday follows the GMT+8 zone, not the device zone, so near midnight it can differ
        // from the phone's local day.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7; on a Wednesday it gives 4, which
        // selects wednesdayLimit.
        String nu = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(nu)){
            return xhEntity.sundayLimit;
        }else if("2".equals(nu)){
            return xhEntity.mondayLimit;
        }else if("3".equals(nu)){
            return xhEntity.tuesdayLimit;
        }else if("4".equals(nu)){
            return xhEntity.wednesdayLimit;
        }else if("5".equals(nu)){
            return xhEntity.thursdayLimit;
        }else if("6".equals(nu)){
            return xhEntity.fridayLimit;
        }else if("7".equals(nu)){
            return xhEntity.saturdayLimit;
        }
        // Returned only when the weekday number matches none of the seven cases.
        return "无";
    }

    /**
     * 限行
     */
    private void getLimitLicense() {
        // Loads today's restriction and saves it under the "xh" preference key; an error is
        // ignored and keeps any saved value.
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getLimitLicense(context, map, new ServiceCallback<CommonResult<XHEntity>>() {
            @Override
            public void done(int arg0, CommonResult<XHEntity> result) {
                if (result.data != null) {
                    String xian = StringData(result.data);
                    SharedPreferencesHelper.create().saveString("xh",xian);
                }
            }

            @Override
            public void error(String arg0) {
            }
        });
    }


    /**
     * 根据传入的index参数来设置选中的tab页
     *
     * @param index 每个tab页对应的下标
     */
    @SuppressLint("ResourceAsColor")
    private void setTabSelection(int index) {
        // Each switch resets the tab bar, hides every existing fragment and then adds or shows the
        // chosen one, all inside one transaction.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:// 首页
                tv_a.setTextColor(getResources().getColor(R.color.text_orange));
                iv_a.setImageResource(R.drawable.home_checked);
                if (indexFm == null) {
                    indexFm = new IndexFm();
                    // The tag must match the one looked up in onCreate, or a restored fragment
                    // would be missed and a duplicate added.
                    transaction.add(R.id.content, indexFm, "index");
                } else {
                    transaction.show(indexFm);
                    // Only a home fragment that already exists is refreshed; a new one loads its
                    // own data when it is created.
                    indexFm.reFresh();
                }
                break;
            case 1:
                tv_b.setTextColor(getResources().getColor(R.color.text_orange));
                iv_b.setImageResource(R.drawable.all_checked);
                if (allFm == null) {
                    allFm = new AllFm();
                    transaction.add(R.id.content, allFm, "all");
                } else {
                    transaction.show(allFm);
                }
                break;
            case 2:
                tv_c.setTextColor(getResources().getColor(R.color.text_orange));
                iv_c.setImageResource(R.drawable.personal_checked);
                if (mineFm == null) {
                    mineFm = new MineFm();
                    transaction.add(R.id.content, mineFm, "mine");
                } else {
                    transaction.show(mineFm);
                    // An existing mine fragment gets setData here so it shows the latest user and
                    // balance when shown again.
                    mineFm.setData();
                }
                break;
            case 3:
                tv_d.setTextColor(getResources().getColor(R.color.text_orange));
                iv_d.setImageResource(R.drawable.set_checked);
                if (settingFm == null) {
                    settingFm = new SettingFm();
                    transaction.add(R.id.content, settingFm, "setting");
                } else {
                    transaction.show(settingFm);
                }
                break;
        }
        // An index outside 0 to 3 still commits, leaving every fragment hidden.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        unregisterMReceiver();
        super.onDestroy();

    }

    public void unregisterMReceiver() {
        unregisterReceiver(mMessageReceiver);
    }



    /**
     * Reacts only to MESSAGE_RECEIVED_ACTION and builds a text from the message extra.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断相差之间是否大于两秒，防止手抖点到返回按钮导致意外退出应用
            if (System.currentTimeMillis() - exitTime > 2000) {
                // First press, or more than 2000 ms since the last toast: for example, a press at
                // 10000 ms after a toast at 7000 ms differs by 3000, so this toast shows again and
                // restarts the window.
                Toast.makeText(getApplicationContext(), getString(R.string.index_double_back_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // A press at 11500 ms after the toast at 10000 ms differs by 1500, so the activity
                // finishes.
                finish();
            }
            // Returning true consumes the back press, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;

    // 让当前view中的线程/任务获取activity回调
    public interface OnTabActivityResultListener {
        public void onTabActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public void setOnTabActivityResultListener(OnTabActivityResultListener listener) {
        this.onTabActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the listener, so a tab that starts an activity for a result
        // must have registered one first.
        onTabActivityResultListener.onTabActivityResult(requestCode, resultCode, data);
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only the delivery order of ordered broadcasts among receivers.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 获取城市信息
     */
    private void getAreaInfo() {
        HashMap<String, String> map = new HashMap<>();

        UserManager.getInstance().getareainfo(context, map, new ServiceCallback<CommonListResult<CitysEntity>>() {
            @Override
            public void done(int arg0, CommonListResult<CitysEntity> commonListResult) {
                // A null or empty list leaves the areas already held by App as they are.
                if (commonListResult.data != null && commonListResult.data.size() > 0) {
                    App.getInstance().setArea(commonListResult.data);
                }
            }

            @Override
            public void error(String arg0) {
                Helper.showToast(arg0);
            }
        });
    }

    private void CheckPermission() {
        // When writing system settings is not allowed, a toast explains why and the system page to
        // grant it for this package is opened.
        boolean canWrite = Settings.System.canWrite(context);
        if (!canWrite) {
            App.toast("请在该设置页面勾选，才可以使用路况提醒功能");
            Uri uri = Uri.parse("package:" + context.getPackageName());

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
            startActivity(intent);
        }
    }

    /**
     * Given to the version dialog in getNewVersion; a message whose what is 0x65 starts the
     * download of uploadUrl.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x65) {
                download(uploadUrl);
            }
        }
    };

    /**
     * Install package URL from the last version response; stays null until getNewVersion gets
     * data.
     */
    String uploadUrl = null;
    /**
     * The server's version string; inside getNewVersion a local int of the same name holds the
     * installed version.
     */
    private String versionCode = "";



    /**
     * 获取最新版本
     */
    public void getNewVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("platformType", "02");
        map.put("type", "1");
        UserManager.getInstance().version(this, map, new ServiceCallback<CommonResult<UpdateInfo>>() {

            @Override
            public void error(String arg0) {

            }

            @Override
            public void done(int arg0, CommonResult<UpdateInfo> commonResult) {
                if (commonResult.data != null) {
                    versionCode = commonResult.data.version;
                    uploadUrl = commonResult.data.installPackage;
                    // Versions are compared after dropping the dots: a server "1.2.1" becomes 121
                    // and an installed "1.2.0" becomes 120, and since 121 > 120 the dialog is
                    // shown.
                    int newVersionCode = BaseActivity.getNullIntData(commonResult.data.version.replace(".", ""));
                    int versionCode = BaseActivity.getNullIntData(Tools.getVersionName(context).replace(".", ""));
                    // A "way" of 1 is passed to the dialog as its isHideClancle flag.
                    boolean isHideClancle = 1 == BaseActivity.getNullIntData(commonResult.data.way) ? true : false;
                    if (newVersionCode > versionCode) {
                        UtilDialog.dialogVersion(context, "升级到" + commonResult.data.version + "版", "暂时不用", "马上更新", handler, isHideClancle);
                    }
                }
            }
        });
    }

    public void download(String url) {
        // A new UpdateUtil is made for each call, and it shows its own dialog for the given URL.
        UpdateUtil updateUtil = new UpdateUtil(context);
        updateUtil.showDialog(url);
    }

    /**
     * Written while the update response is parsed and passed to the bean as its constraint flag.
     */
    Boolean isHideClancle = false;

    // 检查更新（请求参数带签名）
    public void updateDiy(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("platformType", "02");
        map.put("type", "1");
        // The sign covers only platformType and type, because it is made before the "sign" entry
        // itself is added.
        String sign = Helper.createSign(map, "");
        map.put("sign", sign);
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder().setActivity(this).setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl("http://www.update-host.example:80/api/version/version.do").setPost(false)
                .setParams(map).hideDialogOnDownloading(false).setThemeColor(0xffffac5d).build();
        updateAppManager.checkNewApp(new UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateAppBean = new UpdateAppBean();

                try {
                    JSONObject object = new JSONObject(json);
                    // Only a status of "0" is read; any other status, or a JSONException, returns
                    // the bean untouched, without the "Yes" update mark.
                    if (object.optString("status").equals("0")) {
                        JSONObject data = object.getJSONObject("data");
                        if(data != null){
                            String id = data.optString("id");
                            String version = data.optString("version");
                            String updateContent = data.optString("updateContent");
                            String platformType = data.optString("platformType");
                            String installPackage = data.optString("installPackage");
                            String way = data.optString("way");
                            String type = data.optString("type");
                            // The same dot-stripping comparison as getNewVersion: "2.1.0" becomes
                            // 210 against an installed 200, so the bean is filled.
                            int newVersionCode = BaseActivity.getNullIntData(version.replace(".", ""));
                            int versionCode = BaseActivity.getNullIntData(Tools.getVersionName(context).replace(".", ""));
                            Log.d("UpdateCheck",newVersionCode+"###"+versionCode);
                            // Updates the field on every parse, so a later response with a
                            // different way does not keep an old value.
                            if(1 == BaseActivity.getNullIntData(way)){
                                MainAc.this.isHideClancle = true;
                            }else{
                                MainAc.this.isHideClancle = false;
                            }
                            if (newVersionCode > versionCode) {
                                updateAppBean
                                        .setUpdate("Yes")
                                        .setNewVersion(version)
                                        .setApkFileUrl(installPackage)
                                        .setUpdateLog(updateContent)
                                        .setConstraint(MainAc.this.isHideClancle);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return updateAppBean;
            }

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManage) {
                updateAppManage.showDialogFragment();
            }

            @Override
            public void onBefore() {
                // The progress dialog opened here is closed again in onAfter.
                CProgressDialogUtils.showProgressDialog(MainAc.this);
            }

            @Override
            public void onAfter() {
                CProgressDialogUtils.cancelProgressDialog(MainAc.this);
            }

            @Override
            public void noNewApp() {
            }
        });
    }
}
