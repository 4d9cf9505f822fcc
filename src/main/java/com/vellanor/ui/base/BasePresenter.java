/*
 * Base Nucleus presenter that logs each lifecycle callback under the runtime subclass name and
 * offers shortcuts for restartable RxJava requests. Every simpleRestartableLatestCache overload
 * ends in the four-argument form, which registers the observable with RxPresenter's
 * restartableLatestCache and starts it at once. The source work runs on the io scheduler, and next
 * and error are delivered on the Android main thread. Overloads without an id use 0, so those
 * calls all register under the same id.
 */
package com.vellanor.ui.base;

import android.os.Bundle;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import nucleus5.presenter.RxPresenter;

public class BasePresenter<ViewType> extends RxPresenter<ViewType> {
    /**
     * getClass() returns the runtime class, so each subclass logs under its own simple name, and
     * field initialisation runs before the constructor body logs.
     */
    protected final String TAG = getClass().getSimpleName();

    public BasePresenter() {
        Log.v(TAG, "constructor");
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Log.v(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Log.v(TAG, "onSave");
    }

    @Override
    protected void onTakeView(ViewType view) {
        super.onTakeView(view);
        Log.v(TAG, "onTakeView");
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        Log.v(TAG, "onDropView");
    }


    public void simpleRestartableLatestCache(Observable obs, BiConsumer next) {

        simpleRestartableLatestCache(0, obs, next);
    }

    public void simpleRestartableLatestCache(final int id, Observable obs, BiConsumer next) {

        // The default error handler casts the delivered view to BaseActivity, reports the error
        // through onError, and stops the restartable so it does not run again.
        simpleRestartableLatestCache(id, obs, next, new BiConsumer<BaseActivity, Throwable>() {
            @Override
            public void accept(BaseActivity baseActivity, Throwable throwable) throws Exception {
                baseActivity.onError(throwable);
                stop(id);
            }
        });
    }

    public void simpleRestartableLatestCache(Observable obs, BiConsumer next, BiConsumer error) {
        simpleRestartableLatestCache(0, obs, next, error);
    }

    public void simpleRestartableLatestCache(int id, Observable obs, BiConsumer next, BiConsumer error) {
        // Threads are switched before registration, so both the next and error consumers run on
        // the main thread.
        restartableLatestCache(id,
                obs.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                next, error);
        // start follows registration immediately, so a call both registers the request and fires
        // it.
        start(id);
    }

}
