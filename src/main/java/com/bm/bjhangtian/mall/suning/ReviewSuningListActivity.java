/*
 * Shows the paged reviews of one product, whose id comes from the launching Intent's "id" extra,
 * under a grid of four rating filters. On creation it fetches per-rating counts, which rewrite the
 * filter labels, and the first page of reviews. Picking a filter, pulling down and scrolling to
 * the end all go through evaluationList, which reads the shared pager and type fields. Each
 * response is checked against the page and filter it was requested with, so only the current
 * request's results reach the list behind the adapter. Tapping a review opens a detail screen with
 * that review's id.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.LabelAdapter;
import com.bm.base.adapter.suning.PlSuningListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.CanteenDetialAc;
import com.bm.entity.suning.SNEvaluateListEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewSuningListActivity extends BaseActivity implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView lv_new;
    private GridView gvType;


    /**
     * Grid position of the checked filter label; the filter listener unchecks the label at this
     * position before checking the tapped one.
     */
    private int indexArea = 0;
    private LabelAdapter labelAdapter;
    /**
     * Value sent as the "level" parameter: empty means no rating filter, otherwise 3, 2 or 1 for
     * good, medium or bad, as set by the filter listener.
     */
    private String type = "";
    private Context context;
    private List<String> listType =new ArrayList<>();

    BGARefreshLayout mRefreshLayout;
    /**
     * Page size 10 matches the "pageSize" value sent with every list request.
     */
    Pager pager = new Pager(10);
    private List<SNEvaluateListEntity.DataBean> list = new ArrayList<>();
    private PlSuningListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_review_list );
        context = this;
        setTitleName("商品评价");
        // initData has to run first, because initView hands listType to the label adapter and
        // starts both requests straight away.
        initData();
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }
    private void initData() {
        listType.add("全部");
        listType.add("好评");
        listType.add("中评");
        listType.add("差评");
    }
    private void initView() {
        lv_new = (ListView) findBy(R.id.lv_new);
        gvType= (GridView) findBy(R.id.gv_type);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        lv_new.setOnItemClickListener(this);
        labelAdapter = new LabelAdapter(this);
        labelAdapter.setData(listType);
        gvType.setAdapter(labelAdapter);
        adapter = new PlSuningListAdapter(context, list);
        lv_new.setAdapter(adapter);
        getEvaluateNum();
        evaluationList();

        // Moves the checked state from the previous label to the tapped one, then restarts paging
        // for the new filter.
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //取消上一个选中项的状态
                CheckedTextView tv_label = (CheckedTextView) parent.getChildAt(indexArea).findViewById(R.id.tv_label);
                tv_label.setChecked(false);
                tv_label.setTextColor(getResources().getColor(R.color.text_orange));
                //改变选择的状态
                indexArea = position;
                // The previous label was just unchecked, so tapping the already-selected label
                // (indexArea equal to position) finds it unchecked and checks it again, and it
                // stays selected.
                tv_label = (CheckedTextView) view.findViewById(R.id.tv_label);
                if (tv_label.isChecked()) {
                    tv_label.setChecked(false);
                    tv_label.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv_label.setChecked(true);
                    tv_label.setTextColor(getResources().getColor(R.color.white));
                }
                // Without going back to the first page, the new filter would be requested from the
                // old filter's next page; the list itself is cleared only when the first-page
                // response arrives.
                pager.setFirstPage();
                // Labels and levels run in opposite order: position 1 (good) sends 3 and position
                // 3 (bad) sends 1.
                switch (position) {
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "3";
                        break;
                    case 2:
                        type = "2";
                        break;
                    case 3:
                        type = "1";
                        break;
                }
                evaluationList();

            }
        });

    }
    private void getEvaluateNum() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("skuId",getIntent().getStringExtra("id"));
        UserManager.getInstance().goodsEvaluateNumSN(context, map, new ServiceCallback<CommonListResult<Integer>>() {
            @Override
            public void done(int resultCode, CommonListResult<Integer> data) {
                if (data != null) {
                    listType.clear();
                    // Counts arrive as [bad, medium, good]; for example [1, 4, 10] gives the
                    // labels 全部15, 好评10, 中评4 and 差评1.
                    listType.add("全部" + (data.data.get(0)+data.data.get(1)+data.data.get(2)));
                    listType.add("好评" + data.data.get(2));
                    listType.add("中评" + data.data.get(1));
                    listType.add("差评" + data.data.get(0));
                    labelAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void error(String error) {
                Helper.showToast(error);
            }
        });
    }
    /**
     * Requests the pager's next page for the current filter, or only shows a toast when the pager
     * reports the last page.
     */
    private void evaluationList() {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        showProgressDialog();
        // Snapshot of the page and filter this request was made for, compared against the current
        // ones in the callback.
        final int requestedPage = pager.nextPage();
        final String requestedType = type;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("skuId",getIntent().getStringExtra("id"));
        map.put("pageIndex", pager.nextPageToStr());
        map.put("level", type);
        map.put("pageSize", "10");

        UserManager.getInstance().goodsEvaluateListSN(context, map, new ServiceCallback<CommonResult<SNEvaluateListEntity>>() {
            @Override
            public void done(int resultCode, CommonResult<SNEvaluateListEntity> data) {
                hideProgressDialog();
                // Drops the response if a filter change or refresh has moved the pager or type
                // since the request, e.g. a page-2 reply for all reviews arriving after switching
                // to bad ones; the progress dialog is hidden before this check, so it is dismissed
                // either way.
                if (requestedPage != pager.nextPage() || !requestedType.equals(type)) {
                    return;
                }
                // A first-page reply replaces the list instead of appending to it, which is how
                // filter changes and refreshes take effect.
                if (pager.nextPage() == 1)
                    list.clear();
                if (data.data != null) {
                    if (data.data.getData()!=null&&data.data.getData().size()>0) {
                        // Only a non-empty page advances the pager, which gets the page number and
                        // item count; an empty page leaves the pager and the list as they were.
                        pager.setCurrentPage(pager.nextPage(), data.data.getData().size());
                        list.addAll(data.data.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void error(String error) {
                hideProgressDialog();
                Helper.showToast(error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intentMall = new Intent(context, CanteenDetialAc.class);
        intentMall.putExtra("id", list.get(position).getId());
        startActivity(intentMall);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After one second, resets the pager and empties the list at once, then fetches page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                list.clear();
                adapter.notifyDataSetChanged();
                evaluationList();
                // Ends the refresh animation right after sending the request, without waiting for
                // its response.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no loading is under way, so load-more stops at the
        // last page.
        if (pager.isLastPage()) {
            //无更多数据
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After two seconds the next page is requested and the loading view is closed,
                // again without waiting for the response.
                evaluationList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);

        return true;
    }
}
