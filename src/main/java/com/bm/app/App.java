package com.bm.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.bm.bjhangtian.R;
import com.bm.entity.CitysEntity;
import com.bm.entity.User;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.garteren.tool.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;

import java.util.ArrayList;

/**
 * 应用：登录用户（存于 SharedPreferences）、地区缓存、图片加载配置。
 */
public class App extends Application implements CSwiperController.CSwiperStateChangedListener,
        CSwiperController.EmvControllerListener {

    private static App instance;

    // 地区数据在 SharedPreferences 里的键
    private static final String AREA = "area_data";
    private static final String JD_ADDRESS = "jd_address_data";
    private static final String SN_ADDRESS = "sn_address_data";

    private User user;
    private ArrayList<CitysEntity> area;
    private ArrayList<CitysEntity> jdAdress;
    private ArrayList<CitysEntity> snAdress;

    private DisplayImageOptions listViewOptions;
    private DisplayImageOptions zListViewOptions;
    private DisplayImageOptions hListViewOptions;
    private DisplayImageOptions bigImageOptions;
    private DisplayImageOptions headImageOptions;
    private DisplayImageOptions shopzOptions;
    private DisplayImageOptions dpOptions;
    private DisplayImageOptions dpOptions2;

    public static App getInstance() {
        return instance;
    }

    /** 手环（读卡器）控制器，整个应用共用一个；应用自己收它的状态和 EMV 回调 */
    private static CSwiperController cswiperController;

    public static CSwiperController getCswiperController() {
        if (cswiperController == null) {
            try {
                cswiperController = new CSwiperController(instance, instance, instance);
            } catch (Exception e) {
                Log.e("App", "CSwiperController", e);
            }
        }
        return cswiperController;
    }

    // 手环控制器的状态回调：只记日志，各界面用自己的连接监听更新显示
    private static void bracelet(String event) {
        Log.d("App", "bracelet: " + event);
    }

    @Override
    public void onDeviceConnected() {
        bracelet("connected");
    }

    @Override
    public void onDeviceUnplugged() {
        bracelet("unplugged");
    }

    @Override
    public void onWaitingForDevice() {
        bracelet("waiting for device");
    }

    @Override
    public void onDevicePlugged() {
        bracelet("plugged");
    }

    @Override
    public void onWaitingForCardSwipe() {
        bracelet("waiting for card swipe");
    }

    @Override
    public void onNoDeviceDetected() {
        bracelet("no device");
    }

    @Override
    public void onTimeout() {
        bracelet("timeout");
    }

    @Override
    public void onPinInputCompleted(String randomNumber, String pin, int pinLength) {
        bracelet("pin input completed");
    }

    @Override
    public void onWaitingForPinEnter() {
        bracelet("waiting for pin");
    }

    @Override
    public void onDecodeError(CSwiperController.DecodeResult error) {
        bracelet("decode error " + error);
    }

    @Override
    public void onError(String errorMessage) {
        bracelet("error " + errorMessage);
    }

    @Override
    public void onInterrupted() {
        bracelet("interrupted");
    }

    @Override
    public void onDecodingStart() {
        bracelet("decoding");
    }

    @Override
    public void onDecodeCompleted(String reservedHead, String ksn, String trackData, int track1Length,
                                  int track2Length, int track3Length, String randomNumber, String maskedPAN,
                                  String expiryDate, String reservedTail) {
        bracelet("decode completed " + maskedPAN);
    }

    @Override
    public void onCardSwipeDetected() {
        bracelet("card swiped");
    }

    @Override
    public void onDeviceDisconnected() {
        bracelet("disconnected");
    }

    @Override
    public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvInfo) {
        bracelet("emv: select application");
    }

    @Override
    public void onRequestPinEntry(EmvTransInfo emvInfo) {
        bracelet("emv: pin entry");
    }

    @Override
    public void onRequestTransferConfirm(EmvTransInfo emvInfo) {
        bracelet("emv: transfer confirm");
    }

    @Override
    public void onRequestOnline(EmvTransInfo emvInfo) {
        bracelet("emv: online");
    }

    @Override
    public void onFallback(EmvTransInfo emvInfo) {
        bracelet("emv: fallback");
    }

    @Override
    public void onEmvFinished(boolean success, EmvTransInfo emvInfo) {
        bracelet("emv: finished " + success);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(getListViewDisplayImageOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void toast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 当前登录用户，未登录为 null。先取内存里的，没有再读存储。
     * （Application 已有 getUser()，返回 UserHandle，所以登录用户只从这里取。）
     */
    public User getUser_2() {
        if (user == null) {
            user = SharedPreferencesHelper.create().getJSON(SharedPreferencesHelper.USER, User.class);
        }
        return user;
    }

    /**
     * 保存登录用户；null 表示退出登录，清掉存储的用户。
     */
    public void setUser(User user) {
        this.user = user;
        if (user == null) {
            SharedPreferencesHelper.create().remove(SharedPreferencesHelper.USER);
        } else {
            SharedPreferencesHelper.create().saveJSON(SharedPreferencesHelper.USER, user);
        }
    }

    /**
     * 省市区数据
     */
    public ArrayList<CitysEntity> getArea() {
        if (area == null) {
            area = SharedPreferencesHelper.create().fromJsonList(AREA, CitysEntity.class);
        }
        return area;
    }

    public void setArea(ArrayList<CitysEntity> area) {
        this.area = area;
        SharedPreferencesHelper.create().saveJSON(AREA, area);
    }

    /**
     * 京东地址数据
     */
    public ArrayList<CitysEntity> getJDAdress() {
        if (jdAdress == null) {
            jdAdress = SharedPreferencesHelper.create().fromJsonList(JD_ADDRESS, CitysEntity.class);
        }
        return jdAdress;
    }

    public void setJDAdress(ArrayList<CitysEntity> jdAdress) {
        this.jdAdress = jdAdress;
        SharedPreferencesHelper.create().saveJSON(JD_ADDRESS, jdAdress);
    }

    /**
     * 苏宁地址数据
     */
    public ArrayList<CitysEntity> getSNAdress() {
        if (snAdress == null) {
            snAdress = SharedPreferencesHelper.create().fromJsonList(SN_ADDRESS, CitysEntity.class);
        }
        return snAdress;
    }

    public void setSNAdress(ArrayList<CitysEntity> snAdress) {
        this.snAdress = snAdress;
        SharedPreferencesHelper.create().saveJSON(SN_ADDRESS, snAdress);
    }

    private DisplayImageOptions buildOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 列表图片
     */
    public DisplayImageOptions getListViewDisplayImageOptions() {
        if (listViewOptions == null) {
            listViewOptions = buildOptions(R.drawable.image_loading);
        }
        return listViewOptions;
    }

    /**
     * 横幅、大图列表
     */
    public DisplayImageOptions getZListViewDisplayImageOptions() {
        if (zListViewOptions == null) {
            zListViewOptions = buildOptions(R.drawable.index_loop_image_default);
        }
        return zListViewOptions;
    }

    /**
     * 列表里的头像
     */
    public DisplayImageOptions getHListViewDisplayImageOptions() {
        if (hListViewOptions == null) {
            hListViewOptions = buildOptions(R.drawable.deuser);
        }
        return hListViewOptions;
    }

    public DisplayImageOptions getBigImageOptions() {
        if (bigImageOptions == null) {
            bigImageOptions = buildOptions(R.drawable.index_loop_image_default);
        }
        return bigImageOptions;
    }

    /**
     * 用户头像
     */
    public DisplayImageOptions getHeadImageOptions() {
        if (headImageOptions == null) {
            headImageOptions = buildOptions(R.drawable.deuser);
        }
        return headImageOptions;
    }

    /**
     * 商品图片
     */
    public DisplayImageOptions getshopzDisplayImageOptions() {
        if (shopzOptions == null) {
            shopzOptions = buildOptions(R.drawable.image_loading);
        }
        return shopzOptions;
    }

    /**
     * 商户标志
     */
    public DisplayImageOptions getDPImageOptions() {
        if (dpOptions == null) {
            dpOptions = buildOptions(R.drawable.image_loading);
        }
        return dpOptions;
    }

    /**
     * 商户页面背景图
     */
    public DisplayImageOptions getDPImageOptions2() {
        if (dpOptions2 == null) {
            dpOptions2 = buildOptions(R.drawable.index_loop_image_default);
        }
        return dpOptions2;
    }
}
