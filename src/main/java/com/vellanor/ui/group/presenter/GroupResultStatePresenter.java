/*
 * Loads, for the group result screen, the outcome of an opened group buy from the deal service and
 * the share content for an order from the user service. Each public method registers its request
 * under its own id with callbacks that run on the main thread with the view, starts it, and stops
 * the id once a result or failure is handled. A non-zero status in either response toasts the
 * server's message and calls onFailure on the view.
 */
package com.vellanor.ui.group.presenter;

import android.os.Bundle;

import com.vellanor.bean.group.GroupCommitInfoData;
import com.vellanor.bean.group.GroupShareData;
import com.vellanor.bean.other.UrlData;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupResultStateActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GroupResultStatePresenter extends BasePresenter<GroupResultStateActivity> {

    /**
     * Separate ids let the result request and the share request run and stop independently of each
     * other.
     */
    private static final int REQUEST_GROUP_RESULT = 0x02;
    private static final int REQUEST_SHARE_INFO = 0x04;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    private Observable loadResultObservable(String id) {
        return HttpProvider.getInstance().getDealService().getGroupOpenedDetail(id);
    }

    private Observable loadShareInfoObservable(String id) {
        return HttpProvider.getInstance().getUserService().getGroupShare(id, new UrlData(""));
    }

    //    拼团结果
    public void loadResultData(String id) {
        restartableLatestCache(REQUEST_GROUP_RESULT,
                loadResultObservable(id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupResultStateActivity, GroupCommitInfoData>() {
                    @Override
                    public void accept(GroupResultStateActivity view, GroupCommitInfoData response) throws Exception {
                        // Status code 0 shows the result. Any other code toasts the message and
                        // puts the view into its failure state.
                        if (response != null && response.getStatusCode() == 0) {
                            view.showGroupResult(response);
                        } else {
                            Toast.toastShort(response.getMsg());
                            view.onFailure();
                        }
                        stop(REQUEST_GROUP_RESULT);
                    }
                }, new BiConsumer<GroupResultStateActivity, Throwable>() {
                    @Override
                    public void accept(GroupResultStateActivity groupResultStateActivity, Throwable throwable) throws Exception {
                        // A failed result request only toasts a network hint and does not call
                        // onFailure, unlike a failed share request below.
                        Toast.toastShort("请检查网络设置");
                        stop(REQUEST_GROUP_RESULT);
                    }
                });
        start(REQUEST_GROUP_RESULT);
    }

    //   分享内容
    public void loadShareInfo(String orderId) {
        restartableLatestCache(REQUEST_SHARE_INFO,
                loadShareInfoObservable(orderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupResultStateActivity, GroupShareData>() {
                    @Override
                    public void accept(GroupResultStateActivity view, GroupShareData response) throws Exception {
                        if (response != null && response.getStatusCode() == 0) {
                            // A successful share response is handed to the view through
                            // getShareInfo.
                            view.getShareInfo(response);
                        } else {
                            Toast.toastShort(response.getMsg());
                            view.onFailure();
                        }
                        stop(REQUEST_SHARE_INFO);
                    }
                }, new BiConsumer<GroupResultStateActivity, Throwable>() {
                    @Override
                    public void accept(GroupResultStateActivity groupResultStateActivity, Throwable throwable) throws Exception {
                        Toast.toastShort("请检查网络设置");
                        // The view's failure state is entered here too, so to the view a failed
                        // share request looks the same as a non-zero status.
                        groupResultStateActivity.onFailure();
                        stop(REQUEST_SHARE_INFO);
                    }
                });
        start(REQUEST_SHARE_INFO);
    }
}
