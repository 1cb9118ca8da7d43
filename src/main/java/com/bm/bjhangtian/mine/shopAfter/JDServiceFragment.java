/*
 * Holds two child fragments, created in initView with the titles shown there, and swaps one at a
 * time into the fl_content container of its layout. initView builds both children and shows the
 * first. ServiceMangerActivity then calls showFragment with the position of the tapped label to
 * switch between them.
 */
package com.bm.bjhangtian.mine.shopAfter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.jd.JDCustomerServiceFirstFragment;
import com.bm.bjhangtian.mine.jd.JDCustomerServiceTwoFragment;

import java.util.ArrayList;

public class JDServiceFragment extends BaseFragment {

	private JDCustomerServiceFirstFragment serviceFm1;
	private JDCustomerServiceTwoFragment serviceFm2;
	/**
	 * Filled once in initView. Positions 0 and 1 match the label positions the activity passes to
	 * showFragment.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public static JDServiceFragment getInstance() {
		return new JDServiceFragment();
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mFragments.add(serviceFm1 = JDCustomerServiceFirstFragment.getInstance("售后申请"));
		mFragments.add(serviceFm2 = JDCustomerServiceTwoFragment.getInstance("申请记录"));
		showFragment(0);
	}

	/* 展示对应位置的Fragment */
	public void showFragment(int index) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// No transaction is committed when the chosen child is already added, so tapping the
		// visible label again changes nothing. The index must be 0 or 1, and initView must already
		// have filled mFragments.
		if (!mFragments.get(index).isAdded()) {
			transaction.replace(R.id.fl_content, mFragments.get(index));
			transaction.commit();
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_service_jd;
	}

}
