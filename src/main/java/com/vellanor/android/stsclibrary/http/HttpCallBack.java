/*
 * Callback with separate paths for a typed response and a thrown failure.
 */
package com.vellanor.android.stsclibrary.http;

public interface HttpCallBack<T> {

    void onResponse(T response);

    void onFailure(Throwable e);
}
