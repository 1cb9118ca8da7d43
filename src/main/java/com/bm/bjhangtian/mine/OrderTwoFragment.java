/*
 * Keeps a paged, pull-to-refresh list of the user's orders in one state and lets each row's
 * buttons act on that order. Loading runs through refreshData and getGoodsOrderList, which share
 * the Pager, the lists array bound to the adapter and the progress layout, and which drop
 * responses for a page no longer being asked for. A cancel button stores the row in index and
 * opens a confirm dialog wired to mHandler with code 101; mHandler turns that code into an
 * updateOrderStates call, which changes the order on the server and then reloads page one. A pay
 * button computes the amount due and passes it, with the order code and payment type, to
 * PayResultAc.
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
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.util.Util;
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
 * Shows goods orders with orderState "02" and handles their row buttons: cancel after a confirm
 * dialog, and pay through PayResultAc. Loads on every resume, the first one included.
 */
@SuppressLint("ValidFragment")
public class OrderTwoFragment extends LazyLoadFragment implements OrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    private List<GoodsOrder> lists = new ArrayList<>();
    private OrderListAcAdapter adapter = null;
    /**
     * Built with 10, the same number sent as pageSize with each request.
     */
    Pager pager = new Pager(10);

    public static OrderTwoFragment getInstance(String title) {
        return new OrderTwoFragment();
    }

    @Override
    protected void initMView(View contentView) {
        context = getActivity();
        initView(contentView);
    }

    @Override
    protected void lazyLoad(View contentView) {
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View contentView) {
        progressRelativeLayout = (ProgressFrameLayout) contentView.findViewById(R.id.progress);
        lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        adapter = new OrderListAcAdapter(context, lists);
        // Row buttons call back into onSeckillClick with the row index and a flag code.
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        control = new CouponControl();
        // 为下拉刷新设置应答者
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent aIntent = new Intent(context, OrderListDetialAc.class);
                // arg2 is the row position, used directly as an index into lists.
                aIntent.putExtra("orderCode", lists.get(arg2).orderCode);
                startActivity(aIntent);
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, for example on return from PayResultAc,
        // so order states changed elsewhere show up. It is also the first load.
        refreshData();
    }

    /**
     * Resets paging and empties the rows before fetching page one; this is the reload used on
     * resume, on retry from the error view and after an order update.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // Once the pager reports the last page, no request is sent and a toast says there is
        // nothing more.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (pager.nextPage() == 1)
            progressRelativeLayout.showLoading();
        // Remembered so the callback can tell whether its response is still wanted: if a resume or
        // refresh reset the pager while, say, page 2 was in flight, nextPage() no longer returns 2
        // and that response is dropped.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("orderState", "02");
        UserManager.getInstance().getGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int returnCode, CommonListResult<GoodsOrder> returnData) {
                if (requestedPage != pager.nextPage())
                    return;
                // A page-one response always starts from an empty list, whatever was added since
                // refreshData cleared it.
                if (pager.nextPage() == 1)
                    lists.clear();
                if (returnData.data != null && returnData.data.size() > 0) {
                    // The pager moves on only when rows arrived, so after an empty or null page
                    // the next load-more asks for the same page again.
                    pager.setCurrentPage(pager.nextPage(), returnData.data.size());
                    lists.addAll(returnData.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data list shows the retry view; an empty first page shows the no-data
                // view; any held rows keep the content visible.
                if (returnData.data != null) {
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

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    private CouponControl control;
    /**
     * Row chosen by the last button press. The dialog callback and updateOrderStates read it
     * later, so it must still point at the same order when the user confirms.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int index, String flag) {
        this.index = index;
        if (flag.equals("2")) {//取消订单
            // This only asks for confirmation; the cancel itself happens when mHandler receives
            // code 101, which is passed to the dialog here.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定取消订单？");
        } else if (flag.equals("3")) {//去支付
            // 判断是否都为汉桐卡支付。a:都为汉桐卡支付 b:除汉桐卡其他卡种混合支付
            if (control.isUnMixPayOrder(lists.get(index).consumeCardList)) {
                // When control.isUnMixPayOrder accepts the order's consumeCardList, no payment
                // screen opens and control.unMixToast handles the order with its code and "03".
                control.unMixToast(getActivity(), lists.get(index).orderCode, "03");
            } else {
                //选中的汉桐卡张数和减免金额
                double deductionNume = control.getCardTotalNum(lists.get(index).consumeCardList, lists.get(index).discountCardList);
                // deductionNume is subtracted from the order total below, so the amount passed to
                // PayResultAc is already net of the selected cards.
                Intent payIntent = new Intent(context, PayResultAc.class);
                //减免选中的卡张号列表
                payIntent.putExtra("cardIdList", control.selectedCardIdList(lists.get(index).consumeCardList, lists.get(index).discountCardList));
                //自定义需要支付金额
                if (lists.get(index).serviceFee != null && !lists.get(index).serviceFee.equals("")) {
                    // Amount due is orderAmount plus serviceFee minus the deduction. With
                    // orderAmount "100.5", serviceFee "10" and a deduction of 20.0 the result is
                    // 90.5, which Util.getFloatDotStr formats before "¥" is put in front.
                    // Float.valueOf throws NumberFormatException if either field is not a number.
                    payIntent.putExtra("totlePrice",
                            "¥" + Util.getFloatDotStr("" + (Float.valueOf(lists.get(index).orderAmount) + Float.valueOf(lists.get(index).serviceFee) - deductionNume)));
                } else {
                    // With a null or empty serviceFee, only orderAmount minus the deduction is
                    // charged.
                    payIntent.putExtra("totlePrice", "¥" + Util.getFloatDotStr("" + (Float.valueOf(lists.get(index).orderAmount) - deductionNume)));
                }
                // Every payment started from this list sends the same orderType, "05", and the
                // same type, "order".
                payIntent.putExtra("orderType", "05");
                payIntent.putExtra("orderCode", lists.get(index).orderCode);
                //支付方式
                if ("01".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payType", 2);//汉桐卡
                } else if ("02".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payType", 1);//农商银行
                } else if ("03".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payType", 0);//微信支付
                } else if ("04".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payType", 3);//支付宝支付
                }
                payIntent.putExtra("type", "order");
                startActivity(payIntent);
            }
        }
    }

    /**
     * Turns dialog result codes into server updates of the order at index: 101 sends "01", 102
     * sends "03" and 103 sends "02".
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    updateOrderStates("01");//取消订单
                    break;
                case 102:
                    updateOrderStates("03");//删除订单
                    break;
                case 103:
                    updateOrderStates("02");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the chosen row's orderCode with orderStates as orderFlag. The progress dialog and
     * toasts go through the static OrderMangerActivity.instance, so that activity must exist while
     * this fragment is in use.
     */
    private void updateOrderStates(String orderStates) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", orderStates);
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().updateOrderStates(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int returnCode, StringResult returnData) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The local row is patched first: "01" sets state "01", "03" removes the row and
                // "02" sets state "05". The adapter is handed the patched rows, and refreshData
                // then reloads page one from the server.
                if (orderStates.equals("01")) {//取消
                    lists.get(index).orderState = "01";
                } else if (orderStates.equals("03")) {//删除
                    lists.remove(index);
                } else if (orderStates.equals("02")) {//离开
                    lists.get(index).orderState = "05";
                }
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String message) {
                // On failure the list is left as it was and the server's message is shown.
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(message);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Waits one second before resetting and reloading; endRefreshing runs as soon as the
        // request is sent, not when its response arrives.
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
        // Returning false tells the layout not to load more once the last page is reached.
        // Otherwise the next page is fetched after two seconds, and the footer closes right after
        // the request goes out.
        if (pager.isLastPage())
            return false;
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
