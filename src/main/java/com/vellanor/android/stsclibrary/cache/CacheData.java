package com.vellanor.android.stsclibrary.cache;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vellanor.android.stsclibrary.model.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the tracking: the application, the open and closed page records (loggerMap,
 * keyed by page name + start time), the key of the current record, the host classes whose pages
 * are tracked by fragment (stscMap), and the content and cart entry set by the app.
 * Region, user and login are read from the app's own session store (UserCache's "OO_FILE").
 */
public class CacheData {

    private static final String HOST_PREFS_NAME = "OO_FILE";

    private static volatile Application application;
    private static CacheData cacheData;

    private final Map<String, Logger> loggerMap = new ConcurrentHashMap<>();
    private final Map<String, String> stscMap = new ConcurrentHashMap<>();
    private volatile String currentKey;
    private volatile String currentEntryCartType;
    private volatile String content_id;
    private volatile String content_type;
    private volatile String content_name;

    public static synchronized CacheData getInstance() {
        if (cacheData == null) {
            cacheData = new CacheData();
        }
        return cacheData;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public Map<String, Logger> getLoggerMap() {
        return loggerMap;
    }

    public Map<String, String> getStscMap() {
        return stscMap;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

    public String getCurrentEntryCartType() {
        return currentEntryCartType;
    }

    public void setCurrentEntryCartType(String currentEntryCartType) {
        this.currentEntryCartType = currentEntryCartType;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getRegionId() {
        return hostValue("region2");
    }

    public String getUserId() {
        return hostValue("USER_NAME");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(hostValue("USER_TOKEN"));
    }

    private String hostValue(String key) {
        if (application == null) {
            return null;
        }
        SharedPreferences settings = application.getSharedPreferences(HOST_PREFS_NAME, 0);
        return settings.getString(key, null);
    }
}
