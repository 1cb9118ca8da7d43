/*
 * Shows the user's JD orders in five tabs, one fragment each, in a ViewPager kept in step with a
 * SlidingTabLayout. initView builds the fragments in tab order, and that order fixes the positions
 * used by the pager adapter, the page listener and onResume. The page listener records the
 * selected position in viewPagerTag; onResume reads it and, when isFirst has been set to false,
 * refreshes only that tab's fragment and sets the flag back to true.
 */
package com.bm.bjhangtian.mine.jd;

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

/**
 * Tabbed order list. The pager's instantiateItem keeps mFragments and orderFm1 to orderFm5 on the
 * instances it shows, also those restored after the activity is recreated.
 */
public class JDOrderListAc extends BaseActivity {


    ViewPager vp;
    SlidingTabLayout tl_1;
    JDOrderFirstFragment orderFm1;
    JDOrderTwoFragment orderFm2;
    JDOrderThreeFragment orderFm3;
    JDOrderFourFragment orderFm4;
    JDOrderFiveFragment orderFm5;
    private Context context;
    /**
     * Set in onCreate, so it holds the most recently created instance of this activity.
     */
    public static JDOrderListAc instance;
    /**
     * Titles must be in the same order as mFragments, because getPageTitle indexes this array by
     * page position.
     */
    private String[] mTitles = {"全部","待付款", "待收货", "已完成","已取消"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_order_list);
        context = this;
        instance=this;
        setTitleName("我的订单");
        initView();
    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        tl_1 = (SlidingTabLayout)findBy(R.id.tl_1);
        // The order added here fixes positions 0 to 4, which instantiateItem and onResume switch
        // on.
        mFragments.add(orderFm1=JDOrderFirstFragment.getInstance("全部"));
        mFragments.add(orderFm2=JDOrderTwoFragment.getInstance("待付款"));
        mFragments.add(orderFm3=JDOrderThreeFragment.getInstance("待收货"));
        mFragments.add(orderFm4=JDOrderFourFragment.getInstance("已完成"));
        mFragments.add(orderFm5=JDOrderFiveFragment.getInstance("已取消"));
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The pager already has its adapter here, so the tab strip can read page titles from it.
        tl_1.setViewPager(vp);
        tl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Public flag; onResume refreshes a tab only while it is false and then sets it to true, so
     * each time it is cleared one refresh follows.
     */
    public boolean isFirst = true;
    /**
     * Position of the selected page, kept by onPageSelected; 0 until the user changes tabs.
     */
    int viewPagerTag = 0;
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst){
            // For example, with the "已完成" page selected viewPagerTag is 3, so only orderFm4
            // reloads.
            if (viewPagerTag == 0){
                orderFm1.refreshData();
            }else if (viewPagerTag == 1){
                orderFm2.refreshData();
            }else if (viewPagerTag == 2){
                orderFm3.refreshData();
            }else if (viewPagerTag == 3){
                orderFm4.refreshData();
            }else if (viewPagerTag == 4){
                orderFm5.refreshData();
            }
            isFirst = true;
        }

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
            // Safe for positions 0 to 4 only; getCount stays at 5 because mFragments always holds
            // five entries.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, f);
            switch (position) {
                case 0: orderFm1 = (JDOrderFirstFragment) f; break;
                case 1: orderFm2 = (JDOrderTwoFragment) f; break;
                case 2: orderFm3 = (JDOrderThreeFragment) f; break;
                case 3: orderFm4 = (JDOrderFourFragment) f; break;
                case 4: orderFm5 = (JDOrderFiveFragment) f; break;
            }
            return f;
        }
    }

    private void tl() {
        for (int i = 0; i < mTitles.length; i++) {
            // Each tab entry takes its title from mTitles at the same index.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tl_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and onPageSelected below moves the tab strip
                // after a swipe, so both stay in step.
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
