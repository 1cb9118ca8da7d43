/*
 * Shows a full-screen splash that renders an advert's HTML in an AdvancedWebView while a
 * ten-second CountDownTimer counts down, then opens MainAc and finishes. initView wires the views,
 * sends the advert request and starts the shared timer. The ways out to MainAc are the timer's
 * onFinish, the skip button, the request callback when it gets no data or an error, a touch
 * release on a clickable advert, and back navigation once the web history is used up. Every way
 * out except going back cancels the timer first, so onFinish cannot start MainAc a second time;
 * onDestroy cancels it in every case.
 */
package com.bm.bjhangtian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.entity.SplashEntity;
import com.bm.util.TimeUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.AdvancedWebView;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SplashWebAc extends BaseActivity implements View.OnClickListener, AdvancedWebView.Listener {

	private FrameLayout fl_web;
	private LinearLayout llJump;
	private AdvancedWebView webView;
	private TextView tvTime;
	private Context context;
    /**
     * Counts down ten seconds, ticking once per second. Each tick shows the remaining time,
     * formatted by TimeUtils.getMs, in parentheses in tvTime.
     */
    CountDownTimer timer = new CountDownTimer(10*1000, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
			tvTime.setText("(" + TimeUtils.getMs(millisUntilFinished) + ")");
        }
        @Override
        public void onFinish() {
			timer.cancel();
			Intent intent = new Intent(SplashWebAc.this, MainAc.class);
			startActivity(intent);
			overridePendingTransition(R.anim.ap2, R.anim.ap1);
			finish();
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, because Android rejects them
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ac_splashweb);
		// Hides the rl_top view inherited from BaseActivity so that only the splash layout shows.
		rl_top.setVisibility(View.GONE);
		initView();
	}

	private void initView(){
		webView = (AdvancedWebView) findBy(R.id.webview);
		llJump = (LinearLayout) findBy(R.id.ll_jump);
		tvTime = (TextView) findBy(R.id.tv_time);
		fl_web = (FrameLayout) findBy(R.id.fl_web);
		webView = (AdvancedWebView) findViewById(R.id.webview);
		webView.setListener(this, this);
		webView.setGeolocationEnabled(false);
		webView.setCookiesEnabled(true);
		webView.setDesktopMode(false);
		webView.addHttpHeader("X-Requested-With", "");
		llJump.setOnClickListener(this);
		// The countdown starts as soon as the request has been sent, so a slow advert response
		// still leaves the user at most ten seconds before MainAc opens.
		getAppAdvert();
		timer.start();
	}

	/**
	 * Rewrites advert HTML before it is loaded. Jsoup parses the HTML, and every img loses its
	 * inline style. A head rule then sets images to full width with auto height, and a font and
	 * colour style block is put in front of the serialized document. For example, <img
	 * style="width:300px" src="a"> ends up with an empty style attribute, so the injected img rule
	 * sizes it.
	 */
	public String initViewWebData(String webData) {
		Document doc = Jsoup.parse(webData);
		Elements elements = doc.getElementsByTag("img");
		for (int i = 0; i < elements.size(); i++) {
			// An inline width would override the head rule appended below, so it is cleared first.
			elements.get(i).attr("style", "");
		}
		doc.head().append("<style type=\"text/css\">img{ width:100%; height:auto; }</style>");
		String style = "<style>* {font-size:14px;line-height:20px;}p {color:#666666;}</style>";
		// The font style block is placed before the html element rather than inside head, and is
		// returned together with the rewritten document.
		return style + doc.html();
	}

	@Override
	public void onClick(View v) {
		// Only the skip control is handled. It performs the same switch to MainAc as the timer's
		// onFinish, but ahead of time.
		switch (v.getId()) {
		case R.id.ll_jump:
			timer.cancel();
			Intent intent = new Intent(SplashWebAc.this, MainAc.class);
			startActivity(intent);
			overridePendingTransition(R.anim.ap2, R.anim.ap1);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Walks back through the web view's history first and only leaves for MainAc when there is no
	 * page left to return to.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			//返回上一页面
			webView.goBack();
		} else {
			//退出网页
			Intent intent = new Intent(SplashWebAc.this, MainAc.class);
			startActivity(intent);
			overridePendingTransition(R.anim.ap2, R.anim.ap1);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is routed to goBack. No key is ever reported as consumed, and the
		// superclass method is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The static WebView config callback is cleared before the web view itself is destroyed.
		this.releaseAllWebViewCallback();
		webView.onDestroy();
		timer.cancel();
		// Clears the launch intent's data as the activity is torn down.
		getIntent().setData(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the UMShareAPI first and then to the web view.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		webView.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// When webView.onBackPressed returns false, nothing else happens; only a true result lets
		// the activity's default back handling run.
		if (!webView.onBackPressed()) { return; }
		super.onBackPressed();
	}

	@Override
	public void onMyProgressChanged(int newProgress) {

	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		// The page stays hidden, with network images blocked, while it loads; onPageFinished shows
		// it and unblocks the images.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setBlockNetworkImage(true);
	}

	@Override
	public void onPageFinished(String url) {
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setBlockNetworkImage(false);
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent){

	}

	@Override
	public void onExternalPageRequest(String url) {

	}
	
	// Clears the static WebView config callback via reflection so the activity is not leaked
	private void releaseAllWebViewCallback() {  
        // Below JELLY_BEAN, the code reaches sConfigCallback through WebView's mWebViewCore and
        // then its mBrowserFrame, following each field's declared type. From JELLY_BEAN onward, it
        // loads BrowserFrame by class name instead. If a field or class is missing, the exception
        // is swallowed and nothing is changed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {  
            try {  
                Field field = WebView.class.getDeclaredField("mWebViewCore");  
                field = field.getType().getDeclaredField("mBrowserFrame");  
                field = field.getType().getDeclaredField("sConfigCallback");  
                field.setAccessible(true);  
                // sConfigCallback is a static field, so the target object passed to set is null.
                field.set(null, null);  
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }  
  
        } else {  
            try {
				Class<?> clazz =  Class.forName("android.webkit.BrowserFrame");
                Field field =clazz.getDeclaredField("sConfigCallback");   
                if (field != null) {  
                    field.setAccessible(true); {  
                        field.set(null, null);  
                    }  
                }  
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) { 
            } catch (IllegalAccessException e) {
            } 
  
        }  
    }

	private void getAppAdvert(){
		HashMap<String,String> map = new HashMap<>();
		UserManager.getInstance().getAppAdvert(context, map, new ServiceCallback<CommonResult<SplashEntity>>() {
			@Override
			public void done(int code, final CommonResult<SplashEntity> result) {
				// When the response has no data, nothing can be shown, so the splash moves
				// straight on to MainAc.
				if(result.data != null){
					webView.loadHtml(initViewWebData(result.data.advertContent));
					// Only a non-empty jumpType other than "0" makes the advert clickable.
					// Releasing a touch then passes jumpType, merchantId and url to MainAc as the
					// extras "type", "id" and "url". With jumpType "0" or empty, no listener is
					// set, and the advert stays on screen until the timer runs out or the user
					// skips.
					if(!TextUtils.isEmpty(result.data.jumpType) && !TextUtils.equals("0",result.data.jumpType)){
						webView.setOnTouchScreenListener(new AdvancedWebView.OnTouchScreenListener() {
							@Override
							public void onTouchScreen() {
							}

							@Override
							public void onReleaseScreen() {
								timer.cancel();
								Intent intent = new Intent(SplashWebAc.this, MainAc.class);
								intent.putExtra("type",result.data.jumpType);
								intent.putExtra("id",result.data.merchantId);
								intent.putExtra("url",result.data.url);
								startActivity(intent);
								overridePendingTransition(R.anim.ap2, R.anim.ap1);
								finish();
							}
						});
					}
				}else{
					timer.cancel();
					Intent intent = new Intent(SplashWebAc.this, MainAc.class);
					startActivity(intent);
					overridePendingTransition(R.anim.ap2, R.anim.ap1);
					finish();
				}
			}

			@Override
			public void error(String msg) {
				timer.cancel();
				Intent intent = new Intent(SplashWebAc.this, MainAc.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ap2, R.anim.ap1);
				finish();
			}
		});

	}

}
