/*
 * Lists the user's group orders filtered by orderState "08", ten per page, in a pull-to-refresh
 * layout whose progress frame shows loading, content, empty or error states. refreshData (first
 * lazy load, error retry, after a status change) resets the pager and list before fetching, while
 * pull-up fetches the next page directly. Row buttons call onSeckillClick with a type code and the
 * row position: payment opens the pay-result screen with an index taken from the order's
 * paymentId, and delete or confirm-receipt go through a confirmation dialog to mHandler and on to
 * updateOrderStates. A rating-and-text dialog gathers a score in evalScores and hands it on with
 * the typed comment.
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
public class GroupOrderTwoFragment extends LazyLoadFragment implements GroupOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;

    private ListView lvContent;
    /**
     * Shared by reference with the adapter, so any change to it needs a notify before the rows
     * redraw.
     */
    private List<GroupOrderListEntity> lists = new ArrayList<GroupOrderListEntity>();
    private GroupOrderListAcAdapter adapter = null;
    /**
     * Ten rows per page, the same number sent as pageSize.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;

    public static GroupOrderTwoFragment getInstance(String title) {
        return new GroupOrderTwoFragment();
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
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        adapter = new GroupOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        // 设置刷新回调 如果不实现该回调，则不会出现下拉刷新的效果
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        // 设置下拉刷新控件的背景颜色资源id
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        // 把上拉加载更多控件的风格设置给BGARefreshLayout
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, GroupOrderListDetialAc.class);
                intent.putExtra("orderCode", lists.get(i).orderCode);
                // Before opening the detail screen for this order's code, the host activity's
                // static instance has its isFirst flag cleared.
                GroupOrderListAc.instance.isFirst = false;
                startActivity(intent);
            }
        });
    }

    /**
     * Starts over at the first page with an empty list. It serves the first lazy load, the retry
     * button and the reload after an order changes.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // Once the pager reports its last page, a toast replaces the request.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            // The page asked for is kept so the reply can be ignored if the pager has moved since,
            // as when a pull-down refresh restarts paging while a later page is still pending.
            final int requestedPage = pager.nextPage();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("pageIndex", pager.nextPageToStr());
            map.put("orderState", "08");
            map.put("pageSize", "10");
            UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {
                @Override
                public void done(int what, CommonListResult<GroupOrderListEntity> obj) {
                    if (requestedPage != pager.nextPage()) {
                        return;
                    }
                    // A reply for page one starts the list fresh instead of appending to whatever
                    // is there.
                    if (pager.nextPage() == 1) {
                        lists.clear();
                    }
                    // Only a non-empty reply moves the pager on and adds rows, so an empty page
                    // neither advances nor changes the list.
                    if (obj.data != null && obj.data.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        lists.addAll(obj.data);
                        adapter.notifyDataSetChanged();
                    }
                    // A null data field means failure and brings up the retry view. Otherwise the
                    // view depends on the whole list, not this page: an empty page 2 after 10 rows
                    // still shows content, but an empty page 1 shows the no-data view.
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
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            });
        }
    }

    // 加载失败点击事件
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    int index = 0;

    @Override
    public void onSeckillClick(int position, String type) {
        // Stored so that updateOrderStates, which runs later from the dialog's confirmation, acts
        // on this row.
        index = position;
        // Types 2 and 4 open a confirmation dialog carrying codes 101 and 102, while 3, 5 and 6
        // start the pay-result, comment and logistics screens. Unmatched types are ignored.
        if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("3")) {//付款
            Intent intent = new Intent(context, GroupPayResultAc.class);
            intent.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
            intent.putExtra("orderCode", lists.get(position).orderCode);
            // Maps paymentId to payindex: 01 gives 2, 02 gives 1 and 03 gives 0. Any other value
            // leaves payindex out of the intent.
            if("01".equals(lists.get(position).paymentId)){
                intent.putExtra("payindex", 2);
            }else if("02".equals(lists.get(position).paymentId)){
                intent.putExtra("payindex", 1);
            }else if("03".equals(lists.get(position).paymentId)) {
                intent.putExtra("payindex", 0);
            }
            intent.putExtra("type", "order");
            startActivity(intent);
        } else if (type.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, ShopCommitAc.class);
            intent.putExtra("list", lists.get(position));
            startActivity(intent);
        } else if (type.equals("6")) {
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
     * Posts orderCode and the new flag for the row at index. When the call returns, flag 02 drops
     * the row locally and flag 01 marks it state 06, then a full reload from page one follows. A
     * failure hides the progress dialog and shows the server message instead.
     */
    private void updateOrderStates(final String orderStates) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", lists.get(index).orderCode);
        map.put("orderFlag", orderStates);
        GroupOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                GroupOrderListAc.instance.dialogToast("操作成功");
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
                GroupOrderListAc.instance.hideProgressDialog();
                GroupOrderListAc.instance.dialogToast(msg);
            }
        });
    }

    // 101：删除订单  102：确认收货
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Code 101 is the delete confirmation and sends flag 02. Code 102 is the receipt
            // confirmation and sends flag 01.
            switch (message.what) {
                case 101:
                    updateOrderStates("02");
                    break;
                case 102:
                    updateOrderStates("01");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits one second, then restarts from page one. The refresh indicator is ended right
        // after the request goes out, before its reply.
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
        // With no page left, it returns false and sends nothing. Otherwise the next page is
        // requested after two seconds, and the loading-more indicator is closed once that request
        // is sent.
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


    private void delOrder(int pos, String reservationType, String delType) {
    }

    /**
     * Defaults to "5" and is replaced by the rating bar's float as text, so a rating of 4 is
     * stored as "4.0".
     */
    String evalScores = "5";

    /**
     * Builds a comment dialog that a tap outside cannot close. Rating changes update evalScores as
     * they happen, and submit checks the text before closing the dialog and passing score, text
     * and pos on.
     */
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
                evalScores = rating + "";
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open and shows a toast, and the score is not sent.
                if(TextUtils.isEmpty(etContent.getText())) {
                    GroupOrderListAc.instance.dialogToast("评价内容不能为空");
                }else {
                    jyDialog.cancel();
                    saveEvaluation(evalScores, etContent.getText().toString(), pos);
                }
            }
        });

        jyDialog.show();
    }

    private void saveEvaluation(String evalScores, String evalContent, int pos) {
    }
}
