/*
 * Shows a paged list of after-sale orders for the current user, first loaded from lazyLoad. A
 * Pager with size 10 tracks which page to request next. refreshData and pull-to-refresh reset it
 * and clear the list, while load-more requests the following page. getRefundOrderListData appends
 * each page to the list bound to the adapter and switches the ProgressFrameLayout between loading,
 * content, empty and error states; the error state's retry button starts over.
 */
package com.bm.bjhangtian.mine.suning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.suning.SuningCustomerServiceAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNOrderListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class SuningCustomerServiceFirstFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;

    public static SuningCustomerServiceFirstFragment getInstance(String data) {
        return new SuningCustomerServiceFirstFragment();
    }


    @Override
    public int setContentView() {
        return R.layout.fm_jd_customer_service;
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * Shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<>();
    private SuningCustomerServiceAdapter adapter = null;

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new SuningCustomerServiceAdapter(context, lists);
        lvContent.setAdapter(adapter);


        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Page size 10 matches the pageSize sent with each request.
     */
    Pager pager = new Pager(10);



    /**
     * 刷新数据
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getRefundOrderListData();
    }

    /**
     * 获取列表数据
     */
    private void getRefundOrderListData() {
        // When the pager reports no more pages, no request is made; refreshData resets the pager
        // first.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // Captured so that done can tell whether the pager moved while this request was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getAfterSellList(context, map, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int i, CommonResult<SNOrderListEntity> commonResult) {
                // A reply for a page other than the pager's current next page is dropped, so a
                // stale response cannot append to a list that a refresh has since cleared.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears the list again, so refresh results replace the list
                // rather than append to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (commonResult.data != null && commonResult.data.getResult().size() > 0) {
                    // The pager is updated only for a non-empty page; an empty reply leaves it as
                    // it was.
                    pager.setCurrentPage(pager.nextPage(), commonResult.data.getResult().size());
                    lists.addAll(commonResult.data.getResult());

                    adapter.notifyDataSetChanged();
                }

                // A null data counts as failure and shows the error view even when earlier pages
                // are listed. An empty list with data present shows the empty view.
                if (commonResult.data != null) {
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

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay the list is reset and reloaded. endRefreshing runs right after the
        // request starts, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getRefundOrderListData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout nothing more will load. Returning true means
        // endLoadingMore follows after the 2 s delay, again as soon as the request is sent.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRefundOrderListData();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }


    BGARefreshLayout mRefreshLayout;
}
