/*
 * Fetches one order's details and updates its remark through the user HTTP service, and sends the
 * results to an OrderDetailFragment. Each public method builds an observable that runs on the IO
 * scheduler and is observed on the Android main thread. It registers that observable with
 * restartableLatestCache under a request id and then calls start for that id. A successful remark
 * change triggers a fresh detail load, so the fragment is refreshed only through loadOrderDetail.
 * Every callback, on success or error, calls stop for its own id.
 */
package com.vellanor.ui.order.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderRemarkSimple;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.OrderDetailFragment;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<OrderDetailFragment> {
    /**
     * The detail load and the remark change use different ids, so each is registered, started and
     * stopped on its own.
     */
    private static final int REQUEST_DATA = 2;
    private static final int REQUEST_CHANGE = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable loadOrderDetailObservable(String orderId) {
        return HttpProvider.getInstance().getUserService().loadOrderDetail(orderId);
    }

    private Observable changeOrderRemarKObservable(String orderId, OrderRemarkSimple orderRemark) {
        return HttpProvider.getInstance().getUserService().changeOrderRemark(orderId, orderRemark);
    }


    /**
     * orderId is final because the success callback reuses it to reload the details after the
     * change.
     */
    public void changeRemark(final String orderId, OrderRemarkSimple orderRemark) {

        restartableLatestCache(REQUEST_CHANGE, changeOrderRemarKObservable(orderId, orderRemark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderDetailFragment, SupperResult>() {
                    @Override
                    public void accept(@NonNull OrderDetailFragment orderDetailFragment, @NonNull SupperResult supperResult) throws Exception {
                        // On success the new remark is not applied locally; the whole order is
                        // reloaded so the fragment shows the server's copy. On failure the
                        // server's message is toasted.
                        if (supperResult.isSuccess()) {
                            loadOrderDetail(orderId);
                        } else {
                            Toast.toastShort(supperResult.getMsg());
                        }
                        stop(REQUEST_CHANGE);
                    }
                }, new BiConsumer<OrderDetailFragment, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderDetailFragment orderDetailFragment, @NonNull Throwable throwable) throws Exception {
                        // A request error has no result body to read a message from, so a fixed
                        // failure text is shown instead.
                        Toast.toastShort("修改备注失败");
                        stop(REQUEST_CHANGE);
                    }
                });
        start(REQUEST_CHANGE);

    }

    public void loadOrderDetail(String orderId) {
        restartableLatestCache(REQUEST_DATA, loadOrderDetailObservable(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderDetailFragment, BaseResult<Order>>() {
                    @Override
                    public void accept(@NonNull OrderDetailFragment orderDetailFragment, @NonNull BaseResult<Order> baseResult) throws Exception {
                        // A non-null result goes to initData without its success flag being
                        // checked, unlike in changeRemark. Only a null result shows the failure
                        // toast.
                        if (baseResult != null) {
                            orderDetailFragment.initData(baseResult);
                        } else {
                            Toast.toastShort("获取订单详情失败");
                        }
                        stop(REQUEST_DATA);
                    }
                }, new BiConsumer<OrderDetailFragment, Throwable>() {
                    @Override
                    public void accept(@NonNull OrderDetailFragment orderDetailFragment, @NonNull Throwable throwable) throws Exception {
                        Toast.toastShort("获取订单详情失败");
                        stop(REQUEST_DATA);
                    }
                });
        start(REQUEST_DATA);
    }
}
