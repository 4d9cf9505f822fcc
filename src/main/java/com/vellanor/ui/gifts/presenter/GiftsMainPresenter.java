/*
 * Feeds the main gifts screen with two requests: the list of exchangeable gifts and the gift
 * cart's point and count summary. Each public method registers its Observable under a request id
 * and starts it. Both callbacks then stop that id after passing the result or error to
 * GiftsMainActivity. Each Observable is created from HttpProvider's Retrofit instance on every
 * call.
 */
package com.vellanor.ui.gifts.presenter;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.gifts.GiftsMainActivity;
import com.vellanor.ui.gifts.model.GiftsService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GiftsMainPresenter extends BasePresenter<GiftsMainActivity> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Ids 1 and 2 key the two requests in this presenter.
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
     * Both callbacks hide the loading view and end the refresh before anything else. This way both
     * indicators stop whether the reply succeeds, comes back empty or fails.
     */
    public void getGiftDealInfo() {
        restartableLatestCache(REQUEST_GIFT_INFO,
                getGiftDealInfoObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GiftsMainActivity, BaseResult<GiftData>>() {
                    @Override
                    public void accept(GiftsMainActivity activity, BaseResult<GiftData> result) {
                        activity.hideLoadingView();
                        activity.endRefresh();
                        // The empty view covers a null reply, a failed reply, null data or zero
                        // gift groups. For example, a successful reply with an empty
                        // giftGroupInfos list shows the empty view.
                        if (result == null || !result.isSuccess() || result.getData() == null || result.getData().giftGroupInfos.size() <= 0) {
                            activity.showEmptyView();
                        } else {
                            activity.handleGiftData(result.getData());
                        }
                        stop(REQUEST_GIFT_INFO);
                    }
                },
                new BiConsumer<GiftsMainActivity, Throwable>() {
                    @Override
                    public void accept(GiftsMainActivity activity, Throwable throwable) {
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
     * Nothing is shown for an unsuccessful or empty reply; only a thrown error reaches the
     * activity.
     */
    public void getGiftSettlementInfo() {
        restartableLatestCache(REQUEST_GIFT_SETTLEMENT,
                getGiftSettlementInfoObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GiftsMainActivity, BaseResult<IntegralInfo>>() {
                    @Override
                    public void accept(GiftsMainActivity activity, BaseResult<IntegralInfo> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            IntegralInfo info = result.getData();
                            // The summary object takes three values. Available points fill both
                            // the first and third, with the cart count in the middle, so 500
                            // points and 3 items give (500, 3, 500).
                            CartGiftInfo.CartCountAndPoint cartGiftInfo = new CartGiftInfo.CartCountAndPoint(info.getAvailablePoint(), info.getCartCount(), info.getAvailablePoint());
                            activity.handleGiftSettlement(cartGiftInfo);
                        }
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                }, new BiConsumer<GiftsMainActivity, Throwable>() {
                    @Override
                    public void accept(GiftsMainActivity activity, Throwable throwable) {
                        activity.onError(throwable);
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                });
        start(REQUEST_GIFT_SETTLEMENT);
    }

}
