// Stand-in for the X5 web view's WebResourceRequest (X5 is not served): the request for a page
// or resource, as Android's WebView gives it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
