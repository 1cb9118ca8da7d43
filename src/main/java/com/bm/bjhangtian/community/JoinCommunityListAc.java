/*
 * Lists communities a user can join, filtered by a category chosen from a horizontal strip, with
 * pull-to-refresh and paged loading of ten rows at a time. Categories load through
 * getAssociationClass. Picking one sets classId and restarts paging through reFrush, which empties
 * lists and asks for the first page. getAssociationList builds each request from the shared pager
 * and classId. Its callback drops replies that no longer match them, then appends rows and
 * switches the progress layout between content, empty and error states. Tapping a row opens
 * JoinCommunityDetialAc with the whole entity.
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
import com.bm.base.adapter.JoinCommunityClassAcAdapter;
import com.bm.base.adapter.JoinCommunityListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationClassEntity;
import com.bm.entity.AssociationListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.HorizontalListView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加入社区列表
 */

public class JoinCommunityListAc extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lv_content;
    /**
     * Rows shown by adapter. Each restart clears it, and each loaded page appends to it.
     */
    private List<AssociationListEntity> lists = new ArrayList<>();
    private JoinCommunityListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    private ProgressFrameLayout progress2;

    private List<AssociationClassEntity> associationClassEntities = new ArrayList<>();
    private JoinCommunityClassAcAdapter joinCommunityClassAcAdapter = null;
    /**
     * 页数控制
     */
    Pager pager = new Pager(10);
    /**
     * Category filter sent with each list request. It stays empty until a category is tapped, so
     * the first load sends an empty classId.
     */
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_join_community_list);
        context = this;
        setTitleName("社区论坛");
        initView();
    }

    /**
     * Paging is reset before the request, so getAssociationList asks for the first page and its
     * callback clears lists again.
     */
    private void reFrush() {
        pager.setFirstPage();
        lists.clear();
        getAssociationList(classId);
    }

    HorizontalListView hlv_content;

    private void initView() {
        progress2 = (ProgressFrameLayout) findBy(R.id.progress2);
        hlv_content = (HorizontalListView) findViewById(R.id.hlv_content);
        joinCommunityClassAcAdapter = new JoinCommunityClassAcAdapter(context, associationClassEntities);
        hlv_content.setAdapter(joinCommunityClassAcAdapter);
        hlv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes associationClassEntities, the same list the strip's
                // adapter holds.
                classId = associationClassEntities.get(position).id;
                reFrush();
            }
        });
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

    /**
     * Retry action of the error view; it restarts from the first page with the current classId.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getAssociationList(classId);
        }
    };

    private void initData() {
        adapter = new JoinCommunityListAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        // Categories and the first page are requested together, and neither waits for the other.
        getAssociationClass();
        reFrush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, JoinCommunityDetialAc.class);
        // The entity travels as an extra that JoinCommunityDetialAc reads back with
        // getSerializableExtra.
        intent.putExtra("content", lists.get(position));
        startActivity(intent);
    }

    private void getAssociationClass() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().getAssociationClass(context, map, new ServiceCallback<CommonListResult<AssociationClassEntity>>() {
            @Override
            public void done(int i, CommonListResult<AssociationClassEntity> result) {
                associationClassEntities.clear();
                // Null or empty data leaves the strip empty. The progress dialog shown before the
                // call is hidden on both the success and error paths.
                if (result.data != null && result.data.size() > 0) {
                    associationClassEntities.addAll(result.data);

                }
                joinCommunityClassAcAdapter.notifyDataSetInvalidated();
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private void getAssociationList(String classId) {
        // Once the pager reports its last page, a further call only shows a toast and sends
        // nothing.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progress2.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("classId", classId);
        // Class and page are captured at send time for the check in done. Example: tap class A,
        // then class B before A answers; A's reply carries requestClassId A while classId is now
        // B, so it is dropped. A refresh during a load-more is caught the same way through the
        // page number.
        final String requestClassId = classId;
        final int requestPage = pager.nextPage();
        UserManager.getInstance().getAssociationList(context, map, new ServiceCallback<CommonListResult<AssociationListEntity>>() {
            @Override
            public void done(int i, CommonListResult<AssociationListEntity> result) {
                // A response for another class or page than the one now expected is ignored.
                if (!requestClassId.equals(JoinCommunityListAc.this.classId) || requestPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears lists, so rows left from an earlier pass are not kept.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                    // Only a non-empty page updates the pager, with the page number and its row
                    // count. An empty page leaves the pager as it was.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as a failure and shows the error view. A non-null but empty
                // page shows the empty view only when no earlier rows are loaded.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progress2.showContent();
                    } else {
                        progress2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progress2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String s) {
                progress2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After a one-second delay both the categories and the list reload from scratch.
        // endRefreshing runs as soon as the requests are sent, not when they return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getAssociationList(classId);
                getAssociationClass();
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
        // Loads the next page with the current classId after a one-second delay, and closes the
        // loading view once the request is sent. Returning true tells the layout that loading has
        // begun.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAssociationList(classId);
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }
}
