/*
 * Fills the fourth menu page with a grid of dishes, sending menuType "03" together with the shared
 * Constant.weeklyMenuTime date and the restaurant id given to getInstance. Every load path (lazy
 * load, pull-down, load-more and tile taps in WeeklyMenuAc) goes through getGoodsOrderList, which
 * empties the list, sends a single request and refills the list in the callback. The progress
 * dialog and error messages use WeeklyMenuAc.intances, so that activity has to be created first. A
 * tap on a cell opens MenuDetialAc with the dish id.
 */
package com.bm.bjhangtian.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.WeeklyMenudapter;
import com.bm.bjhangtian.R;
import com.bm.entity.WeeklyMenuEntity;
import com.bm.util.Constant;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class WeeklyMenuFourFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int setContentView() {
        return R.layout.fm_weeklymenu_list;
    }
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private GridView gv_content;
    private List<WeeklyMenuEntity> list = new ArrayList<WeeklyMenuEntity>();
    private WeeklyMenudapter adapter = null;
    Pager pager = new Pager(10);
    String strRestaurantId ="";
    /**
     * Creates the page and puts the restaurant id straight into a field; WeeklyMenuAc uses it for
     * the last of its four pages.
     */
    public static WeeklyMenuFourFragment getInstance(String restaurantId) {
        WeeklyMenuFourFragment fm = new WeeklyMenuFourFragment();
        fm.strRestaurantId  =restaurantId;
        return fm;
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


    BGARefreshLayout mRefreshLayout;
    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        gv_content = (GridView) view.findViewById(R.id.gv_content);
        // The adapter holds this very list, so the grid changes through clear and addAll on it
        // followed by notifyDataSetChanged.
        adapter = new WeeklyMenudapter(context,this.list);
        gv_content.setAdapter(adapter);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, MenuDetialAc.class);
                // The click position indexes list directly; this matches the grid because the
                // adapter draws from that same list.
                intent.putExtra("id", list.get(i).dishesId);
                startActivity(intent);

            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Returns the pager to its first page and empties the grid before asking for the chosen
        // date's dishes.
        pager.setFirstPage();
        list.clear();
        getGoodsOrderList();
    }

    int index = 0;

    private void getGoodsOrderList() {
        // On the last page the user sees a toast and no request goes out.
        if (pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }
        // The list is emptied before every request, so a response replaces the old entries.
        list.clear();
        HashMap<String,String> map = new HashMap<>();
        map.put("menuDate", Constant.weeklyMenuTime);
        map.put("restaurantId", strRestaurantId);
        // Fixed menu type for this page; the first page sends an empty string instead.
        map.put("menuType", "03");
        WeeklyMenuAc.intances.showProgressDialog();
        UserManager.getInstance().weekmenudetail(context, map, new ServiceCallback<CommonListResult<WeeklyMenuEntity>>() {
            @Override
            public void done(int code, CommonListResult<WeeklyMenuEntity> result) {
                // When the response carries no data the list stays empty and the grid is blank for
                // that date.
                if (result.data != null && result.data.size() > 0){
                    list.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                WeeklyMenuAc.intances.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                // Redrawing here shows the list as cleared before the request.
                adapter.notifyDataSetChanged();
                WeeklyMenuAc.intances.hideProgressDialog();
                WeeklyMenuAc.intances.dialogToast(message);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Re-requests the first page one second after the pull; endRefreshing is called as soon as
        // the request is sent, without waiting for its response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A false result tells the layout not to load more; true keeps the loading view shown
        // until endLoadingMore runs after the two-second delay.
        if (pager.isLastPage()){
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
}
