/*
 * Shows a paged, pull-to-refresh list of group-buy goods and opens the goods detail screen when a
 * row is tapped. onCreate builds the views, wires the refresh layout and adapter, and loads the
 * first page. The pull-down refresh, load-more and error-retry paths all end in getGroupGoods. The
 * shared list groupmodels backs the adapter, so each change to it is followed by
 * notifyDataSetChanged. The Pager tracks which page to request next and whether more remain, and
 * each response switches the progress layout to content, empty or error.
 */
package com.bm.bjhangtian.mall.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.GroupShopsListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupGoodsEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团购列表
 */
public class GroupShopAc extends BaseActivity implements GroupShopsListAdapter.OnSubmitListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lv_content;
    private List<GroupGoodsEntity> groupmodels = new ArrayList<>();
    private GroupShopsListAdapter groupShopsListAdapter;
    BGARefreshLayout mRefreshLayout;
    /**
     * A page size of 10, the same as the pageSize value sent with every request.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_group_shop);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(GroupShopAc.this);
        setTitleName("团购列表");
        initView();
    }

    private void initView(){
        lv_content = (ListView) findBy(R.id.lv_group);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        // The delegate routes pull-down and load-more gestures to the two BGARefreshLayout
        // callbacks below.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        initData();
    }


    private void initData() {
        groupShopsListAdapter = new GroupShopsListAdapter(context, groupmodels);
        lv_content.setAdapter(groupShopsListAdapter);
        groupShopsListAdapter.setOnSubmitListener(this);
        lv_content.setOnItemClickListener(this);
        // The adapter must already be attached here, because the response callback calls
        // notifyDataSetChanged on it.
        reFushData();
    }

    private void reFushData(){
        // Resetting to the first page and emptying the list before the request keeps the response
        // from being appended to old rows.
        pager.setFirstPage();
        groupmodels.clear();
        getGroupGoods();
    }


    @Override
    public void onSubmit(int depID) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context,GroupShopDetialAc.class);
        // position indexes groupmodels directly, so the list and the adapter must hold the same
        // rows. The detail screen reads this goodsId back from the "id" extra.
        intent.putExtra("id",groupmodels.get(position).goodsId);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After one second the list is reset and page one is requested. endRefreshing runs as soon
        // as the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                groupmodels.clear();
                groupShopsListAdapter.notifyDataSetChanged();
                getGroupGoods();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false when the pager reports the last page tells the layout that no load was
        // started.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGroupGoods();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

    /**
     * 获取团购列表
     */
    private void getGroupGoods() {
        progressRelativeLayout.showLoading();
        // Records which page this request is for. The callback compares it with the pager and
        // drops the response if a refresh or another load moved the pager in the meantime.
        final int requestPage = pager.nextPage();
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        stringStringHashMap.put("pageIndex", pager.nextPageToStr());
        stringStringHashMap.put("pageSize", 10 + "");

        UserManager.getInstance().getGroupGoods(context, stringStringHashMap, new ServiceCallback<CommonListResult<GroupGoodsEntity>>() {

            @Override
            public void done(int phpCode, CommonListResult<GroupGoodsEntity> groupGoodsModels) {
                if (requestPage != pager.nextPage()) {
                    return;
                }
                // A page-one response replaces any rows already shown, for example rows left by a
                // load-more that finished first.
                if (pager.nextPage() == 1) {
                    groupmodels.clear();
                    groupShopsListAdapter.notifyDataSetChanged();
                }
                if (groupGoodsModels.data != null && groupGoodsModels.data.size() > 0) {
                    groupmodels.addAll(groupGoodsModels.data);
                    // The pager advances only when items arrived. An empty page leaves the next
                    // request pointing at the same page.
                    pager.setCurrentPage(pager.nextPage(), groupGoodsModels.data.size());
                    groupShopsListAdapter.notifyDataSetChanged();
                }

                // A null data list counts as a failure. An empty list shows the empty state only
                // when no earlier rows are on screen.
                if (groupGoodsModels.data != null) {
                    if (groupmodels.size() > 0)
                        progressRelativeLayout.showContent();
                    else
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

                }

            }

            @Override
            public void error(String err) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

            }
        });
    }

    /**
     * 再次加载监听
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry starts again from page one with an empty list, like a pull-down refresh but
            // without the delay.
            pager.setFirstPage();
            groupmodels.clear();
            getGroupGoods();
        }
    };
}
