/*
 * Shows the user's collected merchants as a paged list with pull-to-refresh and load-more, and
 * lets a row's button remove that merchant from the collection. The first lazy load, the error
 * view's retry and a successful removal all call refreshData, which resets the Pager and empties
 * lists before fetching. The refresh and load-more gestures run the same fetch after a delay.
 * initMView must run before any fetch, because the fetch and its callbacks write to the views that
 * initView binds.
 */
package com.bm.bjhangtian.mine;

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
    /**
     * Handed to the adapter by reference in initView. Resets clear it and fetch callbacks append
     * to it, and the adapter shows the new contents after notifyDataSetChanged.
     */
    private List<MerchantInfoEntity> lists = new ArrayList<>();
    private MyCollectionTwoAdapter adapter = null;
    private Context context;
    private ListView lvContent;
    /**
     * Pages of 10, matching the pageSize value sent with every request.
     */
    Pager pager = new Pager(10);
    /**
     * Incremented for each request sent. A callback whose captured number no longer matches
     * belongs to a superseded request and is ignored.
     */
    private int requestSeq = 0;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;

    public static CollectionTwoFragment getInstance(String title) {
        return new CollectionTwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_collection_list;
    }


    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View v) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {
        progressRelativeLayout = v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        adapter = new MyCollectionTwoAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getCollectionListData();
    }

    /**
     * Sends one page request unless Pager reports the last page; in that case it only shows a
     * toast and leaves the view state as it is.
     */
    private void getCollectionListData() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            // The captured number lets done and error tell whether a newer request was sent
            // meanwhile, for example a pull-to-refresh started while a load-more was pending.
            final int seq = ++requestSeq;
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            UserManager.getInstance().getMerchantInfoCollect(context, map, new ServiceCallback<CommonListResult<MerchantInfoEntity>>() {
                @Override
                public void done(int what, CommonListResult<MerchantInfoEntity> obj) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // A first-page reply replaces whatever lists holds rather than appending to
                    // it.
                    if (pager.nextPage() == 1) {
                        lists.clear();
                    }
                    // Only a non-empty page calls setCurrentPage, so an empty or null page leaves
                    // the pager unchanged and the next request asks for the same page again.
                    if (obj.data != null && obj.data.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        lists.addAll(obj.data);
                        adapter.notifyDataSetChanged();
                    }
                    // Null data counts as a failure with a retry button. An empty page shows the
                    // empty view only when nothing was loaded before; for example, an empty page 2
                    // after 10 items from page 1 keeps the content view.
                    if (obj.data != null) {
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
                public void error(String msg) {
                    if (seq != requestSeq) {
                        return;
                    }
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            });
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // The fetch starts after one second, and endRefreshing runs as soon as the request is
        // sent, not when its reply arrives.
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
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout bgaRefreshLayout) {
        // Returning false at the last page keeps the layout from starting a load-more. Otherwise
        // the next page is fetched after two seconds.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
     * pos indexes lists as it stands when the click arrives, and the merchant's merchantId is sent
     * as itemsId. A successful reply reloads from page one instead of removing the row locally. A
     * failure shows the server message through the static MyCollectionAc.intances, which must be
     * set while this fragment is in use.
     */
    private void cancelHealthAdvice(final int pos) {
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", lists.get(pos).merchantId);
        map.put("collectType", "05");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                MyCollectionAc.intances.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                MyCollectionAc.intances.hideProgressDialog();
                MyCollectionAc.intances.dialogToast(msg);
            }
        });
    }

}
