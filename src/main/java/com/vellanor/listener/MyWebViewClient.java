package com.vellanor.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links clicked inside a detail WebView in that same WebView instead of a browser.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
