// Stand-in for the X5 web view's WebView (Tencent's X5 engine is not served): a frame holding
// Android's own WebView, to which it hands on loading, history and the page events of its
// WebViewClient and WebChromeClient.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends FrameLayout {

    private final android.webkit.WebView web;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, wrap(request), wrap(error));
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, wrap(request));
            }
        });
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                chromeClient.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                chromeClient.onReceivedTitle(WebView.this, title);
            }
        });
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public String toString() {
                return String.valueOf(request.getUrl());
            }
        };
    }

    private static WebResourceError wrap(final android.webkit.WebResourceError error) {
        return new WebResourceError() {
            @Override
            public String toString() {
                return error.getErrorCode() + " " + error.getDescription();
            }
        };
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client != null ? client : new WebViewClient();
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client != null ? client : new WebChromeClient();
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public void onResume() {
        web.onResume();
    }

    public void onPause() {
        web.onPause();
    }

    public void destroy() {
        removeView(web);
        web.destroy();
    }
}
