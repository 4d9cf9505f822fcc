/*
 * Drives the order payment screen: it loads balance info, then runs one of four payment flows
 * (account balance, WeChat, Alipay, and a web-based YWT flow) against the pay gateway and reports
 * outcomes back to OrderPayActivity. Every request follows one pattern: an Observable from
 * PayService is subscribed on the io scheduler, observed on the main thread, registered under its
 * own id with restartableLatestCache and started, and both its success and error callbacks stop
 * that id. The balance and Alipay flows take two steps, because the first callback chains a second
 * registered request: payOrderByBalance with the server's prepayId, or aliPay with the order
 * string. The loading view therefore stays up until that second step hides it. WeChat hands the
 * server's fields to the SDK through IWXAPI, and YWT opens YwtPayWebActivity with the returned
 * string.
 */
package com.vellanor.ui.order.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.pay.BalanceInfo;
import com.vellanor.bean.pay.BalancePrepareInfo;
import com.vellanor.bean.pay.PayOrderRequest;
import com.vellanor.bean.pay.PayOrderResponse;
import com.vellanor.bean.pay.PayResult;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.pay.model.PayRetrofit;
import com.vellanor.util.MD5;
import com.vellanor.util.Toast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderPayPresenter extends BasePresenter<OrderPayActivity> {

    /**
     * The same id is passed to restartableLatestCache, start and stop for one request kind, and
     * the seven values are distinct so no two flows share a registration id.
     */
    private final static int REQUEST_INIT_DATA = 10001;
    private static final int REQUEST_PREPAY_INFO_BALANCE = 10002;
    private static final int REQUEST_PAY_BALANCE = 10003;
    private final static int REQUEST_PREPAY_INFO_WEIXIN = 10004;
    private static final int REQUEST_PREPAY_INFO_ALIPAY = 10005;
    private static final int REQUEST_PAY_ALIPAY = 10006;
    private final static int REQUEST_PREPAY_INFO_YWT = 10007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds, without subscribing, the call that fetches balance info for payType; appId, token
     * and expireTime travel as headers as declared in PayService.getBalanceInfo.
     */
    private Observable getPayInitDataObservable(String appId, String token, String expireTime, String payType
    ) {
        return PayRetrofit.getPayRetrofit().getDealService().getBalanceInfo(appId, token, expireTime, payType);

    }

    /**
     * Unpacks the request bean into the path segments payWay/appId/payType/orderId/payAmount/token
     * plus the expireTime query; the WX, Ali and YWT builders below hit the same URL and differ
     * only in the response type they parse.
     */
    private Observable getPayInfoByBalanceObservable(PayOrderRequest itemBean
    ) {
        return PayRetrofit.getPayRetrofit().getDealService().getPayOrderByBalance(itemBean.getPayWay(), itemBean.getAppId(), itemBean.getPayType(), itemBean.getOrderId(), itemBean.getPayAmount(), itemBean.getToken(), itemBean.getExpireTime());
    }

    /**
     * Posts the prepayId from the first balance step with a JSON body holding the MD5-encoded
     * password and expireTime, while appId and token go as headers.
     */
    private Observable payByBalanceObservable(String appId, String token, String prepayId, String password, String expireTime
    ) {
        Map<String, String> body = new HashMap<>();
        body.put("password", MD5.encode(password));
        body.put("expireTime", expireTime);
        return PayRetrofit.getPayRetrofit().getDealService().balancePay(appId, token, prepayId, body);
    }

    //微信支付
    private Observable getPayInfoByWeixinObservable(PayOrderRequest itemBean) {
        return PayRetrofit.getPayRetrofit().getDealService().getPayOrderByWX(itemBean.getPayWay(), itemBean.getAppId(), itemBean.getPayType(), itemBean.getOrderId(), itemBean.getPayAmount(), itemBean.getToken(), itemBean.getExpireTime());
    }

    private Observable getPayInfoByAliPayObservable(PayOrderRequest itemBean) {
        return PayRetrofit.getPayRetrofit().getDealService().getPayOrderByAli(itemBean.getPayWay(), itemBean.getAppId(), itemBean.getPayType(), itemBean.getOrderId(), itemBean.getPayAmount(), itemBean.getToken(), itemBean.getExpireTime());
    }

    /**
     * Same request as the other order builders, but it also sends native=1 as a query parameter.
     */
    private Observable getPayInfoByYWTObservable(PayOrderRequest itemBean) {
        return PayRetrofit.getPayRetrofit().getDealService().getPayOrderByYwt(itemBean.getPayWay(), itemBean.getAppId(), itemBean.getPayType(), itemBean.getOrderId(), itemBean.getPayAmount(), itemBean.getToken(), itemBean.getExpireTime(), 1);
    }

    /**
     * Loads the screen's balance info; on success the data goes to showBalanceView, otherwise the
     * server message is toasted and a tap-to-retry tips view is shown instead.
     */
    public void requestData(String appId, String token, String expireTime, String payType) {
        restartableLatestCache(REQUEST_INIT_DATA,
                getPayInitDataObservable(appId, token, expireTime, payType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<BalanceInfo>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<BalanceInfo> balanceInfoBaseResult) throws Exception {
                        view.hideLoadingView();
                        // Both a failed flag and missing data lead to the tips view, so a
                        // successful response with null data is still treated as a failure.
                        if (balanceInfoBaseResult.isSuccess() && balanceInfoBaseResult != null && balanceInfoBaseResult.getData() != null) {
                            view.showBalanceView(balanceInfoBaseResult.getData());
                        } else {
                            Toast.toastResult(balanceInfoBaseResult);
                            view.showTipsView(R.mipmap.tips_comment, "未获取到支付订单信息,请点击重试!");
                        }
                        stop(REQUEST_INIT_DATA);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        // Network and parse errors go to the activity's generic error handler
                        // rather than to the tips view.
                        view.onError(throwable);
                        stop(REQUEST_INIT_DATA);
                    }
                });
        start(REQUEST_INIT_DATA);
    }

    /**
     * First of two balance steps: it asks the gateway for a prepay id, then chains
     * payOrderByBalance with it; password and expireTime are captured here only to be handed to
     * that second step.
     */
    public void requestBalancePrepayId(final PayOrderRequest itemBean, final String appId, final String token, final String password, final String expireTime
    ) {
        restartableLatestCache(REQUEST_PREPAY_INFO_BALANCE,
                getPayInfoByBalanceObservable(itemBean).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<BalancePrepareInfo>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<BalancePrepareInfo> balancePrepareInfoBaseResult) throws Exception {
                        // The loading view is left showing on success because payOrderByBalance
                        // hides it once the payment itself finishes.
                        if (balancePrepareInfoBaseResult.isSuccess() && balancePrepareInfoBaseResult != null && balancePrepareInfoBaseResult.getData() != null) {
                            // The prepayId field of BalancePrepareInfo becomes the path segment of
                            // the balancePay POST.
                            payOrderByBalance(appId, token, balancePrepareInfoBaseResult.getData().prepayId, password, expireTime);
                        } else {
                            Toast.toastResult(balancePrepareInfoBaseResult);
                            view.hideLoadingView();
                        }
                        stop(REQUEST_PREPAY_INFO_BALANCE);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        // A failure at this step ends the flow with a fixed payment-info error
                        // text, and payOrderByBalance is never reached.
                        Toast.toastCenter(view.getResources().getString(R.string.error_pay_info));
                        stop(REQUEST_PREPAY_INFO_BALANCE);
                    }
                });
        start(REQUEST_PREPAY_INFO_BALANCE);
    }

    /**
     * Second balance step: every outcome, including a network error, ends in balancePaySuccess
     * with true or false, so the activity always learns the result.
     */
    private void payOrderByBalance(final String appId, final String token, final String prepayId, final String password, final String expireTime
    ) {
        restartableLatestCache(REQUEST_PAY_BALANCE,
                payByBalanceObservable(appId, token, prepayId, password, expireTime).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<BalancePrepareInfo>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<BalancePrepareInfo> responseBaseResult) throws Exception {
                        view.hideLoadingView();
                        // Only the success flag is checked here; the response data is not read.
                        if (responseBaseResult.isSuccess()) {
                            view.balancePaySuccess(true);
                        } else {
                            Toast.toastResult(responseBaseResult);
                            view.balancePaySuccess(false);
                        }
                        stop(REQUEST_PAY_BALANCE);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        stop(REQUEST_PAY_BALANCE);
                        view.hideLoadingView();
                        // The error path tells the user to check the network and reports the
                        // failure the same way as a rejected payment.
                        Toast.toastCenter("请检查网络");
                        view.balancePaySuccess(false);
                    }
                });
        start(REQUEST_PAY_BALANCE);
    }

    /**
     * Fetches WeChat prepay fields from the gateway and, on success, passes them to wxPay; a
     * rejected request is reported through balancePaySuccess(false), while a network error only
     * hides the loading view.
     */
    public void payOrderByWX(PayOrderRequest itemBean, final IWXAPI api) {
        restartableLatestCache(REQUEST_PREPAY_INFO_WEIXIN,
                getPayInfoByWeixinObservable(itemBean).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<PayOrderResponse>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<PayOrderResponse> payOrderResponseBaseResult) throws Exception {
                        view.hideLoadingView();
                        if (payOrderResponseBaseResult.isSuccess()) {
                            wxPay(payOrderResponseBaseResult.getData(), api);
                        } else {
                            Toast.toastResult(payOrderResponseBaseResult);
                            view.balancePaySuccess(false);
                        }
                        stop(REQUEST_PREPAY_INFO_WEIXIN);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        stop(REQUEST_PREPAY_INFO_WEIXIN);
                    }
                });
        start(REQUEST_PREPAY_INFO_WEIXIN);
    }

    /**
     * Copies the server-supplied prepay fields and signature into a WeChat PayReq and sends it
     * through the caller's IWXAPI; packageValue is a fixed literal, not taken from the response.
     */
    private void wxPay(PayOrderResponse payOrderResponse, IWXAPI api) {
        PayReq request = new PayReq();
        request.appId = payOrderResponse.getAppId();
        request.partnerId = payOrderResponse.getPartnerId();
        request.prepayId = payOrderResponse.getPrepayId();
        request.nonceStr = payOrderResponse.getNonceStr();
        request.timeStamp = payOrderResponse.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = payOrderResponse.getPaySign();
        api.sendReq(request);
    }

    /**
     * Fetches the Alipay order string; on rejection, failure is reported through
     * balancePaySuccess(false) and the loading view is hidden.
     */
    public void payOrderByAli(PayOrderRequest itemBean) {
        restartableLatestCache(REQUEST_PREPAY_INFO_ALIPAY,
                getPayInfoByAliPayObservable(itemBean).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<String>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<String> resultBaseResult) throws Exception {
                        if (resultBaseResult.isSuccess()) {
                            // Loading is not hidden on this path, because aliPay hides it once the
                            // payment returns.
                            aliPay(resultBaseResult.getData());
                        } else {
                            Toast.toastResult(resultBaseResult);
                            view.balancePaySuccess(false);
                            view.hideLoadingView();
                        }
                        stop(REQUEST_PREPAY_INFO_ALIPAY);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        stop(REQUEST_PREPAY_INFO_ALIPAY);
                    }
                });
        start(REQUEST_PREPAY_INFO_ALIPAY);
    }

    /**
     * Runs the Alipay payment from the order string and maps the returned result map to
     * alipaySuccess(true or false); an error only hides the loading view.
     */
    private void aliPay(final String payInfo) {
        restartableLatestCache(REQUEST_PAY_ALIPAY,
                payByAli(payInfo).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, Map<String, String>>() {
                    @Override
                    public void accept(OrderPayActivity view, Map<String, String> mapPayResult) throws Exception {
                        view.hideLoadingView();
                        PayResult payResult = new PayResult(mapPayResult);
                        payResult.getResult();
                        // TextUtils.equals is null-safe, so a map with no status yields null here
                        // and falls to the failure branch, as does any code other than 9000.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            view.alipaySuccess(true);
                        } else {
                            view.alipaySuccess(false);
                        }
                        stop(REQUEST_PAY_ALIPAY);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        stop(REQUEST_PAY_ALIPAY);
                    }
                });
        start(REQUEST_PAY_ALIPAY);
    }

    /**
     * Wraps the blocking PayTask.payV2 call so it runs on the io scheduler chosen in aliPay and
     * emits its result map as the single item; getView() supplies the activity that the task is
     * built with.
     */
    private Observable payByAli(final String payInfo) {
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter e) throws Exception {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(getView());
                e.onNext(payTask.payV2(payInfo, true));
            }
        });
    }

    /**
     * Asks the gateway for a YWT payment string and, when it is non-empty, opens YwtPayWebActivity
     * with it; a failed or empty result only hides the loading view, with no message shown.
     */
    public void payOrderByYwt(PayOrderRequest itemBean) {
        restartableLatestCache(REQUEST_PREPAY_INFO_YWT,
                getPayInfoByYWTObservable(itemBean).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<OrderPayActivity, BaseResult<String>>() {
                    @Override
                    public void accept(OrderPayActivity view, BaseResult<String> resultBaseResult) throws Exception {
                        view.hideLoadingView();
                        if (resultBaseResult.isSuccess() && !TextUtils.isEmpty(resultBaseResult.getData())) {
                            YwtPayWebActivity.startYwtPayWebActivity(view, resultBaseResult.getData());
                        }
                        stop(REQUEST_PREPAY_INFO_YWT);
                    }
                }, new BiConsumer<OrderPayActivity, Throwable>() {
                    @Override
                    public void accept(OrderPayActivity view, Throwable throwable) throws Exception {
                        view.hideLoadingView();
                        stop(REQUEST_PREPAY_INFO_YWT);
                    }
                });
        start(REQUEST_PREPAY_INFO_YWT);
    }

}
