/*
 * Loads a store's details, its share content and this store's cart total for the store home
 * screen. Each of the three is a background request registered with the base presenter under its
 * own id and then started. The network call runs on the io scheduler, and the result or error is
 * delivered on the main thread, where a callback hands it to the screen. The total field is shared
 * between countTotal calls: it holds the figure from the last successful cart load, and countTotal
 * returns that figure at once.
 */
package com.vellanor.ui.stores.presenter;

import android.os.Bundle;

import com.vellanor.Constant;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.dealer.DealerResultData;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.http.HttpProvider;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.home.model.CartService;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class DealerHomelPresenter extends BasePresenter<DealerHomeActivity> {
    /**
     * These ids keep the three requests apart in the base presenter; each restartableLatestCache
     * call and its start and stop calls must use the same id.
     */
    private static final int REQUEST_DEALER_DATA = 10001;
    private static final int REQUEST_UPDATE_CART_DEAL = 10002;
    private static final int REQUEST_SHARECONTENT_DATA = 10003;//分享内容

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable getDealerDataObservable(int dealerId) {
        return HttpProvider.getInstance().getDealerService().getDealerById(dealerId);
    }

    /**
     * A null response, or one without data, shows the empty view; real data or an error updates
     * the screen and then stops the request.
     */
    public void requestDealerData(int dealerId) {
        restartableLatestCache(REQUEST_DEALER_DATA, getDealerDataObservable(dealerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<DealerHomeActivity, DealerResultData>() {
                    @Override public void accept(DealerHomeActivity dealerHomeActivity, DealerResultData dealer) throws Exception {
                        if (dealer == null || dealer.getData() == null) {
                            dealerHomeActivity.showEmptyView();
                        } else {
                            dealerHomeActivity.showDealerData(dealer.getData());
                            stop(REQUEST_DEALER_DATA);
                        }

                    }
                }, new BiConsumer<DealerHomeActivity, Throwable>() {
                    @Override public void accept(DealerHomeActivity dealerHomeActivity, Throwable throwable) throws Exception {
                        dealerHomeActivity.onError(throwable);
                        stop(REQUEST_DEALER_DATA);
                    }
                });
        start(REQUEST_DEALER_DATA);
    }

    /**
     * Step 1.
     * 1. define a function for creating the Observable
     */
    private Observable getShareContentObservable(int dealId) {
        // The dealer id is sent as a string, so 42 becomes "42", together with the dealer share
        // type.
        return HttpProvider.getInstance().getUserService().getShareContent(Constant.Share.DEALER, dealId + "");
    }

    /**
     * Step 2.
     * 2. call restartableLatestCache() with a unique id
     * 3. add the Observable and two callbacks
     * 4. start() the request
     */
    public void requestShareContentData(int dealId) {
        Logger.d(TAG,"requestShareContentData() dealId=" +dealId);
        restartableLatestCache(REQUEST_SHARECONTENT_DATA, getShareContentObservable(dealId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<DealerHomeActivity, BaseResult<ShareContent>>() {
                    @Override public void accept(DealerHomeActivity view, BaseResult<ShareContent> result) {
                        // A null result stops the request without calling the screen; otherwise
                        // the payload goes to shareToFriend.
                        if(result == null){
                            stop(REQUEST_SHARECONTENT_DATA);
                            return;
                        }
                        view.shareToFriend(result.getData());
                        stop(REQUEST_SHARECONTENT_DATA);
                    }
                }, new BiConsumer<DealerHomeActivity, Throwable>() {
                    @Override public void accept(DealerHomeActivity view, Throwable throwable) {
                        view.onError(throwable);
                        stop(REQUEST_SHARECONTENT_DATA);
                    }
                });

        start(REQUEST_SHARECONTENT_DATA);
    }


    /**
     * This is the last cart total for this store. It starts at 0 and is replaced only when a cart
     * load succeeds with a dealer list, so countTotal hands it back before the new load finishes.
     */
    private float total;

    /**
     * Returns this store's cart total as last loaded, and reloads the cart as the cart tab does
     * (logged in only); the new total is shown through updateResult when it arrives.
     */
    public float countTotal(final int dealerId) {
        // Signed-out users get no request, and the stored total is returned unchanged.
        if (UserCache.getInstance().isLogin()) {
            restartableLatestCache(REQUEST_UPDATE_CART_DEAL, HttpProvider.getInstance().create(CartService.class).getCartData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    new BiConsumer<DealerHomeActivity, BaseResult<Cart>>() {
                        @Override public void accept(DealerHomeActivity view, BaseResult<Cart> result) {
                            // The total is reset and rebuilt only on a successful result with a
                            // dealer list; in any other case the screen is not updated.
                            if (result.isSuccess() && result.getData().cartDealers != null) {
                                total = 0;
                                for (CartDealer cartDealer : result.getData().cartDealers) {
                                    // Dealer ids are compared as strings, so a dealerId of 7
                                    // matches an entry with id "7", and a totalAmount of "12.50"
                                    // then sets total to 12.5. No match leaves total at 0, and if
                                    // several entries match, the last one wins.
                                    if ((dealerId + "").equals(cartDealer.dealer.id)) total = Float.parseFloat(cartDealer.totalAmount);
                                }
                                view.updateResult(total);
                            }
                            stop(REQUEST_UPDATE_CART_DEAL);
                        }
                    }, new BiConsumer<DealerHomeActivity, Throwable>() {
                        @Override public void accept(DealerHomeActivity view, Throwable throwable) {
                            // The bar keeps the last loaded total.
                            stop(REQUEST_UPDATE_CART_DEAL);
                        }
                    });
            start(REQUEST_UPDATE_CART_DEAL);
        }
        // This returns the value held before the request above completes, because its result
        // arrives later on the main thread; the first call returns 0.
        return total;
    }
}
