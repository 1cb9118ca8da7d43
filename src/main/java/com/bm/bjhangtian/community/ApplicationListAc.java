/*
 * Shows the applications to one association, named by the "associationId" intent extra, as a
 * pull-to-refresh list whose rows can each be reviewed with a flag. getAssociationUserApply is the
 * one loader. On resume, on pull-down refresh, on the error view's retry and after every finished
 * review, the Pager is reset to its first page, lists is cleared and the loader runs again;
 * load-more calls it without a reset, so the next page is appended. The adapter's row buttons call
 * back into onSeckillClick. That callback either sends the review at once or, for flag "02", first
 * waits for a dialog whose confirmation arrives through mHandler.
 */
package com.bm.bjhangtian.community;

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
import com.bm.entity.AssociationUserApplyEntity;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请列表
 */
public class ApplicationListAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ApplicationListAcAdapter.OnSeckillClick {

    private Context context;
    private ListView lv_content;
    /**
     * Holds every loaded page in order; it is cleared before each first-page load and appended to
     * as pages arrive, then the adapter is notified.
     */
    private List<AssociationUserApplyEntity> lists = new ArrayList<AssociationUserApplyEntity>();
    private ApplicationListAcAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * The page size of 10 here must match the "pageSize" value sent in getAssociationUserApply.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_application_list);
        context = this;
        setTitleName("申请列表");
        initView();
    }

    private void initView() {
        lv_content = (ListView) findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        initData();
    }

    private void initData() {
        adapter = new ApplicationListAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on every return to the screen, so the list is always
        // reloaded from page one; onCreate itself sends no request.
        pager.setFirstPage();
        lists.clear();
        getAssociationUserApply();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload is delayed by 1000 ms, and endRefreshing runs as soon as the request is sent,
        // not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getAssociationUserApply();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Both branches return false; on the last page nothing is scheduled, otherwise the next
        // page is requested after 1000 ms without a reset, so its rows are appended.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAssociationUserApply();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return false;
    }

    /**
     * 获取申请列表
     */
    private void getAssociationUserApply() {
        // Guards every caller: once the pager reports its last page, a toast is shown and no
        // request goes out.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // The page is captured before the call so the callback can tell whether the pager has
        // moved on since, for example after a reset, and drop that stale reply.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("associationId", getIntent().getStringExtra("associationId"));
        param.put("pageIndex", pager.nextPageToStr());
        param.put("pageSize", "" + 10);
        UserManager.getInstance().getAssociationUserApply(context, param, new ServiceCallback<CommonListResult<AssociationUserApplyEntity>>() {
            @Override
            public void done(int code, CommonListResult<AssociationUserApplyEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A reply for page 1 replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    // The pager only advances when rows came back; an empty page leaves it where
                    // it is, and the view is then chosen by the total size of lists.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A non-null data list with no rows overall shows the empty view; a null data list
                // is shown as a failure even though done was called.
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
            public void error(String errorMsg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * A retry from the error view restarts at page one.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getAssociationUserApply();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hold the row and flag of a flag "02" request while its dialog is open; they are read when
     * message 101 reaches mHandler.
     */
    int tempPos = -1;
    String tempType = "";

    @Override
    public void onSeckillClick(int pos, String flag) {
        // Only flag "02" is confirmed first, with mHandler and code 101 passed to the dialog; any
        // other flag is sent straight away.
        if (flag.equals("02")) {
            tempPos = pos;
            tempType = flag;
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定拒绝还用户的申请？");
        } else {
            applyAssociationUser(pos, flag);
        }
    }

    /**
     * Acts only on code 101 and returns false from every path.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 101) {
                applyAssociationUser(tempPos, tempType);
            }
            return false;
        }
    });

    /**
     * 申请的审核
     */
    private void applyAssociationUser(int pos, String flag) {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("associationId", getIntent().getStringExtra("associationId"));
        // pos indexes lists as it stands when this runs, so it must still point at the row that
        // was tapped.
        param.put("userId", lists.get(pos).userId);
        param.put("flag", flag);
        UserManager.getInstance().applyAssociationUser(context, param, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                // Any completed reply, whatever it holds, reloads the list from page one; an error
                // leaves the list as it is and shows the message.
                hideProgressDialog();
                pager.setFirstPage();
                lists.clear();
                getAssociationUserApply();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }
}
