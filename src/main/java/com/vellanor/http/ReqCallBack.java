/*
 * Receives one request's events: start, each result, error, completion.
 */
package com.vellanor.http;

public interface ReqCallBack<T> {
    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);

    void onStart();
}
