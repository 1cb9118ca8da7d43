/*
 * Shows a user's Suning refund list in a lazily loaded fragment with pull-to-refresh and load-more
 * paging. lazyLoad, the pull-down handler and the error retry all restart from the first page,
 * while load-more asks for the following page. Every path ends in getRefundList, which posts one
 * request and lets its callback append rows, update the Pager and switch the progress layout
 * between content, empty and error. The list, adapter and Pager are shared by all these paths, and
 * initView must run before any of them because they use its views.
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
import com.bm.base.adapter.suning.SuningRefundListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNRefundListEntity;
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
public class SuningCustomerServiceTwoFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Backing list handed to the adapter by reference, so rows are added and removed here in place
     * rather than through the adapter.
     */
    private List<SNRefundListEntity.DataBean> lists = new ArrayList<>();
    private SuningRefundListAdapter adapter = null;
    /**
     * The page size of 10 given here must match the pageSize parameter sent in getRefundList.
     */
    Pager pager = new Pager(10);

    public static SuningCustomerServiceTwoFragment getInstance(String s) {
        return new SuningCustomerServiceTwoFragment();
    }

    @Override
    protected void initMView(View mView) {
        context = getActivity();
        initView(mView);
    }

    @Override
    protected void lazyLoad(View mView) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    public int setContentView() {
        return R.layout.fm_jd_customer_service;
    }

    /**
     * Binds the list to the adapter over the shared lists and makes this fragment the refresh
     * layout's delegate, so pull-down and load-more gestures arrive in the two callbacks at the
     * end of the class.
     */
    public void initView(View view) {
        progressRelativeLayout = view.findViewById(R.id.progress);
        lvContent = view.findViewById(R.id.lv_content);
        adapter = new SuningRefundListAdapter(context, lists);
        lvContent.setAdapter(adapter);
        mRefreshLayout = view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Resets paging and drops rows before fetching, so the reply is treated as the first page;
     * also used as the retry action of the error view.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getRefundList();
    }

    private void getRefundList() {
        // Guards load-more calls past the end; the Pager decides, and the user only gets a toast.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // The page number at send time is captured so the callback can drop a reply whose page no
        // longer matches the Pager, for instance a page requested before a refresh reset it.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        UserManager.getInstance().goodRefundListSN(context, params, new ServiceCallback<CommonResult<SNRefundListEntity>>() {
            @Override
            public void done(int i, CommonResult<SNRefundListEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply always starts from an empty list, even if rows were added
                // since the reset.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the Pager, using the number of rows received, so
                // an empty page leaves paging where it was.
                if (result.data != null && result.data.getData().size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.getData().size());
                    lists.addAll(result.data.getData());
                    adapter.notifyDataSetChanged();
                }
                // A present but empty result shows the empty view only when no earlier page filled
                // the list; a missing data object counts as a failure and offers the retry button.
                if (result.data != null) {
                    if (lists.size() > 0)
                        progressRelativeLayout.showContent();
                    else
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay the list restarts from page one; endRefreshing runs right after
        // the request is posted, so the header closes before the reply, which redraws the list
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getRefundList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to show its loading-more view when the
        // Pager reports no more pages.
        if (pager.isLastPage()) {
            return false;
        }
        // After two seconds the next page is requested without a reset, and the footer is closed
        // as soon as the request is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRefundList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
}
