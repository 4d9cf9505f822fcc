/*
 * Opens a page record when an activity starts, after first queueing a FlushDataToFile run to
 * persist finished records. The record is keyed by class name plus its start time and stored in
 * CacheData's logger map. That key becomes the current key used by the end and leave handlers.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;
import android.util.Log;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * Activity 开始页面
 *
 */
public class TrackBeginPage implements Runnable {

    private final String TAG = getClass().getSimpleName();

    private String className ;

    public TrackBeginPage(String className){
        this.className = className ;
    }

    public void run() {
        StscLogger.d(TAG, "TrackBeginPage()");

        if (TextUtils.isEmpty(className)) {
            StscLogger.d(TAG, "TrackBeginPage() ctx is null.");
            return;
        }

        String key = className;
        Log.d("BeginClassName",className);
        //flush 入本地开始通知
        Executor.getInstance().executorService(new FlushDataToFile());

        if (key != null) {
            // A class name present in the stsc map, which TrackFragmentBeginPage adds, skips the
            // activity record so the fragment's record stays current.
            if (CacheData.getInstance().getStscMap().get(key) == null) {
                Logger logger = LoggerDao.createLogger(key);
                // Appending start_time keeps repeated visits to the same class under separate
                // keys.
                key = key + logger.getStart_time();
                CacheData.getInstance().setCurrentKey(key);
                CacheData.getInstance().getLoggerMap().put(key, logger);
                StscLogger.d("Logger=" + logger.toString());
            }
        }
    }
}
