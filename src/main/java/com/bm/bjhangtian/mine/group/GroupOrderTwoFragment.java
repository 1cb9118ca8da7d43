/*
 * Shows a paged list of the current user's group orders with order state "08" and lets the buttons
 * on each row act on their order. Loading follows the same path as GroupOrderThreeFragment:
 * lazyLoad, retry and pull-down reset the Pager and lists and call getGoodsOrderList, load-more
 * asks for the following page, and the callback checks the page before appending. A row button
 * reaches onSeckillClick, which records the row in index and either opens another screen or shows
 * a confirm dialog. A confirmed dialog posts a code to mHandler, which calls updateOrderStates for
 * the row in index; that method then reloads the list from page one.
 */
package com.bm.bjhangtian.mine.group;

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
import com.bm.base.adapter.GroupOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mine.LogisticsAc;
import com.bm.bjhangtian.mine.ShopCommitAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GroupOrderListEntity;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class GroupOrderTwoFragment extends LazyLoadFragment implements GroupOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;
    /**
     * Supplies the card total and the selected card ids used by the payment branch of
     * onSeckillClick.
     */
    private CouponControl control;
    /**
     * Page size 10 matches the pageSize parameter sent in getGoodsOrderList.
     */
    Pager pager = new Pager(10);


    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;

    public static GroupOrderTwoFragment getInstance(String userId) {
        return new GroupOrderTwoFragment();

    }

    /*
    刷新
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying from the error view starts over at page one and drops any rows already
            // shown.
            refreshData();
        }
    };

    @Override
    protected void initMView(View mView) {
        context = getActivity();
        initView(mView);
    }

    @Override
    protected void lazyLoad(View mView) {
//开始加载数据
        refreshData();
    }

    @Override
    protected void stopLoad() {
        //这里简单log一下，不做任何操作，
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");

    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        // Row buttons call back into onSeckillClick with the row position and a state code.
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        bgaNormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        control = new CouponControl();
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, GroupOrderListDetialAc.class);
                // Position i indexes lists directly; no header views are added to this ListView.
                intent.putExtra("orderCode", lists.get(i).orderCode);
                startActivity(intent);
            }

        });


    }

    public void refreshData() {

        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }


    private void getGoodsOrderList() {
        // When the pager reports the last page no request is sent; load-more normally stops
        // earlier, in onBGARefreshLayoutBeginLoadingMore.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        // Remembered so the callback can discard a reply for a page that is no longer the one
        // expected.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();

        map.put("userId", App.getInstance().getUser_2().userId);

        map.put("pageIndex", pager.nextPageToStr());
        // orderState "08" picks which orders this list holds; GroupOrderThreeFragment sends "04"
        // through the same call.
        map.put("orderState", "08");
        map.put("pageSize", "10");
        UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {
            @Override
            public void done(int code, CommonListResult<GroupOrderListEntity> result) {
                // A reply for any page other than the one still expected is dropped, so a slow
                // reply that arrives after a refresh cannot mix into the new list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Past the check above, nextPage() equals requestedPage, so a page-one reply
                // clears the rows before adding its own.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }

                // Only a non-empty page is recorded in the pager with its row count; an empty or
                // null page leaves the pager as it was.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }

                // Null data means failure and shows the error view; an empty page keeps content
                // visible when earlier pages left rows in lists.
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
            public void error(String msg) {
                // Any request error swaps the list for the error view, whose retry button is wired
                // to refreshData.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                        errorClickListener);
            }
        });
    }


    /**
     * Position of the row whose button was last pressed; updateOrderStates reads it after the
     * dialog is confirmed, so it must still point at that row then.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int index, String state) {
        this.index = index;
        // Each state code picks one action: "2" asks to delete, "3" opens payment, "4" asks to
        // confirm receipt, "5" opens the comment screen, "6" opens logistics; other codes do
        // nothing.
        if (state.equals("2")) {
            // The dialog gets mHandler and code 101; mHandler turns 101 into
            // updateOrderStates("02"), which removes the row.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (state.equals("3")) {
            // The card total is computed first because the "03" and "04" payment branches subtract
            // it from the amount.
            double cardTotalNum = control.getCardTotalNum(lists.get(index).consumeCardList, lists.get(index).discountCardList);
            // Orders that isUnMixPayOrder flags get a CouponControl toast instead of the payment
            // screen.
            if (control.isUnMixPayOrder(lists.get(index).consumeCardList)) {
                control.unMixToast(getActivity(), lists.get(index).orderCode, "06");
            } else {
                Intent payIntent = new Intent(context, GroupPayResultAc.class);
                payIntent.putExtra("orderCode", lists.get(index).orderCode);
                payIntent.putExtra("cardIdList", control.selectedCardIdList(lists.get(index).consumeCardList, lists.get(index).discountCardList));
                // paymentId picks payindex: "01" gives 2, "02" gives 1, "03" gives 0 and "04"
                // gives 3; any other value starts the screen without payindex or totlePrice.
                if ("01".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payindex", 2);
                    // For "01" and "02" the shown price is the raw orderAmount text, with no card
                    // deduction.
                    payIntent.putExtra("totlePrice", "¥" + lists.get(index).orderAmount);
                } else if ("02".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payindex", 1);
                    payIntent.putExtra("totlePrice", "¥" + lists.get(index).orderAmount);
                } else if ("03".equals(lists.get(index).paymentId)) {

                    payIntent.putExtra("payindex", 0);
                    // Example: orderAmount "100" with a card total of 30 gives "¥70.0". A null or
                    // non-numeric amount makes Double.valueOf throw.
                    payIntent.putExtra("totlePrice", "¥" + BigDecimal.valueOf(Double.valueOf(lists.get(index).orderAmount)).subtract(BigDecimal.valueOf(cardTotalNum)).toPlainString());
                } else if ("04".equals(lists.get(index).paymentId)) {
                    payIntent.putExtra("payindex", 3);
                    // Example: orderAmount "100", serviceFee "5" and a card total of 30 give 100.0
                    // + 5.0 − 30.0, shown as "¥75.0"; a null or non-numeric serviceFee also makes
                    // Double.valueOf throw.
                    payIntent.putExtra("totlePrice", "¥" + BigDecimal.valueOf(Double.valueOf(lists.get(index).orderAmount)).add(BigDecimal.valueOf(Double.valueOf(lists.get(index).serviceFee))).subtract(BigDecimal.valueOf(cardTotalNum)).toPlainString());

                }
                // type "order" is sent to GroupPayResultAc for every payment method.
                payIntent.putExtra("type", "order");
                startActivity(payIntent);
            }
        } else if (state.equals("4")) {
            // Code 102 reaches updateOrderStates("01"), which marks the row "06" before reloading.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");

        } else if (state.equals("5")) {
            Intent commitIntent = new Intent(context, ShopCommitAc.class);
            // The whole entity travels as an Intent extra, so GroupOrderListEntity must be a type
            // that putExtra accepts.
            commitIntent.putExtra("list", lists.get(index));
            startActivity(commitIntent);
        } else if (state.equals("6")) {
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(index).deliveryCompanyCom);
            intent.putExtra("num", lists.get(index).deliverySn);
            intent.putExtra("name", lists.get(index).deliveryCompanyName);
            // size is sent as the string "1", alongside the row's image list.
            intent.putExtra("size", "1");
            intent.putExtra("imagePath", lists.get(index).goodsImageList);
            startActivity(intent);

        }

    }

    /**
     * Receives the codes handed to the confirm dialogs: 101 deletes the order, 102 confirms
     * receipt, and 103 is accepted but does nothing.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    updateOrderStates("02");
                    break;

                case 102:
                    updateOrderStates("01");
                    break;

                case 103:
                    break;
            }
            return false;
        }
    });


    /**
     * Sends the orderCode of lists[index] with the given orderFlag, and shows
     * OrderMangerActivity's progress dialog meanwhile, so OrderMangerActivity.instance must be set
     * whenever this runs.
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);

        map.put("orderFlag", orderStates);

        OrderMangerActivity.instance.showProgressDialog();

        UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {

            @Override
            public void done(int code, StringResult result) {
                // The local list is edited first ("02" removes the row, "01" sets state "06", "03"
                // sets "03") and the adapter is refreshed; refreshData then reloads page one from
                // the server, which replaces those local edits.
                OrderMangerActivity.instance.dialogToast("操作成功");
                if (orderStates.equals("03")) {
                    lists.get(index).orderState = "03";

                } else if (orderStates.equals("02")) {
                    lists.remove(index);
                } else if (orderStates.equals("01")) {
                    lists.get(index).orderState = "06";

                }
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                // On failure the list is left as it was and the server message is shown.
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(msg);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After 1 s the list resets to page one; endRefreshing runs as soon as getGoodsOrderList
        // returns, not when its callback arrives.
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
        // Returning false tells the refresh layout there is nothing left to load, so the footer is
        // not shown.
        if (pager.isLastPage()) {
            return false;
        }
        // After 2 s the next page is requested and the footer is closed right away, without
        // waiting for the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * Score that the comment dialog sends; it starts at "5" and then holds the last rating chosen,
     * as the float's text, such as "4.0".
     */
    String evalScores = "5";

    /**
     * Builds a comment dialog that a touch outside does not close. The rating bar writes
     * evalScores, and submit passes the score, the text and the row position pos to
     * saveEvaluation.
     */
    private void initDialog(final int pos) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);

        final MaterialRatingBar ratingBar = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView submitView = (TextView) jyDialog.findViewById(R.id.tv_submit);
        ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores = rating + "";
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty text keeps the dialog open and shows a toast; only non-empty text closes
                // it and saves.
                if (TextUtils.isEmpty(etContent.getText())) {
                    OrderMangerActivity.instance.dialogToast("评价内容不能为空");
                    return;
                }
                jyDialog.cancel();

                saveEvaluation(evalScores, etContent.getText().toString(), pos);
            }
        });
        jyDialog.show();
    }

    private void saveEvaluation(String score, String eval, int position) {
    }

}
