/*
 * Lists teaching items of type "02" in pages of 10, filtered by the title typed into the search
 * box, with pull-to-refresh and load-more. refreshData resets the pager and list and then calls
 * getTeachList. getTeachList sends the title, type and page, appends the results to lists and
 * picks the loading, content, empty or error state. requestSeq tags each request so only the
 * newest response is applied. Tapping a row opens a video or text detail activity chosen by its
 * teachingType.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.ConsultationListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadNoV4Fragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class TeachMessageFragment extends LazyLoadNoV4Fragment implements  BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;

    private EditText et_seach;
    private ListView lvContent;
    private List<HealthConsulationEntity> lists = new ArrayList<>();
    private ConsultationListAdapter adapter = null;

    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout;

    /**
     * Built with 10, the same value sent as pageSize in every request.
     */
    Pager pager = new Pager(10);
    /**
     * Current search filter; it starts empty and is sent with every request.
     */
    private String title = "";
    /**
     * Incremented for each request and captured by its callbacks. A response whose captured value
     * is no longer current is dropped: typing "a" then "ab" sends requests 1 and 2, and if 1
     * answers last, 1 != 2 so it is ignored.
     */
    private int requestSeq = 0;

    public static TeachMessageFragment getInstance(String userName) {
        return new TeachMessageFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    /**
     * Left empty; the first load happens in initView through refreshData.
     */
    @Override
    protected void lazyLoad(View view) {
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }


    @Override
    public int setContentView() {
        return R.layout.fm_teach_message_list;
    }

    /**
     * To create the view.
     */
    public void initView(View view) {
        progressRelativeLayout = view.findViewById(R.id.progress);
        et_seach = view.findViewById(R.id.et_seach);
        lvContent = view.findViewById(R.id.lv_content);
        mRefreshLayout = view.findViewById(R.id.refreshloadmore);


        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        // 2.可选：设置下拉刷新控件的背景颜色
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);

        // Pull-down and load-more gestures call the two BGARefreshLayoutDelegate methods at the
        // end of this class.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);



        adapter = new ConsultationListAdapter(context, lists);
        lvContent.setAdapter(adapter);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "01" opens the video detail with the item's image list, "02" opens the text
                // detail, and any other type does nothing; both pass type "Teach".
                if (lists.get(position).teachingType.equals("01")){
                    Intent intent = new Intent(context, ConsultationDetailVideoAc.class);
                    intent.putExtra("id", lists.get(position).id );
                    intent.putExtra("img", lists.get(position).healthImageList );
                    intent.putExtra("type","Teach");
                    startActivity(intent);
                }else if (lists.get(position).teachingType.equals("02")){
                    Intent intent = new Intent(context, ConsultationDetailTxtAc.class);
                    intent.putExtra("id", lists.get(position).id );
                    intent.putExtra("type","Teach");
                    startActivity(intent);
                }
            }
        });


        refreshData();

        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the IME send action or the Enter key; returning false for anything
                // else lets the editor act as usual.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // 只在按键抬起时搜索，软键盘动作可能没有按键事件
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                title = et_seach.getText().toString().trim();
                if (title == null) {
                    title = "";
                }
                refreshData();
                return true;
            }
        });

        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, triggers a refresh, so fast typing sends
                // one request per change. requestSeq keeps only the last response.
                title = et_seach.getText().toString().trim();
                if (title == null) {
                    title = "";
                }
                refreshData();
            }
        });

    }

    /**
     * The pager is reset before fetching so the request asks for the first page, and the list is
     * emptied so old results are not kept under the new filter.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getTeachList();
    }


    private void getTeachList() {
        // When the pager reports the last page, no request is sent and the view state is left
        // unchanged.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Loading is shown for load-more as well, which replaces the visible list until the
        // response arrives.
        progressRelativeLayout.showLoading();
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("teachingType", "02");//健康教学图文 类型
        // The page index comes from the pager's next page, e.g. "1" right after setFirstPage.
        map.put("pageIndex",pager.nextPageToStr());
        map.put("pageSize","10");
        UserManager.getInstance().getTeachList(context,map, new ServiceCallback<CommonListResult<HealthConsulationEntity>>() {
            @Override
            public void done(int code, CommonListResult<HealthConsulationEntity> result) {
                if (seq != requestSeq) {
                    return;
                }
                // A first-page response empties the list again, so it holds only this response's
                // items even if rows were added after refreshData cleared it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    // Only a non-empty response advances the pager, so an empty page leaves the
                    // current page unchanged.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as a failure and shows the retry view. An empty list shows the
                // empty state only when nothing was loaded before, e.g. an empty page 2 keeps page
                // 1's content visible.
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
            public void error(String errMsg) {
                // Stale errors are dropped like stale successes, so an old failure cannot cover
                // newer content.
                if (seq != requestSeq) {
                    return;
                }
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }
    /**
     * The retry button restarts from the first page with the current title.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The refresh runs on the main thread after one second. endRefreshing is called right
        // after the request starts rather than when it answers.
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so no load-more
        // indicator stays up.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No reset here, so the pager's next page is requested and its items are appended
                // to the list.
                getTeachList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
}
