/*
 * Lets the user choose the invoice content for a JD order and returns the choice to the caller
 * with result code 100. The grid rows are built from Constant.JD_FP, and row i stands for
 * Constant.JD_FP_CODE[i], so the two arrays must line up by index. A previous choice passed in
 * under selectedInvoiceTitle, invoiceContent and strFpContent is restored on start; otherwise the
 * first row is preselected.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDInvoiceInfoAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.ShopTakeOutPayJDShopAc;
import com.bm.entity.Model;
import com.bm.util.Constant;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.List;

public class JDInvoiceInfoAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvDzfp;
    private LinearLayout llGr;
    private ImageView imgGr;
    private ImageView imgDw;
    private Button btnSure;
    private LayoutInflater inflater;
    private FuGridView gvContent;
    private JDInvoiceInfoAdapter adapter = null;
    /**
     * Current selection returned on confirm; these initial values stay until a previous choice is
     * restored or a grid row is tapped.
     */
    String strflag = "4";
    String strFpType = "2";
    String   strFpCode = "1";
    String strFpContent = "明细";
    List<Model> list =new ArrayList<>();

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
        tvDzfp = (TextView)findViewById(R.id.tv_dzfp);
        llGr = (LinearLayout)findViewById(R.id.ll_gr);
        imgGr = (ImageView)findViewById(R.id.img_gr);
        btnSure = (Button)findViewById(R.id.btn_sure);
        gvContent = (FuGridView)findViewById(R.id.lv_content);

        tvDzfp.setOnClickListener(this);
        llGr.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        adapter=new JDInvoiceInfoAdapter(context,list);
        gvContent.setAdapter(adapter);
        // Single selection: the tapped row is marked and every other row is cleared, and the
        // tapped row's code and name become the returned values. For example, tapping position 2
        // sets strFpCode to JD_FP_CODE[2] and strFpContent to that row's name.
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isSelected = true;
                        strFpCode = Constant.JD_FP_CODE[i];
                        strFpContent = list.get(i).name;
                    }else{
                        list.get(i).isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Rows are created unselected; the block below marks one of them.
        for(int i=0;i < Constant.JD_FP.length;i++){
            Model model = new Model();
            model.name = Constant.JD_FP[i];
            model.isSelected = false;
            list.add(model);
        }
        // A non-empty selectedInvoiceTitle means a previous choice exists; the row whose code
        // equals invoiceContent is marked, and if no code matches, no row is selected.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("selectedInvoiceTitle"))){
            strflag = getIntent().getStringExtra("selectedInvoiceTitle");
            strFpCode = getIntent().getStringExtra("invoiceContent");
            strFpContent = getIntent().getStringExtra("strFpContent");
            for(int i=0;i < Constant.JD_FP_CODE.length;i++){
                if(TextUtils.equals(Constant.JD_FP_CODE[i],strFpCode)){
                    list.get(i).isSelected = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }else{
            // With no previous choice the first row is marked, while strFpCode and strFpContent
            // keep their field values.
            list.get(0).isSelected = true;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dzfp:
                strFpType = "2";
                break;
            case R.id.ll_gr:
                strflag = "4";
                break;
            case R.id.btn_sure:
                // Returns selectedInvoiceTitle, strFpContent and invoiceContent under result code
                // 100 and closes the screen; these are the same keys read at start, so the
                // returned extras can be passed back in to restore the choice.
                Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
                intent.putExtra("selectedInvoiceTitle",strflag);
                intent.putExtra("strFpContent",strFpContent);
                intent.putExtra("invoiceContent",strFpCode);
                setResult(100,intent);
                finish();
                break;
            default:
                break;
        }
    }

}
