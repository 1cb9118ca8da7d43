/*
 * Shows the current user's fitness entries for a start-to-end date range as a paged list, with
 * pull-to-refresh and load-more. Tapping a row opens a detail screen for that range. Two TextViews
 * hold the range, and tapping either one sets isStart and opens a shared date picker whose
 * callback writes into the matching field. getStepNumList sends both dates, the user id and the
 * pager's page through UserManager, then appends each reply to lists, which the adapter shares. A
 * range whose start is after its end is refused with a toast and no request, and requestSeq lets
 * only the latest request's reply update the screen.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.DailyFitnessNewAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.SublimePickerFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 每日健身情况
 */
public class DailyFitnessNewAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private ListView lv_content;
    private TextView tv_time;
    private TextView tv_time_end;
    private LinearLayout ll_time;

    /**
     * Same instance the adapter receives in initData, so rows are changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<DayFitnessPlanEntity> lists = new ArrayList<>();
    private DailyFitnessNewAcAdapter adapter = null;
    /**
     * Ten rows per page, matching the literal pageSize "10" that getStepNumList sends; change both
     * together.
     */
    Pager pager = new Pager(10);
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout2;
    /**
     * True shows the loading view over the list on the next fetch. Load-more clears it so existing
     * rows stay visible while the next page loads.
     */
    private boolean isRefresh = true;
    /**
     * Counts requests sent, and a reply is applied only if its captured number still equals this
     * value. The date callback also increments it without sending anything, which cancels a
     * pending reply.
     */
    private int requestSeq = 0;

    /**
     * 点击刷新再次获取
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry starts over from page one with an empty list.
            pager.setFirstPage();
            lists.clear();
            getStepNumList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_daily_fitness_new);
        context = this;
        setTitleName("每日健身情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        tv_time = (TextView) findBy(R.id.tv_time);
        tv_time_end = (TextView) findBy(R.id.tv_time_end);
        // The start field is filled from Util.getCurrentDateFirstString() and the end field from
        // Util.getCurrentDateString(). Both texts are sent unchanged as startTime and endTime.
        tv_time.setText(Util.getCurrentDateFirstString());
        tv_time_end.setText(Util.getCurrentDateString());
        ll_time = (LinearLayout) findBy(R.id.ll_time);
        lv_content = (ListView) findViewById(R.id.lv_list);
        //刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Both date fields share one listener, and onClick tells them apart by view id.
        tv_time.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        initData();
    }

    private void initData() {
        adapter = new DailyFitnessNewAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        // Row taps are handled by onItemClick at the end of this class.
        lv_content.setOnItemClickListener(this);
        pager.setFirstPage();
        lists.clear();
        getStepNumList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests one page for the range shown in the two date fields and renders the reply. Page one
     * or the next page is chosen by whether the caller ran setFirstPage beforehand.
     */
    private void getStepNumList() {
        if (isRefresh) {
            progressRelativeLayout2.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("startTime", tv_time.getText().toString().trim());
        params.put("endTime", tv_time_end.getText().toString().trim());
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // The callback keeps this number. For example, if the end date changes while page 2 is in
        // flight (seq 2, requestSeq 3), that late reply is ignored.
        final int seq = ++requestSeq;

        UserManager.getInstance().getStepNumList(context, params, new ServiceCallback<CommonListResult<DayFitnessPlanEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<DayFitnessPlanEntity> result) {
                if (seq != requestSeq) return;
                // When nextPage() returns 1, old rows are cleared at reply time, so a first-page
                // reply replaces the list.
                if (pager.nextPage() == 1) lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    // The pager only moves on when rows arrived; an empty page leaves it
                    // unchanged.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Non-null data with no rows at all shows the no-data view, but earlier pages keep
                // the content view up. Null data counts as a failure and offers retry.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String errorMsg) {
                // A failure shows the retry view and leaves lists as it was.
                if (seq != requestSeq) return;
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        // After one second, paging restarts from page one. The refresh indicator ends as soon as
        // the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getStepNumList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops once the pager reports its last page; returning false means no loading was
        // started.
        if (pager.isLastPage()) {
            return false;
        }
        isRefresh = false;
        // After two seconds, the next page is fetched without resetting the pager, so its reply is
        // appended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStepNumList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * Which field the next picker result fills: true for tv_time, false for tv_time_end. It is set
     * in onClick before the picker opens and read in mFragmentCallback.
     */
    boolean isStart = true;

    /**
     * 日历
     */
    @Override
    public void onClick(View v) {
        // Record which date field was tapped before opening the shared picker.
        switch (v.getId()) {
            case R.id.tv_time:
                isStart = true;
                break;
            case R.id.tv_time_end:
                isStart = false;
                break;
        }
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        Pair<Boolean, SublimeOptions> optionsPair = getOptions();

        // Valid options
        if (!optionsPair.first) {
            return;
        }

        // Pass options to our picker
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setCallback(mFragmentCallback);
        pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    SublimePickerFragment.Callback mFragmentCallback =
            new SublimePickerFragment.Callback() {
                @Override
                public void onCancelled() {
                }

                @Override
                public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                    int hourOfDay, int minute,
                                                    SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                    String recurrenceRule) {
                    if (isStart) {
                        // Calendar.MONTH starts at 0, so a March pick gives 2, then Integer 2 + 1
                        // = 3, and + "" yields "3" for Util.getDoubleNum. The day goes through
                        // getDoubleNum as well, and the year is used as-is.
                        tv_time.setText(selectedDate.getStartDate().get(Calendar.YEAR) + "-" + Util.getDoubleNum(Integer.valueOf(String.valueOf(selectedDate.getStartDate().get(Calendar.MONTH))) + 1 + "") + "-" + Util.getDoubleNum(String.valueOf(selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH))));
                        // Changing either field resets to page one and empties lists before the
                        // range is checked.
                        pager.setFirstPage();
                        lists.clear();
                    } else {
                        tv_time_end.setText(selectedDate.getStartDate().get(Calendar.YEAR) + "-" + Util.getDoubleNum(Integer.valueOf(String.valueOf(selectedDate.getStartDate().get(Calendar.MONTH))) + 1 + "") + "-" + Util.getDoubleNum(String.valueOf(selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH))));
                        pager.setFirstPage();
                        lists.clear();
                    }
                    // Each text goes through Util.getStringToDate and the results are compared
                    // with a strict >, so equal dates pass. If the start is set to the 10th while
                    // the end is the 5th of the same month, this branch runs, the list stays empty
                    // and nothing is requested.
                    if (Util.getStringToDate(tv_time.getText().toString()) > Util.getStringToDate(tv_time_end.getText().toString())) {
                        // Incrementing requestSeq makes any reply still in flight for the earlier
                        // range be ignored. notifyDataSetChanged then shows the list that was
                        // emptied above.
                        requestSeq++;
                        adapter.notifyDataSetChanged();
                        dialogToast("结束时间不能小于开始时间");
                        return;
                    }
                    // The range is valid, so fetch its first page.
                    getStepNumList();
                }
            };

    /**
     * Builds a single-date picker with range selection off. The Pair's first value is the flag
     * onClick checks before showing it.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        // Enable/disable the date range selection feature
        options.setCanPickDateRange(false);
        options.setDisplayOptions(1);

        return new Pair<>(true, options);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens DailyFitnessOneDetialAc with the current start and end text. Position and id are
        // not used, so every row opens the same range.
        Intent intent = new Intent(context, DailyFitnessOneDetialAc.class);
        intent.putExtra("startTime", tv_time.getText().toString());
        intent.putExtra("endTime", tv_time_end.getText().toString());
        startActivity(intent);
    }
}
