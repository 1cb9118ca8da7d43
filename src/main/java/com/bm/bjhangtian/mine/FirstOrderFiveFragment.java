/*
 * Shows the user's goods orders in state 05 as a paged list inside a lazy-loading fragment, with
 * pull-to-refresh, load-more and per-row actions. initMView builds the views and starts the first
 * fetch through refreshData. getGoodsOrderList asks the server for the pager's next page; its
 * callback appends rows to lists, which the adapter shares, and switches the progress layout
 * between content, empty and error. Row buttons reach onSeckillClick, which records the row in
 * index; delete and cancel wait for a confirmation message on mHandler before calling the server
 * and reloading from page one. Several steps call the host FirstOrderListAc through its static
 * instance, so that field must be set while this fragment is in use.
 */
package com.bm.bjhangtian.mine;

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
import com.bm.base.adapter.FirstOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表（订单状态 05）
 */
@SuppressLint("ValidFragment")
public class FirstOrderFiveFragment extends LazyLoadFragment implements FirstOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Taken from getActivity in initMView and used for the adapter, dialogs, requests and every
     * Intent, so it is null until initMView runs.
     */
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * The same list object the adapter was built with, so rows added or removed here show once the
     * adapter is notified; it holds every page loaded since the last reset.
     */
    private List<GoodsOrder> lists = new ArrayList<>();
    private FirstOrderListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * Pages of 10 rows, matching the pageSize sent with each request; refreshData and
     * pull-to-refresh put it back on the first page.
     */
    Pager pager = new Pager(10);

    /**
     * The type argument is not used; every call returns a new fragment fixed to order state 05.
     */
    public static FirstOrderFiveFragment getInstance(String type) {
        return new FirstOrderFiveFragment();
    }

    /**
     * Runs the whole set-up, including the first fetch, so loading starts here rather than in
     * lazyLoad.
     */
    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
    }

    /**
     * Only logs; a request already sent is not stopped and its callback still updates the views.
     */
    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    /**
     * 初始化页面View
     */
    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new FirstOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        // Row buttons in the adapter report back through onSeckillClick.
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);//开启下拉刷新
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Opens the detail screen for the tapped order by its orderCode, after clearing isFirst on
        // the host activity.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, FirstOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                FirstOrderListAc.instance.isFirst = false;
                startActivity(intent);
            }
        });
        refreshData();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The pager is reset before the fetch because getGoodsOrderList reads it to choose the
        // page and to decide whether anything is left.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    /**
     * 获取订单列表
     */
    private void getGoodsOrderList() {
        // When the pager reports no page left, only a toast is shown; nothing is requested and the
        // status view stays as it is.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // The requested page is captured so the reply can be matched against the pager when it
        // arrives.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", App.getInstance().getUser_2().userId);
        param.put("pageIndex", pager.nextPageToStr());
        param.put("pageSize", "10");
        param.put("orderState", "05");
        UserManager.getInstance().getYhdOrderList(context, param, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int requestId, CommonListResult<GoodsOrder> result) {
                // Drops a reply whose page is no longer the pager's next page. Example: page 2 is
                // loading when the user refreshes; the pager returns to the first page, so the
                // late page 2 reply no longer matches and its rows are not mixed into the fresh
                // list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply clears the list again, so rows added between refreshData's
                // clear and this reply are not kept twice.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page moves the pager on, passing it the page number and the
                // number of rows received; an empty page leaves pager and list unchanged.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field counts as a failure and shows the retry screen; an empty list
                // shows the no-data screen. A later page that returns nothing still shows content,
                // because earlier rows remain in lists.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                            errorClickListener);
                }
            }

            @Override
            public void error(String err) {
                // Same retry screen as a null result; rows already in lists are kept.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                        errorClickListener);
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
     * Row last passed to onSeckillClick; cancelOrder and deleteOrder read it when the confirmation
     * arrives, so it must still point at that row then.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int position, String type) {
        index = position;
        // Type codes map to actions: 1 delete, 2 cancel, 3 pay, 5 review, 6 logistics, 4
        // nothing. Delete and cancel go through a confirm dialog that posts 101 or 100 to
        // mHandler.
        if (type.equals("1")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (type.equals("3")) {
            // Pay opens PayAc with the row's amount behind a currency sign, orderType 05 and the
            // orderCode.
            Intent intent2 = new Intent(context, PayAc.class);
            intent2.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
            intent2.putExtra("orderType", "05");
            intent2.putExtra("orderCode", lists.get(position).orderCode);
            intent2.putExtra("type", "order");
            startActivity(intent2);
        } else if (type.equals("4")) {
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, ShopCommitAc.class);//去评价
            // The whole GoodsOrder row goes in as an extra, so putExtra needs it to be
            // Serializable or Parcelable.
            intent.putExtra("list", lists.get(position));
            intent.putExtra("type", "firstShop");
            startActivity(intent);
        } else if (type.equals("6")) {
            Intent intent = new Intent(context, FirstLogisticsAc.class);//查看物流
            intent.putExtra("orderCode", lists.get(position).orderCode);
            startActivity(intent);
        }
    }

    /**
     * Receives the confirm dialog's message: 101 runs deleteOrder, 100 runs cancelOrder, any other
     * code does nothing.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:   //删除订单
                    deleteOrder();
                    break;
                case 100:   //取消订单
                    cancelOrder();
                    break;
            }
            return false;
        }
    });

    /**
     * Cancels the order at index on the server under the host's progress dialog. On success it
     * marks the row as status 34, redraws, then reloads from page one; on failure it only hides
     * the dialog and shows the server's message.
     */
    private void cancelOrder() {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderCode", lists.get(index).orderCode);
        FirstOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().cancelOrder(context, param, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestId, StringResult result) {
                FirstOrderListAc.instance.dialogToast("操作成功");
                // This local change is visible only until refreshData below clears and refills the
                // list.
                lists.get(index).orderStatus = "34";
                adapter.notif(context, lists);
                FirstOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String err) {
                FirstOrderListAc.instance.hideProgressDialog();
                FirstOrderListAc.instance.dialogToast(err);
            }
        });
    }

    /**
     * Same flow as cancelOrder, but the server deletes the order and the row is dropped from
     * lists.
     */
    private void deleteOrder() {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderCode", lists.get(index).orderCode);
        FirstOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().deleteOrder(context, param, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestId, StringResult result) {
                FirstOrderListAc.instance.dialogToast("操作成功");
                // The row is removed and redrawn at once, then refreshData reloads page one.
                lists.remove(index);
                adapter.notif(context, lists);
                FirstOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String err) {
                FirstOrderListAc.instance.hideProgressDialog();
                FirstOrderListAc.instance.dialogToast(err);
            }
        });
    }

    /**
     * Pull-to-refresh reloads from page one after a 1000 ms delay; endRefreshing runs as soon as
     * the request is sent, not when its reply arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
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
        // On the last page false is returned at once and no fetch is scheduled.
        if (pager.isLastPage())
            return false;
        // After 2000 ms asks for the next page; endLoadingMore runs right after the request is
        // sent, and the callback appends the rows later.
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
