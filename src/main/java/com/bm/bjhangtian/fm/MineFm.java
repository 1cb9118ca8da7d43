/*
 * Drives the user page: it binds the views once, then on every resume redraws them from
 * App.getInstance().getUser_2(), showing profile text, avatar and an unread badge when a user is
 * present and a login prompt otherwise. initView must run before any click or callback, because it
 * fills the view fields, creates the progress dialog used by logout and starts the one-time car
 * permission query. Every click goes through one onClick switch, which mostly gates on
 * Util.toLogin before opening a screen. Network calls go through UserManager, and the done and
 * error methods of each ServiceCallback update the views.
 */
package com.bm.bjhangtian.fm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.MedicalCare.MessageListAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.LoginAc;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mine.JFDetialAc;
import com.bm.bjhangtian.mine.MyBraceletAc;
import com.bm.bjhangtian.mine.MyInfoAc;
import com.bm.bjhangtian.mine.WalletAc;
import com.bm.bjhangtian.mine.YunPayActivity;
import com.bm.bjhangtian.mine.ZxingAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.bjhangtian.mine.car.CarActivity;
import com.bm.bjhangtian.mine.car.CarRecordActivity;
import com.bm.bjhangtian.mine.collection.MyCollectionAc;
import com.bm.bjhangtian.mine.coupon.CouponActivity;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.bjhangtian.mine.shopAfter.ServiceMangerActivity;
import com.bm.entity.User;
import com.bm.util.ProDialog;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * @Description: 我的 Fragment
 */
@SuppressLint("NewApi")
public class MineFm extends BaseFragment implements View.OnClickListener {
    private FrameLayout flAddress;
    private ImageView ivRed;
    private FrameLayout flShopAfter;
    private CircularImageView ivHead;
    private FrameLayout flWalet;
    private FrameLayout flCollect;
    private ImageView ivMessage;
    private ImageView ivSetting;
    private TextView tvLogout;
    private TextView tvLogin;
    private FrameLayout flBracelet;
    private FrameLayout flShop;
    private FrameLayout flOrder;
    private FrameLayout flYunPay;
    private FrameLayout flNurse;
    private FrameLayout flPoint;
    private FrameLayout flCar;
    private FrameLayout flCarRecode;
    private FrameLayout flScanning;
    private TextView tvNickname;
    private TextView tvAccount;
    /**
     * Set from getActivity() in initView and used for every Intent, network call and dialog here,
     * so it is null until the view is built.
     */
    private Context context;


    /**
     * BaseFragment hook; stores the hosting activity first because the private initView below
     * passes it to ProDialog and to the permission request.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getActivity();
        initView(view);
    }

    /**
     * Refreshes on every resume, not only once. Returning from the login or profile screens
     * therefore shows the current user without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    private void initView(View view) {
        flAddress = view.findViewById(R.id.fl_address);
        flPoint = view.findViewById(R.id.fl_point);
        ivRed = view.findViewById(R.id.iv_red);
        flShopAfter = view.findViewById(R.id.fl_shop_after);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvAccount = view.findViewById(R.id.tv_account);
        flScanning = view.findViewById(R.id.fl_scanning);
        ivHead = view.findViewById(R.id.iv_head);
        tvLogin = view.findViewById(R.id.tv_login);
        flWalet = view.findViewById(R.id.fl_walet);
        flCollect = view.findViewById(R.id.fl_collect);
        ivMessage = view.findViewById(R.id.iv_message);
        ivSetting = view.findViewById(R.id.iv_setting);
        tvLogout = view.findViewById(R.id.tv_logout);
        flBracelet = view.findViewById(R.id.fl_bracelet);
        flShop = view.findViewById(R.id.fl_shop);
        flOrder = view.findViewById(R.id.fl_order);
        flYunPay = view.findViewById(R.id.fl_yun_pay);
        flNurse = view.findViewById(R.id.fl_nurse);
        flCar = view.findViewById(R.id.fl_car);
        flCarRecode = view.findViewById(R.id.fl_car_recode);


        tvLogout.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        flShopAfter.setOnClickListener(this);
        flBracelet.setOnClickListener(this);
        flPoint.setOnClickListener(this);
        flScanning.setOnClickListener(this);
        flWalet.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        flShop.setOnClickListener(this);
        flOrder.setOnClickListener(this);
        flAddress.setOnClickListener(this);
        flYunPay.setOnClickListener(this);
        flNurse.setOnClickListener(this);
        flCollect.setOnClickListener(this);
        flCar.setOnClickListener(this);
        flCarRecode.setOnClickListener(this);

        // Created here, so logout, which calls dialog.show(), works only after the view is built.
        dialog = new ProDialog(context);

        // Runs once per view creation; a user who logs in afterwards gets no new car check until
        // the view is built again.
        isPermissionUser();

    }

    /**
     * Picks a layout only by whether getUser_2() returns null. Each branch sets the same views'
     * visibility, so nothing from the other state stays showing.
     */
    public void setData() {
        if (App.getInstance().getUser_2() != null) {
            tvLogin.setVisibility(View.GONE);
            tvNickname.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.VISIBLE);
            // Requested only in the logged-in branch, because getMessageCount reads userId from
            // the same user and needs it non-null.
            getMessageCount();
            tvLogout.setVisibility(View.VISIBLE);
            tvAccount.setText("手机号:" + App.getInstance().getUser_2().mobileNum);
            // Falls back to userName when nickName is null or empty: with nickName "" and userName
            // "abc" the label reads 昵称:abc.
            tvNickname.setText(TextUtils.isEmpty(App.getInstance().getUser_2().nickName) ?
                    "昵称:" + App.getInstance().getUser_2().userName : "昵称:" + App.getInstance().getUser_2().nickName);
            ImageLoader.getInstance().displayImage(App.getInstance().getUser_2().headImage, ivHead,
                    App.getInstance().getHeadImageOptions());
        } else {
            tvNickname.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            tvAccount.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the badge's space in the layout while hiding any
            // badge left over from a previous user.
            ivRed.setVisibility(View.INVISIBLE);
            ivHead.setImageResource(R.drawable.deuser);
            // Attached on each logged-out refresh, replacing the previous listener, so tapping the
            // prompt opens LoginAc.
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginAc.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends the current user's phone number to UserManager.isPermission to decide whether the car
     * rows show. With no user it returns at once, and the rows keep their layout visibility.
     */
    private void isPermissionUser() {
        User user = App.getInstance().getUser_2();
        if (user == null) return;
        HashMap<String, String> map = new HashMap<>();
        // The current time in milliseconds is sent as _t alongside the phone number.
        map.put("_t", System.currentTimeMillis() + "");
        map.put("applicantTel", user.mobileNum);
        UserManager.getInstance().isPermission(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // Any non-empty data shows both car rows. Null or empty data hides them with
                // INVISIBLE, which keeps their space.
                if (result.data != null && !result.data.equals("")) {
                    flCar.setVisibility(View.VISIBLE);
                    flCarRecode.setVisibility(View.VISIBLE);
                } else {
                    flCar.setVisibility(View.INVISIBLE);
                    flCarRecode.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void error(String e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View v) {
        // Applied to the tapped view before the switch, so it runs for every click, including ids
        // that match no case.
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.fl_address://地址管理
                // Most branches below follow this pattern: when Util.toLogin returns false the
                // handler returns without opening anything.
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent intent = new Intent(context, AddressMangerActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_bracelet://我的手环
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent braceletIntent = new Intent(context, MyBraceletAc.class);
                startActivity(braceletIntent);
                break;
            case R.id.fl_car_recode://车辆记录
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent carRecodeIntent = new Intent(context, CarRecordActivity.class);
                startActivity(carRecodeIntent);
                break;
            case R.id.fl_car://车辆
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent carIntent = new Intent(context, CarActivity.class);
                startActivity(carIntent);
                break;
            case R.id.fl_collect://我的收藏
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent colIntent = new Intent(context, MyCollectionAc.class);
                startActivity(colIntent);
                break;
            case R.id.fl_nurse://优惠券
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent nurseIntent = new Intent(context, CouponActivity.class);
                startActivity(nurseIntent);
                break;
            case R.id.fl_shop://购物车
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent cartIntent = new Intent(context, ShopCartsAc.class);
                startActivity(cartIntent);
                break;
            case R.id.fl_order://我的订单
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent orderIntent = new Intent(context, OrderMangerActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.fl_point://积分详情
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent pointIntent = new Intent(context, JFDetialAc.class);
                startActivity(pointIntent);
                break;
            case R.id.fl_scanning://扫码
                // Camera permission is checked before the login gate. Without it the user sees the
                // message through MainAc's dialogToast even when logged out, and ZxingAc is not
                // started.
                int checkCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                if (checkCamera != PackageManager.PERMISSION_GRANTED) {
                    MainAc.getInstance.dialogToast("无相机权限，请先去设置界面开通此权限");
                    return;
                }
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent scanningIntent = new Intent(context, ZxingAc.class);
                startActivity(scanningIntent);
                break;
            case R.id.fl_shop_after://售后管理
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent shopIntent = new Intent(context, ServiceMangerActivity.class);
                startActivity(shopIntent);
                break;
            case R.id.fl_walet://钱包
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent walletIntent = new Intent(context, WalletAc.class);
                startActivity(walletIntent);
                break;
            case R.id.fl_yun_pay://云支付
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent payIntent = new Intent(context, YunPayActivity.class);
                startActivity(payIntent);
                break;
            case R.id.iv_head://头像
                if (!Util.toLogin(context)) {
                    // Unlike most branches, the avatar also starts LoginAc itself when
                    // Util.toLogin returns false.
                    Intent intent2 = new Intent(context, LoginAc.class);
                    startActivity(intent2);
                    return;
                }
                Intent intent1 = new Intent(context, MyInfoAc.class);
                startActivity(intent1);
                break;
            case R.id.iv_message://消息
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent intent4 = new Intent(context, MessageListAc.class);
                startActivity(intent4);
                break;
            case R.id.iv_setting://设置
                if (!Util.toLogin(context)) {
                    // Handled like the avatar: a false result opens LoginAc, and a true one opens
                    // MyInfoAc, the same screen as the avatar tap.
                    Intent intent6 = new Intent(context, LoginAc.class);
                    startActivity(intent6);
                    return;
                }
                Intent intent5 = new Intent(context, MyInfoAc.class);
                startActivity(intent5);
                break;
            case R.id.tv_logout://退出
                // logout reads userId from getUser_2() without a null check, so it relies on being
                // reached only through this gate.
                if (!Util.toLogin(context)) {
                    return;
                }
                logout();
                break;

        }
    }

    /**
     * Progress indicator for logout; assigned in initView.
     */
    private ProDialog dialog;

    /**
     * Sends the user's id to the server while the progress dialog shows; both outcomes hide it
     * again.
     */
    private void logout() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        dialog.show();
        UserManager.getInstance().logout(context, map, new ServiceCallback<BaseResult>() {

            @Override
            public void done(int code, BaseResult result) {
                // On any completion, whatever the code, local sign-in state is cleared. The App
                // user is set to null, the stored pwd and the user_data districtId and userId are
                // removed, isB2OrB3 is reset to 0, and LoginAc is opened.
                dialog.hide();
                App.getInstance().setUser(null);
                SharedPreferencesHelper.create().remove("pwd");
                SharedPreferencesHelper.create(context, "user_data").remove("districtId");
                SharedPreferencesHelper.create().saveInt("isB2OrB3", 0);
                SharedPreferencesHelper.create(context, "user_data").remove("userId");
                Intent intent3 = new Intent(context, LoginAc.class);
                startActivity(intent3);
            }

            @Override
            public void error(String e) {
                // On failure the local session is kept and the error text is shown through
                // MainAc's dialogToast.
                dialog.hide();
                MainAc.getInstance.dialogToast(e);
            }
        });
    }

    /**
     * Drives the red badge from the server's message count; callers must make sure getUser_2() is
     * non-null, since its userId is read directly.
     */
    public void getMessageCount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getMessageCount(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // Null or empty data, or a count of zero or less, hides the badge; data "3" shows
                // it. The number itself is not displayed.
                if (TextUtils.isEmpty(result.data) ||
                        Integer.valueOf(result.data) <= 0) {
                    ivRed.setVisibility(View.INVISIBLE);
                } else {
                    ivRed.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String e) {
            }
        });
    }
}
