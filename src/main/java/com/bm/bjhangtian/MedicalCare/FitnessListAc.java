/*
 * Pages between three ranking fragments under a sliding tab bar, with listeners in both directions
 * keeping the selected tab and the visible page in step. onCreate stores the activity in the
 * static instance field, which the ranking fragment uses for progress dialogs, toasts and
 * screenshots. The title bar's right button opens HistoryDataBangAc.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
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

public class FitnessListAc extends BaseActivity {
    FirstRankingFragment firstRankingFragment;
    TwoRankingFragment twoRankingFragment;
    ThreeRankingFragment threeRankingFragment;
    private Context context;
    ViewPager vp;
    SlidingTabLayout tl_1;
    /**
     * Tab titles; their count and order must match mFragments, since the pager adapter reads page
     * titles from here by position and a shorter array would throw.
     */
    private String[] mTitles = {"好友排名", "单位排名", "世界排名"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    int viewPagerTag = 0;
    /**
     * Static handle set in onCreate; FirstRankingFragment calls through it.
     */
    public static FitnessListAc instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_fitness_list);
        context = this;
        // Set before initView creates and attaches the fragments that call through it.
        instance = this;
        setTitleName("本日健身榜");
        setRightName("历史");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        startActivity(new Intent(context, HistoryDataBangAc.class));
    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        tl_1 = (SlidingTabLayout) findBy(R.id.tl_1);
        mFragments.add(firstRankingFragment = FirstRankingFragment.getInstance("好友排名"));
        mFragments.add(twoRankingFragment = TwoRankingFragment.getInstance("单位排名"));
        mFragments.add(threeRankingFragment = ThreeRankingFragment.getInstance("世界排名"));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        tl_1.setViewPager(vp);
        initTabs();
    }

    private void initTabs() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tl_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, while onPageSelected below moves the tab after a
                // swipe.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the page index last selected.
                viewPagerTag = position;
                tl_1.setCurrentTab(position);
            }
        });

    }

    /**
     * Hands the pager the three fragments built in initView by position, so each page is always
     * the same instance.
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
            return mFragments.get(position);//找到对应的界面
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
