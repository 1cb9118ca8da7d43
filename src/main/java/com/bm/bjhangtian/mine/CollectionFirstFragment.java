/*
 * Shows the user's collected goods as a paged list with pull-to-refresh, load-more and a per-row
 * remove action. Loading starts lazily from lazyLoad. refreshData resets the pager and clears the
 * list, and getCollectionListData fetches the pager's next page and appends it. The shared pager
 * and list are the state that refresh, load-more and the network callback all read and change. The
 * callback drops any reply whose page no longer matches the pager, and the ProgressFrameLayout
 * switches between loading, content, empty and error states. Removing a row calls the server, then
 * reloads from page one, and uses MyCollectionAc.intances for its progress dialog.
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
import com.bm.base.adapter.MyCollectionAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsDetailEntity;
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

/**
 * Describe:收藏--商品
 */
@SuppressLint("ValidFragment")
public class CollectionFirstFragment extends LazyLoadFragment implements MyCollectionAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    ProgressFrameLayout progressRelativeLayout;

    private Context context;
    private ListView lvContent;
    private List<GoodsDetailEntity> lists=new ArrayList<>();
    private MyCollectionAdapter adapter=null;

    BGARefreshLayout mRefreshLayout;
    /**
     * Page size 10 matches the pageSize value sent with each request.
     */
    Pager pager=new Pager(10);

    /**
     * The title argument is unused; every call returns a fresh fragment.
     */
    public static CollectionFirstFragment getInstance(String title){
        return new CollectionFirstFragment();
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
    protected void lazyLoad(View view) {//填充各控件的数据
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v){
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        lvContent=(ListView)v.findViewById(R.id.lv_content);

        adapter=new MyCollectionAdapter(context,lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout)v. findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * 重新加载
     */
    public void refreshData(){
        // Resets the pager before clearing and fetching, so the request asks for the first page
        // and its reply is accepted by the stale check.
        pager.setFirstPage();
        lists.clear();
        getCollectionListData();
    }

    /**
     * Retry action on the error screen restarts from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * Describe:获取--我的收藏--商品列表数据
     */
    private void getCollectionListData(){
        // When the pager says no page is left, nothing is sent and only a toast appears.
        if(pager.isLastPage()){
            App.toast("没有更多了!");
        }else {
            progressRelativeLayout.showLoading();
            // Remembers which page this request is for, so the reply can be checked against the
            // pager later.
            final int requestedPage = pager.nextPage();
            HashMap<String,String> map=new HashMap<>();
            map.put("userId",App.getInstance().getUser_2().userId);
            map.put("pageIndex",pager.nextPageToStr());
            map.put("pageSize","10");
            UserManager.getInstance().getGoodsCollect(context, map, new ServiceCallback<CommonListResult<GoodsDetailEntity>>() {
                @Override
                public void done(int what, CommonListResult<GoodsDetailEntity> obj) {
                    // If the pager has moved on since the request, for example after a refresh
                    // reset it, this reply is outdated and is dropped.
                    if (requestedPage != pager.nextPage()) {
                        return;
                    }
                    // A page-1 reply replaces the list, so a refresh cannot add to rows already
                    // shown.
                    if (pager.nextPage()==1){
                        lists.clear();
                    }
                    if(obj.data!=null&&obj.data.size()>0){
                        // The pager is advanced only for a non-empty page; an empty reply leaves
                        // its position unchanged.
                        pager.setCurrentPage(pager.nextPage(),obj.data.size());
                        lists.addAll(obj.data);
                        adapter.notifyDataSetChanged();
                    }

                    // A null data field shows the error screen. Data that is present but leaves
                    // the list empty shows the empty screen.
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
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            });
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same reset as refreshData, run after a 1000 ms delay.
                pager.setFirstPage();
                lists.clear();
                getCollectionListData();
                // The spinner stops as soon as the request is sent, not when the reply comes back.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据
        boolean isLoadingMore=true;
        // Returns false when the pager reports the last page, so no delayed load is scheduled.
        if(pager.isLastPage()){
            isLoadingMore=false;
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCollectionListData();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
        }

        return isLoadingMore;

    }

    @Override
    public void onSeckillClick(int position) {
        cancelHealthAdvice(position);
    }

    /**
     * 取消收藏商品
     */
    private void cancelHealthAdvice(int pos){
        // Relies on MyCollectionAc.intances being set by the hosting activity for the progress
        // dialog and error toast.
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // pos indexes the shared list, so it must match the adapter's current row order.
        map.put("itemsId",lists.get(pos).goodsId);
        // Collect type 01 is sent for this list; the notice list sends 06.
        map.put("collectType","01");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                MyCollectionAc.intances.hideProgressDialog();
                // After a successful removal the whole list reloads from page one rather than
                // removing the row locally.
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
