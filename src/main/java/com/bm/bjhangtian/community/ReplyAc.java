/*
 * Shows the replies to one topic, identified by the launching intent's "id" extra, as a paged list
 * with pull-to-refresh and load-more. The first page loads once from onCreate via initData, not on
 * each resume. getTopicEvaluate serves the initial load, the refresh and load-more, and it guards
 * against stale replies by comparing the page it asked for with the Pager's current next page.
 * Replies come wrapped in a single result whose data holds the list. Failures only show a toast;
 * no empty or error view is used.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ReplyAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TopicEvaluateEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;

    private ListView lv_content;

    private List<TopicEvaluateEntity.ListBean> lists = new ArrayList<>();
    private ReplyAcAdapter adapter = null;

    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_reply);
        context = this;
        setTitleName("回复列表");
        initView();

    }

    private void initView() {
        lv_content = findBy(R.id.lv_content);

        mRefreshLayout =  findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this,true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        initData();
    }

    private void initData() {

        adapter = new ReplyAcAdapter(context, lists);
        lv_content.setAdapter(adapter);

        // Loading starts in onCreate, so returning to this screen does not refetch.
        getTopicEvaluate();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getTopicEvaluate(){

        if(pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }

        // Captured so a reply can be matched to the page it requested.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("pageIndex",pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getTopicEvaluate(
                context, map, new ServiceCallback<CommonResult<TopicEvaluateEntity>>() {
            @Override
            public void done(int resultCode, CommonResult<TopicEvaluateEntity> result) {
                // A reply for a page the Pager has moved past, for example after a refresh reset,
                // is discarded.
                if (requestedPage != pager.nextPage()) {
                    return;
                }

                if(pager.nextPage() == 1){
                    lists.clear();
                }
                if (result.data != null){

                    if (result.data.list != null && result.data.list.size() > 0){
                        // The Pager advances only when a page has items, so an empty page leaves
                        // the next page number as it was.
                        pager.setCurrentPage(pager.nextPage(),result.data.list.size());
                        lists.addAll(result.data.list);

                    }
                    // Runs even for an empty page, so rows cleared by a refresh are removed from
                    // the screen.
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void error(String msg) {
                App.toast(msg);
                // The list is refreshed on failure, so rows a refresh has already cleared
                // disappear.
                adapter.notifyDataSetChanged();
            }
        });
    }



    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                // Notifying right after clearing removes the old replies from the screen before
                // the new page arrives.
                adapter.notifyDataSetChanged();
                getTopicEvaluate();
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据
        if(pager.isLastPage()){
            // Returning false stops the layout from showing a loading footer once the Pager
            // reports the last page.
            return  false;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTopicEvaluate();
                mRefreshLayout.endLoadingMore();
            }
        },2000);
        return true;
    }




}
