/*
 * Declares the dealer endpoints as a Retrofit interface. HttpProvider.create turns it into a
 * proxy. Each call builds a GET from its annotation, fills the {name} path segments from the @Path
 * arguments and appends the @Query arguments. It returns an RxJava Observable that sends the
 * request when subscribed and emits the body, converted by Gson into the declared type. Every path
 * begins with "/", so Retrofit resolves it from the host root of the base URL.
 */
package com.vellanor.http;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.dealer.DealerCategory;
import com.vellanor.bean.dealer.DealerResultData;
import com.vellanor.bean.other.Category;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In loadProductsByDealerId the page size is fixed in the URL text and only page is added. So
 * dealerId 5, parentId 2, categoryId 8 and page 3 request
 * /ja/user/v3/dealer/5/category/2/8?limit=20&page=3. In getDealerCategorys, a null latitude or
 * longitue String is left out of the query.
 */
public interface DealerService {

    /**
     * 商户详情
     *
     * @param dealerId 商户id
     */
    @GET("/ja/user/v3/dealer/{dealerId}")
    Observable<DealerResultData> getDealerById(@Path("dealerId") int dealerId);

    /**
     * 一级分类
     */
    @GET("/v2/dealers/categories")
    Observable<List<DealerCategory>> getDealerCategory();

    /**
     * 二级分类
     *
     * @param dealerCategory 一级分类的ID，筛选商户的种类
     * @param latitude       纬度
     * @param longitue       经度
     */
    @GET("/v2/deal/dealers/{dealerCategory}/")
    Observable<GetListResult<Dealer>> getDealerCategorys(@Path("dealerCategory") int dealerCategory,
                                                         @Query("page") int page,
                                                         @Query("limit") int limit,
                                                         @Query("orderby") String orderby,
                                                         @Query("asc") boolean asc,
                                                         @Query("latitude") String latitude,
                                                         @Query("longitue") String longitue
    );

    /**
     * 商铺的分类
     *
     * @param dealerId 商户id
     */
    @GET("/ja/user/v3/dealer/{dealerId}/categories")
    Observable<BaseResult<Category>> loadDealerCategories(@Path("dealerId") int dealerId);

    /**
     * 按选定的1,2级分类获取商铺的商品，每页20条
     */
    @GET("/ja/user/v3/dealer/{dealerId}/category/{parentId}/{categoryId}?limit=20")
    Observable<BaseResult<GetListResult<Deal>>> loadProductsByDealerId(@Path("dealerId") int dealerId,
                                                                       @Path("parentId") int parentId,
                                                                       @Path("categoryId") int categoryId,
                                                                       @Query("page") int page);

}
