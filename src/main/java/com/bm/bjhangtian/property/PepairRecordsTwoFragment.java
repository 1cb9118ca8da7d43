/*
 * Shows the same paged repair-record list as the first tab, but asks the server for records in
 * state "02", ten rows per request, when the fragment first becomes visible. The lazy load,
 * pull-down refresh and the error view's retry reset the Pager and clear lists before calling
 * getRepairRecord. Load-more requests the pager's next page, and a response whose page no longer
 * matches the pager is ignored. Row clicks open the detail screen for the record's id. The
 * district extra is read from the host activity through RepairRecordsAc.instance.
 */
package com.bm.bjhangtian.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.FirstOrderListAcAdapter;
import com.bm.base.adapter.RepairRecordsAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.RepairRecordEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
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
public class PepairRecordsTwoFragment extends LazyLoadFragment implements FirstOrderListAcAdapter.OnSeckillClick,
                                                                BGARefreshLayout.BGARefreshLayoutDelegate{

    private Context context;
    private ListView lvContent;
    private List<RepairRecordEntity> lists = new ArrayList<>();
    private RepairRecordsAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    /**
     * Pager sized to 10 rows, matching the pageSize sent with each request.
     */
    Pager pager = new Pager(10);
    int index = 0;

    /**
     * The argument is not used; every call returns a fresh fragment with default state.
     */
    public static PepairRecordsTwoFragment getInstance(String value) {
        return new PepairRecordsTwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_repair_records_list;
    }

    @Override
    protected void initMView(View view) {
        // Set before initView because initView passes it to the adapter, the refresh header and
        // the item click intents.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view){

        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new RepairRecordsAdapter(context, lists);
        lvContent.setAdapter(adapter);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);

        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TenanceTaskDetialAc.class);
                // The clicked position indexes lists directly because lists is the data the
                // adapter was built with.
                intent.putExtra("id", lists.get(position).id);
                startActivity(intent);
            }
        });

    }

    /**
     * Clearing and starting at page one means the next response is for page 1, and that response
     * replaces the list.
     */
    public void refreshData(){
        pager.setFirstPage();
        lists.clear();
        getList();
    }

    private void getList(){
        getRepairRecord();
    }

    @Override
    public void onSeckillClick(int type, String id) {
        index = type;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1000 ms delay the first page is requested again. The header closes once the
        // request is sent, while the progress layout shows loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false at the last page tells the layout there is nothing more to load;
        // returning true keeps the footer until endLoadingMore runs 2000 ms later.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    private void getRepairRecord() {
        // Remembers the page this request is for. If a refresh resets the pager to page 1 while,
        // say, page 2 is in flight, the page-2 response no longer matches and is dropped.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("districtId",((RepairRecordsAc)RepairRecordsAc.instance).getIntent().getStringExtra("districtId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        // "02" is the only request field that differs from the first tab's request, and it selects
        // this tab's records.
        map.put("repairState", "02");
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getRepairRecord(context, map, new ServiceCallback<CommonListResult<RepairRecordEntity>>() {

            @Override
            public void done(int arg0, CommonListResult<RepairRecordEntity> data) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page response replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page is recorded in the pager with its row count and appended
                // to the list.
                if (data.data != null && data.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), data.data.size());
                    lists.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data shows the retry view. Empty data shows the empty view only when no
                // rows were loaded earlier.
                if (data.data != null) {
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
            public void error(String error) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view restarts at page one, in the same way as a refresh.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getRepairRecord();
        }
    };


    private void confirmRepairRecord(int position) {
        ((RepairRecordsAc)RepairRecordsAc.instance).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", lists.get(position).id);
        map.put("repairState", "05");
        UserManager.getInstance().confirmRepairRecord(context, map, new ServiceCallback<BaseResult>() {

            @Override
            public void done(int arg0, BaseResult data) {
                ((RepairRecordsAc)RepairRecordsAc.instance).hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String error) {
                ((RepairRecordsAc)RepairRecordsAc.instance).hideProgressDialog();
                ((RepairRecordsAc)RepairRecordsAc.instance).dialogToast(error);
            }
        });
    }


}
