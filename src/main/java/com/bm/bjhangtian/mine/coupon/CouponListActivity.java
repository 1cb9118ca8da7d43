/*
 * Builds a four-page coupon screen. onCreate binds the views, then initView reads the "type" extra
 * to pick the title and makes one CouponFragment per status flag. initData then gives the tab bar
 * and ViewPager their data and links them. Index i in mFragments, mTitles and flag must all
 * describe the same page, because the pager adapter and the tab bar are filled from these arrays
 * in the same order.
 */
package com.bm.bjhangtian.mine.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity {
	
	@BindView(R.id.tab_coupon)
    CommonTabLayout tabLayout;
    @BindView(R.id.vp_coupon)
    ViewPager viewPager;
    
    /**
     * Status codes handed to the fragments by position: tab 0 gets "1" and tab 3 gets "4".
     */
    private static final String FLAG_USABLE = "1";
    private static final String FLAG_UNUSED = "2";
    private static final String FLAG_USED = "3";
    private static final String FLAG_UNUSABLE = "4";
    private String [] mTitles = {"可用", "未启用", "已用", "失效" };
    
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private CouponFragment fragment;
    private String type;
    
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] flag = {FLAG_USABLE, FLAG_UNUSED, FLAG_USED, FLAG_UNUSABLE};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_coupon_list);
		
		// Binding must come before initView, because initData calls methods on tabLayout and
		// viewPager.
		ButterKnife.bind(this);
		
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		// Only "0" selects the first title; any other value selects the second.
		if (type.equals("0")) {
			setTitleName("我的支付券");
		}else {
			setTitleName("我的优惠券");
		}
		
		// The bound 4 matches the length of flag and mTitles, so every tab gets exactly one
		// fragment.
		for (int i = 0; i < 4; i ++) {
			fragment = new CouponFragment();
			mFragments.add(fragment);//交给底下的Adapter来处理这个Fragment当做生命周期和席藏
			// Setting flag and type after add still affects the listed fragment, since the list
			// holds the same reference.
			fragment.setFlag(flag[i]);
			fragment.setType(type);
		}
		initData();
	}
	
	private void initData() {
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
		}
		
		tabLayout.setTabData(mTabEntities);//给tab设置数据
		
		viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
		
	    // Tapping a tab moves the pager; the page listener below does the reverse, so both stay on
	    // the same index.
	    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
	    
	    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step when the user swipes between pages.
				tabLayout.setCurrentTab(position);
			}
						
		});
	}

}
