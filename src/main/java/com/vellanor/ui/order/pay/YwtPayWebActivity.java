package com.vellanor.ui.order.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.pay.order.PaySDK;
import com.vellanor.pay.order.WXPayInterface;
import com.vellanor.ui.base.BaseActivity;

/**
 * The pay page: a bank (YWT) payment page from the pay gateway, or the member wallet's pages. The
 * page talks to the app through WXPayInterface, registered as "android": it reports the result,
 * asks for a WeChat payment, a share or to close.
 */
public class YwtPayWebActivity extends BaseActivity {
    private static final String KEY_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    public static void startYwtPayWebActivity(Context context, String url) {
        Intent intent = new Intent(context, YwtPayWebActivity.class);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolbarTitle("在线支付");
        PaySDK.paySDKActivity = this;
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WXPayInterface(this), "android");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * Tells the paying screens (OrderPayActivity, BalanceRechargeActivity) that the page finished
     * with payStatus ("0" paid), then closes. Called from the JavaScript thread.
     */
    public void sendOrderResultBroadcase(final String payStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Constant.Pay.ACTION_YWT_RESULT);
                intent.putExtra(Constant.Pay.RESULT, payStatus);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * An unpaid result shows the page again. Called from the JavaScript thread.
     */
    public void reloadActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (PaySDK.paySDKActivity == this) {
            PaySDK.paySDKActivity = null;
        }
        webView.destroy();
        super.onDestroy();
    }
}
