/*
 * Collects a delivery address (name, phone, region, street detail and a default flag) and submits
 * it through UserManager, either as a new record or as an edit of the record passed in. The
 * "pageType" extra picks the mode, and edit mode pre-fills the fields and region codes from the
 * "address" extra. At startup a background task loads the cached region tree from App. If that
 * cache is empty it falls back to a server fetch, and changeCityData then labels the tree for the
 * picker. Picker choices land in shared name/code fields that both save paths read.
 */
package com.bm.bjhangtian.mine.suning;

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
import com.garteren.http.result.CommonResult;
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
 * The activity is its own click, checkbox and picker listener, so all three callbacks read and
 * write the same region fields and default flag.
 */
public class SuningAddAddressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,OnAddressSelectedListener {
    private Context context;
    /**
     * Only "add" and "edit" are compared against. Any other value, including null, gets the edit
     * title and reads the address extra, but it is saved through addAddress and the fields are not
     * pre-filled.
     */
    String strPageType = "";
    private EditText etName;
    private EditText etPhone;
    private TextView tvSelect;
    private EditText etAddress;
    private LinearLayout llEmail;
    private CheckBox rdAgree;
    private Button btnSure;
    private LinearLayout ll_qy;
    /**
     * Region tree: each province's list holds cities, each city's list holds counties and each
     * county's list holds towns. MyAsynTask replaces this field wholesale, so code should read the
     * field rather than keep an old reference.
     */
    ArrayList<CitysEntity> citysEntities = new ArrayList<>();
    /**
     * Set only when pageType is not "add"; editAddress sends its id back to the server.
     */
    AddressEntity address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_add_address);
        context = this;
        strPageType = getIntent().getStringExtra("pageType");
        if ("add".equals(strPageType)) {
            setTitleName("新增苏宁收货地址");
        } else {
            //编辑地址
            setTitleName("编辑苏宁收货地址");
            // Must be present in edit mode, because initData dereferences it right away and
            // editAddress reads its id.
            address = (AddressEntity) getIntent().getSerializableExtra("address");
        }
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        // intView must come before initData, which writes into the views it binds.
        intView();
        initData();
        // Region data loads asynchronously; the picker uses whatever citysEntities holds at the
        // moment it is opened.
        MyAsynTask myTask2 = new MyAsynTask();
        myTask2.execute();
    }

    private void intView() {
        ll_qy = (LinearLayout) findBy(R.id.ll_qy);
        etName = (EditText) findBy(R.id.et_name);
        etPhone = (EditText) findBy(R.id.et_phone);
        tvSelect = (TextView) findBy(R.id.tv_selsect);
        etAddress = (EditText) findBy(R.id.et_address);
        rdAgree = (CheckBox) findBy(R.id.rd_agree);
        btnSure = (Button) findBy(R.id.btn_sure);
        llEmail = (LinearLayout) findBy(R.id.ll_email);
        llEmail.setVisibility(View.GONE);
        ll_qy.setOnClickListener(this);
        rdAgree.setOnCheckedChangeListener(this);
        btnSure.setOnClickListener(this);

    }

    private void initData() {
        if ("edit".equals(strPageType)) {
            etName.setText(getNullData(address.name));
            etName.setSelection(getNullData(address.name).length());
            etPhone.setText(getNullData(address.mobile));
            etAddress.setText(getNullData(address.address));
            // All four levels are joined with two-space separators, so tvSelect is non-empty here
            // even when a level is blank, and the region check on save passes.
            tvSelect.setText(getNullData(address.provinceName) + "  " + getNullData(address.cityName) + "  " + getNullData(address.countyName)+ "  "  + getNullData(address.townName));
            isDefault = getNullData(address.isDefault);
            // Checking the box fires onCheckedChanged, which sets isDefault to "1" again.
            if ("1".equals(isDefault)) {
                rdAgree.setChecked(true);
            }

            // Seeds the shared region fields from the record, so saving without reopening the
            // picker resends the stored names and codes.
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
            case R.id.btn_sure://保存地址
                if ("edit".equals(strPageType)) {
                    editAddress();
                } else {
                    addAddress();
                }
                break;
            case R.id.ll_qy:
                showMyD();
                break;
        }
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        // The four checks run in form order and stop at the first blank field. They test the raw
        // text; the values sent are trimmed afterwards.
        if (TextUtils.isEmpty(etName.getText())) {
            dialogToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            dialogToast("请输入手机号码");
            return;
        }
        // In this class tvSelect only gets text from initData or onAddressSelected, so in add mode
        // this check needs a finished picker choice.
        if (TextUtils.isEmpty(tvSelect.getText())) {
            dialogToast("请选择所在区域");
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText())) {
            dialogToast("请输入详细地址");
            return;
        }

        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", App.getInstance().getUser_2().userId);
        map.put("name", name);
        map.put("address", address);
        map.put("mobile", phone);
        // Holds "1" or "0", kept in step with the checkbox.
        map.put("is_default", isDefault);
        map.put("province_name", provinceName);
        map.put("province", provinceCode);
        map.put("city_name", cityName);
        map.put("city", cityCode);
        map.put("county_name", countyName);
        map.put("county", countyCode);
        map.put("town_name", streetName);
        // A county with no towns leaves streetCode empty, so "0" is sent instead. For example,
        // after picking only a county, onAddressSelected clears streetCode, which sends town "0"
        // with town_name "".
        if(!TextUtils.isEmpty(streetCode)) {
            map.put("town", streetCode);
        } else {
            map.put("town","0");
        }
        // On success the reply body is not read and the screen closes. On error the message is
        // shown and the form stays open for another try.
        UserManager.getInstance().getAddAddressSN(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult stringResult) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * 编辑地址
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
        if (TextUtils.isEmpty(tvSelect.getText())) {
            dialogToast("请选择所在区域");
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText())) {
            dialogToast("请输入详细地址");
            return;
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // this.address is needed because the local variable address shadows the field and holds
        // the detail text.
        map.put("id", this.address.id);
        map.put("user_id", App.getInstance().getUser_2().userId);
        map.put("name", name);
        map.put("address", address);
        map.put("mobile", phone);
        map.put("is_default", isDefault);
        map.put("province_name", provinceName);
        map.put("province", provinceCode);
        map.put("city_name", cityName);
        map.put("city", cityCode);
        map.put("county_name", countyName);
        map.put("county", countyCode);
        map.put("town_name", streetName);
        if(!TextUtils.isEmpty(streetCode)) {
            map.put("town", streetCode);
        } else {
            map.put("town","0");
        }
        UserManager.getInstance().editAddressSN(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult stringResult) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Sent as is_default. It starts at "0" and is set from the record in initData and by the
     * checkbox listener.
     */
    private String isDefault = "0";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        // Only reached from MyAsynTask when no cached tree was found.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("", "");
        UserManager.getInstance().getAddressListSN(context, map, new ServiceCallback<CommonResult<ArrayList<CitysEntity>>>() {
            @Override
            public void done(int i, CommonResult<ArrayList<CitysEntity>> commonResult) {
                // A null or empty reply leaves citysEntities empty and stores nothing in App, so
                // the picker has no data to show.
                if (null != commonResult && commonResult.data.size() > 0) {
                    citysEntities.addAll(commonResult.data);
                    // Cached in App so that MyAsynTask can read it on a later start.
                    App.getInstance().setSNAdress(commonResult.data);
                    changeCityData();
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

    /**
     * 处理数据，让地址三级联动
     */
    private void changeCityData() {
        // Walks all four levels. For each node it copies name into regionName and value into
        // regionId, and copies the node's list into the level-specific list (cityList, areaList or
        // townList) that isHavStree reads.
        for (int k = 0; k < citysEntities.size(); k++) {
            citysEntities.get(k).regionName = citysEntities.get(k).name;
            citysEntities.get(k).regionId = citysEntities.get(k).value;
            for (int y = 0; y < citysEntities.get(k).list.size(); y++) {
                // The child list is rebuilt from list on every inner pass. Because addAll keeps
                // the same element objects, the label written through cityList.get(y) also lands
                // on list.get(y), and earlier labels survive the rebuild. A node whose list is
                // empty never gets cityList assigned here.
                citysEntities.get(k).cityList = new ArrayList<>();
                citysEntities.get(k).cityList.addAll(citysEntities.get(k).list);
                citysEntities.get(k).cityList.get(y).regionName = citysEntities.get(k).list.get(y).name;
                citysEntities.get(k).cityList.get(y).regionId = citysEntities.get(k).list.get(y).value;
                for (int m = 0; m < citysEntities.get(k).list.get(y).list.size(); m++) {
                    citysEntities.get(k).cityList.get(y).areaList = new ArrayList<CitysEntity.AreaListBean>();
                    citysEntities.get(k).cityList.get(y).areaList.addAll(citysEntities.get(k).list.get(y).list);
                    citysEntities.get(k).cityList.get(y).areaList.get(m).regionName = citysEntities.get(k).list.get(y).list.get(m).name;
                    citysEntities.get(k).cityList.get(y).areaList.get(m).regionId = citysEntities.get(k).list.get(y).list.get(m).value;
                    for (int m2 = 0; m2 < citysEntities.get(k).list.get(y).list.get(m).list.size(); m2++) {
                        citysEntities.get(k).cityList.get(y).areaList.get(m).townList = new ArrayList<CitysEntity.TownListBean>();
                        citysEntities.get(k).cityList.get(y).areaList.get(m).townList.addAll(citysEntities.get(k).list.get(y).list.get(m).list);
                        citysEntities.get(k).cityList.get(y).areaList.get(m).townList.get(m2).regionName = citysEntities.get(k).list.get(y).list.get(m).list.get(m2).name;
                        citysEntities.get(k).cityList.get(y).areaList.get(m).townList.get(m2).regionId = citysEntities.get(k).list.get(y).list.get(m).list.get(m2).value;
                    }
                }
            }
        }
    }

    /**
     * 弹窗地区选择
     */
    BottomDialog dialog;

    private void showMyD() {

        // The county is preselected only when a street was chosen. For example, after picking a
        // county without towns streetName is "", so the dialog opens preset to province and city
        // only; the street argument is always empty.
        String countyId = "";
        if (!TextUtils.isEmpty(streetName)) {
            countyId = countyCode;
        }
        // A new dialog is built from the current citysEntities on every open. Its reference is
        // kept so onAddressSelected can dismiss it.
        dialog = new BottomDialog(this, new TestAddressProvider(citysEntities, null,2), provinceCode, cityCode, countyId, "");
        dialog.setOnAddressSelectedListener(this);
        dialog.show();
    }

    // 省
    String provinceName = "";
    /**
     * Codes are strings, built from the picker ids with id + "" or taken from the record in edit
     * mode. All eight fields start empty and both save paths send them as they are.
     */
    String provinceCode = "";
    // 城市
    String cityName = "";
    String cityCode = "";
    // 区/县
    String countyName = "";
    String countyCode = "";
    // 街道
    String streetName = "";
    String streetCode = "";

    // 选中的地址
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // The first branch covers a chosen county under which isHavStree finds no towns: the
        // choice ends at county level and the street fields are cleared. The second covers a
        // chosen street. A county with towns but no street matches neither branch, so the dialog
        // stays open for the street step.
        if (null != county && !isHavStree(county.name, city.name, province.name)) {//当前区县下没有街道
            provinceName = province.name;
            provinceCode = province.id + "";
            cityName = city.name;
            cityCode = city.id + "";
            countyName = county.name;
            countyCode = county.id + "";
            streetName = "";
            streetCode = "";

            tvSelect.setText(province.name + "  " + city.name + "  " + county.name);
            dialog.dismiss();
        } else if (null != street) {
            provinceName = province.name;
            provinceCode = province.id + "";
            cityName = city.name;
            cityCode = city.id + "";
            countyName = county.name;
            countyCode = county.id + "";
            streetName = street.name;
            streetCode = street.id + "";
            tvSelect.setText(province.name + "  " + city.name + "  " + county.name + "  " + street.name);
            dialog.dismiss();
        }
    }

    /**
     * 是否有下一级
     *
     * @param ntName  当前名字
     * @param cityNam 上一级名字
     * @param provinceNam 省名字
     */
    private boolean isHavStree(String ntName, String cityNam, String provinceNam) {
        // Provinces and cities are matched by name, counties by regionName. It returns true if any
        // match has a non-null, non-empty townList. It assumes cityList and areaList were filled by
        // changeCityData.
        for (int i = 0; i < citysEntities.size(); i++) {
            if (!TextUtils.equals(provinceNam, citysEntities.get(i).name)) {
                continue;
            }
            for (int j = 0; j < citysEntities.get(i).cityList.size(); j++) {
                if (TextUtils.equals(cityNam, citysEntities.get(i).cityList.get(j).name)) {
                    for (int k = 0; k < citysEntities.get(i).cityList.get(j).areaList.size(); k++) {
                        if (TextUtils.equals(ntName, citysEntities.get(i).cityList.get(j).areaList.get(k).regionName)
                                && null != citysEntities.get(i).cityList.get(j).areaList.get(k).townList
                                && citysEntities.get(i).cityList.get(j).areaList.get(k).townList.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /***
     * 通过AsyncTask 读取缓存的地区数据
     */
    private class MyAsynTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the UI thread before loading. The clear empties the current list, which
         * doInBackground then replaces by reference.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            citysEntities.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Swaps the field for App's cached list, which may be null or empty.
            citysEntities = App.getInstance().getSNAdress();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(null);
            hideProgressDialog();
            // A non-empty cache is labelled in place. Otherwise a fresh list replaces a possible
            // null, and the server fetch fills it.
            if (null != citysEntities && citysEntities.size() > 0) {
                changeCityData();
            } else {
                citysEntities = new ArrayList<>();
                getAreaInfo();
            }
        }
    }
}
