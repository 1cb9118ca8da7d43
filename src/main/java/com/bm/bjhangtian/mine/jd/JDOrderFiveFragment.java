/*
 * Lists the signed-in user's JD orders of state "05" in a pull-to-refresh list, ten per page, and
 * lets the user open an order or delete it. initView wires the adapter, the refresh layout and
 * item clicks, then starts the first load. getGoodsOrderList is the one fetch path: the first
 * load, the error view's retry, pull-down refresh, load-more and a finished delete all go through
 * it, and they share the pager and lists. Deleting takes two steps: the adapter's click stores the
 * row position in index and opens a confirm dialog, and message 101 on mHandler then runs
 * deleteOrder.
 */
package com.bm.bjhangtian.mine.jd;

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
import com.bm.base.adapter.JDOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JDOrderFiveFragment extends LazyLoadFragment implements
        JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lvContent;
    /**
     * The same list object is handed to the adapter, and item clicks and deletes read it by row
     * position, so rows and entries must stay in the same order.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;
    /**
     * Page size 10 here matches the "pageSize" value sent with each request; keep the two equal.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Retrying from the error view starts again at the first page instead of repeating the failed
     * one.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    BGARefreshLayout mRefreshLayout;
    /**
     * Returns a new fragment on each call.
     */
    public static JDOrderFiveFragment getInstance(String title) {
        return new JDOrderFiveFragment();
    }

    @Override
    protected void lazyLoad(View view) {

    }

    @Override
    protected void initMView(View view) {
        // The context is captured before initView because the adapter and the click intents built
        // there use it.
        context=getActivity();
        initView(view);
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void stopLoad() {
        // Only logs; an ongoing request is not cancelled when the fragment becomes hidden.
        Log.d("LazyLoadFragment",
                "Fragment3已经对用户不可见，可以停止加载数据");
    }
    public void initView(View view) {
        progressRelativeLayout=(ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, JDOrderListDetailAc.class);
                // Row position indexes lists directly, so it relies on the adapter showing lists
                // one row per entry.
                intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
                startActivity(intent);
            }
        });
        // This tab loads as soon as its view is built rather than in lazyLoad or onResume.
        refreshData();
    }
    public void refreshData( ){
        // Resetting the pager and emptying the list first means the next request fetches the first
        // page and its rows are not appended to old ones.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }
    private void getGoodsOrderList(){
        // Once the pager reports the last page, no request is sent and only a toast is shown.
        if (pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }
        // The page number is kept in a final local so the callback can tell whether it is
        // answering a first-page request.
        final int page = pager.nextPage();
        // Only the first page shows the full-screen loading state; later pages rely on the refresh
        // layout's load-more footer.
        if (page == 1)
            progressRelativeLayout.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", App.getInstance().getUser_2().userId);
        paramsMap.put("pageIndex",pager.nextPageToStr());
        paramsMap.put("pageSize", "10");
        // "05" picks the order group this tab shows; the "已完成" tab sends "04" with the same
        // request.
        paramsMap.put("state", "05");
        paramsMap.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderList(context, paramsMap, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int which, CommonResult<JDGoodsListEntity> result) {
                // Clearing again when a first-page answer arrives makes it replace anything added
                // since the request was sent rather than append to it.
                if (page == 1)
                    lists.clear();
                // Only a non-empty page advances the pager; an empty page leaves the pager where
                // it was and adds nothing.
                if (result.data != null && result.data.result.size() > 0) {
                    pager.setCurrentPage(page, result.data.result.size());
                    lists.addAll(result.data.result);
                    adapter.notifyDataSetChanged();
                }

                // The view state depends on the whole list, not on this page: if page 2 comes back
                // empty while page 1 gave 10 rows, the content stays; null data shows the error
                // view with retry.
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
            public void error(String error) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Row position of the order waiting for delete confirmation; set in onSeckillClick and read
     * later by deleteOrder.
     */
    int index = 0;
    @Override
    public void onSeckillClick(int position, String type) {
        index=position;
        // Only type "1" (delete) is handled on this tab; other button types do nothing here.
        if (type.equals("1")){
            // mHandler and the code 101 are passed to the dialog; handleMessage treats 101 as the
            // confirmation.
            UtilDialog.dialogTwoBtn(context, "取消", "确定",mHandler,101,"","确定删除订单？");
        }

    }
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    deleteOrder();
                    break;
            }
            return false;
        }
    });
    private void deleteOrder(){
        HashMap<String, String> delJdOrderliMap = new HashMap<>();
        // The id is read at confirmation time from lists at index, so the list must not have
        // changed between click and confirm.
        delJdOrderliMap.put("jdOrderId", lists.get(index).jdOrderId);
        delJdOrderliMap.put("userId", App.getInstance().getUser_2().userId);
        // Progress and toasts go through the static OrderMangerActivity.instance, so that activity
        // must have been created.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context,delJdOrderliMap, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int which, CommonResult<JDGoodsListEntity> result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The row is removed and shown at once, then refreshData reloads from the first
                // page to match the server.
                lists.remove(index);
                adapter.notif(context,lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String error) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(error);
            }
        });

    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay the list restarts from page one; endRefreshing runs right after
        // the request is sent, not when it returns.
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
        // Returning false tells the layout that nothing more will load; returning true means a
        // load was scheduled.
        if (pager.isLastPage()) {
            return false;
        }
        // The next page is fetched after two seconds and the footer is closed as soon as the
        // request is sent.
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
