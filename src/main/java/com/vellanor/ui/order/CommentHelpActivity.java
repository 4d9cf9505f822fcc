/*
 * Shows the order-comment rules page by loading a fixed URL from Constant into a WebView under a
 * titled toolbar.
 */
package com.vellanor.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.ui.base.BaseActivity;

public class CommentHelpActivity extends BaseActivity {
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_help);
        setToolbarTitle("评价规则和说明");

        String webUrl = Constant.URL_ORDER_COMMENTS_RULE;
        // The WebView is looked up and loaded only when the URL is non-empty; otherwise mWebView
        // stays null.
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView = (WebView) findViewById(R.id.imgDetail);
            mWebView.setVerticalScrollBarEnabled(true);
            mWebView.loadUrl(webUrl);
            // The client is attached after loadUrl has been called.
            mWebView.setWebViewClient(new MyWebViewClient());
        }
    }
}
