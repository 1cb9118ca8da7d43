package com.garteren.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 加强的 WebView：页面事件回调给 Listener，可加请求头、加载 HTML 片段，并处理返回键和生命周期。
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onMyProgressChanged(int newProgress);

        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public interface OnTouchScreenListener {
        void onTouchScreen();

        void onReleaseScreen();
    }

    private WeakReference<Activity> mActivity;
    private Listener mListener;
    private OnTouchScreenListener mTouchScreenListener;
    private final Map<String, String> mHttpHeaders = new HashMap<>();

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        if (context instanceof Activity) {
            mActivity = new WeakReference<>((Activity) context);
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mListener != null && request.isForMainFrame()) {
                    mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) {
                    mListener.onMyProgressChanged(newProgress);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) {
                    String name = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimetype);
                    mListener.onDownloadRequested(url, name, mimetype, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    public void setListener(Activity activity, Listener listener) {
        if (activity != null) {
            mActivity = new WeakReference<>(activity);
        }
        mListener = listener;
    }

    public void setOnTouchScreenListener(OnTouchScreenListener listener) {
        mTouchScreenListener = listener;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * 桌面模式：用电脑浏览器的 User-Agent 和宽视口
     */
    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        if (enabled) {
            settings.setUserAgentString(ua.replace("Mobile", "eliboM").replace("Android", "diordnA"));
        } else {
            settings.setUserAgentString(ua.replace("eliboM", "Mobile").replace("diordnA", "Android"));
        }
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
    }

    /**
     * 之后每次 loadUrl 都带上这个请求头
     */
    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * 加载一段 HTML（UTF-8）
     */
    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 不处理文件选择，页面结果交给 Activity
    }

    /**
     * 能后退就后退并返回 false；不能后退返回 true（页面可以关闭）
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        try {
            ((android.view.ViewGroup) getParent()).removeView(this);
        } catch (Exception ignored) {
        }
        stopLoading();
        destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchScreenListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mTouchScreenListener.onTouchScreen();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mTouchScreenListener.onReleaseScreen();
            }
        }
        return super.onTouchEvent(event);
    }
}
