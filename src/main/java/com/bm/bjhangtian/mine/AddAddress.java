/*
 * Collects a receiving address (name, phone, map-picked area, detailed address and a default flag)
 * and saves it through UserManager as a new address or as an edit. The pageType extra chooses the
 * mode, and edit mode pre-fills the form from a serialized AddressEntity. Tapping the area row
 * asks for location permission and runs a location fix, then opens AddAddressMapAc, whose result
 * supplies the area text and the coordinates. The confirm button reverse-geocodes those
 * coordinates on a background task. The province, city and district it returns go to addAddress or
 * editAddress, which validate the form and post it.
 */
package com.bm.bjhangtian.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AddressEntity;
import com.bm.entity.MyCityBean;
import com.bm.util.Helper;
import com.bm.util.PermissionUtility;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AddAddress extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout ll_qy;
    private Button btnSure;
    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private TextView tvSelsect;
    private CheckBox rdAgree;
    private Context context;
    /**
     * Holds "add" or "edit" from the launching intent. Any value other than "add" gets the edit
     * title and reads the address extra, but only "edit" pre-fills the form.
     */
    String strPageType = "";
    /**
     * Set by a tap on the area row and cleared once the map picker is launched, so the location
     * fix started from initData does not open the picker by itself.
     */
    private boolean isClick = false;
    /**
     * "1" while the default checkbox is checked and "0" otherwise, sent to the server as it is.
     */
    private String isDefault = "0";
    /**
     * Coordinates kept as strings, filled from the edited entity or from the map picker result.
     * They stay empty until one of those happens, and while empty the confirm button does nothing.
     */
    private String addressLongitude = "";
    private String addressLatitude = "";
    BDLocationHelper bDLocationHelper;
    PoiInfo poiInfo;
    /**
     * Set only outside add mode; addressId and the picker's starting city and coordinates come
     * from it.
     */
    AddressEntity address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_add_address);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        context = this;
        strPageType = getIntent().getStringExtra("pageType");
        if ("add".equals(strPageType)) {
            setTitleName("新增收货地址");
        } else {
            setTitleName("编辑收货地址");
            address = (AddressEntity) getIntent().getSerializableExtra("address");
        }
        intView();
        initData();
    }

    private void intView() {
        ll_qy = (LinearLayout) findBy(R.id.ll_qy);
        etName = (EditText) findBy(R.id.et_name);
        etPhone = (EditText) findBy(R.id.et_phone);
        tvSelsect = (TextView) findBy(R.id.tv_selsect);
        etAddress = (EditText) findBy(R.id.et_address);
        rdAgree = (CheckBox) findBy(R.id.rd_agree);
        btnSure = (Button) findBy(R.id.btn_sure);

        ll_qy.setOnClickListener(this);
        rdAgree.setOnCheckedChangeListener(this);
        btnSure.setOnClickListener(this);
    }

    private void initData() {
        // Runtime permission requests exist only from Android 6.0 (M), so below that no location
        // fix is started when the page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissions();
        }
        if ("edit".equals(strPageType)) {
            etName.setText(getNullData(address.receiveName));
            // Puts the cursor at the end of the pre-filled name.
            etName.setSelection(getNullData(address.receiveName).length());
            etPhone.setText(getNullData(address.receivePhone));
            etAddress.setText(getNullData(address.detailedAddress));
            tvSelsect.setText(getNullData(address.areaInfo));
            addressLongitude = getNullData(address.addressLongitude);
            addressLatitude = getNullData(address.addressLatitude);
            isDefault = getNullData(address.isDefault);
            // Checking the box also fires onCheckedChanged, which sets isDefault to "1" again.
            if ("1".equals(isDefault)) {
                rdAgree.setChecked(true);
            }
        }
    }

    /**
     * Asks for fine and coarse location and, when both are granted, starts a new BDLocationHelper
     * fix whose success callback opens the map picker only if isClick is set. Runs once from
     * initData when the page opens and again on each area-row tap. A denial shows a toast asking
     * the user to turn on location permission.
     */
    private void getPermissions() {
        PermissionUtility.getRxPermission(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {

                            bDLocationHelper = new BDLocationHelper();
                            bDLocationHelper.locate(context, new BDLocationHelper.MyLocationListener() {
                                @Override
                                public void success(BDLocation location) {
                                    // Open the map picker only when the area row was tapped
                                    if (isClick) {
                                        Intent intent = new Intent(AddAddress.this, AddAddressMapAc.class);
                                        intent.putExtra("address", tvSelsect.getText().toString());
                                        if ("edit".equals(strPageType)) {
                                            // The picker receives the saved city and coordinates
                                            // only when the edited address has a city; otherwise
                                            // it gets just the current area text.
                                            if (!TextUtils.isEmpty(address.city)) {
                                                intent.putExtra("city", getNullData(address.city));
                                                intent.putExtra("addressLongitude", getNullData(address.addressLongitude));
                                                intent.putExtra("addressLatitude", getNullData(address.addressLatitude));
                                            }
                                        }
                                        // Request code 1 is not checked on return, because
                                        // onActivityResult reacts to result code 10001 instead.
                                        startActivityForResult(intent, 1);
                                        // Reset so that a later fix without a new tap does not
                                        // relaunch the picker.
                                        isClick = false;
                                    }
                                }
                            });

                        } else {
                            Helper.showToast("请开启定位权限");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Disables the tapped view for 500 ms to absorb double taps.
        Util.setDelayedClickable(view, 500);
        switch (view.getId()) {
            case R.id.ll_qy:
                isClick = true;
                getPermissions();
                break;
            case R.id.btn_sure:
                if ("add".equals(strPageType)) {
                    // With no coordinates, no task runs and no message is shown, because the form
                    // checks run only after geocoding succeeds. For example, latitude "39.9" and
                    // longitude "116.4" become the params "39.9,116.4" and "1".
                    if (!TextUtils.isEmpty(addressLatitude)) {
                        new CityLoadTask().execute(addressLatitude + "," + addressLongitude, "1");
                    }
                } else {
                    if (!TextUtils.isEmpty(addressLatitude)) {
                        new CityLoadTask().execute(addressLatitude + "," + addressLongitude, "2");
                    }
                }
                break;
        }
    }

    /**
     * Checks the four fields in order and stops at the first empty one with a message, then posts
     * the form with the geocoded province, city and county. On success the page finishes, and an
     * AddressList beneath it refetches in onResume. On error the message is shown and the page
     * stays open.
     */
    private void addAddress(String province, String city, String county) {
        if (TextUtils.isEmpty(etName.getText())) {
            dialogToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            dialogToast("请输入手机号码");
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

        // Emptiness is checked before trimming, so a field holding only spaces passes the checks
        // and is sent as an empty string.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String area = tvSelsect.getText().toString().trim();

        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("receiveName", name);
        map.put("addressLongitude", addressLongitude);
        map.put("addressLatitude", addressLatitude);
        map.put("areaInfo", area);
        map.put("detailedAddress", address);
        map.put("receivePhone", phone);
        map.put("isDefault", isDefault);
        // Removes every 省 and 市 character from the province, so a name ending in 市 is sent without
        // it. City and county are sent unchanged.
        map.put("province",province.replace("省","").replace("市",""));
        map.put("city",city);
        map.put("county",county);

        UserManager.getInstance().addAddress(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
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

    /**
     * Runs the same checks and sends the same fields as addAddress, plus addressId from the edited
     * entity. It uses this.address because the local variable named address holds the
     * detailed-address text.
     */
    private void editAddress(String province, String city, String county) {
        if (TextUtils.isEmpty(etName.getText())) {
            dialogToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            dialogToast("请输入手机号码");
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
        String address = etAddress.getText().toString().trim();
        String area = tvSelsect.getText().toString().trim();

        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", this.address.id);
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("receiveName", name);
        map.put("addressLongitude", addressLongitude);
        map.put("addressLatitude", addressLatitude);
        map.put("areaInfo", area);
        map.put("detailedAddress", address);
        map.put("receivePhone", phone);
        map.put("isDefault", isDefault);
        map.put("province",province.replace("省","").replace("市",""));
        map.put("city",city);
        map.put("county",county);

        UserManager.getInstance().editAddress(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, including a cancelled picker, leaves the area and coordinates as
        // they were. The new coordinates come from the location in the parcelled PoiInfo and are
        // turned into strings.
        if (resultCode == 10001) {
            String address = data.getStringExtra("selectAddress");
            tvSelsect.setText(address);
            poiInfo = data.getParcelableExtra("info");
            addressLongitude = poiInfo.location.longitude + "";
            addressLatitude = poiInfo.location.latitude + "";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isDefault = "1";
        } else {
            isDefault = "0";
        }
    }

    // Reverse-geocodes "lat,lng" (params[0]); params[1] is 1 for add, 2 for edit
    class CityLoadTask extends AsyncTask<String, Void, MyCityBean> {
        /**
         * Mode copied from params[1]: 1 leads to addAddress, 2 to editAddress, and any other value
         * does nothing once the result arrives.
         */
        private int index = -1;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(MyCityBean result) {
            // The task's progress dialog is hidden here, before addAddress or editAddress shows
            // its own for the save request.
            hideProgressDialog();
            // A failed request, a non-200 status and a parse error all leave the result null and
            // end in the same failure message.
            if (result == null || result.result == null || result.result.addressComponent == null) {
                dialogToast("地址查询失败");
                return;
            }
            if (index == 1) {
                addAddress(result.result.addressComponent.province,result.result.addressComponent.city,result.result.addressComponent.district);
            } else if (index == 2) {
                editAddress(result.result.addressComponent.province,result.result.addressComponent.city,result.result.addressComponent.district);
            }
        }

        @Override
        protected MyCityBean doInBackground(String... params) {
            HttpURLConnection connection = null;
            // Written on the worker thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            index = Integer.valueOf(params[1]);
            MyCityBean cityBean = null;

            try {
                // The location is URL-encoded, so the comma in "lat,lng" is sent as %2C. The
                // callback parameter makes the service answer with a JSONP wrapper rather than
                // bare JSON.
                String site = "https://api.map.baidu.com/geocoder/v2/?callback=renderReverse&output=json&pois=1&ak=" +
                        "YOUR_BAIDU_AK" + "&mcode=YOUR_MCODE" +
                        ";com.bm.bjhangtian" + "&location=" + URLEncoder.encode(params[0], "utf-8");
                URL url;

                url = new URL(site);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestMethod("GET");

                int statusCode = connection.getResponseCode();
                System.out.println("测试statusCode=" + statusCode);
                if (statusCode == 200) {
                    String resultStr = Util.Inputstr2Str_Reader(connection.getInputStream(), "");
                    // Strip the JSONP wrapper "renderReverse&&renderReverse(...)"
                    String s = resultStr.replace("renderReverse&&renderReverse(", "");
                    // Drops the final two characters that close the wrapper, leaving the JSON
                    // object for Gson. A body shorter than two characters makes substring throw,
                    // and the catch turns that into a null result.
                    String jsonresponse = s.substring(0, s.length() - 2);
                    System.out.println("测试jsonresponse=" + jsonresponse);
                    Gson gson = new Gson();
                    cityBean = gson.fromJson(jsonresponse, MyCityBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection both on success and after any
                // exception.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return cityBean;
        }

    }
}
