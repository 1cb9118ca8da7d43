/*
 * Lists the fitness history records of one fitness plan, ten per page, under a fixed header that
 * cannot be selected. onCreate builds the views; initData then resets the pager and the shared
 * lists and calls getFitnessPlanDetail. That method sends the fitnessId with the next page index.
 * Pull-down refresh restarts from the first page, and pull-up loading asks for the next page until
 * the pager reports the last one. The isRefresh flag set by these two paths decides whether the
 * full-screen loading state appears. Responses append to lists, and progressRelativeLayout
 * switches between content, empty and error states, with retry offered on error.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanDetailEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史健身数据
 */
public class HistoryDataAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_content;//内容
    BGARefreshLayout mRefreshLayout;
    private List<FitnessPlanDetailEntity> lists = new ArrayList<FitnessPlanDetailEntity>();
    private HistoryDataAcAdapter adapter = null;
    /**
     * Page size 10, matching the pageSize string sent with every request.
     */
    Pager pager = new Pager(10);
    View head = null;
    /**
     * True for the first load and for pull-down refresh. Pull-up loading sets it false, so the
     * loading overlay does not cover rows already shown.
     */
    boolean isRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_history_data);
        context = this;
        setTitleName("历史健身数据");
        initView();
    }

    private void initView() {
        head = View.inflate(context, R.layout.ac_history_data_header, null);
        lv_content = (ListView) this.findBy(R.id.lv_content);
        // The header is added before setAdapter, which older Android versions require. Passing
        // false keeps it from being selected, and it occupies position 0 of the ListView.
        lv_content.addHeaderView(head, null, false);
        //刷新这些基本的属性的设置
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        //设置是否能下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        // Built with true, in line with the loading-more view enabled above.
        BGANormalRefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        mRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(mRefreshViewHolder);
        initData();
    }

    private void initData() {
        adapter = new HistoryDataAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        pager.setFirstPage();
        lists.clear();
        getFitnessPlanDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Retry action for the error state: it starts again from the first page with an emptied list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getFitnessPlanDetail();
        }
    };

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Set before the delayed runnable runs, so the request it starts shows the loading
        // overlay.
        isRefresh = true;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getFitnessPlanDetail();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        isRefresh = false;
        // Once the pager reports the last page, false is returned at once and no request is
        // scheduled.
        if (pager.isLastPage()) {
            return false;
        } else {
            // The next page is requested after 2000 ms, and endLoadingMore runs as soon as the
            // request is issued. Returning true tells the layout a load is under way.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFitnessPlanDetail();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
        }
        return true;
    }


    private void getFitnessPlanDetail() {
        if (isRefresh)
            progressRelativeLayout.showLoading();
        // The page this request asks for is remembered so the callback can recognise a response
        // that no longer matches the pager.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        // fitnessId comes from the launching intent. The page size matches the 10 given to the pager.
        map.put("fitnessId", getIntent().getStringExtra("fitnessId"));
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getFitnessPlanDetail(context, map, new ServiceCallback<CommonListResult<FitnessPlanDetailEntity>>() {

            @Override
            public void done(int code, CommonListResult<FitnessPlanDetailEntity> result) {
                // If the pager's next page has changed while the request was in flight, for
                // example after a refresh restarted paging, the response is dropped without
                // touching rows or state.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page response replaces the rows on screen instead of adding to them.
                if (pager.nextPage() == 1)
                    lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    // Only a non-empty page moves the pager on, recording the page number with its
                    // row count. An empty page leaves both the pager and the rows as they were.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field is treated as a failure and shows the retry state. Non-null
                // data with no rows in total shows the empty state.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


}
