/*
 * Lists the goods orders whose orderState is "03" for the userId held by App, ten per page, in a
 * pull-to-refresh list whose rows open an order detail screen when tapped. The first page loads
 * when the lazy-loading base calls lazyLoad. A pull-down resets to page one and a pull-up fetches
 * the next page, both through getGoodsOrderList after a short delay. The Pager, the lists array
 * bound to the adapter and the progress layout are shared by these paths: each response is checked
 * against the page it asked for, added to lists, and the layout switches between its loading,
 * content, empty and error views.
 */
package com.bm.bjhangtian.mine;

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
import com.bm.base.adapter.OrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsOrder;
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
public class OrderThreeFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    private List<GoodsOrder> lists = new ArrayList<>();
    private OrderListAcAdapter adapter = null;
    /**
     * Built with 10, the same number sent as pageSize with each request.
     */
    Pager pager = new Pager(10);

    public static OrderThreeFragment getInstance(String title) {
        return new OrderThreeFragment();
    }

    @Override
    protected void initMView(View contentView) {
        context = getActivity();
        initView(contentView);
    }

    @Override
    protected void lazyLoad(View contentView) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View contentView) {
        progressRelativeLayout = (ProgressFrameLayout) contentView.findViewById(R.id.progress);
        lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        adapter = new OrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 为下拉刷新设置应答者
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent aIntent = new Intent(context, OrderListDetialAc.class);
                // arg2 is the row position, used directly as an index into lists.
                aIntent.putExtra("orderCode", lists.get(arg2).orderCode);
                startActivity(aIntent);
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * Resets paging and empties the rows before asking for page one; this is also the retry action
     * of the error view.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // Once the pager reports the last page, no request is sent and a toast says there is
        // nothing more.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Only a first-page load covers the list with the loading view; later pages rely on the
        // refresh layout's loading-more footer.
        if (pager.nextPage() == 1)
            progressRelativeLayout.showLoading();
        // Remembered so the callback can tell whether its response is still wanted: if the pager
        // was reset to page one while, say, page 3 was in flight, nextPage() no longer returns 3
        // and that response is dropped.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("orderState", "03");
        UserManager.getInstance().getGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int returnCode, CommonListResult<GoodsOrder> returnData) {
                if (requestedPage != pager.nextPage())
                    return;
                // A page-one response always starts from an empty list, whatever was added since
                // refreshData cleared it.
                if (pager.nextPage() == 1)
                    lists.clear();
                if (returnData.data != null && returnData.data.size() > 0) {
                    // The pager moves on only when rows arrived, so after an empty or null page
                    // the next load-more asks for the same page again.
                    pager.setCurrentPage(pager.nextPage(), returnData.data.size());
                    lists.addAll(returnData.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data list counts as a failure and shows the retry view. A non-null list
                // shows content whenever any rows are held, so an empty later page keeps the
                // earlier rows visible and only an empty first page shows the no-data view.
                if (returnData.data != null) {
                    if (lists.size()>0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Waits one second before resetting and reloading; endRefreshing runs as soon as the
        // request is sent, not when its response arrives.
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
        // Returning false tells the layout not to load more once the last page is reached.
        // Otherwise the next page is fetched after two seconds, and the footer closes right after
        // the request goes out.
        if (pager.isLastPage())
            return false;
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
