/*
 * Lists the current user's fitness history, ten records per page, below a header that cannot be
 * selected. Full reloads go through refreshData: the first load, pull-down refresh and the retry
 * button of the error state. refreshData resets the pager, empties the shared lists, notifies the
 * adapter and calls getFitnessPlanHistory. Pull-up loading asks for the next page until the pager
 * reports the last one. Responses are checked against the page they asked for and appended to
 * lists, while progressRelativeLayout moves between loading, content, empty and error states.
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
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanHistoryEntity;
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
public class HistoryDataBangAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_content;//内容
    BGARefreshLayout mRefreshLayout;
    private List<FitnessPlanHistoryEntity> lists = new ArrayList<FitnessPlanHistoryEntity>();
    private HistoryDataBangAcAdapter adapter = null;
    /**
     * Page size 10, matching the pageSize string in each request.
     */
    Pager pager = new Pager(10);
    View head = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_history_data);
        context = this;
        setTitleName("历史健身数据");
        initView();
    }

    private void initView() {
        // Uses the same screen layout as the per-plan history but its own header layout.
        head = View.inflate(context, R.layout.ac_history_bang_data_header, null);
        lv_content = (ListView) this.findBy(R.id.lv_content);
        // The header is added before setAdapter, which older Android versions require; false keeps
        // it from being selected.
        lv_content.addHeaderView(head, null, false);
        //刷新这些基本的属性的设置
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        //设置是否能下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        mRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(mRefreshViewHolder);
        // The adapter gets the same lists object that the callbacks clear and fill, so
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new HistoryDataBangAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        refreshData();
    }

    /**
     * 数据重载
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        // Notifying right after clearing empties the visible rows at once, before the first page
        // arrives.
        adapter.notifyDataSetChanged();
        getFitnessPlanHistory();
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        Handler mHandler = new Handler();
        // The reload runs after 1000 ms, and endRefreshing is called as soon as the request is
        // issued, not when it completes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // No request is scheduled once the pager reports the last page; false tells the layout
        // nothing is loading.
        if (pager.isLastPage()) {
            return false;
        } else {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFitnessPlanHistory();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
        }
        return true;
    }


    private void getFitnessPlanHistory() {
        // The loading state is shown for every request here, pull-up loads included.
        progressRelativeLayout.showLoading();
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        // The user id is read from App's getUser_2 object when the request is built.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getFitnessPlanHistory(context, map, new ServiceCallback<CommonListResult<FitnessPlanHistoryEntity>>() {

            @Override
            public void done(int code, CommonListResult<FitnessPlanHistoryEntity> result) {
                // A response whose page no longer matches the pager's next page is dropped. This
                // covers, for example, a response overtaken by a refresh.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1)
                    lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    // Only a non-empty page advances the pager and adds rows. An empty page leaves
                    // rows and pager unchanged.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as a failure and shows the retry state. Non-null data with no
                // rows in total shows the empty state.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list after the base class teardown.
        lists.clear();
    }

}
