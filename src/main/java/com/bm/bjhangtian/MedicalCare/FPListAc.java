/*
 * Shows the invoice entries for the order whose jdOrderId comes in the launching intent. initView
 * binds the adapter to the list once, from onCreate. Android calls onResume after onCreate and
 * again on each return to the screen, and every resume clears the list and refetches through
 * initData. The callback appends results and switches the inherited progressRelativeLayout between
 * content, empty and error views; the error view's retry clears and reloads the same way.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FpListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.FPEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票详情
 */
public class FPListAc extends BaseActivity {
    private Context context;
    private ListView lv_consulation;
    private List<FPEntity> list = new ArrayList<>();
    private FpListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_fp_list);
        context = this;
        setTitleName("发票详情");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first is needed because the callback appends; without it each resume would
        // duplicate the rows.
        list.clear();
        initData();
    }

    private void initView() {
        lv_consulation = (ListView) findBy(R.id.lv_consulation);
        adapter = new FpListAdapter(context, list);
        lv_consulation.setAdapter(adapter);
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            list.clear();
            initData();
        }
    };

    private void initData() {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        // progressRelativeLayout is inherited, not declared in this class.
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getInvoiceList(context, mHashMap, new ServiceCallback<CommonListResult<FPEntity>>() {
            @Override
            public void done(int code, CommonListResult<FPEntity> result) {
                if (result.data != null && result.data.size() > 0) {
                    list.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                // Null data is shown as a failure; non-null data with an empty list shows the
                // empty view.
                if (result.data != null) {
                    if (list.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取",
                            errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
