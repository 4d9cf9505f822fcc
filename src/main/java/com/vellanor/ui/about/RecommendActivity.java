package com.vellanor.ui.about;

import android.os.Bundle;

import com.vellanor.Constant;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.other.WebViewActivity;

/**
 * "Recommend to friends": the recommend page for the signed-in user. Its app links ("jihe:share",
 * "jihe:recommend_list") are handled like any web page's.
 */
public class RecommendActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = Constant.URL_RECOMMEND_FRIEND + "?webRegionId=" + UserCache.getInstance().getRegionId()
                + "&webToken=" + UserCache.getInstance().getUserToken();
        getIntent().putExtra(KEY_URL, url);
        getIntent().putExtra(KEY_TITLE, "推荐好友");
        super.onCreate(savedInstanceState);
    }
}
