/*
 * Shows a partner web page inside an in-app web view, chosen by an int extra under TYPE and signed
 * for the logged-in user. onCreate binds the views and back buttons, then initWebNormol configures
 * the view, installs the page callbacks and loads getUrl(), which picks one of three builders;
 * each builder hashes the user's mobile number and id into a token query parameter. Link taps are
 * intercepted: tel links go through callPhone, which may wait for the runtime permission answer
 * and keeps the link in mPhone meanwhile, while other links are unwrapped from a url= parameter
 * and loaded in the same view.
 */
package com.bm.nursehome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

import mlxy.utils.MD5;

public class NurseWebAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply webview, tv_center, process_bar, ib_cancel and ib_right_back; the
        // rl_top bar is hidden so only this layout's own bar shows.
        contentView(R.layout.nurse_web_layout);
        rl_top.setVisibility(View.GONE);
        // These fields must be bound before initWebNormol runs, because its callbacks write to
        // processBar and titleView and it loads the first page straight away.
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.tv_center);
        processBar = (ProgressBar) findViewById(R.id.process_bar);
        // ib_cancel closes the page outright, while ib_right_back below steps back through the web
        // history first, the same rule onBackPressed uses.
        findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ib_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });

        initWebNormol();
    }


    /**
     * Settings and both clients are installed before loadUrl at the end, so the first page already
     * runs with JavaScript, DOM storage, databases, file access and the app cache on.
     */
    private void initWebNormol() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes; the cache files go under this app's directory from
        // getCacheDir.
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓冲大小，我设的是8M
        File file = getApplicationContext().getCacheDir();
        String cacheDirPath = file.getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The bar is hidden on finish and on error as well as at 100 percent in
                // onProgressChanged, so a failed load does not leave it showing.
                processBar.setVisibility(View.GONE);
                Log.e(TAG, "onPageFinished：" + s);

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                processBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.e(TAG, "shouldOverrideUrlLoading1 0：" + s);

                // tel links never reach the web view: they are handed to callPhone and the load is
                // consumed by returning true.
                if (isTelUrl(s)) {
                    callPhone(s);
                    return true;
                }
                // A link that wraps its target as url=... is cut to the text after the first url=,
                // with every later url= removed as well; for a link ending in ?url=X the view
                // loads X, and any parameters that follow X stay attached.
                if (s.contains("url=")) {
                    s = s.substring(s.indexOf("url="), s.length()).replace("url=", "");
                }

                // Loading the rewritten address here and returning true keeps navigation inside
                // this view and stops it from also loading the unrewritten link.
                webView.loadUrl(s);
                Log.e(TAG, "shouldOverrideUrlLoading1 1：" + s);

                //重定向UrlLoading
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // This overload repeats the tel and url= handling of the string overload; the code
                // reads request.getUrl() only from API 21 (LOLLIPOP) upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String uString = request.getUrl().toString();
                    if (isTelUrl(uString)) {
                        callPhone(uString);
                        return true;
                    }
                    if (uString.contains("url=")) {
                        uString = uString.substring(uString.indexOf("url="), uString.length()).replace("url=", "");
                        Log.e(TAG, " shouldOverrideUrlLoading2 1：" + request.getUrl().toString());
                    }
                    webView.loadUrl(uString);
                    return true;
                } else {
                    String uString = request.toString();
                    if (isTelUrl(uString)) {
                        callPhone(uString);
                        return true;
                    }
                    if (uString.contains("url=")) {
                        uString = uString.substring(uString.indexOf("url="), uString.length()).replace("url=", "");
                        Log.e(TAG, " shouldOverrideUrlLoading2 2 ：" + uString);
                    }
                    webView.loadUrl(uString);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                Log.e(TAG, "onProgressChanged：" + i);
                // Any value of 100 or more hides the bar; below that the bar is shown and set to
                // the value, so 40 shows it at 40 and a later 100 hides it.
                if (i >= 100) {
                    processBar.setVisibility(View.GONE);
                } else {
                    processBar.setVisibility(View.VISIBLE);
                    processBar.setProgress(i);
                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {//动态改变标题
                super.onReceivedTitle(webView, s);
                // Null or empty titles leave the previous title in place.
                if (s == null || s.isEmpty()) {
                    return;
                }
                // Titles longer than 14 characters are cut to their first 14 plus an ellipsis, so
                // a 20-character title shows as 17 characters; a title of exactly 14 is shown
                // whole.
                if (s.length() > 14) {
                    s = s.substring(0, 14) + "...";
                }
                titleView.setText(s);
            }
        });

        webView.loadUrl(getUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView.onResume undoes the onPause call below, and JavaScript is switched on again each
        // time the activity returns.
        webView.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view along with the activity; onResume above reverses it.
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history and closes the activity only when no earlier page is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    /**
     * URL_XIE_CHENG, URL_TU_NIU and URL_AO_YOU are the values getUrl switches on when reading the
     * TYPE extra.
     */
    public static final int URL_XIE_CHENG = 12;

    public static final int URL_TU_NIU = 13;

    public static final int URL_AO_YOU = 14;

    private boolean DEBUG = false;

    /**
     * Intent extra key read by getUrl; callers must put one of the URL_ constants under exactly
     * this key, as SelectActivity does with the same literal string.
     */
    public static final String TYPE = "nurse_type";

    private String getUrl() {
        String url = "";
        // A missing extra defaults to URL_AO_YOU, and an unknown value falls to the default
        // branch, which calls the same builder, so a URL is always returned.
        switch (getIntent().getIntExtra(TYPE, URL_AO_YOU)) {
            case URL_XIE_CHENG:
                //携程
                url = buildXieChengUrl();
                break;
            case URL_TU_NIU:
                //途牛
                url = buildTuNiuUrl();
                break;
            case URL_AO_YOU:
                //奥悠
                url = buildAoYouUrl();
                break;
            default:
                url = buildAoYouUrl();
                break;
        }
        // 只记录不含查询参数的部分，避免令牌和手机号进入日志
        Log.d("url", "buildUrl:" + url.split("\\?")[0]);
        return url;
    }

    ImageView imageView;
    /**
     * Bound in onCreate; the web callbacks and the back handlers read them from the UI thread.
     */
    WebView webView;
    TextView titleView;
    ProgressBar processBar;


    private final String BASE_URL = "http://mpass.aoyou.com/unionlogin";
    private final String BASE_URL_TU_NIU = "https://m.tuniu.com/u/jointLogin";
    private final String BASE_URL_XIE_CHENG = "https://b.ctrip.com";
    /**
     * Used both as the uniontype parameter and as the first part of the string hashed into the
     * token in buildAoYouUrl.
     */
    private final String UNIONTYPE = "15";//渠道号

    HashMap<String, String> DEV_HOST = new HashMap<>();

    //标识
    private static final String FLAG_XIECHENG = "YOUR_XIECHENG_FLAG";
    /**
     * FLAG_XIECHENG and FLAG_TUNIU prefix the hashed token strings in buildXieChengUrl and
     * buildTuNiuUrl.
     */
    private static final String FLAG_TUNIU = "YOUR_TUNIU_FLAG";

    //标签
    static final String TAG = "NurseWebAc";

    /**
     * Hashes UNIONTYPE + mobile + userId with MD5 after upper-casing, so a user id of ab12 is
     * hashed as AB12 while the query still carries ab12; a null field is written as the text null
     * in both. The '#!/' suffix is appended whenever the assembled string lacks '#!'.
     */
    private String buildAoYouUrl() {
        String tel = App.getInstance().getUser_2().mobileNum;//手机号
        String userId = App.getInstance().getUser_2().userId;//用户Id
        String md5String = UNIONTYPE + tel + userId;
        String token = MD5.encode(md5String.toUpperCase());//MD5加密
        String url = BASE_URL + "?uniontype=" + UNIONTYPE + "&mobile=" + tel + "&unionid=" + userId + "&token=" + token + "&jumptype=1";
        Log.d("url", "url:" + BASE_URL);
        Log.d("url", "url:" + BASE_URL);
        if (!url.contains("#!")) {
            url = url + "#!/";
        }
        Log.e(TAG, "url :" + BASE_URL);
        return url;
    }

    /**
     * Same token scheme as buildAoYouUrl with FLAG_TUNIU as the hash prefix and different
     * parameter names; no '#!' suffix is added here.
     */
    private String buildTuNiuUrl() {
        String tel = App.getInstance().getUser_2().mobileNum;//手机号
        String userId = App.getInstance().getUser_2().userId;//用户Id
        String md5String = FLAG_TUNIU + tel + userId;
        String token = MD5.encode(md5String.toUpperCase());//MD5加密
        String url = BASE_URL_TU_NIU + "?merchantCode=YOUR_MERCHANT_CODE&mobileNumber=" + tel + "&userId=" + userId + "&token=" + token + "&jumptype=1";

        Log.d("url", "url:" + BASE_URL_TU_NIU);
        Log.d("url", "url:" + BASE_URL_TU_NIU);
        return url;
    }

    /**
     * Same token scheme with FLAG_XIECHENG as the prefix; in the shown SelectActivity no button
     * passes URL_XIE_CHENG.
     */
    private String buildXieChengUrl() {
        String tel = App.getInstance().getUser_2().mobileNum;//手机号
        String userId = App.getInstance().getUser_2().userId;//用户Id
        String md5String = FLAG_XIECHENG + tel + userId;
        String token = MD5.encode(md5String.toUpperCase());//MD5加密

        String url = BASE_URL_XIE_CHENG + "?cust=YOUR_CUST_ID&mobileNumber=" + tel + "&userId=" + userId + "&token=" + token + "&jumptype=1";
        Log.d("url", "url:" + BASE_URL_XIE_CHENG);
        Log.d("url", "url:" + BASE_URL_XIE_CHENG);
        return url;
    }

    /**
     * Null gives false; otherwise the trimmed string is parsed and its scheme compared ignoring
     * case, so ' TEL:123 ' counts while an http link does not.
     */
    private static boolean isTelUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        return "tel".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Keeps the link in mPhone because the permission answer arrives later in
     * onRequestPermissionsResult; with permission already granted it dials at once, otherwise it
     * only asks and dialing waits for that callback.
     */
    private void callPhone(String url) {
        this.mPhone = url;
        //6.0以上需要先申请权限
        int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//没有权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSION_REQUEST_CALL_PHONE);
        } else {
            skipCallPhone(url);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; mPhone holds the last tel link passed to
     * callPhone, so a second link tapped before the answer replaces the first.
     */
    private static int MY_PERMISSION_REQUEST_CALL_PHONE = 100;
    private String mPhone;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSION_REQUEST_CALL_PHONE) {
            // An empty grantResults, as when the request is interrupted, counts as denied and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                skipCallPhone(mPhone);
            } else {
                Toast.makeText(NurseWebAc.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-checks the scheme so a null or non-tel value does nothing, then starts ACTION_CALL, which
     * places the call directly and needs CALL_PHONE; a SecurityException is printed and swallowed.
     */
    private void skipCallPhone(String url) {
        if (!isTelUrl(url)) {
            return;
        }
        Uri telephoneURI = Uri.parse(url.trim());
        Intent telephoneIntent = new Intent(Intent.ACTION_CALL, telephoneURI);
        try {
            startActivity(telephoneIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
