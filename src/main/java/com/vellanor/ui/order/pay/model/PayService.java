/*
 * Declares the pay gateway and member-balance HTTP endpoints as Retrofit methods, each returning
 * an RxJava2 Observable of a BaseResult wrapper that OrderPayPresenter subscribes to. Retrofit
 * fills each {name} segment from its @Path argument, appends @Query values to the query string,
 * sends @Header values as request headers, and serializes the @Body map to JSON with the Gson
 * converter set up in PayRetrofit. The four order-creation methods share one URL template. Their
 * requests differ only in argument values, plus native for YWT, and each method declares the
 * response shape it parses.
 */
package com.vellanor.ui.order.pay.model;

import com.vellanor.bean.balance.RechargeOrder;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.pay.BalanceInfo;
import com.vellanor.bean.pay.BalancePrepareInfo;
import com.vellanor.bean.pay.PayOrderResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PayService {
    /**
     * payType is the only variable URL part; appId, token and expireTime go as headers, so payType
     * "2" gives GET ja/paygateway/v1/pay/info/2.
     */
    @GET("ja/paygateway/v1/pay/info/{payType}")
    Observable<BaseResult<BalanceInfo>> getBalanceInfo(@Header("appId") String appId,
                                                       @Header("token") String token,
                                                       @Header("expireTime") String expireTime,
                                                       @Path("payType") String payType);

    /**
     * All six identifiers are path segments, so
     * getPayOrderByBalance("w","a","t","o","9.90","k","e") requests
     * ja/paygateway/v1/pay/w/a/t/o/9.90/k?expireTime=e; none may be null, since Retrofit rejects
     * null path values.
     */
    @GET("ja/paygateway/v1/pay/{payWay}/{appId}/{payType}/{orderId}/{payAmount}/{token}")
    Observable<BaseResult<BalancePrepareInfo>> getPayOrderByBalance(@Path("payWay") String payWay,
                                                                    @Path("appId") String appId,
                                                                    @Path("payType") String payType,
                                                                    @Path("orderId") String orderId,
                                                                    @Path("payAmount") String payAmount,
                                                                    @Path("token") String token,
                                                                    @Query("expireTime") String expireTime);

    /**
     * The prepayId from getPayOrderByBalance goes in the path, and the body map becomes a JSON
     * object with password and expireTime keys.
     */
    @POST("ja/paygateway/v1/balance/pay/{prepayId}")
    Observable<BaseResult<String>> balancePay(@Header("appId") String appId,
                                              @Header("token") String token,
                                              @Path("prepayId") String prepayId,
                                              @Body Map<String, String> body);

    /**
     * Same URL as the balance call; here the data is parsed as a PayOrderResponse, whose fields
     * OrderPayPresenter.wxPay copies into the WeChat request.
     */
    @GET("ja/paygateway/v1/pay/{payWay}/{appId}/{payType}/{orderId}/{payAmount}/{token}")
    Observable<BaseResult<PayOrderResponse>> getPayOrderByWX(@Path("payWay") String payWay,
                                                             @Path("appId") String appId,
                                                             @Path("payType") String payType,
                                                             @Path("orderId") String orderId,
                                                             @Path("payAmount") String payAmount,
                                                             @Path("token") String token,
                                                             @Query("expireTime") String expireTime);

    /**
     * Same URL again; here the data is a plain string that the presenter hands to the Alipay
     * PayTask.
     */
    @GET("ja/paygateway/v1/pay/{payWay}/{appId}/{payType}/{orderId}/{payAmount}/{token}")
    Observable<BaseResult<String>> getPayOrderByAli(@Path("payWay") String payWay,
                                                    @Path("appId") String appId,
                                                    @Path("payType") String payType,
                                                    @Path("orderId") String orderId,
                                                    @Path("payAmount") String payAmount,
                                                    @Path("token") String token,
                                                    @Query("expireTime") String expireTime);

    /**
     * Adds native=nativePay after expireTime, giving for example ...?expireTime=e&native=1 as
     * OrderPayPresenter sends it.
     */
    @GET("ja/paygateway/v1/pay/{payWay}/{appId}/{payType}/{orderId}/{payAmount}/{token}")
    Observable<BaseResult<String>> getPayOrderByYwt(@Path("payWay") String payWay,
                                                    @Path("appId") String appId,
                                                    @Path("payType") String payType,
                                                    @Path("orderId") String orderId,
                                                    @Path("payAmount") String payAmount,
                                                    @Path("token") String token,
                                                    @Query("expireTime") String expireTime,
                                                    @Query("native") int nativePay);

    /**
     * Recharge lookup on the member-balance service, with token as a header and appType and the
     * int id as path segments; appType "a" and id 5 give ja/memberbao/v1/balance/recharge/a/5.
     */
    @GET("ja/memberbao/v1/balance/recharge/{appType}/{id}")
    Observable<BaseResult<RechargeOrder>> recharge(@Header("token") String token,
                                                   @Path("appType") String appType,
                                                   @Path("id") int id);
}
