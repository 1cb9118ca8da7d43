/*
 * Lists the signed-in user's fitness records for the single day passed as the time extra, such as
 * the yyyy-MM-dd string that DailyFitnessOneDetialAc sends. The flow mirrors that screen:
 * onCreate, initView and initData bind the adapter to the shared lists field and start the first
 * fetch. The first load, pull-down refresh and error retry each reset the pager and clear lists
 * before calling getHeartRateList. Its callback fills lists and switches the progress layout
 * between content, empty and error views. Rows here have no click handling.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.DailyFitnessTwoDetialAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日健身情况（单日）
 */
public class DailyFitnessTwoDetialAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_content;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout2;
    /**
     * The adapter holds this same list, so it is only changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<DayFitnessPlanEntity> lists = new ArrayList<>();
    private DailyFitnessTwoDetialAcAdapter adapter = null;
    Pager pager = new Pager(10);
    /**
     * Never set to false, so each fetch shows the loading view first.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_daily_fitness_two_detial);
        context = this;
        setTitleName("每日健身情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        lv_content = (ListView) findViewById(R.id.lv_list);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        initData();
    }

    /**
     * Retry from the error view: go back to the first page with an empty list, then fetch again.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getHeartRateList();
        }
    };

    private void initData() {
        adapter = new DailyFitnessTwoDetialAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        pager.setFirstPage();
        lists.clear();
        getHeartRateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 每日健身详情
     */
    private void getHeartRateList() {
        if (isRefresh) {
            progressRelativeLayout2.showLoading();
        }
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("userId", App.getInstance().getUser_2().userId);
        // A missing time extra puts a null value in the map, since getStringExtra returns null for
        // absent keys.
        mHashMap.put("time", getIntent().getStringExtra("time"));
        // Captured before the call so the callback knows which page this response answers.
        final int requestPage = pager.nextPage();
        UserManager.getInstance().getHeartRateList(context, mHashMap,
                new ServiceCallback<CommonListResult<DayFitnessPlanEntity>>() {
                    @Override
                    public void done(int code, CommonListResult<DayFitnessPlanEntity> result) {
                        // A page-1 answer replaces the list instead of appending to it.
                        if (requestPage == 1) {
                            lists.clear();
                        }
                        if (result.data != null && result.data.size() > 0) {
                            pager.setCurrentPage(requestPage, result.data.size());
                            lists.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                        // Null data shows the error view with retry; non-null data shows content
                        // or the empty view by the size of the whole list, so 0 rows on the first
                        // page gives the empty view.
                        if (result.data != null) {
                            if (lists.size() > 0) {
                                progressRelativeLayout2.showContent();
                            } else {
                                progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                            }
                        } else {
                            progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                        }
                    }

                    @Override
                    public void error(String message) {
                        progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        // The reload runs 1000 ms later on this thread's looper, and endRefreshing is called as
        // soon as the request is sent, not when it answers.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getHeartRateList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is never handled; the layout's load-more view is also hidden in initView.
        return false;
    }
}
