/*
 * Shows a paged list of community notices for the district id passed in the launching intent, ten
 * items per page, and opens the detail screen for a tapped item. Pull-down refresh and the error
 * retry both reset the pager, clear the list and request again; loading more requests the next
 * page unless the pager reports the last page. Each request remembers the page it asked for and
 * drops its response if the pager has moved since, so a late reply cannot be added to a list that
 * was refreshed in the meantime. The response also decides whether the content, the empty view or
 * the error view is shown.
 */
package com.bm.bjhangtian.property;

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
import com.bm.base.adapter.CommunityHeadlinesAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.NoticeAnnounceEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区头条列表
 */
public class CommunityHeadlinesAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lv_list;
    BGARefreshLayout mRefreshLayout;

    private List<NoticeAnnounceEntity> lists = new ArrayList<>();
    private CommunityHeadlinesAdapter adapter = null;
    /**
     * Page size 10 matches the pageSize "10" sent with each request.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_headlines);
        context = this;
        setTitleName("社区头条");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        adapter = new CommunityHeadlinesAdapter(context, lists);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommunityHeadlinesDetailAc.class);
                // The tapped entry's id is the only extra the detail screen receives.
                intent.putExtra("id", lists.get(position).id);
                startActivity(intent);
            }
        });

        initData();
    }


    private void initData() {
        getNoticeAnnounce();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay, resets to the first page and clears the list, then reissues
        // the request; the refresh indicator is stopped right after the request is started, not
        // when it returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                initData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false at the last page tells the layout that no loading is under way;
        // otherwise the next page is fetched after two seconds.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNoticeAnnounce();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * Retry from the error view restarts from the first page with an empty list, the same way
     * refresh does.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            initData();
        }
    };


    private void getNoticeAnnounce() {
        // The page number this request is for, kept so the callback can tell whether the pager has
        // moved on since.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("userId", App.getInstance().getUser_2().userId);
        // 小区Id
        map.put("districtId", getIntent().getStringExtra("districtId"));

        progressRelativeLayout.showLoading();
        UserManager.getInstance().getNoticeAnnounce(context, map, new ServiceCallback<CommonListResult<NoticeAnnounceEntity>>() {
            @Override
            public void done(int i, CommonListResult<NoticeAnnounceEntity> noticeAnnounceEntityCommonListResult) {
                // A stale reply is ignored: after a refresh reset, for example, a reply for page 3
                // no longer matches the pager's next page.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply replaces whatever the list holds instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the pager, recording the page number and its item
                // count, and is appended; an empty page leaves the pager where it was.
                if (noticeAnnounceEntityCommonListResult.data != null && noticeAnnounceEntityCommonListResult.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), noticeAnnounceEntityCommonListResult.data.size());
                    lists.addAll(noticeAnnounceEntityCommonListResult.data);
                    adapter.notifyDataSetChanged();
                }

                // A null data field counts as a failure; an empty result with no earlier items
                // shows the empty view.
                if (noticeAnnounceEntityCommonListResult.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败",
                            "", "点击获取", errorClickListener);
                }


            }

            @Override
            public void error(String s) {
                // Network or server errors show the same retry view as a null data field.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败",
                        "", "点击获取", errorClickListener);
            }
        });
    }
}
