// Stand-in for the X5 web view's WebResourceError: why a page or resource failed to load (its
// toString gives Android's error code and description).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
