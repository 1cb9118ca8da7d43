/*
 * Shows the service agreement text, fetched from the server, in a WebView. initView sets the
 * WebView's text zoom to 80 and immediately calls initData. initData requests the clause with no
 * parameters and, on success, passes the returned parameterValue through getNullData and
 * Util.getHtmlData before loading it as UTF-8 HTML.
 */
package com.bm.bjhangtian.login;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.ClauseEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

public class ClauseActivity extends BaseActivity {

    private WebView webView;
    private WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_clause);
        setTitleName("服务协议");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        webSettings = webView.getSettings();
        // setTextZoom takes a percentage, so 80 renders text at four fifths of its default size.
        webSettings.setTextZoom(80);

        initData();
    }

    private void initData() {
        showProgressDialog();
        // Sends null as the parameter map, since this request takes no arguments.
        UserManager.getInstance().getClauseMessage(this, null, new ServiceCallback<CommonResult<ClauseEntity>>() {
            @Override
            public void done(int resultCode, CommonResult<ClauseEntity> result) {
                hideProgressDialog();
                // Passes the charset in both the MIME type and the encoding argument so that
                // non-ASCII text in the clause is decoded as UTF-8.
                webView.loadData(Util.getHtmlData(getNullData(result.data.parameterValue)), "text/html; charset=utf-8", "utf-8");
            }

            @Override
            public void error(String erroInfo) {
                hideProgressDialog();
                // On failure the message is only toasted, and the WebView is left without content.
                Helper.showToast(erroInfo);
            }
        });
    }

}
