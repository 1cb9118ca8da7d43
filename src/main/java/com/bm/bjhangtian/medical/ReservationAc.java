/*
 * Collects a seat reservation for a restaurant whose id and name arrive as intent extras, using a
 * form for party size, date and time, contact name, sex, phone and note. onCreate builds the
 * screen and routes every clickable field to onClick. The submit branch checks the required fields
 * in order, then asks in a dialog whether dishes should be ordered too. That answer decides the
 * path in orderReservation: with dishes, the form goes to DCAc as a DzputEntity; without, it is
 * posted to the server and the returned order is stored on the current user. The chosen date and
 * time live only as the text of tvDate, which orderReservation later parses.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.DzputEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.User;
import com.bm.pickerviewlibrary.OptionsPickerView;
import com.bm.pickerviewlibrary.TimePickerView;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 在线订座
 */
public class ReservationAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TimePickerView mTimePickerView;
    private OptionsPickerView<String> mOptionsPickerView;

    private EditText et_number;
    private TextView tvSubmit, tvRs, tvDate, tvMen, tvWomen;
    private LinearLayout root;
    private EditText etName, etPhone, etBz;
    /**
     * Empty until one of the sex options is tapped, and submit refuses to continue while it stays
     * empty. Tapping tvMen sets it to "01" and tvWomen to "02".
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_reservation);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("在线订座");
        initView();
    }

    @Override
    public void ibClickRight() {
        super.ibClickRight();
    }

    private void initView() {

        // One picker with year, month, day, hour and minute columns is created here and reused by
        // every selectTime call, which reconfigures it before showing it.
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        et_number = (EditText) findBy(R.id.et_number);
        tvSubmit = (TextView) findBy(R.id.tv_submit);
        root = (LinearLayout) findBy(R.id.root);
        tvRs = (TextView) findBy(R.id.tv_rs);
        tvDate = (TextView) findBy(R.id.tv_date);
        etName = (EditText) findBy(R.id.et_name);
        tvMen = (TextView) findBy(R.id.tv_men);
        tvWomen = (TextView) findBy(R.id.tv_women);
        etPhone = (EditText) findBy(R.id.et_phone);
        etBz = (EditText) findBy(R.id.et_bz);

        tvRs.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvMen.setOnClickListener(this);
        tvWomen.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);


        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                selectTime();
                break;
            case R.id.tv_men:
                clearState();
                tvMen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_checked, 0, 0, 0);
                sex = "01";
                break;
            case R.id.tv_rs:
                selectOption();
                break;
            case R.id.tv_submit:
                // Checks run in this order and stop at the first failure, so the user sees one
                // message at a time; the note field etBz is never required. The date check relies
                // on tvDate still holding its prompt text, which contains "请选择", until a time has
                // been picked.
                if (TextUtils.isEmpty(et_number.getText())) {
                    dialogToast("请输入订座人数");
                    return;
                }
                if (tvDate.getText().toString().trim().contains("请选择")) {
                    dialogToast("请选择时间");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText())) {
                    dialogToast("请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(sex)) {
                    dialogToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText())) {
                    dialogToast("请输入您的手机号码");
                    return;
                }
                initDialog();
                break;
            case R.id.tv_women:
                clearState();
                tvWomen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_checked, 0, 0, 0);
                sex = "02";
                break;
            default:
                break;
        }
    }

    /**
     * Resets both sex icons to unchecked so the caller can then mark exactly one, making the two
     * options behave as a radio pair.
     */
    private void clearState() {
        tvMen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_off, 0, 0, 0);
        tvWomen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_off, 0, 0, 0);
    }

    private void initDialog() {
        //选择点菜dialog
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        // Outside taps cannot dismiss the dialog, and the key listener below returns true for
        // every key, which also swallows the back key. The only way out is one of the two buttons.
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        TextView tvConfirm = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvTitle = (TextView) jyDialog.findViewById(R.id.tv_name);
        TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView ivIcon = (ImageView) jyDialog.findViewById(R.id.iv);
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        tvCancel.setText("不需要点菜");
        tvConfirm.setText("去点菜");
        tvTitle.setText("是否点菜");
        ivIcon.setImageResource(R.drawable.ts_icon2);

        // Both buttons close the dialog and call orderReservation; they differ only in the flag,
        // "0" for no dishes and "1" to go on to ordering.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                orderReservation("0");
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderReservation("1");
                jyDialog.cancel();
            }
        });
        jyDialog.show();
    }

    private void selectTime() {
        Calendar mCalendar = Calendar.getInstance();
        // Offers years from the current one up to ten years ahead.
        mTimePickerView.setRange(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.YEAR) + 10);
        mTimePickerView.setTime(new Date(), 2);
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The label format matters because orderReservation splits this text at the space
                // and rewrites the Chinese date markers. A pick shown as yyyy年MM月dd日 HH:mm is sent
                // as reserveDate yyyy-MM-dd and reserveTime HH:mm, so changing this pattern
                // requires changing that parsing too.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                tvDate.setText(sdf.format(date));
            }
        });
        mTimePickerView.setTitle("时间");
        mTimePickerView.setCyclic(true);
        mTimePickerView.setCancelTextColor(ContextCompat.getColor(context, R.color.text_light));
        mTimePickerView.setSubmitTextColor(ContextCompat.getColor(context, R.color.text_orange));
        mTimePickerView.setTitleColor(ContextCompat.getColor(context, R.color.txt_way_color));
        mTimePickerView.show();
    }

    private void selectOption() {
        // A new picker is built on each tap, so it never keeps a previous list.
        mOptionsPickerView = new OptionsPickerView<String>(this);

        final ArrayList<String> list = new ArrayList<>();
        // Fills the choices "1" through "15"; i stops before 16.
        for (int i = 1; i < 16; i++) {
            list.add(i + "");
        }

        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setTitle("选择人数");
        mOptionsPickerView.setCyclic(true);
        mOptionsPickerView.setCancelTextColor(ContextCompat.getColor(context, R.color.text_light));
        mOptionsPickerView.setSubmitTextColor(ContextCompat.getColor(context, R.color.text_orange));
        mOptionsPickerView.setTitleColor(ContextCompat.getColor(context, R.color.txt_way_color));
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is a zero-based index into list, so index 0 yields "1" and the label
                // reads "1人".
                String text = list.get(options1);
                tvRs.setText(text + "人");
            }
        });
        mOptionsPickerView.show();
    }


    private void orderReservation(String orderFlg) {
        // Flag "1" sends no request here. The same form values, without user id, user name or
        // payMent, are packed into a DzputEntity and handed to DCAc, and this screen closes so the
        // back key does not return to the form.
        if ("1".equals(orderFlg)) {
            DzputEntity dzputEntity=new DzputEntity(getIntent().getStringExtra("restaurantId"),
                    getIntent().getStringExtra("restaurantName"),
                    etName.getText().toString().trim(),
                    etPhone.getText().toString().trim(),
                    sex,
                    et_number.getText().toString().trim(),
                    tvDate.getText().toString().split(" ")[0].replace("年", "-").replace("月", "-").replace("日", ""),
                    tvDate.getText().toString().split(" ")[1],
                    orderFlg,
                    etBz.getText().toString());
            Intent intent = new Intent(context, DCAc.class);
            intent.putExtra("dzputEntity",dzputEntity);
            startActivity(intent);
            finish();
            return;
        }
        // Flag "0" posts the reservation directly; the progress dialog stays up until done or
        // error hides it.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // User id and name come from the user held by App; the remaining entries mirror the form.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        map.put("restaurantId", getIntent().getStringExtra("restaurantId"));
        map.put("restaurantName", getIntent().getStringExtra("restaurantName"));
        map.put("contactName", etName.getText().toString().trim());
        map.put("contactMobile", etPhone.getText().toString().trim());
        map.put("contactSex", sex);
        map.put("dinersNum", et_number.getText().toString().trim());
        map.put("reserveDate", tvDate.getText().toString().split(" ")[0].replace("年", "-").replace("月", "-").replace("日", ""));
        map.put("reserveTime", tvDate.getText().toString().split(" ")[1]);
        map.put("orderFlg", orderFlg);
        map.put("orderNote", etBz.getText().toString());
        // payMent is always sent as "01" on this path.
        map.put("payMent", "01");
        UserManager.getInstance().orderReservation(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int i, CommonResult<OrderMessageEntity> stringCommonResult) {
                // Only a non-null data payload is kept: it is attached to the user, the user is
                // saved back through setUser, and the screen closes. With null data the screen
                // stays open and only the progress dialog goes away.
                if (stringCommonResult.data != null) {
                    User user = App.getInstance().getUser_2();
                    user.orderMessageEntity = stringCommonResult.data;
                    App.getInstance().setUser(user);
                    finish();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                // On failure the form stays filled and the server's message is shown, so the user
                // can submit again.
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private void initData() {

    }
}
