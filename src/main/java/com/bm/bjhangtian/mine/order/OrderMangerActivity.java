/*
 * Shows the user's orders as a five-page ViewPager kept in step with a tab bar, with a GridView of
 * status labels above it. Selecting a tab moves the pager, and each page change in
 * MyOnPageChangeListener records the page in currentFragment, swaps the label list and column
 * count, and rebuilds the grid. Clicking a label highlights it and passes its position to the
 * fragment of the page that currentFragment names. Each page fragment must therefore take label
 * positions in the same order as its label list.
 */
package com.bm.bjhangtian.mine.order;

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

public class OrderMangerActivity extends BaseActivity {

    /**
     * Set to the running activity in onCreate so other code can reach it without a reference.
     */
    public static OrderMangerActivity instance = null;

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    public GridView gvLabel;
    private JDOrderFragment jdOrderFragment;
    private SuningOrderFragment suningOrderFragment;
    private SelfOrderFragment selfOrderFragment;
    private GroupOrderFragment groupOrderFragment;
    private FoodOrderFragment foodOrderFragment;
    private LabelAdapter adapter;

    private int indexArea = 0;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab titles in page order; index i here, the index in mFragments and the case numbers in both
     * switch statements all refer to the same page.
     */
    private String[] mTitles = {"京东","苏宁","自营","团购","美食"};
    /**
     * Page fragments in pager order, filled in initView before initData hands this list to the
     * pager adapter.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> listJD = new ArrayList<>();
    private List<String> listSu = new ArrayList<>();
    private List<String> listSelf = new ArrayList<>();
    private List<String> listGroup = new ArrayList<>();
    private List<String> listFood = new ArrayList<>();
    /**
     * Index of the page whose labels are in the grid; it starts at 0 to match the first page and
     * listJD shown at startup, and only onPageSelected changes it.
     */
    private int currentFragment;

    /**
     * Records this activity in instance before building the views, then sets the title and the
     * status bar styling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_order_manger);
        instance = this;
        setTitleName("订单管理");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(OrderMangerActivity.this, 0);
        Helper.setStateBarTextColor(OrderMangerActivity.this);
    }

    /** 初始化View */
    private void initView(){
        // Fragments are created and listed before initData, because initData builds the pager
        // adapter from mFragments; the label adapter is created after initData, so listJD is
        // already filled when it becomes the first grid data.
        mViewPager = (ViewPager)findBy(R.id.vp_2);
        mTabLayout = (CommonTabLayout) findBy(R.id.tl_1);
        gvLabel = (GridView)findBy(R.id.gv_label);

        jdOrderFragment = JDOrderFragment.getInstance();
        mFragments.add(jdOrderFragment);
        suningOrderFragment = SuningOrderFragment.getInstance();
        mFragments.add(suningOrderFragment);
        selfOrderFragment = SelfOrderFragment.getInstance();
        mFragments.add(selfOrderFragment);
        groupOrderFragment = GroupOrderFragment.getInstance();
        mFragments.add(groupOrderFragment);
        foodOrderFragment = FoodOrderFragment.getInstance();
        mFragments.add(foodOrderFragment);
        initData();
        adapter = new LabelAdapter(this);
        gvLabel.setNumColumns(4);
        adapter.setData(listJD);
        gvLabel.setAdapter(adapter);
    }

    /**
     * Fills the per-page label lists, whose order must match the positions each page fragment
     * expects: label i is sent as showFragment(i), so the fifth entry of listSu becomes position
     * 4.
     */
    private void initData(){
        listJD.add("全    部");
        listJD.add("待付款");
        listJD.add("待收货");
        listJD.add("已完成");
        listJD.add("已取消");
        listSu.add("全    部");
        listSu.add("待付款");
        listSu.add("待发货");
        listSu.add("已发货");
        listSu.add("已完成");
        listSu.add("已取消");
        listSelf.add("全    部");
        listSelf.add("待付款");
        listSelf.add("待发货");
        listSelf.add("待收货");
        listSelf.add("待评价");
        listGroup.add("全    部");
        listGroup.add("待付款");
        listGroup.add("待发货");
        listGroup.add("待收货");
        listGroup.add("已完成");
        listFood.add("　外卖　");
        listFood.add("　订餐　");

        // Builds one tab entity per title, so tab index equals page index.
        for (int i=0;i<mTitles.length;i++){
            mTabEntities.add(new TabEntity(mTitles[i],0,0));
        }
        mTabLayout.setTabData(mTabEntities);

        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(),
                mFragments,mTitles));

        // Handles the tab-to-pager direction; the page listener handles the reverse and moves the
        // tab when the user swipes.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A click first resets every label view to unchecked orange, then checks the clicked one
        // in white, so only one label looks selected.
        gvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                for (int i=0;i<parent.getCount();i++){
                    CheckedTextView textView = (CheckedTextView)parent.getChildAt(i).findViewById(R.id.tv_label);
                    textView.setChecked(false);
                    textView.setTextColor(getResources().getColor(R.color.text_orange));
                }
                CheckedTextView textView = (CheckedTextView)parent.getChildAt(position).findViewById(R.id.tv_label);
                textView.setChecked(true);
                textView.setTextColor(getResources().getColor(R.color.white));
                // Routes the label position to the fragment of the current page; for example,
                // tapping the third label on page 1 calls suningOrderFragment.showFragment(2).
                switch (currentFragment){
                    case 0:
                        jdOrderFragment.showFragment(position);
                        break;
                    case 1:
                        suningOrderFragment.showFragment(position);
                        break;
                    case 2:
                        selfOrderFragment.showFragment(position);
                        break;
                    case 3:
                        groupOrderFragment.showFragment(position);
                        break;
                    case 4:
                        // The food page has two labels, so position 0 maps to type 1 and position
                        // 1 to type 2.
                        if (position==0){
                            foodOrderFragment.chooseType(1);
                        }else {
                            foodOrderFragment.chooseType(2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the tab bar, the label grid and currentFragment in step with the visible page; only
     * onPageSelected does any work.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mTabLayout.setCurrentTab(position);
            // Pages 0 to 2 also reset their fragment to its first sub-list, while pages 3 and 4
            // only swap the labels.
            switch (position){
                case 0:
                    currentFragment = 0;
                    gvLabel.setNumColumns(4);
                    adapter.setData(listJD);
                    jdOrderFragment.showFragment(0);
                    break;
                case 1:
                    currentFragment = 1;
                    gvLabel.setNumColumns(4);
                    adapter.setData(listSu);
                    suningOrderFragment.showFragment(0);
                    break;
                case 2:
                    currentFragment = 2;
                    gvLabel.setNumColumns(4);
                    adapter.setData(listSelf);
                    selfOrderFragment.showFragment(0);
                    break;
                case 3:
                    currentFragment = 3;
                    gvLabel.setNumColumns(4);
                    adapter.setData(listGroup);
                    break;
                case 4:
                    currentFragment = 4;
                    // The food labels get one column each, here 2, so both fit on one row; the
                    // other pages wrap at 4, so listJD's five labels take two rows.
                    gvLabel.setNumColumns(listFood.size());
                    adapter.setData(listFood);
                    break;
                default:
                    break;
            }
            // Setting the adapter again makes the grid rebuild its label views from the list just
            // set.
            gvLabel.setAdapter(adapter);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
