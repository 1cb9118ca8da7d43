/*
 * Shows a paged list of JD orders in state "03" (awaiting receipt, per the state codes listed
 * above onSeckillClick) and handles the actions on each row. refreshData resets the pager and the
 * shared list, then getGoodsOrderList requests one page. Its callback appends the rows and
 * switches the ProgressFrameLayout between loading, content, empty and error. Pull-down and
 * pull-up delegates rerun the same fetch after a delay. Adapter button callbacks store the row in
 * index: code "4" opens a confirm dialog that reaches confirmReceived through mHandler, "5" opens
 * the evaluation screen and "6" opens logistics.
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

/**
 * @ClassName: JDOrderThreeFragment
 * @Description: 待收货
 */
@SuppressLint("ValidFragment")
public class JDOrderThreeFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Set to the hosting activity in initMView before initView runs, because the adapter, refresh
     * header, dialogs and intents are all built with it.
     */
    private Context context;
    private ListView lvContent;

    ProgressFrameLayout progressRelativeLayout;
    /**
     * The adapter is built on this same list object, so clearing or appending here changes the
     * rows once the adapter is notified; the click handlers index into it by list position.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;

    /**
     * The page size of 10 matches the "pageSize" value sent with every request.
     */
    Pager pager = new Pager(10);
    /**
     * Passed to every error state so its retry button reloads from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshData();
        }
    };

    // 刷新控件
    BGARefreshLayout mRefreshLayout;

    /**
     * The title argument is not used; every call returns a new fragment.
     */
    public static JDOrderThreeFragment getInstance(String title) {
        return new JDOrderThreeFragment();
    }

    @Override
    protected void initMView(View rootView) {
        context = getActivity();
        initView(rootView);

    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        progressRelativeLayout = (ProgressFrameLayout)view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new JDOrderListAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        //刷新
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);//上拉加载
        mRefreshLayout.setPullDownRefreshEnable(true);//下拉刷新

        // 下拉刷新样式，参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // A row tap opens the order detail screen for that row's jdOrderId.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, JDOrderListDetailAc.class);
                intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
                startActivity(intent);
            }
        });

        // This tab fetches its first page as soon as the views exist; lazyLoad is empty, so
        // nothing else starts the load.
        refreshData();

    }

    /**
     * The pager is reset and the list emptied before fetching, so the response replaces the rows
     * instead of being appended to them.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }
    int index = 0;

    private void getGoodsOrderList() {
        // Once the pager reports the last page, only a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Kept final so the callback knows which page it is answering. Page 1 shows the
        // full-screen loading state, and its response clears the list again before appending.
        final int requestPage = pager.nextPage();
        if (requestPage == 1)
            progressRelativeLayout.showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // "03" selects orders awaiting receipt.
        params.put("state", "03");
        params.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderList(context, params, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int code, CommonResult<JDGoodsListEntity> result) {
                if (requestPage == 1) {
                    lists.clear();
                }


                // Only a non-empty page moves the pager forward and is appended; the pager
                // receives both the page number and the number of rows returned.
                if (result.data != null && result.data.result.size() > 0) {
                    pager.setCurrentPage(requestPage, result.data.result.size());
                    lists.addAll(result.data.result);
                    adapter.notifyDataSetChanged();

                }

                // The state comes from the whole list, not just this page. Data with rows shows
                // content, data with an empty list shows the empty placeholder, and null data
                // shows the error view with retry.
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
                // On a request error the list is left unchanged and only the error view is shown.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    //商品订单状态：01、待付款  02、待发货 03、待收货  04、已完成  05、已取消
    @Override
    public void onSeckillClick(int position, String type) {
        // confirmReceived reads index later, when the dialog's message arrives, so it must be set
        // here before the dialog opens.
        index = position;
        if (type.equals("4")){//确认收货
            // The dialog receives mHandler and 102; a message with what 102 on that handler is
            // what calls confirmReceived.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");

        }else if(type.equals("5")){//发表评价
            Intent intent = new Intent(context, JDShopCommitAc.class);
            // The whole row entity is passed, and JDShopCommitAc reads its "entity" extra to build
            // one rating row per order item.
            intent.putExtra("entity", lists.get(position));
            startActivity(intent);

        }else if(type.equals("6")){//查看物流
            Intent intent = new Intent(context, JDLogisticsAc.class);
            intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
            startActivity(intent);
        }
    }
    /**
     * Only what 102 is acted on; any other message is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //确认收货
            if (msg.what == 102) {
                confirmReceived();

            }
            return false;
        }
    });
    //确认收货
    private void confirmReceived(){
        HashMap<String, String> params = new HashMap<>();
        // Uses the row stored in index by onSeckillClick.
        params.put("jdOrderId",lists.get(index).jdOrderId);
        params.put("userId", App.getInstance().getUser_2().userId);
        // The progress dialog and toasts go through the static OrderMangerActivity.instance, so
        // this fragment depends on that activity being the live host.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().confirmReceived(context,params, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int arg0, CommonResult<JDGoodsListEntity> arg1) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // A received order no longer belongs in the state 03 list, so the row is dropped
                // locally and the list reloads from page one.
                lists.remove(index);
                adapter.notif(context,lists);
                OrderMangerActivity.instance.hideProgressDialog();
                refreshData();
            }
            @Override
            public void error(String arg0)
            {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(arg0);

            }
        });
    }


    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    /**
     * After 1000 ms this repeats the refreshData reset and fetch. endRefreshing runs as soon as
     * the request is issued, not when it returns.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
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
        // 在这里加载更多数据，或者更多数据已加载完毕，已加载全部数据，返回false
        if(pager.isLastPage()==true){
            return false;
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGoodsOrderList();

                    // 加载完毕后在UI线程结束加载更多
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            return true;
        }
    }

    /**
     * Left empty because loading is started from initView.
     */
    @Override
    protected void lazyLoad(View rootView) {
    }
}
