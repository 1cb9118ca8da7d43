/*
 * Hosts three address-list tabs in a ViewPager driven by a CommonTabLayout. The pager adapter
 * pairs the fragments with the mTitles strings by position. Listeners on each side copy the
 * selected index to the other, so tapping a tab and swiping a page stay in step. The "from" Intent
 * extra picks the tab shown first.
 */
package com.bm.bjhangtian.mine.address;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 全局收货地址管理页面
 */
public class AddressMangerActivity extends BaseActivity {
    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static AddressMangerActivity instance;
    private Context context;

    /**
     * Titles are matched to mFragments by index, so the add order in initView must follow this
     * array.
     */
    private String[] mTitles = {"京东地址", "苏宁地址", "自营地址"};
    /**
     * Pager pages in tab order; public so code outside this class can reach the fragments.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_address_manger);
        context = this;
        instance = this;
        setTitleName("收货地址");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        mViewPager = findBy(R.id.vp_2);
        mTabLayout = findBy(R.id.tl_1);

        // Fragments are added before initData so the adapter built there already has all three
        // pages.
        mFragments.add(JDAddressFragment.getInstance());
        mFragments.add(SuningAddressFragment.getInstance());
        mFragments.add(SelfAddressFragment.getInstance());

        initData();

        // Chooses the opening tab: 0, 1 and 2 select that tab; any other value, including the -1
        // default for a missing extra, falls back to tab 0.
        int from = getIntent().getIntExtra("from", -1);
        switch (from) {
            case 0:
                mTabLayout.setCurrentTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mTabLayout.setCurrentTab(1);
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mTabLayout.setCurrentTab(2);
                mViewPager.setCurrentItem(2);
                break;
            default:
                mTabLayout.setCurrentTab(0);
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    private void initData() {
        // One TabEntity per title, with 0 passed for both icon values.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));

        // Tab taps move the pager; reselecting the current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Swipes move the tab indicator, the reverse direction of the tab listener.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
