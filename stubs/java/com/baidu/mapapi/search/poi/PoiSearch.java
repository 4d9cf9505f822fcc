// Stand-in for the Baidu map SDK (not served here): there is no POI service, so searchNearby
// answers from a small local list of places around the stand-in shop's compounds. A place matches
// when the keyword is in its name, address or kind, and (when the option sets a location) it lies
// within the option's radius in metres; hits come nearest first, 10 to a page. Pages are numbered
// from 1, as the caller numbers its first page (SelectRegionPresenter). The listener is answered
// later on the main looper: the page's POIs, or RESULT_NOT_FOUND with none.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    /**
     * name, address, kind, latitude, longitude.
     */
    private static final Object[][] PLACES = {
            {"春晓花园", "杭州市滨江区江南大道100号", "小区", 30.2105, 120.2111},
            {"星光公寓", "杭州市滨江区滨盛路1200号", "小区", 30.2081, 120.2155},
            {"滨江银泰", "杭州市滨江区江汉路1515号", "商场", 30.2078, 120.2130},
            {"翠苑一区", "杭州市西湖区文三路300号", "小区", 30.2803, 120.1302},
            {"湘湖人家", "杭州市萧山区湘湖路88号", "小区", 30.1795, 120.2690},
    };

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
        final PoiResult result = search(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static PoiResult search(final PoiNearbySearchOption option) {
        List<PoiInfo> hits = new ArrayList<>();
        for (Object[] place : PLACES) {
            PoiInfo poi = new PoiInfo();
            poi.name = (String) place[0];
            poi.address = (String) place[1];
            poi.location = new LatLng((Double) place[3], (Double) place[4]);
            String text = poi.name + " " + poi.address + " " + place[2];
            if (option.keyword != null && !text.contains(option.keyword)) {
                continue;
            }
            if (option.location != null && metres(option.location, poi.location) > option.radius) {
                continue;
            }
            hits.add(poi);
        }
        if (option.location != null) {
            hits.sort(Comparator.comparingDouble(poi -> metres(option.location, poi.location)));
        }
        int from = (option.pageNum - 1) * PAGE_CAPACITY;
        if (from < 0 || from >= hits.size()) {
            return new PoiResult(PoiResult.ERRORNO.RESULT_NOT_FOUND, option.pageNum, null, 0, 0);
        }
        List<PoiInfo> page = new ArrayList<>(hits.subList(from, Math.min(from + PAGE_CAPACITY, hits.size())));
        int pages = (hits.size() + PAGE_CAPACITY - 1) / PAGE_CAPACITY;
        return new PoiResult(PoiResult.ERRORNO.NO_ERROR, option.pageNum, page, hits.size(), pages);
    }

    private static double metres(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude));
        return Math.hypot(dLat, dLng) * 111320;
    }

    /**
     * Drops the listener, so a search still pending is not answered.
     */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
