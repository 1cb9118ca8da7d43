/*
 * Collects a vehicle request through a nine-row form whose values live in CarMessageTemplate
 * objects that ApplyCarMessageAdapter renders. Tapping the wait-time row opens a time picker,
 * which writes its choice into that row. The footer button first asks the server for the user's
 * department, and only then validates the rows and posts them with the department. A successful
 * post opens CarRecordActivity and closes this screen.
 */
package com.bm.bjhangtian.mine.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.bm.pickerviewlibrary.TimePickerView;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 申请用车
 */

public class CarActivity extends BaseActivity {
    private ListView lvMessage;

    private String department;

    private List<CarMessageTemplate> list = new ArrayList<>();
    private ApplyCarMessageAdapter   adapter;
    private TimePickerView           mTimePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_car);
        setTitleName("申请用车");

        initData();
        initView();
    }

    private void initData() {
        // Row order is load-bearing. Index 1 is prefilled as the phone number, index 4 is the
        // picker target in the click listener and selectTime, and the last row is the one
        // postApply checks as numeric.
        list.add(new CarMessageTemplate("申请人:", "请输入申请人姓名", "applicant", false, true));
        // The phone row shows the user's mobileNum as its hint and is marked selectable, so it
        // renders as read-only text. It is prefilled below.
        list.add(new CarMessageTemplate("申请人电话:", App.getInstance().getUser_2().mobileNum, "applicantTel", true, true));
        list.add(new CarMessageTemplate("用车人:", "请输入用车人姓名", "user", false, false));
        list.add(new CarMessageTemplate("用车人电话:", "请输入用车人电话", "userTel", false, false));
        list.add(new CarMessageTemplate("等候时间:", "请点击选择等候时间", "waitTime", true, true));
        list.add(new CarMessageTemplate("等候地点:", "请输入等候地点", "waitPlace", false, true));
        list.add(new CarMessageTemplate("途经地点:", "例：地点A-地点B-地点C", "midway", false, false));
        list.add(new CarMessageTemplate("目的地:", "请输入目的地（航班号/车次号）", "destination", false, true));
        // The companion-count row has canSelect false, so it renders as an EditText despite its
        // hint.
        list.add(new CarMessageTemplate("随行人数:", "请点击选择随行人数", "accompanyingNumber", false, true));

        // The phone is preset as realText so that it is submitted without typing. Because the row
        // is selectable, the adapter shows it through tvReal.
        list.get(1).setRealText(App.getInstance().getUser_2().mobileNum);
    }

    private void initView() {
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        lvMessage = (ListView) findBy(R.id.lv_message);

        adapter = new ApplyCarMessageAdapter(this, list);
        lvMessage.setAdapter(adapter);
        // The footer is added after the adapter and takes position 9, so a click on it reaches the
        // listener but matches no case.
        lvMessage.addFooterView(getFooter());
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header, position equals the list index. Only case 4, the wait-time row,
                // reacts.
                switch (position) {
                    case 4:
                        selectTime();

                        break;
                }
            }
        });
    }

    private View getFooter() {
        View v = LayoutInflater.from(this).inflate(R.layout.lv_message_footer, null);
        TextView tvApply = (TextView) v.findViewById(R.id.tv_apply);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPermissionUser();
            }
        });

        return v;
    }

    private void postApply(String department) {
        HashMap map = new HashMap<>();
        // Required rows must be non-null and non-empty, otherwise the method toasts and returns
        // without sending. Optional rows are added to the map only when filled. Each value goes in
        // under the row's key, for example "waitPlace".
        for (int i = 0; i < list.size(); i++) {
            CarMessageTemplate item = list.get(i);
            if (item.isRequire()) {
                if (item.getRealText() == null || item.getRealText().equals("")) {
                    Helper.showToast("必填项不能为空");
                    return;
                }
                // This runs inside the loop for each required row, but it always tests the last
                // row. Because applicant at index 0 is required, a companion count of "abc" is
                // rejected right after the applicant is checked, before the later rows are
                // examined.
                if (!Util.isNumeric(list.get(list.size() - 1).getRealText())) {
                    Helper.showToast("请输入整数");
                    return;
                }
                map.put(item.getKey(), item.getRealText());
            } else {
                if (item.getRealText() != null && !item.getRealText().equals("")) {
                    map.put(item.getKey(), item.getRealText());
                }
            }
        }
        // Beyond the form rows, the request carries a millisecond timestamp, the user id, the
        // application time formatted as yyyyMMddHHmmss and the department returned by
        // isPermissionUser.
        map.put("_t", "" + new Date().getTime());
        map.put("applicantId", App.getInstance().getUser_2().userId);
        map.put("applicationTime", Util.getCurrentDate("yyyyMMddHHmmss"));
        map.put("department", department);
        showProgressDialog();
        UserManager.getInstance().applyVehicle(this, map, new ServiceCallback<CommonResult<String>>() {
            @Override
            public void done(int code, CommonResult<String> data) {
                hideProgressDialog();
                Helper.showToast(data.msg);
                startActivity(new Intent(CarActivity.this, CarRecordActivity.class));
                finish();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                Helper.showToast(error);
            }
        });
    }

    /**
     * The server is asked for the department of the user's mobileNum. Only a non-empty answer
     * leads to postApply, and that answer becomes the department field. A null user returns
     * silently, and network errors are shown as a toast.
     */
    private void isPermissionUser() {
        User user = App.getInstance().getUser_2();
        if (user == null) return;
        HashMap map = new HashMap<>();
        map.put("_t", System.currentTimeMillis() + "");
        map.put("applicantTel", user.mobileNum);
        UserManager.getInstance().isPermission(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult data) {
                if (data.data == null || data.data.equals("")) {
                    Helper.showToast("部门信息异常，不能提交");
                } else
                    postApply(data.data);
            }

            @Override
            public void error(String error) {
                Helper.showToast(error);
            }
        });

    }

    public void selectTime() {
        Calendar calendar = Calendar.getInstance();

        // The year range runs from the current year to ten years after it.
        mTimePickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 10);
        //默认时间
        mTimePickerView.setTime(new Date(), 4);

        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen time is stored on row 4 as a 19-character "yyyy-MM-dd HH:mm:ss"
                // string. notifyDataSetChanged then redraws that row's tvReal with the new value.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String dateString = formatter.format(date);
                list.get(4).setRealText(dateString);
                adapter.notifyDataSetChanged();
            }
        });


        mTimePickerView.setTitle("时间");
        mTimePickerView.setCyclic(true);
        mTimePickerView.setCancelTextColor(ContextCompat.getColor(this, R.color.text_light));
        mTimePickerView.setSubmitTextColor(ContextCompat.getColor(this, R.color.text_orange));
        mTimePickerView.setTitleColor(ContextCompat.getColor(this, R.color.txt_way_color));
        mTimePickerView.show();
    }
}
