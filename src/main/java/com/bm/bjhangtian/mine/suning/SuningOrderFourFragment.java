/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order-list service with state
 * "04", and lets the user open an order's detail or act on it. initView builds the list and
 * refresh layout and starts the first load through refreshData. getGoodsOrderList sends each page
 * request, and the Pager decides which page comes next. Every load path (initial, pull-down,
 * load-more, error retry) shares the lists field with the adapter. Cancel and delete act on the
 * row saved in index, so onSeckillClick must set index before either one runs.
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
public class SuningOrderFourFragment extends LazyLoadFragment implements SuningOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * This list is handed to the adapter when it is built, so clearing or appending here changes
     * what the adapter shows once it is notified.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<>();
    private SuningOrderListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * Pages hold 10 rows, which matches the "pageSize" sent with each request.
     */
    Pager pager = new Pager(10);

    /**
     * The title is not used, and each call returns a new fragment with no arguments.
     */
    public static SuningOrderFourFragment getInstance(String title) {
        return new SuningOrderFourFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void lazyLoad(View view) {
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");

    }


    public void initView(View view) {
        progressRelativeLayout = view.findViewById(R.id.progress);
        lvContent = view.findViewById(R.id.lv_content);
        adapter = new SuningOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SuningOrderListDetailAc.class);
                Bundle bundle = new Bundle();
                // The cast needs ResultBean to be Serializable, otherwise it throws
                // ClassCastException when a row is tapped.
                bundle.putSerializable("detail", (Serializable) lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshData();
    }

    /**
     * Goes back to the first page and empties the list before fetching, so a refresh never adds
     * rows after old ones.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // After the pager reports the last page, a load-more only shows the toast and sends no
        // request.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // refresh layout's own footer.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // The page number is saved so the callback can tell if the pager moved while this request
        // was pending.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        params.put("state", "04");
        UserManager.getInstance().getOrderListSN(context, params, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(final int code, final CommonResult<SNOrderListEntity> result) {
                // A refresh resets the pager, so a reply for page 3 that was already on its way no
                // longer matches requestedPage. That reply is dropped so its rows are not added to
                // the new list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // The list is cleared again on a first-page reply, so rows added after the refresh
                // cleared it are not shown twice.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // A reply with status 0 and no data counts as an empty result, not an error.
                if (result.status == 0 && result.data == null) {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else if (result.data != null) {
                    if (result.data.getResult().size() > 0) {
                        // Records the page just loaded and how many rows it held, for example page
                        // 1 with 10 rows, before the rows are appended.
                        pager.setCurrentPage(pager.nextPage(), result.data.getResult().size());
                        lists.addAll(result.data.getResult());
                        adapter.notifyDataSetChanged();
                    }
                    // An empty later page keeps the content view if earlier rows exist; only a
                    // list that is empty overall shows the empty state.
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
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * The retry button on the error view reloads from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * The row the last button click was for, read later by cancelOrder and deleteOrder.
     */
    int index = 0;

    /**
     * 按钮点击事件
     *
     * @param position
     * @param state
     */
    @Override
    public void onSeckillClick(int position, String state) {
        index = position;
        // State "4" asks the user to confirm receipt through a two-button dialog that reports back
        // to mHandler. State "5" opens the commit screen with that row, and any other state does
        // nothing.
        if (state.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (state.equals("5")) {
            Intent intent = new Intent(context, SuningShopCommitActivity.class);
            intent.putExtra("entity", lists.get(position));
            startActivity(intent);
        }
    }

    /**
     * 选择状态
     */

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 100 runs cancelOrder and message 101 runs deleteOrder. Returning false
            // leaves the message unmarked as handled.
            switch (message.what) {
                case 100:
                    cancelOrder();
                    break;
                case 101:
                    deleteOrder();
                    break;
            }
            return false;
        }
    });

    /**
     * 取消订单
     */
    private void cancelOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", lists.get(index).getSn_order_id());
        // Uses the static OrderMangerActivity instance for the progress dialog and toasts, so that
        // activity must exist while this runs.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().cancelOrderSN(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The row is removed at index as it is when the reply arrives, so index must not
                // change while the request is pending.
                lists.remove(index);
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(message);
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", lists.get(index).getSn_order_id());
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().deleteOrderSN(context, params, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int code, StringResult result) {
                        OrderMangerActivity.instance.dialogToast("操作成功");
                        lists.remove(index);
                        adapter.notif(context, lists);
                        OrderMangerActivity.instance.hideProgressDialog();
                    }

                    @Override
                    public void error(String message) {
                        OrderMangerActivity.instance.hideProgressDialog();
                        OrderMangerActivity.instance.dialogToast(message);
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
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
        // 在这里加载更多数据
        if (pager.isLastPage()) {
            return false;
        }
        // After two seconds, the next page is fetched and the footer is closed without waiting for
        // the reply. Returning true keeps the footer shown until then.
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
