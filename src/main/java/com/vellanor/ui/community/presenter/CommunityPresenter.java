/*
 * Fetches the community region page with RxJava, running the request on the io scheduler and
 * delivering the result on the main thread to the attached CommunityDealActivity. getRegionData
 * registers the request as a restartable under REQUEST_DATA and then starts it. The success and
 * error handlers each call stop on that id, so a finished result is not delivered again when the
 * view reattaches.
 */
package com.vellanor.ui.community.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.other.RegionPageData;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class CommunityPresenter extends BasePresenter<CommunityDealActivity> {
    private final String TAG = getClass().getSimpleName();
    /**
     * One id ties together the restartable registration, start and stop.
     */
    private static final int REQUEST_DATA =10001;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }
    /**
     * Returns a raw Observable, and the success consumer treats its items as
     * BaseResult<RegionPageData>.
     */
    private Observable loadRegionData(){
        return HttpProvider.getInstance().getDealService().loadRegionData();
    }

    public void getRegionData(){
        Logger.d(TAG,"getRegionData()");
        restartableLatestCache(REQUEST_DATA,loadRegionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),new BiConsumer<CommunityDealActivity, BaseResult<RegionPageData>>() {
            @Override
            public void accept(CommunityDealActivity activity, BaseResult<RegionPageData> result) {
                // Content shows when the data and its ad list are non-null, even if the list is
                // empty; otherwise the empty view appears.
                if (result.getData()!=null&&result.getData().getAds()!=null){
                    activity.showData(result.getData());
                    activity.showContentContainer();
                }else {
                    activity.hideContentContainer();
                    activity.showEmptyView("暂时数据为空哦");
                }
                // Stopping here keeps the cached latest result from replaying to the activity
                // after recreation.
                CommunityPresenter.this.stop(REQUEST_DATA);
            }
        },new BiConsumer<CommunityDealActivity, Throwable>() {
            @Override
            public void accept(CommunityDealActivity activity, Throwable throwable) {
                activity.onError(throwable);
                activity.hideContentContainer();
                CommunityPresenter.this.stop(REQUEST_DATA);
            }
        });
        // Starting is what actually subscribes; registration alone sends no request.
        start(REQUEST_DATA);
    }
}
