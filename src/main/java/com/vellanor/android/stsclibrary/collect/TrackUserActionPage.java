/*
 * Task that builds a user-action record from a position and r_type through LoggerDao when run,
 * logs it, and hands it back to LoggerDao to be saved.
 */
package com.vellanor.android.stsclibrary.collect;

import com.vellanor.android.stsclibrary.model.UserActionLogger;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * 点击事件事主入口
 */
public class TrackUserActionPage implements Runnable{
    private final String TAG = getClass().getSimpleName();
    private String position;
    private String r_type;

    /**
     * Both values are stored as given and are only used when run is called.
     */
    public TrackUserActionPage(String position, String r_type) {
        this.position = position;
        this.r_type = r_type;
    }

    @Override
    public void run() {
        StscLogger.d(TAG,"TrackUserActionPage()");

        UserActionLogger userActionLogger = LoggerDao.createUserActionLogger(position, r_type);
        StscLogger.d("userActionLogger="+userActionLogger.toString());
        LoggerDao.saveUserActionLogger(userActionLogger);
    }
}
