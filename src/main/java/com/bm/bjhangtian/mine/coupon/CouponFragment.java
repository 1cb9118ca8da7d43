/*
 * Lists the user's coupons for a given type and flag, with pull-to-refresh and with empty and
 * error states. initView binds the views, makes this fragment the refresh delegate, attaches a
 * CouponAdapter over the shared list and calls initData. initData posts userId, type and flag to
 * consumeList. On success it replaces the list, collapses every entry and shows either the content
 * or the empty state; on failure it shows an error with a retry action. Tapping a row opens
 * CouponDetailActivity with that card's id and the same type.
 */
package com.bm.bjhangtian.mine.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.entity.CouponEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.lv_content)
    ListView lv;
    @BindView(R.id.refreshloadmore)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.progress)
    ProgressFrameLayout progressRelativeLayout;

    private List<CouponEntity> list = new ArrayList<>();
    private CouponAdapter adapter;

    /**
     * Sent as the "flag" and "type" parameters. Both must be set through the setters before
     * initView runs, because initData reads them at once. type is also passed on to the detail
     * screen.
     */
    private String flag;
    private String type;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        adapter = new CouponAdapter(getContext(), list);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),CouponDetailActivity.class);
                // The position indexes list directly; no headers are added to this ListView, so
                // positions match list entries.
                intent.putExtra("cardId",list.get(position).getCardId());
                intent.putExtra("type",type);
                startActivity(intent);

            }
        });
        initData();
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    private void initData() {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("type",type);
        params.put("flag",flag);
        UserManager.getInstance().consumeList(getContext(), params, new ServiceCallback<CommonListResult<CouponEntity>>() {
            @Override
            public void done(int code, CommonListResult<CouponEntity> result) {
                // Clearing before adding replaces the rows, so a refresh or retry does not
                // duplicate cards.
                list.clear();
                list.addAll(result.data);
                // Every card starts collapsed after each load, whatever state the entities arrived
                // in.
                for (CouponEntity entity : list) {
                    entity.setOpen(false);
                }

                if(list.size() > 0) {
                    progressRelativeLayout.showContent();
                    // Rows are refreshed only when there is content. For an empty result the empty
                    // view covers the list instead.
                    adapter.notifyDataSetChanged();
                } else {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据","");
                }

            }

            @Override
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Waits one second on the main thread, then starts a reload and ends the refresh indicator
        // at once, without waiting for the request's reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns down load-more: the whole list comes in one response, with no
        // paging.
        return false;
    }

    /**
     * Retry action for the error view; it re-sends the same request with the current type and
     * flag.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };
}
