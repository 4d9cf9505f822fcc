/*
 * Captures one cart event's deal id, count, amount and entry type. On run it builds a cart record
 * through LoggerDao and appends it directly to persistent storage, skipping the in-memory map used
 * for page records.
 */
package com.vellanor.android.stsclibrary.collect;

import com.vellanor.android.stsclibrary.model.CartActionLogger;
import com.vellanor.android.stsclibrary.util.StscLogger;

/**
 * 购物车日志汇总统计
 *
 */
public class TrackCartActionPage implements Runnable {

    private final String TAG = getClass().getSimpleName();

    private String dealId ;
    private long dealCount ;
    private double dealAmout ;
    /**
     * Passed on to the record's position field.
     */
    private String entryCartType ;

    public TrackCartActionPage(String dealId, long dealCount, double dealAmout, String entryCartType){
        this.dealId = dealId ;
        this.dealAmout = dealAmout ;
        this.dealCount = dealCount ;
        this.entryCartType = entryCartType;
    }

    public void run() {
        StscLogger.d(TAG, "TrackCartActionPage()");
        CartActionLogger cartActionLogger = LoggerDao.createCartActionLogger(dealId, dealCount, dealAmout,entryCartType);
        StscLogger.d("cartActionLogger=" + cartActionLogger.toString());
        LoggerDao.saveCartActionLogger(cartActionLogger);
    }
}
