// Stand-in for the X5 web view's WebChromeClient: the progress and title that
// com.tencent.smtt.sdk.WebView (this stand-in) hands on from Android's WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
