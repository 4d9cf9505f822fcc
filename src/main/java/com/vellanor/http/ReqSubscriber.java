/*
 * Adapts an RxJava Observer to a ReqCallBack by passing each value straight on and sorting
 * Retrofit HTTP failures by status code before the callback hears of any error. A 401 starts a
 * background re-login with the cached user name and password. Other 4xx and 5xx codes show a
 * centred toast. The branch handlers are public and non-final, so a subclass can override them.
 */
package com.vellanor.http;

import android.text.TextUtils;

import com.vellanor.bean.login.LoginObject;
import com.vellanor.http.cache.UserCache;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class ReqSubscriber<T> implements Observer<T> {
    private final ReqCallBack<T> mCallBack;

    public ReqSubscriber(ReqCallBack<T> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        // Each emitted value goes to the callback as is. Subscription and completion are ignored.
        mCallBack.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof HttpException) {
                // Only Retrofit HTTP errors are classified. Network or parse errors skip straight
                // to the callback call below.
                int code = ((HttpException) e).code();
                System.out.println(code);
                // The 401 check comes before the 4xx range, so a 401 never reaches clientError. A
                // 404 goes to clientError, a 503 to serverError, and a 302 to unexpectedError.
                if (401 == code) {
                    unauthenticated(e);//未认证
                } else if (code >= 400 && code < 500) {
                    clientError(e);// 客户端错误
                } else if (code >= 500 && code < 600) {
                    serverError(e);// 服务器错误
                } else {
                    unexpectedError(e);// 未知错误
                }
            }
        } catch (Exception e1) {
            // A handler that throws is only logged, so the callback below still runs.
            Logger.d(e1.getMessage());
        }
        // Runs for every error, HTTP or not, after any branch handler.
        mCallBack.onError(e);
    }
    //服务端错误处理
    public void serverError(Throwable e) {
        Toast.toastCenter("连接服务器失败,请重试");
    }
    //重新登录
    public void unauthenticated(Throwable e) {
        LoginObject obj = new LoginObject(UserCache.getInstance().getUserName(),UserCache.getInstance().getPassword());
        Logger.d("ReqSubscriber","unauthenticated LoginObject:"+obj.getUser());
        // Login runs only when both cached values are non-empty. Its result goes to a fresh
        // ReqDataCallBack, and the failed request is not resent here.
        if(!TextUtils.isEmpty(obj.getUser()) && !TextUtils.isEmpty(obj.getPass()))
            ReqOperater.instance().login(new ReqDataCallBack<>(),obj);
    }
    //客户端错误
    public void clientError(Throwable e) {
        Toast.toastCenter("连接网络失败,请重试");
    }
    //未知错误
    public void unexpectedError(Throwable e) {

    }
}
