package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址所在的位置：列出已保存的位置（编辑时传入 city、addressLatitude、addressLongitude）和当前定位，
 * 点一行就把它交回 AddAddress（resultCode 10001，"selectAddress" 为地址文字，"info" 为 PoiInfo）。
 */
public class AddAddressMapAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvContent;
    private List<PoiInfo> pois = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_add_address_map);
        setTitleName("选择位置");
        lvContent = findBy(R.id.lv_content);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(this);

        Intent intent = getIntent();
        String lat = intent.getStringExtra("addressLatitude");
        String lng = intent.getStringExtra("addressLongitude");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            addPoi(intent.getStringExtra("address"), new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        }
        new BDLocationHelper().locate(this, new BDLocationHelper.MyLocationListener() {
            @Override
            public void success(BDLocation location) {
                String name = getNullData(location.getProvince()) + getNullData(location.getCity())
                        + getNullData(location.getDistrict());
                if (TextUtils.isEmpty(name)) {
                    name = location.getLatitude() + "," + location.getLongitude();
                }
                addPoi(name, new LatLng(location.getLatitude(), location.getLongitude()));
            }
        });
    }

    private void addPoi(String name, LatLng latLng) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = name;
        info.location = latLng;
        pois.add(info);
        adapter.add(name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo info = pois.get(position);
        Intent data = new Intent();
        data.putExtra("selectAddress", info.address);
        data.putExtra("info", info);
        setResult(10001, data);
        finish();
    }
}
