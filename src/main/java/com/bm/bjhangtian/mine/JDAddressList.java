/*
 * Lists the user's JD delivery addresses and lets the user add, edit, delete or set a default.
 * When opened with type "TakeOutPayAc", tapping a row returns that address to the caller. The list
 * reloads from the server in every onResume, so changes made in JDAddAddress show on return. Row
 * buttons call back through onSeckillClick (set default), onSeckillClick2 (edit) and
 * onSeckillClick3 (delete), each indexing the shared lists field by position.
 */
package com.bm.bjhangtian.mine;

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
import com.bm.bjhangtian.mall.ShopTakeOutPayJDShopAc;
import com.bm.entity.AddressEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功  能:京东收货地址列表
 */
public class JDAddressList extends BaseActivity implements View.OnClickListener, JDAddressListAdapter.OnSeckillClick, AdapterView.OnItemClickListener {
    private Context context;
    private ListView lvActivity;
    private LinearLayout ll_address;

    /**
     * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<AddressEntity> lists = new ArrayList<AddressEntity>();
    private JDAddressListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_address_list);
        context = this;
        setTitleName("京东收货地址");
        initView();
    }

    private void initView() {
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
        super.onResume();
        // Runs on first display after onCreate and again after every return from another screen.
        initData();
    }

    private void initData() {
        // The old list is kept until done replaces it.

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);//当前登录用户ID
        showProgressDialog();
        UserManager.getInstance().getAddressListJD(context, map, new ServiceCallback<CommonListResult<AddressEntity>>() {
            public void done(int what, CommonListResult<AddressEntity> obj) {
                lists.clear();
                // An empty result leaves the list empty after the clear.
                if (obj.data.size() > 0) {
                    lists.addAll(obj.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 禁止500毫秒内连续点击
        Util.setDelayedClickable(v, 500);

        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(this, JDAddAddress.class);//添加地址
                // pageType tells JDAddAddress whether to create a new entry or edit the one passed
                // under "address".
                intent.putExtra("pageType", "add");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSeckillClick(int position) {
        setDefaultAddress(position);
    }

    @Override
    public void onSeckillClick2(int position) {
        Intent intent = new Intent(this, JDAddAddress.class);//编辑地址
        intent.putExtra("pageType", "edit");
        // The selected entry goes under "address" with pageType "edit"; the list reloads on return
        // through onResume.
        intent.putExtra("address", lists.get(position));
        startActivity(intent);
    }

    @Override
    public void onSeckillClick3(int position) {
        deleteAddress(position);
    }

    /**
     * 设置为默认地址
     */
    private void setDefaultAddress(final int pos) {

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);//当前登录用户ID
        // pos is resolved to an address id before the request, so the request does not depend on
        // later list changes.
        map.put("addressId", lists.get(pos).id);//地址ID
        UserManager.getInstance().setDefaultAddressJD(context, map, new ServiceCallback<StringResult>() {
            public void done(int what, StringResult obj) {
                // After the server changes the default, the whole list is reloaded so every
                // isDefault flag comes from the server.
                initData();
                hideProgressDialog();
            }

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final int pos) {

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Unlike setDefaultAddress, only the address id is sent here, without the user id.
        map.put("addressId", lists.get(pos).id);//地址ID
        UserManager.getInstance().deleteAddressJD(context, map, new ServiceCallback<StringResult>() {
            public void done(int what, StringResult obj) {
                // After a delete the list is updated locally without reloading. When the deleted
                // entry was the default, the first remaining entry becomes the default "1" and all
                // others are set to "0". With no entries left, nothing is marked.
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

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only when the caller passed type "TakeOutPayAc" does a tap send the address back with
        // result code 2 and close; otherwise taps do nothing.
        if ("TakeOutPayAc".equals(getIntent().getStringExtra("type"))) {//返回所选地址给支付页
            Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
            intent.putExtra("address", lists.get(position));
            setResult(2, intent);
            finish();
        }
    }
}
