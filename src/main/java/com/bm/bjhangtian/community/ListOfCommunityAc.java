/*
 * Shows the topics of one community, ten per page, with pull-to-refresh and load-more, and links
 * to posting and viewing topics. The community id and title come from the launching intent. The id
 * is sent with every list request and passed to IssueTopicAc from the right title button. Each
 * time the screen resumes, paging restarts and the first page is fetched, so a topic posted on
 * IssueTopicAc appears on return. getTopicList shares the pager and lists with the refresh,
 * load-more and retry paths, and its callback drops replies for any page other than the one now
 * expected.
 */
package com.bm.bjhangtian.community;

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
import com.bm.base.adapter.ListOfCommunityAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TopicListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点开社区的话题列表
 */
public class ListOfCommunityAc extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_content;
    private List<TopicListEntity> lists = new ArrayList<>();
    private ListOfCommunityAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;

    /**
     * 页数控制
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_list_of_community);
        context = this;
        setTitleName(getIntent().getStringExtra("title"));
        setIbRightImg(R.drawable.bi_icon);
        initView();
    }

    @Override
    public void ibClickRight() {
        // Passes on the same associationId, which IssueTopicAc sends with the new topic.
        super.ibClickRight();
        Intent intent = new Intent(context, IssueTopicAc.class);
        intent.putExtra("associationId", getIntent().getStringExtra("associationId"));
        startActivity(intent);
    }

    private void initView() {
        lv_content = (ListView) findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);

        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(context, true);
        holder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(holder);
        initData();
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getTopicList();
        }
    };

    /**
     * Only wires up the adapter. Loading is left to onResume, which also runs when the screen is
     * first shown.
     */
    private void initData() {
        adapter = new ListOfCommunityAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting here reloads after any return to the screen, such as after posting a topic or
        // leaving TopicDetailsAc.
        pager.setFirstPage();
        lists.clear();
        getTopicList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, TopicDetailsAc.class);
        // Only the topic's id is handed over.
        intent.putExtra("id", lists.get(position).id);
        startActivity(intent);
    }

    /**
     * 获取话题列表
     */
    private void getTopicList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // The page is captured before sending, so done can drop a reply that arrives after a
        // refresh or retry has reset the pager. There is no category to compare here, only the
        // page.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("associationId", getIntent().getStringExtra("associationId"));
        UserManager.getInstance().getTopicList(context, map, new ServiceCallback<CommonListResult<TopicListEntity>>() {
            @Override
            public void done(int i, CommonListResult<TopicListEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears lists, removing rows from an earlier pass.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                    // Only a non-empty page advances the pager. Null data shows the error view,
                    // and an empty page shows the empty view only when nothing is loaded.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    adapter.notifyDataSetChanged();
                }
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
            public void error(String s) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After a one-second delay the list restarts from the first page. endRefreshing runs right
        // after the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getTopicList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (pager.isLastPage()) {
            // 如果不需要下拉加载更多则返回false
            return false;
        }
        // Loads the next page after a one-second delay and closes the loading view once the
        // request is sent. Returning true signals that loading has begun.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTopicList();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }
}
