/*
 * Shows the user's collected products (ProductListEntity.JDResult) as a paged list with
 * pull-to-refresh and load-more, and lets each row remove its product. The lazy-load base calls
 * initMView to bind the views, then lazyLoad runs refreshData. Refresh, load-more and the error
 * retry button all go through getCollectionListData, which stops early when the pager reports the
 * last page. Otherwise it requests the next page and appends the reply to lists, which the adapter
 * renders. requestSeq, shared by all requests, lets only the newest reply update the list or the
 * progress layout. Removing a row calls the server and then reloads from page 1.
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
import com.bm.base.adapter.MyCollectionSixAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.ProductListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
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
public class CollectionSixFragment extends LazyLoadFragment implements MyCollectionSixAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    /**
     * Handed to the adapter by reference and changed in place, never replaced, so the adapter
     * always sees the current rows.
     */
    private List<ProductListEntity.JDResult> lists = new ArrayList<>();
    private MyCollectionSixAdapter adapter = null;
    private ListView lvContent;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Page size 10 matches the pageSize string sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Incremented for each request actually sent; any callback carrying an older value is ignored.
     */
    private int requestSeq = 0;

    /**
     * Retry action for the error view; reloads from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * param is ignored; each call returns a new, argument-less fragment.
     */
    public static CollectionSixFragment getInstance(String param) {
        return new CollectionSixFragment();
    }

    @Override
    protected void initMView(final View view) {
        // context is the host activity and must be set before initView passes it to the adapter.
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


    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new MyCollectionSixAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        /* 下拉刷新上拉加载 */
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        //设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Resets paging and empties the list, then fetches page 1.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getCollectionListData();
    }

    private void getCollectionListData() {
        // On the last page a toast is shown and nothing is sent. This returns before showLoading
        // and before requestSeq changes, so the current view and any pending reply are left
        // untouched.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // 弹出加载框
        progressRelativeLayout.showLoading();
        // seq captures this request's number. Example: seq 7 is pending when a refresh sends seq
        // 8; the later reply to 7 fails 7 == 8 and is dropped.
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // pageIndex is the page the pager expects next; imageSize n1 is passed through as given.
        map.put("pageIndex", pager.nextPageToStr());
        map.put("imageSize", "n1");
        map.put("pageSize", "10");
        UserManager.getInstance().getJdGoodsCollect(context, map, new ServiceCallback<CommonResult<ProductListEntity>>() {
            @Override
            public void done(int flag, CommonResult<ProductListEntity> result) {
                if (seq != requestSeq) {
                    return;
                }
                // A reply for page 1 clears the list again before appending, so the first page
                // never sits on top of older rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // 请求具体处理
                if (result.data != null && result.data.result.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.result.size());
                    lists.addAll(result.data.result);
                    adapter.notifyDataSetChanged();
                }
                // 关闭加载框
                if (result.data != null){
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    }else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate,"暂无数据", "");
                    }
                } else{
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String err) {
                // The same staleness check keeps an old failure from hiding newer content.
                if (seq != requestSeq) {
                    return;
                }
                // 关闭加载框
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // The Handler binds to the calling thread's Looper and runs the reload after 1 s;
        // endRefreshing follows right after the request is sent, without waiting for its reply.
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

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the layout no load-more is starting, so no loading-more view is
        // held open.
        if (pager.isLastPage()) {
            return false;
        }
        // After 2 s the next page is requested while the pager and list are kept, so the reply is
        // appended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载具体操作
                getCollectionListData();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    @Override
    public int setContentView() {
        // Shares the layout name fm_collection_list with the tip list screen.
        return R.layout.fm_collection_list;
    }

    @Override
    public void onSeckillClick(final int position) {
        // 删除
        cancelHealthAdvice(position);
    }

    private void cancelHealthAdvice(final int position) {
        // Progress and error UI go through the static MyCollectionAc.intances, which must be set
        // whenever a row is removed.
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // Products are identified by the sku in zkJdProductDetail rather than an id field, sent
        // with collectType 07; position must index the current contents of lists.
        map.put("itemsId", lists.get(position).zkJdProductDetail.sku);
        map.put("collectType", "07");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int flag, StringResult result) {
                MyCollectionAc.intances.hideProgressDialog();
                // On success the list reloads from page 1, so rows and positions match the server
                // again. On error the list is kept and the message is shown in a dialog.
                refreshData();
            }

            @Override
            public void error(String err) {
                MyCollectionAc.intances.hideProgressDialog();
                MyCollectionAc.intances.dialogToast(err);
            }
        });
    }
}
