/*
 * Collects the courier, tracking number, freight charge and ship date for an after-sale return,
 * then submits them through UserManager.updateSendSku. initView wires three tap targets to
 * onClick, which opens a courier action sheet or a year-month-day wheel picker, or validates and
 * submits. The sheet and both picker callbacks write into on-screen TextViews, and
 * updateReturnOrder reads its values back from those views, so the views hold the form's state. A
 * successful submit closes the screen, while a failure keeps it open and shows the returned
 * message.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.ActionSheetDialog;
import com.bm.entity.JDGoodsTypeEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class JDWlInfoAc extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, OnDateSetListener {
    private EditText et_gdmc;
    private EditText et_ydh;
    private Button btn_sure;
    private TextView tv_kuaidi;
    private Context context;
    /**
     * Courier names appear in the action sheet in this order, and the chosen entry's text is sent
     * unchanged as expressCompany.
     */
    private String[] kuaidi = {"顺丰快递", "邮政EMS", "申通快递", "圆通快递", "中通快递", "百世汇通", "宅急送"};
    private LinearLayout ll_kuaidi;
    private LinearLayout ll_time;
    private EditText et_yf;
    private TextView tv_time;
    TimePickerDialog mDialogAll;
    /**
     * Holds the last chosen ship date as yyyy-MM-dd; initView sets it to today and either
     * onDateSet overwrites it.
     */
    String strTime = "";
    /**
     * These three formatters split one millisecond value into year, month and day strings in
     * onDateSet, using the device's default time zone.
     */
    SimpleDateFormat sfyear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sfmouth = new SimpleDateFormat("MM");
    SimpleDateFormat sfdat = new SimpleDateFormat("dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_wulnfo);
        context = this;
        setTitleName("填写快递单号");
        initView();
    }

    private void initView() {
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_kuaidi = (TextView) findBy(R.id.tv_kuaidi);
        et_ydh = (EditText) findBy(R.id.et_ydh);
        et_yf = (EditText) findBy(R.id.et_yf);
        tv_time = (TextView) findBy(R.id.tv_time);
        ll_kuaidi = (LinearLayout) findBy(R.id.ll_kuaidi);
        ll_time = (LinearLayout) findBy(R.id.ll_time);
        ll_time.setOnClickListener(this);
        ll_kuaidi.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Prefilling today's date lets the date check in updateReturnOrder pass even if the user
        // never opens the picker.
        strTime = Util.getCurrentDateString("yyyy-MM-dd");
        tv_time.setText(strTime);
    }

    private void updateReturnOrder() {
        // The checks run in order and only the first failure is reported; tv_kuaidi still showing
        // the placeholder text means no courier was picked.
        if("请选择".equals(tv_kuaidi.getText())){
            dialogToast("请输入快递公司名称");
        }else if (TextUtils.isEmpty(et_ydh.getText())) {
            dialogToast("请输入快递单号");
        }else if (TextUtils.isEmpty(et_yf.getText())) {
            dialogToast("请输入运费");
        }else if(TextUtils.isEmpty(tv_time.getText())){
            dialogToast("请选择发货时间");
        } else {

            HashMap<String, String> map = new HashMap<>();
            // The return-service id comes only from the launching Intent's extra, so if the caller
            // did not supply it, this key maps to null.
            map.put("afsServiceId", getIntent().getStringExtra("afsServiceId"));
            map.put("freightMoney", et_yf.getText().toString());
            map.put("expressCompany", tv_kuaidi.getText().toString());
            // Only a date is collected, so midnight is appended to form a full timestamp:
            // "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00".
            map.put("deliverDate", tv_time.getText().toString() + " 00:00:00");
            map.put("expressCode", et_ydh.getText().toString());
            UserManager.getInstance().updateSendSku(context,map, new ServiceCallback<CommonResult<JDGoodsTypeEntity>>() {

                @Override
                public void done(int what, CommonResult<JDGoodsTypeEntity> obj) {
                    hideProgressDialog();
                    // On success the activity ends, returning to whichever screen started it.
                    finish();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                updateReturnOrder();
                break;
            case R.id.ll_kuaidi:
                creatSheet("请选择");
                break;
            case R.id.ll_time:
                getDate();
                break;
        }

    }


    /**
     * A new wheel dialog is built on each tap, starting at the current time, and the pick comes
     * back through onDateSet(TimePickerDialog, long).
     */
    private void   getDate(){
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setType(Type.YEAR_MONTH_DAY)
                .setCancelStringId("取消")
                .setSureStringId("完成")
                .setTitleStringId("")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.txt_lanse))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(Util.dp2px(6, context))
                .build();
        mDialogAll.show(getSupportFragmentManager(), "year_month_day");
    }

    private void creatSheet(String title) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder().setTitle(title).setCancelable(true).setCanceledOnTouchOutside(true);

        for (int i = 0; i < kuaidi.length; i++) {
            actionSheetDialog.addSheetItem(kuaidi[i], ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The listener treats `which` as 1-based, so which == 1 selects
                            // kuaidi[0]; labels and array entries share an index because items are
                            // added in array order.
                            tv_kuaidi.setText(kuaidi[which - 1]);
                        }
                    });
        }
        actionSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                          int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String date = "You picked the following date: From- " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " To " + dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
        // Only the start of the picked range is kept and the end-date parameters are ignored;
        // monthOfYear is zero-based, hence the +1.
        strTime = year + "-" + Util.getDoubleNum((monthOfYear + 1) + "-" + dayOfMonth);
        tv_time.setText(strTime);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // All three parts come from the same millisecond value, joined by hyphens in the same
        // year-month-day layout that initView uses.
        strTime = sfyear.format(new Date(millseconds)) + "-" +
                Util.getDoubleNum(sfmouth.format(new Date(millseconds)) + "-" + Util.getDoubleNum(sfdat.format(new Date(millseconds))));
        tv_time.setText(strTime);
    }
}
