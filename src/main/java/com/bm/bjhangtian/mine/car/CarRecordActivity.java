/*
 * Shows the user's vehicle requests as a paged list with pull-to-refresh and load-more. A Pager
 * tracks which page to request next. getRecodeList sends that page number and appends the result
 * to lists, which the adapter displays. A refresh resets the pager and clears lists before loading
 * again. Tapping a row opens its details with the entity passed in the intent.
 */
package com.bm.bjhangtian.mine.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.VehicleMessageEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用车记录
 */

public class CarRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        AdapterView.OnItemClickListener {
    /**
     * A page size of 10 matches the "pageSize" value sent with each request.
     */
    private Pager pager = new Pager(10);
    private List<VehicleMessageEntity> lists = new ArrayList<>();
    private ListView lvContent;
    private BGARefreshLayout mRefreshLayout;
    private CarRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_car_record);
        setTitleName("用车记录");

        initView();
    }

    private void initView() {
        lvContent = (ListView) findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);

        adapter = new CarRecordAdapter(this, lists);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(this);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
        holder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(holder);

        refreshData();
    }

    /**
     * Resets to the first page and empties the list, then loads. The retry button on the error
     * view also calls this.
     */
    public void refreshData(){
        pager.setFirstPage();
        lists.clear();
        getRecodeList();
    }
    private void getRecodeList(){
        if(pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view appears only for a first-page load. Load-more relies on the
        // refresh layout's own footer.
        if(pager.nextPage() == 1) progressRelativeLayout.showLoading();
        final int requestedPage = pager.nextPage();
        HashMap map = new HashMap<>();
        map.put("applicantId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("_t", new Date().getTime()+"");
        UserManager.getInstance().getCarRecode(this, map, new ServiceCallback<CommonListResult<VehicleMessageEntity>>() {
            @Override
            public void done(int code, CommonListResult<VehicleMessageEntity> data) {
                // A response is ignored if the pager's next page has changed since the request was
                // sent, for example after a refresh reset it. This stops an older load-more from
                // appending to fresh data.
                if(requestedPage != pager.nextPage()) return;
                // A first-page response replaces whatever lists holds at that moment.
                if(pager.nextPage() == 1) lists.clear();
                if(data.data != null && data.data.size()>=0){
                    pager.setCurrentPage(pager.nextPage(), data.data.size());
                    lists.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }

                // A non-null page shows the list, or the empty view when no records have arrived
                // at all. A null page, or a network error, shows the error view with a retry
                // action.
                if(data.data!=null) {
                    if(lists.size() > 0){
                        progressRelativeLayout.showContent();
                    }else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate,"暂无数据","");
                    }
                }else{
                    progressRelativeLayout.showError(R.drawable.default_sb,"获取失败","", "点击获取",errorClickListener);
                }

            }

            @Override
            public void error(String error) {
                progressRelativeLayout.showError(R.drawable.default_sb,"获取失败","", "点击获取",errorClickListener);
            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After a 1-second delay the first page is requested. endRefreshing is called as soon as
        // the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getRecodeList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Returning false on the last page tells the layout not to show its loading-more view.
        // Otherwise the next page is fetched after a 2-second delay.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecodeList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CarRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        // Position indexes lists directly because the list has no header. The entity travels as a
        // Serializable under the key "data".
        bundle.putSerializable("data", lists.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
