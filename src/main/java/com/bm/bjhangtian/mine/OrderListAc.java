/*
 * Hosts five order-list fragments, one per order category, in a ViewPager linked to a sliding tab
 * strip. The fragments are created once in initView and handed out by a pager adapter, which also
 * gives the tab titles. Selecting a tab moves the pager, and a page change updates the tab and
 * records the page in viewPagerTag. When isFirst has been set to false, the next resume reloads
 * the current page's fragment and sets the flag back to true. A static instance field gives other
 * classes access to the live activity.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class OrderListAc extends BaseActivity {
    private Context context;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
     */
    public static OrderListAc instance;
    SlidingTabLayout tl_1;//ViewPager的指示器
    ViewPager vp;
    OrderFirstFragment orderFm1;
    OrderTwoFragment orderFm2;
    OrderThreeFragment orderFm3;
    OrderFourFragment orderFm4;
    OrderFiveFragment orderFm5;

    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Public so other code can request a reload. This class only ever sets it back to true.
     */
    public boolean isFirst = true;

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
        mFragments.add(orderFm1 = OrderFirstFragment.getInstance(mTitles[0]));
        mFragments.add(orderFm2 = OrderTwoFragment.getInstance(mTitles[1]));
        mFragments.add(orderFm3 = OrderThreeFragment.getInstance(mTitles[2]));
        mFragments.add(orderFm4 = OrderFourFragment.getInstance(mTitles[3]));
        mFragments.add(orderFm5 = OrderFiveFragment.getInstance(mTitles[4]));
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tl_1.setViewPager(vp);
        tl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this activity, so a newer instance that
        // has already replaced it is not erased.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs only when the flag is false, and the flag is then reset so each request
        // causes one reload. Tag 2, for example, reloads orderFm3. Tags outside 0–4 reload
        // nothing.
        if (!isFirst) {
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
     * Returns the prebuilt fragments from mFragments instead of creating new ones, so the fields
     * orderFm1 to orderFm5 refer to the same objects the pager shows.
     */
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
    }


    private void tl() {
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
        // Swipes update both the tab strip and viewPagerTag, so onResume reloads the page the user
        // last viewed.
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

    /**
     * Starts at 0 to match the pager's first page, because onPageSelected does not fire for the
     * initial page.
     */
    int viewPagerTag = 0;
}
