/*
 * Process-wide holder that sends requests through one of two helpers and reports the outcome
 * through HttpCallBack. When StscConfig.isDebugEnable() is true it uses HttpUtilsJDK with the base
 * from getHttpPointByStatus. Otherwise it uses HttpsUtilsJDK with the HTTPS endpoint, and the
 * stored context is passed on. Callers pass a path, which is appended to the chosen base. Each
 * request runs synchronously on the calling thread. init or getInstance must run first so that the
 * instance and its context exist.
 */
package com.vellanor.android.stsclibrary.http;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.model.ConfigResult;
import com.vellanor.android.stsclibrary.model.Result;
import com.vellanor.android.stsclibrary.util.Constant;
import com.vellanor.android.stsclibrary.util.StscLogger;

public class HttpUrlConnectProvider {
    public static final String TAG = "HttpUrlConnectProvider";

    public static String HTTP_PREFIX ="http://";
    public static int HTTP_PORT = 80;
    public static String HTTPS_PREFIX ="https://";
    public static int HTTPS_PORT = 443;

    public static String SERVER_ADDRESS = "api.server.example";
    private Context context = null;

    private static HttpUrlConnectProvider httpInstance;

    public static final String HEADER_USER_TOKEN = "token";
    public static final String HEADER_REGION = "region";
    private static final String HEADER_USER_AGENT="User-Agent";

    /**连接超时检测**/
    public static final int CONNECT_TIMEOUT = 5;
    /**
     * The constructor appends the version name, device model and OS release to this prefix. For
     * example, version 2.1 on model X with release 12 gives "MDX2.1(X,Android12)".
     */
    String userAgent = "MDX";

    private HttpUrlConnectProvider(Context context){
        this.context = context;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            userAgent += info.versionName + "(" + Build.MODEL + ",Android" + Build.VERSION.RELEASE+")";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, userAgent keeps just its "MDX" prefix.
            e.printStackTrace();
        }
    }

    /**
     * 使用Post请求发送日志
     */
    public void performPostRequest(String url, String body,final HttpCallBack callBack) {
        StscLogger.d(TAG, "performPostRequest() body="+body);
        String result = null;
        if (StscConfig.isDebugEnable()){
            result = HttpUtilsJDK.performPostRequest(getHttpPointByStatus()+url,body);
        }else {
            //SSL
            result = HttpsUtilsJDK.performPostRequest(context, getHTTPsEndPoint() + url, body);
        }
        StscLogger.d(TAG, "performPostRequest() result="+result);
        // A null body from the helper becomes onFailure. Any non-null body yields a newly
        // constructed Result, and the response text is not placed into it.
        if (null == result){
            callBack.onFailure(new Exception("unknow"));
        }else {
            Result result1 = new Result();
            callBack.onResponse(result1);
        }
    }
    /**
     * 使用Get请求拉取配置信息
     * @param url
     * @return
     */
    public String performGetRequest(String url) {
        StscLogger.d(TAG,"performGetRequest()");
        String result = null;
        if (StscConfig.isDebugEnable()){
            result = HttpUtilsJDK.performGetRequest(getHttpPointByStatus() + url);
        }else {
            //SSL
            result = HttpsUtilsJDK.performGetRequest(context, getHTTPsEndPoint() + url);
        }
        StscLogger.d(TAG,"performGetRequest() result="+result);
        return result;
    }

    /**
     * 拉取配置信息
     * @param url
     * @param callBack
     */
    public void getConfigure(String url,final HttpCallBack callBack) {
        // Blocks the calling thread until the GET returns.
        String result =  performGetRequest(url);
        if (null==result){
            callBack.onFailure(new Exception("unknow"));
        }else {
            // objectFromJson returns null when Gson throws, so malformed JSON reaches onResponse
            // as a null ConfigResult rather than as onFailure.
            ConfigResult configResult = (ConfigResult) objectFromJson(result,ConfigResult.class);
            callBack.onResponse(configResult);
        }
    }

    private <T> T objectFromJson(String json, Class<T> clazz){
        try {
            T t = new Gson().fromJson(json,clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Replaces any existing instance unconditionally, whereas getInstance only creates one when
     * none exists.
     */
    public static void init(Application context)
    {
        httpInstance = new HttpUrlConnectProvider(context);
    }

    public static HttpUrlConnectProvider getInstance(Context context)
    {
        // Double-checked creation: only the context from the first call is kept, and contexts
        // passed to later calls are ignored.
        if (httpInstance == null)
        {
            synchronized (HttpUrlConnectProvider.class) {
                if (httpInstance == null)
                {
                    httpInstance = new HttpUrlConnectProvider(context);
                }
            }
        }
        return httpInstance;
    }

    public static String getHTTPEndPoint(){
        return HTTP_PREFIX + SERVER_ADDRESS + ":" + HTTP_PORT;
    }

    public static String getHTTPsEndPoint(){
        return HTTPS_PREFIX + SERVER_ADDRESS + ":" + HTTPS_PORT;
    }

    /**
     * Constant.DEBUG is a separate flag from StscConfig.isDebugEnable(). If isDebugEnable is true
     * but Constant.DEBUG is false, the plain helper receives the HTTPS base URL.
     */
    public static String getHttpPointByStatus(){
        String httpPoint = "";
        if (Constant.DEBUG){
            httpPoint = getHTTPEndPoint();
        }else {
            httpPoint =getHTTPsEndPoint();
        }
        return httpPoint;
    }
}
