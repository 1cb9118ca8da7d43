/*
 * Shows a paged, filterable list of restaurants, with a header of region pickers and eight
 * category tiles above the rows. Every search, tile click, region choice, pull-to-refresh and
 * load-more ends in initData. initData sends the current province, city, district, name and
 * category with the pager's next page, then merges the reply into the shared list behind the
 * adapter. The region tree comes from the App cache or from getAreaInfo, and initLocationData
 * matches the cached location's names against it to set the starting province and city. Each reply
 * is checked against lastQuery and the pager, so only the newest request changes the rows.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.RestaurantListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.CitysEntity;
import com.bm.entity.RestaurantClassEntity;
import com.bm.entity.RestaurantEntity;
import com.bm.pickerviewlibrary.OptionsPickerView;
import com.bm.util.KeyboardUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 餐厅列表
 */
public class RestaurantListAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_new;

    private ImageButton ibLeft;
    private EditText etKey;
    /**
     * Rebuilt on every selectOption call, so it holds only the picker of the level opened last.
     */
    private OptionsPickerView<String> mOptionsPickerView;
    BGARefreshLayout mRefreshLayout;

    /**
     * Paging state shared by every request; its 10 matches the pageSize sent in initData. Callers
     * reset it with setFirstPage before starting a fresh query.
     */
    Pager pager = new Pager(10);
    /**
     * Rows shown by the adapter, changed in place, so adapter.notifyDataSetChanged must follow any
     * change before it shows.
     */
    private List<RestaurantEntity> list = new ArrayList<>();
    private RestaurantListAdapter adapter = null;
    private TextView tvSheng;
    private TextView tvShi;
    private TextView tvQu;
    /**
     * Id of the chosen category tile; an empty string means no category filter.
     */
    private String restaurantClass = "";
    ImageView iv1;
    TextView tv1;
    ImageView iv2;
    TextView tv2;
    ImageView iv3;
    TextView tv3;
    ImageView iv4;
    TextView tv4;
    ImageView iv5;
    TextView tv5;
    ImageView iv6;
    TextView tv6;
    ImageView iv7;
    TextView tv7;
    ImageView iv8;
    TextView tv8;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private LinearLayout ll7;
    private LinearLayout ll8;

    /**
     * Region tree: provinces, each with a cityList, each city with an areaList. It is empty until
     * the App cache or getAreaInfo fills it, and the province picker stays closed while it is
     * empty.
     */
    ArrayList<CitysEntity> citysEntities = new ArrayList<>();
    /**
     * Ids of the chosen region levels as sent to the server; empty means that level is not
     * filtered. cityId is only set while provinceId is, and districtId only while cityId is.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    // The filters of the latest list request. A reply to other filters is dropped in initData.
    private String lastQuery = "";
    /**
     * Index of the chosen province in citysEntities and of the chosen city in its cityList, or -1
     * after choosing 全部. They are meaningful only while provinceId, respectively cityId, is
     * non-empty, which is exactly what the guards in onClick check before using them.
     */
    private int msPos = 0;
    private int mcPos = 0;
    /**
     * Categories behind the eight tiles, in tile order; filled only when the server returns
     * exactly eight.
     */
    List<RestaurantClassEntity> restaurantClassEntities = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_restaurant_list);
        context = this;
        setTitleName("餐厅列表");
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        lv_new = (ListView) findBy(R.id.lv_new);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        etKey = (EditText) findBy(R.id.et_key);
        // Pulling down refreshes from page one and pulling up loads the next page; both go through
        // the delegate methods below.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        View inflate = View.inflate(context, R.layout.ac_restaurant_list_head, null);
        tvSheng = (TextView) inflate.findViewById(R.id.tv_sheng);
        tvShi = (TextView) inflate.findViewById(R.id.tv_shi);
        tvQu = (TextView) inflate.findViewById(R.id.tv_qu);
        iv1 = (ImageView) inflate.findViewById(R.id.iv_1);
        tv1 = (TextView) inflate.findViewById(R.id.tv_1);
        iv2 = (ImageView) inflate.findViewById(R.id.iv_2);
        tv2 = (TextView) inflate.findViewById(R.id.tv_2);
        iv3 = (ImageView) inflate.findViewById(R.id.iv_3);
        tv3 = (TextView) inflate.findViewById(R.id.tv_3);
        iv4 = (ImageView) inflate.findViewById(R.id.iv_4);
        tv4 = (TextView) inflate.findViewById(R.id.tv_4);
        iv5 = (ImageView) inflate.findViewById(R.id.iv_5);
        tv5 = (TextView) inflate.findViewById(R.id.tv_5);
        iv6 = (ImageView) inflate.findViewById(R.id.iv_6);
        tv6 = (TextView) inflate.findViewById(R.id.tv_6);
        iv7 = (ImageView) inflate.findViewById(R.id.iv_7);
        tv7 = (TextView) inflate.findViewById(R.id.tv_7);
        iv8 = (ImageView) inflate.findViewById(R.id.iv_8);
        tv8 = (TextView) inflate.findViewById(R.id.tv_8);
        ll1 = (LinearLayout) inflate.findViewById(R.id.ll_1);
        ll2 = (LinearLayout) inflate.findViewById(R.id.ll_2);
        ll3 = (LinearLayout) inflate.findViewById(R.id.ll_3);
        ll4 = (LinearLayout) inflate.findViewById(R.id.ll_4);
        ll5 = (LinearLayout) inflate.findViewById(R.id.ll_5);
        ll6 = (LinearLayout) inflate.findViewById(R.id.ll_6);
        ll7 = (LinearLayout) inflate.findViewById(R.id.ll_7);
        ll8 = (LinearLayout) inflate.findViewById(R.id.ll_8);
        // Added as a non-selectable header, so it takes ListView position 0 and each row's
        // position is one more than its index in list.
        lv_new.addHeaderView(inflate, null, false);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);

        tvSheng.setOnClickListener(this);
        tvShi.setOnClickListener(this);
        tvQu.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        lv_new.setOnItemClickListener(this);

        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to Enter from a hardware key.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME actions may come without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        // A hardware Enter delivers both a down and an up event; acting only on
                        // the up avoids two searches, while returning true below consumes both.
                        String key = etKey.getText().toString().trim();
                        if (key == null) {
                            key = "";
                        }
                        // A new search starts from page one with the current region and category
                        // filters.
                        pager.setFirstPage();
                        list.clear();
                        initData(provinceId, cityId, districtId, key, restaurantClass);
                        Util.hideSoftInput(RestaurantListAc.this);
                    }
                    return true;
                }
                return false;
            }
        });

        // 软件盘监听
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // The search box shows its cursor only while the soft keyboard is open.
                if (isVisible) {
                    etKey.setCursorVisible(true);
                } else {
                    etKey.setCursorVisible(false);
                }
            }
        });

        // Starts the category request; its reply fills the tiles later, independent of the list
        // request.
        restaurantClass();
        adapter = new RestaurantListAdapter(context, list);
        lv_new.setAdapter(adapter);

        // With a cached location that has both province and city, the header shows those names and
        // no list request is made here; initLocationData later turns the names into ids and loads
        // page one. Without such a location, the unfiltered first page is loaded right away.
        if (null != new BDLocationHelper().getCacheLocation() && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().province) && !TextUtils.isEmpty(new BDLocationHelper().getCacheLocation().city)) {
            // The 市 character is dropped before display, and initLocationData drops it again when
            // comparing with region names.
            tvSheng.setText(new BDLocationHelper().getCacheLocation().province.replace("市", ""));
            tvShi.setText(new BDLocationHelper().getCacheLocation().city);
            tvQu.setText("全部");
        }else {
            initData("", "", "", "", "");
        }
        // The region tree is taken from the App-wide cache when present, otherwise fetched by
        // getAreaInfo, which calls initLocationData itself once data arrives.
        if (App.getInstance().getArea()!=null && App.getInstance().getArea().size()>0){
            showProgressDialog();
            citysEntities = App.getInstance().getArea();
            initLocationData();
            hideProgressDialog();
        }else {
            getAreaInfo();
        }
    }

    /**
     * Requests the page after the pager's current one with the given filters. The reply is used
     * only if no other request has started since, judged by the requested page and the joined
     * filter string. A first-page reply replaces the rows, and any later page appends them.
     */
    private void initData(String provinceId, String cityId, String districtId, String restaurantName, String restaurantClass) {
        // When the pager reports the last page, nothing is sent and the user only gets a toast.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        final int requestedPage = pager.nextPage();
        // Kept both locally and in lastQuery. Example: choosing a province with id 11 gives
        // "11||||"; if a category is then picked, lastQuery changes and the reply for "11||||" is
        // ignored when it arrives.
        final String requestedQuery = lastQuery = provinceId + "|" + cityId + "|" + districtId + "|" + restaurantName + "|" + restaurantClass;
        HashMap<String, String> map = new HashMap<>();
        // 餐厅类型
        map.put("restaurantType", "02");
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Coordinates come from the cached location; without one, both are sent as empty strings.
        map.put("restaurantLongitude", null == new BDLocationHelper().getCacheLocation() ? "" : "" + new BDLocationHelper().getCacheLocation().lng);
        map.put("restaurantLatitude", null == new BDLocationHelper().getCacheLocation() ? "" : "" + new BDLocationHelper().getCacheLocation().lat);
        // 省ID
        map.put("provinceId", provinceId);
        // 城市ID
        map.put("cityId", cityId);
        // 地区ID
        map.put("districtId", districtId);
        // 餐厅名称
        map.put("restaurantName", restaurantName);
        // 餐厅分类
        map.put("restaurantClass", restaurantClass);

        showProgressDialog();
        UserManager.getInstance().restaurantlist(context, map, new ServiceCallback<CommonListResult<RestaurantEntity>>() {
            @Override
            public void done(int totalItem, CommonListResult<RestaurantEntity> result) {
                // Drops a reply whose page or filter set a later call has replaced, for example a
                // load-more reply that arrives after a pull-to-refresh has moved the pager back to
                // its first page.
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                // A first-page reply replaces whatever rows are present, including any that
                // arrived while the query was being changed.
                if (pager.nextPage() == 1) {
                    list.clear();
                }
                // The pager records a new current page only when rows come back; an empty reply
                // leaves it unchanged and only redraws.
                if (result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    list.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles header clicks. Each tile ll_1 to ll_8 restarts the list from page one with the
     * category at the same index, and the three region labels open the picker for their level.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.ll_1:
                // Tiles respond only once exactly eight categories have been loaded; before that
                // the click is ignored.
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(0).id;
                // The typed search text goes along as the name filter, so a tile narrows the
                // current search rather than replacing it.
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_2:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(1).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_3:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(2).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_4:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(3).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_5:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(4).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_6:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(5).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_7:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(6).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.ll_8:
                if (restaurantClassEntities.size() < 8) break;
                pager.setFirstPage();
                list.clear();
                restaurantClass = restaurantClassEntities.get(7).id;
                initData(provinceId, cityId, districtId, etKey.getText().toString(), restaurantClass);
                break;
            case R.id.tv_sheng:
            // The province picker opens only after the region tree has loaded.
            if (citysEntities.size()>0){
                selectOption(citysEntities,1,-1,-1);
            }
                break;
            case R.id.tv_shi:
                // The city picker needs a chosen province, because msPos indexes into
                // citysEntities; after choosing 全部 as province, provinceId is empty and msPos is
                // -1.
                if (TextUtils.isEmpty(provinceId)){
                    dialogToast("请选择省");
                    return;
                }
                selectOption(citysEntities,2,msPos,-1);
                break;
            case R.id.tv_qu:
                if (TextUtils.isEmpty(provinceId)){
                    dialogToast("请选择省");
                    return;
                }
                // The district picker likewise needs both a province and a city, to index with
                // msPos and mcPos.
                if (TextUtils.isEmpty(cityId)){
                    dialogToast("请选择市");
                    return;
                }
                selectOption(citysEntities,3,msPos,mcPos);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, RestaurantDetialAc.class);
        // Subtracts one for the header view at position 0, so a tap on position 1 opens
        // list.get(0).
        intent.putExtra("id", list.get(position - 1).id);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Runs one second after the pull: resets to page one and reloads with the current filters
        // and the trimmed search text. endRefreshing is called as soon as initData returns,
        // without waiting for the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                initData(provinceId, cityId, districtId, etKey.getText().toString().trim(), restaurantClass);
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false on the last page tells the layout there is nothing to load. Otherwise
        // the next page is requested two seconds later, the loading view is closed right after,
        // and true is returned.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData(provinceId, cityId, districtId, etKey.getText().toString().trim(), restaurantClass);
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    // 获取地址列表
    private void getAreaInfo() {
        // Fetches the province, city and district tree. On a non-empty reply it appends the tree
        // to citysEntities and resolves the displayed location names into ids.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().getareainfo(context, map, new ServiceCallback<CommonListResult<CitysEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<CitysEntity> result) {
                if (null != result.data && result.data.size() > 0) {
                    citysEntities.addAll(result.data);
                    initLocationData();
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
     * Finds the province whose name equals the province label without 市, then the city within it
     * whose name equals the city label. It stores their ids and indexes and loads page one for
     * that province and city. If no province matches, the ids stay empty and no request is made. A
     * province match without a city match sets provinceId and msPos without any request, and each
     * matching city starts its own request.
     */
    private void initLocationData() {
        for (int i = 0; i<citysEntities.size(); i++){
            if (citysEntities.get(i).regionName.equals(tvSheng.getText().toString().trim().replace("市", ""))){
                provinceId = citysEntities.get(i).regionId + "";
                msPos = i;
                for (int j = 0; j<citysEntities.get(i).cityList.size(); j++){
                    if (citysEntities.get(i).cityList.get(j).regionName.equals(tvShi.getText().toString().trim())){
                        cityId = citysEntities.get(i).cityList.get(j).regionId + "";
                        mcPos = j;
                        initData(provinceId + "", cityId + "", "", "", "");
                    }
                }
            }
        }
    }

    /**
     * Opens a single-column picker for one region level: type 1 lists provinces, 2 the cities of
     * province pos, and 3 the districts of city pos2 in province pos. Index 0 is always 全部, so
     * option n maps to entry n-1; for example, option 3 in the province picker selects
     * citysEntities.get(2).
     */
    private void selectOption(final ArrayList<CitysEntity> citysEntities, final int type, int pos, int pos2) {
        mOptionsPickerView = new OptionsPickerView<>(this);
        // Option strings for the picker. Inside the listener below, list refers to this local
        // list, not the restaurant field.
        final ArrayList list = new ArrayList();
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
            for (int i = 0; i < citysEntities.get(pos).cityList.size(); i++) {
                list.add(citysEntities.get(pos).cityList.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择城市");
        } else if (3 == type) {
            list.clear();
            list.add("全部");
            for (int i = 0; i < citysEntities.get(pos).cityList.get(pos2).areaList.size(); i++) {
                list.add(citysEntities.get(pos).cityList.get(pos2).areaList.get(i).regionName);
            }
            mOptionsPickerView.setTitle("选择区");
        }
        mOptionsPickerView.setPicker(list);
        // 不循环
        mOptionsPickerView.setCyclic(false);
        // 取消按钮颜色
        mOptionsPickerView.setCancelTextColor(ContextCompat.getColor(context, R.color.text_light));
        // 确定按钮颜色
        mOptionsPickerView.setSubmitTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        // 中间字体颜色
        mOptionsPickerView.setTitleColor(ContextCompat.getColor(context, R.color.txt_way_color));
        // 监听确定选择按钮
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A choice resets the levels below it to 全部 with empty ids, then requests the
                // first page with empty name and category filters. The restaurantClass field and
                // the search text are kept, so a later refresh or load-more sends them again.
                if (1 == type) {
                    // 全部 as province drops all region filters; msPos becomes -1, and the empty
                    // provinceId keeps the city picker closed.
                    if (options1 == 0){
                        msPos = -1;
                        tvSheng.setText("全部");
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        provinceId = "";
                        cityId = "";
                        districtId = "";
                        initData( provinceId, cityId, districtId, "","");
                    }else {
                        // Option 1 is the first province, hence the minus one.
                        msPos = options1-1;
                        tvSheng.setText(citysEntities.get(msPos).regionName);
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        provinceId = citysEntities.get(msPos).regionId + "";
                        cityId = "";
                        districtId = "";
                        initData( citysEntities.get(msPos).regionId + "", cityId, districtId, "","");
                    }
                } else if (2 == type) {
                    // Keeps the province filter but drops city and district; mcPos becomes -1 to
                    // match the now-empty cityId.
                    if (options1 == 0){
                        mcPos = -1;
                        tvShi.setText("全部");
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        cityId = "";
                        districtId = "";
                        initData(citysEntities.get(msPos).regionId + "", cityId, districtId, "","");
                    }else {
                        mcPos = options1-1;
                        pager.setFirstPage();
                        list.clear();
                        tvShi.setText(citysEntities.get(msPos).cityList.get(mcPos).regionName);
                        tvQu.setText("全部");
                        cityId = citysEntities.get(msPos).cityList.get(mcPos).regionId + "";
                        districtId = "";
                        initData(citysEntities.get(msPos).regionId + "", citysEntities.get(msPos).cityList.get(mcPos).regionId + "", "", "","");
                    }

                } else if (3 == type) {
                    // Keeps province and city and drops only the district.
                    if (options1 == 0){
                        tvQu.setText("全部");
                        pager.setFirstPage();
                        list.clear();
                        districtId = "";
                        initData( citysEntities.get(msPos).regionId + "", citysEntities.get(msPos).cityList.get(mcPos).regionId + "", districtId, "","");
                    }else {
                        pager.setFirstPage();
                        list.clear();
                        tvQu.setText(citysEntities.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionName);
                        // The district id is passed to initData directly, so it is sent even
                        // though the field is only updated on the next line.
                        initData( citysEntities.get(msPos).regionId + "", citysEntities.get(msPos).cityList.get(mcPos).regionId + "", citysEntities.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionId + "", "","");
                        districtId = citysEntities.get(msPos).cityList.get(mcPos).areaList.get(options1 - 1).regionId + "";
                    }
                }
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 餐厅分类
     */
    private void restaurantClass() {
        // Loads the category tiles. Only a reply with exactly eight categories is used; it fills
        // restaurantClassEntities and each tile's image and name in order. Any other count leaves
        // the tiles as they were, so tile clicks keep being ignored.
        showProgressDialog();
        HashMap<String,String> map = new HashMap<>();
        UserManager.getInstance().restaurantClass(context, map, new ServiceCallback<CommonListResult<RestaurantClassEntity>>() {
            @Override
            public void done(int resultCode,CommonListResult<RestaurantClassEntity> result) {
                if (result.data != null && result.data.size() == 8){
                    restaurantClassEntities.clear();
                    restaurantClassEntities.addAll(result.data);
                    ImageLoader.getInstance().displayImage(result.data.get(0).restaurantClassImage,iv1,App.getInstance().getListViewDisplayImageOptions());
                    tv1.setText(result.data.get(0).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(1).restaurantClassImage,iv2,App.getInstance().getListViewDisplayImageOptions());
                    tv2.setText(result.data.get(1).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(2).restaurantClassImage,iv3,App.getInstance().getListViewDisplayImageOptions());
                    tv3.setText(result.data.get(2).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(3).restaurantClassImage,iv4,App.getInstance().getListViewDisplayImageOptions());
                    tv4.setText(result.data.get(3).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(4).restaurantClassImage,iv5,App.getInstance().getListViewDisplayImageOptions());
                    tv5.setText(result.data.get(4).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(5).restaurantClassImage,iv6,App.getInstance().getListViewDisplayImageOptions());
                    tv6.setText(result.data.get(5).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(6).restaurantClassImage,iv7,App.getInstance().getListViewDisplayImageOptions());
                    tv7.setText(result.data.get(6).restaurantClassName);
                    ImageLoader.getInstance().displayImage(result.data.get(7).restaurantClassImage,iv8,App.getInstance().getListViewDisplayImageOptions());
                    tv8.setText(result.data.get(7).restaurantClassName);
                }
                // The progress dialog is hidden whether or not the reply was used.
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
