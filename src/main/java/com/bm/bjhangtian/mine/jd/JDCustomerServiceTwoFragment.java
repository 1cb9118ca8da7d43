/*
 * Shows the user's after-sale service records in pages of ten from getJdAfterSellApplyList,
 * through one fetch method that consults the Pager and captures the requested page. The fetch
 * callback fills the shared list and switches the ProgressFrameLayout state. The first load comes
 * from lazyLoad, and pull-to-refresh, load-more, the error retry and a successful cancel all
 * reload from page one. Tapping a row opens its detail screen, and the adapter's row action either
 * asks for confirmation and cancels the application or opens JDWlInfoAc. strPosition carries the
 * tapped row from the adapter callback to the confirmation dialog's Handler message.
 */
package com.bm.bjhangtian.mine.jd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.JDCustomerServiceTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDCustomerRecordEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JDCustomerServiceTwoFragment extends LazyLoadFragment implements JDCustomerServiceTwoAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    /**
     * Backing data for the adapter, mutated only in place; row clicks and the cancel flow index
     * into it by position.
     */
    private List<JDCustomerRecordEntity> lists = new ArrayList<>();
    private JDCustomerServiceTwoAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    Pager pager = new Pager(10);
    @Override
    public int setContentView() {
        return R.layout.fm_jd_customer_service;
    }

    public static JDCustomerServiceTwoFragment getInstance(String title) {
        return new JDCustomerServiceTwoFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    protected void lazyLoad(View view) {
        // Initial load: resets the pager to page one and fetches the records.
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment","Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new JDCustomerServiceTwoAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Row taps open JDCustomerServiceDetialAc keyed by the record's afsServiceId; position
        // indexes lists directly, so the list must still hold the rows the adapter is showing.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, JDCustomerServiceDetialAc.class);
                intent.putExtra("afsServiceId",lists.get(position).afsServiceId);
                startActivity(intent);
            }
        });
    }
    /**
     * Resets the pager and empties the list before requesting, so the response starts a fresh
     * list; this is used by the error retry and after a cancel.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getJdAfterSellApplyList();
    }
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    /**
     * Returns with a toast when the pager is on its last page and shows the loading view only
     * before page one; otherwise it sends userId, pageIndex, pageSize 10 and imageSize.
     */
    private void getJdAfterSellApplyList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (pager.currentPage()==0){
            progressRelativeLayout.showLoading();
        }
        final int requestPage = pager.nextPage();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        parameters.put("pageIndex", pager.nextPageToStr());
        parameters.put("pageSize", "10");
        parameters.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdAfterSellApplyList(context, parameters, new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {
            @Override
            public void done(int stateCode, CommonResult<JDCustomerRecordEntity> t) {
                // requestPage is the page this response answers. A value of 1 means this response
                // replaces the list.
                if (requestPage == 1) {
                    lists.clear();
                }
                // A non-empty page advances the pager and is appended; an empty or null page
                // changes neither, so a load-more that brings nothing leaves the loaded rows in
                // place.
                if (t.data != null && t.data.result.size() > 0) {
                    pager.setCurrentPage(requestPage, t.data.result.size());
                    lists.addAll(t.data.result);
                    adapter.notifyDataSetChanged();
                }
                // Null data shows the error view with the retry action; otherwise the whole list
                // decides between content and the no-data view, so page one with zero rows ends on
                // the no-data view.
                if (t.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "",
                            "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "",
                        "点击获取", errorClickListener);
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Fetches page one after 1000 ms; endRefreshing is called as soon as the request is sent,
        // not when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取第一页数据
                pager.setFirstPage();
                lists.clear();
                getJdAfterSellApplyList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false on the last page so no load-more starts; otherwise the next page is
        // fetched after 2000 ms and the loading-more view closes once the request is sent.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取下一页数据
                getJdAfterSellApplyList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
    /**
     * Row index saved by onSeckillClick so the dialog's Handler message knows which record to
     * cancel; each new tap overwrites it.
     */
    int strPosition = 0;
    @Override
    public void onSeckillClick(int position ,String type) {
        this.strPosition = position;
        // Type "1" opens a two-button confirmation dialog that posts message 101 to mHandler; any
        // other type opens JDWlInfoAc for the record's afsServiceId.
        if("1".equals(type)){
            UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,101,"","只能申请一次售后服务，确定要取消售后申请？");
        }else{
            Intent intent=new Intent(context, JDWlInfoAc.class);
            intent.putExtra("afsServiceId",lists.get(strPosition).afsServiceId);
            context.startActivity(intent);
            // intances is a static field that may be null, hence the check before isFirst is
            // cleared.
            if(JDCustomerServiceAc.intances != null){
                JDCustomerServiceAc.intances.isFirst = false;
            }
        }

    }
    /**
     * Receives the dialog's confirmation; only message 101 triggers a cancel, for the record at
     * strPosition.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    //取消售后
                    getAuditCancel(lists.get(strPosition).afsServiceId);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Cancels one after-sale application by afsServiceId; done shows a success toast and reloads
     * from page one so the list reflects the change, and error shows the message it receives.
     */
    private void getAuditCancel(String afsServiceId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("afsServiceId", afsServiceId);
        UserManager.getInstance().getAuditCancel(context, parameters,
                new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {
                    @Override
                    public void done(int code, CommonResult<JDCustomerRecordEntity> data) {
                        App.toast("取消成功");
                        refreshData();
                    }

                    @Override
                    public void error(String message) {
                        App.toast(message);
                    }
                });
    }
}
