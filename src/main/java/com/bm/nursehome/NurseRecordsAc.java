/*
 * Shows the current user's wallet consumption records in a list. onCreate sets the layout and
 * title, initView binds an adapter to a shared list and starts the request, and the callback
 * appends the returned records and refreshes the adapter. The progress dialog closes on both
 * success and error. Records load once per creation, since the request is not repeated on resume.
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
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NurseRecordsAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ListView lvActivity;
    /**
     * Shared with the adapter by reference; rows appear only after items are added here and the
     * adapter is notified.
     */
    private List<NurseRecord> lists = new ArrayList<>();
    private NurseRecordsAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_records_list);
        context = NurseRecordsAc.this;
        setTitleName("消费记录");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        lvActivity = (ListView) findBy(R.id.lv_activity);
        adapter = new NurseRecordsAdapter(context, lists);
        lvActivity.setAdapter(adapter);
        // Runs after the adapter is attached, so the callback can notify it.
        initData();
    }

    private void initData() {
        getWalletDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Loads the wallet's consumption records.
     */
    private void getWalletDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Needs a current user; a null user here throws before anything is sent.
        map.put("userId", App.getInstance().getUser_2().userId);

        // The third argument is the fixed string shown here, while the balance requests in the
        // other screens pass null or an empty string in that place.
        UserManager.getInstance().getNurseWalletRecord(context, map, "zk_ly_wallet_detail", null,
                new ServiceCallback<CommonListResult<NurseRecord>>() {
                    @Override
                    public void done(int i, CommonListResult<NurseRecord> obj) {
                        // A null or empty result leaves the list as it was; in both cases the
                        // adapter is still notified and the dialog closed.
                        if (obj.data != null && obj.data.size() > 0) {
                            lists.addAll(obj.data);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String s) {
                        // The dialog is closed before the error text is shown, and the list is
                        // left unchanged.
                        hideProgressDialog();
                        dialogToast(s);
                    }
                });
    }

}
