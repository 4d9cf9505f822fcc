package com.vellanor.android.stsclibrary.http;

import android.content.Context;

/**
 * The HTTPS requests of the release configuration. An https URL opens an HttpsURLConnection,
 * which checks the collector's certificate against the default trust store, so the headers, gzip
 * and result handling of HttpUtilsJDK serve as they are.
 */
public class HttpsUtilsJDK {

    public static String performGetRequest(Context context, String url) {
        return HttpUtilsJDK.performGetRequest(url);
    }

    public static String performPostRequest(Context context, String url, String body) {
        return HttpUtilsJDK.performPostRequest(url, body);
    }
}
