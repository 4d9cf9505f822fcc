/*
 * Loads the status history of one order from the user HTTP service and passes a non-empty list to
 * an OrderStatusFragment. The request runs on the IO scheduler and is observed on the main thread.
 * It is registered under REQUEST_DATA with restartableLatestCache and then started, and both
 * callbacks call stop for that id.
 */
package com.vellanor.ui.order.presenter;

import com.vellanor.bean.order.OrderStatusData;
import com.vellanor.bean.order.OrderStatusInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.OrderStatusFragment;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderStatusPresenter extends BasePresenter<OrderStatusFragment> {
    private static final int REQUEST_DATA = 2;


    private Observable loadOrderStatusObservable(String orderId) {
        return HttpProvider.getInstance().getUserService().loadOrderStatus(orderId);
    }

    public void loadOrderStatus(String orderId) {
        restartableLatestCache(REQUEST_DATA, loadOrderStatusObservable(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderStatusFragment, OrderStatusData>() {

                    @Override
                    public void accept(@NonNull OrderStatusFragment orderStatusFragment, @NonNull OrderStatusData orderStatusData) throws Exception {
                        // There are three outcomes. A null body toasts the failure message. A body
                        // whose list is null or empty changes nothing and shows nothing. Only a
                        // list with at least one entry reaches setOrderStatus.
                        if (orderStatusData != null) {
                            List<OrderStatusInfo> statusList = orderStatusData.getData();
                            if (null != statusList && statusList.size() > 0) {
                                orderStatusFragment.setOrderStatus(statusList);
                            }
                        } else {
                            Toast.toastShort("获取订单状态失败");
                        }
                        stop(REQUEST_DATA);
                    }
                }, new BiConsumer<OrderStatusFragment, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderStatusFragment orderStatusFragment, @NonNull Throwable throwable) throws Exception {
                        // Only a NullPointerException produces the toast; any other error just
                        // stops the request with no message.
                        if (throwable instanceof NullPointerException)
                            Toast.toastShort("获取订单状态失败");
                        stop(REQUEST_DATA);
                    }
                });
        start(REQUEST_DATA);
    }
}
