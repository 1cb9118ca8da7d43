/*
 * Shows the user's group-buy orders as five swipeable pages, one fragment per order-status title,
 * with a SlidingTabLayout kept in step with a ViewPager. Tapping a tab moves the pager, and
 * selecting a page stores its index in viewPagerTag and moves the tab highlight. When the activity
 * resumes and isFirst has been set to false, only the fragment at viewPagerTag is asked to
 * refresh, and the flag is set back to true. MyPagerAdapter replaces its list entries and the
 * typed fields with the fragments the FragmentManager actually attaches.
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

/**
 * @Description: 我的订单列表
 */
public class GroupOrderListAc extends BaseActivity {
    private Context context;

    SlidingTabLayout tl_1;
    ViewPager vp;
    /**
     * Tab titles by position; this order must match the order of fragments added in initView,
     * because getPageTitle and setupTabs index this array by page position.
     */
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "已完成"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    GroupOrderFirstFragment orderFm1;
    GroupOrderTwoFragment orderFm2;
    GroupOrderThreeFragment orderFm3;
    GroupOrderFourFragment orderFm4;
    GroupOrderFiveFragment orderFm5;

    public boolean isFirst = true;
    /**
     * Set to the live activity in onCreate so other code can reach it; this class never clears it.
     */
    public static GroupOrderListAc instance;

    /**
     * Position of the last selected page, 0 to 4. It stays 0 until the user changes page, because
     * ViewPager does not report the first page it shows as a selection.
     */
    int viewPagerTag = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        contentView(R.layout.ac_order_list);
        context = this;
        instance = this;
        setTitleName("我的订单");
        initView();
    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        tl_1 = (SlidingTabLayout) findBy(R.id.tl_1);

        // The order of these adds fixes pages 0 to 4, which onResume's branches and the casts in
        // instantiateItem rely on.
        mFragments.add(orderFm1 = GroupOrderFirstFragment.getInstance("全部"));
        mFragments.add(orderFm2 = GroupOrderTwoFragment.getInstance("待付款"));
        mFragments.add(orderFm3 = GroupOrderThreeFragment.getInstance("待发货"));
        mFragments.add(orderFm4 = GroupOrderFourFragment.getInstance("待收货"));
        mFragments.add(orderFm5 = GroupOrderFiveFragment.getInstance("已完成"));


        // The adapter is set before the tab layout is bound, because the tab layout builds its
        // tabs from the adapter's page count and titles.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tl_1.setViewPager(vp);

        setupTabs();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This class only ever sets isFirst to true, so the refresh runs only after some other
        // code sets it to false. For example, if the user left from the third page, viewPagerTag
        // is 2 and only orderFm3 reloads.
        if (!isFirst) {
            if (viewPagerTag == 0) {//全部
                orderFm1.refreshData();
            } else if (viewPagerTag == 1) {//待付款
                orderFm2.refreshData();
            } else if (viewPagerTag == 2) {//待发货
                orderFm3.refreshData();
            } else if (viewPagerTag == 3) {//待收货
                orderFm4.refreshData();
            } else if (viewPagerTag == 4) {//已完成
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can hand back a restored
            // fragment instead of the one from getItem. Writing it back keeps mFragments and the
            // orderFm fields pointing at the attached page, so onResume refreshes the one on
            // screen.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, f);
            switch (position) {
                case 0: orderFm1 = (GroupOrderFirstFragment) f; break;
                case 1: orderFm2 = (GroupOrderTwoFragment) f; break;
                case 2: orderFm3 = (GroupOrderThreeFragment) f; break;
                case 3: orderFm4 = (GroupOrderFourFragment) f; break;
                case 4: orderFm5 = (GroupOrderFiveFragment) f; break;
            }
            return f;
        }
    }

    private void setupTabs() {
        for (int i = 0; i < mTitles.length; i++) {
            // Builds one tab entity per title with both icon ids 0; the list is filled here but
            // not handed to tl_1.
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
            public void onPageSelected(int position) {
                // Recorded so onResume knows which page to refresh.
                viewPagerTag = position;
                tl_1.setCurrentTab(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

}
