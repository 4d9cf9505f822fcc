/*
 * Runs as a task when a fragment ends. It compares the last saved pause time with now and submits
 * a TrackAppFinshPage task when element 2 of the gap exceeds StscConfig.getAppLeaveTime(). It then
 * overwrites the pause time, marks the class as closed in CacheData's shared map, and rewrites the
 * current Logger with the fragment name. The old pause time must be read before the new one is
 * saved, or the gap would always be measured from the current moment.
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
 * Fragment页面结束
 */
public class TrackFragmentEndPage implements Runnable{
    private final String TAG = getClass().getSimpleName();
    private String className;
    private String fragmentName;

    public TrackFragmentEndPage(String className,String fragmentName) {
        this.className = className;
        this.fragmentName = fragmentName;
    }

    @Override
    public void run() {
        StscLogger.d(TAG,"TrackFragmentEndPage()");
        // A null or empty className returns before the pause time is read or saved, so the stored
        // pause time and the cached Logger stay unchanged.
        if(TextUtils.isEmpty(className)){
            StscLogger.d(TAG,"TrackFragmentEndPage() className is null.");
            return;
        }

        String onPauseTime = LoggerDao.getOnPauseTime();
        if (!TextUtils.isEmpty(onPauseTime)) {
            StscLogger.d(TAG,"TrackFragmentEndPage() onPauseTime="+onPauseTime);
            long[] distanceTimes = TimeUtil.getDistanceTimes(onPauseTime,TimeUtil.getTime());
            // The length check needs at least four elements before element 2 is read; a null array
            // or a shorter one skips the finish check but still saves the new pause time below.
            if(distanceTimes != null&& distanceTimes.length >3){
                //超过离开时长，认为是第二次从后台唤起APP
                if(distanceTimes[2] > StscConfig.getAppLeaveTime()){
                    //保存APP结束信息
                    Executor.getInstance().executorService(new TrackAppFinshPage(className));
                }
                StscLogger.d(TAG,"TrackFragmentEndPage() distanceTimes="+ Arrays.toString(distanceTimes));
            }
        }

        //保存onPauseTime,用来判断是否超过保持session时长
        LoggerDao.saveOnPauseTime(TimeUtil.getTime());

        // The pause time has just been overwritten, so the next fragment end measures its gap from
        // this call.
        String activityName = fragmentName;

        //记录关闭的页面名
        CacheData.getInstance().getStscMap().put(className, className);

        //获取当前Logger的key
        String currentKey = CacheData.getInstance().getCurrentKey();

        // The Logger is only rewritten when a current key exists, fragmentName is not null and the
        // map holds a Logger under that key. An empty fragmentName still passes this check.
        if(!TextUtils.isEmpty(currentKey)&&activityName!=null
                && (Logger) CacheData.getInstance().getLoggerMap().get(currentKey) != null){
            //更新Logger
            Logger logger = LoggerDao.upadteLogger((Logger) CacheData.getInstance().getLoggerMap().get(currentKey), activityName);
            // The result of upadteLogger replaces the entry under the same key, so later readers
            // of the map see the updated Logger.
            CacheData.getInstance().getLoggerMap().put(currentKey,logger);
            StscLogger.d(TAG,"Logger="+logger.toString());
        }
    }
}
