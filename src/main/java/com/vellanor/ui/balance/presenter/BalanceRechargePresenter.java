/*
 * Drives a balance recharge for the recharge activity in two server steps and one SDK step.
 * requestRecharge asks the server to create a recharge order. Then, by the chosen pay type, it
 * builds a PayOrderRequest from the returned order number and amount and fetches payment
 * parameters for either WeChat or Alipay. The WeChat branch hands the returned prepay fields to
 * the WeChat SDK, while the Alipay branch passes the returned order string to PayTask and reports
 * the outcome through alipaySuccess. Each step is registered under its own id with
 * restartableLatestCache and launched with start, and its callbacks call stop with that same id.
 */
package com.vellanor.ui.balance.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vellanor.bean.balance.RechargeOrder;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.pay.PayOrderRequest;
import com.vellanor.bean.pay.PayOrderResponse;
import com.vellanor.bean.pay.PayResult;
import com.vellanor.ui.balance.BalanceRechargeActivity;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.order.pay.model.PayRetrofit;
import com.vellanor.util.Toast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BalanceRechargePresenter extends BasePresenter<BalanceRechargeActivity> {

    /**
     * Ids under which each step's observable and callbacks are registered; they must stay distinct
     * so that one step's start and stop calls do not touch another's.
     */
    private static final int REQUEST_INIT_DATA = 10001;
    private static final int REQUEST_PREPAY_INFO_WEIXIN = 10004;
    private static final int REQUEST_PREPAY_INFO_ALIPAY = 10005;
    private static final int REQUEST_PAY_ALIPAY = 10006;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * 充值
     *
     * @param token
     * @param money
     * @param isFirst
     */
    private Observable getRecharge(String token, String money, int isFirst) {
        // Returns the server call that creates the recharge order; requestRecharge subscribes to
        // it and reads the result as a BaseResult wrapping a RechargeOrder.
        return PayRetrofit.getPayRetrofit().getDealService().recharge(token, money, isFirst);
    }

    /**
     * 微信支付
     *
     * @return
     */
    private Observable getPayInfoByWeixinObservable(PayOrderRequest request) {
        // Passes the request fields in the order the service method takes them, with null as its
        // last argument; payOrderByWX reads the result as a BaseResult of PayOrderResponse.
        return PayRetrofit.getPayRetrofit()
                .getDealService()
                .getPayOrderByWX(request.getPayWay(), request.getAppId(), request.getPayType(), request.getOrderId(), request.getPayAmount(), request.getToken(), null);
    }

    /**
     * 支付宝支付
     *
     * @return
     */
    private Observable getPayInfoByAliPayObservable(PayOrderRequest request) {
        // Takes the same arguments as the WeChat call, but the result is read as a BaseResult
        // whose data is the order string later given to PayTask.
        return PayRetrofit.getPayRetrofit()
                .getDealService()
                .getPayOrderByAli(request.getPayWay(), request.getAppId(), request.getPayType(), request.getOrderId(), request.getPayAmount(), request.getToken(), null);
    }

    /**
     * 充值
     *
     * @param token
     * @param money
     * @param isFirst
     * @param payType (0：微信，1：支付宝)
     */
    public void requestRecharge(final String token, String money, int isFirst,final int payType) {
        // The server call runs on the io scheduler and the callbacks run on the main thread, where
        // they can touch the activity. The loading view is not hidden on success here; the
        // follow-up WeChat or Alipay step hides it.
        restartableLatestCache(REQUEST_INIT_DATA,
                getRecharge(token, money, isFirst)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<BalanceRechargeActivity, BaseResult<RechargeOrder>>() {
                    @Override
                    public void accept(BalanceRechargeActivity balanceRechargeActivity, BaseResult<RechargeOrder> result) throws Exception {
                        if (result.isSuccess() && result != null && result.getData() != null) {
                            //获取微信支付
                            if(payType==0){
                                // Pay type 0 selects WeChat and 1 selects Alipay, matching
                                // PAY_WEIXIN and PAY_ALIPAY in the recharge dialog. Both branches
                                // build the same request and differ only in pay way and the method
                                // they call.
                                PayOrderRequest request = new PayOrderRequest();
                                request.setAppId("YOUR_PAY_APP_ID");
                                request.setOrderId(result.getData().rechargeOrderNo);
                                // Concatenating with an empty string turns the server's amount
                                // into the text form the request carries.
                                request.setPayAmount(result.getData().payAmount+"");
                                request.setPayType("recharge");
                                request.setPayWay("wx");
                                request.setToken(token);
                                payOrderByWX(request);
                            }else if(1==payType){
                                PayOrderRequest request = new PayOrderRequest();
                                request.setAppId("YOUR_PAY_APP_ID");
                                request.setOrderId(result.getData().rechargeOrderNo);
                                request.setPayAmount(result.getData().payAmount+"");
                                request.setPayType("recharge");
                                request.setPayWay("alinative");
                                request.setToken(token);
                                payOrderByAli(request);
                            }
                        } else {
                            Toast.toastResult(result);//如果服务器返回data为空，则提示错误信息
                        }
                        stop(REQUEST_INIT_DATA);
                    }
                }, new BiConsumer<BalanceRechargeActivity, Throwable>() {
                    @Override
                    public void accept(BalanceRechargeActivity balanceRechargeActivity, Throwable throwable) throws Exception {
                        balanceRechargeActivity.hideLoadingView();
                        // Failures of this first step also go to onError, while the later steps'
                        // error handlers only hide the loading view.
                        balanceRechargeActivity.onError(throwable);
                        stop(REQUEST_INIT_DATA);
                    }
                });
        start(REQUEST_INIT_DATA);
    }

    /**
     * 请求微信支付
     *
     * @param request
     */
    public void payOrderByWX(PayOrderRequest request) {
        restartableLatestCache(REQUEST_PREPAY_INFO_WEIXIN,
                getPayInfoByWeixinObservable(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<BalanceRechargeActivity, BaseResult<PayOrderResponse>>() {
                    @Override
                    public void accept(BalanceRechargeActivity balanceRechargeActivity, BaseResult<PayOrderResponse> result) throws Exception {
                        // Hidden first because this response either launches the WeChat payment or
                        // shows a toast.
                        balanceRechargeActivity.hideLoadingView();
                        if (result.isSuccess()) {
                            // The api is created against the activity and registered with the app
                            // id before sendReq is used on it.
                            IWXAPI api = WXAPIFactory.createWXAPI(balanceRechargeActivity, null);
                            api.registerApp("YOUR_WEIXIN_APP_ID");
                            wxPay(result.getData(), api);
                        } else {
                            Toast.toastResult(result);//提示错误信息
                        }
                        stop(REQUEST_PREPAY_INFO_WEIXIN);
                    }
                }, new BiConsumer<BalanceRechargeActivity, Throwable>() {
                    @Override
                    public void accept(BalanceRechargeActivity balanceRechargeActivity, Throwable throwable) throws Exception {
                        balanceRechargeActivity.hideLoadingView();
                        stop(REQUEST_PREPAY_INFO_WEIXIN);
                    }
                });
        start(REQUEST_PREPAY_INFO_WEIXIN);
    }

    /**
     * 微信支付
     *
     * @param response
     * @param api
     */
    private void wxPay(PayOrderResponse response, IWXAPI api) {
        // Copies the server's prepay fields and signature into a WeChat PayReq, with packageValue
        // set to the fixed value the SDK uses for app payments. sendReq only hands the request to
        // WeChat, so the payment outcome is not handled in this class.
        PayReq request = new PayReq();
        request.appId = response.getAppId();
        request.partnerId = response.getPartnerId();
        request.prepayId = response.getPrepayId();
        request.nonceStr = response.getNonceStr();
        request.timeStamp = response.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = response.getPaySign();
        api.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    public void payOrderByAli(PayOrderRequest request) {
        restartableLatestCache(REQUEST_PREPAY_INFO_ALIPAY,
                getPayInfoByAliPayObservable(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<BalanceRechargeActivity, BaseResult<String>>() {
                    @Override
                    public void accept(BalanceRechargeActivity payActivity, BaseResult<String> result) throws Exception {
                        // On success the loading view stays up through the PayTask step, which
                        // hides it when the SDK returns; on failure it is hidden here.
                        if (result.isSuccess()) {
                            aliPay(result.getData());
                        } else {
                            Toast.toastResult(result);//提示错误信息
                            payActivity.hideLoadingView();
                        }
                        stop(REQUEST_PREPAY_INFO_ALIPAY);
                    }
                }, new BiConsumer<BalanceRechargeActivity, Throwable>() {
                    @Override
                    public void accept(BalanceRechargeActivity payActivity, Throwable throwable) throws Exception {
                        payActivity.hideLoadingView();
                        stop(REQUEST_PREPAY_INFO_ALIPAY);
                    }
                });
        start(REQUEST_PREPAY_INFO_ALIPAY);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    private void aliPay(String payInfo) {
        // payByAli blocks until the Alipay screen finishes, so it is subscribed on the io
        // scheduler and its result map is delivered on the main thread.
        restartableLatestCache(REQUEST_PAY_ALIPAY,
                payByAli(payInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiConsumer<BalanceRechargeActivity, Map<String, String>>() {
                    @Override
                    public void accept(BalanceRechargeActivity payActivity, Map<String, String> result) throws Exception {
                        payActivity.hideLoadingView();
                        // PayResult wraps the SDK's result map, and only its status code decides
                        // what alipaySuccess receives.
                        PayResult payResult = new PayResult(result);
                        payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            payActivity.alipaySuccess(true);
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            payActivity.alipaySuccess(false);
                        }
                        stop(REQUEST_PAY_ALIPAY);
                    }
                }, new BiConsumer<BalanceRechargeActivity, Throwable>() {
                    @Override
                    public void accept(BalanceRechargeActivity payActivity, Throwable throwable) throws Exception {
                        payActivity.hideLoadingView();
                        stop(REQUEST_PAY_ALIPAY);
                    }
                });
        start(REQUEST_PAY_ALIPAY);
    }

    /**
     * Wraps the blocking PayTask.payV2 call in an Observable that emits its result map once.
     * getView() supplies the activity that PayTask is built with, and true asks the SDK to show
     * its own loading indicator.
     */
    private Observable payByAli(final String payInfo) {
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                emitter.onNext(new PayTask(getView()).payV2(payInfo, true));
            }
        });
    }
}
