/*
 * Opens the URL passed in the start intent in a WebView with JavaScript and DOM storage on,
 * showing load progress in a bar and a title. The WebViewClient lets the WebView load http and
 * https itself and routes every other scheme to Util.gotoNextActivityByUrl. Back presses and the
 * toolbar back action step through the page history before closing, and onNewRefresh reloads with
 * the current region id and token appended.
 */
package com.vellanor.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellanor.R;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;

/**
 * Shows a web page inside the app. Links other than http(s), such as "jihe:login" or "tel:...",
 * are app links and go to Util.gotoNextActivityByUrl.
 */
public class WebViewActivity extends BaseActivity {
    protected static final String KEY_URL = "url";
    protected static final String KEY_TITLE = "title";

    private WebView webView;
    private ProgressBar progressBar;

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Final so the chrome client below can check whether the caller gave a title.
        final String title = getIntent().getStringExtra(KEY_TITLE);
        setToolbarTitle(title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the page itself; true marks the url as
                    // handled here.
                    return false;
                }
                Util.gotoNextActivityByUrl(WebViewActivity.this, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and disappears once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A caller's title wins over the page's own.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        Logger.d(TAG, "url:" + url);
        webView.loadUrl(url);
    }

    /**
     * Reloads after the user signed in on a page's request: url (the page address without the
     * region/token parameters) is opened again with the current ones.
     */
    public void onNewRefresh(String url) {
        if (TextUtils.isEmpty(url)) {
            // With no address, the current page is reloaded as it is.
            webView.reload();
            return;
        }
        String params = "webRegionId=" + UserCache.getInstance().getRegionId() + "&webToken=" + UserCache.getInstance().getUserToken();
        // Picks the separator by whether a query already exists: "…/list?id=3" gets
        // "&webRegionId=…", while "…/list" gets "?webRegionId=…".
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + params);
    }

    @Override
    protected void onBackClick() {
        // Goes back in the page history first; only at the first page does the activity's own back
        // handling run.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Same history-first rule for the hardware back key.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity finishes tearing down.
        webView.destroy();
        super.onDestroy();
    }
}
