/*
 * Lists the user's group-buy orders page by page with pull-to-refresh and load-more. A row tap
 * opens that order's detail, and adapter buttons lead to payment, review or logistics screens or
 * to an order status change. Fetching follows a reset-then-load cycle: refreshData restarts at the
 * first page, and each reply is appended to lists, which the adapter shares. For delete and
 * confirm-receipt, UtilDialog.dialogTwoBtn is given mHandler and a code. handleMessage turns codes
 * 101 and 102 into updateOrderStates calls, which act on the row remembered in index.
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
import com.bm.base.adapter.GroupOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.GroupPayResultAc;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class GroupOrderFirstFragment extends LazyLoadFragment implements GroupOrderListAcAdapter.OnSeckillClick,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Shared by reference with the adapter. The positions passed by clicks and stored in index are
     * positions in this list.
     */
    private List<GroupOrderListEntity> lists = new ArrayList<>();
    private GroupOrderListAcAdapter adapter = null;
    private Context context;
    private ListView lvContent;
    /**
     * Pages of 10, matching the pageSize value sent with each request.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;

    public static GroupOrderFirstFragment getInstance(String title) {
        return new GroupOrderFirstFragment();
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
    protected void lazyLoad(View v) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {
        progressRelativeLayout = v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row taps clear the isFirst flag on the host GroupOrderListAc instance, then open
                // the order detail by orderCode.
                Intent intent = new Intent(context, GroupOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(i).orderCode);
                GroupOrderListAc.instance.isFirst = false;
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    /**
     * Requests the next page unless Pager reports the last page, in which case it only shows a
     * toast.
     */
    private void getGoodsOrderList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            // The page number at send time is kept so that the reply can be checked against the
            // pager's state when it arrives.
            final int requestedPage = pager.nextPage();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {
                @Override
                public void done(int what, CommonListResult<GroupOrderListEntity> obj) {
                    // A reply is dropped only when the pager's next page has moved since sending.
                    // For example, a refresh that resets to page 1 while a page-2 request is
                    // pending drops the page-2 reply. Two requests for the same page both pass.
                    if (requestedPage != pager.nextPage()) {
                        return;
                    }
                    // A first-page reply replaces the list contents rather than appending to them.
                    if (pager.nextPage() == 1) {
                        lists.clear();
                    }
                    // Only a non-empty page advances the pager through setCurrentPage. An empty or
                    // null page leaves it unchanged, so the same page is asked for next time.
                    if (obj.data != null && obj.data.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        lists.addAll(obj.data);
                        adapter.notifyDataSetChanged();
                    }
                    // Null data counts as a failure with a retry button. An empty page shows the
                    // empty view only when no earlier page left items in lists.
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
                    // Unlike done, this path does not compare requestedPage, so any failure shows
                    // the error view, even one from a superseded request.
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            });
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // The reset and fetch run after one second, and endRefreshing is called as soon as the
        // request is sent, not when it completes.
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
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout bgaRefreshLayout) {
        // Returning false at the last page keeps the layout from starting a load-more. Otherwise
        // the fetch runs after two seconds, and endLoadingMore is called right after it is sent.
        if (pager.isLastPage()) {
            return false;
        }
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
     * Row of the last adapter button click. It must outlive the click, because the confirmation
     * answer arrives later through mHandler and updateOrderStates reads it again when the server
     * replies.
     */
    int index = 0;

    /**
     * Dispatches on the type code from the adapter. Codes 2 and 4 open a confirmation dialog,
     * codes 3, 5 and 6 open another screen, and any other value does nothing.
     */
    @Override
    public void onSeckillClick(final int position, String type) {
        index = position;
        if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("3")) {
            Intent intent = new Intent(context, GroupPayResultAc.class);
            // The amount is sent already prefixed with a yuan sign, so an orderAmount of 12.5
            // becomes ¥12.5.
            intent.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
            intent.putExtra("orderCode", lists.get(position).orderCode);
            // paymentId 01, 02 and 03 map to payindex 2, 1 and 0. Any other paymentId leaves
            // payindex unset, so the receiving screen gets no such extra.
            if ("01".equals(lists.get(position).paymentId)) {
                intent.putExtra("payindex", 2);
            } else if ("02".equals(lists.get(position).paymentId)) {
                intent.putExtra("payindex", 1);
            } else if ("03".equals(lists.get(position).paymentId)) {
                intent.putExtra("payindex", 0);
            }
            intent.putExtra("type", "order");
            startActivity(intent);
        } else if (type.equals("4")) {
            // 确认收货
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, ShopCommitAc.class);
            // The whole entity is passed, so GroupOrderListEntity must be storable as an Intent
            // extra.
            intent.putExtra("list", lists.get(position));
            startActivity(intent);
        } else if (type.equals("6")) {
            // 查看物流
            Intent intent = new Intent(context, LogisticsAc.class);
            intent.putExtra("com", lists.get(position).deliveryCompanyCom);
            intent.putExtra("num", lists.get(position).deliverySn);
            intent.putExtra("name", lists.get(position).deliveryCompanyName);
            intent.putExtra("size", "1");
            intent.putExtra("imagePath", lists.get(position).goodsImageList);
            startActivity(intent);
        }
    }

    /**
     * Receives the codes given to UtilDialog.dialogTwoBtn. Code 101 submits orderFlag 02 to delete
     * the order, code 102 submits 01, and other codes are ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 101:
                    updateOrderStates("02");
                    break;
                case 102:
                    //确认收货
                    updateOrderStates("01");
                    break;
                default:
                    break;
            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }
    });

    /**
     * 修改订单状态
     *
     * @param orderStates 提交给服务端的 orderFlag
     */
    private void updateOrderStates(final String orderStates) {
        // Sends the order's code with the given flag. The host GroupOrderListAc's progress dialog
        // stays up until either callback hides it.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", orderStates);
        GroupOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                GroupOrderListAc.instance.dialogToast("操作成功");
                // On success the local row is patched first: flag 02 removes it, 01 sets
                // orderState to 06, and 03 sets orderState to 03.
                if (orderStates.equals("03")) {
                    lists.get(index).orderState = "03";
                } else if (orderStates.equals("02")) {
                    //删除订单
                    lists.remove(index);
                } else if (orderStates.equals("01")) {
                    //确认收货
                    lists.get(index).orderState = "06";
                }
                // The patched list goes to the adapter at once, and refreshData then reloads from
                // page one, so the server's data replaces the local patch.
                adapter.notif(context, lists);
                GroupOrderListAc.instance.hideProgressDialog();

                refreshData();
            }

            @Override
            public void error(String msg) {
                GroupOrderListAc.instance.hideProgressDialog();
                GroupOrderListAc.instance.dialogToast(msg);
            }
        });
    }

    private void delOrder(int pos, String reservationType, String delType) {
    }

    String evalScores = "5";

    private void initDialog(final int pos) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores = "" + rating;
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText())) {
                    GroupOrderListAc.instance.dialogToast("评价内容不能为空");
                } else {
                    jyDialog.cancel();
                    saveEvaluation(evalScores, etContent.getText().toString(), pos);
                }
            }
        });
        jyDialog.show();
    }

    private void saveEvaluation(final String evalScores, String evalContent, int pos) {
    }
}
