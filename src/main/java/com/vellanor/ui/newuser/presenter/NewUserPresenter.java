/*
 * Runs the new-user page's three network calls for NewUserActivity: the deal list, the new-user
 * detail and a one-unit purchase. Each public method registers an Observable with
 * restartableLatestCache under its own id and then calls start. The Observable runs on the io
 * scheduler and delivers on the main thread. Every success and error callback ends by calling stop
 * with the same id. getCartDealSimple turns a Deal and a chosen spec into the request body for the
 * purchase.
 */
package com.vellanor.ui.newuser.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.CartDealSimple;
import com.vellanor.bean.cart.CartSpecSimple;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.newuser.CartOrderResult;
import com.vellanor.bean.newuser.NewUserActiveResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.newuser.NewUserActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewUserPresenter extends BasePresenter<NewUserActivity> {
    /**
     * Ids that keep the three requests apart in the BasePresenter cache; each start and stop pair
     * uses one of them.
     */
    private static final int REQUEST_DATA = 1;
    private static final int REQUEST_NEWUSER_DETAIL = 2;
    private static final int REQUEST_DEAL_BUG = 3;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * These return raw Observables. The element type is fixed only by the BiConsumer type each
     * caller passes with them.
     */
    private Observable getNewUserDealListObservable(String userId, int page) {
        return HttpProvider.getInstance().getDealService().getNewUserDealList(userId, page);
    }

    private Observable getNewUserDetailObservable(String userId) {
        return HttpProvider.getInstance().getDealService().getNewUserDetail(userId);
    }

    private Observable buyUserDealObservable(CartDealSimple cartDealSimple) {
        return HttpProvider.getInstance().getDealService().buyUserDeal(cartDealSimple);
    }

    /**
     * The first argument is forwarded as the user id for the list service call.
     */
    public void getNewUserDealList(String lng, int page) {
        restartableLatestCache(REQUEST_DATA,
                getNewUserDealListObservable(lng, page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<NewUserActivity, GetListResult<Deal>>() {
                    @Override
                    public void accept(NewUserActivity ui, GetListResult<Deal> listResult) {
                        // Refresh ends before the check, so it stops for both empty and non-empty
                        // results.
                        ui.endRefresh();
                        // A null or empty data list shows the empty view instead of handing data
                        // to the activity.
                        if (listResult.getData() != null && listResult.getData().size() > 0) {
                            ui.handlerNewUserData(listResult);
                        } else {
                            ui.showEmptyView();
                        }
                        stop(REQUEST_DATA);
                    }
                }
                , new BiConsumer<NewUserActivity, Throwable>() {
                    @Override
                    public void accept(NewUserActivity ui, Throwable t) {
                        // On failure the error view is shown and the throwable is also passed to
                        // onError.
                        ui.onErrorView();
                        ui.onError(t);
                        stop(REQUEST_DATA);
                    }
                });
        start(REQUEST_DATA);
    }

    public void getNewUserDetail(String userId) {
        restartableLatestCache(REQUEST_NEWUSER_DETAIL,
                getNewUserDetailObservable(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new BiConsumer<NewUserActivity, NewUserActiveResult>() {
                    @Override
                    public void accept(NewUserActivity ui, NewUserActiveResult result) {
                        ui.hideLoadingView();
                        // A null result, a failed result or one without data all call
                        // handlerNewUserDetail with null, so the activity must accept null.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            ui.handlerNewUserDetail(result.getData());
                        } else {
                            ui.handlerNewUserDetail(null);
                        }
                        stop(REQUEST_NEWUSER_DETAIL);
                    }
                }
                , new BiConsumer<NewUserActivity, Throwable>() {
                    @Override
                    public void accept(NewUserActivity ui, Throwable t) {
                        ui.hideLoadingView();
                        ui.onError(t);
                        stop(REQUEST_NEWUSER_DETAIL);
                    }
                });
        start(REQUEST_NEWUSER_DETAIL);
    }

    /**
     * Builds a cart entry with one line per spec of the deal. Only the spec whose id equals specId
     * gets buyCount; every other spec gets 0. For example, specs 4 and 7 with specId 7 and
     * buyCount 1 give counts 0 and 1. If no spec matches, all counts are 0. If the deal has no
     * specs, the line list is empty and a debug line is logged.
     */
    public CartDealSimple getCartDealSimple(Deal p, int specId, int buyCount) {
        CartDealSimple cartDealSimple = new CartDealSimple();
        cartDealSimple.setId(p.getDeal_id());
        List<Spec> dealSpecs = p.getSpecs();
        List<CartSpecSimple> cartSpecSimples = new ArrayList<>();
        if (dealSpecs != null && dealSpecs.size() > 0) {
            for (Spec spec : dealSpecs) {
                CartSpecSimple cartSpecSimple = new CartSpecSimple();
                if (spec.getId() == specId) {
                    cartSpecSimple.setCount(buyCount);
                } else {
                    cartSpecSimple.setCount(0);
                }
                cartSpecSimple.setId(spec.getId());
                // Each line takes its dealer id from the deal, and its price from the spec.
                cartSpecSimple.setDealerId(p.getDealerId());
                cartSpecSimple.setPrice(spec.getPrice());
                cartSpecSimples.add(cartSpecSimple);
            }
        } else {
            Logger.d(TAG, "p.getDeal_id() dealSpecs is null." + p.getDeal_id());
        }
        cartDealSimple.setCartSpecSimples(cartSpecSimples);
        return cartDealSimple;
    }

    /**
     * Always buys one unit of the chosen spec.
     */
    public void buyUserDeal(Deal p, int specId) {
        restartableLatestCache(REQUEST_DEAL_BUG,
                buyUserDealObservable(getCartDealSimple(p, specId, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new BiConsumer<NewUserActivity, CartOrderResult>() {
                    @Override
                    public void accept(NewUserActivity ui, CartOrderResult buyResult) {
                        ui.hideLoadingView();
                        // Only a successful result that has data goes to the activity. Otherwise
                        // the outcome depends on the status code.
                        if (buyResult.isSuccess() && buyResult.getData() != null) {
                            ui.handlerBuyResult(buyResult.getData());
                        } else {
                            // Status 2 and any code other than 3 show the server message as a
                            // short toast. Status 3 shows nothing.
                            if (buyResult.getStatusCode() == 2) {
                                Toast.toastShort(buyResult.getMsg());
                            } else if (buyResult.getStatusCode() == 3) {
                                // status 3 shows no message
                            } else {
                                Toast.toastShort(buyResult.getMsg());
                            }
                        }
                        stop(REQUEST_DEAL_BUG);
                    }
                }
                , new BiConsumer<NewUserActivity, Throwable>() {
                    @Override
                    public void accept(NewUserActivity ui, Throwable t) {
                        // The loading view is hidden on both success and failure paths.
                        ui.hideLoadingView();
                        ui.onError(t);
                        stop(REQUEST_DEAL_BUG);
                    }
                });
        start(REQUEST_DEAL_BUG);
    }
}
