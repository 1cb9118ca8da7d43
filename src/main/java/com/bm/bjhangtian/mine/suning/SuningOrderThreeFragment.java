/*
 * Shows a paged list of Suning orders with state code "03", loaded through
 * UserManager.getOrderListSN into a list that backs SuningOrderListAcAdapter. initView wires the
 * list, the pull-to-refresh layout and item clicks, then starts the first load. Pull-down, pull-up
 * and the error view's retry all lead to getGoodsOrderList, which reads and advances one shared
 * Pager. Each response is checked against the page it asked for, so a late reply is dropped. The
 * callbacks switch the ProgressFrameLayout between its loading, content, empty and error states.
 */
package com.bm.bjhangtian.mine.suning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.suning.SuningOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNOrderListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class SuningOrderThreeFragment extends LazyLoadFragment implements SuningOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * Rows shown by the adapter, which is built from this list in initView; loads clear it and
     * append to it, then call notifyDataSetChanged.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<SNOrderListEntity.ResultBean>();
    private SuningOrderListAcAdapter adapter = null;
    //刷新、加载
    BGARefreshLayout mRefreshLayout;
    /**
     * Page cursor for every request; built with 10, matching the pageSize string sent with each
     * request.
     */
    Pager pager = new Pager(10);

    /**
     * The title argument is ignored; each call returns a new fragment.
     */
    public static SuningOrderThreeFragment getInstance(String title) {
        return new SuningOrderThreeFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    protected void lazyLoad(View view) {
    }

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new SuningOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Intent intent = new Intent(context, SuningOrderListDetailAc.class);
                Bundle bundle = new Bundle();
                // Hands the tapped order to the detail screen under key "detail"; the cast needs
                // ResultBean to be Serializable, and position indexes lists directly.
                bundle.putSerializable("detail", (Serializable) lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Runs last because the response callback uses the adapter and progressRelativeLayout,
        // both set above.
        refreshData();
    }

    /**
     * Resetting the pager makes getGoodsOrderList show the loading view and request page 1;
     * clearing here removes old rows before the reply arrives.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    /**
     * Retry action for the error view; reloads from page 1 rather than repeating the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };


    @Override
    public void onSeckillClick(int position, String s) {

    }

    /**
     * 获取订单列表
     */
    private void getGoodsOrderList() {
        // Guard for every entry point: once the pager reports its last page, a toast is shown and
        // no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        } else if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }

        // Captured so the callback can tell whether the pager still expects this page; a page-2
        // reply arriving after a pull-down reset to page 1 fails the check below and is discarded.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());//当前页码
        params.put("pageSize", "10");//每页显示条数
        params.put("state", "03");//订单状态

        UserManager.getInstance().getOrderListSN(context, params, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int requestId, CommonResult<SNOrderListEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }

                // Clears again when a page-1 reply lands, so the first page replaces anything
                // appended since refreshData cleared the list.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Three outcomes: status 0 with no data shows the empty view, any data is merged
                // in, and no data with any other status shows the retryable error.
                if (result.status == 0 && result.data == null) {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else if (result.data != null) {
                    if (result.data.getResult().size() > 0) {
                        // The pager moves only when rows came back, so an empty page leaves
                        // nextPage unchanged and the next load asks for that page again.
                        pager.setCurrentPage(pager.nextPage(), result.data.getResult().size());
                        lists.addAll(result.data.getResult());
                        adapter.notifyDataSetChanged();
                    }

                    // Decided on the whole list, so an empty later page still leaves the earlier
                    // rows on screen.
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

    //下拉刷新，上拉加载更多
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay it resets to page 1 and fetches; endRefreshing runs as soon as the
        // request is issued, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 结束刷新
                pager.setFirstPage();
                lists.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Declines the load-more when the pager is already on its last page, so no delayed fetch
        // is scheduled.
        if (pager.isLastPage()) {
            return false;
        }

        // Requests the next page after 2 s and closes the loading-more view as soon as the request
        // has been sent.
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
