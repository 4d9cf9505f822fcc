/*
 * Persists three JSON-encoded lists (page records, cart records, user-action records) and one
 * pause timestamp in a single private SharedPreferences file, each under one of the keys below.
 * Every save reads, modifies and writes: the getter decodes the whole stored list with Gson, the
 * new items are appended, and the full list is encoded and written back, so the cost grows with
 * the stored list size. Getters return null when nothing is stored, when no Application is set in
 * CacheData, or when the JSON cannot be parsed; savers treat null as an empty list. All methods
 * are static and are reached through LoggerDao.
 */
package com.vellanor.android.stsclibrary.collect;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.android.stsclibrary.cache.CacheData;
import com.vellanor.android.stsclibrary.model.CartActionLogger;
import com.vellanor.android.stsclibrary.model.Logger;
import com.vellanor.android.stsclibrary.model.UserActionLogger;
import com.vellanor.android.stsclibrary.util.StscLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户端日志缓存操作
 *
 */
public class LoggerCache {

    private static final String TAG = "LoggerCache";
    /**
     * Set only by getInstance; every other member is static, so the instance carries no state.
     */
    private static LoggerCache loggerCache;
    private static final String PREFS_NAME = "STSC_OO_FILE";
    /* 关键词 全局日志  */
    private static final String CACHE_KEY = "STSC_CACHE_KEY";
    /* 关键词 onPause时间  */
    private static final String CACHE_ONPAUSE_TIME_KEY = "STSC_CACHE_ONPAUSE_TIME_KEY";
    /* 关键词 购物车日志 */
    private static final String CACHE_CART_KEY = "STSC_CACHE_CART_KEY";
    /* 关键词 用户行为日志 */
    private static final String CACHE_USER_KEY = "STSC_CACHE_USER_KEY";

    /**
     * Lazily creates the instance, repeating the null check inside the class lock.
     */
    public static LoggerCache getInstance() {
        if ( loggerCache == null) {
            synchronized (LoggerCache.class) {
                if (loggerCache == null) {
                    loggerCache = new LoggerCache();
                }
            }
        }
        return loggerCache;
    }


    /* 保存数据  */
    private static void saveSharedPreferences(String key, String value) {
        StscLogger.d(TAG, "saveSharedPreferences() key=" + key + " value=" + value);
        // Without an Application in CacheData the value is not written and no error is raised.
        if (CacheData.getApplication() != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences settings = CacheData.getApplication().getSharedPreferences(PREFS_NAME, 0) ;
            SharedPreferences.Editor editor = settings.edit() ;
            editor.putString(key, value) ;
            // commit blocks the calling thread until the value is written to disk, unlike the
            // apply used when clearing.
            editor.commit() ;
        }
    }

    /* 获取数据  */
    private static String getSharedPreferences(String key) {
        // Returns null when no Application is set and "" when the key is absent; callers check for
        // both with TextUtils.isEmpty.
        String json = null ;
        if (CacheData.getApplication() != null) {
            SharedPreferences settings = CacheData.getApplication().getSharedPreferences(PREFS_NAME, 0) ;
            json = settings.getString(key, "") ;
            StscLogger.d(TAG, "getSharedPreferences() key=" + key) ;
        } else {
            StscLogger.d(TAG, "getSharedPreferences() application is null.") ;
        }
        return json ;
    }

    /* 清除数据  */
    private static void clearSharedPrefrences(String key) {
        if(CacheData.getApplication() != null){
            SharedPreferences settings = CacheData.getApplication().getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.remove(key).apply();
            StscLogger.d(TAG, "clearSharedPrefrences() key=" + key);
        }
    }


    /**
     * Any parse error, such as JSON of another shape under the key, yields null instead of an
     * exception. The next save then replaces the stored value with a list holding only the new
     * items.
     */
    private static <T> List<T> fromJson(String string, Type tToken) {
        try {
            List<T> list = new Gson().fromJson(string, tToken);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static String toJson(Object object) {
        String json = new Gson().toJson(object);
        return json;
    }


    /**
     * 保存全局日志
     */
    public static void saveLogger(Logger logger) {
        // Example: with [a, b] stored, saving c reads [a, b], appends c to get [a, b, c] and
        // writes that whole list back under CACHE_KEY.
        List<Logger> loggers = LoggerCache.getLoggers();
        if (loggers != null) {
            loggers.add(logger);
        } else {
            loggers = new ArrayList<Logger>();
            loggers.add(logger);
        }
        String json = LoggerCache.toJson(loggers);
        LoggerCache.saveSharedPreferences(CACHE_KEY, json);
    }

    /**
     * 保存全局日志
     */
    public static void saveLoggers(List<Logger> loggers) {
        // Uses the same append-and-rewrite steps as saveLogger for many items, so storage is read
        // and written once per batch. An empty input rewrites the stored list unchanged, and
        // loggers must not be null.
        StscLogger.d(TAG, "saveLoggers() loggers.size()=" + loggers.size());
        List<Logger> logs = LoggerCache.getLoggers();
        if (logs != null) {
            logs.addAll(loggers);
        } else {
            logs = new ArrayList<Logger>();
            logs.addAll(loggers);
        }

        StscLogger.d(TAG, "saveLoggers() tatal loggers.size()=" + loggers.size());
        String json = LoggerCache.toJson(logs);
        LoggerCache.saveSharedPreferences(CACHE_KEY, json);
    }


    /**
     * 获取全局日志
     */
    public static List<Logger> getLoggers() {
        StscLogger.d(TAG, "getLoggers()");
        String json = LoggerCache.getSharedPreferences(CACHE_KEY);
        // The TypeToken keeps the element type at runtime, so Gson builds Logger objects instead
        // of generic maps.
        if(!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<Logger>>() {}.getType();
            List<Logger> logs = fromJson(json, type);
            // Each call returns a freshly decoded list, so changes to it are not stored until a
            // save writes it back.
            return logs ;
        } else {
            StscLogger.d(TAG, "getLoggers() json is null.");
        }
        return null ;
    }

    /**
     * 清空全局日志
     */
    public static void clearLoggers() {
        StscLogger.d(TAG, "clearLoggers()");
        LoggerCache.clearSharedPrefrences(CACHE_KEY);
    }

    /**
     * 保存Onpause 时间
     */
    public static void saveOnPauseTime(String time) {
        // The time string is stored as given; TrackEndPage writes TimeUtil.getTime and later
        // compares it with the current time.
        LoggerCache.saveSharedPreferences(CACHE_ONPAUSE_TIME_KEY, time);
    }

    /**
     * 获取Onpause 时间
     */
    public static String getOnPauseTime() {
        String time = LoggerCache.getSharedPreferences(CACHE_ONPAUSE_TIME_KEY);
        return time;
    }

    /**
     * 清空onpause 时间
     */
    public static void clearOnPauseTime() {
        StscLogger.d(TAG, "clearOnPauseTime()");
        LoggerCache.clearSharedPrefrences(CACHE_ONPAUSE_TIME_KEY);
    }

    /**
     * 获取商品汇总统计数据
     */
    public static List<CartActionLogger> getCartActionLoggers() {
        StscLogger.d(TAG, "getCartActionLoggers()");
        String json = LoggerCache.getSharedPreferences(CACHE_CART_KEY);
        if(!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CartActionLogger>>() {}.getType();
            List<CartActionLogger> cartActionLoggers = fromJson(json, type);
            return cartActionLoggers ;
        } else {
            StscLogger.d(TAG, "getCartActionLoggers() json is null.");
        }
        return null ;
    }

    /**
     * 清除商品汇总统计数据
     */
    public static void clearCartActionLoggers() {
        StscLogger.d(TAG, "clearCartActionLoggers()");
        LoggerCache.clearSharedPrefrences(CACHE_CART_KEY);
    }

    /**
     * 保存商品汇总日志集合
     */
    public static void saveCartActionLoggers(List<CartActionLogger> cartActionLoggers) {
        // Appends the given cart records to the stored list and rewrites it, in the same way as
        // saveLoggers.
        StscLogger.d(TAG, "saveCartActionLoggers()" + " cartActionLoggers.size()=" + cartActionLoggers.size());
        List<CartActionLogger> logs = LoggerCache.getCartActionLoggers();
        if (logs != null) {
            logs.addAll(cartActionLoggers);
        } else {
            logs = new ArrayList<CartActionLogger>();
            logs.addAll(cartActionLoggers);
        }
        StscLogger.d(TAG, "saveCartActionLoggers() tatal cartActionLoggers.size()=" + cartActionLoggers.size());
        String json = LoggerCache.toJson(logs);
        LoggerCache.saveSharedPreferences(CACHE_CART_KEY, json);
    }

    /**
     * 保存商品汇总日志
     */
    public static void saveCartActionLogger(CartActionLogger cartActionLogger) {
        // Single-record variant, used by TrackCartActionPage for each cart event.
        List<CartActionLogger> cartActionLoggers = LoggerCache.getCartActionLoggers();
        if (cartActionLoggers != null) {
            cartActionLoggers.add(cartActionLogger);
        } else {
            cartActionLoggers = new ArrayList<CartActionLogger>();
            cartActionLoggers.add(cartActionLogger);
        }

        String json = LoggerCache.toJson(cartActionLoggers);
        LoggerCache.saveSharedPreferences(CACHE_CART_KEY, json);
    }


    /**
     * 保存用户行为日志
     */
    public static void saveUserActionLogger(UserActionLogger userActionLogger) {
        // Appends one user-action record to the list under CACHE_USER_KEY, using the same
        // read-append-rewrite steps.
        List<UserActionLogger> userActionLoggers = LoggerCache.getUserActionLoggers();
        if (userActionLoggers != null) {
            userActionLoggers.add(userActionLogger);
        } else {
            userActionLoggers = new ArrayList<UserActionLogger>();
            userActionLoggers.add(userActionLogger);
        }

        String json = LoggerCache.toJson(userActionLoggers);
        LoggerCache.saveSharedPreferences(CACHE_USER_KEY, json);
    }

    public static List<UserActionLogger> getUserActionLoggers() {
        // Returns null when the user-action list is absent, empty text or unparseable.
        StscLogger.d(TAG, "getUserActionLoggers()");
        String json = LoggerCache.getSharedPreferences(CACHE_USER_KEY);
        if(!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<UserActionLogger>>() {}.getType();
            List<UserActionLogger> userActionLoggers = fromJson(json, type);
            return userActionLoggers ;
        } else {
            StscLogger.d(TAG, "getUserActionLoggers() json is null.");
        }
        return null ;
    }

    public static void clearUserActionLoggers() {
        StscLogger.d(TAG, "clearUserActionLoggers()");
        LoggerCache.clearSharedPrefrences(CACHE_USER_KEY);
    }
}
