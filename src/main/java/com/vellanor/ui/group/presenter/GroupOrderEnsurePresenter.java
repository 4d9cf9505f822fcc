/*
 * Drives the order confirmation screen of a group buy with three requests: loading the order that
 * awaits commit, committing it with the given info, and paying for it with a password through the
 * user service. Each public method registers its request under its own id with success and error
 * callbacks that run on the main thread with the view, then starts it. Every one of these
 * callbacks stops its own id when done. Failures are mostly reported as short toasts; only the
 * load request also hands the throwable to the view.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.group.GroupDealOrderData;
import com.vellanor.bean.group.GroupOrderSimpleInfo;
import com.vellanor.bean.group.OpenGroupResultData;
import com.vellanor.bean.other.PasswordObject;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupOrderEnsureActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GroupOrderEnsurePresenter extends BasePresenter<GroupOrderEnsureActivity> {

    /**
     * The ids are distinct powers of two, so each request here is registered, started and stopped
     * independently.
     */
    private static final int REQUEST_ORDER_ENSURE_DATA = 0x02;
    private static final int REQUEST_COMMIT_ORDER = 0x04;
    private static final int REQUEST_USE_BALANCE = 0x08;
    private static final int REQUEST_USE_MEMBER = 0x10;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Observable loadOrderEnsureObservable(String orderId) {
        return HttpProvider.getInstance().getDealService().gettobecommitedOpenGroup(orderId);
    }

    private Observable commitObservable(String orderId,GroupOrderSimpleInfo info) {
        return HttpProvider.getInstance().getDealService().commitOrder(orderId,info);
    }

    //    大小宝抵扣
    private Observable payByMemberBaoForGroup(int groupBuyOrderId, PasswordObject data) {
        // Sends the wrapped password for the given local group order id to the user service's
        // group payment call.
        return HttpProvider.getInstance().getUserService().payByhuiyuanbaoForGroup(groupBuyOrderId, data);
    }

    public void loadOrderEnsure(String orderId) {
        restartableLatestCache(REQUEST_ORDER_ENSURE_DATA,
                loadOrderEnsureObservable(orderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupOrderEnsureActivity, GroupDealOrderData>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, GroupDealOrderData result) throws Exception {
                        // hideLoadingView comes first so the loading state ends on both branches.
                        view.hideLoadingView();
                        // Here isSuccess decides the branch, unlike the status-code checks of the
                        // other requests. On failure the server's message is toasted, or a generic
                        // load-failure text when that message is empty.
                        if (result != null && result.isSuccess()) {
                            view.setGroupData(result);
                        } else {
                            Toast.toastShort(TextUtils.isEmpty(result.getMsg()) ? "数据加载失败" : result.getMsg());
                        }
                        stop(REQUEST_ORDER_ENSURE_DATA);
                    }
                }, new BiConsumer<GroupOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        view.onError(throwable);
                        // The error path both notifies the view and shows a fixed network-failure
                        // toast.
                        Toast.toastShort("网络连接失败");
                        stop(REQUEST_ORDER_ENSURE_DATA);
                    }
                });
        start(REQUEST_ORDER_ENSURE_DATA);
    }

//    提交订单

    public void commitOrder(String orderId,GroupOrderSimpleInfo data) {
        // The order id and info are bound into a new observable each time this is called. It is
        // then registered under the commit id and started.
        restartableLatestCache(REQUEST_COMMIT_ORDER,
                commitObservable(orderId,data).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupOrderEnsureActivity, OpenGroupResultData>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, OpenGroupResultData data) throws Exception {
                        // Only status code 0 passes the result to commitResult. Other codes just
                        // toast the server's message, and a null result only stops the id.
                        if (data != null ) {
                            if(data.getStatusCode() == 0){
                                view.commitResult(data);
                            }else{
                                Toast.toastShort(data.getMsg());
                            }
                        }
                        stop(REQUEST_COMMIT_ORDER);
                    }
                }, new BiConsumer<GroupOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, Throwable throwable) throws Exception {
                        Toast.toastShort("连接网络失败");
                        stop(REQUEST_COMMIT_ORDER);
                    }
                });
        start(REQUEST_COMMIT_ORDER);
    }

    /**
     *
     * @param groupBuyOrderId 拼团订单id （本地）
     * @param password 支付密码
     */
    public void payByMemberBao(final int groupBuyOrderId, String password) {
        // The password is wrapped in a PasswordObject before being sent along with the order id.
        PasswordObject data = new PasswordObject(password, "");
        restartableLatestCache(REQUEST_USE_MEMBER,
                payByMemberBaoForGroup(groupBuyOrderId, data).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupOrderEnsureActivity, SupperResult>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, SupperResult result) throws Exception {
                        // The result goes to the view unchecked, whatever its status code, so
                        // useMemberBao must read the outcome itself.
                        view.useMemberBao(result);
                        stop(REQUEST_USE_MEMBER);
                    }
                }, new BiConsumer<GroupOrderEnsureActivity, Throwable>() {
                    @Override
                    public void accept(GroupOrderEnsureActivity view, Throwable throwable) throws Exception {
                        Toast.toastShort("连接网络失败");
                        stop(REQUEST_USE_MEMBER);
                    }
                });
        start(REQUEST_USE_MEMBER);
    }
}
