/*
 * Shows the signed-in user's past fitness plans as a paged list with pull-to-refresh and
 * load-more, and opens a report screen for a tapped entry. Every load goes through
 * getHistoryFitness, which asks the server for the Pager's next page of 10 and appends the rows to
 * lists, the list shared with the adapter. The first load, pull-to-refresh and the error retry
 * reset the pager and clear lists before fetching, while load-more fetches the following page.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PlanHistotyAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HistoryFitnessEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanHistotyAc extends BaseActivity implements PlanHistotyAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private List<HistoryFitnessEntity> lists = new ArrayList<HistoryFitnessEntity>();
    private PlanHistotyAcAdapter adapter = null;
    private ListView lv_content;
    BGARefreshLayout mRefreshLayout;
    /**
     * The page size 10 given here must match the pageSize string sent in getHistoryFitness.
     */
    Pager pager = new Pager(10);
    /**
     * True for the first load and pull-to-refresh, false for load-more; it only decides whether
     * the full-screen loading view is shown.
     */
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_plan_histoty);
        this.context = this;
        setTitleName("健身计划");

        initView();
    }

    private void initView() {
        lv_content = (ListView) findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initData();
    }

    private void initData() {
        adapter = new PlanHistotyAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        pager.setFirstPage();
        lists.clear();
        getHistoryFitness();
    }


    private void getHistoryFitness() {
        if (isRefresh){
            progressRelativeLayout.showLoading();
        }

        // The requested page is captured so that done can drop a late reply once the pager has
        // moved to another page, for example after a refresh reset it.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getHistoryFitness(context, map, new ServiceCallback<CommonListResult<HistoryFitnessEntity>>() {
            @Override
            public void done(int flag, CommonListResult<HistoryFitnessEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply replaces the list instead of being appended to it.
                if (pager.nextPage() == 1)
                    lists.clear();
                // The pager advances only when the reply has rows, so an empty page leaves it
                // where it was.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Non-null data with an empty list shows the empty view; null data shows the error
                // view with a retry button.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }
            @Override
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view starts again from the first page with an empty list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getHistoryFitness();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        // After a one-second delay the list is reset to page one, cleared and redrawn before the
        // new request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                getHistoryFitness();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isRefresh = false;
        // Returning false tells the layout there is nothing more to load; otherwise the next page
        // is fetched after two seconds.
        if (pager.isLastPage())
            return false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistoryFitness();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * Opens the report for the tapped row by passing its id; position indexes lists, which the
     * adapter displays.
     */
    @Override
    public void onSeckillClick(int position) {
        Intent intent = new Intent(context, SeeReportAc.class);
        intent.putExtra("id", lists.get(position).id);
        startActivity(intent);
    }
}
