/*
 * Shows the signed-in user's after-sales orders in a pull-to-refresh list, ten per page. onResume,
 * pull-down refresh and the error view's retry all reset the Pager and clear lists before calling
 * getGoodsOrderList, while load-more keeps the pager and appends the next page. Every change to
 * lists is followed by adapter.notifyDataSetChanged. Tapping a row's action stores its position in
 * index and opens a two-button dialog wired to mHandler; message code 100 then runs
 * deleteReturnOrder for that position.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后订单
 */
public class SHOrderAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,SHOrderAcAdapter.OnSeckillClick {
    private Context context;
    private ListView lv_content;
    BGARefreshLayout mRefreshLayout;
    /**
     * Rows handed to the adapter in initData; it is always cleared and refilled in place rather
     * than replaced.
     */
    private List<GoodsOrder> lists = new ArrayList<>();
    private SHOrderAcAdapter adapter = null;
    /**
     * Tracks which page to request next and whether the last page has been reached; setFirstPage
     * resets it before each fresh load.
     */
    Pager pager = new Pager(10);
    /**
     * Retry from the error view: starts again from the first page with an empty list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getGoodsOrderList();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shorder);
        context = this;
        setTitleName("售后订单");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so the list is fetched again each time the
        // screen comes back to the front.
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }

    private void initView() {
        lv_content = findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(context, true);
        holder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(holder);
        // The adapter exists before onResume sends the first request, which matters because the
        // response callback calls adapter.notifyDataSetChanged.
        initData();
    }

    private void getGoodsOrderList() {
        // Ends here without any request once the pager reports that no further page exists.
        if(pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // Captures the page this request is for, so the callback can tell whether a reset happened
        // while it was in flight.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        // Kept equal to the Pager(10) size so server paging and local paging agree.
        map.put("pageSize", "10");
        UserManager.getInstance().getreturnorder(context, map, new ServiceCallback<CommonListResult<GoodsOrder>>() {
            @Override
            public void done(int resultCode, CommonListResult<GoodsOrder> result) {
                // Drops a response whose page no longer matches the pager's next page, for example
                // one sent before a pull-down refresh reset the pager.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page response replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the pager; an empty page adds nothing and leaves
                // the pager where it was.
                if (result.data != null && result.data.size() > 0) {
                    // Records the page just loaded and its item count in the pager.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field counts as a failed fetch; an empty one shows the empty view
                // only when no earlier page is held.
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
            public void error(String errorMessage) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private void initData() {
        adapter = new SHOrderAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1000 ms delay the list is reset and reloaded; endRefreshing runs right after the
        // request is sent, not when its response arrives.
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
        // Declines the load-more by returning false when the pager is on its last page; otherwise
        // the next page is fetched after 2000 ms and true is returned at once.
        if(pager.isLastPage()) {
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
     * Row position chosen in onSeckillClick and read by mHandler when code 100 arrives; -1 until a
     * row is tapped.
     */
    private int index = -1;

    @Override
    public void onSeckillClick(int index) {
        this.index = index;
        // The dialog is given mHandler and code 100, the only what value the handler acts on.
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "是否删除订单");
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                deleteReturnOrder(index);
            }
            return false;
        }
    });

    /**
     * Sends the id at the stored position to the server; only on success is that same position
     * removed locally and the adapter refreshed, and on error the list is left as it was.
     */
    private void deleteReturnOrder( final int pos) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id",lists.get(pos).id);
        UserManager.getInstance().deleteReturnOrder(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                dialogToast("删除成功");
                lists.remove(pos);
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }
            @Override
            public void error(String errorMessage) {
                hideProgressDialog();
                dialogToast(errorMessage);
            }
        });
    }
}
