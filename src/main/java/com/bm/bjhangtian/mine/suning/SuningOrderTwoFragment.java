/*
 * Shows a paged list of Suning orders with state code "02" and lets the user cancel or pay each
 * order from buttons in its row. getGoodsOrderList loads the list and is started by initView,
 * pull-down, pull-up and the error retry, which share one Pager and one backing list. Row buttons
 * reach onSeckillClick. Cancel opens a confirmation dialog that is given mHandler and code 100;
 * handleMessage maps 100 to cancelOrder, which works on the stored index. Pay either shows a
 * mixed-payment notice from CouponControl or opens PaySuningAc with the computed amount. A
 * successful cancel reports through the static OrderMangerActivity.instance and then reloads from
 * page 1.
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
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PaySuningAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Util;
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
public class SuningOrderTwoFragment extends LazyLoadFragment implements SuningOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * Rows shown by the adapter, which is built from this list in initView; loads, reloads and
     * cancellations all change this same list.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<SNOrderListEntity.ResultBean>();
    private SuningOrderListAcAdapter adapter = null;
    //刷新、加载
    BGARefreshLayout mRefreshLayout;
    /**
     * Page cursor for every request; built with 10, matching the pageSize string sent with each
     * request.
     */
    Pager pager = new Pager(10);

    /**
     * The title argument is ignored; each call returns a new fragment.
     */
    public static SuningOrderTwoFragment getInstance(String title) {
        return new SuningOrderTwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    protected void lazyLoad(View view) {
    }

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new SuningOrderListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // Must exist before any row button can reach onSeckillClick, which calls it for both the
        // mixed-payment check and the card total.
        control = new CouponControl();
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Intent intent = new Intent(context, SuningOrderListDetailAc.class);
                Bundle bundle = new Bundle();
                // Hands the tapped order to the detail screen under key "detail"; the cast needs
                // ResultBean to be Serializable.
                bundle.putSerializable("detail", (Serializable) lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Runs last because the response callback uses the adapter and progressRelativeLayout,
        // both set above.
        refreshData();
    }

    /**
     * Resetting the pager makes getGoodsOrderList show the loading view and request page 1;
     * clearing here drops old rows before the reply arrives.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    /**
     * Retry action for the error view; reloads from page 1 rather than repeating the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    /**
     * Position of the row whose button was last tapped; cancelOrder reads it later, after the user
     * confirms in the dialog.
     */
    int index = 0;
    private CouponControl control;

    @Override
    public void onSeckillClick(int position, String s) {
        index = position;
        if (s.equals("2")) {//点击取消订单
            // Only opens the confirmation; the cancel request is sent from mHandler when message
            // 100 arrives.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (s.equals("3")) {//点击支付
            // Orders that CouponControl flags from their consume-card list cannot be paid here;
            // the notice gets the order id and the code "07".
            if (control.isUnMixPayOrder(lists.get(position).getConsumeCardList())) {//不允许混合支付的订单
                control.unMixToast(getActivity(), lists.get(position).getSn_order_id(), "07");
            } else {
                // Card value taken off the amount due, computed from the consume and discount card
                // lists.
                double cardTotalNum = control.getCardTotalNum(lists.get(position).getConsumeCardList(), lists.get(position).getDiscountCardList());
                Intent intent = new Intent(context, PaySuningAc.class);
                // Freight is added only when a service fee string is present and must parse as a
                // double; e.g. price 100.0, freight "8", cards 20 gives 88.0 before formatting and
                // the "¥" prefix.
                if (lists.get(position).getServiceFee() != null && !lists.get(position).getServiceFee().equals("")) {
                    intent.putExtra("totalPrice", "¥" + Util.getFloatDotStr((lists.get(position).getZk_order_price() + Double.valueOf(lists.get(position).getFreight()) - cardTotalNum) + ""));
                } else {
                    intent.putExtra("totalPrice", "¥" + Util.getFloatDotStr((lists.get(position).getZk_order_price() - cardTotalNum) + ""));
                }
                intent.putExtra("orderCode", lists.get(position).getSn_order_id());
                intent.putExtra("orderType", "08");//订单类型
                // Works out to 3 exactly when payment_id is "04" and 0 otherwise; "01" gives 0 and
                // "04" gives 3.
                intent.putExtra("payType", (!lists.get(position).getPayment_id().equals("01") && lists.get(position).getPayment_id().equals("04")) ? 3 : 0);
                startActivity(intent);
            }
        }
    }

    /**
     * Maps the dialog's code 100 to cancelOrder; returning false lets the Handler's own
     * handleMessage run as well, as Handler.Callback defines.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    cancelOrder();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void cancelOrder() {
        HashMap<String, String> params = new HashMap<>();
        // The order is looked up by the index saved in onSeckillClick when the cancel button was
        // tapped.
        params.put("orderId", lists.get(index).getSn_order_id());
        // Progress and result messages go through the static OrderMangerActivity.instance rather
        // than through this fragment.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().cancelOrderSN(context, params, new ServiceCallback<StringResult>() {

            @Override
            public void done(int requestId, StringResult result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The row is dropped locally first; refreshData below then clears the list and
                // reloads page 1 from the server.
                lists.remove(index);
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String errorMsg) {
                // On failure the list is left as it was, and the server's message is shown.
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(errorMsg);
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void getGoodsOrderList() {
        // Guard for every entry point: once the pager reports its last page, a toast is shown and
        // no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        } else if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }

        // Captured so the callback can tell whether the pager still expects this page; a reply for
        // a page the pager has moved past fails the check below and is discarded.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());//当前页码
        params.put("pageSize", "10");//每页显示条数
        params.put("state", "02");//订单状态

        UserManager.getInstance().getOrderListSN(context, params, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int requestId, CommonResult<SNOrderListEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }

                // Clears again when a page-1 reply lands, so the first page replaces anything
                // appended since the list was last cleared.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Three outcomes: status 0 with no data shows the empty view, any data is merged
                // in, and no data with any other status shows the retryable error.
                if (result.status == 0 && result.data == null) {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else if (result.data != null) {
                    if (result.data.getResult().size() > 0) {
                        // The pager moves only when rows came back, so an empty page leaves
                        // nextPage unchanged and the next load asks for that page again.
                        pager.setCurrentPage(pager.nextPage(), result.data.getResult().size());
                        lists.addAll(result.data.getResult());
                        adapter.notifyDataSetChanged();
                    }

                    // Decided on the whole list, so an empty later page still leaves the earlier
                    // rows on screen.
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
            public void error(String errorMsg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    //下拉刷新，上拉加载更多
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay it resets to page 1 and fetches; endRefreshing runs as soon as the
        // request is issued, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 结束刷新
                pager.setFirstPage();
                lists.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Declines the load-more when the pager is already on its last page, so no delayed fetch
        // is scheduled.
        if (pager.isLastPage()) {
            return false;
        }

        // Requests the next page after 2 s and closes the loading-more view as soon as the request
        // has been sent.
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
