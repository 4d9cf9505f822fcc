package com.vellanor.thirdframework.baidumap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Wraps Baidu's LocationClient with one listener: startLocal asks for a fix, stopLocal stops
 * asking, destory unregisters the listener for good.
 */
public class BaiduLocalClient {
    private final LocationClient mLocationClient;
    private final BDLocationListener mListener;

    public BaiduLocalClient(Context context, BDLocationListener listener) {
        mListener = listener;
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(listener);
    }

    public void startLocal() {
        mLocationClient.start();
    }

    public void stopLocal() {
        mLocationClient.stop();
    }

    public void destory() {
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mListener);
    }
}
