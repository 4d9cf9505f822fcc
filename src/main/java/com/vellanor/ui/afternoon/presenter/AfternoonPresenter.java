/*
 * Loads the ad groups stored under the key "highteahome" off the main thread and passes them to
 * the attached AfternoonActivity. loadAfternoonData wraps the request so it subscribes on an IO
 * thread and delivers on the main thread. It registers the request under REQUEST_DATE_CONTENT with
 * a result callback and an error callback, then starts it; both callbacks stop the request after
 * handling one outcome.
 */
package com.vellanor.ui.afternoon.presenter;

import android.os.Bundle;

import com.vellanor.bean.home.AdGroup;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.afternoon.AfternoonActivity;
import com.vellanor.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 小时下午茶
 */

public class AfternoonPresenter extends BasePresenter<AfternoonActivity> {
    private static final int REQUEST_DATE_CONTENT = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable loadAfternoonObservable(String key) {
        return HttpProvider.getInstance().getDealService().loadAdGroups(key);
    }

    public void  loadAfternoonData() {
        Observable observable  = loadAfternoonObservable("highteahome")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_DATE_CONTENT, observable, new BiConsumer<AfternoonActivity, Map<String, AdGroup>>() {
            @Override
            public void accept(AfternoonActivity target, Map<String, AdGroup> map) {
                // A null map and an empty map both count as no content, so a response with zero
                // groups shows the empty view.
                if(map!=null && map.size() >0){
                    target.showContentView(map);
                }else{
                    target.showEmptyView();
                }
                stop(REQUEST_DATE_CONTENT);
            }
        }, new BiConsumer<AfternoonActivity, Throwable>() {
            @Override
            public void accept(AfternoonActivity target, Throwable throwable) {
                // The error goes to the view unchanged; stopping here as well keeps the request
                // from staying active after a failure.
                target.onError(throwable);
                stop(REQUEST_DATE_CONTENT);
            }
        });
        start(REQUEST_DATE_CONTENT);
    }
}
