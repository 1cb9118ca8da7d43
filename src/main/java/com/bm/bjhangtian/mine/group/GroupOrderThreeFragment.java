/*
 * Shows a paged list of the current user's group orders with order state "04", loaded when the
 * fragment first becomes visible. lazyLoad, the error view's retry button and pull-down refresh
 * all reset the shared Pager and lists to page one and call getGoodsOrderList. Load-more calls it
 * again for the following page. Each reply is checked against the page it asked for before its
 * rows are appended, and the ProgressFrameLayout then shows loading, content, empty or error.
 * Tapping a row opens that order's detail screen by its orderCode.
 */
package com.bm.bjhangtian.mine.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.GroupOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupOrderListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class GroupOrderThreeFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;

    /**
     * Pages hold 10 rows, matching the pageSize sent with each request; the pager tracks which
     * page is asked for next and whether the last one has been reached.
     */
    Pager pager = new Pager(10);


    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;

    public static GroupOrderThreeFragment getInstance(String userId) {
        return new GroupOrderThreeFragment();

    }

    @Override
    protected void initMView(View mView) {
        // initView needs this context for the adapter, the refresh header and the intents, so it
        // is set before initView runs.
        context = getActivity();
        initView(mView);
    }

    @Override
    protected void lazyLoad(View mView) {
        //开始加载数据
        refreshData();


    }

    @Override
    protected void stopLoad() {
        //这里简单log一下，不做任何操作，
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");

    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * The adapter is bound to the same lists instance that the loaders clear and append to, so
     * notifyDataSetChanged is enough to update the rows without building a new adapter.
     */
    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        bgaNormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, GroupOrderListDetialAc.class);
                // The click position indexes lists directly, which works because no header views
                // are added to this ListView.
                intent.putExtra("orderCode", lists.get(i).orderCode);
                startActivity(intent);
            }

        });

    }

    /**
     * Starting again at page one and emptying lists is the reset that lazy load, the retry button
     * and pull-down refresh share.
     */
    public void refreshData() {

        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }


    private void getGoodsOrderList() {
        // Once the pager reports the last page, no request is sent and only a toast appears, so
        // extra load-more calls stop here.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Captured before the request so the callback can tell whether its reply is still the page
        // being waited for.
        final int requestedPage = pager.nextPage();
        // The full-screen loading state appears only for the first page; later pages rely on the
        // refresh layout's footer instead.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        HashMap<String, String> map = new HashMap<>();

        // A logged-in user must be present here, because reading userId from a null user would
        // throw.
        map.put("userId", App.getInstance().getUser_2().userId);

        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // orderState "04" picks which orders this list holds; GroupOrderTwoFragment sends "08"
        // through the same call.
        map.put("orderState", "04");
        UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {
            @Override
            public void done(int code, CommonListResult<GroupOrderListEntity> result) {
                // A response for a page other than the one the pager expects next is outdated and
                // is dropped; a page-1 result clears the list before its rows are added.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (requestedPage == 1) {
                    lists.clear();
                }

                // Only a non-empty page is recorded in the pager with its row count and appended;
                // an empty or null page leaves the pager unchanged.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(requestedPage, result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }

                // Example: page 2 comes back empty while page 1 gave 10 rows; lists still holds 10
                // entries, so content stays shown rather than the empty view. Null data counts as
                // failure.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                            errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                // A failed request replaces the whole list with the error view, even when earlier
                // pages are loaded; its retry button starts again from page one.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                        errorClickListener);
            }
        });
    }

    /*
    刷新
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay the list resets to page one; endRefreshing runs as soon as
        // getGoodsOrderList returns, not when its callback arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load, so no footer
        // animation starts.
        if (pager.isLastPage()) {
            return false;
        }
        // After 2 s the next page is requested and the footer is closed right away, without
        // waiting for the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }


}
