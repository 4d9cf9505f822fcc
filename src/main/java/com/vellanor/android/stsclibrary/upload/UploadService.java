/*
 * Moves the stored records to the collector. start() sets up a timer thread that only calls
 * startUploadNow. startUploadNow queues upload() on the single tracking Executor, and upload()
 * reads the three LoggerDao stores, merges them into one list and posts it. Only the stores that
 * were actually read are cleared, and only in onResponse. CacheData.setApplication must run first;
 * until it does, upload() returns without doing anything.
 */
package com.vellanor.android.stsclibrary.upload;

import com.google.gson.Gson;
import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.collect.LoggerDao;
import com.vellanor.android.stsclibrary.http.HttpCallBack;
import com.vellanor.android.stsclibrary.http.HttpUrlConnectProvider;
import com.vellanor.android.stsclibrary.model.CartActionLogger;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.model.Result;
import com.vellanor.android.stsclibrary.model.StatReportStrategy;
import com.vellanor.android.stsclibrary.model.UserActionLogger;
import com.vellanor.android.stsclibrary.util.Constant;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Sends the stored records to the collector as one JSON array (gzip, by HttpUrlConnectProvider);
 * each record says what it is in r_type. Records are removed only after the collector accepted
 * them; cart records wait until the user is logged in. The sending runs on the tracking Executor,
 * so no record is saved between reading and clearing the stores.
 */
public class UploadService {

    private static final String TAG = "UploadService";

    /**
     * Relative path handed to HttpUrlConnectProvider.
     */
    private static final String UPLOAD_PATH = "/ja/report/v1/logs";

    /**
     * Stays null until start() runs under PERIOD; once it is set, later start() calls return
     * early, so a second timer is never created.
     */
    private static ScheduledExecutorService timer;

    /**
     * Starts sending every SEND_PERIOD seconds under the PERIOD strategy. Runs once.
     */
    public static synchronized void start() {
        StscLogger.d(TAG, "start() strategy=" + Constant.statReportStrategy + " period=" + Constant.SEND_PERIOD);
        // Under BATCH no timer is made and timer stays null, so a later start() after switching to
        // PERIOD still schedules one.
        if (timer != null || Constant.statReportStrategy != StatReportStrategy.PERIOD) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            }
        });
        // Clamps a zero or negative SEND_PERIOD, which scheduleAtFixedRate would reject; for
        // example, 0 becomes 1 s. The period is read once, so a later change to SEND_PERIOD takes
        // effect only if a new timer is created. The first send comes after one period, not right
        // away.
        long period = Math.max(1, Constant.SEND_PERIOD);
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The timer thread only hands the work on, so all reading and clearing of the
                // stores happens on the tracking thread.
                startUploadNow();
            }
        }, period, period, TimeUnit.SECONDS);
    }

    public static void startUploadNow() {
        Executor.getInstance().executorService(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static void upload() {
        // Without the application there is no HttpUrlConnectProvider to post with.
        if (CacheData.getApplication() == null) {
            return;
        }
        final List<Logger> loggers = LoggerDao.getLoggers();
        final List<CartActionLogger> cartActionLoggers = LoggerDao.getUploadCartActionLoggers();
        final List<UserActionLogger> userActionLoggers = LoggerDao.getUserActionLoggers();
        // A List<Object> serializes each element by its runtime class, so all three record types
        // end up in one array.
        List<Object> records = new ArrayList<>();
        if (loggers != null) {
            records.addAll(loggers);
        }
        if (cartActionLoggers != null) {
            records.addAll(cartActionLoggers);
        }
        if (userActionLoggers != null) {
            records.addAll(userActionLoggers);
        }
        StscLogger.d(TAG, "upload() records=" + records.size());
        // Avoids posting an empty array.
        if (records.isEmpty()) {
            return;
        }
        HttpUrlConnectProvider.getInstance(CacheData.getApplication()).performPostRequest(UPLOAD_PATH,
                new Gson().toJson(records), new HttpCallBack<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        // Only a store that returned a list is cleared; a store that returned null
                        // is not touched.
                        if (loggers != null) {
                            LoggerDao.clearLoggers();
                        }
                        if (cartActionLoggers != null) {
                            LoggerDao.clearCartActionLoggers();
                        }
                        if (userActionLoggers != null) {
                            LoggerDao.clearUserActionLoggers();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Nothing is cleared, so these records go out again with the next upload.
                        StscLogger.d(TAG, "upload() failed, the records stay stored.");
                    }
                });
    }
}
