/*
 * Shows the user's self-test result as four HTML-rendered texts, fetched on start, with a retry
 * button if loading fails. Tapping submit opens a confirmation dialog that is given mHandler and
 * the code 101. When that message arrives, the stored answers are cleared on the server, and only
 * after that succeeds is a sex picker shown. Choosing either sex opens QuestionnaireAc with that
 * "sex" extra and closes this screen.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonSexDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.PhysiquePerResultEntity;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

/**
 * 自测结果
 */
public class ResurtSelfAc extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_resurt_self);

        context = this;
        setTitleName("自测结果");

        initView();
    }

    private void initView() {
        tv1 = (TextView) findBy(R.id.tv_1);
        tv2 = (TextView) findBy(R.id.tv_2);
        tv3 = (TextView) findBy(R.id.tv_3);
        tv4 = (TextView) findBy(R.id.tv_4);
        tv_submit = (TextView) findBy(R.id.tv_submit);

        tv_submit.setOnClickListener(this);

        // Built now but shown only from cleanPhysiquePerPoint's success callback. Each button
        // starts the questionnaire and finishes this activity, so the old result is not returned
        // to.
        buttonDialog = new ThreeButtonSexDialog(context)
                .setFirstButtonText("男")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestionnaireAc.class);
                        intent.putExtra("sex", "男");
                        startActivity(intent);
                        finish();
                    }
                })
                .setThecondButtonText("女")
                .setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestionnaireAc.class);
                        intent.putExtra("sex", "女");
                        startActivity(intent);
                        finish();
                    }
                })
                .autoHide();


        initData();
    }

    private void initData() {
        getPhysiquePerResult();
    }

    /**
     * Loads the result for the current user. Data present shows the content, null data shows the
     * empty state, and an error shows a retry button wired to errorClickListener, which calls this
     * method again.
     */
    private void getPhysiquePerResult() {
        progressRelativeLayout.showLoading();
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getPhysiquePerResult(context, inputs, new ServiceCallback<CommonResult<PhysiquePerResultEntity>>() {
            @Override
            public void done(int i, CommonResult<PhysiquePerResultEntity> result) {
                if (result.data != null) {
                    progressRelativeLayout.showContent();

                    setData(result.data);
                } else {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                }
                hideProgressDialog();
            }

            @Override
            public void error(String string) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getPhysiquePerResult();
        }
    };

    /**
     * Each of the four fields is parsed as HTML: API 24 and up use the overload that takes a mode,
     * older versions use the single-argument form.
     */
    private void setData(PhysiquePerResultEntity entity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv1.setText(Html.fromHtml(entity.selfTestResult, Html.FROM_HTML_MODE_LEGACY));
            tv2.setText(Html.fromHtml(entity.calmPoint, Html.FROM_HTML_MODE_LEGACY));
            tv3.setText(Html.fromHtml(entity.resultAnalyse, Html.FROM_HTML_MODE_LEGACY));
            tv4.setText(Html.fromHtml(entity.healthGuidance, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv1.setText(Html.fromHtml(entity.selfTestResult));
            tv2.setText(Html.fromHtml(entity.calmPoint));
            tv3.setText(Html.fromHtml(entity.resultAnalyse));
            tv4.setText(Html.fromHtml(entity.healthGuidance));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ThreeButtonSexDialog buttonDialog;

    @Override
    public void onClick(View v) {
        // Only raises the confirmation dialog; nothing is cleared until a message with what 101
        // reaches mHandler.
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "重新中医检测？");
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only 101 starts the clear; any other what value is ignored.
            if (msg.what == 101) {
                cleanPhysiquePerPoint();
            }
            return false;
        }
    });

    /**
     * Clears the user's stored answers, and only on success shows the sex dialog, so a new
     * questionnaire starts from empty. On error the message is shown and no dialog appears.
     */
    private void cleanPhysiquePerPoint() {
        showProgressDialog();
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().cleanPhysiquePerPoint(context, inputs, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                hideProgressDialog();

                buttonDialog.show();
            }

            @Override
            public void error(String string) {
                hideProgressDialog();
                dialogToast(string);
            }
        });
    }
}
