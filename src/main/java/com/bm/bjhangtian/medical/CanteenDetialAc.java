/*
 * Shows the details of one canteen, whose id arrives in the launching Intent's "id" extra.
 * onCreate sets the layout and status bar, initView binds the views and click listeners, and
 * initData calls getData, which requests restaurantdetail. On success setData fills the address,
 * hours, phone, notice, area lines, title and an auto-turning image banner. restaurantEntity stays
 * null until that request succeeds, so before then the menu, next-week and takeout buttons do
 * nothing. The call button dials whatever number tvPhone shows.
 */
package com.bm.bjhangtian.medical;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.entity.RestaurantEntity;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.PermissionUtility;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CanteenDetialAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	ConvenientBanner convenientBanner;
	// 网络图片
	private List<String> networkImages = new ArrayList<String>();
	private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
			"http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
			"http://images.example/wp-content/uploads/2016/01/sample_2016-01-01_06-45-58.jpg"};
	private TextView tvAddress;
	private LinearLayout ll_now;
	private TextView tvTime;
	private TextView tvPhone;
	private TextView tvHd;
	private TextView tvTotle;
	private TextView tvCur;
	private LinearLayout ll_call;
	private LinearLayout llMzcd;
	private LinearLayout llXzxc;
	private LinearLayout llDc;
	private TextView tvSm;
	/**
	 * Null until the detail request returns data; onClick checks it before opening any screen that
	 * needs the restaurant id.
	 */
	private RestaurantEntity restaurantEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_canteen_detial);
		context = this;
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		setTitleName("食堂详情");
		initView();
	}

	private void initView() {
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		tvAddress = (TextView) findBy(R.id.tv_address);
		ll_now = (LinearLayout) findBy(R.id.ll_now);
		tvTime = (TextView) findBy(R.id.tv_time);
		tvPhone = (TextView) findBy(R.id.tv_phone);
		tvHd = (TextView) findBy(R.id.tv_hd);
		tvTotle = (TextView) findBy(R.id.tv_totle);
		tvCur = (TextView) findBy(R.id.tv_cur);
		llMzcd = (LinearLayout) findBy(R.id.ll_mzcd);
		llXzxc = (LinearLayout) findBy(R.id.ll_xzxc);
		llDc = (LinearLayout) findBy(R.id.ll_dc);
		tvSm = (TextView) findBy(R.id.tv_sm);
		ll_call = (LinearLayout) findBy(R.id.ll_call);
		ll_call.setOnClickListener(this);
		llMzcd.setOnClickListener(this);
		llXzxc.setOnClickListener(this);
		llDc.setOnClickListener(this);
		initData();
	}

	private void initData() {
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		// The weekly menu only needs loaded data. The next-week and takeout screens below also
		// need Util.toLogin to return true.
		case R.id.ll_mzcd:
			if (restaurantEntity == null) {
				break;
			}
			in = new Intent(context, WeeklyMenuAc.class);
			in.putExtra("restaurantId", restaurantEntity.id);
			startActivity(in);
			break;
		case R.id.ll_xzxc:
			if (restaurantEntity == null || !Util.toLogin(context)) {
				return;
			}
			in = new Intent(context, EatNextWeekAc.class);
			in.putExtra("restaurantId", restaurantEntity.id);
			startActivity(in);
			break;
		case R.id.ll_dc:
			if (restaurantEntity == null || !Util.toLogin(context)) {
				return;
			}
			in = new Intent(context, WMAc.class);
			in.putExtra("restaurantId", restaurantEntity.id);
			// The takeout screen gets the delivery start and free-delivery amounts and their
			// flags, read straight from the loaded restaurant.
			in.putExtra("startSendMoney", restaurantEntity.startSendMoney);
			in.putExtra("freeSendMoney", restaurantEntity.freeSendMoney);
			in.putExtra("startSendFlg", restaurantEntity.startSendFlg);
			in.putExtra("freeSendFlg", restaurantEntity.freeSendFlg);

			startActivity(in);
			break;
		case R.id.ll_call:
			// From API 23 (M) on, CALL_PHONE must be granted at runtime, so callPhone asks for it
			// first; on older versions it is granted at install and the call intent starts at
			// once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				callPhone();
			} else {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + tvPhone.getText().toString()));

				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		// accept receives true only when CALL_PHONE is granted. Otherwise no call is made and the
		// user is asked to enable the phone permission.
		PermissionUtility.getRxPermission(this)
				.request(Manifest.permission.CALL_PHONE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean b) throws Exception {
						if (b) {
							Intent intent = new Intent(
									"android.intent.action.CALL",
									Uri.parse("tel:" + tvPhone.getText().toString()));
							startActivity(intent);
						} else {
							Helper.showToast("请开启电话权限");
						}
					}
				});
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("id", getIntent().getStringExtra("id"));

		showProgressDialog();
		UserManager.getInstance().restaurantdetail(context, map,
				new ServiceCallback<CommonResult<RestaurantEntity>>() {
					@Override
					public void done(int code, CommonResult<RestaurantEntity> result) {
						// A response with no data only hides the progress dialog, so the texts
						// stay blank and restaurantEntity stays null.
						if (result.data != null) {
							setData(result.data);

						}
						hideProgressDialog();
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}

	private void setData(RestaurantEntity data) {
		restaurantEntity = data;
		tvAddress.setText(getNullData(data.restaurantAddress));
		// Shown as "openTime-endTime"; for example, 08:00 and 20:00 give "08:00-20:00".
		tvTime.setText(getNullData(data.openTime) + "-"
				+ getNullData(data.endTime));
		tvPhone.setText(getNullData(data.contactPhone));
		tvHd.setText(getNullData(data.noticeContent));
		tvSm.setText(getNullData(data.takeOutInstruction));

		tvTotle.setText(getNullData(data.galleryNum) + "人");
		// Each area gets its own TextView, 14sp with a 5dp top margin, reading the area name
		// followed by a count of 0. For example, two areas add two lines, and an empty list hides
		// the whole section.
		if (data.listArea.size() == 0) {
			ll_now.setVisibility(View.GONE);
		} else {
			ll_now.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.listArea.size(); i++) {
				TextView tv = new TextView(context);
				tv.setText(data.listArea.get(i).areaName + "：0人");
				tv.setTextColor(ContextCompat.getColor(context, R.color.txt_teacher_name));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, Util.dp2px(5, context), 0, 0);
				ll_now.addView(tv, lp);
			}
		}
		setTitleName(getNullData(data.restaurantName));

		int width = App.getInstance().getScreenWidth();
		// The banner height keeps the ratio heightOne:widthOne to the screen width. The
		// multiplication comes before the division so the integer result loses less to truncation.
		int height = Constant.heightOne * width / Constant.widthOne;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		convenientBanner.setLayoutParams(params);

		// 添加网络图片

		if (!TextUtils.isEmpty(data.restaurantImageDetail1)) {
			networkImages.add(data.restaurantImageDetail1);
		}
		if (!TextUtils.isEmpty(data.restaurantImageDetail2)) {
			networkImages.add(data.restaurantImageDetail2);
		}
		if (!TextUtils.isEmpty(data.restaurantImageDetail3)) {
			networkImages.add(data.restaurantImageDetail3);
		}
		// With no images, one empty entry gives the banner a single page.
		if (networkImages.size()==0){
			networkImages.add("");
		}

		// Each page is drawn by NetworkImageHolderView. Two drawables mark the current and other
		// pages, the indicator is centred horizontally, and the pages advance every 6000 ms.
		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkImages).setPageIndicator(
				new int[] { R.drawable.jk_point2, R.drawable.jk_point })
				.setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.startTurning(6000);
	}
}
