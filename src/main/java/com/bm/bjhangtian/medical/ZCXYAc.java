package com.bm.bjhangtian.medical;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.ClauseEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

/**
 * 注册条款（设置里的“帮助”也打开这里，标题由 extra "title" 给出）：内容取自服务条款接口
 */
public class ZCXYAc extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_zcxy);
        String title = getIntent().getStringExtra("title");
        setTitleName(TextUtils.isEmpty(title) ? "注册条款" : title);
        webView = (WebView) findBy(R.id.webview);
        getClause();
    }

    private void getClause() {
        showProgressDialog();
        UserManager.getInstance().getClauseMessage(this, null, new ServiceCallback<CommonResult<ClauseEntity>>() {
            @Override
            public void done(int resultCode, CommonResult<ClauseEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    Util.initViewWebData(webView, getNullData(result.data.parameterValue));
                }
            }

            @Override
            public void error(String strErrorMsg) {
                hideProgressDialog();
                dialogToast(strErrorMsg);
            }
        });
    }
}
