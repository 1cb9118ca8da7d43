/*
 * Shows one page-wise list of the user's goods orders, fetched with a fixed order-state filter,
 * inside a lazily loaded fragment with pull-to-refresh and load-more. A first load, a pull-down, a
 * retry and a resume from the host activity all reset the pager and list and call
 * getGoodsOrderList; load-more calls it without a reset. Responses append to the list shared with
 * the adapter, and the progress layout switches between loading, content, empty and error views.
 * An action click stores the row in index, and a confirmed dialog later reads that index to send a
 * state update, after which the list reloads from page one.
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
import com.bm.base.adapter.OrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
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

@SuppressLint("ValidFragment")
public class OrderFourFragment extends LazyLoadFragment implements OrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * The adapter is built over this same list object, so the fragment changes it in place and
     * then notifies the adapter.
     */
    private List<GoodsOrder> lists = new ArrayList<GoodsOrder>();
    private ListView lvContent;
    private OrderListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    Pager pager = new Pager(10);

    public static OrderFourFragment getInstance(String title) {
        return new OrderFourFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();

        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();//刷新数据
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }


    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new OrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);//绑定数据到LV显示
        adapter.setOnSeckillClick(this);


        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        //  设置头部加载更多
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderListDetialAc.class);
                // The row position indexes lists directly, so the list and the adapter must stay
                // in step.
                intent.putExtra("orderCode", lists.get(position).orderCode);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The pager and list are reset before the request, so the fetch starts again from page
        // one.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }

        // Only a first-page fetch shows the full loading view; a load-more keeps the current rows
        // visible.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }

        // The requested page is captured so the callback can tell whether the pager has moved on
        // before the response arrives.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("orderState", "04");
        UserManager.getInstance().getGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int code, CommonListResult<GoodsOrder> o) {
                // A late response is dropped if a refresh has reset the pager in the meantime, so
                // it cannot append rows to the wrong page.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // The list is cleared again on a first-page response, so a refresh replaces the
                // rows rather than adding to them.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (o.data != null && o.data.size() > 0) {
                    // The pager only advances when the page is non-empty, and it is given the
                    // fetched page number and its item count.
                    pager.setCurrentPage(pager.nextPage(), o.data.size());
                    lists.addAll(o.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data is treated as a failure and shows the error view. An empty page shows
                // the empty view only if no earlier pages are held; otherwise the content stays.
                if (o.data != null) {
                    if (lists.size() > 0)
                        progressRelativeLayout.showContent();
                    else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });

    }

    /**
     * A retry from the error view restarts from page one rather than retrying the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * Holds the row of the last action click so the dialog's later confirmation knows which order
     * to update.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int position, String flag) {
        index = position;
        // Flag "4" asks for receipt confirmation; the dialog sends message 102 to mHandler on
        // confirm. Flag "6" opens logistics. Other flags do nothing.
        if (flag.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (flag.equals("6")) {
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(position).deliveryCompanyCom);
            intent.putExtra("num", lists.get(position).deliverySn);
            intent.putExtra("name", lists.get(position).deliveryCompanyName);
            intent.putExtra("size", "" + lists.get(position).listGoods.size());
            // Uses the first goods item's images, so the order must contain at least one item.
            intent.putExtra("imagePath", lists.get(position).listGoods.get(0).goodsImageList);
            startActivity(intent);
        }
    }

    /**
     * Message 102 comes from the confirm-receipt dialog and turns into an update with flag "02".
     * Other messages are ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 102) {
                updateOrderStates("02");
            }
            return false;
        }
    });

    /**
     * Reads the order at index, so index must still point to the clicked row when the user
     * confirms. Progress and toasts go through the static OrderMangerActivity instance.
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", orderStates);
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().updateOrderStates(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult o) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The row is marked locally so the adapter shows the new state at once. The
                // refreshData call below then reloads the list from the server.
                if (orderStates.equals("02")) {
                    lists.get(index).orderState = "05";
                }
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
     * After a one-second delay the pager and list are reset and page one is requested. The refresh
     * header closes as soon as the request is sent, not when the response arrives.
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
        // Returning false on the last page tells the layout that no more rows will come, so no
        // delayed load is scheduled.
        if (pager.isLastPage()) {
            return false;
        }
        // After a two-second delay the next page is requested, and the footer closes as soon as
        // that request is sent.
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
