/*
 * Shows one restaurant's details, fetched by the "id" intent extra, and lets the user call it,
 * open ReservationAc or WMAc, and toggle its saved state. onCreate builds the views and starts the
 * detail request; when the reply arrives, setData stores the entity, fills the text views and the
 * image banner, and picks the star icon. Every click handler except the call button needs that
 * stored entity and a true result from Util.toLogin, so taps before the data loads do nothing. The
 * two saved-state requests flip the entity's isCollect flag and icon only on success.
 */
package com.bm.bjhangtian.medical;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.entity.RestaurantEntity;
import com.bm.util.Helper;
import com.bm.util.PermissionUtility;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestaurantDetialAc extends BaseActivity implements View.OnClickListener {

    ConvenientBanner convenientBanner;
    private List<String> networkImages=new ArrayList<>();
    private String[] images = {
            "http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/photo_2016-01-01_06-45-58.jpg"
    };
    private TextView tvHd,tvSm,tvAddress,tvTime,tv_sc,tvPhone;
    private LinearLayout llMzcd,llXzxc,ll_call;
    private Context context;
    /**
     * Null until setData runs; onClick checks it so taps before the reply do nothing.
     */
    private RestaurantEntity restaurantEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_restaurant_detial);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        context = this;
        setTitleName("餐厅详情");
        initView();
    }

    private void initView() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        tvAddress = findBy(R.id.tv_address);
        tvTime = findBy(R.id.tv_time);
        tv_sc = findBy(R.id.tv_sc);
        tvPhone = findBy(R.id.tv_phone);
        tvHd = findBy(R.id.tv_hd);
        tvSm = findBy(R.id.tv_sm);
        llMzcd = findBy(R.id.ll_mzcd);
        llXzxc = findBy(R.id.ll_xzxc);
        ll_call = (LinearLayout) findBy(R.id.ll_call);

        ll_call.setOnClickListener(this);
        llMzcd.setOnClickListener(this);
        llXzxc.setOnClickListener(this);
        tv_sc.setOnClickListener(this);
        initData();

    }

    private void initData() {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                // From Android M on, CALL_PHONE must be granted at run time, so the call goes
                // through getPermissions; older versions grant it at install and call straight
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPermissions();
                }else {
                    // The number is read from tvPhone, so it is whatever setData last wrote there,
                    // or the layout's text if the data never arrived.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tvPhone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.ll_mzcd:
                // A return here, rather than a break, also ends onClick, so nothing launches
                // without the entity and a true Util.toLogin result.
                if (restaurantEntity == null || !Util.toLogin(context))
                    return;
                Intent intent = new Intent(context,ReservationAc.class);
                intent.putExtra("restaurantId",restaurantEntity.id);
                intent.putExtra("restaurantName",restaurantEntity.restaurantName);
                startActivity(intent);
                break;
            case R.id.ll_xzxc:
                if (restaurantEntity == null || !Util.toLogin(context))
                    return;
                Intent intent2 = new Intent(context,WMAc.class);
                intent2.putExtra("restaurantId",restaurantEntity.id);
                intent2.putExtra("startSendMoney",restaurantEntity.startSendMoney);
                intent2.putExtra("freeSendMoney",restaurantEntity.freeSendMoney);
                intent2.putExtra("startSendFlg",restaurantEntity.startSendFlg);
                intent2.putExtra("freeSendFlg",restaurantEntity.freeSendFlg);
                startActivity(intent2);
                break;
            case R.id.tv_sc:
                if (restaurantEntity == null || !Util.toLogin(context))
                    return;
                // isCollect "0" sends the save request; any other value, null or empty included,
                // sends the cancel request.
                if(!TextUtils.isEmpty(restaurantEntity.isCollect)&&"0".equals(restaurantEntity.isCollect)){
                    collectHealthAdvice();
                }else {
                    cancelHealthAdvice();
                }
                break;
        }
    }
    private void getPermissions() {
        // The Consumer gets true only if the user grants CALL_PHONE; a denial shows a toast asking
        // for phone permission.
        PermissionUtility.getRxPermission(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tvPhone.getText().toString()));
                            startActivity(intent);
                        } else {
                            Helper.showToast("请开启电话权限");
                        }
                    }
                });
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The restaurant id comes from the intent extra "id" set by whoever opened this screen.
        map.put("id", getIntent().getStringExtra("id"));
        // userId is sent only when a user object exists, so the detail still loads for a visitor
        // who is not logged in.
        if (App.getInstance().getUser_2()!=null)
        map.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().restaurantdetail (context, map, new ServiceCallback<CommonResult<RestaurantEntity>>() {
            @Override
            public void done(int i, CommonResult<RestaurantEntity> result) {
                // The progress dialog is hidden whether or not data came back, but a null data
                // shows no message and leaves the screen empty.
                if (result.data != null) {
                    setData(result.data);
                }
                hideProgressDialog();
            }
            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private void setData(RestaurantEntity restaurantEntity) {
        this.restaurantEntity=restaurantEntity;
        tvAddress.setText(getNullData(restaurantEntity.restaurantAddress));
        tvTime.setText(getNullData(restaurantEntity.openTime)+"-"+getNullData(restaurantEntity.endTime));
        tvPhone.setText(getNullData(restaurantEntity.contactPhone));
        tvHd.setText(getNullData(restaurantEntity.noticeContent));
        tvSm.setText(getNullData(restaurantEntity.takeOutInstruction));
        // The icon follows the same rule as the click handler: "0" shows health_star, anything
        // else shows shoucang.
        if(!TextUtils.isEmpty(this.restaurantEntity.isCollect)&&"0".equals(this.restaurantEntity.isCollect)){
            tv_sc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.health_star,0,0,0);
        }else {
            tv_sc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoucang,0,0,0);
        }

        setTitleName(getNullData(restaurantEntity.restaurantName));
        // Only non-empty image fields are added, in order 1, 2, 3, so the banner has between zero
        // and three real pages.
        if (!TextUtils.isEmpty(restaurantEntity.restaurantImageDetail1)){
            networkImages.add(restaurantEntity.restaurantImageDetail1);
        }
        if (!TextUtils.isEmpty(restaurantEntity.restaurantImageDetail2)){
            networkImages.add(restaurantEntity.restaurantImageDetail2);
        }
        if (!TextUtils.isEmpty(restaurantEntity.restaurantImageDetail3)){
            networkImages.add(restaurantEntity.restaurantImageDetail3);
        }
        // An empty entry is added so the list handed to setPages is never empty.
        if (networkImages.size()==0){
            networkImages.add("");
        }
        // The banner is sized to the full screen width and half that height, for example 1080 wide
        // gives 540 high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.getInstance().getScreenWidth(),
                (App.getInstance().getScreenWidth() * 1) / 2);
        convenientBanner.setLayoutParams(layoutParams);

        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        .startTurning(6000);
    }

    /**
     * Saves this restaurant for the user; it runs only from onClick after Util.toLogin returned
     * true and the entity was loaded.
     */
    private void collectHealthAdvice(){
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", restaurantEntity.id);
        // Both this request and the cancel request send collectType "02"; only this one also sends
        // userName.
        params.put("collectType", "02");
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult data) {
                // The flag is set to "1" so the next tap on tv_sc takes the cancel path, and the
                // icon changes to match.
                restaurantEntity.isCollect="1";
                dialogToast("收藏成功");
                tv_sc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoucang,0,0,0);
                hideProgressDialog();
            }
            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Removes the saved entry; on success isCollect becomes "0" so the next tap saves again.
     */
    private void cancelHealthAdvice(){
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", restaurantEntity.id);
        params.put("collectType", "02");
        UserManager.getInstance().cancelHealthAdvice(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult data) {
                restaurantEntity.isCollect="0";
                dialogToast("取消收藏成功");
                tv_sc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.health_star,0,0,0);
                hideProgressDialog();
            }
            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });

    }


}
