/*
 * Screen for adding or editing a delivery address. In edit mode it fills the form from an
 * AddressEntity extra. The user picks a province, city, county and optional street in a
 * BottomDialog, and the form is posted as a string map through UserManager. The region tree lives
 * in citysEntities: MyAsynTask takes it from the App cache, and getAreaInfo downloads it only when
 * that cache is null or empty. Either way changeCityData must run before the dialog or isHavStree
 * reads the tree, because both use the cityList, areaList and townList fields it builds.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.property.TestAddressProvider;
import com.bm.entity.AddressEntity;
import com.bm.entity.CitysEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.renrerio.jdselectlib.BottomDialog;
import com.renrerio.jdselectlib.OnAddressSelectedListener;
import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 京东新增地址
 *
 */
public class JDAddAddress extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, OnAddressSelectedListener {

	private Context context;
	BottomDialog dialog;
	private EditText etName, etPhone, etAddress;
	private Button btnSure;
	private CheckBox rdAgree;
	private TextView tvSelsect;
	private LinearLayout ll_qy;
	private EditText et_emaile;
	/**
	 * Holds the "pageType" extra; "edit" fills the form and submits through editAddress, and any
	 * other value submits through addAddress.
	 */
	String strPageType = "";
	/**
	 * Region tree; each level's raw children sit in list, while regionName, regionId and the
	 * cityList/areaList/townList copies are filled by changeCityData.
	 */
	ArrayList<CitysEntity> citysEntities = new ArrayList<>();
	/**
	 * Sent to the server as is: "1" while the default checkbox is checked, "0" otherwise.
	 */
	private String isDefault = "0";
	/**
	 * Only read from the intent when pageType is not "add"; initData and editAddress dereference
	 * it in edit mode.
	 */
	AddressEntity address;
	/**
	 * Selected region names and codes, empty until a region is picked or loaded from address;
	 * streetName and streetCode stay empty when the county has no streets.
	 */
	String provinceName = "";
	String provinceCode = "";
	String cityName = "";
	String cityCode = "";
	String countyName = "";
	String countyCode = "";
	String streetName = "";
	String streetCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_jd_add_address);

		context = this;
		strPageType = getIntent().getStringExtra("pageType");
		if ("add".equals(strPageType)) {
			setTitleName("新增京东收货地址");
		} else {
			setTitleName("编辑京东收货地址");
			// Must be read before initData, which dereferences address in edit mode.
			address = (AddressEntity) getIntent().getSerializableExtra(
					"address");
		}

		// Listeners are attached here, before initData, so restoring the checkbox there also runs
		// onCheckedChanged.
		intView();
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		initData();
		// The region tree is loaded only after the form is filled, and it is needed before the
		// area dialog can show anything.
		new MyAsynTask().execute();

	}

	private void intView() {
		ll_qy = (LinearLayout) findBy(R.id.ll_qy);
		etName = (EditText) findBy(R.id.et_name);
		etPhone = (EditText) findBy(R.id.et_phone);
		tvSelsect = (TextView) findBy(R.id.tv_selsect);
		etAddress = (EditText) findBy(R.id.et_address);
		rdAgree = (CheckBox) findBy(R.id.rd_agree);
		btnSure = (Button) findBy(R.id.btn_sure);
		et_emaile = (EditText) findBy(R.id.et_emaile);

		ll_qy.setOnClickListener(this);
		rdAgree.setOnCheckedChangeListener(this);
		btnSure.setOnClickListener(this);

	}

	private void initData() {
		if ("edit".equals(strPageType)) {
			etName.setText(getNullData(address.name));
			// Puts the cursor after the restored name.
			etName.setSelection(getNullData(address.name).length());
			etPhone.setText(getNullData(address.mobile));
			et_emaile.setText(getNullData(address.email));
			etAddress.setText(getNullData(address.address));
			tvSelsect.setText(getNullData(address.provinceName) + "  "
					+ getNullData(address.cityName) + "  "
					+ getNullData(address.countyName) + "  "
					+ getNullData(address.townName));
			// Starts from the stored flag, so an untouched checkbox resubmits the same value.
			isDefault = getNullData(address.isDefault);
			if ("1".equals(isDefault)) {
				rdAgree.setChecked(true);
			}

			provinceName = getNullData(address.provinceName);
			provinceCode = getNullData(address.province);
			cityName = getNullData(address.cityName);
			cityCode = getNullData(address.city);
			countyName = getNullData(address.countyName);
			countyCode = getNullData(address.county);
			streetName = getNullData(address.townName);
			streetCode = getNullData(address.town);
		}
	}

	@Override
	public void onClick(View v) {
		Util.setDelayedClickable(v, 500);

		switch (v.getId()) {
		case R.id.btn_sure:
			if ("edit".equals(strPageType)) {
				editAddress();
			} else {
				addAddress();
			}
			break;
		case R.id.ll_qy:
			showMyD();
			break;

		default:
			break;
		}

	}

	/**
	 * Fields are checked in order: name, phone, email, region, detail. The first empty one shows
	 * its message and returns before any progress dialog or request. On success the screen closes;
	 * on error the form stays open with the message.
	 */
	private void addAddress() {

		if (TextUtils.isEmpty(etName.getText())) {
			dialogToast("请输入收货人");
			return;
		}

		if (TextUtils.isEmpty(etPhone.getText())) {
			dialogToast("请输入手机号码");
			return;
		}

		if (TextUtils.isEmpty(et_emaile.getText())) {
			dialogToast("请输入邮箱地址");
			return;
		}

		if (TextUtils.isEmpty(tvSelsect.getText())) {
			dialogToast("请选择所在区域");
			return;
		}

		if (TextUtils.isEmpty(etAddress.getText())) {
			dialogToast("请输入详细地址");
			return;
		}

		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String detail = etAddress.getText().toString().trim();

		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("name", name);
		map.put("address", detail);
		map.put("mobile", phone);
		map.put("email", et_emaile.getText().toString());
		map.put("isDefault", isDefault);

		map.put("provinceName", provinceName);
		map.put("province", provinceCode);
		map.put("cityName", cityName);
		map.put("city", cityCode);
		map.put("countyName", countyName);
		map.put("county", countyCode);
		map.put("townName", streetName);
		// With no street chosen, the town code is sent as "0"; for example, a county-only pick
		// leaves streetCode "" and sends town "0" while townName is "".
		if (!TextUtils.isEmpty(streetCode)) {
			map.put("town", streetCode);
		} else {
			map.put("town", "0");
		}

		UserManager.getInstance().addAddressJD(context, map,
				new ServiceCallback<StringResult>() {

					@Override
					public void done(int status, StringResult result) {
						hideProgressDialog();
						finish();
					}

					@Override
					public void error(String error) {
						hideProgressDialog();
						dialogToast(error);
					}
				});

	}

	/**
	 * Same checks and map as addAddress, plus addressId taken from the edited address, and sent
	 * through editAddressJD instead.
	 */
	private void editAddress() {
		if (TextUtils.isEmpty(etName.getText())) {
			dialogToast("请输入收货人");
			return;
		}

		if (TextUtils.isEmpty(etPhone.getText())) {
			dialogToast("请输入手机号码");
			return;
		}

		if (TextUtils.isEmpty(et_emaile.getText())) {
			dialogToast("请输入邮箱地址");
			return;
		}

		if (TextUtils.isEmpty(tvSelsect.getText())) {
			dialogToast("请选择所在区域");
			return;
		}

		if (TextUtils.isEmpty(etAddress.getText())) {
			dialogToast("请输入详细地址");
			return;
		}

		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String detail = etAddress.getText().toString().trim();

		showProgressDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("addressId", address.id);
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("name", name);
		map.put("address", detail);
		map.put("mobile", phone);
		map.put("email", et_emaile.getText().toString());
		map.put("isDefault", isDefault);

		map.put("provinceName", provinceName);
		map.put("province", provinceCode);
		map.put("cityName", cityName);
		map.put("city", cityCode);
		map.put("countyName", countyName);
		map.put("county", countyCode);
		map.put("townName", streetName);
		if (!TextUtils.isEmpty(streetCode)) {
			map.put("town", streetCode);
		} else {
			map.put("town", "0");
		}

		UserManager.getInstance().editAddressJD(context, map,
				new ServiceCallback<StringResult>() {

					@Override
					public void done(int status, StringResult result) {
						hideProgressDialog();
						finish();
					}

					@Override
					public void error(String error) {
						hideProgressDialog();
						dialogToast(error);
					}
				});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isDefault = "1";
		} else {
			isDefault = "0";
		}
	}

	/**
	 * Requests the tree with no parameters. Non-empty data is appended to citysEntities, cached in
	 * App, then normalized. Empty data leaves the list empty, so the dialog gets no provinces. The
	 * progress dialog is hidden in every case.
	 */
	private void getAreaInfo() {
		// 加载中
		showProgressDialog();
		UserManager.getInstance().getAddressJD(context,
				new HashMap<String, String>(),
				new ServiceCallback<CommonListResult<CitysEntity>>() {

					@Override
					public void done(
							int status,
							CommonListResult<CitysEntity> result) {
						if (result.data != null && result.data.size() > 0) {
							citysEntities.addAll(result.data);
							App.getInstance().setJDAdress(result.data);
							changeCityData();
						}
						hideProgressDialog();
					}

					@Override
					public void error(String error) {
						hideProgressDialog();
						dialogToast(error);
					}
				});

	}

	/**
	 * For each province, city, county and street, copies name into regionName and value into
	 * regionId, and fills cityList, areaList and townList from that level's list. addAll puts the
	 * same element objects in the new list, so setting regionName through it also sets it on the
	 * raw entries. For example, a province with two cities gets a cityList holding both, each with
	 * regionName equal to its name.
	 */
	private void changeCityData() {

		/* 为了改变数据 */
		for (int i = 0; i < citysEntities.size(); i++) {// 省
			citysEntities.get(i).regionName = citysEntities.get(i).name;
			citysEntities.get(i).regionId = citysEntities.get(i).value;
			for (int j = 0; j < citysEntities.get(i).list.size(); j++) {// 市
				citysEntities.get(i).cityList = new ArrayList<>();
				citysEntities.get(i).cityList.addAll(citysEntities.get(i).list);
				citysEntities.get(i).cityList.get(j).regionName = citysEntities
						.get(i).list.get(j).name;
				citysEntities.get(i).cityList.get(j).regionId = citysEntities
						.get(i).list.get(j).value;

				for (int k = 0; k < citysEntities.get(i).list.get(j).list
						.size(); k++) {// 区
					citysEntities.get(i).cityList.get(j).areaList = new ArrayList<>();
					citysEntities.get(i).cityList.get(j).areaList
							.addAll(citysEntities.get(i).list.get(j).list);
					citysEntities.get(i).cityList.get(j).areaList.get(k).regionName = citysEntities
							.get(i).list.get(j).list.get(k).name;
					citysEntities.get(i).cityList.get(j).areaList.get(k).regionId = citysEntities
							.get(i).list.get(j).list.get(k).value;

					for (int l = 0; l < citysEntities.get(i).list.get(j).list
							.get(k).list.size(); l++) {// 街道

						citysEntities.get(i).cityList.get(j).areaList.get(k).townList = new ArrayList<>();
						citysEntities.get(i).cityList.get(j).areaList.get(k).townList
								.addAll(citysEntities.get(i).list.get(j).list
										.get(k).list);

						citysEntities.get(i).cityList.get(j).areaList.get(k).townList
								.get(l).regionName = citysEntities.get(i).list
								.get(j).list.get(k).list.get(l).name;
						citysEntities.get(i).cityList.get(j).areaList.get(k).townList
								.get(l).regionId = citysEntities.get(i).list
								.get(j).list.get(k).list.get(l).value;
					}
				}
			}
		}
	}

	private void showMyD() {
		// The county code is passed only when a street was already chosen; after a county-only
		// pick, "" is passed in its place.
		String countyCodes = TextUtils.isEmpty(streetName) ? "" : countyCode;

		// The street code argument is always "".
		dialog = new BottomDialog(this, new TestAddressProvider(
				citysEntities, null,1),provinceCode,cityCode,countyCodes,"");
		dialog.setOnAddressSelectedListener(this);
		dialog.show();
	}

	/**
	 * Ends the selection in one of two cases: a county with no streets in the tree, which also
	 * clears any old street, or a chosen street. A county that does have streets but comes with no
	 * street changes nothing and leaves the dialog open.
	 */
	@Override
	public void onAddressSelected(Province province, City city,
			County county, Street street) {

		// For example, a county whose townList is empty goes through here, and the area text shows
		// three names instead of four.
		if (county != null && !isHavStree(county.name, city.name)) {
			provinceName = province.name;
			provinceCode = province.id + "";
			cityName = city.name;
			cityCode = city.id + "";
			countyName = county.name;
			countyCode = county.id + "";
			streetName = "";
			streetCode = "";

			tvSelsect.setText(province.name + "  " + city.name + "  "
					+ county.name);

			dialog.dismiss();
			return;
		}
		if (street != null) {
			provinceName = province.name;
			provinceCode = province.id + "";
			cityName = city.name;
			cityCode = city.id + "";
			countyName = county.name;
			countyCode = county.id + "";
			streetName = street.name;
			streetCode = street.id + "";
			tvSelsect.setText(province.name + "  " + city.name + "  "
					+ county.name + "  " + street.name);
			dialog.dismiss();
		}
	}
	
	/**
	 * Returns true only when a city whose name equals cityNames holds a county whose regionName
	 * equals countyNames and whose townList is non-null and non-empty. The match uses names rather
	 * than ids, so every city with that name is searched and the first hit wins.
	 */
	private boolean isHavStree(String countyNames, String cityNames) {
		// 遍历所有的省
		for (int i = 0; i < citysEntities.size(); i++) {
			// 市
			for (int j = 0; j < citysEntities.get(i).cityList.size(); j++) {
				if (TextUtils.equals(cityNames,
						citysEntities.get(i).cityList.get(j).name)) {
					// 遍历所有的区
					for (int k = 0; k < citysEntities.get(i).cityList
							.get(j).areaList.size(); k++) {
						if (TextUtils.equals(
								countyNames,
								citysEntities.get(i).cityList.get(j).areaList
										.get(k).regionName)
								&& citysEntities
										.get(i).cityList.get(j).areaList
										.get(k).townList != null
								&& citysEntities.get(i).cityList
										.get(j).areaList.get(k).townList
										.size() > 0) {
							return true;
						}
					}

				}
			}
		}

		return false;
	}

	/**
	 * Loads the tree off the main thread: the cached list is fetched in the background, then it is
	 * normalized on the main thread or, if empty, downloaded.
	 */
	private class MyAsynTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 加载中
			showProgressDialog();
			// Empties the current list before the reference is replaced in the background.
			citysEntities.clear();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Replaces the field with the cached list, which can be null.
			citysEntities = App.getInstance().getJDAdress();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(null);

			hideProgressDialog();
			if (citysEntities != null && citysEntities.size() > 0) {
				changeCityData();
			} else {
				// A fresh list is needed because getAreaInfo appends to citysEntities.
				citysEntities = new ArrayList<>();
				getAreaInfo();
			}
		}
	}

}
