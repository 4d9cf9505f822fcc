// Stand-in for the Baidu map SDK (not served here): the map SDK needs no set-up here, as the POI
// search stand-in has no service behind it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
