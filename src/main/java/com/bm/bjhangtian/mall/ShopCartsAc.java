package com.bm.bjhangtian.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.JDCartFragment;
import com.bm.bjhangtian.mall.suning.SuningCartFragment;
import com.bm.entity.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 购物车：京东、苏宁、自营三个购物车页（mFragments 0、1、2，各页的适配器按这个位置取页）。
 * "from" 选开哪一页（0 京东，1 苏宁，2 自营，缺省 0）。页里的进度框和提示走 intance。
 */
public class ShopCartsAc extends BaseActivity {
    /** 最近创建的购物车页面，购物车各页和下单页经它提示、关闭购物车 */
    public static ShopCartsAc intance;
    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    private String[] mTitles = {"京东", "苏宁", "自营"};
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intance = this;
        contentView(R.layout.ac_shop_carts);
        setTitleName("购物车");
        mViewPager = findBy(R.id.vp_2);
        mTabLayout = findBy(R.id.tl_1);

        mFragments.add(JDCartFragment.getInstance(mTitles[0]));
        mFragments.add(SuningCartFragment.getInstance(mTitles[1]));
        mFragments.add(SelfCartFragment.getInstance(mTitles[2]));
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title, 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }
        });
        int from = getIntent().getIntExtra("from", 0);
        if (from < 0 || from >= mFragments.size()) {
            from = 0;
        }
        mTabLayout.setCurrentTab(from);
        mViewPager.setCurrentItem(from);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
