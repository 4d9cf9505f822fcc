/*
 * Declares the Retrofit endpoints for points and gifts: point info, the list of exchangeable
 * gifts, coupon exchange, and reading or changing the gift cart. Each method returns an RxJava
 * Observable, and the caller chooses its schedulers; the presenters here subscribe on the io
 * scheduler and observe on the Android main thread.
 */
package com.vellanor.ui.gifts.model;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.bean.gift.MyIntegralData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface GiftsService {


    /**
     * The int argument fills the operatetype path segment, so 3 requests ja/user/v3/point/infos/3.
     */
    @GET("ja/user/v3/point/infos/{operatetype}")
    Observable<BaseResult<MyIntegralData>> getMyPointInfoS(@Path("operatetype") int operatetype);

    /**
     * 获取可兑换礼品
     */
    @GET("ja/user/v3/od/gift/area/info/new")
    Observable<BaseResult<GiftData>> getGiftDealInfo();

    /**
     * The coupon id fills the path segment, and the String is sent as the request body. The reply
     * is an IntegerResult rather than a BaseResult wrapper.
     */
    @POST("ja/user/v3/od/gift/coupon/exchange/{couponId}")
    Observable<IntegerResult> exchangeCoupon(@Path("couponId") int couponId, @Body String useless);


    /****************添加礼品到购物车******************************/

    /**
     * 获取礼品购物车信息
     */
    @GET("ja/user/v4/cart/gift/info")
    Observable<BaseResult<IntegralInfo>> getGiftSettlementInfo();

    /**
     * 添加礼品到购物车
     */
    @POST("ja/user/v4/cart/gift/exchange")
    Observable<BaseResult<IntegralInfo>> updateGiftDeal(@Body NdaDealAllowSimple dealAllowList);

    /**
     * 修改购物车礼品数量
     */
    @PUT("ja/user/v3/od/giftdeal/modify")
    Observable<BaseResult<CartGiftInfo>> updateCartGiftDeal(@Body NdaDealAllowSimple cartGiftInfos);

}
