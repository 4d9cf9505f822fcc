/*
 * Opens a page record for a fragment, keyed by fragment name plus start time, and makes that the
 * current key. It also puts the host class name into the stsc map, which makes TrackBeginPage skip
 * creating an activity record for that class. FlushDataToFile is queued both before and after the
 * record is stored.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;

import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * Fragment 页面进入
 *
 */
public class TrackFragmentBeginPage implements Runnable {

    private final String TAG = getClass().getSimpleName();

    private String className ;

    private String fragmentName ;

    public TrackFragmentBeginPage(String className, String fragmentName){
        this.className = className ;
        this.fragmentName = fragmentName ;
    }

    public void run() {
        StscLogger.d(TAG, "TrackFragmentBeginPage()");

        String value = fragmentName ;
        if (TextUtils.isEmpty(className)) {
            StscLogger.d(TAG, "TrackFragmentBeginPage() className is null.");
            return;
        }

        //flush 入本地开始通知
        Executor.getInstance().executorService(new FlushDataToFile());
        // A null fragment name ends the run after only the first flush; an empty but non-null name
        // still creates a record.
        if (fragmentName != null) {
            Logger logger = LoggerDao.createLogger(value);
            String key = value + logger.getStart_time() ;
            CacheData.getInstance().setCurrentKey(key);
            CacheData.getInstance().getLoggerMap().put(key, logger);
            Executor.getInstance().executorService(new FlushDataToFile());
            StscLogger.d("Logger=" + logger.toString());
            CacheData.getInstance().getStscMap().put(className,className);
        }
    }
}
