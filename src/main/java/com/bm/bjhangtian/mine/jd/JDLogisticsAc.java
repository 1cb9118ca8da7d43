/*
 * Shows the tracking history of one order, using the jdOrderId extra from the launching intent.
 * onCreate sets up the screen and calls initView, which binds a list adapter to the lists field
 * and then starts the request. The request callback reverses the returned entries, appends them to
 * that same list and refreshes the adapter. initListViews builds one inflated page per entry for
 * the ViewPager and hands them to MyPageAdapter, which serves those pre-built views by position.
 */
package com.bm.bjhangtian.mine.jd;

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
import com.bm.base.adapter.JDLogisticsAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDLogisticsInfoEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 京东物流
 * */
public class JDLogisticsAc extends BaseActivity {
	private Context context;
	/**
	 * Backing list shared with the adapter built in initView; the track callback appends to this
	 * same object, so notifyDataSetChanged is enough to show new rows.
	 */
	private List<JDLogisticsInfoEntity> lists = new ArrayList<JDLogisticsInfoEntity>();
	private JDLogisticsAcAdapter adapter = null;
	private ListView lv_content;
	private LayoutInflater inflater;
	private int count = 1;
	/**
	 * Starts at 1 and grows by one for each page view built in initListViews.
	 */
	private int pagerCount = 1;

	private ViewPager pager;
	private MyPageAdapter myPageAdapter;
	private ArrayList<View> listViews;

	private ImageView iv;
	private TextView tvState, tvName, tvNumber, tvPhone, tvNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_jd_logistics);
		context = this;
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		setTitleName("物流详情");

		initView();
	}

	/**
	 * The adapter has to be bound before initData runs, because the response callback only
	 * notifies the adapter and never binds one itself.
	 */
	private void initView(){
		pager = (ViewPager) findBy(R.id.pager);
		lv_content = (ListView) findBy(R.id.lv_content);
		adapter = new JDLogisticsAcAdapter(context, lists);
		lv_content.setAdapter(adapter);

		initData();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	};

	/**
	 * Inflates one page view per entry of the input, fills its fixed phone and state texts, gives
	 * its list a new adapter, collects the pages and attaches them to the pager.
	 */
	private void initListViews(ArrayList<JDLogisticsInfoEntity> list) {
		if (listViews == null)
			listViews = new ArrayList<View>();

		for(int i=0; i<list.size(); i++) {
			View view = inflater.inflate(R.layout.ac_jd_logistics_view, null);
			iv = view.findViewById(R.id.iv);
			tvState = view.findViewById(R.id.tv_state);
			tvName = view.findViewById(R.id.tv_name);
			tvNumber = view.findViewById(R.id.tv_number);
			tvPhone = view.findViewById(R.id.tv_phone);
			lv_content = view.findViewById(R.id.lv_content);
			tvNum = view.findViewById(R.id.tv_num);

			tvPhone.setText(Util.getPhoneByCode(""));
			tvState.setText("未知");

			// Each pass refills the shared lists with the whole input and re-points lv_content and
			// adapter at the newly inflated page, so after the loop these fields refer to the last
			// page built.
			lists.clear();
			lists.addAll(list);

			adapter = new JDLogisticsAcAdapter(context, lists);
			lv_content.setAdapter(adapter);

			listViews.add(view);
			pagerCount++;
		}
		pager.setOnPageChangeListener(pageChangeListener);
		// MyPageAdapter reads the page count once at construction, so pages added to listViews
		// later only appear after a new adapter or setListViews.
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

	ArrayList<JDLogisticsInfoEntity> logisticsEntity = new ArrayList<JDLogisticsInfoEntity>();

	private void getLogisticsInfo(){
		logisticsEntity.clear();
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		// A missing extra puts a null value into the request map.
		map.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
		UserManager.getInstance().getJdOrderTrack(context,
				map,
				new ServiceCallback<CommonListResult<JDLogisticsInfoEntity>>() {
					@Override
					public void done(int arg0, CommonListResult<JDLogisticsInfoEntity> arg1) {
						if(arg1.data != null) {
							ArrayList<JDLogisticsInfoEntity> l = new ArrayList<>();
							if(arg1.data.size() > 0) {
								// The response list is reversed in place before it is appended,
								// e.g. entries A, B, C are shown as C, B, A; lists is not cleared
								// first, so a second call adds to the rows already shown.
								Collections.reverse(arg1.data);
							}
							lists.addAll(arg1.data);
							adapter.notifyDataSetChanged();
						}

						// Runs whether or not data was present; with null data the list is left
						// unchanged.
						hideProgressDialog();
					}
					@Override
					public void error(String arg0) {
						hideProgressDialog();
						dialogToast(arg0);
					}
				});
	}

	/**
	 * Each page object handed to the ViewPager is the View itself, which is why isViewFromObject
	 * can compare by identity.
	 */
	class MyPageAdapter extends PagerAdapter {

		private int size;
		private ArrayList<View> listViews;

		public MyPageAdapter(ArrayList<View> listViews) {// 构造方法，参数是我们的页卡，这样比较方便。
			this.listViews = listViews;
			// A null list gives zero pages; size is recomputed only here and in setListViews, not
			// when the list changes.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {// 自己写的一个方法用来添加数据。
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		@Override
		public int getCount() {// 返回数量
			return size;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {// 销毁view对象
			((ViewPager) arg0).removeView(listViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {// 返回view对象
			// Any exception from adding the view is logged rather than thrown, and the view at
			// that position is still returned as the page key.
			try {
				((ViewPager) arg0).addView(listViews.get(arg1), 0);
			}catch (Exception e){
				Log.e("JDLogisticsAc", "exception："+e.getMessage() );
			}
			return listViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}
	}
}
