/*
 * Shows a paged list of JD orders whose items can be chosen for an after-sale application,
 * fetching ten records per page from getJdAfterSellApplyOrderList into a list shared with
 * JDCustomerServiceAdapter. Loads start from onResume, pull-to-refresh, load-more and the error
 * view's retry, and each one goes through getJdAfterSellApplyOrderListData. That method asks the
 * Pager whether to stop and captures the requested page. Its callback then merges the results and
 * switches the ProgressFrameLayout between loading, content, empty and error. Tapping an order
 * item in a row opens JDAddCustomerServiceAc with that item.
 */
package com.bm.bjhangtian.mine.jd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.JDCustomerServiceAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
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
public class JDCustomerServiceFirstFragment extends LazyLoadFragment implements JDCustomerServiceAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    /**
     * Backing data for the adapter, which is built with this reference; it is only cleared and
     * appended in place and never reassigned, and adapter.notifyDataSetChanged is called after
     * rows are added.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDCustomerServiceAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Page bookkeeping for a page size of 10, the same size sent as the pageSize parameter of each
     * request.
     */
    Pager pager = new Pager(10);
    @Override
    public int setContentView() {
        return R.layout.fm_jd_customer_service;
    }

    public static JDCustomerServiceFirstFragment getInstance(String title) {
        return new JDCustomerServiceFirstFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    BGARefreshLayout mRefreshLayout;

    /**
     * Left empty: the first load of this screen comes from onResume.
     */
    @Override
    protected void lazyLoad(View view) {
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment","Fragment3已经对用户不可见，可以停止加载数据");
    }

    /**
     * Wires the list, the adapter's item callback and the pull-to-refresh layout; it has to run
     * before any load, because the load path uses progressRelativeLayout, adapter and
     * mRefreshLayout.
     */
    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new JDCustomerServiceAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Load-more is enabled alongside pull-down refresh, so reaching the bottom of the list
        // calls onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }
    /**
     * Restarts from the first page by resetting the pager and emptying the list before the
     * request, so the next response fills an empty list.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getJdAfterSellApplyOrderListData();
    }
    /**
     * Retry action attached to the error view; it reloads from page one rather than repeating the
     * failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    private void getJdAfterSellApplyOrderListData() {
        // When the pager reports no further page, a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view appears only before the first page; later pages keep the
        // current rows visible while they load.
        if (pager.currentPage()==0){
            progressRelativeLayout.showLoading();
        }
        final int requestPage = pager.nextPage();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        parameters.put("pageIndex", pager.nextPageToStr());
        parameters.put("pageSize", "10");
        parameters.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdAfterSellApplyOrderList(context, parameters, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int stateCode, CommonResult<JDGoodsListEntity> t) {
                // requestPage is the page this response answers. A value of 1 means this response
                // replaces the list.
                if (requestPage == 1) {
                    lists.clear();
                }
                // Only a non-empty result advances the pager and grows the list, and an empty or
                // null page leaves both unchanged. For example, a second page with zero rows on a
                // list of 10 keeps the 10 rows, and the block below then shows content.
                if (t.data != null && t.data.result.size() > 0) {
                    pager.setCurrentPage(requestPage, t.data.result.size());
                    lists.addAll(t.data.result);
                    adapter.notifyDataSetChanged();
                }
                // The view state follows the whole list, not just this page: null data means
                // failure, otherwise an empty list shows the no-data view.
                if (t.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "",
                            "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                // A transport failure shows the same error view and retry action as a null data
                // payload.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "",
                        "点击获取", errorClickListener);
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The first page is requested after 1000 ms through a Handler on the calling thread's
        // looper; endRefreshing runs right after the request is sent, so the indicator closes
        // before the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取第一页数据
                pager.setFirstPage();
                lists.clear();
                getJdAfterSellApplyOrderListData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load was started because the pager is on its
        // last page; otherwise the next page is requested after 2000 ms and the loading-more view
        // closes once the request is sent.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取下一页数据
                getJdAfterSellApplyOrderListData();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    @Override
    public void onSeckillClick(int pos,int pos2,String type) {
        // pos selects the order row and pos2 selects the item inside that row's
        // zkJdOrderItemMapList; that item is passed to JDAddCustomerServiceAc under the extra
        // "data".
        Intent intent=new Intent(context, JDAddCustomerServiceAc.class);
        intent.putExtra("data",lists.get(pos).zkJdOrderItemMapList.get(pos2));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Loads page one on every resume: at the start and on return from JDAddCustomerServiceAc.
        super.onResume();
        refreshData();
    }
}
