/*
 * Keeps every link inside the same WebView by loading it there and reporting the URL as handled.
 */
package com.evroro.apollomms.ux.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewController extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
