/*
 * Drives the gift detail screen: it loads one deal, adds a gift to the gift cart, and reads the
 * cart's point summary. Each request is an Observable from the deal service or GiftsService. Every
 * public method follows the same order: it registers the request under an id with
 * restartableLatestCache, then calls start with that id. The callbacks pass data or errors to
 * GiftDetailActivity and, on most paths, call stop on that id.
 */
package com.vellanor.ui.gifts.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.deal.NewDeal;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.gifts.GiftDetailActivity;
import com.vellanor.ui.gifts.model.GiftsService;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GiftDealDetailPresenter extends BasePresenter<GiftDetailActivity> {
    /**
     * These are request ids for the base presenter. The three values differ, so each request is
     * registered under its own id.
     */
    private static final int REQUEST_DEAL_DATA = 10001;
    private static final int REQUEST_GIFT_SETTLEMENT = 2;
    private static final int REQUEST_GIFT_EXCHANGE = 10002;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Deal data comes from the deal service rather than GiftsService. The raw Observable is read
     * as BaseResult<NewDeal> by the callback in getGiftDeal.
     */
    private Observable loadDealObservable(int dealId) {
        return HttpProvider.getInstance().getDealService().loadNewDealById(dealId);
    }

    private Observable getGiftSettlementInfoObservable() {
        return HttpProvider.getInstance().getRetrofit().create(GiftsService.class).getGiftSettlementInfo();
    }
    /**
     * Builds the cart-exchange body. limitFlag and selected are always set to true, and the caller
     * chooses the product, spec and count.
     */
    private Observable giftExchangeObservable(int productId, int dealCount, int specId) {
        NdaDealAllowSimple dealAllowSimple = new NdaDealAllowSimple();
        dealAllowSimple.setDealCount(dealCount);
        dealAllowSimple.setProductId(productId);
        dealAllowSimple.setLimitFlag(true);
        dealAllowSimple.setSelected(true);
        dealAllowSimple.setSpecId(specId);
        return HttpProvider.getInstance().getRetrofit().create(GiftsService.class).updateGiftDeal(dealAllowSimple);

    }

    /**
     * Loads the deal for the detail page. The reply counts as usable only when it carries a
     * product.
     */
    public void getGiftDeal(int dealId) {
        Logger.d(TAG, "requestDealData() dealId=" + dealId);
        restartableLatestCache(REQUEST_DEAL_DATA,
                loadDealObservable(dealId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),

                new BiConsumer<GiftDetailActivity, BaseResult<NewDeal>>() {
                    @Override
                    public void accept(GiftDetailActivity activity, BaseResult<NewDeal> result) {
                        activity.hideLoadingView();
                        // A null reply, null data or a deal without a product all fall through to
                        // the sad tips view. For example, data with no product shows the
                        // empty_deal text.
                        if (result != null && result.getData() != null && result.getData().getProduct() != null) {
                            activity.handleGiftDealData(result.getData());
                            // stop is called only on this success branch and in the error
                            // callback, not after the tips view is shown.
                            stop(REQUEST_DEAL_DATA);
                        } else {
                            activity.showTipsView(R.mipmap.tips_sad, activity.getResources().getString(R.string.empty_deal));
                        }
                    }
                }, new BiConsumer<GiftDetailActivity, Throwable>() {
                    @Override
                    public void accept(GiftDetailActivity activity, Throwable throwable) {
                        activity.hideLoadingView();
                        activity.onError(throwable);
                        stop(REQUEST_DEAL_DATA);
                    }
                }
        );
        start(REQUEST_DEAL_DATA);
    }


    /**
     * Adds one unit of the given product and spec to the gift cart; the count passed on is fixed
     * at 1.
     */
    public void giftExchange(int productId, int specId) {
        restartableLatestCache(REQUEST_GIFT_EXCHANGE,
                giftExchangeObservable(productId, 1, specId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GiftDetailActivity, BaseResult<IntegralInfo>>() {
                    @Override
                    public void accept(GiftDetailActivity giftDetailActivity, BaseResult<IntegralInfo> baseResult) {
                        giftDetailActivity.hideLoadingView();
                        // On success, the returned IntegralInfo updates the activity, and the
                        // server message is shown, or a default success text if the message is
                        // empty. Otherwise, the message or a default failure text is shown.
                        if (baseResult != null && baseResult.isSuccess()){
                            giftDetailActivity.handleGiftExchange(baseResult.getData());
                            Toast.toastCenter(TextUtils.isEmpty(baseResult.getMsg()) ? "兑换成功" : baseResult.getMsg());
                        } else
                            Toast.toastCenter(TextUtils.isEmpty(baseResult.getMsg()) ? "兑换失败" : baseResult.getMsg());
                        stop(REQUEST_GIFT_EXCHANGE);
                    }
                }, new BiConsumer<GiftDetailActivity, Throwable>() {
                    @Override
                    public void accept(GiftDetailActivity giftDetailActivity, Throwable throwable) {
                        giftDetailActivity.hideLoadingView();
                        giftDetailActivity.onError(throwable);
                        stop(REQUEST_GIFT_EXCHANGE);
                    }
                }
        );
        start(REQUEST_GIFT_EXCHANGE);
    }
    /**
     * Fetches the gift cart summary without touching the loading view. An unsuccessful or empty
     * reply is dropped silently, and only thrown errors reach the activity.
     */
    public void getGiftSettlementInfo() {
        restartableLatestCache(REQUEST_GIFT_SETTLEMENT,
                getGiftSettlementInfoObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GiftDetailActivity, BaseResult<IntegralInfo>>() {
                    @Override
                    public void accept(GiftDetailActivity activity, BaseResult<IntegralInfo> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            activity.handleGiftExchange(result.getData());
                        }
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                }, new BiConsumer<GiftDetailActivity, Throwable>() {
                    @Override
                    public void accept(GiftDetailActivity activity, Throwable throwable) {
                        activity.onError(throwable);
                        stop(REQUEST_GIFT_SETTLEMENT);
                    }
                });
        start(REQUEST_GIFT_SETTLEMENT);
    }
}
