/*
 * Lets the user pick JD invoice options and hands them back to the caller as result extras: the
 * title (personal "4" or unit "5"), one content row from a list, and a paper/electronic type
 * toggle. onCreate builds the views through intView. intView fills the content list from
 * Constant.JD_FP and then either restores an earlier choice from the launching Intent or
 * preselects the first row. Click handlers update the shared string fields strflag, strFpCode,
 * strFpContent and strFpType. The confirm button checks the unit details before packing those
 * values into the result.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDInvoiceInfoAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopTakeOutPayJDShopAc;
import com.bm.entity.Model;
import com.bm.util.Constant;
import com.garteren.widget.FuListView;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * 描述：京东发票信息
 **********************************************************/
public class JDInvoiceInfoAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private TextView tvPtfp,tvDzfp;
    private LinearLayout llGr,llDw,llGrxx;
    private ImageView imgGr,imgDw;
    private EditText etName,etSh;
    private FuListView lvContent;
    private Button btnSure;
    private JDInvoiceInfoAdapter adapter = null;
    /**
     * Title flag, "4" for personal and "5" for unit; it starts as personal and is returned under
     * "selectedInvoiceTitle".
     */
    String strflag = "4";
    /**
     * Set to "1" by the tv_ptfp toggle and to "2" by tv_dzfp.
     */
    String strFpType = "2";
    /**
     * Code of the chosen content row, taken from Constant.JD_FP_CODE at the same index as that row
     * in list.
     */
    String strFpCode = "1";
    String strFpContent ="明细";
    /**
     * Holds one Model per Constant.JD_FP entry, in the same order, so a list position is also an
     * index into Constant.JD_FP_CODE.
     */
    List<Model> list = new ArrayList<Model>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView(R.layout.ac_jd_invoice_info);
        this.context = this;
        this.inflater = LayoutInflater.from(this);
        this.setTitleName("发票信息");
        intView();
    }

    private void intView() {
        tvPtfp = (TextView) this.findViewById(R.id.tv_ptfp);
        tvDzfp = (TextView) this.findViewById(R.id.tv_dzfp);
        llGr = (LinearLayout) this.findViewById(R.id.ll_gr);
        imgGr = (ImageView) this.findViewById(R.id.img_gr);
        llDw = (LinearLayout) this.findViewById(R.id.ll_dw);
        imgDw = (ImageView) this.findViewById(R.id.img_dw);
        llGrxx = (LinearLayout) this.findViewById(R.id.ll_grxx);
        etName = (EditText) this.findViewById(R.id.et_name);
        etSh = (EditText) this.findViewById(R.id.et_sh);
        btnSure = (Button) this.findViewById(R.id.btn_sure);
        lvContent = (FuListView) this.findViewById(R.id.lv_content);
        tvPtfp.setOnClickListener(this);
        tvDzfp.setOnClickListener(this);
        llGr.setOnClickListener(this);
        llDw.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        adapter = new JDInvoiceInfoAdapter(context, list);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: the tapped row is marked and every other row is
                // cleared. For example, tapping position 2 sets strFpCode to
                // Constant.JD_FP_CODE[2] and strFpContent to that row's name.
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
        // Rows are added to the same list object the adapter already holds, so the
        // notifyDataSetChanged calls below make them appear.
        for (int i = 0; i < Constant.JD_FP.length; i++) {
            Model entity = new Model();
            entity.name = Constant.JD_FP[i];
            entity.isSelected = false;
            list.add(entity);
        }
        // A non-empty "selectedInvoiceTitle" extra means the caller is passing back an earlier
        // result. The other extras are read with the same keys btn_sure writes, so a round trip
        // restores the screen as it was.
        if (this.getIntent()!=null && !TextUtils.isEmpty(this.getIntent().getStringExtra("selectedInvoiceTitle"))) {
            strflag = this.getIntent().getStringExtra("selectedInvoiceTitle");
            strFpCode = this.getIntent().getStringExtra("invoiceContent");
            strFpContent = this.getIntent().getStringExtra("strFpContent");
            etName.setText(this.getIntent().getStringExtra("companyName"));
            etSh.setText(this.getIntent().getStringExtra("regcode"));
            // Any flag other than "4" is shown as the unit choice, with the name and tax-number
            // fields visible.
            if (TextUtils.equals(strflag,"4")) {
                imgGr.setImageResource(R.drawable.add_choose);
                imgDw.setImageResource(R.drawable.add_no_choose);
                llGrxx.setVisibility(View.GONE);
            } else {
                imgGr.setImageResource(R.drawable.add_no_choose);
                imgDw.setImageResource(R.drawable.add_choose);
                llGrxx.setVisibility(View.VISIBLE);
            }
            // Marks every row whose code equals the restored strFpCode. If none matches, no row is
            // highlighted, but strFpCode keeps the restored value.
            for (int i = 0; i < Constant.JD_FP_CODE.length; i++) {
                if (TextUtils.equals(Constant.JD_FP_CODE[i], strFpCode)) {
                    list.get(i).isSelected = true;
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            // With no restored choice the first row is shown selected, while strFpCode and
            // strFpContent keep their initial field values until a row is tapped.
            list.get(0).isSelected = true;
            adapter.notifyDataSetChanged();
        }

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ptfp:
                // clearStates turns both toggles grey before the tapped one is painted blue, so
                // only one looks selected.
                clearStates();
                tvPtfp.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                tvPtfp.setTextColor(context.getResources().getColor(R.color.text_blue));
                strFpType = "1";
                break;
            case R.id.tv_dzfp:
                clearStates();
                tvDzfp.setBackground(getResources().getDrawable(R.drawable.shape_blue));
                tvDzfp.setTextColor(context.getResources().getColor(R.color.text_blue));
                strFpType = "2";
                break;
            case R.id.ll_gr:
                strflag = "4";
                imgGr.setImageResource(R.drawable.add_choose);
                imgDw.setImageResource(R.drawable.add_no_choose);
                llGrxx.setVisibility(View.GONE);
                break;
            case R.id.ll_dw:
                strflag = "5";
                imgGr.setImageResource(R.drawable.add_no_choose);
                imgDw.setImageResource(R.drawable.add_choose);
                llGrxx.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sure:
                // Name and tax number are required only for the unit title "5". The first empty
                // one shows a message and returns without setting a result.
                if (TextUtils.equals("5",strflag) && TextUtils.isEmpty(etName.getText())) {
                    dialogToast("请输入单位名称");
                    return;
                }
                if (TextUtils.equals("5",strflag) && TextUtils.isEmpty(etSh.getText())) {
                    dialogToast("请输入纳税识别号");
                    return;
                }
                // Only the extras matter here: setResult with code 100 delivers this Intent to the
                // activity that started this screen for a result, and finish closes the screen.
                // Both text fields are trimmed and sent even for the personal title, where they
                // may be empty.
                Intent intent = new Intent(context,ShopTakeOutPayJDShopAc.class);
                intent.putExtra("selectedInvoiceTitle",strflag);
                intent.putExtra("companyName",etName.getText().toString().trim());
                intent.putExtra("regcode",etSh.getText().toString().trim());
                intent.putExtra("strFpContent",strFpContent);
                intent.putExtra("invoiceContent",strFpCode);
                setResult(100,intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Gives both invoice-type toggles the grey background and the nickname text color.
     */
    private void clearStates() {
        tvPtfp.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tvDzfp.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
        tvPtfp.setBackground(getResources().getDrawable(R.drawable.shape_grayr));
        tvDzfp.setBackground(getResources().getDrawable(R.drawable.shape_grayr));
    }

}
