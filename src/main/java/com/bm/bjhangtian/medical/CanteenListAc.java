/*
 * Shows a paged list of staff canteens filtered by province, city and district. On start, a cached
 * location's province and city are written into the three selector labels. Once the region tree is
 * available, either from App or fetched by getAreaInfo, initLocationData matches those labels to
 * region ids and requests the first page. Without a cached location, an unfiltered request goes
 * out at once. Picker choices, pull-down refresh and load-more all go through initData, which
 * reads the shared Pager and appends results to list, the adapter's backing data; the id fields
 * and msPos/mcPos hold the current filter.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CanteenListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.CitysEntity;
import com.bm.entity.RestaurantEntity;
import com.bm.pickerviewlibrary.OptionsPickerView;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CanteenListAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lv_new;
    private LinearLayout root;
    private TextView tvSheng, tvShi, tvQu;
    private OptionsPickerView<String> mOptionsPickerView;


    /**
     * Page size 10 matches the pageSize value sent in initData.
     */
    Pager pager = new Pager(10);
    BGARefreshLayout mRefreshLayout;
    private List<RestaurantEntity> list = new ArrayList<>();
    private CanteenListAdapter adapter = null;
    ArrayList<CitysEntity> citysEntities = new ArrayList<>();

    private String provinceId = "";//省份id
    private String cityId = "";//城市id
    private String districtId = "";//区id
    /**
     * Index of the selected province in citysEntities. It is -1 after choosing 全部 (all), which
     * also clears provinceId, so the city picker is blocked before this index is used.
     */
    private int msPos = 0;
    /**
     * Index of the selected city within that province's cityList. It is -1 after choosing 全部,
     * which also clears cityId, so the district picker stays blocked.
     */
    private int mcPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_canteen_list);
        context = this;
        setTitleName("职工餐厅列表");
        initView();
    }

    private void initView() {
        lv_new = (ListView) findBy(R.id.lv_new);
        root = (LinearLayout) findBy(R.id.root);
        tvSheng = (TextView) findBy(R.id.tv_sheng);
        tvShi = (TextView) findBy(R.id.tv_shi);
        tvQu = (TextView) findBy(R.id.tv_qu);
        tvSheng.setOnClickListener(this);
        tvShi.setOnClickListener(this);
        tvQu.setOnClickListener(this);
        lv_new.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new CanteenListAdapter(context, list);
        lv_new.setAdapter(adapter);

        //定位
        if (null != new BDLocationHelper().getCacheLocation() && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().province) && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().city)) {
            // "市" is stripped so the province can match a regionName; initLocationData strips it
            // again before comparing.
            tvSheng.setText(new BDLocationHelper().getCacheLocation().province.replace("市", ""));
            tvShi.setText(new BDLocationHelper().getCacheLocation().city);
            tvQu.setText("全部");
        } else {
            // Empty filters request the first page across all regions.
            initData("", "", "", "", "");
        }
        //省市区
        if (null != App.getInstance().getArea() && App.getInstance().getArea().size() > 0) {
            showProgressDialog();
            citysEntities = App.getInstance().getArea();
            initLocationData();
            hideProgressDialog();
        } else {
            getAreaInfo();
        }
    }

    /**
     * Requests the page the pager reports as next, using the given filter arguments rather than
     * the fields, and appends the response to list. When the pager reports the last page, it only
     * shows a toast and returns.
     */
    private void initData(String provinceId, String cityId, String districtId, String restaurantName, String restaurantClass) {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Captured so the callback can tell whether the pager moved on, through a refresh or a new
        // filter, while this request was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("restaurantType", "01");//餐厅类型
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Coordinates come from the cached location; with none cached, both are sent as empty
        // strings.
        map.put("restaurantLongitude", null != new BDLocationHelper().getCacheLocation() ? new BDLocationHelper().getCacheLocation().lng + "" : "");
        map.put("restaurantLatitude", null != new BDLocationHelper().getCacheLocation() ? new BDLocationHelper().getCacheLocation().lat + "" : "");
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("districtId", districtId);
        map.put("restaurantName", restaurantName);
        map.put("restaurantClass", restaurantClass);
        showProgressDialog();
        UserManager.getInstance().restaurantlist(context, map, new ServiceCallback<CommonListResult<RestaurantEntity>>() {
            @Override
            public void done(int code, CommonListResult<RestaurantEntity> result) {
                // Drops a response whose page or filters no longer match the current state. For
                // example, a page-2 response that arrives after the user picked a new province and
                // the pager was reset to page 1 is ignored.
                if (requestedPage != pager.nextPage() || !provinceId.equals(CanteenListAc.this.provinceId)
                        || !cityId.equals(CanteenListAc.this.cityId) || !districtId.equals(CanteenListAc.this.districtId)) {
                    return;
                }
                // A first-page response replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    list.clear();
                }
                // Only a non-empty page advances the pager, which is passed that page number and
                // the count returned. An empty page leaves the pager as it was.
                if (result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    list.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                // A failure leaves list and pager untouched and shows the error text.
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sheng:
                // The province picker opens only once the region tree has loaded.
                if (citysEntities.size()>0) {
                    selectOption(citysEntities, 1, -1, -1);
                }
                break;
            case R.id.tv_shi:
                // The city and district pickers require the parent selection first, which keeps
                // msPos and mcPos from being -1 when they index citysEntities.
                if (TextUtils.isEmpty(provinceId)) {
                    dialogToast("请选择省");
                    return;
                }
                selectOption(citysEntities, 2, msPos, -1);
                break;
            case R.id.tv_qu:
                if (TextUtils.isEmpty(provinceId)) {
                    dialogToast("请选择省");
                    return;
                }
                if (TextUtils.isEmpty(cityId)) {
                    dialogToast("请选择市");
                    return;
                }
                selectOption(citysEntities, 3, msPos, mcPos);
                break;
            default:
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped restaurant's id under the extra "id"; position
        // indexes list directly.
        Intent intent = new Intent(context, CanteenDetialAc.class);
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After one second, resets to the first page and reloads with the current filters.
        // endRefreshing runs right after the request is sent, not when the response returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                initData(provinceId, cityId, districtId, "", "");
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to start loading more.
        if (pager.isLastPage()) {
            // 如果全部加载完毕，则禁止上拉加载更多
            return false;
        }
        // After two seconds, requests the next page with the current filters.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData(provinceId, cityId, districtId, "", "");
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);

        return true;
    }

    //获取省市区信息
    private void getAreaInfo() {
        // Fetches the full province/city/district tree, appends it to citysEntities and then
        // resolves the cached location against it.
        showProgressDialog();
        UserManager.getInstance().getareainfo(context, new HashMap<String, String>(), new ServiceCallback<CommonListResult<CitysEntity>>() {
            @Override
            public void done(int code, CommonListResult<CitysEntity> result) {
                // A null or empty result leaves citysEntities empty, so the province picker will
                // not open.
                if (null != result.data && result.data.size() > 0) {
                    citysEntities.addAll(result.data);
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
     * Looks up the province label and then the city label by exact regionName match, storing their
     * ids and positions. Each city match sends a first-page request filtered by province and city.
     * The district is not resolved here, so that filter stays as it was.
     */
    private void initLocationData() {
        for (int i = 0; i < citysEntities.size(); i++) {
            // The label gets the same "市" removal as in initView before the comparison.
            if (citysEntities.get(i).regionName.equals(tvSheng.getText().toString().trim().replace("市",""))) {
                provinceId = citysEntities.get(i).regionId + "";
                msPos = i;
                for (int j = 0; j < citysEntities.get(i).cityList.size(); j++) {
                    if (citysEntities.get(i).cityList.get(j).regionName.equals(tvShi.getText().toString().trim())) {
                        cityId = citysEntities.get(i).cityList.get(j).regionId + "";
                        mcPos = j;
                        initData(provinceId+"", cityId+"", "", "", "");
                    }
                }
            }
        }
    }
    /**
     * Builds and shows a single-column picker for the given level (1 province, 2 city, 3
     * district), using the msPos/mcPos arguments to reach the parent lists. Labels start with 全部
     * at index 0, so a chosen option n > 0 maps to entry n-1. For example, picking option 3 in the
     * province picker selects citysEntities.get(2).
     */
    private void selectOption(final ArrayList<CitysEntity> citysEntities, final int type, int msPos, int mcPos) {
        mOptionsPickerView = new OptionsPickerView<String>(this);
        // This local list shadows the restaurant field for the rest of the method, including
        // inside the listener below.
        final ArrayList<String> list = new ArrayList<>();
        if (1 == type) {
            list.clear();
            list.add("全部");
            for (int i = 0; i < citysEntities.size(); i++) {
                list.add(citysEntities.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择省份");
        } else if (2 == type) {
            list.clear();
            list.add("全部");
            for (int i = 0; i < citysEntities.get(msPos).cityList.size(); i++) {
                list.add(citysEntities.get(msPos).cityList.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择城市");
        } else if (3 == type) {
            list.clear();
            list.add("全部");
            for (int i = 0; i < citysEntities.get(msPos).cityList.get(mcPos).areaList.size(); i++) {
                list.add(citysEntities.get(msPos).cityList.get(mcPos).areaList.get(i).regionName);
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
                // Each branch resets the pager and clears the ids below the chosen level, so
                // initData and later refresh/load-more use the new filter.
                if (1 == type) {
                    if (options1 == 0) {//全部
                        CanteenListAc.this.msPos = -1;
                        tvSheng.setText("全部");
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        // Here list is the picker's label list. Restaurant entries are replaced
                        // when the first-page response arrives, because initData clears them for
                        // page 1.
                        list.clear();
                        provinceId="";
                        cityId = "";
                        districtId = "";
                        initData("", "", "", "", "");
                    } else {
                        CanteenListAc.this.msPos = options1-1;
                        tvSheng.setText(citysEntities.get(CanteenListAc.this.msPos).regionName);
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        provinceId=citysEntities.get(CanteenListAc.this.msPos).regionId + "";
                        cityId = "";
                        districtId = "";
                        initData(citysEntities.get(CanteenListAc.this.msPos).regionId + "", "", "", "", "");
                    }
                } else if (2 == type) {
                    if (options1 == 0) {//全部
                        CanteenListAc.this.mcPos = -1;
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        cityId = "";
                        districtId = "";
                        // Choosing 全部 for the city keeps the province filter, reading its id from
                        // citysEntities via msPos.
                        initData(citysEntities.get(CanteenListAc.this.msPos).regionId + "", "", "", "", "");
                    } else {
                        CanteenListAc.this.mcPos = options1-1;
                        pager.setFirstPage();
                        list.clear();
                        tvShi.setText(citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).regionName);
                        tvQu.setText("全部");
                        cityId=citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).regionId + "";
                        districtId = "";
                        initData(citysEntities.get(CanteenListAc.this.msPos).regionId + "", citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).regionId + "", "", "", "");
                    }
                } else if (3 == type) {
                    if (options1 == 0) {//全部
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        districtId = "";
                        // Choosing 全部 for the district keeps the province and city filters.
                        initData(citysEntities.get(CanteenListAc.this.msPos).regionId + "", citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).regionId + "", "", "", "");
                    } else {
                        pager.setFirstPage();
                        list.clear();
                        tvQu.setText(citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).areaList.get(options1-1).regionName);
                        initData(citysEntities.get(CanteenListAc.this.msPos).regionId + "", citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).regionId + "", citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).areaList.get(options1-1).regionId + "", "", "");
                        // districtId is assigned after the request call. The done callback
                        // compares against it when the response arrives, and refresh/load-more
                        // reuse it.
                        districtId=citysEntities.get(CanteenListAc.this.msPos).cityList.get(CanteenListAc.this.mcPos).areaList.get(options1-1).regionId + "";

                    }
                }

            }


        });
        //弹出选择器
        mOptionsPickerView.show();
    }
}
