/*
 * Shows, in a grid, the menu entries with menuType "02" for one restaurant on the date in
 * Constant.weeklyMenuTime, fetched through UserManager.weekmenudetail once the lazy-loading base
 * class calls lazyLoad. The grid adapter is built over the list field, and every request clears
 * that list, fills it from the response and tells the adapter to redraw, so each load replaces
 * what is shown. Pull-down refresh and load-more from BGARefreshLayout both lead to the same
 * request after a delay. Tapping an item opens MenuDetialAc with that dish's id. The progress
 * dialog and error messages go through the static WeeklyMenuAc.intances, so that activity must
 * exist while a request runs.
 */
package com.bm.bjhangtian.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.WeeklyMenudapter;
import com.bm.bjhangtian.R;
import com.bm.entity.WeeklyMenuEntity;
import com.bm.util.Constant;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class WeeklyMenuThreeFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    ProgressFrameLayout progressRelativeLayout;
    private Context context;
    private GridView gv_content;
    /**
     * Backs the adapter and the item click handler; every change to it is followed by
     * notifyDataSetChanged so grid positions keep matching its indexes.
     */
    private List<WeeklyMenuEntity> list = new ArrayList<>();
    private WeeklyMenudapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    Pager pager = new Pager(10);
    /**
     * Sent as restaurantId on every request; getInstance fills it, and it stays empty for an
     * instance made any other way.
     */
    String strRestaurantId = "";
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    int index = 0;

    /**
     * Stores the id in a plain field rather than in fragment arguments.
     */
    public static WeeklyMenuThreeFragment getInstance(String id) {
        WeeklyMenuThreeFragment sf = new WeeklyMenuThreeFragment();
        sf.strRestaurantId = id;
        return sf;

    }

    @Override
    public int setContentView() {
        return R.layout.fm_weeklymenu_list;
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    /**
     * First data load for this page: resets paging, empties the list and sends the request.
     */
    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    /**
     * Must run before any request, because the response callbacks use adapter; it enables both
     * pull-down refresh and the loading-more view and makes this fragment the delegate for both
     * gestures.
     */
    public void initView(View v) {
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        gv_content = (GridView) v.findViewById(R.id.gv_content);
        adapter = new WeeklyMenudapter(context, list);
        gv_content.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, MenuDetialAc.class);
                // Position i indexes list directly, so a click is only correct while list matches
                // what the adapter last drew.
                intent.putExtra("id", list.get(i).dishesId);
                startActivity(intent);
            }
        });
    }

    public void refreshData() {
        pager.setFirstPage();
        list.clear();
        getGoodsOrderList();
    }


    private void getGoodsOrderList() {
        // When the pager reports the last page, no request is sent and only a toast appears.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Cleared again here, so a load-more request also replaces the shown items instead of
        // appending to them.
        list.clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("menuDate", Constant.weeklyMenuTime);
        params.put("restaurantId", strRestaurantId);
        params.put("menuType", "02");
        WeeklyMenuAc.intances.showProgressDialog();
        UserManager.getInstance().weekmenudetail(context, params, new ServiceCallback<CommonListResult<WeeklyMenuEntity>>() {
            @Override
            public void done(int code, CommonListResult<WeeklyMenuEntity> result) {
                // A null or empty data list leaves the list empty, and the adapter is still
                // notified so the grid shows nothing.
                if (null != result.data && result.data.size() > 0) {
                    list.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                WeeklyMenuAc.intances.hideProgressDialog();

            }

            @Override
            public void error(String message) {
                // On failure the list stays as it was cleared before the request, so the grid ends
                // up empty, and the message is shown by WeeklyMenuAc.
                adapter.notifyDataSetChanged();
                WeeklyMenuAc.intances.hideProgressDialog();
                WeeklyMenuAc.intances.dialogToast(message);
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After 1000 ms the pager is reset and the request started; endRefreshing is called right
        // after starting it, so the header closes before the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load; true means a load was
        // scheduled for 2000 ms later, with endLoadingMore called as soon as that request starts.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

}
