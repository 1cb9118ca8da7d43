/*
 * Shows a paged list of JD orders in state "02" (awaiting shipment) and handles cancelling and
 * paying from each row. refreshData resets the pager and the shared list, then getGoodsOrderList
 * requests one page. Its callback appends the rows and switches the ProgressFrameLayout between
 * loading, content, empty and error. The list reloads on every onResume, not in initView. Row
 * button "2" opens a confirm dialog that reaches cancelOrder through mHandler, and "3" either
 * shows CouponControl's mixed-card notice or opens PayJDAc with a total computed from the row's
 * price, service fee and cards.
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
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.Util;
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
 * @ClassName: JDOrderTwoFragment
 * @Description: 待发货
 */
@SuppressLint("ValidFragment")
public class JDOrderTwoFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lvContent;

    ProgressFrameLayout progressRelativeLayout;
    /**
     * The adapter is built on this same list object; the row handlers and cancelOrder read it by
     * position.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;

    /**
     * The page size of 10 matches the "pageSize" value sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Passed to the error view so its retry button reloads from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshData();
        }
    };
    /**
     * Created in initView; the pay branch needs it to check the order's consume cards, sum the
     * card amounts and list the selected card ids.
     */
    private CouponControl control;

    // 刷新控件
    BGARefreshLayout mRefreshLayout;

    /**
     * The title argument is not used; every call returns a new fragment.
     */
    public static JDOrderTwoFragment getInstance(String title) {
        return new JDOrderTwoFragment();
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
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new JDOrderListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);

        //刷新控件
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);//上拉加载
        mRefreshLayout.setPullDownRefreshEnable(true);//下拉刷新

        // 下拉刷新样式，参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        control = new CouponControl();


        // A row tap opens the detail screen for that row's jdOrderId.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, JDOrderListDetailAc.class);
                intent.putExtra("jdOrderId", lists.get(position).jdOrderId);
                startActivity(intent);
            }
        });

    }

    /**
     * Reloading here refreshes the tab each time it resumes, for example after returning from
     * PayJDAc or the detail screen; initView itself does not fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * The pager is reset and the list emptied first, so the response replaces the rows.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    int index = 0;

    private void getGoodsOrderList() {
        // At the last page only a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Captured for the callback. Page 1 shows the loading state, and its response clears the
        // list before appending.
        final int requestPage = pager.nextPage();
        if (requestPage == 1)
            progressRelativeLayout.showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // "02" selects orders awaiting shipment.
        params.put("state", "02");
        params.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderList(context, params, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int code, CommonResult<JDGoodsListEntity> result) {
                if (requestPage == 1) {
                    lists.clear();
                }


                // Only a non-empty page moves the pager forward and is appended; the pager gets
                // the page number and the number of rows returned.
                if (result.data != null && result.data.result.size() > 0) {
                    pager.setCurrentPage(requestPage, result.data.result.size());
                    lists.addAll(result.data.result);
                    adapter.notifyDataSetChanged();

                }

                // The state comes from the whole list: rows show content, data with no rows shows
                // the empty placeholder, and null data shows the error view with retry.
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
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    //商品订单状态：01、待付款  02、待发货 03、待收货  04、已完成  05、已取消
    @Override
    public void onSeckillClick(int position, String type) {
        // cancelOrder and the pay branch both read the row through index, so it is set before
        // either is used.
        index = position;
        if (type.equals("2")) {//取消订单
            // The dialog receives mHandler and 100; a message with what 100 on that handler
            // triggers cancelOrder.
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
        } else if (type.equals("3")) {//立即支付
            // If CouponControl flags the row's consume cards, only its notice is shown (order type
            // "07") and PayJDAc is not opened.
            if (control.isUnMixPayOrder(lists.get(index).consumeCardList)) {
                control.unMixToast(getActivity(), lists.get(index).jdOrderId, "07");
            } else {
                // totalNum is the card amount subtracted from the order price below.
                double totalNum = control.getCardTotalNum(lists.get(index).consumeCardList, lists.get(index).discountCardList);
                Intent intent = new Intent(context, PayJDAc.class);
                intent.putExtra("orderType", "07");
                intent.putExtra("orderCode", lists.get(index).jdOrderId);
                intent.putExtra("type", "order");
                intent.putExtra("cardIdList", control.selectedCardIdList(lists.get(index).consumeCardList, lists.get(index).discountCardList));

                // A non-null, non-empty serviceFee selects payType 3 and adds the fee. For
                // example, zkOrderPrice "100", serviceFee "5" and totalNum 20 give 100 + 5 - 20 =
                // 85, which is passed through Util.getFloatDotStr and prefixed with "¥". Without a
                // fee, payType is 0 and the total is zkOrderPrice minus totalNum.
                if (lists.get(index).serviceFee != null && !lists.get(index).serviceFee.equals("")) {
                    intent.putExtra("payType", 3);
                    intent.putExtra("totalPrice", "¥" + Util.getFloatDotStr(Float.valueOf(lists.get(index).zkOrderPrice) + Float.valueOf(lists.get(index).serviceFee) - totalNum + ""));
                } else {
                    intent.putExtra("payType", 0);
                    intent.putExtra("totalPrice", "¥" + Util.getFloatDotStr(Float.valueOf(lists.get(index).zkOrderPrice) - totalNum + ""));
                }
                startActivity(intent);
            }
        }
    }
    /**
     * Only what 100 is acted on; the callback returns false for every message.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //取消订单
            if (msg.what == 100) {
                cancelOrder();
            }
            return false;
        }
    });
    //取消订单
    private void cancelOrder(){
        HashMap<String, String> params = new HashMap<>();
        // Uses the row stored in index by onSeckillClick.
        params.put("jdOrderId",lists.get(index).jdOrderId);
        params.put("userId", App.getInstance().getUser_2().userId);
        // The progress dialog and toasts go through the static OrderMangerActivity.instance, so
        // this fragment depends on that activity hosting it.
        OrderMangerActivity.instance.showProgressDialog();
        UserManager.getInstance().cancelJdOrder(context,params, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int arg0, CommonResult<JDGoodsListEntity> arg1) {
                OrderMangerActivity.instance.dialogToast("操作成功");
                // "05" is the cancelled state. The row is marked locally, then refreshData reloads
                // the state "02" list from page one.
                lists.get(index).state = "05";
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
     * After 1000 ms this repeats the refreshData reset and fetch; endRefreshing runs right after
     * the request is issued.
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

    /**
     * false means nothing more can load. true schedules the next page request after 2000 ms and
     * closes the footer straight away.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据，或者更多数据已加载完毕，已加载全部数据，返回false
        if (pager.isLastPage() == true) {
            return false;
        } else {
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
     * Left empty because loading is driven by onResume.
     */
    @Override
    protected void lazyLoad(View rootView) {
    }
}
