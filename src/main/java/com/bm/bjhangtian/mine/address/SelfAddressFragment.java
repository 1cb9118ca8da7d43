/*
 * Shows the signed-in user's address list and lets the user add, edit, delete or choose a default
 * address. Each onResume clears the list and refetches it by userId. The ProgressFrameLayout then
 * switches to content, an empty state, or an error state whose retry reruns the same fetch. Row
 * callbacks from the adapter drive the actions: selecting sets the default on the server and
 * reloads, editing and adding open AddAddress, and deleting removes the row locally with no
 * reload. When the host activity's intent carries type "TakeOutPayAc", selecting a row also
 * returns that address with result code 2 and closes the activity.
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
import com.bm.base.adapter.AddressListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.TakeOutPayAc;
import com.bm.bjhangtian.mine.AddAddress;
import com.bm.entity.AddressEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Describe：本地地址处理
 */
public class SelfAddressFragment extends BaseFragment implements View.OnClickListener, AddressListAdapter.OnSeckillClick {

    private ListView lvAddress;
    private LinearLayout llAddAddress;
    /**
     * Never replaced, only cleared, filled or trimmed in place, with notifyDataSetChanged after
     * each change, so the instance handed to the adapter in initView stays the one being edited.
     */
    private List<AddressEntity> lists = new ArrayList<>();
    private AddressListAdapter adapter = null;
    private ProgressFrameLayout progressFrameLayout;

    public static SelfAddressFragment getInstance() {
        return new SelfAddressFragment();
    }

    /**
     * Finds the views and creates the adapter; initData calls adapter.notifyDataSetChanged first,
     * so it needs this to have run.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvAddress=(ListView)findBy(R.id.lv_activity);
        llAddAddress=(LinearLayout)findBy(R.id.ll_address);
        progressFrameLayout = (ProgressFrameLayout) findBy(R.id.progress);

        llAddAddress.setOnClickListener(this);

        adapter = new AddressListAdapter(getActivity(), lists);
        lvAddress.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    /**
     * Clears the rows before the request so stale entries vanish at once, then fills them from the
     * response. Non-null but empty data shows the empty state; null data or a failed call shows
     * the error state, whose retry button calls initData again. The progress dialog is hidden in
     * both callbacks.
     */
    private void initData(){
        lists.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("userId", App.getInstance().getUser_2().userId);
        mActivity.showProgressDialog();
        UserManager.getInstance().getAddressList(getContext(), mapSession, new ServiceCallback<CommonListResult<AddressEntity>>() {

            @Override
            public void done(int resultCode, CommonListResult<AddressEntity> result) {
                if(result.data!=null){
                    if(result.data.size()>0) {
                        lists.addAll(result.data);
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
                mActivity.dialogToast(message);
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry handler for the error state; it repeats the whole fetch.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    /**
     * Sends userId and the row's id. On success the full list is reloaded rather than patched, so
     * the shown default comes from the server. On failure the list is untouched and the message
     * appears in a dialog.
     */
    private void setDefaultAddress(int position){
        mActivity.showProgressDialog();
        AddressEntity addressEntity=lists.get(position);
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("userId", App.getInstance().getUser_2().userId);
        mapSession.put("addressId", addressEntity.id);
        UserManager.getInstance().setDefaultAddress(getContext(), mapSession, new ServiceCallback<StringResult>() {

            @Override
            public void done(int resultCode, StringResult result) {
                mActivity.hideProgressDialog();
                initData();
            }

            @Override
            public void error(String message) {
                mActivity.hideProgressDialog();
                mActivity.dialogToast(message);
            }
        });
    }

    /**
     * Only addressId is sent. pos is read again in the success callback, so the same row must
     * still be at that index when the response arrives.
     */
    private void deleteAddress(final int pos){
        mActivity.showProgressDialog();
        AddressEntity addressEntity=lists.get(pos);
        HashMap<String, String> mapSession = new HashMap<>();
        mapSession.put("addressId", addressEntity.id);
        UserManager.getInstance().deleteAddress(getContext(), mapSession, new ServiceCallback<StringResult>() {

            @Override
            public void done(int resultCode, StringResult result) {
                AddressEntity removed = lists.remove(pos);

                // When the default is deleted, the first remaining entry is marked default
                // locally, with no reload. For example, deleting the default at index 1 of three
                // leaves two, and index 0 becomes "1" while the other becomes "0". If nothing
                // remains, nothing is marked.
                if("1".equals(removed.isDefault) && lists.size()>0){
                    for(int i=0;i<lists.size();i++){
                        lists.get(i).isDefault="0";
                    }
                    lists.get(0).isDefault="1";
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
     * Starts the set-default request, then, for a "TakeOutPayAc" caller, returns the row with
     * result code 2 and finishes without waiting. lists.get(position) here relies on initData's
     * clear from the request's callback not having run yet.
     */
    @Override
    public void onSeckillClick(int position) {
        setDefaultAddress(position);

        String type = mActivity.getIntent().getStringExtra("type");
        if ("TakeOutPayAc".equals(type)) {
            Intent intent = new Intent(getContext(), TakeOutPayAc.class);
            intent.putExtra("address", lists.get(position));
            mActivity.setResult(2, intent);
            getActivity().finish();
        }
    }

    /**
     * Opens AddAddress in edit mode with the row as the "address" extra; the list refreshes on
     * return through onResume.
     */
    @Override
    public void onSeckillClick2(int position) {
        Intent intent=new Intent(getActivity(), AddAddress.class);
        intent.putExtra("pageType", "edit");
        intent.putExtra("address", lists.get(position));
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
     * Only the add-address row is handled; it opens AddAddress with pageType "add".
     */
    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent=new Intent(getActivity(), AddAddress.class);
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
