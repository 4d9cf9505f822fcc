// Stand-in for the Baidu map SDK (not served here): an indoor POI result (never made here).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
