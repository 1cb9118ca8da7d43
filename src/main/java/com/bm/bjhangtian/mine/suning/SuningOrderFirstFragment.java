/*
 * Shows a paged list of Suning orders in state "01" and lets the user delete, cancel, pay for,
 * confirm receipt of or review an order. Each resume, pull-down refresh or error retry resets the
 * Pager and the list, then calls getGoodsOrderList, which requests the Pager's next page and
 * appends the reply. Pull-up loading asks for the following pages until the Pager reports the last
 * page. Row buttons in the adapter reach onSeckillClick, which stores the row in index and either
 * opens another screen or shows a confirm dialog carrying a message code for mHandler. The handler
 * runs cancelOrder, deleteOrder or confirmReceived, which call the server, then update lists and
 * the adapter, using OrderMangerActivity.instance for progress and toasts.
 */
package com.bm.bjhangtian.mine.suning;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.suning.SuningOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PaySuningAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDGoodsListEntity;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the adapter's row-action listener and the refresh layout's delegate, so both kinds
 * of callback land on the shared lists, pager and index fields below.
 */
@SuppressLint("ValidFragment")
public class SuningOrderFirstFragment extends LazyLoadFragment implements SuningOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private CouponControl control;

    private ListView lvContent;
    ProgressFrameLayout progressRelativeLayout;

    /**
     * Backing list owned by this fragment and handed to the adapter, so every clear, add or remove
     * here must be followed by a notify for the ListView to match.
     */
    private List<SNOrderListEntity.ResultBean> lists = new ArrayList<>();
    private SuningOrderListAcAdapter adapter = null;

    /**
     * The 10 here matches the "pageSize" value sent in each request, so the Pager's page
     * arithmetic agrees with the server's paging.
     */
    Pager pager = new Pager(10);

    /**
     * Returns a new fragment on every call; no arguments are stored in it.
     */
    public static SuningOrderFirstFragment getInstance(String title) {
        return new SuningOrderFirstFragment();
    }

    @Override
    protected void initMView(View mRootView) {
        // Context is taken before initView because the adapter, the refresh header and the click
        // listener all use it.
        context = getActivity();
        initView(mRootView);
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * Left empty: loading is driven from onResume instead of lazy loading.
     */
    @Override
    protected void lazyLoad(View rootView) {

    }

    public void initView(View mRootView) {
        progressRelativeLayout = (ProgressFrameLayout) mRootView.findViewById(R.id.progress);
        lvContent = (ListView) mRootView.findViewById(R.id.lv_content);

        adapter = new SuningOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置正在加载更多时显示加载更多控件
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 设置自定义头部视图（也可以不用设置）     参数1：上下文，参数2：是否具有modal效果
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);


        control = new CouponControl();

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SuningOrderListDetailAc.class);
                Bundle bundle = new Bundle();
                // Position indexes lists directly, so the tapped entry is passed whole to the
                // detail screen under the key "detail".
                bundle.putSerializable("detail", lists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //刷新数据的入口
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page one on each resume, so returning from detail, payment or review
        // screens shows the server's current state.
        refreshData();
    }

    public void refreshData() {
        // Order matters: the pager is reset before the fetch, so the request asks for page 1, and
        // the list is emptied so no rows from earlier pages remain.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    /**
     * Retry action for the error view; it restarts from page one rather than repeating the failed
     * page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    private void getGoodsOrderList() {
        // Guard shared by every caller: once the Pager says the last page was loaded, no request
        // is sent and only a toast is shown.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view appears only for the first page; later pages rely on the
        // refresh layout's own load-more indicator.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // The page number is captured so the reply can be matched to the request that was current
        // when it was sent.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", App.getInstance().getUser_2().userId);
        paramsMap.put("pageIndex", pager.nextPageToStr());
        paramsMap.put("pageSize", "10");
        paramsMap.put("state", "01");

        UserManager.getInstance().getOrderListSN(context, paramsMap, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int code, CommonResult<SNOrderListEntity> result) {
                // Drops stale replies: if page 2 is in flight and a pull-down refresh resets the
                // pager to page 1, the page-2 reply has requestedPage 2 against nextPage 1 and is
                // ignored.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Replies for other pages return above, so nextPage() is the requested page here;
                // only a page-1 reply replaces the list, and later pages append.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Status 0 with no data means no orders; the empty view is shown and the list is
                // left as cleared.
                if (result.status == 0 && result.data == null) {//空
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");

                } else {
                    if (result.data != null) {
                        // The pager only advances when the page has rows, and setCurrentPage
                        // receives the row count, so a short page can mark the end of the list.
                        if (result.data.getResult().size() > 0) {
                            pager.setCurrentPage(pager.nextPage(), result.data.getResult().size());
                            lists.addAll(result.data.getResult());
                            adapter.notifyDataSetChanged();
                        }

                        // An empty later page leaves earlier rows visible; the empty view appears
                        // only when nothing has been loaded at all.
                        if (lists.size() > 0) {
                            progressRelativeLayout.showContent();
                        } else {
                            progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                        }
                    } else {
                        // Data is null and status is non-zero: the error view offers a tap that
                        // restarts from page one.
                        progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                    }
                }
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Row picked by the last adapter action; the confirm handlers and their server callbacks read
     * it to find the order.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int index, String type) {
        this.index = index;
        // The type codes come from the adapter; 1, 2 and 4 only open a confirm dialog, passing
        // mHandler and a code (101, 100, 102) that handleMessage maps to the action.
        if (type.equals("1")) {//删除订单
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("2")) {//取消订单
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (type.equals("3")) {  //支付
            // Orders whose card list cannot be mixed are not sent to payment; a toast naming the
            // order and type "07" is shown instead.
            if (control.isUnMixPayOrder(lists.get(index).getConsumeCardList())) {//不能混用
                control.unMixToast(getActivity(), lists.get(index).getSn_order_id(), "07");
            } else {
                double jdCardTotal = control.getCardTotalNum(lists.get(index).getConsumeCardList(), lists.get(index).getDiscountCardList());
                double orderFree = 0;
                Intent intent = new Intent(context, PaySuningAc.class);
                // Without a service fee, the amount is the discounted price minus card total. With
                // one, the freight string is parsed and added; for example, price 100, freight "8"
                // and cards 20 give 88, shown as ¥ plus the formatted number.
                if (lists.get(index).getServiceFee() == null || lists.get(index).getServiceFee().equals("")) {
                    orderFree = lists.get(index).getZk_order_price() - jdCardTotal;
                    intent.putExtra("totalPrice", "\u00a5" + Util.getFloatDotStr("" + orderFree));
                } else {
                    orderFree = lists.get(index).getZk_order_price() + Double.valueOf(lists.get(index).getFreight()) - jdCardTotal;
                    intent.putExtra("totalPrice", "\u00a5" + Util.getFloatDotStr("" + orderFree));
                }
                intent.putExtra("orderCode", lists.get(index).getSn_order_id());
                intent.putExtra("orderType", "08");
                // Payment id "01" maps to 0 and "04" to 3; any other id also falls back to 0.
                intent.putExtra("payType", lists.get(index).getPayment_id().equals("01") ? 0 : lists.get(index).getPayment_id().equals("04") ? 3 : 0);
                startActivity(intent);
            }
        } else if (type.equals("4")) {//确认收货
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (type.equals("5")) {//评论
            Intent intent = new Intent(context, SuningShopCommitActivity.class);
            intent.putExtra("entity", lists.get(index));
            startActivity(intent);
        }
    }

    /**
     * Routes the dialog result codes to the server actions; codes outside 100–102 do nothing, and
     * returning false leaves the message unconsumed.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    cancelOrder();
                    break;
                case 101:
                    deleteOrder();
                    break;
                case 102:
                    confirmReceived();
                    break;
            }
            return false;
        }
    });

    /**
     * 取消订单
     */
    private void cancelOrder() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The order is found through index, set when the row's button was tapped.
        paramsMap.put("orderId", lists.get(index).getSn_order_id());
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().cancelOrderSN(context, paramsMap, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // On a reply the row at index is dropped from the list, without reading the
                // result.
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

    /**
     * 删除订单
     */
    private void deleteOrder() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderId", lists.get(index).getSn_order_id());
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().deleteOrderSN(context, paramsMap, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                lists.remove(index);
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                // After the local removal the whole list is reloaded from page one, so the shown
                // rows match the server.
                refreshData();
            }

            @Override
            public void error(String message) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(message);
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceived() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The Suning order id is sent under the key "jdOrderId", along with the user id.
        paramsMap.put("jdOrderId", lists.get(index).getSn_order_id());
        paramsMap.put("userId", App.getInstance().getUser_2().userId);
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().confirmReceived(context, paramsMap, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int code, CommonResult<JDGoodsListEntity> result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // Sets the row's state to "03" in place instead of reloading, so the adapter
                // redraws that row with its new state.
                lists.get(index).setState("03");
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
     * Latest rating from the review dialog, kept as text; it starts at "5" until the rating bar
     * reports a change.
     */
    String evalScores = "5";


    /////////////////////////////////加载更多///////////////////////////////////////////////////////////////////////////////////////////

    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After one second the pager and list are reset and page one is requested; endRefreshing
        // runs right after the request is sent, not when its reply arrives.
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
        // Returning false tells the layout there is nothing more to load, so no load-more view is
        // kept showing.
        if (pager.isLastPage()) {
            return false;
        }
        // The next page is fetched after two seconds, and the load-more view is closed once the
        // request is sent; getGoodsOrderList rechecks the last-page guard itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    private void initDialog(final int type) {
        // The dialog cannot be dismissed by tapping outside, so it closes only through the submit
        // button once text is entered.
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);

        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // Stores the rating as text, for example 4.0 becomes "4.0", overwriting the
                // default "5".
                evalScores = "" + rating;
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment keeps the dialog open and shows a toast; otherwise the dialog
                // is closed.
                if (TextUtils.isEmpty(etContent.getText())) {
                    OrderMangerActivity.instance.dialogToast("评价内容不能为空");
                    return;
                }
                jyDialog.cancel();
            }
        });
        jyDialog.show();
    }
}
