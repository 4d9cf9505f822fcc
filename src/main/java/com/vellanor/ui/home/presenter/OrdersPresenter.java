/*
 * Loads a page of orders for the orders fragment, choosing a server endpoint from a status type
 * string and returning the reply to the fragment on the main thread. Each public method builds its
 * request through loadOrderObservable. It registers that request under the single id
 * REQUEST_DEAL_DATA with a success consumer and an error consumer, then starts it. Each consumer
 * updates the view and then calls stop with the same id. requestOrderData replaces the list or
 * shows the empty view, while loadMoreOrderData only appends and changes nothing when no orders
 * come back.
 */
package com.vellanor.ui.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.order.Order;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.OrdersFragment;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class OrdersPresenter extends BasePresenter<OrdersFragment> {
    /**
     * Shared by the first-page and load-more requests, so each call re-registers this same id
     * before starting it.
     */
    private static final int REQUEST_DEAL_DATA = 10001;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Maps type to a service call: "all", "waitpay", "waitdeliver", "waitreceiving" and
     * "waitevaluate" each select their own endpoint. Null, empty or any other string, for example
     * "refund", falls back to loadAllOrder, and pageIndex and pay are passed through unchanged.
     */
    private Observable loadOrderObservable(int pageIndex, String pay, String type) {
        if(!TextUtils.isEmpty(type)){
            if(type.equals("all")){
                return HttpProvider.getInstance().getDealService().loadAllOrder(pageIndex, pay);
            }else if(type.equals("waitpay")){
                return HttpProvider.getInstance().getDealService().loadAllOrderOfWaitpay(pageIndex, pay);
            }else if(type.equals("waitdeliver")){
                return HttpProvider.getInstance().getDealService().loadAllOrderOfWaitdeliver(pageIndex, pay);
            }else if(type.equals("waitreceiving")){
                return HttpProvider.getInstance().getDealService().loadAllOrderOfWaitreceiving(pageIndex, pay);
            }else if(type.equals("waitevaluate")){
                return HttpProvider.getInstance().getDealService().loadAllOrderOfWaitevaluate(pageIndex, pay);
            }
        }
        return HttpProvider.getInstance().getDealService().loadAllOrder(pageIndex, pay);
    }

    public void requestOrderData(final int pageIndex, String pay, String type) {
        // Registered here and started at the end of the method; the request is subscribed on the
        // io scheduler and observed on the main thread, so both consumers can touch the view.
        restartableLatestCache(REQUEST_DEAL_DATA,
                loadOrderObservable(pageIndex, pay, type).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrdersFragment, BaseResult<GetListResult<Order>>>() {
                    @Override
                    public void accept(OrdersFragment view, BaseResult<GetListResult<Order>> getListResult) throws Exception {
                        // The refresh and loading indicators are cleared before any branching, so
                        // every successful reply ends them whatever it contains.
                        view.endRefresh();
                        view.getBaseActivity().hideLoadingView(view.getView());

                        if (getListResult.isSuccess()) {
                            // A successful reply with an empty page, for example zero orders on
                            // page 1, is shown as the empty view instead of an empty list.
                            if (getListResult != null && getListResult.getData() != null && getListResult.getData().getData().size() != 0) {
                                view.showOrderData(getListResult.getData());
                            } else {
                                view.hideContentView();
                                view.showEmptyView();
                            }
                        } else {
                            view.hideContentView();
                            view.showEmptyView();
                            // On an unsuccessful reply the content is hidden, the empty view is
                            // shown and the server's message is toasted centred.
                            Toast.toastCenter(getListResult.getMsg());
                        }

                        // Stopped once the result is handled; the error consumer below does the
                        // same, so the id is stopped whichever way the request ends.
                        stop(REQUEST_DEAL_DATA);
                    }
                }, new BiConsumer<OrdersFragment, Throwable>() {
                    @Override
                    public void accept(OrdersFragment ordersFragment, Throwable throwable) throws Exception {
                        ordersFragment.hideContentView();
                        // Content is hidden before the activity's onError receives the throwable
                        // together with the fragment's view.
                        ordersFragment.getBaseActivity().onError(throwable, ordersFragment.getView());
                        ordersFragment.endRefresh();
                        stop(REQUEST_DEAL_DATA);
                    }
                });
        start(REQUEST_DEAL_DATA);
    }

    /**
     * Fetches a further page with the same endpoint mapping. A page with orders is appended
     * through showLoadMoreOrderData, and an unsuccessful or empty page only clears the refresh and
     * loading indicators.
     */
    public void loadMoreOrderData(int pageIndex, String pay, String type) {
        restartableLatestCache(REQUEST_DEAL_DATA,
                loadOrderObservable(pageIndex, pay, type).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrdersFragment, BaseResult<GetListResult<Order>>>() {
                    @Override
                    public void accept(OrdersFragment view, BaseResult<GetListResult<Order>> getListResult) throws Exception {
                        view.endRefresh();
                        view.getBaseActivity().hideLoadingView(view.getView());
                        if (getListResult.isSuccess() && getListResult != null && getListResult.getData() != null
                                && getListResult.getData().getData().size() > 0) {
                            view.showLoadMoreOrderData(getListResult.getData());
                        }
                        stop(REQUEST_DEAL_DATA);
                    }
                }, new BiConsumer<OrdersFragment, Throwable>() {
                    @Override
                    public void accept(OrdersFragment ordersFragment, Throwable throwable) throws Exception {
                        // A failed load-more only ends the refresh, leaving the orders already on
                        // screen and the current views in place.
                        ordersFragment.endRefresh();
                        stop(REQUEST_DEAL_DATA);
                    }
                });
        start(REQUEST_DEAL_DATA);
    }

}
