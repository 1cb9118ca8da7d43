/*
 * Shows the signed-in user's meal orders in a paged list with pull-to-refresh and load-more, and
 * switches between two order kinds with the tv_wm tab ("02") and the tv_dc tab ("01"). Every load
 * goes through getMealOrderList. That includes the first load, a tab click, a refresh, load-more,
 * an error retry and the reload after a delete. It reads the shared orderType and pager, then
 * appends the server rows to lists and notifies the adapter. Row callbacks from the adapter and
 * list item clicks look up lists by position to rate, delete, pay or open an order's details. Each
 * reset calls pager.setFirstPage, then lists.clear, then fetches again.
 */
package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MyOrderAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.entity.MyOrderEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAc extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MyOrderAcAdapter.OnSeckillClick, AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Public static handle to the live activity, set in onCreate and cleared in onDestroy, so
     * other code can reach it while it exists.
     */
    public static MyOrderAc instance;
    private LinearLayout root;
    private TextView tvWm, tvDc;
    private ListView lvContent;
    /**
     * Backing rows for the adapter built in initData. Loads change this list in place and then
     * call notifyDataSetChanged, so positions passed to the row callbacks index into it.
     */
    private List<MyOrderEntity> lists = new ArrayList<>();
    private MyOrderAcAdapter adapter = null;
    /**
     * Paging state shared by every load path. Its page size of 10 matches the fixed pageSize sent
     * in each request.
     */
    Pager pager = new Pager(10);
    public String orderType = "02";// 01 餐段   02 外卖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_order);
        context = this;
        instance = this;
        setTitleName("我的订单");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        root = (LinearLayout) findBy(R.id.root);
        tvWm = (TextView) findBy(R.id.tv_wm);
        tvDc = (TextView) findBy(R.id.tv_dc);
        lvContent = (ListView) findBy(R.id.lv_content);
        tvWm.setOnClickListener(this);
        tvDc.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initData();
        // Highlights the takeout tab at startup to match the default orderType "02".
        tvWm.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        tvWm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiajiantou, 0);
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束刷新，可在网络请求返回后执行
                pager.setFirstPage();
                lists.clear();
                getMealOrderList();
                // The refresh indicator closes right after the request is sent, one second after
                // the pull, without waiting for the response.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMealOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        // Returning true tells the refresh layout that a load-more is under way. The actual fetch
        // starts two seconds later.
        return true;
    }

    private void initData() {
        adapter = new MyOrderAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        lvContent.setOnItemClickListener(this);
        getMealOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points to this activity, so a newer instance
        // that has already replaced it is left alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Resets both tabs to the unselected colour and arrow, so only the tapped tab ends up
        // highlighted.
        clearState();
        // Any tab tap, even on the tab already selected, drops the loaded rows and restarts from
        // the first page.
        pager.setFirstPage();
        lists.clear();
        switch (view.getId()) {
            case R.id.tv_wm:
                orderType = "02";
                tvWm.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
                tvWm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiajiantou, 0);
                getMealOrderList();
                break;
            case R.id.tv_dc:
                orderType = "01";
                tvDc.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
                tvDc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiajiantou, 0);
                getMealOrderList();
                break;
        }
    }


    private void clearState() {
        tvWm.setTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        tvDc.setTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        tvWm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiajiatou1, 0);
        tvDc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiajiatou1, 0);
    }

    // --------------------------------------------------加载提示调用-----------------------------------------------------------

    ProgressFrameLayout progressRelativeLayout2;

    /**
     * 获得订单列表
     */
    private void getMealOrderList() {
        // When the pager reports no further pages, the method only shows a toast and sends no
        // request, so the loading view is not shown.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout2.showLoading();
        // Captures the page and order type of this request. The callback compares them with the
        // state when the response arrives, so a reply for a tab or page the user has since left is
        // ignored.
        final int requestedPage = pager.nextPage();
        final String requestedType = orderType;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // The page index is taken from the pager's string form, while requestedPage above holds
        // the same next page as an int for the staleness check.
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("orderType", orderType);
        UserManager.getInstance().getMealOrderList(context, map, new ServiceCallback<CommonListResult<MyOrderEntity>>() {
            @Override
            public void done(int what, CommonListResult<MyOrderEntity> obj) {
                // Example: the user requests page 1 of "02", then taps tv_dc before the reply
                // comes. orderType is now "01", so the late "02" rows are dropped and not mixed
                // into the dine-in list.
                if (requestedPage != pager.nextPage() || !requestedType.equals(orderType)) {
                    return;
                }
                // When the first page is being filled, rows appended since the reset are cleared
                // again before the fresh rows are added.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (obj.data != null && obj.data.size() > 0) {
                    // The pager only advances when rows come back, so an empty page leaves it
                    // where it was.
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                    lists.addAll(obj.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field counts as a failure and shows the retry view. A non-null but
                // empty result shows the "no data" view only if nothing was loaded before.
                if (obj.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                // Any request error shows the retry view, even if rows from earlier pages are
                // already in the list.
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view runs the same full reset as a refresh: first page, empty list,
     * fetch.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getMealOrderList();
        }
    };


    @Override
    public void onSeckillClick(int position) {
        initDialog(position);
    }

    @Override
    public void onSeckillClick2(int position) {
        // type is sent as reservationType and delType as delType to the cancel call. Takeout
        // orders always send an empty type.
        String type = "";
        String delType = "02";
        if ("02".equals(orderType)) {
            type = "";
            // Takeout: order states "05" or "06" give delType "01", and any other state gives
            // "02".
            if ("05".equals(lists.get(position).orderState) || "06".equals(lists.get(position).orderState)) {
                delType = "01";
            } else {
                delType = "02";
            }
        } else {
            // Dine-in orders with reservationType "01" check states "04"/"05". Example: orderState
            // "04" gives type "01" and delType "01". Any other reservation type checks "05"/"06"
            // and sends type "02".
            if ("01".equals(lists.get(position).reservationType)) {
                type = "01";
                if ("04".equals(lists.get(position).orderState) || "05".equals(lists.get(position).orderState)) {
                    delType = "01";
                } else {
                    delType = "02";
                }
            } else {
                type = "02";
                if ("05".equals(lists.get(position).orderState) || "06".equals(lists.get(position).orderState)) {
                    delType = "01";
                } else {
                    delType = "02";
                }
            }
        }
        delOrder(position, type, delType);
    }

    @Override
    public void onSeckillClick3(int position) {
        // 支付
        Intent intent = new Intent(this, PayResultAc.class);
        // The amount is passed already formatted with a currency sign, as a string.
        intent.putExtra("totlePrice", "¥" + lists.get(position).orderSum);
        // Maps paymentId to a payindex: "01" gives 2, "02" gives 1 and "03" gives 0. Any other id
        // leaves payindex unset.
        if ("01".equals(lists.get(position).paymentId)) {
            intent.putExtra("payindex", 2);
        } else if ("02".equals(lists.get(position).paymentId)) {
            intent.putExtra("payindex", 1);
        } else if ("03".equals(lists.get(position).paymentId)) {
            intent.putExtra("payindex", 0);
        }
        // Both branches send the order id as orderCode. Only the orderType extra differs.
        if ("02".equals(orderType)) {// 外卖
            intent.putExtra("orderType", "02");
            intent.putExtra("orderCode", lists.get(position).id);
        } else {// 餐段
            intent.putExtra("orderType", "01");
            intent.putExtra("orderCode", lists.get(position).id);
        }

        startActivity(intent);
    }

    @Override
    public void onSeckillClick4(int position) {
        // Same routing as onItemClick: takeout orders open MyOrderDetialOneAc and dine-in orders
        // open MyOrderDetialTwoAc, passing the row's reservationType and id.
        Intent intent;
        if ("02".equals(orderType)) {//外卖
            intent = new Intent(context, MyOrderDetialOneAc.class);
        } else {//餐段
            intent = new Intent(context, MyOrderDetialTwoAc.class);

        }
        intent.putExtra("reservationType", lists.get(position).reservationType);
        intent.putExtra("orderId", lists.get(position).id);
        startActivity(intent);
    }

    /**
     * 删除订单
     */
    private void delOrder(int pos, String reservationType, String delType) {
        // The orderType sent is the current tab, so this must run while the tab that produced
        // lists[pos] is still selected.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", lists.get(pos).id);
        map.put("orderType", orderType);
        map.put("reservationType", reservationType);
        map.put("delType", delType);
        UserManager.getInstance().cancelMealOrder(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                hideProgressDialog();
                // On success the list is reset and reloaded from page 1, so the deleted or
                // cancelled order's new state comes from the server.
                dialogToast("操作成功");
                pager.setFirstPage();
                lists.clear();
                getMealOrderList();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }


    /**
     * Last rating picked in any comment dialog, kept as a string. It starts at "5", and after a
     * change it holds the float's text, for example 3.5 becomes "3.5" and 4 becomes "4.0". It is
     * not reset when a new dialog opens.
     */
    String evalScores = "5";

    private void initDialog(int pos) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        jyDialog.setContentView(R.layout.dialog_pl);
        final MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores = rating + "";
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Briefly disables the submit view to absorb a double tap.
                Util.setDelayedClickable(v, 500);
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("评价内容不能为空");
                } else {
                    // The dialog closes before the request, and the score sent is whatever
                    // evalScores holds at that moment.
                    jyDialog.cancel();
                    saveEvaluation(evalScores, etContent.getText().toString(), pos);
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jyDialog.cancel();
            }
        });
        WindowManager.LayoutParams params = jyDialog.getWindow().getAttributes();
        // Makes the dialog 60dp narrower than the screen width.
        params.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.show();
    }

    private void saveEvaluation(String evalScores, String evalContent, int pos) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The restaurant type is always "02", whatever tab is active. The order id and restaurant
        // name fill the dishesId and dishesName fields.
        map.put("restaurantType", "02");
        map.put("dishesId", lists.get(pos).id);
        map.put("dishesName", lists.get(pos).restaurantName);
        map.put("evalScores", evalScores);
        map.put("evalContent", evalContent);
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().saveEvaluation(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                // A successful comment does not reload the list, so row states stay as they were
                // until the next load.
                dialogToast("评价成功");
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // The detail screen is chosen by the active tab rather than by a field of the row.
        if ("02".equals(orderType)) {//外卖
            intent = new Intent(context, MyOrderDetialOneAc.class);
        } else {//餐段
            intent = new Intent(context, MyOrderDetialTwoAc.class);
        }
        intent.putExtra("reservationType", lists.get(position).reservationType);
        intent.putExtra("orderId", lists.get(position).id);
        startActivity(intent);
    }
}
