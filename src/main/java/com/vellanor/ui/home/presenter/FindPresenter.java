/*
 * Fetches the Find page banner list from CookService and hands it to a FindFragment on the main
 * thread. Success and failure end the same way: the loading view is hidden, the refresh ends, and
 * handlerData gets the response, or null after an error. The request is registered under
 * REQUEST_FIND_DATA, started, and stopped by whichever callback runs.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cook.FindBanner;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.ui.home.fragment.FindFragment;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPresenter extends BasePresenter<FindFragment> {
    private static final int REQUEST_FIND_DATA =20001;
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Builds the banner request from a CookService created by HttpProvider; no schedulers are
     * applied here.
     */
    public Observable getCookbookDetailDataObservable() {
        return HttpProvider.getInstance().create(CookService.class).getFindTopBannerData();
    }

    public void getFindBannerData(){
        Logger.d(TAG, "freshHomeData()");
        Observable observable = getCookbookDetailDataObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        restartableLatestCache(REQUEST_FIND_DATA, observable, new BiConsumer<FindFragment,BaseResult<List<FindBanner>>>() {
            @Override
            public void accept(FindFragment view,BaseResult<List<FindBanner>> result) {
                view.getBaseActivity().hideLoadingView(view.getView());
                view.endRefresh();
                // handlerData receives the whole BaseResult, so checking its success and its data
                // is left to the view.
                view.handlerData(result);
                stop(REQUEST_FIND_DATA);
            }
        }, new BiConsumer<FindFragment, Throwable>() {
            @Override
            public void accept(FindFragment view, Throwable throwable) {
                view.getBaseActivity().hideLoadingView(view.getView());
                view.endRefresh();
                // handlerData must treat null as a failed load.
                view.handlerData(null);
                stop(REQUEST_FIND_DATA);
            }
        });
        start(REQUEST_FIND_DATA);
    }
}
