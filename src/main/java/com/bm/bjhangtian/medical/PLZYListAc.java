/*
 * Shows a paged, pull-to-refresh list of evaluations for the goods whose id arrives in the
 * launching intent's "id" extra. evaluationList is the only place that loads data: it requests the
 * pager's next page and, in the callback, appends results to the list that backs the adapter.
 * Pull-down refresh resets the pager and list before reloading, and load-more requests the next
 * page, each after a short delay. Tapping a row opens CanteenDetialAc for that entry's id.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PlListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.EvaluationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PLZYListAc extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lv_new;
    BGARefreshLayout mRefreshLayout;
    /**
     * Page size 10 matches the "pageSize" value sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Shared with the adapter, so it must be changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_pl_list);
        context = this;
        setTitleName("评论列表");

        initView();

    }

    private void initView() {
        lv_new = (ListView) findBy(R.id.lv_new);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        lv_new.setOnItemClickListener(this);
        adapter = new PlListAdapter(context,list);
        lv_new.setAdapter(adapter);
        evaluationList();
    }
    /**
     * 评论列表
     */
    private void evaluationList() {
        // Also reached from pull-down refresh, after the pager has been reset.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Captured so the callback can tell whether the pager has moved on while this request was
        // in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsId",getIntent().getStringExtra("id"));
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        UserManager.getInstance().getGoodsEvaluation(context, params, new ServiceCallback<CommonResult<EvaluationEntity>>() {
            @Override
            public void error(String errorMsg) {
                App.toast(errorMsg);
            }

            @Override
            public void done(int code, CommonResult<EvaluationEntity> result) {
                // Drops a response whose page no longer matches the pager's next page, for example
                // one that arrives after a refresh reset the pager.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page response replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    list.clear();
                }
                if (result.data != null) {
                    if (result.data.list != null && result.data.list.size() > 0) {
                        // The pager only advances when rows came back, so an empty page leaves it
                        // where it was; the adapter is still notified.
                        pager.setCurrentPage(pager.nextPage(), result.data.list.size());
                        list.addAll(result.data.list);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CanteenDetialAc.class);
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing runs right after the request is sent, not when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                adapter.notifyDataSetChanged();
                evaluationList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no loading-more work was started.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluationList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
}
