/*
 * Shows the result of a body self-check that arrives as the "content" intent extra, and lets the
 * user start a fitness plan from it. initData turns the entity's text and its per-condition notes
 * into HTML for the detail view, and sets the shared expand flag that onClick then toggles.
 * Tapping tv_open asks the server whether an unfinished plan exists, confirms through a dialog
 * whose answer comes back on mHandlerTwo, then saveFitnessPlan opens FitnessProgramAc and closes
 * this screen.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MyBraceletAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BodySelfCheckEntity;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class PhysicalSelfTestingResultAc extends BaseActivity implements View.OnClickListener {


    private Context context;
    private LinearLayout ll_result;
    private TextView tv_de, tv_resultContent, tv_result,tv_open;
    private ImageView img_up;
    private BodySelfCheckEntity bodySelfCheckEntity=null;
    /**
     * True while the detail text is meant to be collapsed to four lines; initData and the img_up
     * click both update it together with the arrow icon.
     */
    boolean flag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_physical_self_testing_result);
        context = this;
        setTitleName("自测结果");
        // initView must run after this assignment, because initData reads the entity's fields
        // straight away.
        bodySelfCheckEntity = (BodySelfCheckEntity) getIntent().getSerializableExtra("content");
        initView();
    }

    private void initView() {
        ll_result = (LinearLayout) findBy(R.id.ll_result);
        tv_de = (TextView) findBy(R.id.tv_de);
        tv_resultContent = (TextView) findBy(R.id.tv_resultContent);
        tv_result = (TextView) findBy(R.id.tv_result);
        tv_open = (TextView) findBy(R.id.tv_open);
        img_up = (ImageView) findBy(R.id.img_up);
        img_up.setOnClickListener(this);

        tv_open.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // Each non-empty condition adds a bold heading, its text and a blank line, except the
        // last, which gets no trailing breaks. For example, with only diabetes "X" and glucopenia
        // "Y" set, sb becomes "<b>糖尿病</b><br>X<br><br><b>低血糖</b><br>Y".
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(bodySelfCheckEntity.content)) {
            sb.append(bodySelfCheckEntity.content + "<br>");
        }
        if(!TextUtils.isEmpty(bodySelfCheckEntity.diabetes)){
            sb.append("<b>糖尿病</b><br>");
            sb.append(bodySelfCheckEntity.diabetes + "<br><br>");
        }
        if(!TextUtils.isEmpty(bodySelfCheckEntity.heartDisease)){
            sb.append("<b>心脏病</b><br>");
            sb.append(bodySelfCheckEntity.heartDisease + "<br><br>");
        }
        if(!TextUtils.isEmpty(bodySelfCheckEntity.hypertension)){
            sb.append("<b>高血压</b><br>");
            sb.append(bodySelfCheckEntity.hypertension + "<br><br>");
        }
        if(!TextUtils.isEmpty(bodySelfCheckEntity.hypopiesia)){
            sb.append("<b>低血压</b><br>");
            sb.append(bodySelfCheckEntity.hypopiesia + "<br><br>");
        }
        if(!TextUtils.isEmpty(bodySelfCheckEntity.glucopenia)){
            sb.append("<b>低血糖</b><br>");
            sb.append(bodySelfCheckEntity.glucopenia);
        }

        if(!TextUtils.isEmpty(bodySelfCheckEntity.content)){
            tv_de.setVisibility(View.VISIBLE);
            tv_open.setVisibility(View.VISIBLE);
        }else {
            tv_de.setVisibility(View.VISIBLE);
            tv_open.setVisibility(View.VISIBLE);
            flag=false;
            img_up.setImageResource(R.drawable.up_shape);
            tv_resultContent.setMaxLines(Integer.MAX_VALUE);
        }
        tv_resultContent.setText(Html.fromHtml(sb.toString()));
        // Joining the Spanned with a String produces plain text, so any markup in result is
        // dropped rather than styled. For example, result "偏胖" with bmiIndex 25 shows "偏胖(BMI:25)"
        // if getNullData passes the value through.
        tv_result.setText(Html.fromHtml(getNullData(bodySelfCheckEntity.result)) + "(BMI:" + getNullDataInt(bodySelfCheckEntity.bmiIndex) + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_up:
                // Each tap flips between the two states: unlimited lines with the up icon, or four
                // lines with the down icon.
                if(flag){
                    flag=false;
                    img_up.setImageResource(R.drawable.up_shape);
                    tv_resultContent.setMaxLines(Integer.MAX_VALUE);
                }else {
                    flag=true;
                    img_up.setImageResource(R.drawable.down_shape);
                    tv_resultContent.setMaxLines(4);
                }

                break;
            case R.id.tv_open:
                getLastFitnessPlan();
                break;
            default:
                break;
        }
    }


    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Intent pdIntent = new Intent(context, FitnessProgramAc.class);
                    startActivity(pdIntent);
                    finish();
                    break;
                case 101:
                    Intent myCircle = new Intent(context, MyBraceletAc.class);
                    startActivity(myCircle);
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Acts only on what 99, the code passed with this handler to the confirmation dialog in
     * getLastFitnessPlan; any other message is ignored.
     */
    WeakHandler mHandlerTwo = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==99){
                saveFitnessPlan();
            }

            return false;
        }
    });


    //判断用户是否有未结束的健身计划
    private void getLastFitnessPlan() {
        // The progress dialog is hidden in both done and error, so every finished request clears
        // it.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getLastFitnessPlan(context, params, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int i, CommonResult<AddressEntity> CommonResult) {
                hideProgressDialog();
                // Only the string "1" counts as an unfinished plan and triggers the confirmation.
                // Any other flag value goes straight to saving.
                if ("1".equals(CommonResult.data.flag))
                {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandlerTwo, 99,
                            "", "有未结束的健身计划,确认还要开启新的健身计划吗？");
                } else {
                    saveFitnessPlan();
                }
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * Creates a new plan for the current user from their userId and userName.
     */
    private void saveFitnessPlan() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().saveFitnessPlan(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult CommonResult) {
                hideProgressDialog();
                Intent pdIntent = new Intent(context, FitnessProgramAc.class);
                startActivity(pdIntent);
                finish();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
