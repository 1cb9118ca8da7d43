/*
 * Lists the signed-in user's daily fitness records between the startTime and endTime in the
 * launching intent, and opens DailyFitnessTwoDetialAc for the day of a tapped row. onCreate sets
 * the layout and calls initView, which wires the pull-down refresh layout and then calls initData.
 * initData binds the adapter to the shared lists field and starts the first fetch. The first load,
 * pull-down refresh and error retry each reset the pager to its first page and clear lists before
 * calling getFitnessPlanDetailList, whose callback fills lists and switches the progress layout
 * between content, empty and error views.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.DailyFitnessOneDetialAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;
import com.bm.util.Util;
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
 * 每日健身情况
 */
public class DailyFitnessOneDetialAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    private Context context;
    private ListView lv_content;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout2;
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll,
     * followed by notifyDataSetChanged.
     */
    private List<DayFitnessPlanEntity> lists = new ArrayList<>();
    private DailyFitnessOneDetialAcAdapter adapter = null;
    Pager pager = new Pager(10);
    /**
     * Starts true and is only ever set to true, so every fetch shows the loading view first.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_daily_fitness_one_detial);
        context = this;
        setTitleName("每日健身情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        lv_content = (ListView) findViewById(R.id.lv_list);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);

        mRefreshLayout.setDelegate(this);
        // Loading more is off both here and in onBGARefreshLayoutBeginLoadingMore, so only a
        // pull-down refresh reloads the list.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Runs after the views are looked up, since initData sets the adapter and item listener on
        // lv_content.
        initData();
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getFitnessPlanDetailList();
        }
    };

    private void initData() {
        adapter = new DailyFitnessOneDetialAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        pager.setFirstPage();
        lists.clear();
        getFitnessPlanDetailList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 每日健身详情
     */
    private void getFitnessPlanDetailList() {
        if (isRefresh) {
            progressRelativeLayout2.showLoading();
        }
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("userId", App.getInstance().getUser_2().userId);
        mHashMap.put("startTime", getIntent().getStringExtra("startTime"));
        mHashMap.put("endTime", getIntent().getStringExtra("endTime"));
        // Kept final so the callback compares against the page this call asked for, not whatever
        // the pager holds when the response arrives.
        final int requestPage = pager.nextPage();
        UserManager.getInstance().getFitnessPlanDetailList(context, mHashMap,
                new ServiceCallback<CommonListResult<DayFitnessPlanEntity>>() {
                    @Override
                    public void done(int code, CommonListResult<DayFitnessPlanEntity> result) {
                        // A first-page response clears again before adding, so it replaces rows
                        // rather than appending; if two page-1 requests both answer, the later
                        // one's rows replace the earlier one's.
                        if (requestPage == 1) {
                            lists.clear();
                        }
                        if (result.data != null && result.data.size() > 0) {
                            // The pager advances only when rows came back; an empty or null result
                            // leaves both the pager and the list untouched.
                            pager.setCurrentPage(requestPage, result.data.size());
                            lists.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                        // Non-null data chooses between content and empty by the size of the whole
                        // list, so a first page with 0 rows shows the empty view; null data is
                        // handled like a failed request.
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
        // The reload is posted 1000 ms later, and endRefreshing runs as soon as the request is
        // sent, so the pull-down indicator closes before the response arrives.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getFitnessPlanDetailList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, DailyFitnessTwoDetialAc.class);
        // fitnessDate goes through getNullDataInt and Long.valueOf into a timestamp, is formatted
        // as yyyy-MM-dd, and is passed as the time extra that DailyFitnessTwoDetialAc sends in its
        // request.
        intent.putExtra("time", Util.timeStamp2Date(Long.valueOf(getNullDataInt(lists.get(position).fitnessDate)), "yyyy-MM-dd"));
        startActivity(intent);
    }
}
