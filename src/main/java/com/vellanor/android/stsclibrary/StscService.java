package com.vellanor.android.stsclibrary;

import android.app.Application;
import android.content.Context;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.collect.FlushDataToFile;
import com.vellanor.android.stsclibrary.collect.TrackAppFinshPage;
import com.vellanor.android.stsclibrary.collect.TrackBeginPage;
import com.vellanor.android.stsclibrary.collect.TrackCartActionPage;
import com.vellanor.android.stsclibrary.collect.TrackEndPage;
import com.vellanor.android.stsclibrary.collect.TrackFragmentBeginPage;
import com.vellanor.android.stsclibrary.collect.TrackFragmentEndPage;
import com.vellanor.android.stsclibrary.collect.TrackUserActionPage;
import com.vellanor.android.stsclibrary.http.CallBack;
import com.vellanor.android.stsclibrary.model.ConfigResult;
import com.vellanor.android.stsclibrary.upload.UploadService;
import com.vellanor.android.stsclibrary.util.DeviceUtil;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * This page is embedded in the service interface off the service and the application background port external providing service interface
 */
public class StscService {
    private static final String TAG = "StscService";

    /**
     * Open target service class
     */
    public static void startStscService(Application application) {
        // The application is cached before config is requested. The callback ignores its argument,
        // so UploadService starts even when config fails, using the current settings.
        StscLogger.d(TAG, "startStscService()");
        CacheData.setApplication(application);
        StscConfig.initConfig(application, new CallBack<ConfigResult>() {
            @Override
            public void onCallBack(ConfigResult configResult) {
                /**
                 * Open Service
                 */
                UploadService.start();
            }
        });
    }

    /**
     * Started to end a Activity
     */
    public static void onPause(Context context) {
        StscLogger.d(TAG, "onPause()");
        // Only an end record is submitted here; the matching begin is submitted by onResume.
        String activityName = DeviceUtil.getClassName(context);
        // record Last In Page
        TrackEndPage trackEndPage = new TrackEndPage(activityName);
        Executor.getInstance().executorService(trackEndPage);
    }


    /**
     * Start with a Activity Activity
     */
    public static void onResume(Context context) {
        StscLogger.d(TAG, "onResume()");
        // Lets tracking work when startStscService was never called; the first resumed activity
        // supplies the application.
        if (CacheData.getApplication() == null) {
            CacheData.setApplication((Application) context.getApplicationContext());
        }
        String activityName = DeviceUtil.getClassName(context);
        // Record last leave page
        TrackEndPage trackEndPage = new TrackEndPage(activityName);
        // The end task is submitted before the begin task for the same name. They stay in that
        // order only if Executor runs tasks in submission order.
        Executor.getInstance().executorService(trackEndPage);
        // record enter page
        TrackBeginPage trackBeginPage = new TrackBeginPage(activityName);
        Executor.getInstance().executorService(trackBeginPage);
    }

    /**
     * When the application exits, data can be cached to the file
     */
    public static void onAppFinifh(Context context) {
        StscLogger.d(TAG, "onAppFinifh()");
        String activityName = DeviceUtil.getClassName(context);
        // record leave page
        TrackAppFinshPage trackAppFinshPage = new TrackAppFinshPage(activityName);
        // Submitted before the flush task. Whether the flush sees this record depends on the
        // Executor running tasks in order.
        Executor.getInstance().executorService(trackAppFinshPage);
        // Flush the in-memory data into the file
        FlushDataToFile flushDataToFile = new FlushDataToFile();
        Executor.getInstance().executorService(flushDataToFile);
    }

    /**
     * When you press the Fragment gives the name of the page, the system records the current time
     */
    public static void onPauseFragment(Context context, String fragmentName) {
        StscLogger.d(TAG, "onPauseFragment() fragmentName=" + fragmentName);
        String activityName = DeviceUtil.getClassName(context);
        // Record last leave page
        TrackFragmentEndPage trackEndPage = new TrackFragmentEndPage(activityName, fragmentName);
        Executor.getInstance().executorService(trackEndPage);
    }

    /**
     * When you press Fragment gives the name of the page, the system records the current time and switch "event name running
     */
    public static void onResumeFragment(Context context, String fragmentName) {
        StscLogger.d(TAG, "onResumeFragment() fragmentName=" + fragmentName);
        String activityName = DeviceUtil.getClassName(context);
        // Record last leave page
        TrackFragmentEndPage trackEndPage = new TrackFragmentEndPage(activityName, fragmentName);
        // Same end-then-begin order as onResume, keyed by both activity and fragment name.
        Executor.getInstance().executorService(trackEndPage);
        // record enter page
        TrackFragmentBeginPage trackBeginPage = new TrackFragmentBeginPage(activityName, fragmentName);
        Executor.getInstance().executorService(trackBeginPage);
    }

    /**
     * Record the type of input in the cart
     */
    public static void recordEntryCartType(String type) {
        // The type is read when recordCartActionLogger builds its task, so it must be set before
        // that call. It stays until the next call replaces it.
        CacheData.getInstance().setCurrentEntryCartType(type);
    }

    /**
     * Mobile carts bring action logging
     */
    public static void recordCartActionLogger(String action_type, long value, double freight) {
        StscLogger.d(TAG, "recordCartActionLogger()");
        TrackCartActionPage trackCartActionPage = new TrackCartActionPage(action_type, value, freight,
                CacheData.getInstance().getCurrentEntryCartType());
        Executor.getInstance().executorService(trackCartActionPage);
    }

    /**
     * Record a user action event
     *
     * @param action_key action_type
     * @param value      action_value
     */
    public static void recordUserActionLogger(String action_key, String value) {
        StscLogger.d(TAG, "recordUserActionLogger()");
        TrackUserActionPage trackUserActionPage = new TrackUserActionPage(action_key, value);
        Executor.getInstance().executorService(trackUserActionPage);
    }
}
