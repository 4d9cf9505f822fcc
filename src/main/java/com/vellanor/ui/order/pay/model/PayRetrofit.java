/*
 * Lazily builds one shared Retrofit client for the pay gateway and exposes its PayService.
 * getPayRetrofit creates the instance under a class lock on first use. The constructor then
 * assembles an OkHttp client with 15-second connect, write and read timeouts,
 * HttpHandlerInterceptor and a logging interceptor, and takes its base URL from getBaseUrl, with
 * Gson JSON conversion and RxJava2 Observable return types.
 */
package com.vellanor.ui.order.pay.model;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayRetrofit {

    public static final String HOST_DEV = "https://api.shop.example";
    public static final String HOST_ONLINE = "https://api.shop.example";
    public static final String HOST_RELEASE = "https://api.shop.example";

    private Retrofit retrofit;
    private static PayService payService;
    private static final int DEFAULT_TIMEOUT = 15;
    private static PayRetrofit retrofitInstant;

    public static PayRetrofit getPayRetrofit() {

        // The outer null check skips locking after the first call; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (retrofitInstant == null) {
            synchronized (PayRetrofit.class) {
                if (retrofitInstant == null)
                    retrofitInstant = new PayRetrofit();
            }
        }
        return retrofitInstant;
    }

    private PayRetrofit() {
        try {
            retrofit = new Retrofit.Builder().client(httpClientFactory().build())
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        payService = retrofit.create(PayService.class);
    }

    private OkHttpClient.Builder httpClientFactory() throws NoSuchAlgorithmException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new HttpHandlerInterceptor());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps this interceptor from logging anything, so HttpHandlerInterceptor is
        // what produces the request and response logs.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        return builder;
    }

    public PayService getDealService() {
        return payService;
    }

    private String getBaseUrl() {
        // HOST_ONLINE is always the base URL used.
        return HOST_ONLINE;
    }
}
