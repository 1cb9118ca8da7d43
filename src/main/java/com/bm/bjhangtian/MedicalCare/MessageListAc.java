/*
 * Shows the user's messages in a paged list with pull-to-refresh, load-more, single-row delete and
 * clear-all. Every load goes through initData, which requests the pager's next page and appends
 * the rows. Resume, pull-down, error retry and any completed delete all reload fully by calling
 * setFirstPage, clearing the list and calling initData. Deletes are confirmed through UtilDialog,
 * which posts message 100 or 101 to mHandler, and handleMessage then calls cleanMessage with
 * either a row's id and position or an empty id and -1. Tapping a row opens MessageDetailTxtAc
 * with that entity.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MessageListAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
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

public class MessageListAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,MessageListAdapter.CeHuaClick{
    private Context context;
    private ListView lv_consulation;
    private List<HealthConsulationEntity> list = new ArrayList<>();
    private MessageListAdapter adapter = null;
    BGARefreshLayout mRefreshLayout;
    /**
     * The page size of 10 matches the pageSize string sent in initData, so the two must change
     * together.
     */
    Pager pager=new Pager(10);

    /**
     * Receives the confirm result from UtilDialog: message 100 comes from firstClick for one row,
     * and 101 comes from clickRight for clearing all.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // tempPos was set by firstClick just before the dialog opened, so it points at
                    // the row whose delete was confirmed.
                    cleanMessage(list.get(tempPos).id,tempPos);
                    break;
                case 101:
                    // An empty id with position -1 is how cleanMessage tells clear-all apart from
                    // a single delete.
                    cleanMessage("",-1);
                break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Retrying from the error view starts again at the first page with an empty list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            list.clear();
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_message_list);
        context = this;
        setTitleName("我的消息");
        setRightName("清空");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(MessageListAc.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, so the list is fetched again from page
        // 1 each time the screen comes back to the foreground.
        pager.setFirstPage();
        list.clear();
        initData();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // When confirmed, the dialog posts message 101 to mHandler.
        UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,101,"","确定清空所有？");

    }

    private void initView() {
        lv_consulation = (ListView) findBy(R.id.lv_consulation);
//        加载更多
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new MessageListAdapter(context, list);
        adapter.setCeHuaClick(this);
        lv_consulation.setAdapter(adapter);

    }

    /**
     * 获取列表数据
     */
    private void initData() {
        // Captured so the callback can tell whether the pager has moved on since this request was
        // sent.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map=new HashMap<>();
        map.put("pageIndex",pager.nextPageToStr());
        map.put("pageSize","10");
        map.put("userId", App.getInstance().getUser_2().userId);
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getMessageList(context, map, new ServiceCallback<CommonListResult<HealthConsulationEntity>>() {
            @Override
            public void done(int i, CommonListResult<HealthConsulationEntity> result) {
                // A response for a page that is no longer the pager's next page is stale, for
                // example when a reload started after this request, and it is dropped.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A page-1 response replaces the list, so old rows do not stay behind after a
                // refresh.
                if (pager.nextPage() == 1) {
                    list.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    // The pager is updated only when rows arrive, with the page number and the
                    // count returned, for example page 2 with 10 rows.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    list.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field counts as a failure. An empty page shows the empty view only
                // if the list holds nothing, so an empty page 2 after 10 rows keeps the content
                // visible.
                if (result.data != null) {
                    if (list.size() > 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 1000 ms before reloading; endRefreshing is called as soon as initData has sent its
        // request, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                initData();
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, and no request is sent.
        if(pager.isLastPage()){
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No reset here: initData asks for the pager's next page and appends it to the
                // rows already shown.
                initData();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * 清空消息
     */
    private void cleanMessage(String id,int pos) {
        showProgressDialog();
        HashMap<String, String> map=new HashMap<>();
        map.put("userId",App.getInstance().getUser_2().userId);
        map.put("id",id);
        UserManager.getInstance().cleanMessage(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                hideProgressDialog();
                if(pos!=-1) {
                    // A single delete removes the row locally, then the list reloads from page 1
                    // so the pager matches the server's shifted pages.
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                    pager.setFirstPage();
                    list.clear();
                    initData();
                }else {
                    // Clear-all has no local row to remove, so it only reloads from page 1.
                    pager.setFirstPage();
                    list.clear();
                    initData();
                }

            }
            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    /**
     * Set by firstClick and read when message 100 arrives; it is -1 until a row has been chosen
     * for deletion.
     */
    private int tempPos=-1;
    @Override
    public void firstClick(int pos) {
        tempPos=pos;
        UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,100,"","确定删除？");

    }

    @Override
    public void onItemClick(int pos) {
        Intent intent=new Intent(context, MessageDetailTxtAc.class);
        // Passes the entity itself as the "data" extra that MessageDetailTxtAc reads with
        // getSerializableExtra.
        intent.putExtra("data",list.get(pos));
        startActivity(intent);
    }
}
