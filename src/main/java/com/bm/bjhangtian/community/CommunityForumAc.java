/*
 * Shows the community forum: a header strip filled with the user's joined communities and, below
 * it, a paged list of community activities with pull-to-refresh. initData attaches the adapter to
 * the shared lists field and starts two independent requests. getAssociationUser builds header
 * tiles in llHead through setData, while getCommunityActiviy appends pages into lists under the
 * control of pager. Refresh clears both parts and fetches them again, load-more fetches the next
 * page, and tapping a tile or row opens the matching community or activity screen.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommunityForumAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AssociationUserEntity;
import com.bm.entity.CommunityActivityEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.FuListView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityForumAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private LinearLayout root;
    private LinearLayout llHead;
    private TextView tvJoin;
    private FuListView lvContent;
    private TextView tv_more;
    /**
     * Backing list shared with the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private List<CommunityActivityEntity> lists = new ArrayList<>();
    private CommunityForumAcAdapter adapter = null;
    /**
     * Reused for each tile inflated in setData. After the loop it refers only to the last tile.
     */
    View head = null;
    LayoutInflater layoutInflater;
    BGARefreshLayout mRefreshLayout;
    /**
     * Constructed with 10, the same number getCommunityActiviy sends as pageSize.
     */
    Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_forum);
        context = this;
        layoutInflater = LayoutInflater.from(context);
        setTitleName("社区论坛");
        setIbRightImg(R.drawable.js_dianhua);
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    @Override
    public void ibClickRight() {
        super.ibClickRight();
        // Code 100 is handed to the dialog, and mHandler dials only when it receives that code, so
        // the two values must stay equal.
        UtilDialog.dialogTwoBtn(context, "取消", "拨打电话", mHandler, 100, "提示", "您如果想建立社群可以拨打010-55550100联系管理员");
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100: // 两个按钮的dialog界面

                    Util.call("010-55550100", context);

                    break;

            }
            return false;
        }
    });

    private void initView() {
        tv_more = findBy(R.id.tv_more);
        root = findBy(R.id.root);
        llHead = findBy(R.id.ll_head);
        tvJoin = findBy(R.id.tv_join);
        lvContent = findBy(R.id.lv_content);
        // The delegate routes pull-down and load-more gestures to the two callbacks at the end of
        // this class.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        tvJoin.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        initData();
    }

    private void initData() {
        adapter = new CommunityForumAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(this);

        // The header request and the list request run independently, and neither waits for the
        // other.
        getAssociationUser();
        getCommunityActiviy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join://加入的社群
                startActivity(new Intent(context, JoinCommunityListAc.class));
                break;
            case R.id.tv_more:
                startActivity(new Intent(context, MyCommunityAc.class));

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CommunityAcDetialAc.class);
        intent.putExtra("id", lists.get(position).id);
        startActivity(intent);
    }

    private void getAssociationUser() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // userId comes from the logged-in user held by App. pageIndex 1 with pageSize 3 asks only
        // for the first three joined communities, for the header.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", "1");
        map.put("pageSize", "3");
        UserManager.getInstance().getAssociationUser(context, map, new ServiceCallback<CommonListResult<AssociationUserEntity>>() {
            @Override
            public void done(int i, CommonListResult<AssociationUserEntity> userResult) {
                // A null or empty reply adds no tiles, so after a refresh has removed the header
                // views the strip stays empty.
                if (userResult.data != null && userResult.data.size() > 0) {
                    setData(userResult.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);


            }
        });
    }

    ImageView ivImg;
    TextView tvTitle;
    TextView tvNumber;
    TextView tvName;
    LinearLayout ll_;

    /**
     * The parameter shadows the lists field, so here it means the header data, not the activity
     * list. Each entity becomes one tile with weight 1, so tiles share the row width equally. The
     * entity is stored as the click target's tag, which lets the listener open ListOfCommunityAc
     * with that community's title and associationId.
     */
    private void setData(List<AssociationUserEntity> lists) {
        for (int i = 0; i < lists.size(); i++) {
            head = layoutInflater.inflate(R.layout.item_ac_community_forum_head_item, llHead, false);
            head.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    1));
            ivImg = (ImageView) head.findViewById(R.id.iv_img);
            tvTitle = (TextView) head.findViewById(R.id.tv_title);
            tvNumber = (TextView) head.findViewById(R.id.tv_number);
            tvName = (TextView) head.findViewById(R.id.tv_name);
            ll_ = (LinearLayout) head.findViewById(R.id.ll_);
            ll_.setTag(lists.get(i));
            ll_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssociationUserEntity entity = (AssociationUserEntity) v.getTag();
                    Intent intent = new Intent(context, ListOfCommunityAc.class);
                    intent.putExtra("title", entity.associationTitle);
                    intent.putExtra("associationId", entity.associationId);
                    startActivity(intent);
                }
            });

            Util.setRoundedImage(lists.get(i).associationImage, 5, 3, R.drawable.defalut_c, ivImg);
            tvTitle.setText(getNullData(lists.get(i).className));
            tvNumber.setText(getNullDataInt(lists.get(i).userCount) + "人");
            tvName.setText(getNullData(lists.get(i).associationTitle));
            llHead.addView(head);
        }
        // 不足三个时用空白占位
        if (lists.size() == 1) {
            for (int i = 0; i < 2; i++) {
                View emptyHear = new View(context);
                emptyHear.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        1));
                llHead.addView(emptyHear);
            }
        } else if (lists.size() == 2) {
            // Example: two tiles returned means one blank view, giving three weights of 1, so each
            // tile takes a third of the row. Three or more tiles get no padding.
            for (int i = 0; i < 1; i++) {
                View emptyHear = new View(context);
                emptyHear.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        1));
                llHead.addView(emptyHear);
            }
        }
    }

    /**
     * requestedPage records which page this call asks for. When the reply arrives it is ignored if
     * pager.nextPage() no longer equals that page, so a reply meant for an older state never mixes
     * into lists. A reply for page 1 clears lists before the received items are appended.
     */
    private void getCommunityActiviy() {
        showProgressDialog();
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        UserManager.getInstance().getCommunityActiviy(context, map, new ServiceCallback<CommonListResult<CommunityActivityEntity>>() {
            @Override
            public void done(int i, CommonListResult<CommunityActivityEntity> userResult) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (userResult.data != null && userResult.data.size() > 0) {
                    lists.addAll(userResult.data);

                }
                // This runs for every accepted reply, even when the append above was skipped, with
                // 0 as the count when data is null. The later isLastPage check depends on what is
                // recorded here.
                pager.setCurrentPage(pager.nextPage(), userResult.data == null ? 0 : userResult.data.size());
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);


            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Order matters. The pager is reset and lists cleared before the new request, so its
        // page-1 reply passes the check in getCommunityActiviy and fills an empty list. The header
        // is emptied before getAssociationUser, because setData only adds views. endRefreshing
        // runs right after the requests start, not when they finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                getCommunityActiviy();
                llHead.removeAllViews();
                getAssociationUser();
                mRefreshLayout.endRefreshing();

            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When the pager reports its last page, returning false tells the layout there is nothing
        // to load. Otherwise the next page is requested after one second and true is returned.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getCommunityActiviy();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

}
