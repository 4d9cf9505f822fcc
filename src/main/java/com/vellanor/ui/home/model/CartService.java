/*
 * Retrofit declarations for the cart endpoints. Reads, deletes, edits, clears and selection
 * changes each answer with an Observable of BaseResult<Cart>, so callers get the cart back from
 * every call.
 */
package com.vellanor.ui.home.model;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.ID;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.ModifyCartProduct;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CartService {
    @GET("ja/user/v4/cart/get")
    Observable<BaseResult<Cart>> getCartData();

    @POST("ja/user/v4/cart/delete")
    Observable<BaseResult<Cart>> batchDeleteCartProduct(@Body List<ID> idList);

    @POST("ja/user/v4/cart/modify")
    Observable<BaseResult<Cart>> modifyCartProduct(@Body ModifyCartProduct modifyCartProduct);

    @POST("ja/user/v4/cart/clear")
    Observable<BaseResult<Cart>> cleanSaleStopCartProduct(@Body String datas);

    /**
     * type fills the {type} path segment, and the Object body is serialized by whatever converter
     * Retrofit is configured with.
     */
    @POST("ja/user/v4/cart/select/{type}")
    Observable<BaseResult<Cart>> changeCartDealSelectState(@Body Object changeSelectBody, @Path("type") String type);
}
