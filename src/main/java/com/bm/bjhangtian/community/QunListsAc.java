/*
 * Lists the members of one community, whose id comes from the launching intent's "associationId"
 * extra, and lets the user blacklist a member. The list loads in a single request on every
 * onResume, on pull-to-refresh and on the error view's retry. Each of these resets the Pager and
 * clears the list first, because the fetch only appends. A member's button in QunListsAcAdapter
 * calls onSeckillClick, which stores the row position and opens a confirm dialog wired to mHandler
 * with code 101. When message 101 arrives, deleteUser sends the blacklist request and reloads the
 * list from scratch.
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

public class QunListsAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,QunListsAcAdapter.OnSeckillClick {

    private Context context;

    private ListView lv_content;

    /**
     * Shared with the adapter; the activity mutates it and then calls notifyDataSetChanged.
     */
    private List<AssociationUserApplyEntity> lists = new ArrayList<>();
    private QunListsAcAdapter adapter = null;

    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_application_list);
        context = this;
        setTitleName("成员列表");
        initView();
    }


    private void initView() {

        lv_content = findBy(R.id.lv_content);

        mRefreshLayout =  findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // The load-more footer is hidden, and onBGARefreshLayoutBeginLoadingMore refuses to load,
        // because the member request carries no paging parameters.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this,false);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);

        initData();
    }

    private void initData() {

        adapter = new QunListsAcAdapter(context, lists);
        lv_content.setAdapter(adapter);

        // The adapter's button handler calls onSeckillClick on this activity, so it must be
        // registered before any row can be clicked.
        adapter.setOnSeckillClick(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing here matters because the reply handler appends without clearing first page
        // results itself.
        pager.setFirstPage();
        lists.clear();
        getAssociationUserList();

    }

    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getAssociationUserList();
                // The refresh indicator ends once the request is sent, before the reply arrives.
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always false: there is only one page of members, so a load-more gesture never starts a
        // request.
        return false;

    }


    private void getAssociationUserList(){

        if(pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }


        progressRelativeLayout.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // Only the community id is sent; the server returns the whole member list in one reply.
        map.put("associationId",getIntent().getStringExtra("associationId"));
        UserManager.getInstance().getAssociationUserList(
                context, map, new ServiceCallback<CommonListResult<AssociationUserApplyEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<AssociationUserApplyEntity> result) {

                // Appended as-is; callers are expected to have cleared lists already, otherwise
                // rows would repeat.
                if (result.data != null && result.data.size() > 0){
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }

                // Null data counts as a failure and shows a retry button; a non-null empty reply
                // with nothing loaded shows the empty view.
                if (result.data != null){

                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    }else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }

                }else{
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "","点击获取",errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "","点击获取",errorClickListener);
            }
        });
    }


    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getAssociationUserList();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    WeakHandler mHandler = new WeakHandler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // 101 is the code handed to the confirm dialog in onSeckillClick; any other
                    // message is ignored.
                    if(msg.what == 101){
                        // Uses the position stored when the dialog was opened, since the message
                        // itself carries no row.
                        deleteUser(tempPos);
                    }

                    return false;
                }
            }
    );

    /**
     * Position of the member awaiting confirmation; it stays -1 until a member's button is
     * clicked.
     */
    int tempPos = -1;   //被删除成员
    String tempType = "";
    public void onSeckillClick( int position, String tempType) {

        // Only action "01", the adapter's blacklist button, triggers the dialog; other types are
        // ignored.
        if(tempType.equals("01")){

            this.tempPos = position;
            this.tempType = tempType;

            UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,101,"","确定拉黑该成员？");
        }
    }

    private void deleteUser(int position){
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("associationId",getIntent().getStringExtra("associationId"));
        // The user id is read from the list at confirm time, so the list must not change between
        // opening the dialog and confirming.
        map.put("userId", lists.get(position).userId);
        UserManager.getInstance().deleteUser(
                context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int resultCode, BaseResult result) {
                hideProgressDialog();
                dialogToast("拉黑用户成功");

                // After a successful blacklist, the list reloads from page one so the removed
                // member disappears.
                pager.setFirstPage();
                lists.clear();
                getAssociationUserList();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

}
