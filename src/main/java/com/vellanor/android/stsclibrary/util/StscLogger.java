package com.vellanor.android.stsclibrary.util;

import android.util.Log;

/**
 * The library's debug log; quiet unless Constant.DEBUG is on.
 */
public class StscLogger {

    private static final String TAG = "Stsc";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constant.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
