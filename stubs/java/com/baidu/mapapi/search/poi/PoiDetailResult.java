// Stand-in for the Baidu map SDK (not served here): a POI detail result (never made here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
