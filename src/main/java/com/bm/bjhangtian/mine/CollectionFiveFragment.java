/*
 * Shows the user's collected notices and announcements as a paged list with pull-to-refresh,
 * load-more, tap-to-open and a per-row remove action. lazyLoad starts the first load. refreshData
 * resets the pager and list, and getCollectionListData requests the pager's next page and appends
 * the result. The pager and list are shared by refresh, load-more, the network callback and the
 * click handlers. Replies for a page the pager has already left are discarded. A tapped row opens
 * CommunityHeadlinesDetailAc with its id. Removing a row uses MyCollectionAc.intances for dialogs,
 * then reloads from page one.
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
import com.bm.base.adapter.HeadlinesAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.property.CommunityHeadlinesDetailAc;
import com.bm.entity.NoticeAnnounceEntity;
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
 * Describe:收藏--通知公告
 */
@SuppressLint("ValidFragment")
public class CollectionFiveFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, HeadlinesAdapter.OnSeckillClick {

    ProgressFrameLayout progressRelativeLayout;

    private Context context;
    private ListView lvContent;
    private List<NoticeAnnounceEntity> lists=new ArrayList<>();
    private HeadlinesAdapter adapter=null;

    BGARefreshLayout mRefreshLayout;
    /**
     * Pages of 10 items, matching the pageSize string sent to the server.
     */
    Pager pager=new Pager(10);

    /**
     * Ignores title and builds a plain fragment each time.
     */
    public static CollectionFiveFragment getInstance(String title){
        return new CollectionFiveFragment();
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

        adapter=new HeadlinesAdapter(context,lists);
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

        // The clicked index reads straight from the shared list, so the list must match what the
        // adapter shows.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, CommunityHeadlinesDetailAc.class);
                // Only the notice id is passed; the detail screen is expected to load the rest
                // itself.
                intent.putExtra("id",lists.get(i).id);
                startActivity(intent);
            }
        });

    }

    /**
     * 重新加载
     */
    public void refreshData(){
        // Pager reset comes before the fetch so the request targets page one and passes the stale
        // check when it returns.
        pager.setFirstPage();
        lists.clear();
        getCollectionListData();
    }

    /**
     * Error-screen button that retries from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * 描述：通知公告信息
     */
    private void getCollectionListData() {
        // This loader has no last-page check of its own; the load-more callback checks before
        // calling, and refreshData resets the pager first.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("userId", App.getInstance().getUser_2().userId);
        // The loading view appears before the request goes out, replacing any content or error
        // view.
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getCollectNoticeAnnounce(context, map, new ServiceCallback<CommonListResult<NoticeAnnounceEntity>>() {
            @Override
            public void done(int what, CommonListResult<NoticeAnnounceEntity> obj) {
                // A reply is kept only if the pager still expects the page it was requested for;
                // otherwise an older request has been overtaken.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears the list again, covering rows added while the request
                // was in flight.
                if (pager.nextPage()==1){
                    lists.clear();
                }
                if(obj.data!=null&&obj.data.size()>0){
                    // Only a non-empty page advances the pager, with the item count it returned.
                    pager.setCurrentPage(pager.nextPage(),obj.data.size());
                    lists.addAll(obj.data);
                    adapter.notifyDataSetChanged();
                }

                // Null data means failure and shows the retry screen; an empty list with data
                // present shows the no-data screen instead.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset and reload after a 1000 ms delay, the same steps as refreshData.
                pager.setFirstPage();
                lists.clear();
                getCollectionListData();
                // Ends the refresh animation right after the request starts, before any reply
                // arrives.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据
        boolean isLoadingMore=true;
        // Reports false at the last page and schedules nothing; otherwise the next page loads
        // after 2000 ms.
        if(pager.isLastPage()){
            isLoadingMore=false;
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCollectionListData();
                    // Load-more indicator stops once the request has been sent.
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
     * 取消收藏通知公告
     */
    private void cancelHealthAdvice(int pos){
        // The progress dialog and error toast come from MyCollectionAc.intances, which must refer
        // to a live activity.
        MyCollectionAc.intances.showProgressDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // The server identifies the item by the notice id at this list position.
        map.put("itemsId",lists.get(pos).id);
        // Collect type 06 is sent here; the goods list uses 01.
        map.put("collectType","06");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                MyCollectionAc.intances.hideProgressDialog();
                // Success reloads the list from page one so the removed notice disappears.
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
