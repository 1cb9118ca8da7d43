/*
 * Shows the user's saved items as a custom tab strip over a ViewPager, with one fragment per
 * category: goods, shops, health news, forum posts, community headlines, and a sixth category when
 * Constant.isShowJd is set. Clicking a tab resets all six tab styles, highlights that tab's label
 * and underline, and moves the pager to the matching page. mFragments backs the adapter, so its
 * order fixes the page indexes. viewPagerTag tracks the visible page, so onResume can refresh just
 * that fragment once isFirst has been cleared.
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
import com.bm.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAc extends BaseActivity implements View.OnClickListener{

    /**
     * Static handle to the most recently created instance, set in onCreate so other classes can
     * reach this activity; onDestroy does not clear it.
     */
    public static MyCollectionAc intances;

    private TextView tv_a;
    private View view_a;
    private FrameLayout fl_a;
    private List<Model> lists = new ArrayList<>();
    private ListView lv_list;
    private Context context;
    private TextView tv_b;
    private TextView tv_c;
    private View view_b;
    private View view_c;
    private FrameLayout fl_b;
    private FrameLayout fl_c;
    private TextView tv_d;
    private View view_d;
    private FrameLayout fl_d;
    private TextView tv_e;
    private View view_e;
    private FrameLayout fl_e;
    private TextView tv_f;
    private View view_f;
    private FrameLayout fl_f;

    ViewPager vp;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    CollectionFirstFragment collectionFm1;
    CollectionTwoFragment collectionFm2;
    CollectionThreeFragment collectionFm3;
    CollectionFourFragment collectionFm4;
    CollectionFiveFragment collectionFm5;
    CollectionSixFragment collectionFm6;


    /**
     * Index of the page currently shown; onPageSelected keeps it current and onResume reads it to
     * choose which fragment to refresh.
     */
    int viewPagerTag = 0;

    /**
     * Gate for onResume: a refresh runs only while this is false, and onResume then sets it back
     * to true, so each clearing yields one refresh. Within this class it is only ever set to true.
     */
    public boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_collection);
        context = this;
        intances = this;
        setTitleName("我的收藏");
        initView();


    }

    private void initView() {
        vp = (ViewPager) findBy(R.id.vp);
        lv_list = (ListView) findBy(R.id.lv_list);
        tv_a = (TextView) findBy(R.id.tv_a);
        tv_b = (TextView) findBy(R.id.tv_b);
        tv_c = (TextView) findBy(R.id.tv_c);
        tv_d = (TextView) findBy(R.id.tv_d);
        tv_f = (TextView) findBy(R.id.tv_f);
        view_a = findBy(R.id.view_a);
        view_b = findBy(R.id.view_b);
        view_c = findBy(R.id.view_c);
        view_d = findBy(R.id.view_d);
        view_f = findBy(R.id.view_f);

        fl_a = (FrameLayout) findBy(R.id.fl_a);
        fl_b = (FrameLayout) findBy(R.id.fl_b);
        fl_c = (FrameLayout) findBy(R.id.fl_c);
        fl_d = (FrameLayout) findBy(R.id.fl_d);
        fl_f = (FrameLayout) findBy(R.id.fl_f);


        tv_e = (TextView) findBy(R.id.tv_e);
        view_e = findBy(R.id.view_e);
        fl_e = (FrameLayout) findBy(R.id.fl_e);

        // The order of these adds defines page indexes 0 to 4, which must match the fixed indexes
        // used in onClick and onResume.
        mFragments.add(collectionFm1 = CollectionFirstFragment.getInstance("商品"));
        mFragments.add(collectionFm2 = CollectionTwoFragment.getInstance("商铺"));
        mFragments.add(collectionFm3 = CollectionThreeFragment.getInstance("健康资讯"));
        mFragments.add(collectionFm4 = CollectionFourFragment.getInstance("论坛帖子"));
        mFragments.add(collectionFm5 = CollectionFiveFragment.getInstance("社区头条"));
        // The sixth tab and page exist only when this flag is on; otherwise fl_f is hidden so it
        // cannot be clicked, collectionFm6 stays null, and the pager holds five pages.
        if(Constant.isShowJd){
            fl_f.setVisibility(View.VISIBLE);
            mFragments.add(collectionFm6 = CollectionSixFragment.getInstance("京东商品"));
        }else {
            fl_f.setVisibility(View.GONE);
        }

        // The adapter is attached only after mFragments is filled, because getCount reads the list
        // size.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        fl_a.setOnClickListener(this);
        fl_b.setOnClickListener(this);
        fl_c.setOnClickListener(this);
        fl_d.setOnClickListener(this);
        fl_e.setOnClickListener(this);
        fl_f.setOnClickListener(this);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager also calls this when onClick's setCurrentItem changes the page, so tab
                // clicks keep viewPagerTag in step even though swiping is blocked.
                viewPagerTag = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Paging is driven only by the tab clicks, so swiping is swallowed
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


    }


    @Override
    public void onClick(View view) {
        // Resetting all six tabs first ensures exactly one label and underline end up highlighted
        // after the switch.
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
            case R.id.fl_c:
                tv_c.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_c.setVisibility(View.VISIBLE);
                vp.setCurrentItem(2);

                break;
            case R.id.fl_d:
                tv_d.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_d.setVisibility(View.VISIBLE);
                vp.setCurrentItem(3);

                break;
            case R.id.fl_e:
                tv_e.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_e.setVisibility(View.VISIBLE);
                vp.setCurrentItem(4);

                break;case R.id.fl_f:
                tv_f.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_f.setVisibility(View.VISIBLE);
                vp.setCurrentItem(5);

            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // For example, with page 2 showing, returning here after isFirst was set false calls
        // collectionFm3.refreshData() once; the first resume after onCreate skips this because
        // isFirst starts true.
        if (!isFirst) {
            if(viewPagerTag ==0){
                collectionFm1.refreshData();
            }else if(viewPagerTag ==1){
                collectionFm2.refreshData();
            }else if(viewPagerTag ==2){
                collectionFm3.refreshData();
            }else if(viewPagerTag ==3){
                collectionFm4.refreshData();
            }  else if(viewPagerTag ==4){
                collectionFm5.refreshData();
            } else if(viewPagerTag ==5){
                // This branch is reached only after the sixth page was shown, which requires the
                // flag checked in initView, so collectionFm6 has been created in that case.
                collectionFm6.refreshData();
            }

            isFirst = true;
        }

    }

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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the fragments straight from mFragments; page titles are blank because the custom tab
     * strip supplies the labels.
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
            return mFragments.get(position);
        }
    }

}
