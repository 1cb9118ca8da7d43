/*
 * Lists the electronic invoices of one Suning order item, named by the orderId and orderItemId
 * intent extras. Each onResume clears the list and calls initData, whose callback fills the shared
 * list, notifies the adapter and switches the progress layout to content, empty or error. The
 * error view's retry clears and reloads the same way.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.suning.SuningFpListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNEleinvoiceInfoEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuningFPListAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView lv_consulation;
    private List<SNEleinvoiceInfoEntity.GetEleinvoiceBean.EleInvoicesBean> list = new ArrayList<>();
    private SuningFpListAdapter adapter = null;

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
        // Reloads on every return to the activity, not only on creation; clearing first matters
        // because initData only appends, so rows would otherwise double.
        list.clear();
        initData();
    }

    private void initView() {
        lv_consulation = (ListView) findBy(R.id.lv_consulation);

        // The adapter is built over the same list instance that initData fills, so that list must
        // be changed in place, never replaced.
        adapter = new SuningFpListAdapter(context, list);
        lv_consulation.setAdapter(adapter);
        lv_consulation.setOnItemClickListener(this);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both ids are sent as given; a missing extra puts null into the map.
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("orderItemId", getIntent().getStringExtra("orderItemId"));
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getEleinvoiceSN(context, params, new ServiceCallback<CommonResult<SNEleinvoiceInfoEntity>>() {

            @Override
            public void done(int i, CommonResult<SNEleinvoiceInfoEntity> invoiceInfoEntityCommonResult) {
                if (invoiceInfoEntityCommonResult.data != null) {
                    // A non-null reply with zero invoices shows the empty view; the caller cleared
                    // the list beforehand, so no old rows remain.
                    if (invoiceInfoEntityCommonResult.data.getGetEleinvoice().getEleInvoices().size() > 0) {
                        list.addAll(invoiceInfoEntityCommonResult.data.getGetEleinvoice().getEleInvoices());
                        adapter.notifyDataSetChanged();

                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears before retrying for the same reason as onResume, since initData only appends.
            list.clear();
            initData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
