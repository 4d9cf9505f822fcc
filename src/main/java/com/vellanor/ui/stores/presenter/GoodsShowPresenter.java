/*
 * Loads one promotion deal for a push id and shows it on the goods display screen, running the
 * call on the io scheduler and delivering the result on the main thread.
 */
package com.vellanor.ui.stores.presenter;

import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.stores.GoodsShowActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GoodsShowPresenter extends BasePresenter<GoodsShowActivity> {
    private static final int REQUEST_GOODS_SHOW = 2;

    private Observable loadGoodsShowObservable(String pushId){
        return HttpProvider.getInstance().getDealService().getDealPromData(pushId);
    }

    public void loadGoodsShowData(String pushId){
        restartableLatestCache(REQUEST_GOODS_SHOW, loadGoodsShowObservable(pushId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GoodsShowActivity, PromotionDeal>() {
                    @Override public void accept(GoodsShowActivity goodsShowActivity, PromotionDeal goodsShow) {
                        // Both callbacks clear the loading and refresh indicators first, so the
                        // screen stops showing progress whatever the outcome.
                        goodsShowActivity.hideLoadingView();
                        goodsShowActivity.completeRefresh();
                        if (goodsShow != null) {
                            goodsShowActivity.showGoodsView(goodsShow);
                        }else {
                            goodsShowActivity.showEmptyView();
                        }
                        stop(REQUEST_GOODS_SHOW);
                    }
                }, new BiConsumer<GoodsShowActivity, Throwable>() {
                    @Override public void accept(GoodsShowActivity goodsShowActivity, Throwable throwable) {
                        goodsShowActivity.hideLoadingView();
                        goodsShowActivity.completeRefresh();
                        // A NullPointerException counts as no data and shows the empty view, just
                        // as a null deal does; every other error shows the network error view.
                        if(throwable instanceof NullPointerException){
                            goodsShowActivity.showEmptyView();
                        }else {
                            goodsShowActivity.showNetworkErrView();
                        }
                        stop(REQUEST_GOODS_SHOW);
                    }
                });
        start(REQUEST_GOODS_SHOW);
    }


}
