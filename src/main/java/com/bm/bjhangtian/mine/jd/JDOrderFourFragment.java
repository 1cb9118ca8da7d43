/*
 * Lists the user's JD orders of state "04" in a pull-to-refresh list, ten per page, with buttons
 * to delete an order, open JDShopCommitAc for it or view its logistics. initView only wires the
 * adapter, refresh layout and item clicks; loading starts from onResume, so the list reloads from
 * page one each time the fragment resumes. getGoodsOrderList is the single fetch path used by
 * onResume, the error view's retry, pull-down refresh, load-more and a finished delete, all
 * sharing the pager and lists. A delete first stores the row position in index and opens a confirm
 * dialog, and message 101 on mHandler then runs deleteOrder.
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
import com.bm.bjhangtian.mine.FirstLogisticsAc;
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
public class JDOrderFourFragment extends LazyLoadFragment implements
        JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lvContent;
    /**
     * Shared with the adapter as the same object; clicks and deletes index it by row position, so
     * both must keep the same order.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;
    /**
     * Page size 10 must match the "pageSize" sent in each request.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Retrying from the error view restarts at the first page.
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
    public static JDOrderFourFragment getInstance(String title) {
        return new JDOrderFourFragment();
    }

    @Override
    protected void lazyLoad(View view) {

    }

    @Override
    protected void initMView(View view) {
        // Captured before initView because the adapter and the intents built there need it.
        context=getActivity();
        initView(view);
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void stopLoad() {
        // Only logs; a request already sent still completes and updates the list.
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
                // Row position indexes lists directly, relying on one row per entry in the
                // adapter.
                intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
                startActivity(intent);
            }
        });
    }
    public void refreshData( ){
        // Resetting the pager and emptying the list make the next fetch start at the first page
        // without old rows left in.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }
    private void getGoodsOrderList(){
        // When the pager reports the last page, no request is sent; the user only sees a toast.
        if (pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }
        // Kept final so the callback can tell whether it answers a first-page request.
        final int requestPage = pager.nextPage();
        // Only the first page shows the full-screen loading state; later pages use the load-more
        // footer.
        if (requestPage == 1)
            progressRelativeLayout.showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", App.getInstance().getUser_2().userId);
        paramsMap.put("pageIndex",pager.nextPageToStr());
        paramsMap.put("pageSize", "10");
        // "04" picks the order group this tab lists; the "已取消" tab sends "05" with the same
        // request.
        paramsMap.put("state", "04");
        paramsMap.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderList(context, paramsMap, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int which, CommonResult<JDGoodsListEntity> result) {
                // A first-page answer replaces anything added since the request was sent, so
                // onResume and a pull-down refresh landing close together do not duplicate rows.
                if (requestPage == 1)
                    lists.clear();
                // Only a non-empty page moves the pager forward; an empty one adds nothing and
                // leaves the pager as it was.
                if (result.data != null && result.data.result.size() > 0) {
                    pager.setCurrentPage(requestPage, result.data.result.size());
                    lists.addAll(result.data.result);
                    adapter.notifyDataSetChanged();
                }

                // The state shown depends on the whole list: an empty page 2 after 10 rows from
                // page 1 keeps the content; null data shows the error view with retry.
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
     * Position of the row a button was pressed on; deleteOrder reads it after the user confirms.
     */
    int index = 0;
    @Override
    public void onSeckillClick(int position, String type) {
        index=position;
        // Type "1" asks to confirm a delete, "5" opens JDShopCommitAc with the whole entry, "6"
        // opens FirstLogisticsAc with the order id; other types do nothing.
        if (type.equals("1")){
            // mHandler and 101 go to the dialog; handleMessage maps 101 to deleteOrder.
            UtilDialog.dialogTwoBtn(context, "取消", "确定",mHandler,101,"","确定删除订单？");
        }else if (type.equals("5")){
            Intent intent = new Intent(context, JDShopCommitAc.class);
            // The whole entry is put in the intent, so its type must be one an Intent extra
            // accepts.
            intent.putExtra("entity",lists.get(position));
            startActivity(intent);
        }else if (type.equals("6")){
            Intent intent = new Intent(context, FirstLogisticsAc.class);
            intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
            startActivity(intent);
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here instead of in initView refreshes the tab whenever it resumes, such as
        // after returning from the detail, comment or logistics screen.
        refreshData();
    }

    private void deleteOrder(){
        HashMap<String, String> delJdOrderliMap = new HashMap<>();
        // The id is taken from lists at confirm time, so the list must be unchanged since the
        // button was pressed.
        delJdOrderliMap.put("jdOrderId", lists.get(index).jdOrderId);
        delJdOrderliMap.put("userId", App.getInstance().getUser_2().userId);
        // Progress and toasts use the static OrderMangerActivity.instance, which must already be
        // set.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context,delJdOrderliMap, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int which, CommonResult<JDGoodsListEntity> result) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // The row disappears at once; refreshData then reloads from page one to match the
                // server.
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
        // One second later the list restarts from page one; endRefreshing is called right after
        // the request is sent.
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
        // Returning false tells the layout nothing more will load; true means a load is scheduled.
        if (pager.isLastPage()) {
            return false;
        }
        // The next page is requested after two seconds, and the footer closes without waiting for
        // the answer.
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
