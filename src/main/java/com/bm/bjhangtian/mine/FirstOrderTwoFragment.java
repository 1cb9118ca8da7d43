/*
 * Shows the user's goods orders filtered by orderState "02" as a paged list in a lazily loaded
 * tab, and offers row actions for payment, review and logistics in addition to cancel and delete.
 * initView builds the adapter and the pull-to-refresh layout, then refreshData resets the Pager
 * and the list before getGoodsOrderList requests a page. Each reply is checked against the page it
 * was sent for before its rows are appended and the progress layout is switched. Cancel and delete
 * go through a confirm dialog whose code (100 or 101) reaches mHandler, which uses the row saved
 * in index and reloads page one on success. Progress dialogs and toasts use the static
 * FirstOrderListAc.instance, which must exist during these calls.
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
import com.bm.base.adapter.FirstOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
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

/**
 * Registered as both the adapter's button listener and the refresh delegate, so its onSeckillClick
 * and refresh callbacks receive the events for this list.
 */
@SuppressLint("ValidFragment")
public class FirstOrderTwoFragment extends LazyLoadFragment implements FirstOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Holds the loading, content, empty and error states, and its retry button calls
     * errorClickListener.
     */
    ProgressFrameLayout progressRelativeLayout;

    private Context context;

    private ListView lvContent;
    /**
     * Passed to the adapter in initView and changed in place, with the adapter notified after each
     * fetch, cancel or delete.
     */
    private List<GoodsOrder> lists = new ArrayList<>();
    private FirstOrderListAcAdapter adapter = null;
    /**
     * Page size 10 here must agree with the literal pageSize "10" sent by getGoodsOrderList.
     */
    Pager pager = new Pager(10);


    public static FirstOrderTwoFragment getInstance(String title) {
        return new FirstOrderTwoFragment();
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    protected void initMView(View view) {
        // context is needed by initView for the adapter, the refresh view holder and every intent,
        // so it is set first.
        this.context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {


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
     * Ends by loading page one, so data arrives when the view is created rather than in lazyLoad,
     * which does nothing.
     */
    public void initView(View view) {
        progressRelativeLayout = view.findViewById(R.id.progress);

        lvContent = view.findViewById(R.id.lv_content);
        adapter = new FirstOrderListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        normalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, FirstOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                // Clears the host activity's isFirst flag through its static instance before the
                // detail screen opens for this orderCode.
                FirstOrderListAc.instance.isFirst = false;
                startActivity(intent);

            }
        });

        refreshData();

    }

    /**
     * Retrying from the error view reloads from page one.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            refreshData();
        }
    };

    /**
     * The pager reset comes first because getGoodsOrderList reads nextPage for both the request
     * and its staleness check.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // With no page left, the user only gets a toast and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // Captured before sending so that done can discard a reply once the pager has moved, for
        // example after a pull-to-refresh reset it to page one.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // Server-side filter code for this tab; the sibling tab sends "03" here.
        params.put("orderState", "02");
        UserManager.getInstance().getYhdOrderList(context, params, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int stausCode, CommonListResult<GoodsOrder> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Past the check above, nextPage() names the page just requested; a first-page
                // reply replaces the list instead of appending.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // An empty or null page leaves the pager unchanged. A page of 10 orders calls
                // setCurrentPage with that page number and 10, then appends the rows.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field shows the error view. A non-null but empty page shows the
                // empty view only when the list holds no earlier rows.
                if (result.data != null) {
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

    /**
     * Saved by onSeckillClick and read later by cancelOrder and deleteOrder, so a dialog confirmed
     * after the list changes acts on whatever row then sits at this position.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int index, String type) {
        this.index = index;
        // Type codes that match none of the branches below are ignored.
        if (type.equals("1")) {
            //点击删除
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("2")) {
            //取消
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");

        } else if (type.equals("3")) {//立即支付
            // The amount is shown with a "¥" prefix, so an orderAmount of 25.00 is sent as
            // "¥25.00", together with the order code, orderType "05" and type "order".
            Intent intent = new Intent(context, PayAc.class);
            intent.putExtra("totlePrice", "¥" + lists.get(index).orderAmount);
            intent.putExtra("orderType", "05");
            intent.putExtra("orderCode", lists.get(index).orderCode);
            intent.putExtra("type", "order");
            startActivity(intent);
        } else if (type.equals("4")) {//提醒发货

        } else if (type.equals("5")) {//商品评价
            // Passes the whole GoodsOrder object as the "list" extra, which requires GoodsOrder to
            // be Serializable or Parcelable for putExtra to accept it.
            Intent intent = new Intent(context, ShopCommitAc.class);
            intent.putExtra("list", lists.get(index));
            intent.putExtra("type", "firstShop");
            startActivity(intent);
        } else if (type.equals("6")) {//物流
            Intent intent = new Intent(context, FirstLogisticsAc.class);
            intent.putExtra("orderCode", lists.get(index).orderCode);
            startActivity(intent);
        }
    }

    /**
     * Runs when the confirm dialog answers, with codes 100 and 101 matching those given to
     * dialogTwoBtn in onSeckillClick.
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

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * On success the row gets status "34" and is redrawn before refreshData replaces the list from
     * page one. On error the progress dialog closes and the server message is shown.
     */
    private void cancelOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", lists.get(index).orderCode);
        FirstOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().cancelOrder(context, params, new ServiceCallback<com.garteren.http.result.StringResult>() {
            @Override
            public void done(int stausCode, com.garteren.http.result.StringResult result) {
                FirstOrderListAc.instance.dialogToast("操作成功");
                lists.get(index).orderStatus = "34";
                adapter.notif(context, lists);
                FirstOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                FirstOrderListAc.instance.hideProgressDialog();
                FirstOrderListAc.instance.dialogToast(msg);
            }
        });
    }

    /**
     * The row at index is removed locally on success so it vanishes before the page-one reload
     * finishes.
     */
    private void deleteOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", lists.get(index).orderCode);
        FirstOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().deleteOrder(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int stausCode, com.garteren.http.result.StringResult result) {
                FirstOrderListAc.instance.dialogToast("操作成功");
                lists.remove(index);
                adapter.notif(context, lists);
                FirstOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                FirstOrderListAc.instance.hideProgressDialog();
                FirstOrderListAc.instance.dialogToast(msg);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay this resets to page one and sends the request, then ends the
        // refresh animation without waiting for the reply.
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
        // Returning false when the pager has no further page tells the layout there is nothing to
        // load.
        if (pager.isLastPage()) {
            return false;
        }
        // Otherwise the next page is requested after two seconds, and endLoadingMore runs
        // immediately after the request is sent.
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
     * Defaults to "5", so a review submitted without touching the bar sends that score. Because it
     * is a field that initDialog does not reset, a score chosen in an earlier dialog carries over
     * to the next one.
     */
    String evalScores = "5";

    /**
     * Builds a review dialog for row pos with a rating bar and a text box. Submit passes the last
     * rating, the text and pos to saveEvaluation.
     */
    private void initDialog(int pos) {
        Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        // A tap outside the dialog does not close it, so typed text is not lost by accident.
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar bar = jyDialog.findViewById(R.id.pf);
        EditText etContent = jyDialog.findViewById(R.id.et_content);
        TextView tv_submit = jyDialog.findViewById(R.id.tv_submit);
        bar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // Stores the float rating as text, so 4.5 becomes "4.5" and 4 becomes "4.0".
                evalScores = rating + "";
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects null or zero-length text, but text made only of spaces
                // still passes.
                if (TextUtils.isEmpty(etContent.getText())) {
                    FirstOrderListAc.instance.dialogToast("评价内容不能为空");
                    return;
                }
                // The dialog closes before saveEvaluation runs, and the text is read from the
                // EditText after cancel.
                jyDialog.cancel();
                //开始评论
                saveEvaluation(evalScores, etContent.getText().toString(), pos);

            }
        });
        jyDialog.show();

    }

    private void saveEvaluation(String evalScores, String s, int pos) {
    }
}
