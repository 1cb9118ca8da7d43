/*
 * Lists the signed-in user's Suning orders for state "06" in a pull-to-refresh ListView. A
 * progress layout switches between loading, content, empty and error views. initView wires the
 * adapter, refresh layout and row clicks, then calls refreshData, which resets the pager and the
 * shared lists before getGoodsOrderList asks for the next page. Pull-down and load-more reuse that
 * same path after a delay. A delete is confirmed through a dialog that is given mHandler and code
 * 101; the handler then runs deleteOrder on the row stored in index.
 */
package com.bm.bjhangtian.mine.suning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.suning.SuningOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class SuningOrderSevenFragment extends LazyLoadFragment implements SuningOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * The title argument is not used; each call builds a new fragment with no arguments.
     */
    public static SuningOrderSevenFragment getInstance(String title) {
        return new SuningOrderSevenFragment();
    }

    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    private ListView lvContent;
    /**
     * Handed to the adapter by reference in initView, then cleared and refilled in place and never
     * reassigned, so the adapter always reads this same list.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<SNOrderListEntity.ResultBean>();
    private SuningOrderListAcAdapter adapter = null;
    /**
     * Page bookkeeping for 10 rows per page, matching the pageSize sent with each request.
     */
    Pager pager = new Pager(10);

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void stopLoad() {
        // Only logs; a request already in flight is not cancelled when the fragment is hidden.
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    /**
     * Must run before any fetch, because getGoodsOrderList and its callbacks use
     * progressRelativeLayout and adapter, which are null until set here. The first load starts at
     * the end of this method rather than in lazyLoad.
     */
    public void initView(View view) {

        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new SuningOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped row under key "detail". The cast throws
                // ClassCastException unless ResultBean is Serializable.
                Intent intent = new Intent(context, SuningOrderListDetailAc.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail", (Serializable) lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshData();
    }

    /**
     * Retry action for the error view; it restarts from the first page rather than retrying the
     * failed one.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * The pager is reset before the list is emptied and the request is built, so the request reads
     * the first page from nextPage().
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // When the pager reports no further pages, only a toast is shown, no request is sent and
        // the progress layout stays as it is.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view appears only for the first page; later pages rely on the
        // refresh layout's footer.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // Captured so the callback can tell whether the pager has moved since this request. For
        // example, a page-2 reply is dropped once a refresh has made nextPage() return 1.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Fixed state filter for this tab; SuningOrderSixFragment sends "05" instead.
        map.put("state", "06");
        UserManager.getInstance().getOrderListSN(context, map, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int statues, CommonResult<SNOrderListEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply replaces the list instead of appending, dropping any rows
                // added while the request was pending.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // There are three outcomes: status 0 with no data shows the empty view, any data
                // is merged in, and no data with another status shows the error view with a retry
                // button.
                if (result.status == 0 && result.data == null) {
                    //显示空状态
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else if (result.data != null) {
                    if (result.data.getResult().size() > 0) {
                        // The pager advances only when rows arrive, so an empty page leaves
                        // nextPage() unchanged. For example, 10 rows for page 2 call
                        // setCurrentPage(2, 10).
                        pager.setCurrentPage(pager.nextPage(), result.data.getResult().size());
                        lists.addAll(result.data.getResult());
                        adapter.notifyDataSetChanged();
                    }
                    // Decided on the whole list, so an empty later page still shows the rows
                    // loaded earlier.
                    if (lists.size() > 0) {
                        //显示内容
                        progressRelativeLayout.showContent();
                    } else {
                        //显示空状态
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    //显示错误状态
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                // A transport failure shows the same error view as a reply with no data.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Position of the last tapped action button. deleteOrder reads and removes this position after
     * the dialog, so it must still point at the same row.
     */
    int index = 0;

    /**
     * 控制订单页面的点击事件
     */
    @Override
    public void onSeckillClick(int position, String state) {
        // Only state "1" leads anywhere here; any other state does nothing.
        index = position;
        if (state.equals("1")) {
            //            删除订单
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        }

    }

    /**
     * Handler given to the confirm dialog. Code 101 runs deleteOrder, other codes do nothing, and
     * false is returned.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 101:
                    deleteOrder();

                    break;
            }
            return false;
        }
    });


    /**
     * The order is deleted on the server, and the row is removed locally only after success;
     * the list is then reloaded from the first page.
     */
    private void deleteOrder() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", lists.get(index).getSn_order_id());
        // The progress dialog and toasts go through the static OrderMangerActivity.instance, so
        // that activity must exist while the request runs.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().deleteOrderSN(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int statues, StringResult result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                lists.remove(index);
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(msg);
            }
        });
    }

    /**
     * Left empty because loading is started from initView.
     */
    @Override
    protected void lazyLoad(View view) {
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload starts after 1 second. endRefreshing is called as soon as the request is
        // sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing left to load. Returning true leaves
        // this fragment to call endLoadingMore, here after a 2-second delay.
        if (pager.isLastPage()) {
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
