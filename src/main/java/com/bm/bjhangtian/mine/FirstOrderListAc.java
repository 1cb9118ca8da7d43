/*
 * Hosts the order list screen: five order-status pages in a ViewPager, driven by a
 * SlidingTabLayout. initView creates one fragment per title and attaches them through
 * MyPagerAdapter, then tl() links tab taps and page swipes in both directions. The page-change
 * listener records the visible index in viewPagerTag. onResume uses that index and the public
 * isFirst flag to refresh only the fragment on screen. The typed fields orderFm1 to orderFm5
 * mirror mFragments, so those refresh calls reach the fragments the pager actually shows.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class FirstOrderListAc extends BaseActivity {

    ViewPager vp;

    SlidingTabLayout tl_1;
    private Context context;
    /**
     * Tab titles, which must stay in the same order as the fragments added in initView, since
     * getPageTitle indexes this array by the same position that getItem uses on mFragments.
     */
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Set to the most recently created list screen in onCreate, so other classes can reach it
     * statically.
     */
    public static FirstOrderListAc instance;
    /**
     * Refresh gate for onResume: a refresh happens only when this is false, and onResume then sets
     * it back to true, so each false setting yields at most one refresh.
     */
    public boolean isFirst = true;
    FirstOrderFirstFragment orderFm1;
    FirstOrderTwoFragment orderFm2;
    FirstOrderThreeFragment orderFm3;
    FirstOrderFourFragment orderFm4;
    FirstOrderFiveFragment orderFm5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_order_list);
        context = this;
        instance = this;
        setTitleName("我的订单");
        initView();
    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        tl_1 = (SlidingTabLayout) findBy(R.id.tl_1);
        mFragments.add(orderFm1 = FirstOrderFirstFragment.getInstance("全部"));
        mFragments.add(orderFm2 = FirstOrderTwoFragment.getInstance("待付款"));
        mFragments.add(orderFm3 = FirstOrderThreeFragment.getInstance("待发货"));
        mFragments.add(orderFm4 = FirstOrderFourFragment.getInstance("待收货"));
        mFragments.add(orderFm5 = FirstOrderFiveFragment.getInstance("待评价"));
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tl_1.setViewPager(vp);
        tl();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, for
            // example after the activity is recreated, instead of calling getItem. The list and
            // the matching typed field are therefore overwritten with the instance really shown,
            // so onResume refreshes the attached fragment.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, f);
            switch (position) {
                case 0: orderFm1 = (FirstOrderFirstFragment) f; break;
                case 1: orderFm2 = (FirstOrderTwoFragment) f; break;
                case 2: orderFm3 = (FirstOrderThreeFragment) f; break;
                case 3: orderFm4 = (FirstOrderFourFragment) f; break;
                case 4: orderFm5 = (FirstOrderFiveFragment) f; break;
            }
            return f;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            // viewPagerTag picks the fragment to reload: after swiping to the third page it is 2,
            // so only orderFm3 refreshes.
            if (viewPagerTag == 0) {
                orderFm1.refreshData();
            } else if (viewPagerTag == 1) {
                orderFm2.refreshData();
            } else if (viewPagerTag == 2) {
                orderFm3.refreshData();
            } else if (viewPagerTag == 3) {
                orderFm4.refreshData();
            } else if (viewPagerTag == 4) {
                orderFm5.refreshData();
            }

            isFirst = true;
        }
    }

    /**
     * Index of the current page, written by onPageSelected; it starts at 0 to match the pager's
     * first page before any selection event arrives.
     */
    int viewPagerTag = 0;

    private void tl() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // Tab taps move the pager here, and page changes below move the tab indicator, so both
        // always point at the same index.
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
                viewPagerTag = position;
                tl_1.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
