/*
 * Shows the user's JD delivery addresses and lets them add, edit, delete or set a default. The
 * list reloads from the server on every onResume, so returning from JDAddAddress after adding or
 * editing refreshes it. The adapter's three callbacks set the default (server call, then a full
 * reload), open the edit screen with the chosen address, or delete (server call, then a local
 * patch of lists). When launched with type "TakeOutPayAc", tapping a row returns that address to
 * the caller.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDAddressListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.ShopTakeOutPayJDShopAc;
import com.bm.entity.AddressEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 京东收货地址列表
 */
public class JDAddressList extends BaseActivity implements View.OnClickListener,JDAddressListAdapter.OnSeckillClick,AdapterView.OnItemClickListener {

    private Context context;
    private ListView lvActivity;//地址列表
    /**
     * Shared with the adapter by reference; every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<AddressEntity> lists = new ArrayList<>();
    private JDAddressListAdapter adapter = null;
    private LinearLayout ll_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView( R.layout.ac_address_list);
        context = this;
        setTitleName( "京东收货地址");
        initView();//实例化方法
    }

    private void initView() {//实例化方法
        lvActivity = (ListView) findBy(R.id.lv_activity);
        ll_address = (LinearLayout) findBy(R.id.ll_address);
        ll_address.setOnClickListener(this);

        adapter = new JDAddressListAdapter(context, lists);
        lvActivity.setAdapter(adapter);
        lvActivity.setOnItemClickListener(this);
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onResume() {
        // Also runs on the first show, since onResume follows onCreate.
        super.onResume();
        initData();//实例化后请求数据
    }

    private void initData() {//请求数据
        // The list is cleared before the request so a reload replaces entries rather than
        // appending to them. The adapter is told of the emptied list, then again once data arrives.
        lists.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);

        showProgressDialog();//显示等待框
        UserManager.getInstance().getAddressListJD(context, map, new ServiceCallback<CommonListResult<AddressEntity>>() {
            @Override
            public void done(int arg0, CommonListResult<AddressEntity> result) {
                // An empty result leaves the list empty after the clear in initData.
                if (result.data.size() > 0) {
                    lists.addAll(result.data);
                }

                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Util.setDelayedClickable(view, 500);

        switch (view.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(this, JDAddAddress.class);
                // "add" opens JDAddAddress blank; the "edit" path below also passes the selected
                // address.
                intent.putExtra("pageType", "add");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSeckillClick(int pos) {
        //设置为默认
        setDefaultAddress(pos);
    }



    @Override
    public void onSeckillClick2(int pos) {
        //编辑
        Intent intent = new Intent(this, JDAddAddress.class);
        intent.putExtra("pageType", "edit");
        intent.putExtra("address", lists.get(pos));
        startActivity(intent);
    }

    @Override
    public void onSeckillClick3(int pos) {
        //删除
        deleteAddress(pos);
    }

    //设置默认为收货地址
    private void setDefaultAddress(int pos) {
        showProgressDialog();//显示等待框
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId",App.getInstance().getUser_2().userId);
        map.put("addressId",lists.get(pos).id);
        UserManager.getInstance().setDefaultAddressJD(context,map,new ServiceCallback<StringResult>(){
            @Override
            public void done(int i, StringResult result) {
                // Success triggers a full reload rather than a local patch, so every row's default
                // flag comes from the server.
                initData();
                hideProgressDialog();//隐藏等待框
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();//隐藏等待框
                dialogToast(arg0);
            }
        });

    }

    //删除收货地址
    private void deleteAddress(int pos) {
        showProgressDialog();//显示等待框
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the address id is sent here, unlike the default and list requests, which also send
        // userId.
        map.put("addressId", lists.get(pos).id);
        UserManager.getInstance().deleteAddressJD(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int arg0, StringResult result) {
                // After a delete, the local list is patched without a reload. When the default is
                // deleted, the first remaining address becomes default "1" and the rest become "0".
                // Deleting the default A from [A, B, C] makes B the default.
                AddressEntity removed = lists.remove(pos);
                if ("1".equals(removed.isDefault) && lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).isDefault = "0";
                    }
                    lists.get(0).isDefault = "1";
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();
                dialogToast(arg0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only a caller that passed type "TakeOutPayAc" gets a result. Otherwise a row tap does
        // nothing.
        if("TakeOutPayAc".equals(getIntent().getStringExtra("type"))) {
            // The intent only carries the address back through setResult with code 2; nothing is
            // started.
            Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
            intent.putExtra("address", lists.get(i));
            //通过setResult方法返回数据
            setResult(2, intent);
            //finish掉当前Activity之后会回到上一个Activity中
            finish();
        }
    }
}
