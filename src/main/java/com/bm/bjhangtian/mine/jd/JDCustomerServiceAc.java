/*
 * A two-page after-sales screen: a ViewPager holds an application fragment and a records fragment,
 * and the user switches between them only by tapping two FrameLayout tabs. onClick resets both
 * tabs through clearStates, highlights the tapped tab and moves the pager. The page listener keeps
 * viewPagerTag in step with the shown page. onResume reads it to refresh just that fragment when
 * isFirst is false. A static field gives other code access to the latest instance.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.ArrayList;
import java.util.List;

public class JDCustomerServiceAc extends BaseActivity implements
        View.OnClickListener {
    /**
     * Assigned in onCreate, so it always points at the most recently created instance.
     */
    public static JDCustomerServiceAc intances;
    private Context context;
    private ListView lv_list;
    private TextView tv_a;
    private TextView tv_b;
    private View view_a;
    private View view_b;
    private FrameLayout fl_a;
    private FrameLayout fl_b;
    private List<Model> lists = new ArrayList<Model>();
    ViewPager vp;
    JDCustomerServiceFirstFragment serviceFm1;
    JDCustomerServiceTwoFragment serviceFm2;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The index of the shown page, written by the page listener; onResume reads it to choose which
     * fragment to refresh.
     */
    int viewPagerTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_customer_service);
        context = this;
        intances = this;
        setTitleName("售后申请");
        initView();
    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        lv_list = (ListView) findBy(R.id.lv_list);
        tv_a = (TextView) findBy(R.id.tv_a);
        tv_b = (TextView) findBy(R.id.tv_b);
        view_a = (View) findBy(R.id.view_a);
        view_b = (View) findBy(R.id.view_b);
        fl_a = (FrameLayout) findBy(R.id.fl_a);
        fl_b = (FrameLayout) findBy(R.id.fl_b);

        // Both fragments are made once and kept in mFragments, and the assignments inside add also
        // keep typed references for onResume's refreshData calls.
        mFragments.add(serviceFm1 = JDCustomerServiceFirstFragment.getInstance("售后申请"));
        mFragments.add(serviceFm2 = JDCustomerServiceTwoFragment.getInstance("申请记录"));

        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        fl_a.setOnClickListener(this);
        fl_b.setOnClickListener(this);
        // Only onPageSelected does anything here; it also fires for changes made by setCurrentItem
        // in onClick, so viewPagerTag follows the tabs.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPagerTag = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // swiping between pages is disabled; pages switch only via the tabs
        vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clearing first leaves only the tapped tab highlighted; a click from any other view id
        // leaves both tabs plain and the page unchanged.
        clearStates();
        switch (v.getId()) {
            case R.id.fl_a:
                tv_a.setTextColor(context.getResources().getColor(
                        R.color.text_blue));
                view_a.setVisibility(View.VISIBLE);
                // Page indexes match the mFragments order, so index 0 is serviceFm1.
                vp.setCurrentItem(0);
                break;
            case R.id.fl_b:
                tv_b.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_b.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Serves fragments straight from mFragments, so its count follows the list size; page titles
     * are always empty.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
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
     * onResume refreshes only when this is false and then sets it back to true, so each refresh
     * needs it set to false again; nothing in this class does that.
     */
    public boolean isFirst = true;

    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            // Example: if the second tab was last chosen, viewPagerTag is 1 and only serviceFm2
            // reloads.
            if (viewPagerTag == 0) {
                serviceFm1.refreshData();
            } else if (viewPagerTag == 1) {
                serviceFm2.refreshData();
            }
            isFirst = true;
        }
    }

    private void clearStates() {
        tv_a.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_b.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        view_a.setVisibility(View.GONE);
        view_b.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
