/*
 * Closes the current page record after the user has been away too long, using END_NAME as its "to"
 * value so FlushDataToFile treats it as finished. If the map has no record under the current key,
 * a record named after className is created and closed at once, giving a near-zero duration. The
 * stored pause time is cleared afterwards. Nothing happens when className or the current key is
 * empty.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * 用户离开应用
 *
 */
public class TrackAppFinshPage implements Runnable {

    private final String TAG = getClass().getSimpleName();

    /**
     * Stored in the "to" field, so saved records show this text in place of a next page name.
     */
    private static final String END_NAME = "user leave the app" ;

    private String className ;

    public TrackAppFinshPage(String className){
        this.className = className ;
    }

    @Override
    public void run() {
        StscLogger.d(TAG, "TrackAppFinshPage()");

        if (TextUtils.isEmpty(className)) {
            StscLogger.d(TAG, "TrackAppFinshPage() className is null.");
            return;
        }

        String key = CacheData.getInstance().getCurrentKey();
        if (!TextUtils.isEmpty(key)) {
            if (CacheData.getInstance().getLoggerMap().get(key) != null)  {
                Logger logger = LoggerDao.upadteLogger(
                        CacheData.getInstance().getLoggerMap().get(key), END_NAME);
                CacheData.getInstance().getLoggerMap().put(key, logger);
                StscLogger.d(TAG, "Logger=" + logger.toString());
            } else {
                StscLogger.d(TAG, "currentLogger is null.");
                Logger logger = LoggerDao.upadteLogger(LoggerDao.createLogger(className), END_NAME);
                CacheData.getInstance().getLoggerMap().put(key, logger);
                StscLogger.d(TAG, "Logger=" + logger.toString());
            }
            LoggerDao.clearOnPauseTime();
        }
    }
}
