/*
 * Shows the shipment tracking for one order. The item count and image come from intent extras, and
 * the carrier code "com" and tracking number "num" are sent to the logistics service. On a
 * response, setData turns the numeric state into a status label, fills the carrier name and phone
 * from Util lookups, and reverses the tracking entries before handing them to the list adapter.
 * When the data is null or the request fails, the four header fields fall back to the placeholder
 * text.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.LogisticsAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.LogisticsEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@SuppressWarnings("all")
public class LogisticsAc extends BaseActivity {
	private Context context;
	private TextView tvState, tvName, tvNumber, tvPhone, tvNum;
	private ImageView iv;
	private ListView lv_content;
	private ScrollView sv;
	/**
	 * Adapter-backed list that setData replaces wholesale on each response.
	 */
	private List<LogisticsEntity.LogisticsListBean> lists = new ArrayList<>();
	private LogisticsAcAdapter adapter = null;
	LogisticsEntity logisticsEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_logistics);
		context = this;
		setTitleName("物流详情");
		initView();
	}

	private void initView() {
		iv = (ImageView) findBy(R.id.iv);
		tvState = (TextView) findBy(R.id.tv_state);
		tvName = (TextView) findBy(R.id.tv_name);
		tvNumber = (TextView) findBy(R.id.tv_number);
		tvPhone = (TextView) findBy(R.id.tv_phone);
		lv_content = (ListView) findBy(R.id.lv_content);
		tvNum = (TextView) findBy(R.id.tv_num);
		sv = (ScrollView) findBy(R.id.sv);

		OverScrollDecoratorHelper.setUpOverScroll(sv);

		// Expects the "size" extra as a decimal string; the count line is made visible only for 1
		// or more, and otherwise keeps its layout visibility.
		if (Integer.valueOf(getIntent().getStringExtra("size")) >= 1) {
			tvNum.setVisibility(View.VISIBLE);
			tvNum.setText(getIntent().getStringExtra("size") + "件商品");
		}
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imagePath"), iv, App.getInstance().getListViewDisplayImageOptions());
		initData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (sv != null){
			sv.smoothScrollTo(0, 0);
		}
	}

	private void initData() {
		adapter = new LogisticsAcAdapter(context, lists);
		lv_content.setAdapter(adapter);
		getLogisticsInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 商城下单-获取物流信息
	private void getLogisticsInfo() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		// Both query values are passed through from the starting intent unchanged.
		map.put("com", getIntent().getStringExtra("com"));
		map.put("num", getIntent().getStringExtra("num"));
		UserManager.getInstance().getLogisticsInfo(context, map, new ServiceCallback<CommonResult<LogisticsEntity>>() {
			@Override
			public void done(int code, CommonResult<LogisticsEntity> result) {
				// A null payload gets the same placeholder text as a failed request, but with no
				// error toast.
				if (result.data != null) {
					logisticsEntity = result.data;
					setData(result.data);
				} else {
					tvState.setText("暂无");
					tvNumber.setText("暂无");
					tvPhone.setText("暂无");
					tvName.setText("暂无");
				}
				hideProgressDialog();
			}

			@Override
			public void error(String errMsg) {
				hideProgressDialog();
				dialogToast(errMsg);
				tvState.setText("暂无");
				tvNumber.setText("暂无");
				tvPhone.setText("暂无");
				tvName.setText("暂无");
			}
		});
	}

	private void setData(LogisticsEntity result) {
		// States "0" through "6" each map to a label; any other value leaves tvState as it was.
		if ("0".equals(result.state)) {
			tvState.setText("在途中");
		} else if ("1".equals(result.state)) {
			tvState.setText("揽件中");
		} else if ("2".equals(result.state)) {
			tvState.setText("疑难件");
		} else if ("3".equals(result.state)) {
			tvState.setText("已签收");
		} else if ("4".equals(result.state)) {
			tvState.setText("已退签");
		} else if ("5".equals(result.state)) {
			tvState.setText("派件中");
		} else if ("6".equals(result.state)) {
			tvState.setText("已退回");
		}
		tvNumber.setText(result.nu);
		tvPhone.setText(Util.getPhoneByCode(result.com));
		tvName.setText(Util.getKDNameByCode(result.com));
		lists.clear();
		// Reverses the response's own list in place before copying it, so the adapter shows the
		// entries in the opposite order from the server's.
		Collections.reverse(result.logisticsList);
		lists.addAll(result.logisticsList);
		adapter.notifyDataSetChanged();
	}
}
