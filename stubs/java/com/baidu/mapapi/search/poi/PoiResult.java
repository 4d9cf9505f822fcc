// Stand-in for the Baidu map SDK (not served here): one page of a POI search, as the PoiSearch
// stand-in answers it from its local list of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
    private List<PoiInfo> allPoi;
    private int currentPageNum;
    private int totalPageNum;
    private int totalPoiNum;

    PoiResult(ERRORNO error, int currentPageNum, List<PoiInfo> allPoi, int totalPoiNum, int totalPageNum) {
        this.error = error;
        this.currentPageNum = currentPageNum;
        this.allPoi = allPoi;
        this.totalPoiNum = totalPoiNum;
        this.totalPageNum = totalPageNum;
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
