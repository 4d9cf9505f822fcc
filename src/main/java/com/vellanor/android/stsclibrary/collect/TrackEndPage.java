/*
 * Handles an activity pausing by measuring the time since the previous pause and queueing
 * TrackAppFinshPage when that gap exceeds StscConfig.getAppLeaveTime. It then stores the current
 * time as the new pause time and closes the current page record with className as its destination.
 * The stored pause time must be read before it is overwritten; otherwise the gap would always be
 * near zero.
 */
package com.vellanor.android.stsclibrary.collect;

import android.text.TextUtils;

import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.util.Executor;
import com.vellanor.android.stsclibrary.util.StscLogger;
import com.vellanor.android.stsclibrary.util.TimeUtil;

import java.util.Arrays;

/**
 * Activity 结束页面
 *
 */
public class TrackEndPage implements Runnable {

    private final String TAG = getClass().getSimpleName();

    private String className ;

    public TrackEndPage(String className){
        this.className = className ;
    }

    public void run() {
        StscLogger.d(TAG, "TrackEndPage()");

        if (TextUtils.isEmpty(className)) {
            StscLogger.d(TAG, "TrackEndPage() className is null.");
            return;
        }

        //上次离开页面的时间
        String onpauseTime = LoggerDao.getOnPauseTime();
        // 并且时间不为空
        if (!TextUtils.isEmpty(onpauseTime)) {
            String endTime = TimeUtil.getTime();
            long[] distanceTimes = TimeUtil.getDistanceTimes(onpauseTime, endTime);
            // Element 2 of TimeUtil's result is compared against the configured leave time, and at
            // least four elements must be present.
            if (distanceTimes != null && distanceTimes.length > 3) {
                long appLeaveTime = StscConfig.getAppLeaveTime();
                if (distanceTimes[2] > appLeaveTime) {
                    // 用户离开超过设定时间 通知
                    Executor.getInstance().executorService(new TrackAppFinshPage(className));
                }
                StscLogger.d(TAG, "TrackEndPage() distanceTimes=" + Arrays.toString(distanceTimes));
            }
        }
        //记录离开的时间
        LoggerDao.saveOnPauseTime(TimeUtil.getTime());

        //记录界面停留的时间 需要在 TrackBeginPage 和TrackFragmentBeginPage 存了时间
        String key =  CacheData.getInstance().getCurrentKey();

        if (!TextUtils.isEmpty(key) && key != null) {
            // Records whose key is in the stsc map are left open. Otherwise the current record
            // gets its to, end time and duration, which marks it for the next flush.
            if(CacheData.getInstance().getStscMap().get(key) == null && CacheData.getInstance().getLoggerMap().get(key) != null){
                Logger logger = LoggerDao.upadteLogger(CacheData.getInstance().getLoggerMap().get(key), className);
                CacheData.getInstance().getLoggerMap().put(key, logger);
                StscLogger.d(TAG, "Logger=" + logger.toString());
            }
        }
    }
}
