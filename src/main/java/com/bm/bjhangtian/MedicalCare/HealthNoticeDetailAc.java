package com.bm.bjhangtian.MedicalCare;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Util;

/**
 * 健康公告/广告 详情：标题为广告名称，内容为广告的图文（advertContent）
 */
public class HealthNoticeDetailAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_health_notice_detail);
        setTitleName(getIntent().getStringExtra("advertName"));
        WebView web_context = (WebView) findBy(R.id.web_context);
        Util.initViewWebData(web_context, getNullData(getIntent().getStringExtra("advertContent")));
    }
}
