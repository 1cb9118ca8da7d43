/*
 * Lists the current user's orders requested with orderState "06", ten per page, inside a progress
 * layout that switches between loading, content, empty and error views. Loading starts when
 * LazyLoadFragment calls lazyLoad. Pull-down refresh, load-more, the error view's retry button and
 * a successful status change all reset or advance the shared Pager and call getGoodsOrderList,
 * whose callback appends the page to lists and notifies the adapter. Row buttons from the adapter
 * arrive in onSeckillClick, which either opens another screen or shows a confirm dialog whose
 * confirm goes through mHandler to updateOrderStates, acting on the row saved in index.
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
import com.bm.base.adapter.GroupOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GroupOrderListEntity;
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
 * initMView must run before any load, because getGoodsOrderList and its callbacks use
 * progressRelativeLayout, adapter and mRefreshLayout, which only initView assigns.
 */
@SuppressLint("ValidFragment")
public class GroupOrderFiveFragment extends LazyLoadFragment implements
        GroupOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    ProgressFrameLayout progressRelativeLayout;
    private Context context;
    private ListView lvContent;
    /**
     * The same list object is handed to the adapter's constructor; positions from row taps and
     * action buttons index straight into it.
     */
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;
    /**
     * Constructed with 10, the same count sent as pageSize with every request; all loading paths
     * share this one instance.
     */
    Pager pager = new Pager(10);

    /**
     * Retry from the error view restarts at the first page rather than repeating the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * The title argument is ignored; each call returns a new fragment.
     */
    public static GroupOrderFiveFragment getInstance(String title) {
        return new GroupOrderFiveFragment();

    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void initMView(View view) {
        // The host activity serves as the Context for the adapter, dialogs, intents and requests.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    protected void stopLoad() {
        // Only logs; no request is cancelled when the fragment is hidden.
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);

        lvContent = (ListView) v.findViewById(R.id.lv_content);

        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                Intent intent = new Intent(context,
                        GroupOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                // Sets a flag on the static activity instance before opening detail, so
                // GroupOrderListAc.instance must be non-null while this fragment is shown.
                GroupOrderListAc.instance.isFirst = false;
                startActivity(intent);
            }
        });
    }

    /**
     * The list is emptied before the request, so old rows are gone even if the fetch then fails.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // On the last page only a toast is shown; no request is sent and the loading view is not
        // shown.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            // Captured so the callback can tell whether the pager moved on while this request was
            // in flight.
            final int requestedPage = pager.nextPage();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("orderState", "06");

            UserManager.getInstance().getGroupGoodsOrderList(context, map,
                    new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {

                        @Override
                        public void done(int what, CommonListResult<GroupOrderListEntity> obj) {
                            // A response whose page no longer matches is dropped; for example, a
                            // page-2 response arriving after a pull-down refresh has reset the
                            // pager is ignored.
                            if (requestedPage != pager.nextPage()) {
                                return;
                            }
                            // After the guard this equals requestedPage; a first-page response
                            // clears again, dropping rows added since refreshData's own clear.
                            if (pager.nextPage() == 1) {
                                lists.clear();
                            }
                            if (obj.data != null && obj.data.size() > 0) {
                                // Only a non-empty page advances the pager, recording that page
                                // number and its row count for later isLastPage checks.
                                pager.setCurrentPage(pager.nextPage(), obj.data.size());
                                lists.addAll(obj.data);
                                adapter.notifyDataSetChanged();
                            }
                            // Null data means failure and shows the retry view; an empty page
                            // shows the empty view only when no earlier rows are in the list.
                            if (obj.data != null) {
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
                            // The error view replaces the content even when earlier pages are
                            // already loaded.
                            progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                        }
                    });
        }

    }

    @Override
    public void onSeckillClick(int position, String type) {
        // Saved for updateOrderStates, which reads it only after the user confirms the dialog.
        index = position;
        // Type "2" and "4" open confirm dialogs posting 101 or 102 to mHandler, "3" opens payment,
        // "5" opens ShopCommitAc, "6" opens logistics; any other value does nothing.
        if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "",
                    "确定删除订单？");
        } else if (type.equals("3")) {
            Intent payIntent = new Intent(context, PayAc.class);
            // The amount is prefixed with a yen sign, and orderType is always "05".
            payIntent.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
            payIntent.putExtra("orderType", "05");
            payIntent.putExtra("orderCode", lists.get(position).orderCode);
            // paymentId "01" gives payindex 2, "02" gives 1, "03" gives 0; any other value sends
            // no payindex extra.
            if ("01".equals(lists.get(position).paymentId)) {
                payIntent.putExtra("payindex", 2);
            } else if ("02".equals(lists.get(position).paymentId)) {
                payIntent.putExtra("payindex", 1);
            } else if ("03".equals(lists.get(position).paymentId)) {
                payIntent.putExtra("payindex", 0);
            }
            payIntent.putExtra("type", "order");
            startActivity(payIntent);
        } else if (type.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "",
                    "是否确认收货？");

        } else if (type.equals("5")) {
            Intent commitIntent = new Intent(context, ShopCommitAc.class);
            // The whole entity is passed, so GroupOrderListEntity must be Serializable or
            // Parcelable for this putExtra to compile.
            commitIntent.putExtra("list", lists.get(position));
            startActivity(commitIntent);
        } else if (type.equals("6")) {
            Intent logisticsIntent = new Intent(context, LogisticsAc.class);
            logisticsIntent.putExtra("com", lists.get(position).deliveryCompanyCom);
            logisticsIntent.putExtra("num", lists.get(position).deliverySn);
            logisticsIntent.putExtra("name", lists.get(position).deliveryCompanyName);
            logisticsIntent.putExtra("size", "1");
            logisticsIntent.putExtra("imagePath", lists.get(position).goodsImageList);
            startActivity(logisticsIntent);
        }
    }

    /**
     * Defaults to row 0 until an action button sets it.
     */
    int index = 0;

    /**
     * Sends the saved row's orderCode with the given orderFlag and blocks the UI with the
     * activity's progress dialog until a callback hides it.
     */
    private void updateOrderStates(final String orderStates) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", orderStates);
        GroupOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context,
                map, new ServiceCallback<StringResult>() {

                    @Override
                    public void done(int what, StringResult obj) {
                        GroupOrderListAc.instance.dialogToast("操作成功");
                        // Flag "03" marks the row "03", "02" removes it, and "01" marks it "06";
                        // refreshData then reloads from page one, replacing these local edits.
                        if (orderStates.equals("03")) {
                            lists.get(index).orderState = "03";
                        } else if (orderStates.equals("02")) {
                            lists.remove(index);
                        } else if (orderStates.equals("01")) {
                            lists.get(index).orderState = "06";
                        }
                        adapter.notif(context, lists);
                        GroupOrderListAc.instance.hideProgressDialog();
                        refreshData();
                    }

                    @Override
                    public void error(String msg) {
                        // On failure the list is left unchanged and the server's message is shown.
                        GroupOrderListAc.instance.hideProgressDialog();
                        GroupOrderListAc.instance.dialogToast(msg);
                    }
                });
    }

    // 101：删除订单，102：确认收货
    WeakHandler mHandler = new WeakHandler(new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 101 sends orderFlag "02" and 102 sends "01"; other codes are ignored.
            switch (msg.what) {
                case 101:
                    updateOrderStates("02");
                    break;
                case 102:
                    updateOrderStates("01");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1000 ms delay the list restarts from page one; endRefreshing runs as soon as the
        // request is sent, not when it returns.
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
        // Returning false on the last page stops the layout from entering load-more; otherwise the
        // next page is requested after 2000 ms and the footer closes once the request is sent.
        if (pager.isLastPage()) {
            return false;
        } else {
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
}
