/*
 * Converts between date strings, millisecond times and display strings, and splits a countdown
 * into day, hour, minute and second parts for a listener. Parsing methods build a SimpleDateFormat
 * from a given or default pattern and fall back to 0, an empty string, false or the input when
 * parsing fails. The substring helpers assume the fixed yyyy-MM-dd HH:mm:ss layout. The
 * payment-window methods add a number of minutes to a parsed end time or to the current time.
 */
package com.vellanor.util;

import android.text.TextUtils;

import com.vellanor.bean.deal.DealRule;
import com.vellanor.ui.secondkill.listener.OnCountDownTimeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public final static String Y2M2D2H2M2S = "yyyy-MM-dd HH:mm:ss";
    public final static String H2M = "HH:mm";

    /**
     * Milliseconds per day, hour and minute, used by caculateMillsToString; the products are
     * computed in int, and the largest, 86,400,000, stays below the int limit.
     */
    private static long dayMills = 1000 * 60 * 60 * 24;
    private static long hourMills = 1000 * 60 * 60;
    private static long minuteMills = 1000 * 60;
    private static long secondMills = 1000;


    /**
     * Shared by every formatDate call, whereas the other methods create a new format on each call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 功能描述：格式化日期
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }


    /**
     * 格式化当前日期
     */
    public static String formatNowDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * string2long
     *
     * @param time
     * @param pattern
     * @return
     */
    public static long stringToLong(String time, String pattern) {
        // Null or empty input and text that fails to parse both return 0, the same value as the
        // epoch instant; a null or empty pattern falls back to Y2M2D2H2M2S.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? Y2M2D2H2M2S : pattern).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long stringToLong(String time) {
        return stringToLong(time, null);
    }

    /**
     * long2string
     *
     * @param time
     * @param pattern
     * @return
     */
    public static String longToString(long time, String pattern) {
        Date d = new Date(time);
        // A null or empty pattern formats as H2M, so the default output is only hours and minutes.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? H2M : pattern).format(d);
    }

    public static String longToString(long time) {
        return longToString(time, null);
    }


    public static Date parse2date(String formatStr, String str) throws ParseException {
        // Parsing uses Locale.CHINA and passes any ParseException on to the caller.
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
        return format.parse(str);
    }

    /**
     * 将时间从in格式转换为out格式，解析失败时返回原字符串
     *
     * @param date
     * @return
     */
    public static String formatDate2Str(String in, String out, String date) {
        // Null or empty input gives an empty string instead of being parsed.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(out, Locale.CHINESE);
        try {
            return simpleDateFormat.format(parse2date(in, date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 如果当前时间早于endTime加expireTime分钟，则可继续支付
     *
     * @param expireTime 可支付的有效时间
     */
    public static boolean canToPay(String endTime, int expireTime) {
        boolean isCanToPay = false;
        try {
            //将字符串转为data类型
            Calendar cd = Calendar.getInstance();
            // Parses with the fixed yyyy-MM-dd HH:mm:ss pattern; on a ParseException the trace is
            // printed and the method returns false.
            cd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
            long timeInMillis = cd.getTimeInMillis();
            long currTimeLong = getCurrTimeLong();
            // The minutes are converted in int arithmetic, so 30 adds 1,800,000 ms and the product
            // stays exact only up to 35791 minutes; paying is allowed while now is strictly before
            // the result.
            long resultTime = timeInMillis + expireTime * 60 * 1000;
            if (currTimeLong < resultTime) {
                isCanToPay = true;
            }
            Logger.d("DateUtil", "endTime:" + endTime + ",timeInMillis:" + timeInMillis + ",getCurrTimeLong:" + getCurrTimeLong() + ",resultTime:" + resultTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isCanToPay;
    }

    /**
     * 获取当前时间的毫秒值
     */
    public static long getCurrTimeLong() {
        return System.currentTimeMillis();
    }

    public static String getEndExpireTime(String endTime, int expireTime) {
        try {
            Calendar cd = Calendar.getInstance();
            // Computes the same end time plus expireTime minutes as canToPay, but formats it as
            // compact yyyyMMddHHmmss; a parse failure returns an empty string.
            cd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
            long timeInMillis = cd.getTimeInMillis();
            Date d2 = new Date(timeInMillis + expireTime * 60 * 1000);
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
            String d2Str = sf.format(d2);
            System.out.println("格式化后的日期：" + d2Str);
            return d2Str;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentTimeString(int expireTime) {
        long currTimeLong = System.currentTimeMillis();
        // Current time plus expireTime minutes, formatted in the same compact yyyyMMddHHmmss form.
        long expTime = currTimeLong + (expireTime * 60 * 1000);
        Date d = new Date(expTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dd = sf.format(d);
        System.out.println("格式化后的日期：" + dd);
        return dd;
    }

    public static String getHourAndMinute(String time) {
        if (TextUtils.isEmpty(time)) {
            return "00:00";
        }
        // In the Y2M2D2H2M2S layout, indices 11 to 15 hold HH:mm, so time must have at least 16
        // characters.
        return time.substring(11, 16);
    }

    public static String getHour(String time) {
        String hourStr;
        if (TextUtils.isEmpty(time)) {
            hourStr = "00";
        } else {
            // Indices 11 and 12 hold the hour; a leading zero is stripped below, so 09 becomes 9
            // and the empty-input 00 becomes 0.
            hourStr = time.substring(11, 13);
        }
        if (hourStr.length() == 2 && hourStr.substring(0, 1).equals("0")) {
            return hourStr.substring(1, 2);
        }
        return hourStr;
    }

    public static int caculateTime(String time) {
        return 0;
    }

    public static boolean isInSecondTime(DealRule rule) {
        String startTime = rule.getStartTime();
        String endTime = rule.getEndTime();
        int caculateTime1 = caculateTime(startTime);
        int caculateTime2 = caculateTime(endTime);
        return caculateTime1 < 0 && caculateTime2 > 0;
    }

    public static String getSecondStartTime(String time) {
        // Indices 8 to 9 give the day and 11 to 15 give HH:mm, producing the day, 日, the time,
        // then 开始.
        String dd = time.substring(8, 10) + "日" + time.substring(11, 16) + "开始";
        return dd;
    }

    public static void caculateMillsToString(long mills, OnCountDownTimeListener countDownTimeListener) {
        // Zero or negative remaining time reports onFinished and skips the split.
        if (mills <= 0) {
            if (countDownTimeListener != null) {
                countDownTimeListener.onFinished();
            }
            return;
        }
        // Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, reported as 01, 01, 01,
        // 01; milliseconds under a second are dropped.
        long dayT = (mills / dayMills);
        long hourT = ((mills % dayMills) / hourMills);
        long minuteT = ((mills % dayMills % hourMills) / minuteMills);
        long secondT = ((mills % dayMills % hourMills % minuteMills) / secondMills);
        String day = timeStrFormat(String.valueOf(dayT));
        String hour = timeStrFormat(String.valueOf(hourT));
        String minute = timeStrFormat(String.valueOf(minuteT));
        String second = timeStrFormat(String.valueOf(secondT));
        if (countDownTimeListener != null) {
            countDownTimeListener.onGetTime(day, hour, minute, second);
        }
    }

    private static String timeStrFormat(String time) {
        // Pads only single-digit values, so 7 becomes 07 while a day count of 123 is left as is.
        if (time.length() == 1) {
            return "0" + time;
        }
        return time;
    }
}
