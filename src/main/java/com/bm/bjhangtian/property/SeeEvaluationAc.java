/*
 * Shows the evaluations left for one assigned repair worker of a repair record: the record arrives
 * as the "data" extra and the worker's position in its listDesignat list as "pos". initView wires
 * the pull-to-refresh layout and the adapter, then initData fills the worker header and requests
 * the first page. Pull-down refresh, the error view's retry button and initData each reset the
 * pager, clear the shared lists and call getRepairEvaluation, while load-more only asks for the
 * next page. Each fetched page is appended to lists, which the adapter reads directly, so
 * notifyDataSetChanged must follow every change.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.SeeEvaluationAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.RepairEvaluationEntity;
import com.bm.entity.RepairRecordEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看评价
 */
public class SeeEvaluationAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    /**
     * Backing list handed to SeeEvaluationAdapter by reference; clearing or appending here changes
     * what the list view shows once the adapter is notified.
     */
    private List<RepairEvaluationEntity> lists = new ArrayList<>();
    private SeeEvaluationAdapter adapter = null;
    private ImageView iv_head;
    BGARefreshLayout mRefreshLayout;
    /**
     * A page size of 10 matches the pageSize sent with each request.
     */
    Pager pager = new Pager(10);
    private ListView lv_list;
    RepairRecordEntity repairRecordEntity;
    /**
     * Position of the worker within repairRecordEntity.listDesignat, read from the "pos" extra; -1
     * means no position was passed.
     */
    int index = -1 ;
    private TextView tvPf,tv_pf;
    private MaterialRatingBar pf;
    private TextView tv_name,tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_see_evaluation);
        context = this;
        // The record is needed by both the header and every page request, which reads its id and
        // the worker's repairUserId.
        repairRecordEntity = (RepairRecordEntity) getIntent().getSerializableExtra("data");

        setTitleName("评价");
        initView();
    }

    private void initView() {
        pf = (MaterialRatingBar) findBy(R.id.pf);
        tv_name = (TextView) findBy(R.id.tv_name);
        tvPhone = (TextView) findBy(R.id.tv_phone);
        pf = (MaterialRatingBar) findBy(R.id.pf);
        tvPf = (TextView) findBy(R.id.tv_pf);
        lv_list = (ListView) findBy(R.id.lv_list);
        iv_head= (ImageView) findBy(R.id.iv_head);
        mRefreshLayout= (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new SeeEvaluationAdapter(context, lists);
        lv_list.setAdapter(adapter);
        initData();
    }

    private void initData() {
        index = getIntent().getIntExtra("pos",-1);
        // The header is filled only when a position was supplied; averageScores feeds both the
        // score text and the rating bar, so a score of 4 shows "4分" and four stars.
        if (-1!=index) {
            ImageLoader.getInstance().displayImage(repairRecordEntity.listDesignat.get(index).employeeHeadImage, iv_head, App.getInstance().getListViewDisplayImageOptions());
            tv_name.setText(getNullData(repairRecordEntity.listDesignat.get(index).userName));
            tvPf.setText(getNullDataInt(repairRecordEntity.listDesignat.get(index).averageScores) + "分");
            tvPhone.setText(getNullData(repairRecordEntity.listDesignat.get(index).propertyMobileNum));
            pf.setRating(Float.valueOf(getNullDataInt(repairRecordEntity.listDesignat.get(index).averageScores)));
        }

        // Starting from the first page with an empty list keeps the first response from being
        // appended after stale items.
        pager.setFirstPage();
        lists.clear();
        getRepairEvaluation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // The reload runs after a 1000 ms delay, and endRefreshing is called as soon as the
        // request is sent, not when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getRepairEvaluation();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns false when the pager reports the last page, so no loading starts; otherwise the
        // next page is requested after 2000 ms and true is returned.
        if (pager.isLastPage())
            return false;
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRepairEvaluation();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            return true;
        }
    }

    /**
     * 获取评价列表
     */
    private void getRepairEvaluation() {
        // The page number is captured before the request so the callback can tell whether a reset
        // or another request moved the pager in the meantime.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        // pageIndex is the pager's next page as text, and pageSize is fixed at 10.
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("id", repairRecordEntity.id);
        map.put("repairUserId", repairRecordEntity.listDesignat.get(index).repairUserId);
        // Shows the loading state; each outcome in the callback replaces it with the content,
        // empty or error view.
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getRepairEvaluation(context, map, new ServiceCallback<CommonListResult<RepairEvaluationEntity>>() {
            @Override
            public void done(int arg0, CommonListResult<RepairEvaluationEntity> result) {
                // Drops a stale response: if the pager's next page no longer equals the page that
                // was requested, the list is left untouched.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A response for page 1 replaces the list instead of being appended to it.
                if (pager.nextPage() == 1)
                    lists.clear();
                // Only a non-empty page advances the pager, recording how many items arrived, so
                // an empty page leaves the pager where it was.
                if (null != result.data && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data field counts as a failure, while an empty one shows the empty view
                // unless earlier pages already filled the list.
                if (null != result.data) {
                    if (lists.size() > 0)
                        progressRelativeLayout.showContent();
                    else
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String arg0) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }



    /**
     * Retry button of the error view, which restarts from the first page with an empty list.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getRepairEvaluation();
        }
    };
}
