/*
 * Builds the single Retrofit client that the app's request code shares, and hands out typed
 * service proxies from it. The constructor assembles an OkHttpClient with a logging interceptor,
 * an SSL socket factory from TwoWaysAuthenticationSSLSocketFactory, a 50 MiB disk cache, a header
 * interceptor and a 5-second connect timeout. It then binds Retrofit to the HTTPS endpoint with
 * Gson conversion and RxJava 2 call adapters. init() replaces the singleton and then rebuilds
 * ReqOperater, so that ReqOperater's service proxies come from the new Retrofit.
 */
package com.vellanor.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vellanor.OoApp;
import com.vellanor.http.cache.UserCache;
import com.vellanor.util.AppUtils;
import com.vellanor.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpProvider {

    public static final String TAG = "HttpProvider";
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance() sees a
     * fully constructed instance.
     */
    private static volatile HttpProvider httpInstance;

    /**
     * Holds the host name only; getHTTPsEndPoint adds the scheme and the port. The constructor
     * reads it once when it builds Retrofit, so changing it later does not affect the existing
     * client.
     */
    public static String SERVER_ADDRESS = "api.app.example";
    public static String RELEASE_ADDRESS = "api.app.example";

    private static String HTTP_PREFIX = "http://";
    private static String HTTPS_PREFIX = "https://";
    private static String HTTP_PORT = "80";
    private static String HTTPS_PORT = "443";

    private Retrofit retrofit = null;

    private static final int CONNECT_TIMEOUT = 5;
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_APP_VERSION = "appversion";
    private static final String HEADER_REGION = "region";
    private static final String HEADER_USER_TOKEN = "token";

    /**
     * Stays "" if the package lookup below throws; the interceptor sends whatever this field
     * holds.
     */
    private String userAgent = "";

    private HttpProvider() {
        OoApp appContext = OoApp.getInstance();
        //获取useragent
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.
                    getPackageName(), 0);
            // Example: versionName 3.2, model Pixel 4 and release 10 give MDX3.2(Pixel
            // 4,Android10).
            userAgent = "MDX" + packageInfo.versionName + "(" + Build.MODEL + ",Android"
                    + Build.VERSION.RELEASE + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //自定义OKHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //okhttp打印拦截器，发布时，级别修改为 HttpLoggingInterceptor.Level.NONE
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        //设置https
        try {
            // If building the factory throws, the exception is only printed and the client keeps
            // OkHttp's default TLS setup.
            builder.sslSocketFactory(TwoWaysAuthenticationSSLSocketFactory.getSSLSocketFactory(appContext.
                    getBaseContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置cache缓存
        File cacheDir = new File(appContext.getBaseContext().
                getCacheDir(), "zzkgcache");
        // 缓存空间
        int cacheSize = 50 * 1024 * 1024;
        // 50 * 1024 * 1024 = 52,428,800 bytes, kept under the app cache directory; OkHttp evicts
        // older entries beyond that size.
        Cache cache = new Cache(cacheDir, cacheSize);

        //设置请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newBuilder;
                newBuilder = request.newBuilder();
                //URL header参数
                newBuilder.addHeader(HEADER_APP_VERSION, "android:" + AppUtils.getVersionName
                        (OoApp.getInstance()));
                // Region and token are read from UserCache on every request, not when the client
                // is built. Later changes to UserCache therefore reach the next request without
                // rebuilding Retrofit.
                newBuilder.addHeader(HEADER_REGION, UserCache.getInstance().getRegionId());
                Logger.d("regionId--------------", UserCache.getInstance().getRegionId());
                newBuilder.addHeader(HEADER_USER_AGENT, userAgent);
                newBuilder.addHeader(HEADER_USER_TOKEN, UserCache.getInstance().getUserToken());
                Request newRequest = newBuilder.build();

                // The rebuilt request, not the original, continues down the chain, so the network
                // sees these headers.
                return chain.proceed(newRequest);

            }
        });
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        OkHttpClient okHttpClient = builder.
                connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .cache(cache)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getHttpPointByStatus())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void init() {
        // The new instance is assigned before ReqOperater.init(). ReqOperater's field initializers
        // call getInstance() and must receive this instance rather than build another.
        httpInstance = new HttpProvider();
        ReqOperater.init();
    }

    public static HttpProvider getInstance() {
        if (httpInstance == null) {
            synchronized (HttpProvider.class) {
                if (httpInstance == null) {
                    httpInstance = new HttpProvider();
                }
            }
        }
        return httpInstance;
    }


    /**
     * Retrofit.create returns a new proxy on each call, and the getters below call it every time;
     * all of those proxies share this one client.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    public DealService getDealService() {
        return create(DealService.class);
    }

    public UserService getUserService() {
        return create(UserService.class);
    }

    public DealerService getDealerService() {
        return create(DealerService.class);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * 获取http请求路径
     */
    private static String getHTTPEndPoint() {
        return HTTP_PREFIX + SERVER_ADDRESS + ":" + HTTP_PORT;
    }

    /**
     * 获取https请求路径
     */
    private static String getHTTPsEndPoint() {
        return HTTPS_PREFIX + SERVER_ADDRESS + ":" + HTTPS_PORT;
    }

    /**
     * 打印http请求路径，返回https请求路径
     */
    private static String getHttpPointByStatus() {
        Logger.d("----" + getHTTPEndPoint());
        return getHTTPsEndPoint();
    }
}
