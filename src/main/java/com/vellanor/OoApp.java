/*
 * Application subclass that sets up multidex and hot patching before the context is ready. In
 * onCreate it publishes itself as a static instance and starts the initialization service and
 * crash reporting. It also keeps a process-wide key/value map for passing objects between
 * components.
 */
package com.vellanor;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.vellanor.ui.launcher.InitializeService;
import com.vellanor.util.AppUtils;
import com.vellanor.util.Logger;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.Map;

public class OoApp extends Application {
    private static final String TAG = "OoApp";
    /**
     * Null until onCreate assigns it, so getInstance returns null before that.
     */
    public static OoApp app;
    public static String POSITION_TAB_CART = "position_tab_cart";
    public static String POSITION_LB_CART = "position_lb_cart";
    public static String POSITION_NORAM_CART = "position_normal_cart";
    private RefWatcher refWatcher;
    /*
    * A holder for save the memery object..
    * */
    private Map globalMap = new HashMap();

    public static OoApp getInstance() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes in secondary dex files are loaded, and
        // ahead of the Tinker install that follows.
        MultiDex.install(this);
        Beta.installTinker();
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate()");
        super.onCreate();
        // Assigned before InitializeService.start, so code started there can already use
        // getInstance.
        app = this;
        // Only logged. onCreate runs the same steps whatever process it is in.
        String processName = AppUtils.getProcessName(this);
        Logger.d(TAG, "processName:" + processName);

        InitializeService.start(this);
        //Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        Bugly.setIsDevelopmentDevice(this, false);
    }


    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * A duplicate key replaces the earlier value. getParam returns null for a key never added.
     */
    public void addParam(String key, Object o) {
        globalMap.put(key, o);
    }

    public Object getParam(String key) {
        return globalMap.get(key);
    }
}
