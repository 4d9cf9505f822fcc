/*
 * Single-method callback that passes one typed HTTP response to its caller.
 */
package com.vellanor.android.stsclibrary.http;

/**
 * HTTP 返回回调
 */
public interface CallBack<T> {
    void onCallBack(T response);
}
