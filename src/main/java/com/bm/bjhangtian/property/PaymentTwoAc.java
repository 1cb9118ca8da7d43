/*
 * Shows the detail of one property bill and lets the user go on to pay it. onCreate reads the
 * owner name, phone and address from the launching Intent, builds a list whose footer holds a call
 * button and a pay button, and initData then requests the bill by its "id" extra. When the
 * response arrives, setData picks a row builder by the numeric "type" extra, appends label/value
 * rows to the list the adapter was given, and refreshes it. The pay button only works once the
 * bill has loaded, and forwards its id, district, bill type and amount to PropertyPayAc.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PaymentTwoAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;
import com.bm.entity.PropertyBillDetailEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentTwoAc extends BaseActivity implements View.OnClickListener {
	private LinearLayout root;
	private Context context;
	private View vi;

	TextView tvDhzx;
	TextView tvQjf;
	private TextView tvAddress;
	private LinearLayout ll_bottom;

	private ListView lvContent;

	/**
	 * Rows shown by the adapter. Builders only append and nothing here clears it, so every row
	 * comes from the single setData call made per response.
	 */
	private List<Model> lists = new ArrayList<>();

	private PaymentTwoAcAdapter adapter = null;

	LayoutInflater layoutInflater;
	View footer = null;
	public static PaymentTwoAc intance;

	/**
	 * These defaults are replaced in onCreate by getStringExtra, which yields null when the extra
	 * is missing.
	 */
	private String name = "";
	private String phone = "";
	private String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_payment_two);
		this.context = this;
		// Static handle to the most recently created instance. It is cleared in onDestroy.
		intance = this;

		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		address = getIntent().getStringExtra("address");

		layoutInflater = LayoutInflater.from(context);
		setTitleName("物业缴费");
		initView();
	}

	private void initView() {

		// The footer is inflated with no parent because it is attached to the ListView below; its
		// two buttons and the bottom bar live in the footer, so they are found through
		// footer.findViewById rather than findBy.
		footer = layoutInflater.inflate(R.layout.ac_payment_two_footer, null, false);

		root = (LinearLayout) findBy(R.id.root);
		vi = footer.findViewById(R.id.vi);
		ll_bottom = footer.findViewById(R.id.ll_bottom);

		tvDhzx = footer.findViewById(R.id.tv_dhzx);
		tvQjf = footer.findViewById(R.id.tv_qjf);
		tvDhzx.setOnClickListener(this);
		tvQjf.setOnClickListener(this);

		tvAddress = (TextView) findBy(R.id.tv_address);

		lvContent = (ListView) findBy(R.id.lv_content);
		// The footer is added before initData sets the adapter, an order older platform versions
		// require; passing false keeps the footer row itself from being selectable.
		lvContent.addFooterView(footer, null, false);
		initData();

		// Only the exact value "no" hides the pay/call bar; any other value, including a missing
		// extra (null), shows it, and calling equals on the literal avoids a null dereference.
		String state = getIntent().getStringExtra("state");
		if ("no".equals(state)) {
			ll_bottom.setVisibility(View.GONE);
		} else {
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		tvAddress.setText(address);
		adapter = new PaymentTwoAcAdapter(context, lists);
		lvContent.setAdapter(adapter);
		// The type is parsed here and handed to the request so the callback knows which row
		// builder to use; a missing or non-numeric "type" extra makes Integer.valueOf throw before
		// any request is sent.
		getPropertyBillDetail(Integer.valueOf(getIntent().getStringExtra("type")));

	}


	
	/**
	 * Water bill: nine rows covering owner, phone, fee type, bill period, current and previous
	 * meter readings, usage in tons, unit price and total.
	 */
	private void addWaterItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "水费";

		Model m4 = new Model();
		m4.name = "账单时间";
		// Both period ends are formatted to year and month; if they fall in the same month one
		// value is shown, otherwise they are joined as "start-end".
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "本次表示数";
		m5.propertyOne = getNullDataInt(entity.thisTimeDisplayNum);

		Model m6 = new Model();
		m6.name = "上次表示数";
		m6.propertyOne = getNullDataInt(entity.lastTimeDisplayNum);

		Model m7 = new Model();
		m7.name = "用量";
		m7.propertyOne = getNullDataInt(entity.useNum) + "吨";

		Model m8 = new Model();
		m8.name = "单价说明";
		m8.propertyOne = getNullDataInt(entity.unitPrice) + "元";

		Model m9 = new Model();
		m9.name = "应收总金额";
		m9.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
		lists.add(m7);
		lists.add(m8);
		lists.add(m9);
	}

	/**
	 * Network/phone bill: five rows, the shared owner, phone, type and period rows plus the total,
	 * with no readings or unit price.
	 */
	private void addNetworkItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "网费/电话费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "应收总金额";
		m5.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
	}

	/**
	 * Parking bill: six rows, adding the parking position between the period and the total.
	 */
	private void addParkingItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "停车费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "停车位置";
		// Unlike the numeric fields, the position goes through getNullData, and no unit is
		// appended.
		m5.propertyOne = getNullData(entity.parkPosition);

		Model m6 = new Model();
		m6.name = "应收总金额";
		m6.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
	}

	/**
	 * Heating bill: seven rows, adding floor area and a price per square metre before the total.
	 */
	private void addHeatingItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "供暖费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "房屋面积";
		m5.propertyOne = getNullDataInt(entity.totalArea) + "平方米";

		Model m6 = new Model();
		m6.name = "供暖费单价";
		m6.propertyOne = getNullDataInt(entity.unitPrice) + "元/平";

		Model m7 = new Model();
		m7.name = "应收总金额";
		m7.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
		lists.add(m7);
	}

	/**
	 * Property fee: the same seven-row layout as heating, differing only in the fee type text and
	 * the unit price label.
	 */
	private void addPropertyFeeItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "物业费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "房屋面积";
		m5.propertyOne = getNullDataInt(entity.totalArea) + "平方米";

		Model m6 = new Model();
		m6.name = "物业费单价";
		m6.propertyOne = getNullDataInt(entity.unitPrice) + "元/平";

		Model m7 = new Model();
		m7.name = "应收总金额";
		m7.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
		lists.add(m7);
	}

	/**
	 * Hot water bill: the same nine rows and units as the water bill, with only the fee type text
	 * changed.
	 */
	private void addHotWaterItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "生活热水费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "本次表示数";
		m5.propertyOne = getNullDataInt(entity.thisTimeDisplayNum);

		Model m6 = new Model();
		m6.name = "上次表示数";
		m6.propertyOne = getNullDataInt(entity.lastTimeDisplayNum);

		Model m7 = new Model();
		m7.name = "用量";
		m7.propertyOne = getNullDataInt(entity.useNum) + "吨";

		Model m8 = new Model();
		m8.name = "单价说明";
		m8.propertyOne = getNullDataInt(entity.unitPrice) + "元";

		Model m9 = new Model();
		m9.name = "应收总金额";
		m9.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
		lists.add(m7);
		lists.add(m8);
		lists.add(m9);
	}

	/**
	 * Gas bill: the same nine rows as the water bill except that usage is labelled in cubic metres
	 * instead of tons.
	 */
	private void addGasItems(PropertyBillDetailEntity entity) {
		Model m1 = new Model();
		m1.name = "业主";
		m1.propertyOne = name;

		Model m2 = new Model();
		m2.name = "联系电话";
		m2.propertyOne = phone;

		Model m3 = new Model();
		m3.name = "缴费类型";
		m3.propertyOne = "燃气费";

		Model m4 = new Model();
		m4.name = "账单时间";
		String time1 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billMonth)), "yyyy.MM");
		String time2 = Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.billEndMonth)), "yyyy.MM");

		if (!time1.equals(time2)) {
			m4.propertyOne = time1 + "-" + time2;
		} else {
			m4.propertyOne = time1;
		}

		Model m5 = new Model();
		m5.name = "本次表示数";
		m5.propertyOne = getNullDataInt(entity.thisTimeDisplayNum);

		Model m6 = new Model();
		m6.name = "上次表示数";
		m6.propertyOne = getNullDataInt(entity.lastTimeDisplayNum);

		Model m7 = new Model();
		m7.name = "用量";
		m7.propertyOne = getNullDataInt(entity.useNum) + "立方";

		Model m8 = new Model();
		m8.name = "单价说明";
		m8.propertyOne = getNullDataInt(entity.unitPrice) + "元";

		Model m9 = new Model();
		m9.name = "应收总金额";
		m9.propertyOne = getNullDataInt(entity.billAmount) + "元";

		lists.add(m1);
		lists.add(m2);
		lists.add(m3);
		lists.add(m4);
		lists.add(m5);
		lists.add(m6);
		lists.add(m7);
		lists.add(m8);
		lists.add(m9);
	}

	// 获取缴费详情接口
	private void getPropertyBillDetail(final int mtype) {
		// The request sends only the bill id. On success with null data nothing is stored, no rows
		// are added and the dialog is simply hidden; on error the message is shown and the stored
		// bill stays null, so the pay button keeps doing nothing.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", getIntent().getStringExtra("id"));
		UserManager.getInstance().getPropertyBillDetail(context, map, new ServiceCallback<CommonResult<PropertyBillDetailEntity>>() {
			@Override
			public void done(int i, CommonResult<PropertyBillDetailEntity> result) {
				if (result.data != null) {
					// Stored before the rows are built so onClick can read the bill's id, type and
					// amount.
					propertyBillDetailEntity = result.data;
					setData(result.data, mtype);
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

	/**
	 * Types 1 to 7 each select one builder; any other number adds no rows, yet the adapter is
	 * still notified and the list stays empty.
	 */
	private void setData(PropertyBillDetailEntity entity, int mtype) {
		switch (mtype) {
		case 1:
			addWaterItems(entity);
			break;

		case 2:
			addNetworkItems(entity);
			break;
		case 3:
			addParkingItems(entity);
			break;
		case 4:
			addHeatingItems(entity);
			break;
		case 5:
			addPropertyFeeItems(entity);
			break;
		case 6:
			addHotWaterItems(entity);
			break;
		case 7:
			addGasItems(entity);
			break;
		}
		// Needed because lists was changed in place after the adapter was set; without it the new
		// rows would not be drawn.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when it still points at this activity, so destroying an older instance does
		// not wipe the handle to a newer one.
		if (intance == this) {
			intance = null;
		}
	}

	/**
	 * Null until a successful response with data; onClick relies on this to ignore pay taps before
	 * loading finishes.
	 */
	PropertyBillDetailEntity propertyBillDetailEntity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dhzx:
			// Passes the fixed number shown to Util.call.
			Util.call("114", context);
			break;
		case R.id.tv_qjf:
			// While vi is visible, a pay tap is ignored.
			if (vi.getVisibility() == View.VISIBLE) {
				return;
			}
			// bill details not loaded yet
			if (propertyBillDetailEntity == null) {
				return;
			}
			// The id is written with a trailing comma, so the "id" extra arrives as a one-entry
			// comma-separated list such as "42,".
			StringBuffer ids = new StringBuffer();
			ids.append(propertyBillDetailEntity.id + ",");
			// The amount string is parsed to a float here; a value that is not numeric makes
			// Float.valueOf throw and the tap ends with an exception.
			float price = Float.valueOf(getNullDataInt(propertyBillDetailEntity.billAmount)) + 0.0f;
			Log.e("缴费", ids.toString());

			Intent intent = new Intent(context, PropertyPayAc.class);
			intent.putExtra("id", ids.toString());
			intent.putExtra("districtId", getIntent().getStringExtra("districtId"));
			intent.putExtra("billType", propertyBillDetailEntity.billType);
			// The price is turned back into a string and passed through Util.getFloatDotStr before
			// being sent, so PropertyPayAc receives a string rather than a float.
			intent.putExtra("price", Util.getFloatDotStr(price + ""));
			startActivity(intent);

			break;
		}

	}

}
