/*
 * Starts payments for three kinds of orders. Regular orders go to OrderPayActivity with the app
 * id, the user's current token and the order pay type. Prize and group orders first fetch signed
 * pay data from the shop server through ReqOperater. A good reply is passed to payByAli or payByWx
 * together with a Runnable that runs only once the payment is reported paid. For prize orders that
 * Runnable broadcasts PAY_SUCESS_ACTION inside the app; for group orders it opens the group result
 * and closes the calling activity.
 */
package com.vellanor.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.base.StringResult;
import com.vellanor.bean.group.GroupOrderInfo;
import com.vellanor.bean.pay.PayResult;
import com.vellanor.bean.pay.WxPayResult;
import com.vellanor.bean.pay.WxPrePayInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.group.GroupResultStateActivity;
import com.vellanor.ui.order.pay.OrderPayActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Payment entry points. Orders go to the pay gateway screen (OrderPayActivity); prize (virtual)
 * orders and group orders are paid straight through Alipay or WeChat with the prepay data the shop
 * server signs.
 */
public class PayUtil {
    private static final String TAG = "PayUtil";
    /**
     * The app's id at the pay gateway, as BalanceRechargePresenter sends it.
     */
    private static final String PAY_APP_ID = "YOUR_PAY_APP_ID";

    /**
     * isShow "0" sends the user to the pay result when leaving the pay screen unpaid, "1" just
     * closes it.
     */
    public static void startOrderPayActivity(Context context, String orderId, String payAmount, String timeOut, String isShow) {
        // The token is read from UserCache on every call, so the user signed in at that moment is
        // the one who pays.
        OrderPayActivity.startAction(context, PAY_APP_ID, UserCache.getInstance().getUserToken(),
                Constant.Pay.ORDER_PAY_TYPE, orderId, payAmount, timeOut, isShow);
    }

    /**
     * Pays a prize order with Alipay; payType 1 is the native (SDK) payment, the only one offered.
     * Success is announced with AwardConfirmActivity.PAY_SUCESS_ACTION.
     */
    public static void aliPay(final Activity activity, int orderId, int payType) {
        Logger.d(TAG, "aliPay() orderId=" + orderId + ",payType=" + payType);
        // Asks the shop server for the signed Alipay order string of this prize order; the reply
        // arrives in onNext.
        ReqOperater.instance().getAliPayVirtualOrderInfo(new ReqDataCallBack<StringResult>(activity, true) {
            @Override
            public void onNext(StringResult result) {
                super.onNext(result);
                // A successful reply whose order string is empty counts as a failure and falls to
                // the toast below without opening Alipay.
                if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                    payByAli(activity, result.getData(), new Runnable() {
                        @Override
                        public void run() {
                            // Reached only after Alipay reports status 9000, on the main thread.
                            sendPaySuccess(activity);
                        }
                    });
                } else {
                    // Hands the whole reply to Toast.toastResult; no payment app is started.
                    Toast.toastResult(result);
                }
            }
        }, orderId);
    }

    /**
     * Pays a prize order with WeChat; see aliPay.
     */
    public static void wxPay(final Activity activity, int orderId, int payType) {
        Logger.d(TAG, "wxPay() orderId=" + orderId + ",payType=" + payType);
        ReqOperater.instance().getWXVirtualOrderInfo(new ReqDataCallBack<WxPayResult>(activity, true) {
            @Override
            public void onNext(WxPayResult result) {
                super.onNext(result);
                // Here a null prepay object, not an empty string, marks a reply that cannot be
                // paid.
                if (result.isSuccess() && result.getData() != null) {
                    payByWx(activity, result.getData(), new Runnable() {
                        @Override
                        public void run() {
                            // Reached only when the WXPayEntryActivity broadcast carries
                            // WX_PAY_SUCCESS.
                            sendPaySuccess(activity);
                        }
                    });
                } else {
                    Toast.toastResult(result);
                }
            }
        }, orderId);
    }

    /**
     * Pays a group order with Alipay; once paid, the group's state (commitId) is shown in place of
     * the paying screen.
     */
    public static void aliGruoupPay(final Activity activity, int groupOrderId, final int commitId) {
        // Same flow as aliPay, but for a group order, with GroupOrderInfo carrying the Alipay
        // order string.
        ReqOperater.instance().getGroupOrderInfo(new ReqDataCallBack<GroupOrderInfo>(activity, true) {
            @Override
            public void onNext(GroupOrderInfo result) {
                super.onNext(result);
                if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                    payByAli(activity, result.getData(), new Runnable() {
                        @Override
                        public void run() {
                            // commitId is final so the anonymous Runnable can capture it; it picks
                            // which group's state opens once the payment returns.
                            showGroupResult(activity, commitId);
                        }
                    });
                } else {
                    Toast.toastResult(result);
                }
            }
        }, groupOrderId);
    }

    /**
     * Pays a group order with WeChat; see aliGruoupPay.
     */
    public static void wxGroupPay(final Activity activity, int groupOrderId, final int commitId) {
        ReqOperater.instance().getWXGroupOrderInfo(new ReqDataCallBack<WxPayResult>(activity, true) {
            @Override
            public void onNext(WxPayResult result) {
                super.onNext(result);
                // Same check as wxPay: a null prepay object skips WeChat and shows the reply.
                if (result.isSuccess() && result.getData() != null) {
                    payByWx(activity, result.getData(), new Runnable() {
                        @Override
                        public void run() {
                            showGroupResult(activity, commitId);
                        }
                    });
                } else {
                    Toast.toastResult(result);
                }
            }
        }, groupOrderId);
    }

    /**
     * PayTask.payV2 blocks until the user leaves Alipay, so it runs on an io thread; "9000" is
     * Alipay's paid status.
     */
    private static void payByAli(final Activity activity, final String orderInfo, final Runnable onPaid) {
        // The payV2 call sits inside subscribe, so it only starts when the chain below is
        // subscribed, and then on an io thread.
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                // The result map is emitted once and the stream completes; a thrown exception goes
                // to the error consumer instead.
                emitter.onNext(new PayTask(activity).payV2(orderInfo, true));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> rawResult) {
                        // Because PayResult accepts a null map, any status other than "9000", null
                        // included, takes the failure branch.
                        if (TextUtils.equals(new PayResult(rawResult).getResultStatus(), "9000")) {
                            Toast.toastCenter("支付成功");
                            // observeOn puts this on the main thread, so onPaid may start
                            // activities or finish the current one.
                            onPaid.run();
                        } else {
                            Toast.toastCenter("支付失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An exception from payV2 ends up here, and onPaid is not run.
                        Logger.e("aliPay failed", throwable);
                        Toast.toastCenter("支付失败");
                    }
                });
    }

    /**
     * Hands the signed prepay data to WeChat. Its answer comes back through WXPayEntryActivity's
     * ACTION_WXPAY_RESULT broadcast, which is heard once.
     */
    private static void payByWx(Activity activity, WxPrePayInfo info, final Runnable onPaid) {
        // Created with a null app id; the id from the server's prepay data is registered on the
        // next line, before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(info.getAppId());
        // The receiver lives on the application context, so it can still hear the result and be
        // unregistered after the paying activity is gone.
        final Context appContext = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver one-shot, so a later payment's broadcast
                // cannot run this onPaid again.
                appContext.unregisterReceiver(this);
                // A broadcast without the WX_PAY_RESULT extra defaults to WX_PAY_ERROR and shows
                // the failure toast.
                int result = intent.getIntExtra(Constant.Pay.WX_PAY_RESULT, Constant.Pay.WX_PAY_ERROR);
                if (result == Constant.Pay.WX_PAY_SUCCESS) {
                    Toast.toastCenter("支付成功");
                    onPaid.run();
                } else if (result == Constant.Pay.WX_PAY_CANCEL) {
                    Toast.toastCenter("取消支付");
                } else {
                    Toast.toastCenter("支付失败");
                }
            }
        };
        // Registered before sendReq, so the result broadcast cannot arrive while nothing is
        // listening.
        appContext.registerReceiver(receiver, new IntentFilter(Constant.Pay.ACTION_WXPAY_RESULT));
        PayReq request = new PayReq();
        request.appId = info.getAppId();
        request.partnerId = info.getPartnerId();
        request.prepayId = info.getPrepayId();
        request.nonceStr = info.getNonceStr();
        request.timeStamp = info.getTimestamp();
        // Fixed package value for WeChat app pay; every other field is copied unchanged from the
        // server's signed data.
        request.packageValue = "Sign=WXPay";
        request.sign = info.getPaySign();
        // When sendReq returns false the request never reached WeChat, so the receiver is dropped
        // at once instead of waiting.
        if (!api.sendReq(request)) {
            appContext.unregisterReceiver(receiver);
            Toast.toastCenter(activity.getString(R.string.check_pay));
        }
    }

    private static void sendPaySuccess(Activity activity) {
        // setPackage limits delivery to receivers inside this app.
        Intent intent = new Intent(AwardConfirmActivity.PAY_SUCESS_ACTION);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    private static void showGroupResult(Activity activity, int commitId) {
        // The paying activity finishes after the result screen starts, so Back from the result
        // does not return to the paid order.
        GroupResultStateActivity.startGroupResultStateActivity(activity, commitId);
        activity.finish();
    }
}
