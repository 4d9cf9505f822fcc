/*
 * Drives the order confirmation screen by sending its network requests and routing each reply back
 * to the activity. Each public method builds a deal service call, runs it on an io thread with
 * results observed on the Android main thread, registers it with restartableLatestCache under its
 * request id with a success and an error callback that receive the activity, and then calls start
 * with that id. Every callback ends by calling stop with the same id once it has updated the
 * screen. Only submitOrder navigates: after a successful submit it may open the pay result page or
 * the pay page, and closes the activity.
 */
package com.vellanor.ui.order.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.bean.order.ChangeDeliverDay;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.bean.order.OrderSimple;
import com.vellanor.bean.other.DeliverTime;
import com.vellanor.http.HttpProvider;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.ui.order.PayResultActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class NdaOrderEnsurePresenter extends BasePresenter<NdaOrderEnsureActivity> {
    /**
     * Request ids key each registration passed to restartableLatestCache, start and stop, so each
     * kind of request needs its own value within this presenter.
     */
    private static final int REQUEST_ORDER_DATA = 10001;
    private static final int REQUEST_SELECT_DELIVERY_TYPE = 10002;
    private static final int REQUEST_SELECT_DELIVERY_TIME = 10003;
    private static final int REQUEST_COMMIT_ORDER = 10005;
    private static final int REQUEST_ORDER_SELECT_DATA = 10006;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable getCartOrderObservable(String cartIds) {
        return HttpProvider.getInstance().getDealService().getNdaCartOrder(cartIds);
    }

    /**
     * 选择配送方式
     */
    private Observable selectDeliverTypeObservable(int deliveryType) {
        return HttpProvider.getInstance().getDealService().selectNdaDeliveryType(deliveryType);
    }

    /**
     * 设置配送时间
     */

    private Observable selectDeliverTimeObservable(String deliverTime) {
        // Wraps the chosen time string in a DeliverTime body before handing it to the deal
        // service.
        return HttpProvider.getInstance().getDealService().selectDeliverTime(new DeliverTime(deliverTime));

    }

    /**
     * 选择订单的日期
     */
    private Observable selectOrderData(ChangeDeliverDay deliverDay) {
        return HttpProvider.getInstance().getDealService().selectNdaData(deliverDay);
    }

    private Observable commitOrderObservable(OrderSimple orderSimple) {
        return HttpProvider.getInstance().getDealService().submitNdaOrder(orderSimple);
    }

    /**
     * 选择配送日期
     */
    public void requestOrderChooseData(ChangeDeliverDay deliverDay) {
        // Success only replaces the cart order data and leaves the loading view as it is; an error
        // hides the loading and content views and shows the network error view instead.
        restartableLatestCache(REQUEST_ORDER_SELECT_DATA, selectOrderData(deliverDay).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<NdaOrderEnsureActivity, BaseResult<NdaCartOrder>>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull BaseResult<NdaCartOrder> ndaOrderBaseResult) throws Exception {
                        if (ndaOrderBaseResult != null) {//选择订单时间回显
                            ndaOrderEnsureActivity.setCartOrderData(ndaOrderBaseResult);
                        } else {
                            Toast.toastCenter("选择送达日期失败!");
                        }
                        // Reached in both branches, so a null reply still ends the request.
                        stop(REQUEST_ORDER_SELECT_DATA);
                    }
                }, new BiConsumer<NdaOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull Throwable throwable) throws Exception {
                        ndaOrderEnsureActivity.hideLoadingView();
                        ndaOrderEnsureActivity.showContentView(false);
                        ndaOrderEnsureActivity.showNetworkErrView();
                        stop(REQUEST_ORDER_SELECT_DATA);
                    }
                });
        start(REQUEST_ORDER_SELECT_DATA);
    }

    public void requestOrderData(String cartIds) {
        Logger.d(TAG, "requestOrderData()");
        // First load of the screen: success hides the loading view and shows the content before
        // filling in data, so the content is visible even when a null reply only produces a toast;
        // an error just hides the loading view.
        restartableLatestCache(REQUEST_ORDER_DATA, getCartOrderObservable(cartIds).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<NdaOrderEnsureActivity, BaseResult<NdaCartOrder>>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull BaseResult<NdaCartOrder> ndaOrderBaseResult) throws Exception {
                        ndaOrderEnsureActivity.hideLoadingView();
                        ndaOrderEnsureActivity.showContentView(true);
                        if (ndaOrderBaseResult != null) {
                            ndaOrderEnsureActivity.setCartOrderData(ndaOrderBaseResult);
                        } else {
                            Toast.toastCenter("获取购物车订单信息数据失败!");
                        }
                        stop(REQUEST_ORDER_DATA);
                    }
                }, new BiConsumer<NdaOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull Throwable throwable) throws Exception {
                        ndaOrderEnsureActivity.hideLoadingView();
                        stop(REQUEST_ORDER_DATA);
                    }
                });
        start(REQUEST_ORDER_DATA);

    }

    public void selectDeliverType(int deliverType) {
        // Changing the delivery type refreshes only the amounts through setOrderAmount, not the
        // whole cart data; an error stops the request without any message.
        restartableLatestCache(REQUEST_SELECT_DELIVERY_TYPE, selectDeliverTypeObservable(deliverType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<NdaOrderEnsureActivity, BaseResult<NdaCartOrder>>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity activity, @NonNull BaseResult<NdaCartOrder> result) throws Exception {
                        if (result != null) {
                            activity.setOrderAmount(result);
                        } else {
                            Toast.toastCenter("获取购物车订单信息数据失败!");
                        }
                        stop(REQUEST_SELECT_DELIVERY_TYPE);
                    }
                }, new BiConsumer<NdaOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull Throwable throwable) throws Exception {
                        stop(REQUEST_SELECT_DELIVERY_TYPE);
                    }
                });
        start(REQUEST_SELECT_DELIVERY_TYPE);
    }


    public void submitOrder(OrderSimple orderSimple) {
        restartableLatestCache(REQUEST_COMMIT_ORDER, commitOrderObservable(orderSimple)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<NdaOrderEnsureActivity, OrderPayResult>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity activity, @NonNull OrderPayResult orderPayResult) throws Exception {
                        // Done before any branching so every path of the success callback leaves
                        // the submit button enabled again.
                        activity.hideLoadingView();
                        activity.setSubmitBtnEnable(true);

                        if (orderPayResult.isSuccess()) {
                            // When isReceivedPay is set on the activity the result page opens
                            // directly, whatever the amount; the order id becomes a string by
                            // prefixing an empty string.
                            if (activity.isReceivedPay) {
                                // 走支付结果页
                                PayResultActivity.startActivity(activity, "" + orderPayResult.getId(), "0");
                            } else {
                                // Example: a successful submit with pay amount 0 opens the result
                                // page; a positive amount opens the pay page only when
                                // isAllowPayStatus is true, passing id, amount and pay end time,
                                // otherwise the reply is only shown as a toast.
                                if (orderPayResult.getPayAmount() == 0) {
                                    PayResultActivity.startActivity(activity, "" + orderPayResult.getId(), "0");
                                } else if (orderPayResult.isAllowPayStatus()) {//订单状态为待支付
                                    PayUtil.startOrderPayActivity(activity, "" + orderPayResult.getId(),
                                            "" + orderPayResult.getPayAmount(), orderPayResult.getPayEndTime(),
                                            "0");
                                } else {
                                    Toast.toastResult(orderPayResult);
                                }
                            }
                            // Runs for every successful submit, including the toast-only branch,
                            // so the deal count message is sent with 0 and the activity closes
                            // even when no next page was opened.
                            Util.sendDealCountMessage(0);
                            activity.finish();
                        } else {
                            // A reply that arrives but reports failure is handed back to the
                            // activity, which stays open.
                            activity.handlerSubmitNoSuccResult(orderPayResult);
                        }
                        stop(REQUEST_COMMIT_ORDER);
                    }
                }, new BiConsumer<NdaOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull NdaOrderEnsureActivity ndaOrderEnsureActivity, @NonNull Throwable throwable) throws Exception {
                        // A transport error keeps the activity open with the button enabled again,
                        // so the order can be submitted again.
                        Toast.toastShort("访问服务器失败!");
                        ndaOrderEnsureActivity.hideLoadingView();
                        ndaOrderEnsureActivity.setSubmitBtnEnable(true);

                        stop(REQUEST_COMMIT_ORDER);
                    }
                });
        start(REQUEST_COMMIT_ORDER);
    }
}
