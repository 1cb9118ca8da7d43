/*
 * Holds two child fragments, created in initView with the titles shown there, and replaces one
 * into fl_content at a time. initView shows the first child. ServiceMangerActivity then calls
 * showFragment with a label position, guarding with isAdded when the call can come before this
 * page is attached.
 */
package com.bm.bjhangtian.mine.shopAfter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.suning.SuningCustomerServiceFirstFragment;
import com.bm.bjhangtian.mine.suning.SuningCustomerServiceTwoFragment;

import java.util.ArrayList;

public class SuningServiceFragment extends BaseFragment {

	private SuningCustomerServiceFirstFragment serviceFm1;
	private SuningCustomerServiceTwoFragment serviceFm2;
	/**
	 * Filled in initView. Indexes 0 and 1 correspond to the two grid labels.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public static SuningServiceFragment getInstance() {
		return new SuningServiceFragment();
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mFragments.add(serviceFm1 = SuningCustomerServiceFirstFragment.getInstance("售后申请"));
		mFragments.add(serviceFm2 = SuningCustomerServiceTwoFragment.getInstance("申请记录"));
		showFragment(0);
	}

	/* 展示对应位置的Fragment */
	public void showFragment(int index) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A child that is already added is left alone, and the transaction is not committed. The
		// index must be 0 or 1, after initView has run.
		if (!mFragments.get(index).isAdded()) {
			transaction.replace(R.id.fl_content, mFragments.get(index));
			transaction.commit();
		}
	}
	@Override
	protected int getLayoutId() {
		// Shares JDServiceFragment's layout, which provides the fl_content container used above.
		return R.layout.fragment_service_jd;
	}

}
