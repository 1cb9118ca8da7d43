/*
 * Shows a paged, state-filtered list of JD orders for the current user and runs per-row order
 * actions. initView wires the adapter, the pull-to-refresh layout and row clicks, then calls
 * refreshData. getGoodsOrderList then sends a paged request, and its callback appends rows to the
 * shared lists and picks the content, empty or error view. Row buttons arrive through
 * onSeckillClick, which either opens another screen or shows a two-button dialog whose message
 * code mHandler routes to cancelOrder, deleteOrder or confirmReceived. Those three read their row
 * through the index field, so index must still point at the clicked row when the confirmation
 * arrives.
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
import com.bm.base.adapter.JDOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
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
public class JDOrderFirstFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set from getActivity() in initMView before initView runs, because the adapter, refresh view
     * holder, intents and requests all take it.
     */
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    /**
     * The one backing list handed to the adapter; it is only cleared, appended to or shrunk in
     * place, never replaced.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * Page size 10, matching the "pageSize" value sent with each request.
     */
    Pager pager = new Pager(10);

    public static JDOrderFirstFragment getInstance(String title) {
        return new JDOrderFirstFragment();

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


    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3" + "已经对用户不可见，可以停止加载数据");

    }

    public void initView(View v) {
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        adapter = new JDOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, JDOrderListDetialAc.class);
                // Position i indexes lists directly; no header views are added to this ListView
                // here.
                intent.putExtra("jdOrderId", lists.get(i).jdOrderId);
                JDOrderListAc.instance.isFirst=false;
                startActivity(intent);

            }
        });
        // The first load runs here at view setup rather than in lazyLoad, which is empty.
        refreshData();
    }

    /**
     * Resets paging and clears the rows before fetching. Pull-down refresh, the error retry
     * button, and a successful cancel or delete all reload this way.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void getGoodsOrderList() {
        // When the pager reports the last page, only a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            progressRelativeLayout.showLoading();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            // The page number sent is the same value captured as requestedPage below.
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("state", "01");
            map.put("imageSize", Constant.imgSize);
            // Captured so the callback can drop a response whose page no longer matches the pager,
            // for example one that arrives after a refresh has reset it.
            final int requestedPage = pager.nextPage();
            UserManager.getInstance().getJdOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
                @Override
                public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                    if (requestedPage != pager.nextPage()) {
                        return;
                    }
                    // A first-page response always starts from an empty list, even if rows were
                    // added after refreshData cleared it.
                    if (pager.nextPage() == 1) {
                        lists.clear();
                    }
                    // The pager only advances when rows come back, recorded as that page plus its
                    // row count. An empty page leaves it unchanged, so the next load asks for the
                    // same page again.
                    if (obj.data != null && obj.data.result.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.result.size());
                        lists.addAll(obj.data.result);
                        adapter.notifyDataSetChanged();
                    }
                    // Null data counts as a failure and shows the retry view; non-null data with
                    // no rows at all shows the empty view.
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

    /**
     * Retry always reloads from the first page, not from the page that failed.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshData();
        }
    };

    /**
     * Row position from the last button click, read later by cancelOrder, deleteOrder and
     * confirmReceived once the dialog is confirmed.
     */
    int index = 0;

    @Override
    public void onSeckillClick(int position, String type) {

        index = position;
        // type must be non-null. Types 1, 2 and 4 ask for confirmation through a dialog carrying
        // codes 101, 100 and 102; types 3, 5 and 6 open a screen at once; any other value does
        // nothing.
        if (type.equals("1")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
        } else if (type.equals("2")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (type.equals("3")) {//支付
            Intent intent = new Intent(context, PayJDAc.class);
            // The price is prefixed with the yen sign, so a zkOrderPrice of "12.50" is passed as
            // "¥12.50".
            intent.putExtra("totlePrice", "¥" + lists.get(position).zkOrderPrice);
            intent.putExtra("orderType", "07");
            intent.putExtra("orderCode", lists.get(position).jdOrderId);
            intent.putExtra("type", "order");
            startActivity(intent);
        } else if (type.equals("4")) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");

        } else if (type.equals("5")) {
            Intent intent = new Intent(context, JDShopCommitAc.class);
            intent.putExtra("entity", lists.get(position));
            intent.putExtra("type", "JDOrderListAc");
            startActivity(intent);
            JDOrderListAc.instance.isFirst=false;

        } else if (type.equals("6")) {
            Intent intent = new Intent(context, JDLogisticsAc.class);
            intent.putExtra("jdOrderId", lists.get(position).jdOrderId);
            startActivity(intent);

        }
    }

    /**
     * On success, the row's state is set to "05" and redrawn at once, and refreshData then reloads
     * from page 1 so the server's list replaces it. The progress dialog is hidden on both success
     * and error.
     */
    private void cancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", lists.get(index).jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);

        JDOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().cancelJdOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                JDOrderListAc.instance.dialogToast("操作成功");
                lists.get(index).state = "05";
                adapter.notif(context, lists);
                JDOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                JDOrderListAc.instance.hideProgressDialog();
                JDOrderListAc.instance.dialogToast(msg);
            }
        });

    }

    /**
     * Uses index from the last click; remove(index) shifts every later row up by one.
     */
    private void deleteOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", lists.get(index).jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        JDOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                JDOrderListAc.instance.dialogToast("操作成功");
                // The deleted row is removed locally, and then the whole list is reloaded from the
                // first page.
                lists.remove(index);
                adapter.notif(context, lists);
                JDOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                JDOrderListAc.instance.hideProgressDialog();
                JDOrderListAc.instance.dialogToast(msg);

            }
        });

    }

    /**
     * On success, the row is marked "03" and redrawn locally without a reload, so the pages
     * already loaded stay in place.
     */
    private void confirmReceived() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", lists.get(index).jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        JDOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().confirmReceived(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                JDOrderListAc.instance.dialogToast("操作成功");
                lists.get(index).state = "03";
                adapter.notif(context, lists);
                JDOrderListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                JDOrderListAc.instance.hideProgressDialog();
                JDOrderListAc.instance.dialogToast(msg);
            }
        });
    }

    /**
     * Codes match those passed to the dialogs in onSeckillClick: 100 cancels, 101 deletes and 102
     * confirms receipt; any other code is ignored. Returning false leaves the message unconsumed.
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
                default:
                    break;
            }

            return false;
        }
    });


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1000 ms delay, paging is reset and a fetch is sent. endRefreshing runs right
        // after the request goes out, so the header closes before the response arrives.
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
        // Returning false tells BGARefreshLayout there is nothing more to load. Otherwise it
        // returns true, and after 2000 ms the next page is requested and the loading-more view is
        // ended.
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

    /**
     * Rating sent with an evaluation; it stays "5" until the rating bar changes, and as a field it
     * keeps its last value across dialogs.
     */
    String evalScores = "5";

    /**
     * Builds a rating-and-text dialog that cannot be dismissed by touching outside and submits
     * through saveEvaluation for row pos.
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
                // The float rating becomes its string form, so 4.5f is stored as "4.5".
                evalScores = rating + "";
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast and keeps the dialog open; otherwise the dialog
                // closes before saving.
                if (TextUtils.isEmpty(etContent.getText()))
                    JDOrderListAc.instance.dialogToast("评价内容不能为空");
                else {
                    jyDialog.cancel();
                    saveEvaluation(evalScores, etContent.getText().toString(), pos);
                }
            }
        });
        jyDialog.show();
    }

    //保存评价
    private void saveEvaluation(String evalScores, String evalContent, int pos) {
    }


}
