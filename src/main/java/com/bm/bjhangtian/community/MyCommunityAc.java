/*
 * Shows the current user's communities as a paged list with pull-to-refresh and load-more, and
 * opens a community's screen when a row is tapped. onResume resets the Pager, clears the shared
 * list and calls getAssociationUser for page one; the refresh and load-more callbacks call the
 * same method after a delay. Each response fills the list, advances the Pager and switches the
 * progress layout between loading, content, empty and error. getMyAssociation runs beside it and
 * only sets the right-hand title, which leads to the management screen.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MyCommunityAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationUserEntity;
import com.bm.entity.MyAssociationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommunityAc extends BaseActivity implements AdapterView.OnItemClickListener ,BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;

    private ListView lv_content;

    /**
     * Backing list for the adapter; fetches append to it and resets clear it, followed by
     * notifyDataSetChanged.
     */
    private List<AssociationUserEntity> lists = new ArrayList<>();
    private MyCommunityAcAdapter adapter = null;

    /**
     * Page size 10, matching the pageSize value sent with each request.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_community);
        context = this;
        setTitleName("我的社群");
        setRightName("");
        initView();

    }

    @Override
    public void clickRight() {
        super.clickRight();

        // The right button's label is set by getMyAssociation, which leaves it blank when the user
        // has no managed community.
        startActivity(new Intent(context,CommunityManagementAc.class));
    }

    private void initView() {
        lv_content = findBy(R.id.lv_content);

        mRefreshLayout =  findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Load-more is enabled here, unlike the member list screen.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this,true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        initData();
    }

    private void initData() {

        adapter = new MyCommunityAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        Intent itent = new Intent(context, ListOfCommunityAc.class);
        // Rows map one-to-one to list entries because the ListView has no header, so position
        // indexes lists directly.
        itent.putExtra("title",lists.get(position).associationTitle);
        itent.putExtra("associationId",lists.get(position).associationId);
        startActivity(itent);
    }

    private void getAssociationUser(){

        // When the Pager reports the last page, no request is sent and the progress layout is left
        // as it was.
        if(pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }

        progressRelativeLayout.showLoading();
        // Remember which page this request asked for, so a reply that arrives after the Pager has
        // moved can be told apart.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex",pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getAssociationUser(
                context, map, new ServiceCallback<CommonListResult<AssociationUserEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<AssociationUserEntity> result) {
                // Drop stale replies. For example, if page 2 is in flight and a pull-to-refresh
                // resets the Pager, the next page no longer matches 2, so the old rows are not
                // appended to the fresh list.
                if (requestedPage != pager.nextPage()) {
                    return;
                }

                // A first-page reply replaces the list instead of appending to it.
                if(pager.nextPage() == 1){
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0){
                    lists.addAll(result.data);
                    // The Pager advances only on a non-empty page, so an empty page leaves the
                    // next page number unchanged.
                    pager.setCurrentPage(pager.nextPage(),result.data.size());
                    adapter.notifyDataSetChanged();

                }
                // Null data is treated as a failure and gets a retry button; an empty but non-null
                // page shows the empty view only when nothing is loaded at all.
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
            // Retry starts again from page one rather than repeating the failed page.
            pager.setFirstPage();
            lists.clear();
            getAssociationUser();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so changes made elsewhere (for example in community
        // management) show up, and the right-hand label is checked again.
        pager.setFirstPage();
        lists.clear();
        getAssociationUser();
        getMyAssociation();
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
                getAssociationUser();
                // The refresh indicator is dismissed as soon as the request is sent, not when the
                // reply arrives.
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里加载更多数据
        if(pager.isLastPage()){
            // Returning false tells the refresh layout that nothing more will load, so it does not
            // start a load-more animation.
            return  false;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAssociationUser();
                // Like refresh, this ends the loading state before the reply comes back; duplicate
                // requests are limited by the stale-reply check.
                mRefreshLayout.endLoadingMore();
            }
        },1000);
        return true;
    }

    private void getMyAssociation(){

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // One item is enough, because the reply is only used to decide whether the user has any
        // community to manage.
        map.put("pageIndex","1");
        map.put("pageSize", "1");
        UserManager.getInstance().getMyAssociation(
                context, map, new ServiceCallback<CommonListResult<MyAssociationEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<MyAssociationEntity> result) {
                if (result.data != null && result.data.size() > 0){
                    setRightName("社群管理");
                }else{
                    setRightName("");
                }


            }

            // On failure the right-hand label keeps whatever value it already had.
            @Override
            public void error(String msg) {
            }
        });
    }

}
