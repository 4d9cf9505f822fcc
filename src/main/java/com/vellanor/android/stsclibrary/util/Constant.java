package com.vellanor.android.stsclibrary.util;

import com.vellanor.android.stsclibrary.model.StatReportStrategy;

/**
 * Library settings. StscConfig reads and writes them; initConfig replaces the three numbers with
 * the server's positive values.
 */
public class Constant {

    /** true: logs on, and requests go to the plain HTTP endpoint (port 80). */
    public static boolean DEBUG = false;

    public static StatReportStrategy statReportStrategy = StatReportStrategy.PERIOD;

    /** Seconds between two periodic uploads. */
    public static int SEND_PERIOD = 60;

    /** Stored records that start an upload at once. */
    public static int SEND_BATCH = 30;

    /** Minutes away from the app after which the open page record is closed as a leave. */
    public static int APP_LEAVE_TIME = 5;
}
