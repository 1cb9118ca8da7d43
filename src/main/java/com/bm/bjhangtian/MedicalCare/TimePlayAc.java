/*
 * Lists fitness live sessions for one Monday-to-Sunday week, lets the user step that week backward
 * or forward within a fixed range, and reserves a session from a row's button. The week shown in
 * tvDate is also the query, because getHealthFitnessNewList parses its two dates into startTime
 * and endTime. reFush increments requestSeq, resets the Pager and the rows, and requests page one.
 * Each callback is ignored unless requestSeq still equals the value captured when its request was
 * sent, so only responses for the latest week or refresh are applied. The title's right button
 * offers a phone call through a confirm dialog.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.HealthLiveListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimePlayAc extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TimePlayAcAdapter.OnSeckillClick {
    private Context context;
    private List<HealthLiveListEntity> lists = new ArrayList<>();
    private TimePlayAcAdapter adapter = null;
    Pager pager = new Pager(10);
    /**
     * Sequence counter for reFush; in-flight callbacks whose captured value differs are discarded.
     */
    private int requestSeq = 0;
    private ProgressFrameLayout progress2;
    private ListView lv_content;
    private TextView tvCur, tvDate, tvNext;
    BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_time_play);
        context = this;
        setTitleName("健身直播");
        setIbRightImg(R.drawable.js_dianhua);
        initView();
    }

    @Override
    public void ibClickRight() {
        super.ibClickRight();
        // The two-button dialog receives mHandler and the what-code 100, which handleMessage below
        // matches to dial the same number.
        UtilDialog.dialogTwoBtn(context, "取消", "拨打电话", mHandler, 100, "提示", "012-34567890");
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                Util.call("012-34567890", context);
            }
            return false;
        }
    });

    private void initView() {
        progress2 = (ProgressFrameLayout) findBy(R.id.progress2);
        lv_content = (ListView) findBy(R.id.lv_content);
        tvCur = (TextView) findBy(R.id.tv_cur);
        tvDate = (TextView) findBy(R.id.tv_date);
        tvNext = (TextView) findBy(R.id.tv_next);
        tvCur.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new TimePlayAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        // Starts on the current week: day 1 is Monday and day 7 is Sunday, joined by the em dash
        // that getHealthFitnessNewList splits on.
        tvDate.setText(getDateOfThisWeek(1) + "—" + getDateOfThisWeek(7));
        reFush();
    }

    /**
     * Week offset from the current week: 0 is this week and -1 is last week; the buttons keep it
     * between -3 and 4.
     */
    int index = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cur:
                tvNext.setOnClickListener(this);
                tvNext.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
                tvNext.setBackgroundResource(R.drawable.shape_grayb);
                // The bound is checked before moving, so from -2 one more press goes to -3, and
                // only the press after that disables and greys this button; each press also
                // re-enables the next button.
                if (index < -2) {
                    tvCur.setOnClickListener(null);
                    tvCur.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    tvCur.setBackgroundResource(R.drawable.shape_grayr);
                } else {
                    index--;
                    // The week at offset index spans days index*7+1 to index*7+7; for index -1
                    // that is days -6 to 0, last Monday to last Sunday.
                    tvDate.setText(getDateOfThisWeek(index * 7 + 1) + "—" + getDateOfThisWeek(index * 7 + 7));
                    reFush();
                }
                break;
            case R.id.tv_next:
                tvCur.setOnClickListener(this);
                tvCur.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
                tvCur.setBackgroundResource(R.drawable.shape_grayb);
                // Mirror of the previous-week case: index can reach 4, and a further press at 4
                // disables the next button.
                if (index > 3) {
                    tvNext.setOnClickListener(null);
                    tvNext.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    tvNext.setBackgroundResource(R.drawable.shape_grayr);
                } else {
                    index++;
                    tvDate.setText(getDateOfThisWeek(index * 7 + 1) + "—" + getDateOfThisWeek(index * 7 + 7));
                    reFush();
                }
                break;
        }
    }

    /**
     * Date of the given day counted from the Monday of the current week (Sunday counts as day 7).
     */
    public static String getDateOfThisWeek(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so dayOfWeek is 0 on Sunday, which is then
        // treated as day 7. On a Wednesday (3), day 1 gives offset -2, which is Monday, and day 7
        // gives +4, which is Sunday; on a Sunday, day 1 gives -6. Values outside 1..7 reach other
        // weeks, so 8 is next Monday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int offset;
        if (dayOfWeek == 0) {
            offset = day - 7;
        } else {
            offset = day - dayOfWeek;
        }
        calendar.add(Calendar.DATE, offset);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取健身直播列表
     */
    private void getHealthFitnessNewList() {
        // Stops with a toast when the Pager reports no more pages.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // The range comes from tvDate's text: the parts before and after the em dash, with
        // yyyy.MM.dd changed to yyyy-MM-dd; without that separator the [1] lookup throws
        // ArrayIndexOutOfBoundsException.
        map.put("startTime", tvDate.getText().toString().split("—")[0].replaceAll("\\.", "-"));
        map.put("endTime", tvDate.getText().toString().split("—")[1].replaceAll("\\.", "-"));
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Captured before the request, so the callbacks can tell whether reFush has run since.
        final int seq = requestSeq;
        progress2.showLoading();
        UserManager.getInstance().getHealthFitnessNewList(context, map, new ServiceCallback<CommonListResult<HealthLiveListEntity>>() {
            @Override
            public void done(int i, CommonListResult<HealthLiveListEntity> result) {
                if (seq != requestSeq) {
                    return;
                }
                // Page one replaces any rows still present.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the Pager and appends rows; a null or empty
                // result leaves the Pager unchanged.
                if (result.data != null && result.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // The empty state depends on the whole list; a null data field shows the error
                // view, whose retry calls reFush.
                if (null != result.data) {
                    if (lists.size() > 0) {
                        progress2.showContent();
                    } else {
                        progress2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progress2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                if (seq != requestSeq) {
                    return;
                }
                progress2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private android.view.View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reFush();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void reFush() {
        // The counter is incremented before the reset, so any response for the previous week or
        // refresh is ignored.
        requestSeq++;
        pager.setFirstPage();
        lists.clear();
        getHealthFitnessNewList();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                reFush();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 加载更多数据
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false without a request once the Pager reports the last page; otherwise the next
        // page is fetched after two seconds.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getHealthFitnessNewList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    @Override
    public void onSeckillClick(int i) {
        // i is a position in lists; that row's id is sent as healthLiveId.
        addHealthAppoint(lists.get(i).id);
    }

    /**
     * 添加健身预约
     */
    private void addHealthAppoint(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        map.put("healthLiveId", id);

        UserManager.getInstance().addHealthAppoint(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                // After a reservation succeeds, the list is reloaded from page one.
                hideProgressDialog();
                dialogToast("预约成功");
                reFush();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
}
