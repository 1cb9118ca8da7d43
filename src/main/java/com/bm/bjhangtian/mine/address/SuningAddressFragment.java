/*
 * Lists the user's addresses from the SN address endpoints and lets the user add, edit, delete or
 * choose a default. The list is refetched on every onResume and on retry from the error state. The
 * response wraps the rows in SNAddressEntity, whose getResult() supplies the ResultBean items
 * shown here. Choosing a default sends an edit with is_default "1" and then reloads, while
 * deleting removes the row locally. Screens that take an AddressEntity, the edit page and the
 * "TakeOutPayAc" caller, get a copy built by formatAddress, so the two address types are used side
 * by side.
 */
package com.bm.bjhangtian.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.suning.SuningAddressListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.suning.ShopTakeOutPaySuningShopAc;
import com.bm.bjhangtian.mine.suning.SuningAddAddressActivity;
import com.bm.entity.AddressEntity;
import com.bm.entity.suning.SNAddressEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Describe：苏宁地址处理
 */
public class SuningAddressFragment extends BaseFragment implements View.OnClickListener, SuningAddressListAdapter.OnSeckillClick {

    private ListView lvAddress;
    private LinearLayout llAddAddress;
    /**
     * Holds ResultBean rows, not AddressEntity; it is cleared and refilled in place and never
     * replaced, with the adapter notified after each change.
     */
    private List<SNAddressEntity.ResultBean> lists = new ArrayList<>();
    private SuningAddressListAdapter adapter = null;
    private ProgressFrameLayout progressFrameLayout;

    public static SuningAddressFragment getInstance() {
        return new SuningAddressFragment();
    }

    /**
     * Creates the adapter that initData notifies before its first request, so this must run first.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvAddress=(ListView)findBy(R.id.lv_activity);
        llAddAddress=(LinearLayout)findBy(R.id.ll_address);
        progressFrameLayout = (ProgressFrameLayout) findBy(R.id.progress);

        llAddAddress.setOnClickListener(this);

        adapter = new SuningAddressListAdapter(getActivity(), lists);
        lvAddress.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    /**
     * Same clear-then-fetch flow as for AddressEntity rows, but the rows sit one level down in
     * result.data.getResult(). Non-null data with zero rows shows the empty state; null data or a
     * failed call shows the error state with a retry. Failure messages go to Helper.showToast
     * rather than a dialog.
     */
    private void initData(){
        lists.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("userId", App.getInstance().getUser_2().userId);
        mActivity.showProgressDialog();
        UserManager.getInstance().getConsumerAddressSN(getActivity(), mapSession, new ServiceCallback<CommonResult<SNAddressEntity>>() {

            @Override
            public void done(int resultCode, CommonResult<SNAddressEntity> result) {
                if(result.data!=null){
                    if(result.data.getResult().size()>0) {
                        lists.addAll(result.data.getResult());
                        adapter.notifyDataSetChanged();
                        progressFrameLayout.showContent();
                    }else{
                        progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无地址", "");
                    }
                }else{
                    progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
                mActivity.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                mActivity.hideProgressDialog();
                Helper.showToast(message);
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry handler for the error state; it reruns the full fetch.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    /**
     * Makes a row the default by editing it with id, user_id and is_default "1", then reloads the
     * list from the server instead of changing flags locally. Both callbacks hide the dialog
     * through the static AddressMangerActivity.instance rather than mActivity, so that field must
     * point to a live activity when the response arrives.
     */
    private void setDefaultAddress(int position){
        mActivity.showProgressDialog();
        SNAddressEntity.ResultBean addressEntity=lists.get(position);
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("id", addressEntity.getId());
        mapSession.put("user_id", App.getInstance().getUser_2().userId);
        mapSession.put("is_default", "1");
        UserManager.getInstance().editAddressSN(getContext(), mapSession, new ServiceCallback<StringResult>() {

            @Override
            public void done(int resultCode, StringResult result) {
                AddressMangerActivity.instance.hideProgressDialog();
                initData();
            }

            @Override
            public void error(String message) {
                AddressMangerActivity.instance.hideProgressDialog();
                AddressMangerActivity.instance.dialogToast(message);
            }
        });
    }

    /**
     * Only the row's id is sent. pos is reused in the success callback, so the same row must still
     * be at that index when the response arrives.
     */
    private void deleteAddress(final int pos){
        mActivity.showProgressDialog();
        SNAddressEntity.ResultBean addressEntity=lists.get(pos);
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("id", addressEntity.getId());
        UserManager.getInstance().deleteAddressSN(getContext(), mapSession, new ServiceCallback<StringResult>() {

            @Override
            public void done(int resultCode, StringResult result) {
                SNAddressEntity.ResultBean removed = lists.remove(pos);

                // When the default is deleted, the first remaining entry is marked default locally
                // with the int flag, and the rest get 0. For example, deleting the default at index
                // 0 of three leaves two, and the new index 0 gets 1. An empty list marks nothing.
                if(removed.getIs_default() == 1 && lists.size()>0){
                    for(int i=0;i<lists.size();i++){
                        lists.get(i).setIs_default(0);
                    }
                    lists.get(0).setIs_default(1);
                }

                adapter.notifyDataSetChanged();
                mActivity.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                mActivity.hideProgressDialog();
                Helper.showToast(message);
            }
        });
    }

    /**
     * Copies a ResultBean field by field into a new AddressEntity for screens built around that
     * type. Numeric fields go through String.valueOf, so an is_default of 1 becomes "1", the
     * string form AddressEntity.isDefault holds. Each call makes a fresh object, so edits to the
     * copy do not reach the list row.
     */
    private AddressEntity formatAddress(int position) {
        AddressEntity addr = new AddressEntity();

        SNAddressEntity.ResultBean addressEntity=lists.get(position);
        addr.id = addressEntity.getId();
        addr.name = addressEntity.getName();
        addr.mobile = addressEntity.getMobile();
        addr.province = addressEntity.getProvince();
        addr.provinceName = addressEntity.getProvince_name();
        addr.city = addressEntity.getCity();
        addr.cityName = addressEntity.getCity_name();
        addr.county = addressEntity.getCounty();
        addr.countyName = addressEntity.getCounty_name();
        addr.town = addressEntity.getTown();
        addr.townName = addressEntity.getTown_name();
        addr.address = addressEntity.getAddress();
        addr.isDefault = String.valueOf(addressEntity.getIs_default());
        addr.lastUpdateDate = String.valueOf(addressEntity.getLast_update_date());
        addr.userId = addressEntity.getUser_id();
        addr.deleteFlag = addressEntity.getDelete_flag();
        addr.email = addressEntity.getEmail();
        addr.createDate = String.valueOf(addressEntity.getCreate_date());

        return addr;
    }

    /**
     * Starts the set-default request, then, for a "TakeOutPayAc" caller, returns formatAddress's
     * copy with result code 2 and finishes without waiting. The copy is read from lists before
     * initData's clear from the request's callback has run.
     */
    @Override
    public void onSeckillClick(int position) {
        setDefaultAddress(position);

        String type = mActivity.getIntent().getStringExtra("type");
        if ("TakeOutPayAc".equals(type)) {
            Intent intent = new Intent(getContext(), ShopTakeOutPaySuningShopAc.class);
            intent.putExtra("address", formatAddress(position));
            mActivity.setResult(2, intent);
            getActivity().finish();
        }
    }

    /**
     * Opens the add-address activity in edit mode, passing the formatted AddressEntity copy rather
     * than the ResultBean itself.
     */
    @Override
    public void onSeckillClick2(int position) {
        Intent intent=new Intent(getContext(), SuningAddAddressActivity.class);
        intent.putExtra("pageType", "edit");
        intent.putExtra("address", formatAddress(position));
        startActivity(intent);
    }

    @Override
    public void onSeckillClick3(int position) {
        deleteAddress(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_address_list;
    }

    /**
     * Only the add-address row is handled; it opens the same add-address activity with pageType
     * "add".
     */
    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent=new Intent(getContext(), SuningAddAddressActivity.class);
                intent.putExtra("pageType", "add");
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloading on every resume refreshes the list after returning from the add or edit screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
