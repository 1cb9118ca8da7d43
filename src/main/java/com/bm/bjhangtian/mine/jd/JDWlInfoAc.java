/*
 * Collects the shipping details for a return: the courier is picked from a fixed list in an action
 * sheet, the tracking number and freight are typed in, and the ship date comes from a date picker.
 * The date defaults to today and is changed by either onDateSet callback. Both callbacks write
 * strTime and tv_time. The confirm button validates every field and then posts the details with
 * the intent's afsServiceId through UserManager.updateSendSku. The screen closes when the server
 * answers.
 */
package com.bm.bjhangtian.mine.jd;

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
    private EditText et_gdmc, et_ydh, et_yf;
    private LinearLayout ll_kuaidi, ll_time;
    private TextView tv_time, tv_kuaidi;
    private Button btn_sure;
    private Context context;
    /**
     * Order matters: the action sheet adds items in this order, and its click handler maps the
     * item back by index, so the shown name and the stored name stay paired.
     */
    private String[] kuaidi = new String[]{"顺丰快递", "邮政EMS", "申通快递", "圆通快递", "中通快递", "百世汇通", "宅急送"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView(R.layout.ac_jd_wulnfo);
        this.context = this;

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

        // Pre-filling today's date in the same yyyy-MM-dd form the pickers produce means the
        // ship-date check passes even if the user never opens the picker.
        strTime = Util.getCurrentDateString("yyyy-MM-dd");
        tv_time.setText(strTime);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns, so at most one
     * message appears per tap. The courier counts as missing while its label still reads "请选择",
     * the same text creatSheet uses as its title.
     */
    private void updateReturnOrder() {
        if ("请选择".equals(tv_kuaidi.getText())) {
            dialogToast("请输入快递公司名称");
            return;
        }
        if (TextUtils.isEmpty(et_ydh.getText())) {
            dialogToast("请输入快递单号");
            return;
        }
        if (TextUtils.isEmpty(et_yf.getText())) {
            dialogToast("请输入运费");
            return;
        }
        if (TextUtils.isEmpty(tv_time.getText())) {
            dialogToast("请选择发货时间");
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        // The caller must put afsServiceId in the launching intent; this screen never sets it
        // itself.
        params.put("afsServiceId", getIntent().getStringExtra("afsServiceId"));
        params.put("freightMoney", et_yf.getText().toString());
        params.put("expressCompany", tv_kuaidi.getText().toString());
        // The server gets a full timestamp, so the chosen day is sent as "yyyy-MM-dd 00:00:00".
        params.put("deliverDate", tv_time.getText().toString() + " 00:00:00");
        params.put("expressCode", et_ydh.getText().toString());

        // done finishes the activity whatever code it receives, while error keeps the screen open
        // with the message so the user can retry.
        UserManager.getInstance().updateSendSku(context, params, new ServiceCallback<CommonResult<JDGoodsTypeEntity>>() {
            @Override
            public void done(int code, CommonResult<JDGoodsTypeEntity> result) {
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
            case R.id.ll_kuaidi:
                creatSheet("请选择");
                break;
            case R.id.ll_time:
                getDate();
                break;
        }
    }


    /**
     * A new picker is built on every tap, starting at the current time. The picked value comes
     * back through onDateSet(TimePickerDialog, long), since this activity is passed as the
     * callback.
     */
    private void getDate() {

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

    TimePickerDialog mDialogAll;
    String strTime = "";
    /**
     * These three formatters split the picker's milliseconds into year, month and day, which are
     * then joined with dashes.
     */
    SimpleDateFormat sfyear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sfmouth = new SimpleDateFormat("MM");
    SimpleDateFormat sfdat = new SimpleDateFormat("dd");

    // 选择快递
    private void creatSheet(String ks) {

        // Each courier gets its own listener, but all of them read the shared kuaidi array.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle(ks)
                .setCancelable(true).setCanceledOnTouchOutside(true);

        for (int i = 0; i < kuaidi.length; i++) {

            dialog.addSheetItem(kuaidi[i], ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The handler treats which as 1-based, so tapping the first item
                            // (which = 1) shows kuaidi[0].
                            tv_kuaidi.setText(kuaidi[which - 1]);
                        }
                    });
        }

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is the range-picker callback; only the start year, month and day set strTime, and the
     * month is shifted by one because monthOfYear counts from zero.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                          int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String date = "You picked the following date: From- " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " To " + dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;
        strTime = year + "-" + Util.getDoubleNum((monthOfYear + 1) + "-" + dayOfMonth);
        tv_time.setText(strTime);
    }

    /**
     * The ship date is built from the picked milliseconds as year, month and day, so any time of
     * day the picker carries is dropped.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        strTime = sfyear.format(new Date(millseconds)) + "-" + Util.getDoubleNum(sfmouth.format(new Date(millseconds)) + "-" + Util.getDoubleNum(sfdat.format(new Date(millseconds))));
        tv_time.setText(strTime);

    }
}
