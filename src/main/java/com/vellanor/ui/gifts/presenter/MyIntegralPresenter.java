/*
 * Loads the same two data sets as GiftsMainPresenter, the list of exchangeable gifts and the gift
 * cart summary, for MyIntegralActivity. Each public method registers its Observable under an id
 * with restartableLatestCache and calls start. Both callbacks call stop on the id once the
 * activity has received the data or the error. The activity must provide hideLoadingView,
 * endRefresh, showEmptyView, handleGiftData, handleGiftSettlement and onError.
 */
package com.vellanor.ui.gifts.presenter;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.gifts.MyIntegralActivity;
import com.vellanor.ui.gifts.model.GiftsService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class MyIntegralPresenter extends BasePresenter<MyIntegralActivity> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Ids 1 and 2 key the gift list request and the cart summary request.
     */
    private static final int REQUEST_GIFT_INFO = 1;
    private static final int REQUEST_GIFT_SETTLEMENT = 2;

    private Observable getGiftDealInfoObservable() {
        return HttpProvider.getInstance().getRetrofit().create(GiftsService.class).getGiftDealInfo();
    }

    private Observable getGiftSettlementInfoObservable() {
        return HttpProvider.getInstance().getRetrofit().create(GiftsService.class).getGiftSettlementInfo();
    }

    /**
     * Both callbacks clear the loading and refresh indicators first, so these end on success, on
     * an empty reply and on error alike.
     */
    public void getGiftDealInfo() {
        restartableLatestCache(REQUEST_GIFT_INFO,
                getGiftDealInfoObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyIntegralActivity, BaseResult<GiftData>>() {
                    @Override
                    public void accept(MyIntegralActivity activity, BaseResult<GiftData> result) {
                        activity.hideLoadingView();
                        activity.endRefresh();
                        // A null reply, isSuccess false, null data or a giftGroupInfos list of
                        // size 0 shows the empty view. Only a non-empty list reaches
                        // handleGiftData.
                        if (result == null || !result.isSuccess() || result.getData() == null || result.getData().giftGroupInfos.size() <= 0) {
                            activity.showEmptyView();
                        } else {
                            activity.handleGiftData(result.getData());
                        }
                        stop(REQUEST_GIFT_INFO);
                    }
                },
                new BiConsumer<MyIntegralActivity, Throwable>() {
                    @Override
                    public void accept(MyIntegralActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        activity.endRefresh();
                        activity.onError(throwable);
                        stop(REQUEST_GIFT_INFO);
                    }
                }
        );
        start(REQUEST_GIFT_INFO);
    }

    /**
     * Leaves the loading view untouched, and a failed or empty reply leaves the activity
     * unchanged; only thrown errors are reported.
     */
    public void getGiftSettlementInfo() {
        restartableLatestCache(REQUEST_GIFT_SETTLEMENT,
                getGiftSettlementInfoObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyIntegralActivity, BaseResult<IntegralInfo>>() {
                    @Override
                    public void accept(MyIntegralActivity activity, BaseResult<IntegralInfo> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            IntegralInfo info = result.getData();
                            // CartCountAndPoint receives availablePoint as both its first and
                            // third argument, with cartCount between them, so 120 points and 2
                            // gifts become (120, 2, 120).
                            CartGiftInfo.CartCountAndPoint cartGiftInfo = new CartGiftInfo.CartCountAndPoint(info.getAvailablePoint(), info.getCartCount(), info.getAvailablePoint());
                            activity.handleGiftSettlement(cartGiftInfo);
                        }
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                }, new BiConsumer<MyIntegralActivity, Throwable>() {
                    @Override
                    public void accept(MyIntegralActivity activity, Throwable throwable) {
                        activity.onError(throwable);
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                });
        start(REQUEST_GIFT_SETTLEMENT);
    }

}
