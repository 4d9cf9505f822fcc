/*
 * Loads the cached home-screen ad group list from local storage and turns it back into typed
 * objects with Gson, or returns null when there is nothing usable. The cache key joins the request
 * URL with the region id kept by UserCache, so each region has its own entry. One shared instance
 * is made lazily through getInstance().
 */
package com.vellanor.http.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.util.Logger;

import java.util.List;

public class CacheData {
    private static CacheData cacheData;
    private final String TAG = getClass().getSimpleName();

    public static CacheData getInstance() {
        if (cacheData == null) {
            synchronized (CacheData.class) {
                if (cacheData == null) {
                    cacheData = new CacheData();
                }
            }
        }
        return cacheData;
    }

    public BaseResult<List<AdGroup>> loadAdGroups(String requestUrl) {
        BaseResult<List<AdGroup>> baseResult = null;
        // Key is the URL plus the stored region id, e.g. "…/home" with no region saved becomes
        // "…/home-1", since getRegionId() defaults to "-1".
        String requestUrl_ = requestUrl + UserCache.getInstance().getRegionId();
        String cached = (String) CacheUtil.readObject(requestUrl_);
        // Cached data is returned only when the string exists and CacheUtil also reports the entry
        // as successful; otherwise null tells the caller to fetch.
        if (cached != null && CacheUtil.isCacheDataSucc(requestUrl_)) {
            Logger.d(TAG, "OnApp===has home 缓存数据--" + requestUrl_);
            // The anonymous TypeToken keeps the full generic type, so Gson builds AdGroup objects
            // instead of untyped maps.
            baseResult = new Gson().fromJson(cached,
                    new TypeToken<BaseResult<List<AdGroup>>>() {
                    }.getType());
            return baseResult;
        } else {
            Logger.d(TAG, "OnApp===no home 缓存数据--" + requestUrl_);
            return null;
        }
    }
}
