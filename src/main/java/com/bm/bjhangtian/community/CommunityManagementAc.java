/*
 * Lists the communities the user manages as a paged list with pull-to-refresh, and routes each
 * row's actions to the terms, application and group chat screens. Loading restarts from the first
 * page on every onResume, so the list is fetched again whenever the screen comes back to the
 * foreground. Refresh and the error view's retry restart in the same way, while load-more asks for
 * the next page. getMyAssociation appends results into the lists field shared with the adapter and
 * switches progressRelativeLayout between loading, content, empty and error views.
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
import com.bm.base.adapter.CommunityManagementAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.MyAssociationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityManagementAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CommunityManagementAcAdapter.OnSeckillClick, AdapterView.OnItemClickListener {
    private Context context;
    private ListView lv_content;
    /**
     * Shared with the adapter and changed in place, so it must not be reassigned.
     */
    private List<MyAssociationEntity> lists = new ArrayList<>();
    private CommunityManagementAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_community);
        context = this;
        setTitleName("社群管理");
        initView();
    }

    private void initView() {
        lv_content = findBy(R.id.lv_content);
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
        adapter = new CommunityManagementAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        // The adapter reports row actions back through onSeckillClick with a row position and an
        // action type.
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the pager and clearing lists first makes the reply count as page 1.
        pager.setFirstPage();
        lists.clear();
        getMyAssociation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getMyAssociation() {
        // If the pager is on its last page, this only shows a toast and sends nothing.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // A reply is ignored if its page is no longer the pager's next page; in that case the
        // loading view is not switched.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getMyAssociation(context, map, new ServiceCallback<CommonListResult<MyAssociationEntity>>() {
            @Override
            public void done(int i, CommonListResult<MyAssociationEntity> userResult) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // The pager advances only when items arrive, and the adapter is always notified. An
                // empty page leaves the pager where it was.
                if (userResult.data != null && userResult.data.size() > 0) {
                    lists.addAll(userResult.data);
                    pager.setCurrentPage(pager.nextPage(), userResult.data.size());
                }
                adapter.notifyDataSetChanged();
                // Null data is treated as failure and shows the retry view. Non-null data shows
                // the empty view only when lists is still empty. Because lists is checked rather
                // than the page, an empty later page keeps showing the items already loaded.
                if (userResult.data != null) {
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
            public void error(String errorMsg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

            }
        });

    }


    /**
     * Retry starts again from page 1, as onResume does, so a failed load-more also reloads from
     * the start.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getMyAssociation();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing runs as soon as the request is sent. From then on, progressRelativeLayout
        // shows the loading state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getMyAssociation();
                mRefreshLayout.endRefreshing();

            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false here tells the layout there is nothing more to load, and skips both the
        // delay and the toast in getMyAssociation.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getMyAssociation();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

    @Override
    public void onSeckillClick(int position, int type) {
        if (1 == type) {//条款
            Intent intent = new Intent(context, CommunityClauseEditAc.class);
            intent.putExtra("associationId", lists.get(position).associationId);
            intent.putExtra("associationProvision", lists.get(position).associationProvision);
            intent.putExtra("displayFlg", lists.get(position).displayFlg);
            startActivity(intent);

        } else if (2 == type) {//申请
            Intent intent = new Intent(context, ApplicationListAc.class);
            intent.putExtra("associationId", lists.get(position).associationId);
            startActivity(intent);
        } else {//群聊

            Intent intent = new Intent(context, QunListsAc.class);
            intent.putExtra("associationId", lists.get(position).associationId);
            startActivity(intent);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ListOfCommunityAc.class);
        intent.putExtra("title", lists.get(position).associationTitle);
        intent.putExtra("associationId", lists.get(position).associationId);
        startActivity(intent);
    }
}
