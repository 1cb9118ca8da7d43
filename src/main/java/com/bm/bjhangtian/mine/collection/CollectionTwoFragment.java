/*
 * Shows the user's collected merchants as a paged, pull-to-refresh list inside a lazily loaded
 * tab. Loading starts when the tab first becomes visible (lazyLoad), on pull-down or on retry, and
 * every fetch goes through getCollectionListData. That method requests the pager's next page and
 * appends the reply to lists, the same list the adapter displays. A sequence number stamped on
 * each request lets only the newest reply change the list or the progress layout. Tapping a row's
 * action in the adapter cancels that collection item and reloads from page one.
 */
package com.bm.bjhangtian.mine.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.MyCollectionTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.MerchantInfoEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class CollectionTwoFragment extends LazyLoadFragment implements MyCollectionTwoAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * The adapter is built over this same list, so every change here must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    private List<MerchantInfoEntity> lists = new ArrayList<>();
    private MyCollectionTwoAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * Page size 10 matches the pageSize sent with each request; the returned row count is passed
     * to setCurrentPage, and isLastPage then decides whether further fetches are made.
     */
    Pager pager = new Pager(10);
    /**
     * Incremented for each request sent; a callback whose captured number no longer equals it
     * belongs to a superseded request and is ignored.
     */
    private int requestSeq = 0;

    /**
     * The title argument is not used; every call returns a fresh fragment.
     */
    public static CollectionTwoFragment getInstance(String title) {
        return new CollectionTwoFragment();
    }

    @Override
    protected void initMView(View view) {
        // Kept for the adapter, the refresh header and the network calls; it is the host activity
        // at the time the view is built.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View viewInflated) {
        refreshData();

    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    public int setContentView() {
        return R.layout.fm_collection_list;
    }

    /**
     * Must run before any load, because getCollectionListData uses progressRelativeLayout and
     * adapter, both created here.
     */
    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new MyCollectionTwoAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    /**
     * Rewinds the pager and empties the list before fetching, so the request asks for the first
     * page again.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getCollectionListData();
    }

    private void getCollectionListData() {
        // When the pager reports no further page, only a toast is shown and no request or loading
        // state is started.
        if(pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // Example: a load-more sends request 4, then a pull-down sends request 5 before 4 returns;
        // when 4's reply arrives seq is 4 but requestSeq is 5, so it is discarded and cannot
        // append a stale page.
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getMerchantInfoCollect(context, map, new ServiceCallback<CommonListResult<MerchantInfoEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<MerchantInfoEntity> sr) {
                if (seq != requestSeq) {
                    return;
                }
                // A first-page response starts the list over. Replies to requests sent before the
                // latest one are dropped above, so they neither fill nor page the list.
                if(pager.nextPage() == 1) lists.clear();
                // Only a non-empty page advances the pager; an empty or missing page leaves it
                // where it was.
                if (sr.data != null && sr.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), sr.data.size());
                    lists.addAll(sr.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field is treated as a failure, while a present but empty page shows
                // the empty view only if no earlier rows are in the list.
                if (sr.data != null) {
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
                if (seq != requestSeq) {
                    return;
                }
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view starts over at page one rather than repeating the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * 下拉
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay the pager and list are reset and a page-one request is sent; the
        // header is closed right after sending, while the progress layout shows loading until the
        // reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getCollectionListData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 上拉
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout no load-more is under way, so nothing is fetched once
        // the last page is reached.
        if(pager.isLastPage()) return false;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Requests the next page after 2 s and closes the footer; the reply appends the
                // new rows.
                getCollectionListData();
                mRefreshLayout.endLoadingMore();

            }
        }, 2000);
        return true;
    }

    @Override
    public void onSeckillClick(int position) {
        cancelHealthAdvice(position);
    }

    /**
     * Removes the merchant at the tapped position from the user's collection and shows the
     * progress dialog through the static activity instance, so the fragment must be hosted by
     * MyCollectionAc. On success the whole list is reloaded from page one; on failure the server
     * message is shown and the list is kept as it was.
     */
    private void cancelHealthAdvice(final int position) {
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", lists.get(position).merchantId);
        map.put("collectType", "05");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult data) {
                MyCollectionAc.intances.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String errorMsg) {
                MyCollectionAc.intances.hideProgressDialog();
                MyCollectionAc.intances.dialogToast(errorMsg);
            }
        });
    }

}
