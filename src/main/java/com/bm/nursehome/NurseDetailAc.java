/*
 * Shows the detail entries of the current user's wallet in a list. onCreate sets the layout and
 * title, then initView binds an adapter to a shared list and at once starts the request. The
 * callback appends any returned entries to that list and refreshes the adapter, closing the
 * progress dialog either way. Entries load once per creation, since nothing repeats the request
 * later.
 */
package com.bm.nursehome;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NurseDetailAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ListView lvActivity;
    /**
     * Shared with the adapter by reference, so rows appear only when entries are added here and
     * the adapter is notified.
     */
    private List<NurseWalletEntity.DetailBean> lists = new ArrayList<>();
    private NurseDetailAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_mingxi_list);
        context = NurseDetailAc.this;
        setTitleName("疗养券明细");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

    }
    private void initView() {
        lvActivity = (ListView) findBy(R.id.lv_activity);
        adapter = new  NurseDetailAdapter(context,lists);
        lvActivity.setAdapter(adapter);
        // The request starts after the adapter is attached, so the callback always has an adapter
        // to notify.
        initData();
    }
    private void initData() {
        getWalletBalance();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }



    /**
     * Loads the wallet and lists its detail entries.
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Needs a current user; a null user here throws before the request is sent.
        map.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getNurseWalletBalance(context, map, null, null,
                new ServiceCallback<CommonResult<NurseWalletEntity>>() {
                    @Override
                    public void done(int i, CommonResult<NurseWalletEntity> obj) {
                        // Only a non-empty detail list is appended; null data or an empty list
                        // leaves the rows unchanged, yet the adapter is still notified and the
                        // dialog closed.
                        if (obj.data != null) {
                            if (obj.data.getDetail() != null && obj.data.getDetail().size() > 0) {
                                lists.addAll(obj.data.getDetail());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String s) {
                        // On failure the dialog is closed and the error text shown, leaving the
                        // list as it was.
                        hideProgressDialog();
                        dialogToast(s);
                    }
                });
    }

}
