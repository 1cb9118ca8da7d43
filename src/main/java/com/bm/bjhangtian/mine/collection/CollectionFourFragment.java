/*
 * Shows the user's collected TipEntity items as a paged list with pull-to-refresh and load-more,
 * and lets each row remove its item from the collection. The lazy-load base calls initMView to
 * bind the views, then lazyLoad, which runs refreshData. Refresh, load-more and the error retry
 * button all go through getCollectionListData, which requests the page the shared Pager points at
 * and appends the reply to lists, the same list the adapter renders. Every request shares
 * requestSeq, so only the newest reply may change the list or the progress layout. Removing a row
 * calls the server and then reloads from page 1.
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
import com.bm.base.adapter.MyCollectionFourAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TipEntity;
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
public class CollectionFourFragment extends LazyLoadFragment implements MyCollectionFourAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    /**
     * Handed to the adapter by reference and changed in place rather than replaced, so the adapter
     * always renders this same list.
     */
    private List<TipEntity> lists = new ArrayList<TipEntity>();
    private MyCollectionFourAdapter adapter = null;
    private ListView lvContent;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Page size 10 matches the pageSize value sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Incremented for each request sent; a callback holding an older value is ignored.
     */
    private int requestSeq = 0;

    /**
     * Retry action shown on the error view; it restarts from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * param is ignored; each call returns a new fragment with no arguments.
     */
    public static CollectionFourFragment getInstance(String param) {
        return new CollectionFourFragment();
    }

    @Override
    protected void initMView(final View view) {
        // context is the host activity and must be set before initView builds the adapter with it.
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
        adapter = new MyCollectionFourAdapter(context, lists);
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
        // seq records this request's number. Example: a pull-to-refresh sends seq 5 while seq 4 is
        // still pending; when 4 replies, 4 != 5, so that reply is dropped.
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<String, String>();
        // pageIndex is the page the pager expects next, not the last one loaded.
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("userId", App.getInstance().getUser_2().userId);
        // 弹出加载框
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getCollectTopicList(context, map, new ServiceCallback<CommonListResult<TipEntity>>() {
            @Override
            public void done(int flag, CommonListResult<TipEntity> result) {
                if (seq != requestSeq) {
                    return;
                }
                // A reply for page 1 clears the list again before appending, so page 1 never lands
                // on top of older rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // 请求具体处理
                if (result.data != null && result.data.size() > 0) {
                    // Only a non-empty page advances the pager, so an empty reply leaves the next
                    // request on the same page.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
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
                // The same staleness check keeps an old failure from covering newer content.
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
        // The Handler binds to the calling thread's Looper and runs the reload after 1 s.
        // endRefreshing is called as soon as the request is sent, not when its reply arrives.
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
        // Returning false tells the layout that no load-more is starting.
        if (pager.isLastPage()) {
            return false;
        }
        // After 2 s the next page is requested; unlike refresh, the pager and list are kept, so
        // the reply is appended.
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
        return R.layout.fm_collection_list;
    }

    @Override
    public void onSeckillClick(final int position) {
        // 删除
        cancelHealthAdvice(position);
    }

    private void cancelHealthAdvice(final int position) {
        // Progress and error UI go through the static MyCollectionAc.intances, which must be set
        // while this runs.
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // position indexes the current contents of lists; the row's id and collectType 04 identify
        // the entry to remove.
        map.put("itemsId", lists.get(position).id);
        map.put("collectType", "04");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int flag, StringResult result) {
                MyCollectionAc.intances.hideProgressDialog();
                // On success the list is reloaded from page 1 instead of dropping the row locally,
                // so positions match the server again. On error the list stays as it was and the
                // message is shown.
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
