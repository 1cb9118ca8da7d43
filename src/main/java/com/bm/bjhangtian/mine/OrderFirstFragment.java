/*
 * Shows the signed-in user's goods orders in a paged, pull-to-refresh list, with no orderState
 * parameter in the request, and acts on the buttons in each row. The lazy-load hook calls
 * refreshData, which resets the pager and the list and then calls getGoodsOrderList. That method
 * sends userId, pageIndex and a page size of 10 to UserManager and appends each non-empty page to
 * lists, the list the adapter was built with. Row buttons arrive in onSeckillClick, which stores
 * the row in index. For cancel, delete and confirm receipt, a confirm dialog reports back through
 * mHandler, whose message code picks the flag that updateOrderStates sends before it reloads.
 * Pull-down and pull-up gestures call getGoodsOrderList again after a delay.
 */
package com.bm.bjhangtian.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderFirstFragment extends LazyLoadFragment implements OrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    /**
     * Handed to the adapter in initView; the code changes this list in place and then notifies the
     * adapter, so it must not be replaced by a new list object.
     */
    private List<GoodsOrder> lists = new ArrayList<>();
    private OrderListAcAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Built with 10, the same figure sent as pageSize, so its last-page check lines up with what
     * the server returns.
     */
    Pager pager = new Pager(10);
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };
    /**
     * Row picked in onSeckillClick and read later by updateOrderStates, after the dialog is
     * confirmed and again when the response arrives, so it must still point at the same row across
     * both steps.
     */
    int index = 0;
    /**
     * Maps the message codes passed to UtilDialog.dialogTwoBtn in onSeckillClick to the orderFlag
     * sent to the server: 100 becomes 01, 101 becomes 03 and 102 becomes 02, so the codes and
     * flags are not in the same order.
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
    private CouponControl control;

    public static OrderFirstFragment getInstance(String title) {
        return new OrderFirstFragment();
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    protected void initMView(View contentView) {
        // Must be set before initView runs, because the adapter, the refresh view holder and every
        // later intent and request use it.
        context = getActivity();
        initView(contentView);
    }


    @Override
    protected void lazyLoad(View contentView) {
        // Every lazy load starts again from page one, so rows already shown are dropped rather
        // than kept.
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
        control = new CouponControl();
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                startActivity(intent);
            }
        });
    }


    /**
     * Clears the rows before the request goes out, so the list is empty until the first page
     * arrives or the request fails.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }


    private void getGoodsOrderList() {
        // After setFirstPage this check is expected to pass; on a load-more past the end it shows
        // a toast and sends nothing.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading view is used only for page one; later pages rely on the refresh
        // layout's footer.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // Records which page this request is for, so the callback can tell whether the pager moved
        // on while the request was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> commonCall = new HashMap<>();
        commonCall.put("userId", App.getInstance().getUser_2().userId);
        commonCall.put("pageIndex", pager.nextPageToStr());
        commonCall.put("pageSize", "" + 10);
        UserManager.getInstance().getGoodsOrderList(context, commonCall, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int requestId, CommonListResult<GoodsOrder> commonListResult) {
                // Drops a stale response. For example, if page 3 is in flight and a refresh resets
                // the pager so that nextPage() is 1, the page-3 rows are ignored instead of being
                // appended to the fresh list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Clears again on page one, because rows from an earlier response may have been
                // added between the reset and this reply.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // The pager moves forward only on a non-empty page. An empty or null page leaves
                // it unchanged, so the same page is asked for on the next attempt.
                if (commonListResult.data != null && commonListResult.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), commonListResult.data.size());
                    lists.addAll(commonListResult.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field is treated as a failure and shows a retry button that calls
                // refreshData. An empty result is only an error when no rows are loaded at all,
                // which shows the empty state.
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
        if (flag.equals("1")) {//删除
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (flag.equals("2")) {//取消订单
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (flag.equals("3")) {//支付
            // Sums the value of the selected consume and discount cards, which is subtracted from
            // the amount due below.
            double cardTotalNum = control.getCardTotalNum(lists.get(i).consumeCardList, lists.get(i).discountCardList);
            // Orders that pass this card check are handed to CouponControl.unMixToast with order
            // type 03 and never reach the pay screen.
            if (control.isUnMixPayOrder(lists.get(i).consumeCardList)) {
                control.unMixToast(getActivity(), lists.get(i).orderCode, "03");
            } else {
                Intent intent = new Intent(context, PayResultAc.class);
                intent.putExtra("cardIdList", control.selectedCardIdList(lists.get(i).consumeCardList, lists.get(i).discountCardList));
                // With a service fee, the fee is added before the card total is subtracted. For
                // example, orderAmount "100.00", serviceFee "5.00" and cards worth 20 give 85.0,
                // which Util.getFloatDotStr formats before the ¥ sign is added. Float.valueOf
                // throws if either string is not numeric.
                if (lists.get(i).serviceFee != null && !lists.get(i).serviceFee.equals("")) {
                    intent.putExtra("totlePrice", "¥" + Util.getFloatDotStr((Float.valueOf(lists.get(i).orderAmount) + Float.valueOf(lists.get(i).serviceFee)) - cardTotalNum + ""));
                } else {
                    intent.putExtra("totlePrice", "¥" + Util.getFloatDotStr(Float.valueOf(lists.get(i).orderAmount) - cardTotalNum + ""));
                }
                intent.putExtra("orderType", "05");
                intent.putExtra("orderCode", lists.get(i).orderCode);
                // Translates paymentId into the payType extra that PayResultAc reads. Any value
                // other than 01 to 04 leaves the extra unset.
                if ("01".equals(lists.get(i).paymentId)) {
                    intent.putExtra("payType", 2);
                } else if ("02".equals(lists.get(i).paymentId)) {
                    intent.putExtra("payType", 1);
                } else if ("03".equals(lists.get(i).paymentId)) {
                    intent.putExtra("payType", 0);
                } else if ("04".equals(lists.get(i).paymentId)) {
                    intent.putExtra("payType", 3);
                }
                intent.putExtra("type", "order");
                startActivity(intent);
            }
        } else if (flag.equals("4")) {//确认收货
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (flag.equals("5")) {//评价
            Intent intent = new Intent(context, ShopCommitAc.class);
            intent.putExtra("list", lists.get(i));
            startActivity(intent);
        } else if (flag.equals("6")) {//查看物流
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(i).deliveryCompanyCom);
            intent.putExtra("num", lists.get(i).deliverySn);
            intent.putExtra("name", lists.get(i).deliveryCompanyName);
            intent.putExtra("size", lists.get(i).listGoods.size() + "");
            // Uses the first goods entry's images, so an order whose listGoods is empty throws
            // here.
            intent.putExtra("imagePath", lists.get(i).listGoods.get(0).goodsImageList);
            startActivity(intent);
        }
    }

    /**
     * Sends the flag for the row at index and shows the activity's progress dialog until a reply
     * arrives. Both outcomes go through OrderMangerActivity.instance, so that activity must be
     * alive while this fragment runs.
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
                // Patches the row locally first (cancel sets 01, confirm receipt sets 05, delete
                // removes it) so the list reflects the change at once, and the refreshData below
                // then reloads it from the server.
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
        // Resets and reloads after one second. endRefreshing is called as soon as the request is
        // issued, not when its response comes back.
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
        // Returning false tells the layout not to show the loading-more footer once the pager
        // reports the last page.
        if (pager.isLastPage()) {
            return false;//已是最后一页，不能上拉
        } else {
            // Waits two seconds and then requests the next page; endLoadingMore runs right after
            // the request is issued.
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

    /**
     * Starts at "5" and is overwritten with the rating bar's float as text, so a rating of 4 is
     * stored as "4.0".
     */
    String evalScores = "5";

    /**
     * Builds a rating-and-text dialog that cannot be closed by touching outside it. Submit refuses
     * empty text; otherwise it closes the dialog, and the score stays only in evalScores.
     */
    private void initDialog(final int position) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar materialRatingBar = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView submit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        materialRatingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores = rating + "";
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText())) {
                    OrderMangerActivity.instance.dialogToast("评价内容不能为空");
                    return;
                }
                jyDialog.cancel();
            }
        });
        jyDialog.show();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }
}
