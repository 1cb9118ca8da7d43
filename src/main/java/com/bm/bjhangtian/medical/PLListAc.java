/*
 * Pages through the reviews of one dish. evaluationList sends the "id" extra as dishesId, together
 * with the pager's next page and a size of 10, to UserManager.evaluationList, and appends each
 * reply to the list behind PlListAdapter. Pull-down refresh resets the pager and list before
 * reloading, and load-more asks for the following page after a pause. A reply is used only while
 * the pager still points at the page it asked for. Tapping a row opens CanteenDetialAc with that
 * row's id.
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

public class PLListAc extends BaseActivity implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;

    private ListView lv_new;

    BGARefreshLayout mRefreshLayout;
    /**
     * The pager uses the same size of 10 that each request sends as pageSize.
     */
    Pager pager = new Pager(10);//每次获取多少条数据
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

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lv_new.setOnItemClickListener(this);
        adapter = new PlListAdapter(context, list);
        lv_new.setAdapter(adapter);
        evaluationList();
    }

    private void evaluationList() {
        // At the last page no request is made; a toast tells the user there is no more.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Remembered so the callback can detect a pager reset made before the reply arrived.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("dishesId", getIntent().getStringExtra("id"));
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");

        UserManager.getInstance().evaluationList(context, map, new ServiceCallback<CommonResult<EvaluationEntity>>() {
            @Override
            public void done(int type, CommonResult<EvaluationEntity> data) {
                // A reply for page 2 that arrives after a refresh has moved the pager back to page
                // 1 is ignored, so old rows never reappear in the refreshed list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    //如果当前页从第一页开始，则说明当前是下拉刷新，因此要先清除所有数据。
                    list.clear();
                }
                if (data.data != null) {
                    if (data.data.list != null && data.data.list.size() > 0) {
                        // The pager learns the page number and row count only when the reply has
                        // rows; an empty list leaves the pager and the rows as they were.
                        pager.setCurrentPage(pager.nextPage(), data.data.list.size());
                        list.addAll(data.data.list);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(String err) {
                App.toast(err);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens CanteenDetialAc with the id of the tapped review row.
        Intent intent = new Intent(context, CanteenDetialAc.class);
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // After 1000 ms the pager goes back to the first page, the rows are cleared and page 1 is
        // requested; endRefreshing runs right after the request is sent, not when the reply
        // arrives.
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // False at the last page means no load-more is started. Otherwise the next page is fetched
        // after 2000 ms and true is returned.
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
