/*
 * Runs the dining screen. It shows an advert banner, and two tabs (staff canteens and nearby
 * restaurants) that page through list fragments in a ViewPager. Province, city and district
 * pickers and a keyword box drive queries into those fragments. onCreate calls initView, which
 * runs initEvent, then initScroll to create the fragments, then initData. initData requests
 * adverts, applies any cached location and loads the region tree from the App cache or the
 * network. initScroll must run before initData because the location and region steps call the
 * fragments directly. The chosen region ids and picker positions are shared between the startup
 * matching code and the picker callbacks.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.bjhangtian.fm.food.CanteenListFragment;
import com.bm.bjhangtian.fm.food.RestaurantListFragment;
import com.bm.entity.AdvertEntity;
import com.bm.entity.CitysEntity;
import com.bm.entity.TabEntity;
import com.bm.pickerviewlibrary.OptionsPickerView;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.KeyboardUtils;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the back button and the three region labels, and as the banner's
 * item-click listener.
 */
public class RestaurantAc extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private RestaurantListFragment restaurantListFragment;
    private CanteenListFragment canteenListFragment;
    ConvenientBanner convenientBanner;
    public EditText etKey;
    private ImageButton imbBack;
    private TextView tvProvince, tvShi, tvQu;
    private CommonTabLayout tabLayout;
    private ViewPager vpRestaurant;
    private Context context;
    /**
     * Tab order matches the order in which initScroll adds fragments, so tab index i and page
     * index i refer to the same list: 0 is canteens, 1 is nearby restaurants.
     */
    private String[] mTitles = {"职工餐厅", "周边餐厅"};
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<CitysEntity> cityEntities = new ArrayList<>();
    /**
     * An empty string means no filter at that level (shown as "全部"). These values are passed as
     * the first three arguments of the fragments' initData.
     */
    public String provinceId = "", cityId = "", districtId = ""; //当前选择的省、市、区id
    /**
     * Indices into cityEntities and into the chosen province's cityList. The picker callbacks set
     * them to -1 when "全部" is chosen, and the empty provinceId or cityId then blocks the pickers
     * that would index with them.
     */
    private int msPos = 0, mcPos = 0;    //当前选择的省、市的位置
    private OptionsPickerView<String> mOptionsPickerView;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static RestaurantAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_restaurant);
        context = this;
        instance = this;
        setTitleName("餐饮");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        // Hides the BaseActivity top bar because this layout supplies its own back button.
        rl_top.setVisibility(View.GONE);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        tabLayout = (CommonTabLayout) findBy(R.id.tl_restaurant);
        vpRestaurant = (ViewPager) findBy(R.id.vp_restaurant);
        tvProvince = (TextView) findBy(R.id.tv_sheng);
        tvShi = (TextView) findBy(R.id.tv_shi);
        tvQu = (TextView) findBy(R.id.tv_qu);
        etKey = (EditText) findBy(R.id.et_key);
        imbBack = (ImageButton) findBy(R.id.ib_back);
        tvProvince.setOnClickListener(this);
        tvShi.setOnClickListener(this);
        tvQu.setOnClickListener(this);
        imbBack.setOnClickListener(this);
        // Order matters: initData ends in calls on canteenListFragment and restaurantListFragment,
        // which only exist after initScroll.
        initEvent();
        initScroll();
        initData();
    }

    private void initEvent() {
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key. For a hardware key,
                // both the DOWN and UP events arrive here. The inner check runs the search once,
                // on UP, or when the IME passes a null event. Returning true for both events keeps
                // the DOWN event from being handled elsewhere.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        String keyStr = etKey.getText().toString().trim();
                        if (keyStr == null) {
                            keyStr = "";
                        }
                        // A keyword search only reloads the nearby-restaurant fragment. It first
                        // resets paging and clears the loaded list, so results start from page one
                        // with the current region ids and the keyword.
                        restaurantListFragment.pager.setFirstPage();
                        restaurantListFragment.list.clear();
                        restaurantListFragment.initData(provinceId,cityId,districtId, keyStr, "");

                        Util.hideSoftInput(RestaurantAc.this);
                    }
                    return true;
                }
                return false;
            }
        });
        // 光标隐藏
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // Shows the cursor only while the soft keyboard is visible.
                if (isVisible) {
                    etKey.setCursorVisible(true);
                } else {
                    etKey.setCursorVisible(false);
                }
            }
        });
    }


    private void initScroll() {
        canteenListFragment = new CanteenListFragment();
        restaurantListFragment = new RestaurantListFragment();
        mFragments.add(canteenListFragment);
        mFragments.add(restaurantListFragment);
        // Each tab gets a text-only TabEntity (both icon ids are 0).
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        vpRestaurant.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // This listener and the page-change listener below keep the tab strip and the pager in
        // sync in both directions.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpRestaurant.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpRestaurant.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void initData() {
        getAdvertList();
        initPosition();
    }


    private void initPosition() {
        // Uses the cached location only when both province and city are non-empty. The province
        // label has every "市" removed, so "北京市" is shown as "北京", which lets it match regionName
        // in initLocationData. Without a usable location, only the canteen list is loaded, with no
        // filters and no keyword.
        if (new BDLocationHelper().getCacheLocation() != null && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().province)
                && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().city)) {
            tvProvince.setText(new BDLocationHelper().getCacheLocation().province.replace("市", ""));
            tvShi.setText(new BDLocationHelper().getCacheLocation().city);
            tvQu.setText("全部");
        } else {
            canteenListFragment.initData("", "","", "", "");
        }
        // Reuses the region tree cached on App when it is non-empty. Otherwise it fetches the
        // tree. The progress dialog around the cached path spans only synchronous work.
        if (App.getInstance().getArea() != null && App.getInstance().getArea().size() > 0) {
            showProgressDialog();
            cityEntities = App.getInstance().getArea();
            initLocationData();
            hideProgressDialog();
        } else {
            getAreaInfo();
        }
    }

    //获取地区信息
    private void getAreaInfo() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().getareainfo(context, map, new ServiceCallback<CommonListResult<CitysEntity>>() {
            @Override
            public void done(int state, CommonListResult<CitysEntity> result) {
                // Appends the fetched regions to cityEntities and only runs the matching step when
                // data arrived. Both callbacks hide the dialog that getAreaInfo showed.
                if (result.data != null && result.data.size() > 0) {
                    cityEntities.addAll(result.data);
                    initLocationData();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    /**
     * Matches the province label, with "市" removed, and the city label, compared exactly, against
     * regionName values in the tree. On a province match it records provinceId and msPos. On a
     * city match within that province it records cityId and mcPos and loads both fragments
     * filtered by province and city. If only the province matches, the ids are set but no list is
     * loaded. The loops do not break, so with duplicate names the last match wins.
     */
    private void initLocationData() {
        for (int i = 0; i < cityEntities.size(); i++) {
            if (cityEntities.get(i).regionName.equals(tvProvince.getText().toString().trim().replace("市", ""))) {
                provinceId = cityEntities.get(i).regionId + "";
                msPos = i;
                for (int j = 0; j < cityEntities.get(i).cityList.size(); j++) {
                    if (cityEntities.get(i).cityList.get(j).regionName.equals(tvShi.getText().toString().trim())) {
                        cityId = cityEntities.get(i).cityList.get(j).regionId + "";
                        mcPos = j;
                        canteenListFragment.initData(provinceId + "",cityId + "","", "", "");
                        restaurantListFragment.initData(provinceId + "",cityId + "","", "", "");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id.
        int id = v.getId();
        switch (id) {
            case R.id.ib_back://  返回
                finish();
                break;

            case R.id.tv_sheng://省份
                // The province picker opens only after the region tree has been loaded.
                if (cityEntities.size() > 0) {
                    selectOption(cityEntities, 1, -1, -1);
                }
                break;
            case R.id.tv_shi://市
                // The city picker needs a chosen province, and the district picker also needs a
                // city, so msPos and mcPos are valid indices when those pickers open.
                if (TextUtils.isEmpty(provinceId)) {
                    dialogToast("请选择省");
                    return;
                }
                selectOption(cityEntities, 2, msPos, -1);
                break;
            case R.id.tv_qu://区
                if (TextUtils.isEmpty(provinceId)) {
                    dialogToast("请选择省");
                    return;
                }
                if (TextUtils.isEmpty(cityId)) {
                    dialogToast("请选择市");
                    return;
                }
                selectOption(cityEntities, 3, msPos, mcPos);
                break;
            default:
                break;
        }
    }

    /**
     * 城市   区域 多级选择
     */

    private void selectOption(final ArrayList<CitysEntity> c, final int type, int ps, int pc) {
        mOptionsPickerView = new OptionsPickerView<String>(this);
        final List<String> list = new ArrayList<String>();
        if (1 == type) { //判断是否是加载省
            list.clear();
            list.add("全部");
            for (int i = 0; i < c.size(); i++) {
                list.add(c.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择省份");
        } else if (2 == type) { //判断是否是加载市
            list.clear();
            list.add("全部");
            for (int i = 0; i < c.get(ps).cityList.size(); i++) {
                list.add(c.get(ps).cityList.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择城市");
        } else if (3 == type) { //判断是否是加载区县
            list.clear();
            list.add("全部");
            for (int i = 0; i < c.get(ps).cityList.get(pc).areaList.size(); i++) {
                list.add(c.get(ps).cityList.get(pc).areaList.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择区");
        }
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setCancelTextColor(ContextCompat.getColor(context, R.color.text_light));
        mOptionsPickerView.setSubmitTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        mOptionsPickerView.setTitleColor(ContextCompat.getColor(context, R.color.txt_way_color));
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Each choice updates the labels, ids and positions, resets the lower levels to
                // "全部" and resets the canteen pager. It then reloads only the canteen list; the
                // restaurant list keeps its previous filter until the next keyword search. After a
                // choice, list.clear() empties the picker's option list.
                if (1 == type) {
                    if (options1 == 0) { //省   全部
                        // Choosing "全部" for the province clears all three ids, so the canteen list
                        // reloads unfiltered and the city and district pickers stay blocked.
                        msPos = -1;
                        tvProvince.setText("全部");
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        provinceId = "";
                        cityId = "";
                        districtId = "";
                        canteenListFragment.initData(provinceId,cityId,districtId, "", "");
                    } else {
                        msPos = options1 - 1;
                        tvProvince.setText(c.get(msPos).regionName);
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        provinceId = c.get(msPos).regionId + "";
                        cityId = "";
                        districtId = "";
                        canteenListFragment.initData(c.get(msPos).regionId + "","", "", "", "");
                    }
                } else if (2 == type) {
                    // Choosing "全部" for the city keeps the province filter and clears cityId,
                    // which blocks the district picker.
                    if (options1 == 0) { //市    全部
                        mcPos = -1;
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        cityId = "";
                        districtId = "";
                        canteenListFragment.initData(c.get(msPos).regionId + "","", "", "", "");

                    } else {
                        mcPos = options1 - 1;
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        tvShi.setText(c.get(msPos).cityList.get(mcPos).regionName);
                        tvQu.setText("全部");
                        cityId = c.get(msPos).cityList.get(mcPos).regionId + "";
                        districtId = "";
                        canteenListFragment.initData(c.get(msPos).regionId + "",c.get(msPos).cityList.get(mcPos).regionId + "", "", "", "");
                    }
                } else if (3 == type) {
                    // Choosing "全部" for the district keeps the province and city filters.
                    if (options1 == 0) { //区
                        tvQu.setText("全部");
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        districtId = "";
                        canteenListFragment.initData(c.get(msPos).regionId + "",c.get(msPos).cityList.get(mcPos).regionId + "", "", "", "");
                    } else {
                        canteenListFragment.pager.setFirstPage();
                        list.clear();
                        tvQu.setText(c.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionName);
                        // The district id is passed directly into the request, and the districtId
                        // field is updated afterwards for later keyword searches.
                        canteenListFragment.initData(c.get(msPos).regionId + "",c.get(msPos).cityList.get(mcPos).regionId + "",c.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionId + "", "", "");
                        districtId = c.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionId + "";
                    }
                }
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * Banner image URLs, at the same positions as advertEntities. setData appends to this list.
     */
    private List<String> networkImages = new ArrayList<String>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/photo_2016-01-01_06-45-58.jpg"};

    /**
     * Advert records, indexed by banner position in onItemClick.
     */
    private ArrayList<AdvertEntity> advertEntities = new ArrayList<>();

    @Override
    public void onItemClick(int position) {
        // Adverts whose source is "01" open their external URL in the web activity, titled with
        // the advert name. All others open the advert detail screen by id.
        if ("01".equals(advertEntities.get(position).source)) {
            Intent intent = new Intent(context, HCommWebAc.class);
            intent.putExtra("url", advertEntities.get(position).externalUrl);
            intent.putExtra("title", advertEntities.get(position).advertName);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, AdvertisementDetailAc.class);
            intent.putExtra("id", advertEntities.get(position).id);
            startActivity(intent);
        }

    }

    /**
     * 获取广告列表
     */

    private void getAdvertList() {
        // Requests the advert list. The banner is set up only when the result is non-empty;
        // otherwise it stays unconfigured.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().advertlist(context, map, new ServiceCallback<CommonListResult<AdvertEntity>>() {
            @Override
            public void done(int i, CommonListResult<AdvertEntity> result) {
                if (result.data != null && result.data.size() > 0) {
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

    private void setData(ArrayList<AdvertEntity> advertEntityList) {
        advertEntities.clear();
        advertEntities.addAll(advertEntityList);
        for (int i = 0; i < advertEntityList.size(); i++) {
            networkImages.add(advertEntityList.get(i).advertImage);
        }
        // Sizes the banner to the screen width at the ratio Constant.heightOne :
        // Constant.widthOne. Multiplying before dividing keeps integer precision. For example,
        // width 1080 with constants 9 and 16 gives 9 * 1080 / 16 = 607, with the .5 truncated.
        int width = App.getInstance().getScreenWidth();
        int height = Constant.heightOne * width / Constant.widthOne;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        convenientBanner.setLayoutParams(layoutParams);
        // Binds the image URLs to network image holders and sets a two-drawable dot indicator,
        // centred horizontally. It sets this activity as the item-click listener and auto-turns
        // pages every 6000 ms.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置点击监听事件
                .setOnItemClickListener(this)
                .startTurning(6000);
    }
}
