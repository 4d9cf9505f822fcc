/*
 * Loads the user's group-buy orders page by page and cancels a single order, both through the user
 * service, for the my-groups screen. loadMyGroupData asks for one page of fixed size and shows the
 * list, or a tips view when nothing is there, or a network error view. cancelOrder reads the group
 * order id from the item, then registers and starts the cancel request. On success it tells the
 * view which item was cancelled.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.group.GroupOrderItem;
import com.vellanor.bean.group.MyGroupOrderInfo;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.MyGroupActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class MyGroupPresenter extends BasePresenter<MyGroupActivity> {

    private static final int REQUEST_MY_GROUP = 0x02;
    private static final int REQUEST_CANCEL_ORDER = 0x04;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    private Observable loadMyGroupObservable(int page) {
        // The page size is fixed at 8 per request; the caller only chooses the page number.
        return HttpProvider.getInstance().getUserService().getMyTuan(page, 8);
    }

    private Observable cancelOrderObservable(int orderId){
        return HttpProvider.getInstance().getUserService().cancelTuanOrder(orderId);
    }

    public void loadMyGroupData(int page) {
        restartableLatestCache(REQUEST_MY_GROUP,
                loadMyGroupObservable(page).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyGroupActivity, BaseResult<GetListResult<MyGroupOrderInfo>>>() {
                    @Override
                    public void accept(MyGroupActivity view, BaseResult<GetListResult<MyGroupOrderInfo>> response) throws Exception {
                        // The refresh and loading indicators end first on both paths, before the
                        // content, tips or error view is shown.
                        view.endRefresh();
                        view.hideLoadingView();
                        // Content is shown only on success with a non-empty inner list. A failed
                        // status, null data or an empty page all fall to the tips view, so a page
                        // with 0 orders shows the tips text rather than an empty list.
                        if (response.isSuccess() && response.getData() != null && !response.getData().getData().isEmpty()) {
                            view.showContentView(response.getData());
                        } else {
                            view.showTipsView(R.mipmap.tips,"您还未参加我们的团购活动\n赶快去参加吧!");
                        }
                        stop(REQUEST_MY_GROUP);
                    }
                },new BiConsumer<MyGroupActivity, Throwable>() {
                    @Override
                    public void accept(MyGroupActivity view, Throwable throwable) throws Exception {
                        view.endRefresh();
                        view.hideLoadingView();
                        view.showNetworkErrView();
                        stop(REQUEST_MY_GROUP);
                    }
                });
        start(REQUEST_MY_GROUP);
    }

    public void cancelOrder(final MyGroupOrderInfo item){
        GroupOrderItem orderItem = item.getGroup_order_info();
        // An item without group order info is ignored: no request is made and the user gets no
        // feedback.
        if(orderItem == null) return;
        // The final item is captured by the success callback, so the view is told exactly which
        // item was cancelled.
        restartableLatestCache(REQUEST_CANCEL_ORDER,
                cancelOrderObservable(orderItem.getGroup_order_id()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<MyGroupActivity, SupperResult>() {
                    @Override
                    public void accept(MyGroupActivity view, SupperResult response) throws Exception {
                        if (response != null) {
                            if(response.getStatusCode() == 0){
                                view.cancelOrderSuccess(item);
                            }
                            // The server's message is toasted for any non-null response, whether
                            // it succeeded or not. On success this comes after the view has been
                            // told.
                            Toast.toastShort(response.getMsg());
                        }
                        stop(REQUEST_CANCEL_ORDER);
                    }
                },new BiConsumer<MyGroupActivity, Throwable>() {
                    @Override
                    public void accept(MyGroupActivity view, Throwable throwable) throws Exception {
                        Toast.toastShort("请检查网络设置");
                        stop(REQUEST_CANCEL_ORDER);
                    }
                });
        start(REQUEST_CANCEL_ORDER);
    }
}
