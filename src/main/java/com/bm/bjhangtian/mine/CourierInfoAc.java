/*
 * Records how a returned item is sent back. The user picks between the courier option and the
 * other option, chooses a courier company from a fixed sheet, types a tracking number, and submits
 * them for the return order whose id arrives in the intent. flag holds the selected option and
 * decides which fields updateReturnOrder demands before it calls the server; a successful call
 * closes the screen.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.ActionSheetDialog;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class CourierInfoAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvKuaidi;
    private LinearLayout ll_kuaidi;
    private ImageView iv_select,iv_other;
    private Button btn_sure;
    private EditText et_name;

    private ListView lvActivity;

    /**
     * -1 means no option, 0 the courier option (iv_select) and 1 the other option (iv_other);
     * initView sets 0, so the screen starts on the courier option.
     */
    private int  flag = -1;

    /**
     * Names shown in the company sheet in this order; the sheet callback maps the tapped position
     * back into this array.
     */
    private String[] kuaidi = {"顺丰快递","邮政EMS","申通快递","圆通快递","中通快递","百世汇通","韵达快递"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_courier);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("填写快递单号");

        initView();
    }




    private void initView() {
        btn_sure = (Button) findViewById(R.id.btn_sure);

        ll_kuaidi = (LinearLayout) findViewById(R.id.ll_kuaidi);
        tvKuaidi = (TextView) findViewById(R.id.tv_kuaidi);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_other = (ImageView) findViewById(R.id.iv_other);

        et_name = (EditText) findViewById(R.id.et_name);

        iv_select.setOnClickListener(this);
        iv_other.setOnClickListener(this);
        ll_kuaidi.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        // Preselects the courier option and sets the two check images to match it.
        flag = 0;
        iv_select.setImageResource(R.drawable.cart_checked);
        iv_other.setImageResource(R.drawable.cart_unchecked);

    }


    private void updateReturnOrder() {
        // With the courier option, both company and tracking number must be filled; with the other
        // option, empty fields pass and are sent as empty strings.
        if(flag == -1){
            dialogToast("至少选择一种方式");
            return;
        }else if(flag == 0){
            if(TextUtils.isEmpty(tvKuaidi.getText())){
                dialogToast("请选择快递");
                return;
            }else if(TextUtils.isEmpty(et_name.getText())){
                dialogToast("请输入快递单号");
                return;
            }
        }

        System.out.println("dddd:"+flag);
        // A filled company and number are accepted only with the courier option; for example, flag
        // 1 with both filled shows an error and returns.
        if(!TextUtils.isEmpty(tvKuaidi.getText()) && !TextUtils.isEmpty(et_name.getText())){
            if(flag != 0){
                dialogToast("请选择正确的快递方式");
                return;
            }

        }

        HashMap<String, String> params = new HashMap<String, String>();
        // The return order id comes from the intent's id extra, and company and number are sent as
        // the displayed text.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("deliveryCompanyName", tvKuaidi.getText().toString());
        params.put("deliverySn", et_name.getText().toString());

        UserManager.getInstance().updateReturnOrder(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int check, StringResult result) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                updateReturnOrder();
                break;

            case R.id.iv_other:
                // The two option images act as a radio pair: each click sets flag and swaps the
                // checked and unchecked drawables.
                flag = 1;
                iv_select.setImageResource(R.drawable.cart_unchecked);
                iv_other.setImageResource(R.drawable.cart_checked);
                break;

            case R.id.iv_select:
                flag = 0;
                iv_select.setImageResource(R.drawable.cart_checked);
                iv_other.setImageResource(R.drawable.cart_unchecked);
                break;

            case R.id.ll_kuaidi:
                creatSheet("请选择");
                break;
        }
    }




    private void creatSheet(String nameStr) {

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
                CourierInfoAc.this);
        actionSheetDialog.builder().setTitle(nameStr)
                .setCancelable(true).setCanceledOnTouchOutside(true);

        // Adds one action per company, all sharing the same handler, which writes the picked name
        // into tvKuaidi.
        for (int i = 0; i < kuaidi.length; i++) {
            actionSheetDialog.addSheetItem(kuaidi[i], ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                                // which is treated as 1-based here: the first item gives which 1
                                // and reads kuaidi[0].
                                tvKuaidi.setText(kuaidi[which - 1]);
                        }
                    });
        }

        actionSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
