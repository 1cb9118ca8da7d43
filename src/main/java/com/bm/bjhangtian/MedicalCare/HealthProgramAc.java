/*
 * Shows a fixed description of corporate health programmes in a WebView, loaded from a string with
 * no network request.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

/**
 * @todo 企业健康方案
 */
public class HealthProgramAc extends BaseActivity {

    private Context context;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_health_program);
        context = this;
        setTitleName("企业健康方案");
        initView();
    }

    private void initView() {
        web_view = (WebView) findBy(R.id.web_view);
        initData();
    }

    private void initData() {
        // The charset in the MIME type makes the WebView decode this Chinese text as UTF-8.
        web_view.loadData("专注于帮助企业创立系统性的企业健康战略，并为其设计及实施健康管理方案，也称健康与生产力方案，以提升员工的活力，最大程度地提高企业的生产力，我们的终极目标是让企业实现业绩的进步！",
                "text/html; charset=UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
