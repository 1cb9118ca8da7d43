/*
 * Hosts three after-sales pages in a ViewPager, with a CommonTabLayout above it and a GridView of
 * two labels. The labels switch between the two child pages inside the first two pages. Tabs and
 * pager are kept in step: selecting a tab moves the pager, and each page change selects the tab,
 * records currentFragment, reloads the labels and, for the first two pages, shows that page's
 * first child. A label click highlights the tapped cell and forwards its position to the page
 * recorded in currentFragment. The activity also publishes itself in the static instance field,
 * which SelfServiceFragment uses for dialogs and toasts.
 */
package com.bm.bjhangtian.mine.shopAfter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.base.adapter.LabelAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceMangerActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    private int indexArea = 0;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private String[] mTitles = {"京东售后", "苏宁售后", "自营售后"};
    private GridView gvLabel;
    private LabelAdapter adapter;
    /**
     * Page whose child fragments the label grid drives, 0 or 1. Page 2 leaves it unchanged, and it
     * starts at 0.
     */
    private int currentFragment;
    /**
     * Set in onCreate. Fragments reach the activity's progress dialog and toasts through it.
     */
    public static ServiceMangerActivity instance;

    /**
     * The order in which initView adds fragments sets their page positions and must match mTitles,
     * since both go to the pager adapter.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private JDServiceFragment jdServiceFragment;
    private SuningServiceFragment suningServiceFragment;
    private SelfServiceFragment selfServiceFragment;
    private List<String> listJD = new ArrayList<>();
    private List<String> listSu = new ArrayList<>();
    private List<String> listSelf = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_order_manger);
        instance = this;
        setTitleName("售后申请");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        mViewPager = (ViewPager) findBy(R.id.vp_2);
        mTabLayout = (CommonTabLayout) findBy(R.id.tl_1);
        gvLabel = (GridView) findBy(R.id.gv_label);

        mFragments.add(jdServiceFragment = JDServiceFragment.getInstance());
        mFragments.add(suningServiceFragment = SuningServiceFragment.getInstance());
        mFragments.add(selfServiceFragment = SelfServiceFragment.getInstance());
        // initData must run after the three fragments are added, because the pager adapter takes
        // mFragments. It must also run before the switch below, because it installs the
        // page-change listener that setCurrentItem fires.
        initData();

        // The grid starts with the first page's labels in two columns, matching page 0 as the
        // default page.
        adapter = new LabelAdapter(this);
        gvLabel.setNumColumns(2);
        adapter.setData(listJD);
        gvLabel.setAdapter(adapter);

        Intent intent = getIntent();
        // from picks the opening page. It is -1 when absent, and any value outside 0 to 2 falls
        // back to page 0. For example, from 2 moves the pager to the third page, which fires
        // onPageSelected and hides the grid.
        int from = intent.getIntExtra("from", -1);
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
        listJD.add("售后申请");
        listJD.add("申请记录");

        listSu.add("售后申请");
        listSu.add("申请记录");

        listSelf.add("售后申请");
        listSelf.add("申请记录");

        for (int i = 0; i < mTitles.length; i++) {
            // One tab entry per title, with both icon resources given as 0.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);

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

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                switch (position) {
                    case 0:
                        gvLabel.setVisibility(View.VISIBLE);
                        currentFragment = 0;
                        // Page 0 uses a fixed two columns, while page 1 takes its column count
                        // from its label count. Both lists hold two labels.
                        gvLabel.setNumColumns(2);
                        adapter.setData(listJD);
                        // Coming back to a page always returns it to its first child. The label
                        // highlight is cleared by setAdapter below.
                        jdServiceFragment.showFragment(0);
                        break;
                    case 1:
                        gvLabel.setVisibility(View.VISIBLE);
                        currentFragment = 1;
                        gvLabel.setNumColumns(listSu.size());
                        adapter.setData(listSu);
                        // Opened with "from" 1, this runs in onCreate before the page is attached;
                        // the page then shows its first child by itself.
                        if (suningServiceFragment.isAdded()) {
                            suningServiceFragment.showFragment(0);
                        }
                        break;
                    case 2:
                        // Page 2 has no child pages, so the grid is hidden and currentFragment
                        // keeps its previous value.
                        gvLabel.setVisibility(View.GONE);
                        break;
                }
                // Re-setting the adapter rebuilds every cell, which drops any checked label.
                gvLabel.setAdapter(adapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        gvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every child view the grid currently has before checking the tapped one.
                // getChildAt counts visible child views, not adapter positions.
                for (int i = 0; i < parent.getCount(); i++) {
                    CheckedTextView tv_label = (CheckedTextView) parent.getChildAt(i).findViewById(R.id.tv_label);
                    tv_label.setChecked(false);
                    tv_label.setTextColor(getResources().getColor(R.color.text_orange));
                }
                CheckedTextView tv_label= (CheckedTextView) parent.getChildAt(position).findViewById(R.id.tv_label);
                tv_label.setChecked(true);
                tv_label.setTextColor(getResources().getColor(R.color.white));
                // The tapped position goes to the page that owns the grid. There is no case for
                // page 2, since the grid is hidden there.
                switch (currentFragment) {
                    case 0:
                        jdServiceFragment.showFragment(position);
                        break;
                    case 1:
                        suningServiceFragment.showFragment(position);
                        break;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
