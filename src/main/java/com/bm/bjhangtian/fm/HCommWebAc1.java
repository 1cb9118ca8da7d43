/*
 * Shows the page at the "url" intent extra in a WebView, under a title taken from the "title"
 * extra. The "titleBar_type" extra, 0 or 1, decides what the back and right images do. The
 * WebViewClient hands app-launch and payment URLs to other apps through ACTION_VIEW and keeps the
 * page hidden with network images blocked until loading ends. The hardware back key and, for type
 * 1, the back image step back through history before finishing. Type 0's right image opens a share
 * dialog that reports back through mHandler. onDestroy detaches and destroys the WebView and
 * clears a static WebKit callback by reflection.
 */
package com.bm.bjhangtian.fm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.util.ShareUtil;
import com.bm.util.WeakHandler;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;

public class HCommWebAc1 extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in initView by the "url" extra and set to null again in onDestroy.
     */
    String hUrl="";
    private Context context;
    private WebView webview;
    private TextView tv_center;
    private ImageView common_back_img;
    private ImageView common_right_img;
    private ProgressBar pb;
    /**
     * With 0 (the default when the extra is absent), back finishes at once and the right image
     * shares. With 1, back walks the history and the right image closes. Any other value makes
     * both images do nothing.
     */
    private int titleBarType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        contentView(R.layout.ac_commonweb1);
        // Hides BaseActivity's rl_top bar; the title, back and right views come from ac_commonweb1
        // instead.
        rl_top.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        common_right_img=(ImageView) findViewById(R.id.commom_right_img);
        webview=(WebView) findViewById(R.id.webview);
        pb=(ProgressBar) findViewById(R.id.pb);
        // The suffix is appended directly to the existing user agent, with no separator.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString()+"shenzhou");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.contains("platformapi/startApp")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?") || url.contains("alipay") || url.contains("uppay")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hiding the view and blocking images during load is undone in onPageFinished.
                webview.setVisibility(View.INVISIBLE);
                webview.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webview.setVisibility(View.VISIBLE);
                webview.getSettings().setBlockNetworkImage(false);
            }
        });

        tv_center=(TextView) findViewById(R.id.commom_title_txt);
        common_back_img= (ImageView) findViewById(R.id.common_back_img);
        common_back_img.setOnClickListener(this);
        common_right_img.setOnClickListener(this);
        hUrl = getIntent().getStringExtra("url");
        tv_center.setText(getIntent().getStringExtra("title"));
        titleBarType=getIntent().getIntExtra("titleBar_type",0);

        webview.loadUrl(hUrl);
        // Type 0 leaves the right image as the layout defines it.
        if(titleBarType==0){

        }else if(titleBarType==1){
            common_right_img.setImageDrawable(getResources().getDrawable(R.drawable.cha));
            common_right_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.common_back_img and R.id.commom_right_img are matched exactly as they were looked
        // up in initView.
        switch (v.getId()) {
            case R.id.common_back_img:
                if(titleBarType==0){
                    finish();
                }else if(titleBarType==1){
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }else {
                        finish();
                    }
                }
                break;
            case R.id.commom_right_img:
                if(titleBarType==0){
                    UtilDialog.dialogShare(context,mHandler);
                }else if(titleBarType==1){
                    finish();
                }
                break;
        }
    }

    /**
     * what 10001 calls ShareUtil.share with channel 1 and what 10002 with channel 2, both with
     * fixed text and URL and not hUrl. Any other what is ignored, and the callback always returns
     * false.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:

                    ShareUtil shareUtil = new ShareUtil(HCommWebAc1.this, context);

                    shareUtil.share(1, "测试", "测试", "https://www.baidu.com/");
                    break;
                case 10002:
                    ShareUtil shareUtil2 = new ShareUtil(HCommWebAc1.this, context);
                    shareUtil2.share(2, "测试", "测试", "https://www.baidu.com/");
                    break;

            }
            return false;
        }
    });

    /**
     * Also used by the back key, so hardware back and the type 1 back image behave the same way.
     */
    private void goBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed after the Activity and paused before it, in onPause.
        webview.onResume();

    }

    @Override
    protected void onPause() {
        webview.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The static callback is released and the WebView is detached from its parent before
        // destroy is called, and all of this runs before super.onDestroy.
        releaseAllWebViewCallback();
        if (webview != null) {
            if (webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) webview.getParent()).removeView(webview);
            }
            webview.destroy();
        }
        hUrl=null;
        getIntent().setData(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets a static sConfigCallback field to null by reflection. Below JELLY_BEAN it reaches the
     * field through WebView's mWebViewCore and then that field type's mBrowserFrame. From
     * JELLY_BEAN up it looks the field up on android.webkit.BrowserFrame. A missing class or
     * field, or refused access, is caught silently and leaves nothing changed.
     */
    private void releaseAllWebViewCallback() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }
}
