/*
 * Shows a paged, pull-to-refresh list of merchants for the district id passed in the launching
 * intent. Each fetch asks for the pager's next page and appends the reply to the shared lists
 * field, which also backs the adapter. A reset (first load, pull-down, or the error view's retry)
 * sets the pager to the first page and clears lists before fetching. Tapping a row opens the
 * detail screen with that merchant's id. The row's phone button opens a confirm dialog whose
 * message 100 places the call.
 */
package com.bm.bjhangtian.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ConvenienceServiceAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.DistrictMerchantListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvenienceServiceAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,ConvenienceServiceAcAdapter.OnSeckillClick{

    private Context context;
    private ListView lv_list;

    /**
     * Its delegate is this activity, so the two BGA callbacks below drive refresh and load-more.
     */
    BGARefreshLayout mRefreshLayout;
    /**
     * Shared by the adapter and every fetch; it is cleared only on a reset or when a first-page
     * reply arrives.
     */
    private List<DistrictMerchantListEntity> lists = new ArrayList<>();

    private ConvenienceServiceAcAdapter adapter = null;

    /**
     * Its constructor argument matches the pageSize of 10 sent with each request.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_convenience_service);
        context = this;
        setTitleName("便民服务");
        initView();
    }
    private void initView() {
        lv_list = findBy(R.id.lv_list);
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context,true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        adapter = new ConvenienceServiceAcAdapter(context,lists);
        lv_list.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,ConvenienceServiceDetailAc.class);
                intent.putExtra("id",lists.get(position).id);
                startActivity(intent);
            }
        });

        initData();
    }

    private void initData() {
        pager.setFirstPage();
        lists.clear();
        getDistrictMerchantList();
    }

    /**
     * Used as the retry action on the error view; it does the same reset-and-fetch as initData.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getDistrictMerchantList();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 second delay, resets to the first page and refetches. The refresh indicator
        // closes as soon as the request is sent, while the progress layout's loading state covers
        // the wait for the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getDistrictMerchantList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so no load-more view
        // runs. Otherwise the next page is fetched after 2 seconds without clearing lists.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDistrictMerchantList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    private void getDistrictMerchantList() {
        // The page is captured so the callback can tell whether the pager moved on while this
        // request was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // Both values are read at request time: districtId from the launching intent and userId
        // from the app's current user.
        params.put("districtId",getIntent().getStringExtra("districtId"));
        params.put("userId", App.getInstance().getUser_2().userId);
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getDistrictMerchantList(context,params, new ServiceCallback<CommonListResult<DistrictMerchantListEntity>>() {
            @Override
            public void done(int code, CommonListResult<DistrictMerchantListEntity> result) {
                // A reply for a page that is no longer the pager's next page is dropped, so a late
                // reply can't append to a list that was reset in the meantime.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears again, so items added between the reset and this reply
                // are not kept alongside it.
                if (pager.nextPage() == 1){
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    // Records the page just loaded and how many items it held; the pager is then
                    // asked for isLastPage before the next load-more.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field means failure and shows the retry view. Non-null data with no
                // items shows the empty view only when nothing was loaded before, so an empty
                // later page keeps the current content.
                if (result.data != null) {
                    if (lists.size() > 0){
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }
            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


    /**
     * Holds the number from the most recent phone-button tap; the handler reads it when the dialog
     * is confirmed.
     */
    String phone = "";
    // Message 100 is sent when the call dialog is confirmed
    @SuppressLint("HandlerLeak")
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==100) {
                Util.call(phone, context);
            }
            return false;
        }

    });
    @Override
    public void onSeckillClick(int position) {
        // Stores the number first, because the call happens later in mHandler and not in this
        // method.
        phone = lists.get(position).merchantMobile;
        UtilDialog.dialogTwoBtn(context, "取消", "拨打电话",mHandler, 100, "",phone);
    }

}
