/*
 * Lists the user's JD shipping addresses and lets them add, edit, delete or mark an address as
 * default. The list is reloaded from the server in onResume and after setting a default, while a
 * delete is applied to the local list without a reload. When the hosting activity was started with
 * type "TakeOutPayAc", choosing a default also returns that address to the caller and closes the
 * activity.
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
import com.bm.base.adapter.JDAddressListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.ShopTakeOutPayJDShopAc;
import com.bm.bjhangtian.mine.jd.JDAddAddress;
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

public class JDAddressFragment extends BaseFragment implements View.OnClickListener, JDAddressListAdapter.OnSeckillClick {
    private LinearLayout llAddAddress;
    private ListView lvAddress;
    private ProgressFrameLayout progressFrameLayout;

    /**
     * Backing data shared with the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<AddressEntity> lists = new ArrayList<>();
    private JDAddressListAdapter adapter = null;

    /**
     * Returns a new fragment on every call; no instance is reused.
     */
    public static JDAddressFragment getInstance() {
        return new JDAddressFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_address_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        lvAddress = findBy(R.id.lv_activity);
        llAddAddress = findBy(R.id.ll_address);
        progressFrameLayout = findBy(R.id.progress);

        llAddAddress.setOnClickListener(this);

        // The adapter holds this same list, so later clears and additions to lists show after a
        // notify.
        adapter = new JDAddressListAdapter(getActivity(), lists);
        lvAddress.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    /**
     * 网络请求地址列表
     */
    private void initData() {
        lists.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        mActivity.showProgressDialog();
        UserManager.getInstance().getAddressListJD(getActivity(), parameters, new ServiceCallback<CommonListResult<AddressEntity>>() {
            @Override
            public void done(int requestId, CommonListResult<AddressEntity> entityResult) {
                if (entityResult.data != null) {
                    if (entityResult.data.size() > 0) {
                        lists.addAll(entityResult.data);
                        adapter.notifyDataSetChanged();
                        progressFrameLayout.showContent();
                    } else {
                        progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无地址", "");
                    }
                } else {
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
     * @param position 设置默认地址
     */
    private void setDefaultAddress(final int position) {
        mActivity.showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        parameters.put("addressId", lists.get(position).id);
        UserManager.getInstance().setDefaultAddressJD(getContext(), parameters, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestId, StringResult entityResult) {
                mActivity.hideProgressDialog();
                initData();
            }

            @Override
            public void error(String message) {
                mActivity.hideProgressDialog();
                Helper.showToast(message);
            }
        });
    }

    /**
     * @param pos 删除地址
     */
    private void deleteAddress(final int pos) {
        mActivity.showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("addressId", lists.get(pos).id);
        UserManager.getInstance().deleteAddressJD(getContext(), parameters, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestId, StringResult entityResult) {
                AddressEntity removed = lists.remove(pos);
                // When the default is deleted, the first remaining address becomes the default
                // locally and all others are cleared. Example: deleting row 0 of [A default, B, C]
                // leaves [B "1", C "0"]; deleting row 1 leaves [A "1", C "0"] as they were.
                if ("1".equals(removed.isDefault) && lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).isDefault = "0";
                    }
                    lists.get(0).isDefault = "1";//0不是默认地址，1是默认地址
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
     * 设置默认地址按钮点击事件
     *
     * @param pos
     */
    @Override
    public void onSeckillClick(final int pos) {
        // The default request is sent first; in the take-out pay flow the activity then returns
        // the picked address with result code 2 and finishes without waiting for that request to
        // answer.
        setDefaultAddress(pos);
        if ("TakeOutPayAc".equals(mActivity.getIntent().getStringExtra("type"))) {
            Intent intent = new Intent(getContext(), ShopTakeOutPayJDShopAc.class);
            intent.putExtra("address", lists.get(pos));
            mActivity.setResult(2, intent);
            getActivity().finish();
        }
    }

    /**
     * 编辑地址按钮点击事件
     *
     * @param pos
     */
    @Override
    public void onSeckillClick2(final int pos) {
        Intent intent = new Intent(getContext(), JDAddAddress.class);
        intent.putExtra("pageType", "edit");
        intent.putExtra("address", lists.get(pos));
        startActivity(intent);
    }

    /**
     * 删除地址按钮点击事件
     *
     * @param pos
     */
    @Override
    public void onSeckillClick3(final int pos) {
        deleteAddress(pos);
    }

    @Override
    public void onClick(View view) {
        Util.setDelayedClickable(view, 500);
        switch (view.getId()) {
            case R.id.ll_address:
                // Opens JDAddAddress in add mode; the new address appears through the reload in
                // onResume.
                Intent intent = new Intent(getContext(), JDAddAddress.class);
                intent.putExtra("pageType", "add");
                startActivity(intent);
                break;
        }
    }

    /**
     * Retry action of the error view; runs the same full reload as onResume.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            initData();
        }
    };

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
