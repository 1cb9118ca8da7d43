/*
 * Hosts a search box, a sliding tab strip and a ViewPager of TeachVideoChildFragment pages: one
 * "全部" page plus one page per TeachVideoClassEntity taken from the TeachAc activity. initView
 * builds the titles and child pages and attaches the pager to the strip, and tl() keeps tabs and
 * pages in step. Selecting a page, pressing send or enter, or any edit in the search box calls
 * setMyVideoClassId on the child at viewPagerTag with that tab's class id and the trimmed search
 * text. viewPagerTag and strClassName are the state these listeners share; tab 0 sends an empty
 * class id, and tab p above 0 uses entity index p-1.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.bm.entity.TeachVideoClassEntity;
import com.garteren.widget.LazyLoadNoV4Fragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 宣传教育视频的主列表
 */
@SuppressLint("ValidFragment")
public class TeachVideoFragment extends LazyLoadNoV4Fragment {
    private Context context;


    SlidingTabLayout tl_1;
    private EditText et_seach;
    /**
     * Tab titles: index 0 is "全部" and index i+1 is entity i's className, so titles and the entity
     * list are offset by one.
     */
    private String[] mTitles = {};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Children in tab order; orderFms holds the same instances.
     */
    private ArrayList<TeachVideoChildFragment> mFragments = new ArrayList<TeachVideoChildFragment>();
    ViewPager vp;
    TeachVideoChildFragment orderFms[];

    /**
     * Video classes read from the hosting TeachAc; stays null if no activity is attached, in which
     * case only the "全部" tab is built.
     */
    private ArrayList<TeachVideoClassEntity> entity;

    public static TeachVideoFragment getInstance(String sortName) {
        return new TeachVideoFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    protected void lazyLoad(View view) {

    }

    @Override
    public int setContentView() {
        return R.layout.fm_teach_video_list;
    }

    public void initView(View v) {


        // The host must be a TeachAc, otherwise the cast throws.
        if(getActivity()!=null)
        entity=((TeachAc) getActivity()).entity;

        if(entity != null && entity.size() > 0){
            // Example: classes A and B give the titles {"全部","A","B"}, which makes three tabs.
            mTitles = new String[entity.size() + 1];

            mTitles[0] = "全部";
            for (int i = 0; i < entity.size(); i++) {
                mTitles[i + 1] = entity.get(i).className;
            }
        }else{
            mTitles = new String[1];
            mTitles[0] = "全部";
        }

        et_seach=(EditText) v.findViewById(R.id.et_seach);
        vp =  v.findViewById(R.id.vp);
        tl_1 =  v.findViewById(R.id.tl_1);
        
        orderFms = new TeachVideoChildFragment[mTitles.length];

        for (int i = 0; i < orderFms.length; i++) {
            // Each child is created from its title; class ids reach the children only when a page
            // is selected or a search runs.
            orderFms[i] = TeachVideoChildFragment.getInstance(mTitles[i]);
            mFragments.add(orderFms[i]);
        }
        // The adapter uses the activity's fragment manager, and the offscreen limit equals the
        // page count, so once created every child stays attached and keeps its list across tab
        // switches.
        vp.setAdapter(new MyPagerAdapter((((TeachAc) getActivity()).getSupportFragmentManager())));
        vp.setOffscreenPageLimit(mTitles.length);
        tl_1.setViewPager(vp);
        tl();

        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME send action and a hardware enter key; it returns true even
                // on ACTION_DOWN so that the event is consumed but only the release starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // an IME action delivers no key event; treat it like a key release
                    int action = event == null ? KeyEvent.ACTION_UP : event.getAction();
                    switch (action) {
                        case KeyEvent.ACTION_UP:
                            strClassName=et_seach.getText().toString().trim();
                            if (strClassName == null)
                                strClassName = "";
                            // Tab 0 is "全部" and sends no class id; with classes {A,B}, tab 2 uses
                            // entity.get(1).id, which is B's id.
                            if(viewPagerTag==0){
                                mFragments.get(viewPagerTag).setMyVideoClassId("",strClassName,true);
                            }else {
                                mFragments.get(viewPagerTag).setMyVideoClassId(entity.get(viewPagerTag-1).id,strClassName, true);
                            }
                            break;
                        case KeyEvent.ACTION_DOWN:
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so typing a word reloads the current child once per
                // character; the child's request counter discards the earlier answers.
                strClassName=et_seach.getText().toString().trim();
                if (strClassName == null)
                    strClassName = "";
                if(viewPagerTag==0){
                    mFragments.get(viewPagerTag).setMyVideoClassId("",strClassName,true);
                }else {
                    mFragments.get(viewPagerTag).setMyVideoClassId(entity.get(viewPagerTag-1).id,strClassName, true);
                }
            }



        });
    }
    /**
     * Index of the selected page; starts at 0 to match the pager's initial page and changes only
     * in onPageSelected.
     */
    int viewPagerTag=0;
    /**
     * Last trimmed search text; it is kept across page changes so that a newly selected tab loads
     * with the same query.
     */
    String strClassName="";
    private void tl() {
        for (int i = 0; i < mTitles.length; i++) {
            // One TabEntity per title, in tab order.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // A click on another tab moves the pager, and the pager's onPageSelected then syncs the
        // strip and reloads that page.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection reloads the child from the first page with the current query,
                // even if the child was loaded before.
                viewPagerTag=position;
                tl_1.setCurrentTab(position);
                if(viewPagerTag==0){
                    mFragments.get(position).setMyVideoClassId("", strClassName,false);
                }else {
                    mFragments.get(position).setMyVideoClassId(entity.get(position-1).id, strClassName,false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Serves mFragments by position with titles from mTitles; the two must have the same length,
     * which initView ensures by building both from mTitles.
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
}
