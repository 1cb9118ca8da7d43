/*
 * Lets the user pick invoice options for a Suning order and returns them to the caller. intView
 * builds a single-choice grid of invoice content entries from the Constant arrays, then restores
 * an earlier choice from the intent extras or selects the first entry. The grid's click handler
 * keeps the chosen code and name in the string fields. The confirm button sends the title flag,
 * content name and content code back with result code 100 and finishes.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDInvoiceInfoAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.suning.ShopTakeOutPaySuningShopAc;
import com.bm.entity.Model;
import com.bm.util.Constant;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.List;

public class SuningInvoiceInfoAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private Button btnSure;
    private FuGridView gvContent;
    private LinearLayout llGr;
    private TextView tvDzfp;
    private JDInvoiceInfoAdapter adapter = null;
    /**
     * Defaults returned when the user confirms without changing anything; restored extras or grid
     * taps overwrite them.
     */
    String strflag = "4";
    String strFpType = "2";
    String strFpCode = "1";
    String strFpContent = "明细";

    List<Model> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_invoice_info);
        context = this;
        inflater = LayoutInflater.from(this);
        setTitleName("发票信息");
        intView();
    }

    private void intView() {
        tvDzfp = findViewById(R.id.tv_dzfp);
        llGr = findViewById(R.id.ll_gr);
        btnSure = findViewById(R.id.btn_sure);
        gvContent = findViewById(R.id.lv_content);
        tvDzfp.setOnClickListener(this);
        llGr.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        adapter = new JDInvoiceInfoAdapter(context, list);
        gvContent.setAdapter(adapter);
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Keeps exactly one item selected: with three entries and a tap on position 1,
                // entries 0 and 2 are cleared and entry 1 is set, and its code comes from
                // Constant.JD_FP_CODE at the same index, so that array's order must match the
                // grid's.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isSelected = true;
                        strFpCode = Constant.JD_FP_CODE[i];
                        strFpContent = list.get(i).name;
                    } else {
                        list.get(i).isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Adds one unselected model per entry, with the count taken from Constant.SN_FP and the
        // names from Constant.JD_FP, so JD_FP must be at least as long as SN_FP.
        for (int i = 0; i < Constant.SN_FP.length; i++) {
            Model model = new Model();
            model.name = Constant.JD_FP[i];
            model.isSelected = false;
            list.add(model);
        }

        // A non-empty title extra means an earlier choice is being passed back in; its content
        // code marks the grid entry whose JD_FP_CODE matches, and if none matches, no entry is
        // marked.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("selectedInvoiceTitle"))) {
            strflag = getIntent().getStringExtra("selectedInvoiceTitle");
            strFpCode = getIntent().getStringExtra("invoiceContent");
            strFpContent = getIntent().getStringExtra("strFpContent");
            for (int i = 0; i < Constant.JD_FP_CODE.length; i++) {
                if (TextUtils.equals(Constant.JD_FP_CODE[i], strFpCode)) {
                    list.get(i).isSelected = true;
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Without an earlier choice the first entry is shown as selected, while the fields
            // keep their defaults until a tap.
            list.get(0).isSelected = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gr:
                strflag = "4";
                break;
            case R.id.tv_dzfp:
                strFpType = "2";
                break;
            case R.id.btn_sure:
                // The extras use the same three keys that intView reads, so passing this result
                // back in when reopening the screen restores the selection.
                Intent intent = new Intent(context, ShopTakeOutPaySuningShopAc.class);
                intent.putExtra("selectedInvoiceTitle", strflag);
                intent.putExtra("strFpContent", strFpContent);
                intent.putExtra("invoiceContent", strFpCode);
                setResult(100, intent);
                finish();
                break;
        }
    }
}
