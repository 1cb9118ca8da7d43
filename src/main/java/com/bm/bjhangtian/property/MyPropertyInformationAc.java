/*
 * Lists the properties bound to the signed-in user, lets the user make one the default, and can
 * return a chosen property to the payment screen. getMyproperty fetches the list by user id and
 * drives the progress layout. initData, pull-to-refresh, the error retry button and a finished
 * default change all reload through it. A row's button calls setDefaultPropery; tapping the row
 * itself returns its entity only when the launching intent names PaymentAc.
 */
package com.bm.bjhangtian.property;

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
import com.bm.base.adapter.MyPropertyInformationAcAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.entity.MypropertyEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的物业资料
 */
public class MyPropertyInformationAc extends BaseActivity implements MyPropertyInformationAcAdapter.OnSeckillClick, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    private Context context;
    private ListView lv_list;
    /**
     * Backs the adapter directly; positions from both the list view and the adapter's button
     * callback index into it.
     */
    private List<MypropertyEntity> lists = new ArrayList<>();
    private MyPropertyInformationAcAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_property_information);
        context = this;
        setTitleName("我的物业资料");
        initView();

    }

    /**
     * 控件实例化
     */

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);

        adapter = new MyPropertyInformationAcAdapter(context, lists);
        lv_list.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        lv_list.setOnItemClickListener(this);

        //初始化刷新控件
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // 隐藏加载更多控件
        mRefreshLayout.setIsShowLoadingMoreView(false);
        // 开启下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        initData();
    }

    BGARefreshLayout mRefreshLayout;

    /**
     * Reloads after a one-second delay and ends the refresh animation at once, before the answer
     * arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The callback clears the list again, so this clear only empties it while the request is
        // loading.
        lists.clear();
        getMyproperty();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called by the adapter when the button in the row at position is tapped.
     */
    @Override
    public void onSeckillClick(int position) {
        setDefaultPropery(position);
    }

    private void getMyproperty() {
        progressRelativeLayout.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getMyproperty(context, map, new ServiceCallback<CommonListResult<MypropertyEntity>>() {
            @Override
            public void done(int i, CommonListResult<MypropertyEntity> result) {
                // Each answer replaces the whole list; there is no paging here.
                lists.clear();
                if (result.data != null && result.data.size() > 0) {

                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();

                }
                // null data is treated as a failure and shows the retry view; an empty list shows
                // the empty view.
                if (result.data != null) {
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
            public void error(String s) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lists.clear();
            getMyproperty();
        }
    };

    /**
     * Asks the server to make the room in the tapped row the user's default.
     */
    private void setDefaultPropery(final int position) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", lists.get(position).roomId);
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("isDefault", "1");//是否是主属性   0-否  1-是
        UserManager.getInstance().setDefaultPropery(context, map, new ServiceCallback<BaseResult>() {


            @Override
            public void done(int i, BaseResult baseResult) {
                hideProgressDialog();

                // done runs without checking the result code. It clears every local isDefault
                // flag, then reloads the list so the server's values replace them, and asks the
                // main screen to fetch the user info again.
                for (int index = 0; index < lists.size(); index++) {
                    lists.get(index).isDefault = "0";
                }
                getMyproperty();
                MainAc.getInstance.getUserInfo();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                // Shows the error message from the callback as a toast.
                dialogToast(s);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a launch whose name extra is PaymentAc returns the tapped row as "data" with result
        // code 101 and closes; other launches ignore row taps.
        if ("PaymentAc".equals(getIntent().getStringExtra("name"))) {
            Intent intent = new Intent(context, PaymentAc.class);
            intent.putExtra("data", lists.get(position));
            setResult(101, intent);
            finish();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always false, so no page beyond the single list request is ever loaded.
        return false;
    }
}
