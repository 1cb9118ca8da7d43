/*
 * Shows the health live-broadcast list. On creation it sets up a pull-to-refresh layout around the
 * ListView, binds HealthyLiveListAcAdapter to the shared lists field and requests the list through
 * UserManager. The response callback replaces the contents of lists in place and notifies the
 * adapter, so the adapter and the activity must keep sharing the same list object. Tapping a row
 * opens HCommWebAc with that entry's live address and title. Pull-down refresh repeats the same
 * request after one second, and loading more is turned off.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.entity.HealthLiveListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询发布列表--健康直播
 *
 */
public class HealthyLiveListAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lv_content;//内容
    BGARefreshLayout mRefreshLayout;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled, never reassigned, so
     * the adapter keeps reading the current rows.
     */
    private List<HealthLiveListEntity> lists = new ArrayList<HealthLiveListEntity>();
    private HealthyLiveListAcAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_healthy_live_list);
        context = this;
        setTitleName("健康直播");
        initView();
    }

    private void initView() {
        lv_content = (ListView) this.findBy(R.id.lv_content);
        //刷新这些基本的属性的设置
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        //设置是否能下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        // Built with false here, while the paging history screens pass true alongside a visible
        // loading-more view.
        BGANormalRefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        mRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(mRefreshViewHolder);
        initData();
    }

    private void initData() {
        adapter = new HealthyLiveListAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(context, HCommWebAc.class);
                it.putExtra("url", lists.get(position).liveAddress);
                it.putExtra("title", lists.get(position).title);
                startActivity(it);
            }
        });
        getHealthLiveList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void getHealthLiveList() {
        showProgressDialog();
        // The map is sent empty, so the request carries no paging or filter parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getHealthLiveList(context, map, new ServiceCallback<CommonListResult<HealthLiveListEntity>>() {
            @Override
            public void done(int i, CommonListResult<HealthLiveListEntity> result) {
                // The list is cleared before the data check, so a null or empty response leaves
                // the screen with no rows instead of the previous ones.
                lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // The request starts after 1000 ms, and endRefreshing is called as soon as the request is
        // issued, before any response arrives.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHealthLiveList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load was started. Together with the hidden
        // loading-more view, this keeps the screen to a single request.
        return false;
    }

}
