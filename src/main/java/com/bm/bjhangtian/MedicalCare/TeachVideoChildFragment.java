/*
 * Shows one paged list of teaching videos, filtered by a class id and a title, fetched through
 * UserManager.getTeachList into a list that backs a ConsultationListAdapter. initView wires the
 * pull-to-refresh layout, the adapter and item clicks, then loads the first page.
 * setMyVideoClassId, the error retry button and pull-down refresh all restart paging through the
 * same clear-and-fetch path, while load-more asks for the next page. The Pager decides which page
 * is requested and when fetching stops, and a request counter lets only the newest response touch
 * the list and the progress view. initView must run before any fetch, because getTeachList uses
 * progressRelativeLayout and its callback uses adapter.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.ConsultationListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宣传教育视频的子列表
 */
@SuppressLint("ValidFragment")
public class TeachVideoChildFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView lvContent;
    /**
     * Rows shown by the ListView; handed to the adapter in initView, and new rows reach the screen
     * once notifyDataSetChanged runs after a response.
     */
    private List<HealthConsulationEntity> lists = new ArrayList<>();
    private ConsultationListAdapter adapter = null;
    private Context context;
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Paging state: nextPageToStr supplies the pageIndex sent, setCurrentPage records a received
     * page, and isLastPage stops further requests.
     */
    Pager pager = new Pager(10);

    /**
     * Filters sent with every request; both start empty and are replaced by setMyVideoClassId.
     */
    String videoClassId = "";
    String title = "";
    /**
     * Only constructs the fragment; the class id reaches it later through setMyVideoClassId.
     */
    public static TeachVideoChildFragment getInstance(String videoClassId) {
        return new TeachVideoChildFragment();
    }
    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }
    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment","Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    protected void lazyLoad(View view) {

    }
    @Override
    public int setContentView() {
        return R.layout.fm_teach_video_child_list;
    }

    public void initView(View v) {
        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);

        adapter = new ConsultationListAdapter(context, lists);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // teachingType "01" opens the video detail screen and also passes the image list,
                // "02" opens the text-and-image screen, and any other value does nothing; both
                // screens get the row id and the type "Teach".
                if(lists.get(position).teachingType.equals("01")){//视频
                    Intent intent=new Intent(context, ConsultationDetailVideoAc.class);
                    intent.putExtra("id",lists.get(position).id);
                    intent.putExtra("type","Teach");
                    intent.putExtra("img",lists.get(position).healthImageList);
                    startActivity(intent);
                }else if(lists.get(position).teachingType.equals("02")){//文字加图片
                    Intent intent=new Intent(context, ConsultationDetailTxtAc.class);
                    intent.putExtra("id",lists.get(position).id);
                    intent.putExtra("type","Teach");
                    startActivity(intent);
                }

            }
        });
        refreshData();
    }

    /**
     * Stores both filters and reloads from the first page, so no rows from the previous filter
     * remain.
     */
    public void setMyVideoClassId(String videoClassId,String title, boolean isfData) {
         this.videoClassId=videoClassId;
         this.title=title;
        refreshData();
    }
    private boolean isflag = true;
    /**
     * Incremented once per request issued; each callback compares its own number with this value
     * so that only the latest response is applied.
     */
    private int requestSeq = 0;


    //刷新数据刷新ui统一入口
    public void refreshData() {
        System.out.println("ceshi222222222");
        // Restarts paging and empties the rows so that the fetch below rebuilds the list for the
        // current filters.
        pager.setFirstPage();
        lists.clear();
        getTeachList();
    }


    /**
     * 获取宣传教育列表（视频数据list）
     * */
    private void getTeachList() {
        // Once the pager reports no further pages, only a toast appears; no request is sent and
        // the loading view is not shown.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // The loading view stays until a callback replaces it with content, the empty state or the
        // error view.
        progressRelativeLayout.showLoading();

        HashMap<String, String> param = new HashMap<>();
        param.put("videoClassId", videoClassId);
        param.put("title", title);
        param.put("teachingType", "01");//视频
        param.put("pageIndex", pager.nextPageToStr());
        param.put("pageSize", "10");

        // Example: two filter changes in quick succession issue seq 1 and seq 2; if the answer to
        // seq 1 arrives afterwards, requestSeq is already 2 and that answer is dropped, so old
        // rows never mix with the new filter.
        final int seq = ++requestSeq;
        UserManager.getInstance().getTeachList(context, param, new ServiceCallback<CommonListResult<HealthConsulationEntity>>() {
            public void done(int code, CommonListResult<HealthConsulationEntity> result) {
                if (seq != requestSeq) return;
                // When the answered request was for page one, the rows are emptied first, so a
                // first page is never appended to earlier rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0)
                {
                    // Only a non-empty page advances the pager, recording the page number and how
                    // many rows came back.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as failure and shows the retry view; non-null but empty data
                // shows the existing rows if earlier pages loaded, otherwise the empty state.
                if (result.data != null) {
                    if(lists.size()>0)
                        progressRelativeLayout.showContent();
                    else progressRelativeLayout.showEmpty(R.drawable.default_nodate,"暂无数据","");
                }else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }
            public void error(String message) {
                if (seq != requestSeq) return;
                // Failures of superseded requests are ignored in the same way as their successes.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


    /**
     * Retry restarts from the first page with the current filters.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) { // 执行下拉刷新
        // After one second, paging is reset and refetched; endRefreshing runs as soon as the
        // request is sent, not when its answer arrives, so the header closes while the loading
        // view may still show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getTeachList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) { // 执行加载更多

        // Returning false tells the layout that no load-more started; otherwise the next page is
        // requested after two seconds and the footer is closed once the request is sent.
        if (pager.isLastPage()) {
            return false;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTeachList();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
        }
        return true;// 开始加载更多
    }
}
