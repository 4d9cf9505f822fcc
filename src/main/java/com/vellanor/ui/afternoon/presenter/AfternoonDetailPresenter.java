/*
 * Fetches one promotion deal by id on an IO thread and hands the outcome to the attached
 * AfternoonDetailActivity on the main thread. loadAfternoonDetailData builds the request,
 * registers it under REQUEST_AFTERNOON_DETAIL_DATA with a success callback and an error callback,
 * then starts it. Each callback ends the request with stop, so it is no longer active once one
 * result or error has been handled.
 */
package com.vellanor.ui.afternoon.presenter;

import android.os.Bundle;

import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.afternoon.AfternoonDetailActivity;
import com.vellanor.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 小时下午茶
 */

public class AfternoonDetailPresenter extends BasePresenter<AfternoonDetailActivity> {
    /**
     * Key under which the detail request is registered, started and stopped in this presenter.
     */
    private static final int REQUEST_AFTERNOON_DETAIL_DATA = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable loadAfternoonDetailObservable(String promId) {
        return HttpProvider.getInstance().getDealService().getDealPromData(promId);
    }

    public void  loadAfternoonDetailData(String promId) {
        Observable observable  = loadAfternoonDetailObservable(promId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_AFTERNOON_DETAIL_DATA, observable, new BiConsumer<AfternoonDetailActivity, PromotionDeal>() {
            @Override
            public void accept(AfternoonDetailActivity target, PromotionDeal promotionDeal) {
                // A null deal counts as no data, so the empty view is shown instead of the
                // content.
                if(promotionDeal!=null){
                    target.showContentView(promotionDeal);
                }else{
                    target.showEmptyView();
                }
                stop(REQUEST_AFTERNOON_DETAIL_DATA);
            }
        }, new BiConsumer<AfternoonDetailActivity, Throwable>() {
            @Override
            public void accept(AfternoonDetailActivity target, Throwable throwable) {
                target.onError(throwable);
                stop(REQUEST_AFTERNOON_DETAIL_DATA);
            }
        });
        start(REQUEST_AFTERNOON_DETAIL_DATA);
    }
}
