/*
 * Shows a paged, pull-to-refresh list of group-buy goods and opens the detail screen for a tapped
 * item. Each page is fetched through UserManager.getGroupGoods, using the page number the shared
 * Pager reports as next. Each response is appended to the groupmodels list that backs the adapter.
 * Initial load, pull-down refresh and the error view's retry all reset the pager and clear the
 * list before fetching. Load-more only fetches while the pager is not on its last page.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.GroupShopsListdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupGoodsEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupShopAc extends BaseActivity implements GroupShopsListdapter.OnSubmitListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
{
    private Context context;
    private ListView lv_content;
    private GroupShopsListdapter groupShopsListdapter;//团购列表适配器
    private List<GroupGoodsEntity>groupmodels=new ArrayList<GroupGoodsEntity>();
    BGARefreshLayout mRefreshLayout;
    Pager pager=new Pager(10);
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_group_shop);
        context=this;
        setTitleName("团购列表");
        initView();
    }
    private void initView()
    {
        lv_content = (ListView)findBy(R.id.lv_group);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initData();
    }
    private void initData()
    {
        groupShopsListdapter=new GroupShopsListdapter(context,groupmodels);
        lv_content.setAdapter(groupShopsListdapter);
        groupShopsListdapter.setOnSubmitListener(this);
        lv_content.setOnItemClickListener(this);
        reFushData();
    }
    /**
     * Resets the pager and clears the list before fetching, so the first page replaces any old
     * rows rather than being appended after them.
     */
    private void reFushData(){
        pager.setFirstPage();
        groupmodels.clear();
        getGroupGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSubmit(int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(context,GroupShopDetialAc.class);
        // Passes the goods id under the key "id", which GroupShopDetialAc reads with
        // getStringExtra("id").
        intent.putExtra("id",groupmodels.get(position).goodsId);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                groupmodels.clear();
                getGroupGoods();
                // Ends the refresh indicator as soon as the request is issued, without waiting for
                // the response; the progress layout shows the loading state instead.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Returning false on the last page tells the refresh layout not to show a loading-more
        // state, so no request is made.
        if (pager.isLastPage())
        {
            return false;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGroupGoods();
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);

            return true;
        }
    }
    private void getGroupGoods(){
        progressRelativeLayout.showLoading();
        // Captures the page this request asks for, so the callback can tell whether the pager has
        // moved on since the request was sent.
        final int requestedPage = pager.nextPage();
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("pageIndex",pager.nextPageToStr());
        map.put("pageSize","10");
        UserManager.getInstance().getGroupGoods(context, map, new ServiceCallback<CommonListResult<GroupGoodsEntity>>() {
            @Override
            public void done(int what, CommonListResult<GroupGoodsEntity> obj) {
                // A stale response is dropped when the pager's next page no longer matches, for
                // example after a refresh reset it, so old rows never get mixed into the new list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Clears again for page 1 so that rows added between the reset and this response
                // are not kept.
                if (pager.nextPage() == 1) {
                    groupmodels.clear();
                }
                if (obj.data != null && obj.data.size() > 0) {
                    groupmodels.addAll(obj.data);
                    // The pager only advances when rows arrived, so an empty page leaves it where
                    // it was.
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                    groupShopsListdapter.notifyDataSetChanged();
                }
                // A null data field shows the error view, while an empty but non-null result shows
                // the empty view only if no earlier rows are held.
                if (obj.data != null) {
                    if (groupmodels.size() > 0) {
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

    private View.OnClickListener errorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            pager.setFirstPage();
            groupmodels.clear();
            getGroupGoods();
        }
    };
}
