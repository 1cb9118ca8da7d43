/*
 * Hosts two tabs in a ViewPager: the after-sales list and the application records. Swiping is
 * disabled, so pages change only through the fl_a and fl_b tab frames. The activity publishes
 * itself in the static intances so the first fragment can clear isFirst. On the next onResume, the
 * fragment at viewPagerTag is reloaded and isFirst is set back to true.
 */
package com.bm.bjhangtian.mine;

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

import java.util.ArrayList;
import java.util.List;

public class JDCustomerServiceAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ListView lv_list;
    private List<Model> lists = new ArrayList<Model>();

    ViewPager vp;
    JDCustomerSericeFirstFragment serviceFm1;
    JDCustomerServiceTwoFragment serviceFm2;
    private TextView tv_a, tv_b;
    private View view_a, view_b;
    private FrameLayout fl_a, fl_b;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    int viewPagerTag = 0;//当前选中页的索引，onResume 时据此刷新对应页面
    /**
     * Static handle that JDCustomerSericeFirstFragment uses to reach isFirst; it is set in
     * onCreate.
     */
    public static JDCustomerServiceAc intances;
    /**
     * True means onResume skips the reload; the first fragment sets it to false when an item is
     * opened.
     */
    public boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_customer_service);
        context = this;
        intances = this;
        setTitleName("售后申请");
        initView();
    }


    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        lv_list = (ListView) findBy(R.id.lv_list);
        tv_a = (TextView) findBy(R.id.tv_a);
        tv_b = (TextView) findBy(R.id.tv_b);
        view_a = findBy(R.id.view_a);
        view_b = findBy(R.id.view_b);

        fl_a = (FrameLayout) findBy(R.id.fl_a);
        fl_b = (FrameLayout) findBy(R.id.fl_b);
        // The order of these adds fixes the page indices: 0 is serviceFm1 and 1 is serviceFm2,
        // matching setCurrentItem in onClick and the checks in onResume.
        mFragments.add(serviceFm1 = JDCustomerSericeFirstFragment.getInstance("售后申请"));
        mFragments.add(serviceFm2 = JDCustomerServiceTwoFragment.getInstance("申请记录"));
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        fl_a.setOnClickListener(this);
        fl_b.setOnClickListener(this);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated on every page selection, including selections caused by setCurrentItem
                // in onClick.
                viewPagerTag = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch also means the tab frames are the only way to change
                // pages.
                return true;//禁止viewpager左右滑动
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both tabs are reset to unselected first, and the case then highlights only the tapped
        // one; any other view id leaves both tabs unselected.
        clearStates();
        switch (view.getId()) {
            case R.id.fl_a:
                tv_a.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_a.setVisibility(View.VISIBLE);
                vp.setCurrentItem(0);
                break;
            case R.id.fl_b:
                tv_b.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_b.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, after an item click on tab 0 and a return to this screen,
        // serviceFm1.refreshData runs once, and isFirst is reset so later resumes do not reload.
        if (!isFirst) {
            if (viewPagerTag == 0) {
                serviceFm1.refreshData();
            } else if (viewPagerTag == 1) {
                serviceFm2.refreshData();
            }
            isFirst = true;
        }
    }

    private void clearStates() {
        tv_a.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tv_b.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        view_a.setVisibility(View.GONE);
        view_b.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only when it still refers to this activity, so destroying an older
        // instance does not wipe a newer one's reference.
        if (intances == this) {
            intances = null;
        }

    }


    /**
     * Serves the two fragments held in mFragments with empty page titles, since the tab labels are
     * separate views in the layout.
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
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances kept in mFragments, so serviceFm1 and serviceFm2 are the
            // fragments this adapter hands out.
            return mFragments.get(position);
        }
    }
}
