/*
 * Drives a pay-result screen. It first fetches the payment status of an order and, once that
 * returns a non-null result, fetches a list of recommended deals, delivering each to a
 * PayResultActivity. Both requests follow the same pattern: an observable from the user or deal
 * HTTP service runs on the IO scheduler and is observed on the main thread. It is registered with
 * restartableLatestCache under its own id and then started. From requestOrderData, the
 * recommendation request starts only from the order success callback. Each callback calls stop for
 * its id.
 */
package com.vellanor.ui.order.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.PayResultActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class PayResultPresenter  extends BasePresenter<PayResultActivity>{

    /**
     * The two ids let the order request and the recommendation request be registered and stopped
     * independently.
     */
    private final static int REQUEST_ORDER_DATA = 10001;
    private final static int REQUEST_RECOMMEND_DATA = 10002;

    private Observable loadOrderDetailObservable(String orderId) {
        return HttpProvider.getInstance().getUserService().getPayStatus(orderId);
    }

    private Observable loadRecommendListDataObservable(int pageNo, int pageSize) {
        return HttpProvider.getInstance().getDealService().loadRecommendListData(pageNo, pageSize);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void requestOrderData(String orderId){
        restartableLatestCache(REQUEST_ORDER_DATA, loadOrderDetailObservable(orderId)
                                                             .subscribeOn(Schedulers.io())
                                                             .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<PayResultActivity, SupperResult>() {

                    @Override
                    public void accept(@NonNull PayResultActivity view,
                                       @NonNull SupperResult result) throws Exception {
                        // The loading view is hidden first in both the success and the error
                        // callback, so it clears whatever the outcome.
                        view.hideLoadingView();
                        // A non-null result goes to handlerOrder without its success flag being
                        // checked, leaving the meaning of the status to the activity. A null
                        // result shows the empty view and a centered toast instead, and no
                        // recommendations are requested.
                        if (result != null ) {
                            view.handlerOrder(result);
                            loadRecommendListData();

                        } else {
                            view.showEmptyView();
                            Toast.toastCenter("获取订单数据失败!");
                        }

                        stop(REQUEST_ORDER_DATA);
                    }
                },
                new BiConsumer<PayResultActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull PayResultActivity view,
                                       @NonNull Throwable throwable) throws Exception {
                        // Errors show the empty view but no toast, and the recommendation request
                        // is never made.
                        view.hideLoadingView();
                        view.showEmptyView();
                        stop(REQUEST_ORDER_DATA);
                    }
                });
        start(REQUEST_ORDER_DATA);
    }

    public void loadRecommendListData() {
        Logger.d(TAG, "loadRecommendListData()");
        restartableLatestCache(REQUEST_RECOMMEND_DATA, loadRecommendListDataObservable(1, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<PayResultActivity, GetListRecommendDealResult<Deal>>() {

                    @Override
                    public void accept(@NonNull PayResultActivity view,
                                       @NonNull GetListRecommendDealResult<Deal> result) throws Exception {
                        // The result is passed on unchecked. An error is only logged, so the
                        // screen stays as it was.
                        view.handleRecommendListData(result);
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                },
                new BiConsumer<PayResultActivity, Throwable>() {
                    @Override
                    public void accept(@NonNull PayResultActivity view,
                                       @NonNull Throwable throwable) throws Exception {
                        Logger.d("猜你喜欢加载数据出错");
                        stop(REQUEST_RECOMMEND_DATA);
                    }
                });
        start(REQUEST_RECOMMEND_DATA);
    }
}
