/*
 * Property home screen for one residential district. Startup loads the area tree, from the App
 * cache or from getareainfo, and then the district list. If shared preferences "user_data" hold no
 * districtId, the BottomDialog picker opens on its own. Picking a district saves its id, fetches
 * its info and fills the banner and address text. Tiles open sub-screens with districtId; some are
 * gated by Util.isPropertyAuthorityFlg and a getDefaultproperty request that must answer before
 * navigating.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.CitysEntity;
import com.bm.entity.DistrictInfoEntity;
import com.bm.entity.DistrictListEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;
import com.garteren.widget.ConvenientBannerSelf;
import com.renrerio.jdselectlib.BottomDialog;
import com.renrerio.jdselectlib.OnAddressSelectedListener;
import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own tile click listener and as the picker's selection listener; districtId is the
 * state that joins both paths.
 */
public class PropertyIndex extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {


    private Context context;

    private LinearLayout llSqtx;

    private LinearLayout llWybx;

    private LinearLayout llBmfu;

    private LinearLayout llYhys;

    private LinearLayout llWyjf;

    private LinearLayout llWqdc;

    private LinearLayout llWdwyzl;

    private TextView tvRights;


    /**
     * Rebuilt on every showMyD call; onAddressSelected dismisses this instance, so it relies on
     * showMyD having run first.
     */
    BottomDialog dialog;

    /**
     * These four strings preselect the picker; they stay empty until getDistrictInfo answers, so
     * the first picker opens with nothing selected.
     */
    String strProvince = "";
    String strCity = "";
    String strCounty = "";
    /**
     * Filled from the district info and passed to PropertyPaymentAc by the payment branch of
     * getDefaultproperty.
     */
    String payWay = "";
    String strDistrictId = "";   //小区id

    private ConvenientBannerSelf convenientBanner;
    /**
     * 轮播图图片
     */
    private List<String> networkImages = new ArrayList<>();

    private ImageButton ibLefts;

    private TextView tvCenters;
    private TextView tvAreaName;


    /**
     * Currently chosen district; while empty, every tile tap opens the picker instead of
     * navigating.
     */
    String districtId = "";

    /**
     * Either replaced by the App's cached list or filled by getAreaInfo; the picker reads it each
     * time it is built.
     */
    ArrayList<CitysEntity> citysEntities = new ArrayList<>();
    List<DistrictListEntity> districtListEntities = new ArrayList<>();

    /**
     * True when no saved district exists; getDistrictList then opens the picker as soon as the
     * list arrives.
     */
    private boolean isHavaData = true;

    /**
     * Null until getDistrictInfo succeeds; the payment branch in getDefaultproperty is skipped
     * while it is null.
     */
    DistrictInfoEntity districtInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_property_index);
        // The base toolbar is hidden because this layout has its own header with ib_lefts,
        // tv_centers and tv_rights.
        rl_top.setVisibility(View.GONE);
        context = this;
        this.initView();
    }

    private void initView() {
        ibLefts = (ImageButton) findBy(R.id.ib_lefts);
        tvCenters = (TextView) findBy(R.id.tv_centers);
        tvRights = (TextView) findBy(R.id.tv_rights);
        convenientBanner = (ConvenientBannerSelf) findBy(R.id.convenientBanner);
        tvAreaName = (TextView) findBy(R.id.tv_areaName);

        llSqtx = (LinearLayout) findBy(R.id.ll_sqtx);
        llWybx = (LinearLayout) findBy(R.id.ll_wybx);
        llBmfu = (LinearLayout) findBy(R.id.ll_bmfu);
        llYhys = (LinearLayout) findBy(R.id.ll_yhys);
        llWyjf = (LinearLayout) findBy(R.id.ll_wyjf);
        llWqdc = (LinearLayout) findBy(R.id.ll_wqdc);
        llWdwyzl = (LinearLayout) findBy(R.id.ll_wdwyzl);

        ibLefts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The header text is always a way to reopen the picker, whether or not a district is
        // saved.
        tvRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyD();
            }
        });

        // All seven tiles share onClick, which tells them apart by view id.
        llSqtx.setOnClickListener(this);
        llWybx.setOnClickListener(this);
        llBmfu.setOnClickListener(this);
        llYhys.setOnClickListener(this);
        llWyjf.setOnClickListener(this);
        llWqdc.setOnClickListener(this);
        llWdwyzl.setOnClickListener(this);

        tvCenters.setText("小区名称");

        if (!TextUtils.isEmpty(districtId)) {
            tvRights.setText("切换小区");
        } else {
            tvRights.setText("切换小区");
        }

        this.initData();
    }

    private void initData() {
        // A non-empty cached area list skips the area request; otherwise getAreaInfo loads it and
        // calls getDistrictList from its callback, so districts are requested only once areas
        // exist.
        if (App.getInstance().getArea() != null && App.getInstance().getArea().size() > 0) {
            citysEntities = App.getInstance().getArea();
            this.getDistrictList();
        } else {
            this.getAreaInfo();
        }

        // A district saved by an earlier selection loads its details at once and stops the picker
        // from opening automatically.
        districtId = SharedPreferencesHelper.create(context, "user_data").getString("districtId");
        if (!TextUtils.isEmpty(districtId)) {
            isHavaData = false;
            tvRights.setText("切换小区");
            this.getDistrictInfo();
        } else {
            tvRights.setText("切换小区");
            isHavaData = true;
        }

    }


    private void showMyD() {
        // The provider takes both lists as they are now, so opening before the requests finish
        // shows whatever has loaded so far.
        dialog = new BottomDialog(this, new TestAddressProvider(citysEntities, districtListEntities, 1)
                , strProvince, strCity, strCounty, strDistrictId);
        dialog.setOnAddressSelectedListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // With no district chosen yet, any tile only opens the picker.
        if (TextUtils.isEmpty(districtId)) {
            showMyD();
            return;
        }
        Intent intent ;
        switch (view.getId()) {
            case R.id.ll_sqtx:
                intent = new Intent(context, CommunityHeadlinesAc.class);
                intent.putExtra("districtId", districtId);
                startActivity(intent);
                break;
            case R.id.ll_wybx:
                // Gated tiles return silently when the flag check fails; the number passed below
                // picks the target screen inside getDefaultproperty's callback.
                if (!Util.isPropertyAuthorityFlg(context)) {
                    return;
                }
                this.getDefaultproperty(2);

                break;
            case R.id.ll_bmfu:
                intent = new Intent(context, ConvenienceServiceAc.class);
                intent.putExtra("districtId", districtId);
                startActivity(intent);
                break;

            case R.id.ll_yhys:
                if (!Util.isPropertyAuthorityFlg(context)) {
                    return;
                }
                this.getDefaultproperty(4);
                break;

            case R.id.ll_wyjf:
                if (!Util.isPropertyAuthorityFlg(context)) {
                    return;
                }
                this.getDefaultproperty(5);
                break;

            case R.id.ll_wqdc:
                if (!Util.isPropertyAuthorityFlg(context)) {
                    return;
                }
                this.getDefaultproperty(6);
                break;
            case R.id.ll_wdwyzl:
                if (!Util.isPropertyAuthorityFlg(context)) {
                    return;
                }
                intent = new Intent(context, MyPropertyInformationAc.class);
                intent.putExtra("districtId", districtId);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取行政区数据
     */
    private void getAreaInfo() {
        this.showProgressDialog();
        UserManager.getInstance().getareainfo(context, new HashMap<String, String>(), new ServiceCallback<CommonListResult<CitysEntity>>() {
            @Override
            public void done(int code, CommonListResult<CitysEntity> result) {
                // An empty area response stores nothing and does not request districts; the
                // progress dialog is hidden either way.
                if (result.data != null && result.data.size() > 0) {
                    citysEntities.addAll(result.data);
                    getDistrictList();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * 获取小区列表
     */
    private void getDistrictList() {
        this.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().getDistrictList(context, map, new ServiceCallback<CommonListResult<DistrictListEntity>>() {
            @Override
            public void done(int code, CommonListResult<DistrictListEntity> result) {
                // The list is cleared before the check, so an empty response leaves the picker
                // with no districts.
                districtListEntities.clear();
                if (result.data != null && result.data.size() > 0) {
                    districtListEntities.addAll(result.data);

                    // Opens the picker only for users with no saved district, and only when
                    // districts were returned.
                    if (isHavaData) {
                        showMyD();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 获取物业详情数据
     */
    private void getDistrictInfo() {
        this.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Reads the field at call time, so callers must set districtId first, as initData and
        // onAddressSelected do.
        map.put("districtId", districtId);
        UserManager.getInstance().getDistrictInfo(context, map, new ServiceCallback<CommonResult<DistrictInfoEntity>>() {
            @Override
            public void done(int code, CommonResult<DistrictInfoEntity> result) {
                if (result.data != null) {

                    districtInfoEntity = result.data;

                    // Kept so the next showMyD opens the picker on this same province, city,
                    // county and district.
                    strProvince = result.data.province;
                    strCity = result.data.city;
                    strCounty = result.data.county;
                    strDistrictId = result.data.districtId;

                    payWay = result.data.payWay;

                    setData(result.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
            }
        });
    }

    private void setData(DistrictInfoEntity data) {
        networkImages.clear();
        networkImages.addAll(data.imageArr);

        // With no images, one empty entry keeps a single banner page, which the holder shows with
        // its loading drawable.
        if (networkImages.size() == 0) {
            networkImages.add("");
        }

        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBannerSelf.PageIndicatorAlign.CENTER_HORIZONTAL, Util.dp2px(45, context))
                .startTurning(6000);

        tvCenters.setText(getNullData(data.districtName));

        // Builds one address line in this order: province, city, county, street address, district
        // name, building number, room number.
        tvAreaName.setText(getNullData(data.provinceName) + getNullData(data.cityName) + getNullData(data.countyName) + getNullData(data.districtAddress) + getNullData(data.districtName)+getNullData(data.buildingNum)+getNullData(data.roomNum));
    }

    /**
     * The banner calls createView once per page and UpdateUI on each bind; the placeholder is set
     * first so a reused view does not keep the previous image while the new one loads.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            imageView.setImageResource(R.drawable.image_loading);
            ImageLoader.getInstance().displayImage(data, imageView, App.getInstance().getZListViewDisplayImageOptions());
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Only a fourth-level choice completes selection; picking only a province, city or county
        // leaves the dialog open. For example, street.id 12 is saved as "12" and its details are
        // then requested.
        if (street != null) {
            dialog.dismiss();
            districtId = street.id + "";
            SharedPreferencesHelper.create(context, "user_data").saveString("districtId", districtId);
            getDistrictInfo();
        }


        if (!TextUtils.isEmpty(districtId)) {
            tvRights.setText("切换小区");
        } else {
            tvRights.setText("切换小区");
        }
    }

    /**
     * 获取默认房屋
     */
    private void getDefaultproperty( final int pos) {
        this.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Sends the logged-in user's id together with the current district.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("districtId", districtId);
        UserManager.getInstance().getDefaultproperty(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {

                Intent intent;
                if (pos == 2) {
                    intent = new Intent(context, AddRepairAc.class);
                    intent.putExtra("districtId", districtId);
                    startActivity(intent);
                } else if (pos == 4) {
                    intent = new Intent(context, AddSayAc.class);
                    intent.putExtra("districtId", districtId);
                    startActivity(intent);
                } else if (pos == 5 && districtInfoEntity != null) {
                    intent = new Intent(context, PropertyPaymentAc.class);
                    intent.putExtra("districtId", districtId);
                    intent.putExtra("payWay", payWay);
                    // The banner image list is cast to Serializable for the payment screen.
                    intent.putExtra("imageArr", (Serializable) districtInfoEntity.imageArr);
                    startActivity(intent);
                } else if (pos == 6) {
                    intent = new Intent(context, PropetyQuestionnaireAc.class);
                    intent.putExtra("districtId", districtId);
                    startActivity(intent);
                }

                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

}
