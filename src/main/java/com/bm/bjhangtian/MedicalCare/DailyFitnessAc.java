/*
 * Shows one user's daily fitness entries for a single chosen date as a paged list, with
 * pull-to-refresh and load-more. The date is held in tv_time, which starts at today's date and is
 * replaced through a date picker. getDayFitnessPlan reads that date, the user id and the pager's
 * page number, and sends them through UserManager. Each reply is appended to lists, which the
 * adapter shares, and the ProgressFrameLayout switches between its loading, content, empty and
 * error views. Every reset (retry, refresh or a new date) calls setFirstPage and clears lists
 * before fetching, and requestSeq lets only the latest request's reply change the screen.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.DailyFitnessAcAdapter;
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
public class DailyFitnessAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private Context context;
    private ListView lv_content;
    private TextView tv_time;
    private LinearLayout ll_time;

    /**
     * Backing list handed to the adapter in initData. Rows are added and cleared in place, so the
     * adapter shows each change once notifyDataSetChanged is called.
     */
    private List<DayFitnessPlanEntity> lists = new ArrayList<>();
    private DailyFitnessAcAdapter adapter = null;
    /**
     * Ten rows per page. getDayFitnessPlan separately sends the literal pageSize "10", so keep the
     * two figures equal when changing either one.
     */
    Pager pager = new Pager(10);
    BGARefreshLayout mRefreshLayout;
    ProgressFrameLayout progressRelativeLayout2;
    /**
     * When true, getDayFitnessPlan covers the list with the loading view. Load-more sets it to
     * false so the rows already shown stay visible while the next page is fetched.
     */
    private boolean isRefresh = true;
    /**
     * Number of the latest request sent; replies from earlier requests are ignored.
     */
    private int requestSeq = 0;

    /**
     * 点击刷新再次获取
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the error view starts over: page one, an empty list, then a new request.
            pager.setFirstPage();
            lists.clear();
            getDayFitnessPlan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_daily_fitness);
        context = this;
        setTitleName("每日健身情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        tv_time = (TextView) findBy(R.id.tv_time);
        // The query date starts as today's date string, and this same text is sent as fitnessDate,
        // so its format is what the server receives.
        tv_time.setText(Util.getCurrentDateString());
        ll_time = (LinearLayout) findBy(R.id.ll_time);
        lv_content = (ListView) findViewById(R.id.lv_list);
        //刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        // With this activity as the delegate, the pull-down and load-more callbacks below drive
        // all paging.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        ll_time.setOnClickListener(this);

        // initData must run after the views above are bound, since it attaches the adapter to
        // lv_content and sends the first request.
        initData();
    }

    private void initData() {
        // The adapter is given this same lists instance. That is why later code only mutates lists
        // in place and then notifies.
        adapter = new DailyFitnessAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        pager.setFirstPage();
        lists.clear();
        getDayFitnessPlan();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends one page request for the date in tv_time and renders the reply. The page index comes
     * from pager.nextPageToStr(), so a caller chooses first page or next page by whether it calls
     * setFirstPage beforehand.
     */
    private void getDayFitnessPlan() {
        if (isRefresh) {
            progressRelativeLayout2.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("fitnessDate", tv_time.getText().toString().trim());
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // Each call claims a new number, and the callback compares it with requestSeq. For
        // example, a page-2 reply that arrives after a date change (seq 2, requestSeq 3) is
        // dropped.
        final int seq = ++requestSeq;

        UserManager.getInstance().getDayFitnessPlan(context, params, new ServiceCallback<CommonListResult<DayFitnessPlanEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<DayFitnessPlanEntity> result) {
                if (seq != requestSeq) return;
                // When nextPage() returns 1, the old rows are dropped again at reply time. A
                // first-page reply therefore replaces the list rather than extending it.
                if (pager.nextPage() == 1) lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    // The pager is only updated when rows came back; an empty page leaves its
                    // state as it was.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // A non-null but empty page still shows content if earlier pages filled lists;
                // only an empty list overall shows the no-data view. A null data field is treated
                // as a failure and offers retry.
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
                if (seq != requestSeq) return;
                // A failed call shows the same retry view, and lists keeps whatever rows it
                // already had.
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        // After one second the list restarts from page one. endRefreshing runs right after the
        // request is sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getDayFitnessPlan();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No request is made once the pager reports its last page; returning false tells the
        // layout that nothing is loading.
        if (pager.isLastPage()) {
            return false;
        }
        isRefresh = false;
        // After two seconds the next page is fetched without resetting the pager, so its reply is
        // appended below the current rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDayFitnessPlan();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }


    /**
     * 日历
     */
    @Override
    public void onClick(View v) {
        // Opens the date picker. Only ll_time registers this listener, so a click here always
        // means the user wants to change the date.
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

        // The chosen date comes back through mFragmentCallback.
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
                    // Calendar.MONTH counts from 0, hence the +1. A March pick gives MONTH 2, then
                    // Integer 2 + 1 = 3, and + "" makes "3" for Util.getDoubleNum. The year is
                    // written as-is, month and day go through getDoubleNum, and the parts are
                    // joined by dashes.
                    tv_time.setText(selectedDate.getStartDate().get(Calendar.YEAR) + "-" + Util.getDoubleNum(Integer.valueOf(String.valueOf(selectedDate.getStartDate().get(Calendar.MONTH))) + 1 + "") + "-" + Util.getDoubleNum(String.valueOf(selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH))));
                    // A new date restarts paging and refetches, and requestSeq discards any reply
                    // still pending for the old date.
                    pager.setFirstPage();
                    lists.clear();
                    getDayFitnessPlan();
                }
            };

    /**
     * Builds a single-date picker with range selection off. The Pair's first value is the flag
     * onClick checks before showing the picker.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        // Enable/disable the date range selection feature
        options.setCanPickDateRange(false);
        options.setDisplayOptions(1);

        return new Pair<>(true, options);
    }
}
