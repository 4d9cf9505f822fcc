/*
 * Static facade over the library's util Constant fields. Its getters and setters read and write
 * the debug flag, report strategy, send period, batch size and leave time, while the content
 * setters forward to the CacheData singleton. initConfig fetches remote configuration on the
 * Executor and overwrites the period, batch and leave time only with positive values. It then
 * passes the response, or null on failure, to the callback. StscService.startStscService calls
 * initConfig and starts UploadService from that callback.
 */
package com.vellanor.android.stsclibrary;

import android.content.Context;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.http.CallBack;
import com.vellanor.android.stsclibrary.http.HttpCallBack;
import com.vellanor.android.stsclibrary.http.HttpUrlConnectProvider;
import com.vellanor.android.stsclibrary.model.ConfigResult;
import com.vellanor.android.stsclibrary.model.StatReportStrategy;
import com.vellanor.android.stsclibrary.util.Constant;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * 管理配置
 */
public class StscConfig {

    private static final String TAG = "StscConfig";

    public static boolean isDebugEnable() {
        return Constant.DEBUG;
    }


    /**
     * Writes a shared static, so the new value applies to every later reader in the library.
     */
    public static void setDebugEnable(boolean debugEnable) {
        Constant.DEBUG = debugEnable;
    }


    public static StatReportStrategy getSendStrategy() {
        return Constant.statReportStrategy;
    }


    public static void setSendStrategy(StatReportStrategy statReportStrategy) {
        Constant.statReportStrategy = statReportStrategy;
    }


    /**
     * Get the number of seconds of the period execution thread, the data upload to the server
     */
    public static int getSendPeriod() {
        // Reads the current value, which initConfig may already have replaced with the server's
        // setting.
        return Constant.SEND_PERIOD;
    }

    /**
     * Set the number of seconds Reporting Period to the server
     */
    public static void setSendPeriod(int sendPeriod) {
        // No range check here, unlike initConfig, which ignores values of zero or below. A zero or
        // negative value set this way is stored as given.
        Constant.SEND_PERIOD = sendPeriod;
    }


    /**
     * Set the report data per batch
     */
    public static void setSendBatch(int SEND_BATCH) {
        Constant.SEND_BATCH = SEND_BATCH;
    }

    /**
     * Get batch report data
     */
    public static int getSendBatch() {
        return Constant.SEND_BATCH;
    }

    /**
     * Enter set the background duration, during the background time within the return continues when the interface, if it exceeds a given time, the page is re-enter
     */
    public static void setAppLeaveTime(int APP_LEAVE_TIME) {
        // Like setSendPeriod, this stores any int, including zero or negative values.
        Constant.APP_LEAVE_TIME = APP_LEAVE_TIME;
    }

    /**
     * Gets the time to enter the background
     */
    public static int getAppLeaveTime() {
        return Constant.APP_LEAVE_TIME;
    }


    /**
     * Program content id
     */
    public static void setContent_id(String content_id) {
        // Content fields live in CacheData, not Constant, so these setters act on that singleton.
        CacheData.getInstance().setContent_id(content_id);
    }

    /**
     * Program Type of content
     */
    public static void setContent_type(String content_type) {
        CacheData.getInstance().setContent_type(content_type);
    }

    /**
     * Program content name
     */
    public static void setContent_name(String content_name) {
        CacheData.getInstance().setContent_name(content_name);
    }


    /**
     * Returns at once. The request runs as a task on the Executor, and callBack is invoked from
     * inside the HttpCallBack with the response or with null, at most once per outcome.
     */
    public static void initConfig(final Context context, final CallBack<ConfigResult> callBack) {
        Executor.getInstance().executorService(new Runnable() {
            @Override
            public void run() {
                // The relative path is resolved by HttpUrlConnectProvider against its own base
                // address.
                HttpUrlConnectProvider.getInstance(context).
                        getConfigure("/ja/report/v1/conf", new HttpCallBack<ConfigResult>() {
                            @Override
                            public void onResponse(ConfigResult response) {

                                if (response != null) {
                                    StscLogger.d(TAG, "onResponse()");
                                    if (response != null && response.getData() != null) {
                                        // Each field is applied only when it is positive. For
                                        // example, a reply with send_period 60 and send_batch 0
                                        // sets SEND_PERIOD to 60 and leaves SEND_BATCH unchanged.
                                        if (response.getData().getSend_period() > 0) {
                                            Constant.SEND_PERIOD = response.getData().getSend_period();
                                            StscLogger.d(TAG, "initConfig() Constant.SEND_PERIOD =" + Constant.SEND_PERIOD);
                                        }
                                        if (response.getData().getSend_batch() > 0) {
                                            Constant.SEND_BATCH = response.getData().getSend_batch();
                                            StscLogger.d(TAG, "initConfig() Constant.SEND_BATCH =" + Constant.SEND_BATCH);
                                        }
                                        if (response.getData().getApp_leave_time() > 0) {
                                            Constant.APP_LEAVE_TIME = response.getData().getApp_leave_time();
                                            StscLogger.d(TAG, "initConfig() Constant.APP_LEAVE_TIME =" + Constant.APP_LEAVE_TIME);
                                        }
                                    } else {
                                        StscLogger.d(TAG, "onResponse() response.getData() is null");
                                    }
                                }

                                // The raw response is passed on, including one whose data was
                                // null, so the caller sees the same object that was checked above.
                                if (callBack != null) {
                                    callBack.onCallBack(response);
                                }


                            }

                            @Override
                            public void onFailure(Throwable t) {

                                // The throwable is only logged here and is not passed to callBack.
                                if (t != null) {
                                    StscLogger.d(TAG, "onFailure()");
                                }

                                if (callBack != null) {
                                    // Failure is reported as null, so a null result means either a
                                    // failed request or a null response. StscService starts
                                    // UploadService in both cases, using whatever values Constant
                                    // already held.
                                    callBack.onCallBack(null);
                                }

                            }
                        });
            }
        });
    }
}
