package com.bm.bjhangtian.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修记录：两页（PepairRecordsFirstFragment 状态 01，PepairRecordsTwoFragment 状态 02），
 * 两个页签切换。extra "districtId" 由两页读取；instance 供两页弹框、提示用。
 */
public class RepairRecordsAc extends BaseActivity implements View.OnClickListener {

    public static BaseActivity instance;

    private ViewPager vp;
    private TextView tvFirst, tvTwo;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        contentView(R.layout.ac_repair_records);
        setTitleName("报修记录");
        vp = findBy(R.id.vp);
        tvFirst = findBy(R.id.tv_first);
        tvTwo = findBy(R.id.tv_two);
        mFragments.add(PepairRecordsFirstFragment.getInstance("处理中"));
        mFragments.add(PepairRecordsTwoFragment.getInstance("已完成"));
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        tvFirst.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(0);
    }

    private void select(int position) {
        tvFirst.setSelected(position == 0);
        tvTwo.setSelected(position == 1);
        tvFirst.setTextColor(getResources().getColor(position == 0 ? R.color.main_color_orange : R.color.text_black));
        tvTwo.setTextColor(getResources().getColor(position == 1 ? R.color.main_color_orange : R.color.text_black));
    }

    @Override
    public void onClick(View v) {
        vp.setCurrentItem(v.getId() == R.id.tv_first ? 0 : 1);
    }
}
