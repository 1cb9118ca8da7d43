/*
 * Lists the user's after-sale service records ten per page in a pull-to-refresh ListView, and
 * shows loading, content, empty or error states in a ProgressFrameLayout. Lazy load, a tap on the
 * error view, pull-down and a successful cancel all reload from the first page. lists is shared
 * with the adapter, the row-click handler and the cancel flow, which all index into it by
 * position. A row tap opens JDCustomerServiceDetialAc for that record. The adapter's button
 * callback either confirms a cancel through a dialog and mHandler, or opens the logistics screen.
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
import com.bm.base.adapter.JDCustomerServiceTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDCustomerRecordEntity;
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
public class JDCustomerServiceTwoFragment extends LazyLoadFragment implements JDCustomerServiceTwoAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;    //展示
    /**
     * The adapter holds this same list instance, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<JDCustomerRecordEntity> lists = new ArrayList<JDCustomerRecordEntity>();
    private JDCustomerServiceTwoAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;

    /**
     * The page size here matches the "pageSize" of "10" sent with each request.
     */
    Pager pager = new Pager(10);    // 每页10个item
    ProgressFrameLayout progressRelativeLayout;
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    public static JDCustomerServiceTwoFragment getInstance(String title) {
    	return new JDCustomerServiceTwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_jd_customer_service;
    }

    @Override
    protected void initMView(View view) {
        // Set before initView, because the adapter and the refresh header are built with this
        // context.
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
        // Passing lists itself makes row positions in the ListView match indices into lists.
        adapter = new JDCustomerServiceTwoAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        //设置监听
        mRefreshLayout.setDelegate(this);
        //是否显示上拉加载更多
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        //创建头部控件配置
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        //设置下拉刷新和上拉加载更多的风格
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);


        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				 Intent intent = new Intent(context,JDCustomerServiceDetialAc.class);
			     // position indexes lists directly, which holds only because the adapter renders
			     // that same list.
			     intent.putExtra("afsServiceId", lists.get(position).afsServiceId);
			     startActivity(intent);
			}
		});
    }

    public void refreshData() {
        pager.setFirstPage();    // 归零
        // Clearing here empties the list at once; a page-1 response clears it again in case rows
        // were added in between.
        lists.clear();
        getJdAfterSellApplyList();
    }

    private void getJdAfterSellApplyList() {
        // When the pager reports the last page, only a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        } else {
            progressRelativeLayout.showLoading();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            // Captures the page this request asks for, so that done can drop a response after the
            // pager has moved on.
            final int requestedPage = pager.nextPage();
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("imageSize", Constant.imgSize);
            UserManager.getInstance().getJdAfterSellApplyList(context, map, new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {
                @Override
                public void done(int what, CommonResult<JDCustomerRecordEntity> obj) {
                    // A response for a page other than the one the pager now expects is stale.
                    if (requestedPage != pager.nextPage()) {
                        return;
                    }
                    // A first-page response replaces the list rather than appending to it.
                    if (pager.nextPage() == 1) {
                        lists.clear();
                    }
                    // Only a non-empty result advances the pager, so after an empty page the same
                    // page is requested next time.
                    if (obj.data != null && obj.data.result.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.result.size());
                        lists.addAll(obj.data.result);
                        adapter.notifyDataSetChanged();
                    }
                    // A null data becomes the error view with a retry button; non-null data with
                    // an empty list becomes the empty view.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // After a 1-second delay the list resets and page one is requested. endRefreshing runs
        // right after the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getJdAfterSellApplyList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false when the pager is on its last page declines the load-more; otherwise the
        // next page is fetched after 2 seconds.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getJdAfterSellApplyList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
    /**
     * Set by onSeckillClick and read later by mHandler when the dialog is confirmed, so it holds
     * only the most recently tapped row.
     */
    int strPosition = 0;

    @Override
    public void onSeckillClick(int position, String strType) {
        strPosition = position;
        // Type "1" asks for cancel confirmation, and the dialog reports back to mHandler with what
        // 101. Any other type opens the logistics screen for that row.
        if ("1".equals(strType)) {
            //撤发售后
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "只能申请一次售后服务，确定要取消售后申请？");

        } else {
            Intent intent = new Intent(context, JDWlInfoAc.class);
            intent.putExtra("afsServiceId", lists.get(strPosition).afsServiceId);
            context.startActivity(intent);
            JDCustomerServiceAc.intances.isFirst = false;
        }
    }

    /**
     * 点击确定的时候触发的方法
     */
    @SuppressWarnings("deprecation")
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Cancels the record at the row saved in strPosition when the dialog was
                    // opened.
                    getAuditCancel(lists.get(strPosition).afsServiceId);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    // 取消
    private void getAuditCancel(String strAfsServiceId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("afsServiceId", strAfsServiceId);
        UserManager.getInstance().getAuditCancel(context, map, new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {
            @Override
            public void done(int what, CommonResult<JDCustomerRecordEntity> obj) {
                // done shows the success toast and reloads from page one without reading obj.
                App.toast("取消成功");
                refreshData();
            }

            @Override
            public void error(String msg) {
                App.toast(msg);
            }
        });
    }
}
