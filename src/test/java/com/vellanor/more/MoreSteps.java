package com.vellanor.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the "more" area tests: the account tab, clicks, and reading a served page. */
final class MoreSteps {
    private MoreSteps() {
    }

    /** The main screen on the account tab, as TabMainActivity.startAction opens it. */
    static TabMainActivity accountTab() {
        TestSupport.servers();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TabMainActivity.class);
        intent.putExtra("index", R.id.btn_tab5);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> main.findViewById(R.id.rl_more) != null);
        return main;
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    static void click(View v) {
        v.performClick();
        TestSupport.advance(10);
    }

    /** The first shown view whose text contains the given text. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The web page the WebView of the activity was told to load. */
    static String loadedUrl(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Fetches the page as a browser would; fails unless the server answers 200. */
    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
