/*
 * Lists only the user's orders in state 05, by adding orderState=05 to each page request, using
 * the same paging and refresh flow as OrderFirstFragment. refreshData resets the pager and the
 * list and calls getGoodsOrderList, whose callback appends each non-empty page to lists, the list
 * the adapter was built with. Row buttons reach onSeckillClick, which acts only on delete, review
 * and logistics. A delete passes through a confirm dialog, mHandler and updateOrderStates, which
 * then reloads from page one.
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

/**
 * 订单状态为05的订单列表
 */
@SuppressLint("ValidFragment")
public class OrderFiveFragment extends LazyLoadFragment implements OrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    /**
     * Changed in place by clear, addAll and remove, then the adapter is notified; replacing it
     * with a new list would detach it from the adapter built in initView.
     */
    private List<GoodsOrder> lists = new ArrayList<>();
    private OrderListAcAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    Pager pager = new Pager(10);
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    /**
     * Set by onSeckillClick and read by updateOrderStates when the delete dialog is confirmed and
     * again when the reply arrives.
     */
    int index = 0;
    /**
     * Turns the dialog's message code into the orderFlag sent to the server; the delete dialog in
     * this class posts 101, which becomes flag 03.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    updateOrderStates("01");//取消订单
                    break;
                case 101:
                    updateOrderStates("03");//删除订单
                    break;
                case 102:
                    updateOrderStates("02");//确认收货
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public static OrderFiveFragment getInstance(String title) {
        return new OrderFiveFragment();
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    protected void initMView(View contentView) {
        context = getActivity();
        initView(contentView);
    }


    @Override
    protected void lazyLoad(View contentView) {
        // Each time the fragment lazily loads it restarts from page one, discarding the rows it
        // held.
        refreshData();
    }


    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View contentView) {

        progressRelativeLayout = (ProgressFrameLayout) contentView.findViewById(R.id.progress);
        lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        adapter = new OrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder bg = new BGANormalRefreshViewHolder(context, true);
        bg.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(bg);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                startActivity(intent);
            }
        });
    }


    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }


    /**
     * Stops with a toast when the pager is on its last page; otherwise the page-one request swaps
     * the screen to the loading view.
     */
    private void getGoodsOrderList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // Captured so the callback can discard a reply for a page the pager has since moved past
        // or reset.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> commonCall = new HashMap<>();
        commonCall.put("userId", App.getInstance().getUser_2().userId);
        commonCall.put("pageIndex", pager.nextPageToStr());
        commonCall.put("pageSize", "" + 10);
        // Narrows the server's result to state 05 orders; this is the only request parameter that
        // differs from OrderFirstFragment.
        commonCall.put("orderState", "05");
        UserManager.getInstance().getGoodsOrderList(context, commonCall, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int requestId, CommonListResult<GoodsOrder> commonListResult) {
                // For example, a page-2 reply that arrives after a pull-down refresh has reset the
                // pager is ignored, so it never mixes with the reloaded page one.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the pager and is appended; an empty one leaves
                // the pager where it was.
                if (commonListResult.data != null && commonListResult.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), commonListResult.data.size());
                    lists.addAll(commonListResult.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data shows the error view with a retry that calls refreshData. Non-null but
                // empty data shows the empty view only when no rows are loaded at all.
                if (commonListResult.data != null) {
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
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onSeckillClick(int i, String flag) {
        index = i;
        if (flag.equals("1")) {//删除订单
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (flag.equals("5")) {
            Intent intent = new Intent(context, ShopCommitAc.class);
            intent.putExtra("list", lists.get(i));
            startActivity(intent);
        } else if (flag.equals("6")) {//查看物流
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(i).deliveryCompanyCom);
            intent.putExtra("num", lists.get(i).deliverySn);
            intent.putExtra("name", lists.get(i).deliveryCompanyName);
            intent.putExtra("size", lists.get(i).listGoods.size() + "");
            // Takes images from the first goods entry, so this path needs listGoods to hold at
            // least one item.
            intent.putExtra("imagePath", lists.get(i).listGoods.get(0).goodsImageList);
            startActivity(intent);
        }
    }

    /**
     * Sends the row's orderCode with the given flag, with the activity's progress dialog shown
     * until the reply comes back. An error shows the server's message and leaves the list
     * untouched.
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> order = new HashMap<>();
        order.put("orderCode", lists.get(index).orderCode);//订单id
        order.put("orderFlag", orderStates);//01 取消订单，02 确认收货，03 删除订单
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().updateOrderStates(context, order, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestId, StringResult result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // Applies the change locally so the adapter can redraw at once; refreshData then
                // reloads page one from the server anyway.
                if (orderStates.equals("01")) {//取消订单
                    lists.get(index).orderState = "01";
                } else if (orderStates.equals("03")) {//删除订单
                    lists.remove(index);
                } else if (orderStates.equals("02")) {//确认收货
                    lists.get(index).orderState = "05";
                }
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();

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
        // After a one-second delay it resets the pager, clears the rows and requests page one. The
        // refresh indicator ends once the request is sent, not when it completes.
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
        // Returning false keeps the layout from starting a load-more when the pager says there are
        // no more pages.
        if (pager.isLastPage()) {
            return false;//已是最后一页，不能上拉
        } else {
            // After two seconds the next page is requested and the footer is closed right away,
            // without waiting for the reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGoodsOrderList();
                    mRefreshLayout.endLoadingMore();//结束加载更多
                }
            }, 2000);
            return true;//可以上拉
        }

    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }
}
