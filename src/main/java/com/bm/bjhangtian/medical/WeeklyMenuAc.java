/*
 * Shows a weekly menu screen: a row of seven day tiles for the current Monday-to-Sunday week sits
 * above four swipeable pages of dishes. Tapping a tile highlights it, writes its yyyy-MM-dd date
 * into the shared Constant.weeklyMenuTime and asks only the visible page to reload. The pages read
 * that shared date, plus the restaurantId extra handed to them through getInstance, when they
 * query. The static intances reference set in onCreate lets the pages show and hide this
 * activity's progress dialog, so onCreate must run before any page loads. Listeners in setupTabs
 * keep the ViewPager and SlidingTabLayout on the same index.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 每周菜谱
 */
public class WeeklyMenuAc extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Seven clickable day tiles: ll1 is Monday through ll7 Sunday, matching the n that initView
     * and onClick pass to the date helpers.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7;
    private LinearLayout root;
    /**
     * Day-of-month labels inside the tiles; the selected one gets the round background and white
     * text, and clearState resets all the others.
     */
    private TextView tv1, tv2, tv3,tv4,tv5,tv6,tv7;
    /**
     * Set in onCreate and read by the menu fragments to show and hide the progress dialog and
     * error toasts; it holds the most recently created instance.
     */
    public static WeeklyMenuAc intances;
    SlidingTabLayout tl_1;
    ViewPager vp;
    /**
     * Page titles in page order; index i titles mFragments.get(i), so both lists must keep four
     * entries in the same order.
     */
    private String[] mTitles = {"全部", "早餐", "中餐", "晚餐"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    WeeklyMenuFirstFragment weeklyFirstFm;
    WeeklyMenuTwoFragment weeklyTwoFm;
    WeeklyMenuThreeFragment weeklyThreeFm;
    WeeklyMenuFourFragment weeklyFourFm;
    /**
     * Index of the visible page, updated in onPageSelected; initData uses it to pick which
     * fragment reloads. It starts at 0, the first page.
     */
    int viewPagerTag = 0;
    /**
     * Date last chosen from the tiles, in yyyy-MM-dd form when onClick sets it; initData copies it
     * into Constant.weeklyMenuTime.
     */
    String time ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_weekly_menu);
        context = this;
        // Must be assigned before any fragment issues a request, since the fragments call methods
        // on this static reference.
        intances =this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("每周菜谱");
        initView();
    }

    private void initView(){
        // The local time and the shared query date both start at today's value from Util, so the
        // pages load today's menu before any tile is tapped.
        time = Util.getCurrentData();
        Constant.weeklyMenuTime = Util.getCurrentData();
        root = (LinearLayout) findBy(R.id.root);
        ll1 = (LinearLayout) findBy(R.id.ll_1);
        tv1 = (TextView) findBy(R.id.tv_1);
        ll2 = (LinearLayout)findBy(R.id.ll_2);
        tv2 = (TextView) findBy(R.id.tv_2);
        ll3 = (LinearLayout) findBy(R.id.ll_3);
        tv3 = (TextView) findBy(R.id.tv_3);
        ll4 = (LinearLayout) findBy(R.id.ll_4);
        tv4 = (TextView) findBy(R.id.tv_4);
        ll5 = (LinearLayout) findBy(R.id.ll_5);
        tv5 = (TextView) findBy(R.id.tv_5);
        ll6 = (LinearLayout) findBy(R.id.ll_6);
        tv6 = (TextView) findBy(R.id.tv_6);
        ll7 = (LinearLayout) findBy(R.id.ll_7);
        tv7 = (TextView) findBy(R.id.tv_7);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);

        // Each label gets the day of month for weekday n of this week; for example, on Wednesday
        // the 15th, n=1 gives 13 and n=7 gives 19.
        tv1.setText(getMondayOfThisWeek(1));
        tv2.setText(getMondayOfThisWeek(2));
        tv3.setText(getMondayOfThisWeek(3));
        tv4.setText(getMondayOfThisWeek(4));
        tv5.setText(getMondayOfThisWeek(5));
        tv6.setText(getMondayOfThisWeek(6));
        tv7.setText(getMondayOfThisWeek(7));

        vp = (ViewPager) findBy(R.id.vp);
        tl_1 = (SlidingTabLayout) findBy(R.id.tl_1);
        // Every page receives the same restaurantId extra; the order of these adds fixes the page
        // order and must match mTitles.
        mFragments.add(weeklyFirstFm =WeeklyMenuFirstFragment.getInstance(getIntent().getStringExtra("restaurantId")));
        mFragments.add(weeklyTwoFm = WeeklyMenuTwoFragment.getInstance(getIntent().getStringExtra("restaurantId")));
        mFragments.add(weeklyThreeFm = WeeklyMenuThreeFragment.getInstance(getIntent().getStringExtra("restaurantId")));
        mFragments.add(weeklyFourFm = WeeklyMenuFourFragment.getInstance(getIntent().getStringExtra("restaurantId")));
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tl_1.setViewPager(vp);
        // Highlights today's tile. It runs last so that clearState can reach every label found
        // above.
        setupTabs();
        StringData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clearing every tile first leaves only the tapped tile highlighted.
        clearState();
        switch (view.getId()){
            case R.id.ll_1:
                tv1.setBackgroundResource(R.drawable.round);
                tv1.setTextColor(ContextCompat.getColor(context,R.color.white));
                time =getDateOfThisWeek(1);
                initData();
                break;
            case R.id.ll_2:
                tv2.setBackgroundResource(R.drawable.round);
                tv2.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(2);
                initData();
                break;
            case R.id.ll_3:
                tv3.setBackgroundResource(R.drawable.round);
                tv3.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(3);
                initData();
                break;
            case R.id.ll_4:
                tv4.setBackgroundResource(R.drawable.round);
                tv4.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(4);
                initData();
                break;
            case R.id.ll_5:
                tv5.setBackgroundResource(R.drawable.round);
                tv5.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(5);
                initData();
                break;
            case R.id.ll_6:
                tv6.setBackgroundResource(R.drawable.round);
                tv6.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(6);
                initData();
                break;
            case R.id.ll_7:
                tv7.setBackgroundResource(R.drawable.round);
                tv7.setTextColor(ContextCompat.getColor(context,R.color.white));
                time = getDateOfThisWeek(7);
                initData();
                break;
            default:
                break;
        }
    }

    private void clearState(){
        tv1.setBackgroundResource(0);
        tv1.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv2.setBackgroundResource(0);
        tv2.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv3.setBackgroundResource(0);
        tv3.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv4.setBackgroundResource(0);
        tv4.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv5.setBackgroundResource(0);
        tv5.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv6.setBackgroundResource(0);
        tv6.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

        tv7.setBackgroundResource(0);
        tv7.setTextColor(ContextCompat.getColor(context,R.color.fm_mine_nickname));

    }

    /**
     * 获取日期
     * @param n
     * @return
     */
    public static String getMondayOfThisWeek(int n) {
        // Returns the two-digit day of month of weekday n (1 = Monday to 7 = Sunday) in the week
        // containing today, using the default time zone.
        SimpleDateFormat sfD = new SimpleDateFormat("dd");
        Calendar c = Calendar.getInstance();
        // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7: subtracting 1 gives
        // Monday 1 through Saturday 6 and Sunday 0, and the check below turns 0 into 7.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        // Moving by n - day_of_week days lands on the nth day of the week. For example, on a
        // Sunday day_of_week is 7, so n=1 moves back 6 days to the preceding Monday and n=7 stays
        // on today. Calendar.add carries across month and year boundaries.
        c.add(Calendar.DATE, -day_of_week + n);
        return sfD.format(c.getTime());
    }

    /**
     * 获取日期
     * @param n
     * @return
     */
    public static String getDateOfThisWeek(int n) {
        // Uses the same offset arithmetic as getMondayOfThisWeek, but formats the result as
        // yyyy-MM-dd, which becomes the menuDate query value.
        SimpleDateFormat sfD = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + n);
        return sfD.format(c.getTime());
    }

    private void initData(){
        // The fragments read this shared static rather than time, so it must be written before
        // refreshData runs.
        Constant.weeklyMenuTime = time;
        // Only the visible page reloads here. The other pages keep their lists until their own
        // loading runs and reads the shared date.
        if(viewPagerTag ==0){
            weeklyFirstFm.refreshData();
        }else if(viewPagerTag ==1){
            weeklyTwoFm.refreshData();
        }else if(viewPagerTag ==2){
            weeklyThreeFm.refreshData();
        }else if(viewPagerTag ==3){
            weeklyFourFm.refreshData();
        }
    }

    /**
     * Clears all tiles, then highlights the tile for today's weekday; it changes appearance only,
     * not the selected date.
     */
    private void StringData(){
        clearState();
        Calendar cal = Calendar.getInstance();
        // The weekday is taken in GMT+8, while the tile labels and dates use the device's default
        // time zone.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekday = String.valueOf( cal.get(Calendar.DAY_OF_WEEK));
        // Calendar returns 1 for Sunday, so "1" maps to the seventh tile and "2" (Monday) to the
        // first; each later value shifts by one.
        if("1".equals(weekday)){
            tv7.setBackgroundResource(R.drawable.round);
            tv7.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("2".equals(weekday)){
            tv1.setBackgroundResource(R.drawable.round);
            tv1.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("3".equals(weekday)){
            tv2.setBackgroundResource(R.drawable.round);
            tv2.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("4".equals(weekday)){
            tv3.setBackgroundResource(R.drawable.round);
            tv3.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("5".equals(weekday)){
           tv4.setBackgroundResource(R.drawable.round);
            tv4.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("6".equals(weekday)){
            tv5.setBackgroundResource(R.drawable.round);
            tv5.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else if("7".equals(weekday)){
            tv6.setBackgroundResource(R.drawable.round);
            tv6.setTextColor(ContextCompat.getColor(context,R.color.white));
        }

    }

    /**
     * Serves the four prebuilt fragments by position, with titles taken from mTitles at the same
     * index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Links tab taps to page changes and page changes back to the tab highlight, so swiping and
     * tapping keep both controls and viewPagerTag on the same index.
     */
    private void setupTabs() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tl_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that a later tile tap refreshes the page currently on screen.
                viewPagerTag = position;
                tl_1.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
