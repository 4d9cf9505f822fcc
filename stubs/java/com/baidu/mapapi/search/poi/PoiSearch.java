// Stand-in for the Baidu map SDK (not served here): there is no POI service, so each search
// answers the listener, later on the main looper, with a RESULT_NOT_FOUND result holding no POIs.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(PoiResult.ERRORNO.RESULT_NOT_FOUND, option.pageNum));
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener, so a search still pending is not answered.
     */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
