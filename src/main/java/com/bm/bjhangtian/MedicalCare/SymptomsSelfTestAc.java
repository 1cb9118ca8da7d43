package com.bm.bjhangtian.MedicalCare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.bjhangtian.R;

import java.util.ArrayList;

/**
 * 症状自查：第一页人体图（点热区），第二页部位与症状列表
 */
public class SymptomsSelfTestAc extends BaseActivity {

    /** 当前页面，人体图的两个 Fragment 通过它翻页、显示进度与提示 */
    public static SymptomsSelfTestAc instance = null;
    public FirstBodyGraphFragment firstBodyGraphFragment;
    public TwoBodyGraphFragment twoBodyGraphFragment;
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_symptoms_self_test);
        instance = this;
        setTitleName("症状自查");
        vp = (ViewPager) findBy(R.id.vp);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(firstBodyGraphFragment = FirstBodyGraphFragment.getInstance("人体图"));
        fragments.add(twoBodyGraphFragment = TwoBodyGraphFragment.getInstance("部位"));
        vp.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"人体图", "部位"}));
    }

    /** 翻到第 item 页 */
    public void setItem(int item) {
        vp.setCurrentItem(item);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
