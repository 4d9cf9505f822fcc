package com.vellanor.util;

import android.util.Log;

/**
 * App-wide logging over android.util.Log. A null message is logged as "null" rather than
 * rejected, since callers pass exception messages that may be missing.
 */
public class Logger {
    private static final String TAG = "vellanor";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
