package com.vellanor.ui.order.pay.model;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandlerInterceptor implements Interceptor {
    public final String tag = HttpHandlerInterceptor.class.getName();
    public static final String ANDROID = "3";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .addHeader("client", ANDROID)
                .build();
        Log.e(tag, "request method:" + request.method());
        // Path segments may carry the user token, so only the origin is logged
        Log.e(tag, "request url:" + request.url().scheme() + "://" + request.url().host());
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MiB (1024 * 1024 bytes) without consuming the real body, so
        // the converter can still read it; longer bodies appear truncated in the log.
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        Log.e(tag, "response:" + responseBody.string());
        return response;
    }
}
