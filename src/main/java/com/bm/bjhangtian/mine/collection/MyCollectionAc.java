/*
 * Hosts the user's collection lists as fragments in a ViewPager whose pages change only through a
 * row of tab frames, since swipe touches are consumed. Five pages are always added and a sixth
 * only when Constant.isShowJd is set. onClick maps each tab frame to a fixed page index and
 * highlights that tab, while the page listener stores the selected index in viewPagerTag. onResume
 * uses that index to reload the visible fragment once isFirst has been cleared. The activity
 * publishes itself through a static field so its fragments can show its progress dialog and
 * toasts.
 */
package com.bm.bjhangtian.mine.collection;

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
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAc extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tv_a, tv_b, tv_c, tv_d,  tv_f;
    private FrameLayout fl_a, fl_b, fl_c, fl_d, fl_e, fl_f;
    private View view_a, view_b, view_c, view_d, view_e, view_f;
    private ListView lv_list;
    private List<Model> lists = new ArrayList<>();
    /**
     * Set in onCreate to the most recently created instance; fragments such as
     * CollectionTwoFragment call its dialog methods through it, so they rely on onCreate having
     * run first.
     */
    public static MyCollectionAc intances;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    ViewPager vp;
    CollectionFirstFragment collectionFm1;
    CollectionTwoFragment collectionFm2;
    CollectionThreeFragment collectionFm3;
    CollectionFourFragment collectionFm4;
    CollectionFiveFragment collectionFm5;
    CollectionSixFragment collectionFm6;

    /**
     * Index of the selected page, written by onPageSelected, which also fires when the tabs call
     * setCurrentItem; it starts at 0, the first tab.
     */
    int viewPagerTag = 0;
    /**
     * While true, onResume does nothing; when false, the next onResume reloads the current tab and
     * sets it back to true, so each clearing causes a single reload.
     */
    public boolean isFirst = true;
    private TextView tv_e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_collection);

        context = this;
        intances = this;

        setTitleName("我的收藏");
        initView();

        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

    }

    private void initView() {
        vp = findBy(R.id.vp);
        lv_list = findBy(R.id.lv_list);
        tv_a = findBy(R.id.tv_a);
        tv_b = findBy(R.id.tv_b);
        tv_c = findBy(R.id.tv_c);
        tv_d = findBy(R.id.tv_d);
        tv_f = findBy(R.id.tv_f);
        view_a = findBy(R.id.view_a);
        view_b = findBy(R.id.view_b);
        view_c = findBy(R.id.view_c);
        view_d = findBy(R.id.view_d);
        view_f = findBy(R.id.view_f);
        fl_a = findBy(R.id.fl_a);
        fl_b = findBy(R.id.fl_b);
        fl_c = findBy(R.id.fl_c);
        fl_d = findBy(R.id.fl_d);
        fl_f = findBy(R.id.fl_f);
        tv_e = findBy(R.id.tv_e);
        view_e = findBy(R.id.view_e);
        fl_e = findBy(R.id.fl_e);

        // List order fixes the page indices, 0 to 4 here, which fl_a to fl_e in onClick and the
        // branches in onResume rely on.
        mFragments.add(collectionFm1 = CollectionFirstFragment.getInstance("商品"));
        mFragments.add(collectionFm2 = CollectionTwoFragment.getInstance("商铺"));
        mFragments.add(collectionFm3 = CollectionThreeFragment.getInstance("健康资讯"));
        mFragments.add(collectionFm4 = CollectionFourFragment.getInstance("论坛帖子"));
        mFragments.add(collectionFm5 = CollectionFiveFragment.getInstance("社区头条"));

        // With the flag off, the pager holds five pages, fl_f is hidden so index 5 cannot be
        // chosen, and collectionFm6 stays null.
        if(Constant.isShowJd) {
            fl_f.setVisibility(View.VISIBLE);
            mFragments.add(collectionFm6 = CollectionSixFragment.getInstance("京东商品"));
        }else {
            fl_f.setVisibility(View.GONE);
        }
        // The adapter reads mFragments directly, so all pages must be added before it is set.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        fl_a.setOnClickListener(this);
        fl_b.setOnClickListener(this);
        fl_c.setOnClickListener(this);
        fl_d.setOnClickListener(this);
        fl_e.setOnClickListener(this);
        fl_f.setOnClickListener(this);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                viewPagerTag = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Paging is driven only by the tab buttons, so swipe gestures are swallowed
        vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Resetting every tab first leaves exactly one highlighted after the switch, whichever tab
        // was active before.
        clearStates();
        switch (v.getId()) {
            // Example: tapping fl_c colors tv_c, shows view_c and moves to page 2, which holds
            // collectionFm3.
            case R.id.fl_a:
                tv_a.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_a.setVisibility(View.VISIBLE);
                vp.setCurrentItem(0);
                break;
            case R.id.fl_b:
                tv_b.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_b.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
            case R.id.fl_c:
                tv_c.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_c.setVisibility(View.VISIBLE);
                vp.setCurrentItem(2);
                break;
            case R.id.fl_d:
                tv_d.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_d.setVisibility(View.VISIBLE);
                vp.setCurrentItem(3);
                break;
            case R.id.fl_e:
                tv_e.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_e.setVisibility(View.VISIBLE);
                vp.setCurrentItem(4);
                break;
            case R.id.fl_f:
                tv_f.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_f.setVisibility(View.VISIBLE);
                vp.setCurrentItem(5);
                break;
        }
    }

    /**
     * Reloads only the page on screen, chosen by viewPagerTag; for example, with viewPagerTag 1
     * and isFirst false, collectionFm2.refreshData() restarts the merchant list at page one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            if (viewPagerTag == 0) {
                collectionFm1.refreshData();
            } else if (viewPagerTag == 1) {
                collectionFm2.refreshData();
            } else if (viewPagerTag == 2) {
                collectionFm3.refreshData();
            } else if (viewPagerTag == 3) {
                collectionFm4.refreshData();
            } else if (viewPagerTag == 4) {
                collectionFm5.refreshData();
            } else if (viewPagerTag == 5) {
                collectionFm6.refreshData();
            }
            isFirst = true;
        }
    }

    /**
     * Returns all six labels to the default color and hides every underline; tv_f and view_f are
     * reset even when the sixth tab is hidden.
     */
    private void clearStates() {
        tv_a.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_b.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_c.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_d.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_e.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_f.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        view_a.setVisibility(View.GONE);
        view_b.setVisibility(View.GONE);
        view_c.setVisibility(View.GONE);
        view_d.setVisibility(View.GONE);
        view_e.setVisibility(View.GONE);
        view_f.setVisibility(View.GONE);
    }

    /**
     * Serves pages straight from mFragments, so getItem hands back the instances built in
     * initView, in list order.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Pages carry no title; the visible labels are the tv_ TextViews that onClick recolors.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
