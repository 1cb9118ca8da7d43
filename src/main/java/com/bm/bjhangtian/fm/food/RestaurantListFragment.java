/*
 * Shows a paged list of restaurants of type "02" under a header of eight category tiles. A
 * separate restaurantClass request fills those tiles. Tapping a tile resets paging and reloads
 * with that category and the activity's search text. Pull-down refresh reloads with empty name and
 * category. Load-more asks for the next page with the filters stored by the last initData call.
 * Every list request goes through initData. Its callback drops a reply whose page or filters no
 * longer match the fragment's state, so an older, slower request cannot mix its rows into a newer
 * result.
 */
package com.bm.bjhangtian.fm.food;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.RestaurantListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.RestaurantAc;
import com.bm.bjhangtian.medical.RestaurantDetialAc;
import com.bm.entity.RestaurantClassEntity;
import com.bm.entity.RestaurantEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestaurantListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView lv_new;
    private RestaurantListAdapter adapter = null;
    public List<RestaurantEntity> list = new ArrayList<>();
    /**
     * Built with 10, which matches the pageSize sent. load-more, refresh and tile taps all read
     * and reset this one pager.
     */
    public Pager pager = new Pager(10);
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8;
    BGARefreshLayout mRefreshLayout;
    /**
     * Along with keyword, this holds the name and category filters of the most recent initData
     * call. Load-more reuses them, and the reply check compares against them.
     */
    private String restaurantClass = "";
    private String keyword = "";
    /**
     * Holds the categories in tile order: index i belongs to ll(i+1), the same index reSetting
     * uses. It stays empty until a reply with exactly eight entries arrives.
     */
    List<RestaurantClassEntity> restaurantClassEntities = new ArrayList<>();

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        lv_new = (ListView) findBy(R.id.lv_new);
        // The refresh layout calls back into this fragment as its delegate, which is how the
        // refresh and load-more handlers below are reached.
        mRefreshLayout = (BGARefreshLayout) findBy(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The header must be added before initData sets the adapter, because the adapter is
        // installed in the list right after.
        initHeader();
        initData();
    }

    private void initHeader() {
        View view = View.inflate(getActivity(), R.layout.ac_restaurant_list_head, null);

        iv1 = (ImageView) view.findViewById(R.id.iv_1);
        tv1 = (TextView) view.findViewById(R.id.tv_1);

        iv2 = (ImageView) view.findViewById(R.id.iv_2);
        tv2 = (TextView) view.findViewById(R.id.tv_2);

        iv3 = (ImageView) view.findViewById(R.id.iv_3);
        tv3 = (TextView) view.findViewById(R.id.tv_3);

        iv4 = (ImageView) view.findViewById(R.id.iv_4);
        tv4 = (TextView) view.findViewById(R.id.tv_4);

        iv5 = (ImageView) view.findViewById(R.id.iv_5);
        tv5 = (TextView) view.findViewById(R.id.tv_5);

        iv6 = (ImageView) view.findViewById(R.id.iv_6);
        tv6 = (TextView) view.findViewById(R.id.tv_6);

        iv7 = (ImageView) view.findViewById(R.id.iv_7);
        tv7 = (TextView) view.findViewById(R.id.tv_7);

        iv8 = (ImageView) view.findViewById(R.id.iv_8);
        tv8 = (TextView) view.findViewById(R.id.tv_8);

        ll1 = (LinearLayout) view.findViewById(R.id.ll_1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll_3);
        ll4 = (LinearLayout) view.findViewById(R.id.ll_4);
        ll5 = (LinearLayout) view.findViewById(R.id.ll_5);
        ll6 = (LinearLayout) view.findViewById(R.id.ll_6);
        ll7 = (LinearLayout) view.findViewById(R.id.ll_7);
        ll8 = (LinearLayout) view.findViewById(R.id.ll_8);


        // Passing false makes the header non-selectable. It still takes list position 0, so
        // onItemClick subtracts one.
        lv_new.addHeaderView(view, null, false);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);

        lv_new.setOnItemClickListener(this);


    }


    private void initData() {
        restaurantClass();
        adapter = new RestaurantListAdapter(getActivity(), list);
        lv_new.setAdapter(adapter);
    }

    /**
     * Fetches the category tiles, with no parameters. The activity is cast to RestaurantAc for the
     * progress dialog, so this fragment only works inside that activity.
     */
    private void restaurantClass() {
        ((RestaurantAc) getActivity()).showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        UserManager.getInstance().restaurantClass(getActivity(), params, new ServiceCallback<CommonListResult<RestaurantClassEntity>>() {
            @Override
            public void done(int code, CommonListResult<RestaurantClassEntity> info) {
                // Only a reply with exactly eight categories is used, one per tile. Any other
                // count leaves the tiles and restaurantClassEntities as they were, and reSetting
                // then ignores taps on indexes past the stored size.
                if (info.data != null && info.data.size() == 8) {
                    restaurantClassEntities.clear();
                    restaurantClassEntities.addAll(info.data);
                    ImageLoader.getInstance().displayImage(info.data.get(0).restaurantClassImage, iv1, App.getInstance().getListViewDisplayImageOptions());
                    tv1.setText(info.data.get(0).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(1).restaurantClassImage, iv2, App.getInstance().getListViewDisplayImageOptions());
                    tv2.setText(info.data.get(1).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(2).restaurantClassImage, iv3, App.getInstance().getListViewDisplayImageOptions());
                    tv3.setText(info.data.get(2).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(3).restaurantClassImage, iv4, App.getInstance().getListViewDisplayImageOptions());
                    tv4.setText(info.data.get(3).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(4).restaurantClassImage, iv5, App.getInstance().getListViewDisplayImageOptions());
                    tv5.setText(info.data.get(4).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(5).restaurantClassImage, iv6, App.getInstance().getListViewDisplayImageOptions());
                    tv6.setText(info.data.get(5).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(6).restaurantClassImage, iv7, App.getInstance().getListViewDisplayImageOptions());
                    tv7.setText(info.data.get(6).restaurantClassName);
                    ImageLoader.getInstance().displayImage(info.data.get(7).restaurantClassImage, iv8, App.getInstance().getListViewDisplayImageOptions());
                    tv8.setText(info.data.get(7).restaurantClassName);
                }
                ((RestaurantAc) getActivity()).hideProgressDialog();

            }

            @Override
            public void error(String message) {
                ((RestaurantAc) getActivity()).hideProgressDialog();
                ((RestaurantAc) getActivity()).dialogToast(message);
            }
        });

    }


    /**
     * Stores the filters in keyword and restaurantClass before sending, so load-more and the
     * stale-reply check see the newest values. The pageIndex comes from the pager, and the results
     * are applied in the callback.
     */
    public void initData(String provinceId, String cityId, String districtId, String restaurantName, String restaurantClass) {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        this.keyword = restaurantName;
        this.restaurantClass = restaurantClass;
        // The page number is captured now so the callback can tell whether the pager moved on
        // while this request was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("restaurantType", "02");
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        if (new BDLocationHelper().getCacheLocation() != null) {
            params.put("restaurantLongitude", new BDLocationHelper().getCacheLocation().lng + "");//	经度
            params.put("restaurantLatitude", new BDLocationHelper().getCacheLocation().lat + "");//	纬度
        }
        params.put("provinceId", provinceId);//	省份
        params.put("cityId", cityId);//	城市
        params.put("districtId", districtId);//	区县
        params.put("restaurantName", restaurantName);//	关键名称
        params.put("restaurantClass", restaurantClass);//	分类id

        // This uses the static RestaurantAc.instance, while restaurantClass uses getActivity().
        // Both point to the same hosting activity type.
        RestaurantAc.instance.showProgressDialog();
        UserManager.getInstance().restaurantlist(getActivity(), params, new ServiceCallback<CommonListResult<RestaurantEntity>>() {
            @Override
            public void done(int code, CommonListResult<RestaurantEntity> info) {
                // The check compares the request's own name and category with the fields. For
                // example, a request sent with category "A" and then a tile tap that stores "B"
                // make the old reply differ from the field, so it is dropped.
                if (requestedPage != pager.nextPage() || !TextUtils.equals(restaurantName, keyword)
                        || !TextUtils.equals(restaurantClass, RestaurantListFragment.this.restaurantClass)) {
                    return;
                }

                // A reply for page 1 replaces the old rows. Tile taps and refresh also clear the
                // list before sending.
                if (pager.nextPage() == 1) {
                    RestaurantListFragment.this.list.clear();
                }
                // An empty page adds nothing and does not advance the pager. The adapter is still
                // notified, which shows a list already cleared by a tile tap or refresh.
                if (info.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), info.data.size());
                    RestaurantListFragment.this.list.addAll(info.data);
                }
                adapter.notifyDataSetChanged();
                RestaurantAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                RestaurantAc.instance.hideProgressDialog();
                RestaurantAc.instance.dialogToast(message);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_1:
                reSetting(0);
                break;
            case R.id.ll_2:
                reSetting(1);
                break;
            case R.id.ll_3:
                reSetting(2);
                break;
            case R.id.ll_4:
                reSetting(3);
                break;
            case R.id.ll_5:
                reSetting(4);
                break;
            case R.id.ll_6:
                reSetting(5);
                break;
            case R.id.ll_7:
                reSetting(6);
                break;
            case R.id.ll_8:
                reSetting(7);
                break;
        }
    }

    /**
     * Maps a tile index to its category. It resets paging, clears the rows and reloads with the
     * activity's region and current search text. An index with no stored category, as before the
     * tiles load, returns without a request.
     */
    private void reSetting(int i) {
        if (i >= restaurantClassEntities.size()) {
            return;
        }
        pager.setFirstPage();
        list.clear();
        restaurantClass = restaurantClassEntities.get(i).id;
        initData(((RestaurantAc) getActivity()).provinceId, ((RestaurantAc) getActivity()).cityId,
                ((RestaurantAc) getActivity()).districtId, ((RestaurantAc) getActivity()).etKey.getText().toString(),
                restaurantClass);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), RestaurantDetialAc.class);
        // Subtracts one because the header view occupies position 0 of the ListView.
        intent.putExtra("id", list.get(position - 1).id);
        startActivity(intent);
    }


    /**
     * After a one-second delay, reloads the first page with empty name and category, which also
     * resets the stored filters. endRefreshing runs right after the request is sent, not when the
     * reply arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                initData(((RestaurantAc) getActivity()).provinceId, ((RestaurantAc) getActivity()).cityId,
                        ((RestaurantAc) getActivity()).districtId, "",
                        "");
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout not to show loading when the pager is already on its
        // last page.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more sends the same name and category values that produced the rows
                // already shown.
                initData(((RestaurantAc) getActivity()).provinceId, ((RestaurantAc) getActivity()).cityId,
                        ((RestaurantAc) getActivity()).districtId, keyword,
                        restaurantClass);
                // The loading view is closed right after the request is sent, two seconds after
                // the gesture, not when the reply arrives.
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

}
