// Stand-in for the Baidu map SDK (not served here): one page of a POI search. The search stand-in
// has no service behind it, so its results hold no POIs.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    public enum ERRORNO {
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
    private List<PoiInfo> allPoi;
    private int currentPageNum;
    private int totalPageNum;
    private int totalPoiNum;

    PoiResult(ERRORNO error, int currentPageNum) {
        this.error = error;
        this.currentPageNum = currentPageNum;
    }

    /**
     * Null when nothing was found.
     */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
