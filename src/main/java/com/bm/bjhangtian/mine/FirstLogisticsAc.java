/*
 * Shows the shipments of one order, whose code arrives as the "orderCode" intent extra, as
 * swipeable pages. On create it requests the order's shipment entries. For each entry it inflates
 * a page showing the supplier, the tracking number and the tracking steps in reversed order. The
 * pages are collected in listViews and handed to MyPageAdapter, which adds and removes those same
 * view objects in the ViewPager. A progress dialog covers the request and is hidden in both
 * callbacks.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FirstLogisticsAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.YhdLogisticsInfoEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FirstLogisticsAc extends BaseActivity {
	private Context context;

	private ListView lv_content;
	/**
	 * Replaced with a fresh list for each page, so after a build it holds only the last page's
	 * steps; each page's adapter keeps its own list.
	 */
	private List<YhdLogisticsInfoEntity.LogisticsDetailListBean> lists = new ArrayList<>();
	private FirstLogisticsAcAdapter adapter = null;
	private LayoutInflater inflater;
	private ImageView iv;
	/**
	 * Reassigned for every page, so after a build these point at the last page's views.
	 */
	private TextView tvState,tvName,tvNumber,tvPhone,tvNum;
	private int count=1;
	/**
	 * Incremented once per built page from a start of 1, so three entries leave it at 4.
	 */
	private int pagerCount =1;
	/**
	 * Holds the entries of the latest response; cleared when each request starts.
	 */
	ArrayList<YhdLogisticsInfoEntity> logisticsEntity = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_first_logistics);
		context=this;
		inflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
		setTitleName("物流详情");
		initView();
	}

	private ViewPager pager;//ViewPager
	private ArrayList<View> listViews;// Tab页面列表
	private MyPageAdapter myPageAdapter;

	private void initView() {
		pager = (ViewPager) findBy(R.id.pager);
		initData();
	}
	/**
	 * listViews is created only once, so a second call appends its pages to the earlier ones and
	 * then installs a new adapter over the whole list.
	 */
	private void initListViews(ArrayList<YhdLogisticsInfoEntity> list) {
		if(listViews==null){
			listViews = new ArrayList<View>();
		}
		for (int i = 0; i < list.size(); i++) {
			View v = inflater.inflate(R.layout.ac_logistics_view, null);
			iv = (ImageView) v.findViewById(R.id.iv);
			tvState= (TextView) v.findViewById(R.id.tv_state);
			tvName = (TextView) v.findViewById(R.id.tv_name);
			tvNumber= (TextView) v.findViewById(R.id.tv_number);
			tvPhone= (TextView) v.findViewById(R.id.tv_phone);
			lv_content= (ListView) v.findViewById(R.id.lv_content);
			tvNum= (TextView) v.findViewById(R.id.tv_num);


			tvNumber.setText(list.get(i).expressNumber);
			tvPhone.setText(Util.getPhoneByCode(""));
			tvState.setText("未知");
			tvName.setText(list.get(i).distributionSupplier);
			lists = new ArrayList<>();
			// Reverses the entry's own list in place, so the same entry objects held in
			// logisticsEntity see the reversed order too, and reversing again would restore it.
			Collections.reverse(list.get(i).logisticsDetailList);
			lists.addAll(list.get(i).logisticsDetailList);
			adapter=new FirstLogisticsAcAdapter(context, lists);
			lv_content.setAdapter(adapter);


			listViews.add(v);
			pagerCount++;

		}
		pager.setOnPageChangeListener(pageChangeListener);
		myPageAdapter = new MyPageAdapter(listViews);
		pager.setAdapter(myPageAdapter);
	}

	private void initData() {
		getLogisticsInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Serves prebuilt views; the size is captured when the adapter is built or when setListViews
	 * is called, so views added to the list later are not counted.
	 */
	class MyPageAdapter extends PagerAdapter {
		private ArrayList<View> listViews;
		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity is the match rule.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int position, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}


		@Override
		public Object instantiateItem(View arg0, int position) {
			try {
				((ViewPager) arg0).addView(listViews.get(position), 0);
			} catch (Exception e) {
				// A failure while adding is only logged; the view is still returned as the page
				// key.
				Log.e("dev","exception："+e.getMessage());
			}
			return listViews.get(position);
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * The order code comes from the intent; null data hides the progress dialog and builds no
	 * pages.
	 */
	private void getLogisticsInfo() {
		logisticsEntity.clear();
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderCode",getIntent().getStringExtra("orderCode"));
		UserManager.getInstance().getFirstLogisticsInfo(context, params, new ServiceCallback<CommonListResult<YhdLogisticsInfoEntity>>() {
			@Override
			public void done(int i, CommonListResult<YhdLogisticsInfoEntity> commonListResult) {
				if(commonListResult.data!=null){
					logisticsEntity.addAll(commonListResult.data);
					initListViews(commonListResult.data);
				}
				hideProgressDialog();
			}

			@Override
			public void error(String s) {
				hideProgressDialog();
				dialogToast(s);

			}
		});
	}
}
