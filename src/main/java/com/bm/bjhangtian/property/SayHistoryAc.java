/*
 * Shows a paged list of the user's topic and complaint history for the intent's district, with
 * pull-to-refresh and load-more. initView makes this activity the BGARefreshLayout delegate, binds
 * SayHistoryAdapter to lists and loads the first page. Refresh, load-more and the error retry all
 * go through getTopicComplainList, which takes the page index from pager and appends results to
 * the shared lists. Refresh and retry reset pager to the first page and clear lists before
 * requesting.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.SayHistoryAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TopicComplainListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SayHistoryAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private Context context;
    private ListView lv_list;
    BGARefreshLayout mRefreshLayout;
    /**
     * The adapter holds this same list, so changes to it show only after notifyDataSetChanged.
     */
    private List<TopicComplainListEntity> lists = new ArrayList<TopicComplainListEntity>();
    private SayHistoryAdapter adapter = null;
    Pager pager = new Pager(10);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_say_history);
        context = this;
        setTitleName("历史记录");
        initView();
    }

    private void initView() {
        lv_list  = (ListView) findBy(R.id.lv_list);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // 设置是否显示上拉加载更多视图
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // 设置是否开启下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new SayHistoryAdapter(context, lists);
        lv_list.setAdapter(adapter);
        initData();
    }

    private void initData(){
        pager.setFirstPage();
        lists.clear();
        getTopicComplainList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 延迟后重新加载第一页并结束下拉刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getTopicComplainList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // At the last page no request is made, and returning false tells the layout there is
        // nothing more to load.
        if (pager.isLastPage()) {
            return false;
        }
        // 延迟后加载下一页并结束上拉加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTopicComplainList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    private void getTopicComplainList() {
        // Records which page this request is for, so the callback can tell whether pager has moved
        // on since.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        params.put("districtId", getIntent().getStringExtra("districtId"));
        params.put("userId", App.getInstance().getUser_2().userId);
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getTopicComplainList(context, params, new ServiceCallback<CommonListResult<TopicComplainListEntity>>() {
            @Override
            public void done(int i, CommonListResult<TopicComplainListEntity> topicComplainListEntityCommonListResult) {
                // Drops a stale response, for example a load-more reply that arrives after a
                // refresh has reset pager to the first page.
                if (requestedPage != pager.nextPage()) {
                    return;
                }

                // A first-page reply clears the list again, so rows from an earlier reply are not
                // kept.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances pager; an empty page leaves it as it was, so the
                // next load-more asks for the same page.
                if (topicComplainListEntityCommonListResult.data != null && topicComplainListEntityCommonListResult.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), topicComplainListEntityCommonListResult.data.size());
                    lists.addAll(topicComplainListEntityCommonListResult.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data list counts as a failure and shows the retry view; an empty result
                // with no rows shows the empty view.
                if (topicComplainListEntityCommonListResult.data != null) {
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
            public void error(String s) {
                // The error view keeps whatever rows were already loaded and offers
                // errorClickListener as the retry.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

            }
        });
    }
    /**
     * Retry starts over from the first page with an empty list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getTopicComplainList();
        }
    };
}
