package com.vellanor.ui.launcher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseRequestPermissionActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.ACache;
import com.vellanor.util.ImageUtil;

/**
 * Launcher screen. It shows the splash image (the one TabMainPresenter cached under
 * Constant.URL_SPLASH_IMG, else Constant.URL_LAUNCHER), asks for the start permissions and then
 * opens the home tab.
 */
public class SplashActivity extends BaseRequestPermissionActivity {
    private static final int SPLASH_TIME = 2000;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView ivSplash = (ImageView) findViewById(R.id.iv_splash);
        Bitmap bitmap = ACache.get(OoApp.getInstance()).getAsBitmap(Constant.URL_SPLASH_IMG);
        if (bitmap != null) {
            ivSplash.setImageBitmap(bitmap);
        } else {
            ImageUtil.load(this, Constant.URL_LAUNCHER, ivSplash);
        }
        requestPermission();
    }

    @Override
    protected void requestPermissionSucceed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // There is no guide screen, so the first run ends here.
                if (UserCache.getInstance().isFirstEnter()) {
                    UserCache.getInstance().setEnterConfig();
                }
                TabMainActivity.startHomeTab(SplashActivity.this);
                finish();
            }
        }, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
