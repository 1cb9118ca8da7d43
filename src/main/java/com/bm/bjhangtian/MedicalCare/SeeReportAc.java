/*
 * Shows one fitness report. On creation it inflates the layout, binds the text views and requests
 * the report detail for the "id" passed in the launching intent. A progress dialog stays up until
 * the request returns. On success with non-null data, setData fills the views from the report plus
 * the nickname and employee number held by App.getInstance().getUser_2(). On failure the error
 * message is shown in a dialog.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessDetailEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

/**
 * 查看报告
 */
public class SeeReportAc extends BaseActivity {
    private Context context;

    private LinearLayout root;
    private TextView tvNumber;
    private TextView tvName;
    private TextView tvDate;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_see_report);
        this.context = this;
        setTitleName("查看报告");

        // initView runs after contentView so the view lookups search the inflated report layout;
        // it then starts the network request.
        initView();

    }

    private void initView() {
        root = findBy(R.id.root);
        tvNumber = findBy(R.id.tv_number);
        tvName = findBy(R.id.tv_name);
        tvDate = findBy(R.id.tv_date);
        tv1 = findBy(R.id.tv_1);
        tv2 = findBy(R.id.tv_2);
        tv3 = findBy(R.id.tv_3);
        tv4 = findBy(R.id.tv_4);
        tv5 = findBy(R.id.tv_5);
        tv6 = findBy(R.id.tv_6);
        tvContent = findBy(R.id.tv_content);


        initData();
    }

    private void initData() {
        getFitnessDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void getFitnessDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The id extra is sent exactly as received, so the caller must supply it for the server to
        // find a report.
        map.put("id", getIntent().getStringExtra("id"));
        UserManager.getInstance().getFitnessDetail(context,map, new ServiceCallback<CommonResult<FitnessDetailEntity>>() {
            @Override
            public void done(int code, CommonResult<FitnessDetailEntity> result) {
                // With null data the views keep their layout defaults, but the dialog is still
                // hidden below.
                if (result.data != null){
                    setData(result.data);
                }
                hideProgressDialog();
            }
            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    private void setData(FitnessDetailEntity data) {
        tvName.setText(App.getInstance().getUser_2().nickName);
        if (TextUtils.isEmpty(App.getInstance().getUser_2().employeeNum)){
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // a user has no employee number.
            tvNumber.setVisibility(View.INVISIBLE);
        }else {
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText("员工号:  "+App.getInstance().getUser_2().employeeNum);
        }
        // Period text is the two dates joined by a dash, e.g. start A and end B give "健身计划周期:
        // A—B".
        tvDate.setText("健身计划周期: "+data.cycleStartDate+"—"+data.cycleEndDate);

        // The six statistics are shown as delivered by the server, with no formatting or units
        // added.
        tv1.setText(data.completeDayCount);
        tv2.setText(data.otherDayCount);
        tv3.setText(data.completeDayPer);
        tv4.setText(data.targetCalorie);
        tv5.setText(data.consumeCalories);
        tv6.setText(data.targetCaloriePer);
        tvContent.setText(data.fitnessReport);


    }
}
