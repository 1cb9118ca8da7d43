/*
 * Lists the user's orders fetched through getGroupGoodsOrderList, filtered to orderState "06", in
 * a paged list with pull-to-refresh and load-more. refreshData resets the shared pager and list,
 * then getGoodsOrderList requests the next page, appends it and switches the progress layout
 * between loading, content, empty and error. Row buttons report an action code to onSeckillClick,
 * which either opens another screen or records the row in index and asks for confirmation. The
 * chosen action returns through mHandler to updateOrderStates, which posts the status change and
 * then reloads from the first page.
 */
package com.bm.bjhangtian.mine.group;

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
import com.bm.bjhangtian.mine.LogisticsAc;
import com.bm.bjhangtian.mine.ShopCommitAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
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

@SuppressLint("ValidFragment")
public class GroupOrderFiveFragment extends LazyLoadFragment implements GroupOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    /**
     * Row data; positions from the ListView and from onSeckillClick are used directly as indexes
     * into it, and each reload clears and refills it.
     */
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    /**
     * Built with 10, the same figure sent as pageSize in each request; getGoodsOrderList reads it
     * for the page to ask for and whether the end was reached.
     */
    Pager pager = new Pager(10);
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    public static GroupOrderFiveFragment getInstance(String param1) {
        return new GroupOrderFiveFragment();
    }

    @Override
    protected void initMView(View view) {
        // refreshData needs the adapter and progress layout that initView creates, so this must
        // have run before any fetch.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        // The layout from setContentView must provide the progress, lv_content and refreshloadmore
        // ids looked up here.
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);

        // No header view is added, so the clicked position indexes the order in lists directly.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GroupOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(position).orderCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Starting over means page one and an empty list; because done also clears on a page-1 reply,
     * that reply replaces the rows rather than adding to them.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // At the last page nothing is requested and only a toast appears.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The full-screen loading state is used only for the first page; later pages show in the
        // refresh layout's load-more view instead.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        // Kept so the callback can compare it with the page expected when the reply arrives.
        final int requestedPage = pager.nextPage();
        map.put("pageSize", "10");
        map.put("orderState", "06");
        UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {
            @Override
            public void done(int code, CommonListResult<GroupOrderListEntity> o) {
                // A response for a page other than the one now expected belongs to an earlier load.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the pager, by recording the page number and its
                // row count; for example, a 10-row reply to page 1 records page 1 with 10 rows and
                // appends them. An empty reply leaves the pager unchanged.
                if (null != o.data && o.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), o.data.size());
                    lists.addAll(o.data);
                    adapter.notifyDataSetChanged();
                }
                // The state follows the whole list, not this page: an empty page 2 after a full
                // page 1 still shows content, zero rows overall shows the empty placeholder, and
                // null data counts as a failed load with a retry button.
                if (null != o.data) {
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
            public void error(String e) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


    /**
     * Set by onSeckillClick and read later by updateOrderStates, after the confirmation dialog, to
     * pick the order to change.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int position, String applydel) {
        index = position;
        if (applydel.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (applydel.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        }else if (applydel.equals("5")) {
            Intent intent = new Intent(context, ShopCommitAc.class);
            intent.putExtra("list", lists.get(position));
            startActivity(intent);
        }else if(applydel.equals("6")){//物流跳转
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(position).deliveryCompanyCom);
            intent.putExtra("num", lists.get(position).deliverySn);
            intent.putExtra("name", lists.get(position).deliveryCompanyName);
            intent.putExtra("size", "1");
            intent.putExtra("imagePath", lists.get(position).goodsImageList);
            startActivity(intent);
        }
    }

    //修改订单状态
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 101 sends flag 02 and 102 sends flag 01; any other what-code is ignored.
            switch (msg.what) {
                case 101://确认删除
                    updateOrderStates("02");
                    break;
                case 102://确认收货
                    updateOrderStates("01");
                    break;
            }
            return false;
        }
    });

    /**
     * Depends on the static OrderMangerActivity.instance for the progress dialog and toasts, so
     * that field must be non-null here. On success the row at index is patched locally (02 removes
     * it, 01 sets orderState to 06), then refreshData reloads page one; on error the dialog is
     * hidden and the message is shown.
     */
    private void updateOrderStates(final String s) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", s);
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult o) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                if (s.equals("03")) {
                    lists.get(index).orderState = "03";
                } else if (s.equals("02")) {
                    lists.remove(index);
                } else if (s.equals("01")) {
                    lists.get(index).orderState = "06";
                }
                adapter.notif(context, lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String e) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(e);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The restart runs after a one-second delay, and endRefreshing is called as soon as the
        // request is sent, not when its reply arrives.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // At the last page the load-more is declined by returning false; otherwise the next page
        // is requested after two seconds, and the footer is closed as soon as the request starts.
        if (pager.isLastPage()) {
            return false;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoodsOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }
}
