/*
 * Lists the current user's orders requested with orderState "05", ten per page, in a
 * pull-to-refresh list wrapped by a progress layout with loading, content, empty and error views.
 * A lazy first load, pull-down refresh, load-more, the error retry button and a successful status
 * change all drive the shared Pager through getGoodsOrderList. Its callback checks the page it
 * asked for before merging rows into lists and refreshing the adapter. Adapter row buttons reach
 * onSeckillClick, which opens other screens or confirm dialogs; confirmation comes back through
 * mHandler to updateOrderStates, which changes the row saved in index.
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
 * initView, called from initMView, creates every view and the adapter that loading uses, so no
 * load may start before it.
 */
@SuppressLint("ValidFragment")
public class GroupOrderFourFragment extends LazyLoadFragment implements
        GroupOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    ProgressFrameLayout progressRelativeLayout;
    private Context context;
    private ListView lvContent;
    /**
     * Backing list given to the adapter's constructor; row taps and adapter button positions index
     * into it directly.
     */
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;
    /**
     * Built with 10, matching the pageSize value sent; shared by refresh, load-more and retry.
     */
    Pager pager = new Pager(10);

    /**
     * Retry always starts again from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * title is unused; a fresh fragment is returned each time.
     */
    public static GroupOrderFourFragment getInstance(String title) {
        return new GroupOrderFourFragment();

    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void initMView(View view) {
        // The activity Context is kept for the adapter, dialogs, intents and network calls.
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
        // Only logs; requests already sent keep running.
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
                // Writes to the static activity instance, which must exist when a row is tapped.
                GroupOrderListAc.instance.isFirst = false;
                startActivity(intent);
            }
        });
    }

    /**
     * Clearing first empties the list before the response arrives, so a failed refresh leaves no
     * old rows.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // No request is made once the pager reports its last page; only a toast appears.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", App.getInstance().getUser_2().userId);
            // The page this request expects, compared in the callback against the pager's current
            // next page.
            final int requestPage = pager.nextPage();
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("orderState", "05");

            UserManager.getInstance().getGroupGoodsOrderList(context, map,
                    new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {

                        @Override
                        public void done(int what, CommonListResult<GroupOrderListEntity> obj) {
                            // A response for the first page replaces the list, including after a
                            // pull-to-refresh has already cleared it.
                            // A response for a page other than the one now expected is out of
                            // date and is dropped.
                            if (requestPage != pager.nextPage()) {
                                return;
                            }
                            if (requestPage == 1) {
                                lists.clear();
                            }
                            if (obj.data != null && obj.data.size() > 0) {
                                // Empty or null pages leave the pager where it was; a non-empty
                                // page records requestPage and its size.
                                pager.setCurrentPage(requestPage, obj.data.size());
                                lists.addAll(obj.data);
                                adapter.notifyDataSetChanged();
                            }
                            // Null data shows the retry view; a non-null empty result shows the
                            // empty view only if the list holds no rows.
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
                            // Replaces any loaded rows on screen with the error view; retry
                            // reloads from page one.
                            progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                        }
                    });
        }

    }

    @Override
    public void onSeckillClick(int position, String type) {
        // Kept for the later status change once the dialog is confirmed.
        index = position;
        // "2" and "4" ask for confirmation via mHandler codes 101 and 102, "3" opens payment, "5"
        // the ShopCommitAc screen, "6" logistics; other types are ignored.
        if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "",
                    "确定删除订单？");
        } else if (type.equals("3")) {
            Intent payIntent = new Intent(context, PayAc.class);
            // The price is sent with a yen sign prefixed; unlike the "06" list no payindex extra
            // is set.
            payIntent.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
            payIntent.putExtra("orderType", "05");
            payIntent.putExtra("orderCode", lists.get(position).orderCode);
            payIntent.putExtra("type", "order");
            startActivity(payIntent);
        } else if (type.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "",
                    "是否确认收货？");

        } else if (type.equals("5")) {
            Intent commitIntent = new Intent(context, ShopCommitAc.class);
            // Passing the entity as an extra requires GroupOrderListEntity to be Serializable or
            // Parcelable.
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
     * Row 0 until onSeckillClick records a position.
     */
    int index = 0;

    /**
     * Posts the saved row's orderCode with orderFlag and shows the activity's progress dialog
     * until either callback hides it.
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
                        // "03" marks the row "03", "02" removes it, "01" marks it "06"; the
                        // refreshData call below then reloads page one over these edits.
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
                        // A failure leaves the list as it was and shows the server message.
                        GroupOrderListAc.instance.hideProgressDialog();
                        GroupOrderListAc.instance.dialogToast(msg);
                    }
                });
    }

    // 101：删除订单，102：确认收货
    WeakHandler mHandler = new WeakHandler(new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 101 becomes orderFlag "02" and 102 becomes "01"; unknown codes fall through.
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
        // Waits 1000 ms, then restarts at page one; the refresh indicator closes once the request
        // is sent, before any response.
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
        // false on the last page keeps load-more from starting; otherwise the next page is fetched
        // after 2000 ms and the footer closed right after sending.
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
