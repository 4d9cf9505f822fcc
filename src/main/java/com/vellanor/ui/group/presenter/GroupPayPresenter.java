/*
 * Lets the group payment screen pay for a group order with a password through the user service,
 * using the same service call as the confirmation presenter's payment. payByMemberBao wraps the
 * password, registers the request under its id with callbacks run on the main thread, and starts
 * it. Both callbacks stop the id.
 */
package com.vellanor.ui.group.presenter;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.other.PasswordObject;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.group.GroupPayActivity;
import com.vellanor.util.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class GroupPayPresenter extends BasePresenter<GroupPayActivity> {

    /**
     * This presenter has only one request, so the id just has to match between registration, start
     * and stop.
     */
    private static final int REQUEST_USE_MEMBER = 0x10;

    //    大小宝抵扣
    private Observable payByMemberBaoForGroup(int groupBuyOrderId, PasswordObject data) {
        return HttpProvider.getInstance().getUserService().payByhuiyuanbaoForGroup(groupBuyOrderId, data);
    }

    /**
     *
     * @param groupBuyOrderId 拼团订单id （本地）
     * @param password 支付密码
     */
    public void payByMemberBao(final int groupBuyOrderId, String password) {
        PasswordObject data = new PasswordObject(password, "");
        restartableLatestCache(REQUEST_USE_MEMBER,
                payByMemberBaoForGroup(groupBuyOrderId, data).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<GroupPayActivity, SupperResult>() {
                    @Override
                    public void accept(GroupPayActivity view, SupperResult result) throws Exception {
                        // Every response goes straight to the view whatever its status, so the
                        // view decides what counts as a successful payment.
                        view.useMemberBao(result);
                        stop(REQUEST_USE_MEMBER);
                    }
                }, new BiConsumer<GroupPayActivity, Throwable>() {
                    @Override
                    public void accept(GroupPayActivity view, Throwable throwable) throws Exception {
                        // A failure shows only a fixed network-failure toast; the view is not
                        // called.
                        Toast.toastShort("连接网络失败");
                        stop(REQUEST_USE_MEMBER);
                    }
                });
        start(REQUEST_USE_MEMBER);
    }
}
