package com.vellanor.android.stsclibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Record times are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class TimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /**
     * The span from start to end as {days, hours, minutes, seconds}, each the whole span in that
     * unit (90 s gives {0, 0, 1, 90}). null when a time can't be read.
     */
    public static long[] getDistanceTimes(String start, String end) {
        long millis = distance(start, end);
        if (millis < 0) {
            return null;
        }
        long seconds = millis / 1000;
        return new long[]{seconds / 86400, seconds / 3600, seconds / 60, seconds};
    }

    /**
     * Seconds from start to end, 0 when a time can't be read.
     */
    public static long getDuration(String start, String end) {
        long millis = distance(start, end);
        return millis < 0 ? 0 : millis / 1000;
    }

    private static long distance(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            return Math.abs(format.parse(end).getTime() - format.parse(start).getTime());
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
