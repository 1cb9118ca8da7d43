/*
 * Shows the user's receiving addresses and lets the user add, edit, delete or mark one as the
 * default. The list is refetched on each onResume, so changes made in AddAddress appear on return.
 * Row callbacks from the adapter map to actions by position in the shared lists field. When the
 * page is launched with type "TakeOutPayAc", tapping a row returns that address to the caller.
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
import com.bm.base.adapter.AddressListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.TakeOutPayAc;
import com.bm.entity.AddressEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressList extends BaseActivity implements View.OnClickListener,
        AddressListAdapter.OnSeckillClick, AdapterView.OnItemClickListener {
    private LinearLayout ll_address;
    private Context context;
    private ListView lvActivity;

    /**
     * Backing list shared with the adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<AddressEntity> lists = new ArrayList<>();
    private AddressListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_address_list);
        context = this;
        setTitleName("收货地址");
        initView();
    }

    private void initView() {
        lvActivity = (ListView) findBy(R.id.lv_activity);
        ll_address = (LinearLayout) findBy(R.id.ll_address);

        ll_address.setOnClickListener(this);

        adapter = new AddressListAdapter(context, lists);
        lvActivity.setAdapter(adapter);
        lvActivity.setOnItemClickListener(this);

        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Clears and redraws the list first so stale rows vanish while the request runs, then appends
     * the server's data. setDefaultAddress also calls it to show the new flags.
     */
    private void initData() {
        lists.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().getAddressList(context, map, new ServiceCallback<CommonListResult<AddressEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<AddressEntity> result) {
                if (result.data.size() > 0) {
                    lists.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        Util.setDelayedClickable(view, 500);
        switch (view.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(this, AddAddress.class);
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
        setDefaultAddress(pos);
    }

    @Override
    public void onSeckillClick2(int pos) {
        Intent intent = new Intent(this, AddAddress.class);
        intent.putExtra("pageType", "edit");
        intent.putExtra("address", lists.get(pos));
        startActivity(intent);
    }

    @Override
    public void onSeckillClick3(int pos) {
        deleteAddress(pos);
    }

    /**
     * After success it reloads the whole list rather than updating the default flags locally.
     */
    private void setDefaultAddress(int pos) {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("addressId", lists.get(pos).id);
        UserManager.getInstance().setDefaultAddress(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                initData();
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
     * Changes the local list without refetching; pos is the row position at the time of the tap.
     */
    private void deleteAddress(int pos) {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", lists.get(pos).id);
        UserManager.getInstance().deleteAddress(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int resultCode, StringResult result) {
                AddressEntity removed = lists.remove(pos);
                // When the default is deleted, the first remaining address becomes the default
                if ("1".equals(removed.isDefault) && lists.size() > 0) {
                    // For example, deleting the default at index 0 of three rows leaves two rows:
                    // both are reset to "0" and the new first row becomes "1". This change is
                    // local only, and the next onResume refetches from the server.
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).isDefault = "0";
                    }
                    lists.get(0).isDefault = "1";
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap does something only when the page was opened with type "TakeOutPayAc". It
        // returns the chosen address with result code 2 and finishes; otherwise taps are ignored.
        String type = getIntent().getStringExtra("type");
        if ("TakeOutPayAc".equals(type)) {
            Intent intent = new Intent(context,TakeOutPayAc.class);
            intent.putExtra("address",lists.get(position));
            setResult(2,intent);
            finish();
        }
    }
}
