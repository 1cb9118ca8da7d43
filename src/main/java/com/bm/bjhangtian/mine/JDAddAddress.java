/*
 * Lets the user create or edit a delivery address for the JD address service. onCreate reads the
 * page type (and, when not adding, a serialized AddressEntity), binds views, pre-fills the form,
 * then loads the region tree. The tree comes from an App-level cache in a background task or, when
 * that is empty, from UserManager.getAddressJD, and changeCityData copies each level's name/value
 * into the regionName/regionId and child-list fields the bottom picker reads. Picking a region in
 * BottomDialog stores names and codes in the province/city/county/street fields, which the save
 * methods send with the form text to addAddressJD or editAddressJD; success closes the screen.
 */
package com.bm.bjhangtian.mine;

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
 * 新增/编辑京东收货地址
 */
public class JDAddAddress extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener, OnAddressSelectedListener {


    private Context context;
    private EditText etName;
    private EditText etPhone;
    private TextView tvSelsect;
    private EditText etAddress;
    private LinearLayout ll_qy;
    private CheckBox rdAgree;
    private Button btnSure;
    private EditText et_emaile;
    /**
     * "add" or "edit" from the intent; onClick and initData test only for "edit", so any other
     * value saves as a new address.
     */
    String strPageType = "";
    /**
     * Four-level province/city/county/street tree that feeds the picker; the background task
     * replaces this reference, so code must not hold on to an old list.
     */
    ArrayList<CitysEntity> citysEntities = new ArrayList<>();//地区数据
    /**
     * "1" when the default checkbox is ticked, else "0"; sent as-is in the save request.
     */
    private String isDefault = "0";
    /**
     * Selected region names and codes start empty and are filled either from the edited address or
     * from the picker.
     */
    String provinceName = "";
    String provinceCode = "";
    String cityName = "";
    String cityCode = "";
    String countyName = "";
    String countyCode = "";
    String streetName = "";
    String streetCode = "";
    /**
     * Set only when the page type is not "add"; editAddress reads its id.
     */
    AddressEntity address;
    /**
     * Kept as a field so onAddressSelected can dismiss the dialog that showMyD opened.
     */
    BottomDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_add_address);
        context = this;
        strPageType = getIntent().getStringExtra("pageType");
        if ("add".equals(strPageType)) {
            setTitleName("新增京东收货地址");
        } else {
            setTitleName("编辑京东收货地址");
            address = (AddressEntity) getIntent().getSerializableExtra("address");
        }
        // Views must be bound before initData writes into them.
        intView();
        initData();
        // Region data loads after the form is filled, so an edit form shows its stored region even
        // before the tree arrives.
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
            // Puts the cursor after the existing name.
            etName.setSelection(getNullData(address.name).length());
            etPhone.setText(getNullData(address.mobile));
            et_emaile.setText(getNullData(address.email));
            etAddress.setText(getNullData(address.address));
            tvSelsect.setText(getNullData(address.provinceName) + "  " + getNullData(address.cityName) + "  " + getNullData(address.countyName) + "  " + getNullData(address.townName));
            // Copied before setChecked, which triggers onCheckedChanged and sets the same "1"
            // again.
            isDefault = getNullData(address.isDefault);
            if ("1".equals(isDefault)) {
                rdAgree.setChecked(true);
            }
            // Stored codes are loaded so that saving without reopening the picker resends the
            // original region unchanged.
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
        // Runs for every click, including ids the switch ignores.
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.ll_qy:
                showMyD();
                break;
            case R.id.btn_sure:
                // Only the exact string "edit" routes to editAddress.
                if ("edit".equals(strPageType)){
                    editAddress();
                }else{
                    addAddress();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 新增地址
     */
    private void addAddress() {
        // Checks run in form order; the first empty field shows its message and nothing is sent.
        // The region check tests the displayed text, which initData and onAddressSelected set.
        if (TextUtils.isEmpty(etName.getText())) {
            dialogToast("请输入收货人");
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            dialogToast("请输入手机号码");
        } else if (TextUtils.isEmpty(et_emaile.getText())) {
            dialogToast("请输入邮箱地址");
        } else if (TextUtils.isEmpty(tvSelsect.getText())) {
            dialogToast("请选择所在区域");
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            dialogToast("请输入详细地址");
        } else {
            String strName = etName.getText().toString().trim();
            String strPhone = etPhone.getText().toString().trim();
            String detailAddress = etAddress.getText().toString().trim();
            // The progress dialog is hidden in both the success and error callbacks.
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("name", strName);
            map.put("address", detailAddress);
            map.put("mobile", strPhone);
            map.put("email", et_emaile.getText().toString());
            map.put("isDefault", isDefault);
            map.put("provinceName", provinceName);
            map.put("province", provinceCode);
            map.put("cityName", cityName);
            map.put("city", cityCode);
            map.put("countyName", countyName);
            map.put("county", countyCode);
            map.put("townName", streetName);
            // A county without streets leaves streetCode "", so the request carries town "0"
            // instead of an empty code.
            if (!TextUtils.isEmpty(streetCode)){
                map.put("town", streetCode);
            }else{
                map.put("town", "0");
            }

            UserManager.getInstance().addAddressJD(JDAddAddress.this, map, new ServiceCallback<StringResult>() {

                @Override
                public void done(int what, StringResult obj) {
                    hideProgressDialog();
                    // The screen closes only on success; on error the form stays filled so the
                    // user can retry.
                    finish();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });
        }
    }
    /**
     * 编辑地址
     */
    private void editAddress() {
        if (TextUtils.isEmpty(etName.getText())) {
            dialogToast("请输入收货人");
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            dialogToast("请输入手机号码");
        } else if (TextUtils.isEmpty(et_emaile.getText())) {
            dialogToast("请输入邮箱地址");
        } else if (TextUtils.isEmpty(tvSelsect.getText())) {
            dialogToast("请选择所在区域");
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            dialogToast("请输入详细地址");
        } else {
            String strName = etName.getText().toString().trim();
            String strPhone = etPhone.getText().toString().trim();
            String detailAddress = etAddress.getText().toString().trim();
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            // Identifies the record to update; relies on address having been read in onCreate.
            map.put("addressId", address.id);
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("name", strName);
            map.put("address", detailAddress);
            map.put("mobile", strPhone);
            map.put("email", et_emaile.getText().toString());
            map.put("isDefault", isDefault);
            map.put("provinceName", provinceName);
            map.put("province", provinceCode);
            map.put("cityName", cityName);
            map.put("city", cityCode);
            map.put("countyName", countyName);
            map.put("county", countyCode);
            map.put("townName", streetName);
            if (!TextUtils.isEmpty(streetCode)){
                map.put("town", streetCode);
            }else{
                map.put("town", "0");
            }

            // Same field set as addAddress, plus addressId, sent to the edit endpoint.
            UserManager.getInstance().editAddressJD(JDAddAddress.this, map, new ServiceCallback<StringResult>() {

                @Override
                public void done(int what, StringResult obj) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps isDefault in step with the checkbox for both the edit prefill and user taps.
        if (isChecked) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
    }

    /**
     * 获取地区信息
     */
    private void getAreaInfo() {
        // The dialog is hidden whether or not data came back; with an empty result nothing is
        // stored and the picker gets an empty tree.
        showProgressDialog();
        UserManager.getInstance().getAddressJD(
                JDAddAddress.this, new HashMap<String, String>(),
                new ServiceCallback<CommonListResult<CitysEntity>>() {
                    @Override
                    public void done(int i, CommonListResult<CitysEntity> arrayListResult) {
                        if (arrayListResult.data != null && arrayListResult.data.size() > 0) {
                            // Appends to the fresh list onPostExecute created before calling here.
                            citysEntities.addAll(arrayListResult.data);
                            // Caching in App lets the next opening of this screen skip the network
                            // request.
                            App.getInstance().setJDAdress(arrayListResult.data);
                            changeCityData();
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
     * Mirrors each level's name/value into regionName/regionId and fills cityList, areaList and
     * townList from the raw list fields, which the picker and isHavStree read. A level whose list
     * is empty never has its child list assigned here.
     */
    private void changeCityData() {
        for (int i = 0; i < citysEntities.size(); i++) {//省
            citysEntities.get(i).regionName = citysEntities.get(i).name;
            citysEntities.get(i).regionId = citysEntities.get(i).value;
            // cityList is rebuilt on each pass and refilled from list, ending with all of list;
            // addAll adds the same element references, so setting regionName on cityList.get(j)
            // also updates list.get(j).
            for (int j = 0; j < citysEntities.get(i).list.size(); j++) {//市
                citysEntities.get(i).cityList = new ArrayList<>();
                citysEntities.get(i).cityList.addAll(citysEntities.get(i).list);
                citysEntities.get(i).cityList.get(j).regionName = citysEntities.get(i).list.get(j).name;
                citysEntities.get(i).cityList.get(j).regionId = citysEntities.get(i).list.get(j).value;
                // Same pattern one level down: areaList mirrors the city's list of counties.
                for (int k = 0; k < citysEntities.get(i).list.get(j).list.size(); k++) {//区县
                    citysEntities.get(i).cityList.get(j).areaList = new ArrayList<>();
                    citysEntities.get(i).cityList.get(j).areaList.addAll(citysEntities.get(i).list.get(j).list);
                    citysEntities.get(i).cityList.get(j).areaList.get(k).regionName = citysEntities.get(i).list.get(j).list.get(k).name;
                    citysEntities.get(i).cityList.get(j).areaList.get(k).regionId = citysEntities.get(i).list.get(j).list.get(k).value;
                    // Innermost level: townList mirrors the county's list of streets.
                    for (int l = 0; l < citysEntities.get(i).list.get(j).list.get(k).list.size(); l++) {//街道
                        citysEntities.get(i).cityList.get(j).areaList.get(k).townList = new ArrayList<>();
                        citysEntities.get(i).cityList.get(j).areaList.get(k).townList.addAll(citysEntities.get(i).list.get(j).list.get(k).list);
                        citysEntities.get(i).cityList.get(j).areaList.get(k).townList.get(l).regionName = citysEntities.get(i).list.get(j).list.get(k).list.get(l).name;
                        citysEntities.get(i).cityList.get(j).areaList.get(k).townList.get(l).regionId = citysEntities.get(i).list.get(j).list.get(k).list.get(l).value;
                    }
                }
            }
        }

    }
    /**
     * Builds the picker with the current selection as its starting point; the county code is
     * passed only when a street name is set, and the street argument is always "". Example: after
     * choosing a county with no streets, streetName is "", so only province and city are
     * preselected.
     */
    private void showMyD() {
        String str;
        if (TextUtils.isEmpty(streetName)) {
            str = "";
        } else {
            str =  countyCode;
        }
        // A new dialog is created on each tap, using whatever tree citysEntities holds at that
        // moment.
        dialog = new BottomDialog(this, new TestAddressProvider(citysEntities,null),
                provinceCode, cityCode, str, "");
        dialog.setOnAddressSelectedListener(this);
        dialog.show();
    }
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // A county with no towns in the tree ends the selection at county level. If the county has
        // towns and street is still null, neither branch runs and the dialog stays open for the
        // street step.
        if (county != null && !isHavStree(county.name,city.name)) {//代表最后一级没有数据
            provinceName = province.name;
            // Ids are turned into strings by concatenation to match the string fields sent in the
            // request.
            provinceCode = "" + province.id;
            cityName = city.name;
            cityCode = "" + city.id;
            countyName = county.name;
            countyCode = "" + county.id;
            // Clears any street from an earlier pick so it is not sent with the new county.
            streetName = "";
            streetCode = "";
            tvSelsect.setText(province.name + "  " + city.name + "  " + county.name);
            dialog.dismiss();
        } else if (street != null) {
            provinceName = province.name;
            provinceCode = "" + province.id;
            cityName = city.name;
            cityCode = "" + city.id;
            countyName = county.name;
            countyCode = "" + county.id;
            streetName = street.name;
            streetCode = "" + street.id;
            tvSelsect.setText(province.name + "  " + city.name + "  " + county.name + "  " + street.name);
            dialog.dismiss();
        }
    }
    /**
     * Finds the city by name, then the county by regionName, and returns true on the first match
     * whose townList is non-empty. Returns false when the names are not found, so an unknown
     * county is treated as the last level.
     */
    private boolean isHavStree(String countyname, String cityName) {
        for (int i = 0; i < citysEntities.size(); i++) {//省
            for (int j = 0; j < citysEntities.get(i).cityList.size(); j++) {//市
                if (TextUtils.equals(cityName, citysEntities.get(i).cityList.get(j).name)) {
                    for (int k = 0; k < citysEntities.get(i).cityList.get(j).areaList.size(); k++) {//区域
                        if (TextUtils.equals(countyname, citysEntities.get(i).cityList.get(j).areaList.get(k).regionName)
                                && citysEntities.get(i).cityList.get(j).areaList.get(k).townList != null
                                && citysEntities.get(i).cityList.get(j).areaList.get(k).townList.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the cached tree off the main thread; the progress dialog is shown in onPreExecute and
     * hidden in onPostExecute.
     */
    private class MyAsynTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            // Empties the list before the reference is replaced in doInBackground.
            citysEntities.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // May return null or an empty list when nothing has been cached yet.
            citysEntities = App.getInstance().getJDAdress();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(null);
            hideProgressDialog();
            // A cached tree is only re-mirrored; otherwise the network load runs.
            if (citysEntities != null && citysEntities.size() > 0) {
                changeCityData();
            } else {
                // getAreaInfo appends with addAll, so it needs a non-null list here.
                citysEntities = new ArrayList<>();
                getAreaInfo();
            }
        }
    }
}
