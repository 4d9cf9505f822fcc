/*
 * Declares the cookbook discovery HTTP endpoints as a Retrofit interface whose methods each return
 * an RxJava Observable of a result wrapper. The presenters obtain an implementation with
 * HttpProvider.getInstance().create(CookService.class), subscribe on the IO scheduler and observe
 * on the Android main thread. The paged list endpoints fix limit=20 in the URL and add page as a
 * query parameter. Write calls take ids through @Path placeholders and send a @Body serialized by
 * Retrofit.
 */
package com.vellanor.ui.cookbook.model;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cook.BuyProductInfoList;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.bean.cook.FindBanner;
import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.bean.search.HotSearchBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths resolve against the base URL configured wherever HttpProvider builds Retrofit.
 */
public interface CookService {
    /**
     * banner
     */
    @GET("ja/user/v4/discovery/cae/list/banner")
    Observable<BaseResult<List<FindBanner>>> getFindTopBannerData();

    /**
     * 精选菜谱
     */
    @GET("ja/user/v4/discovery/cae/handpicked/list/?limit=20")
    Observable<GetListResult<CookMenu>> getHandpickMenuList(@Query("page") int page);

    /**
     * Same query shape as the handpicked list: Retrofit appends page=N to the fixed limit=20, so
     * page 2 asks for the second block of 20.
     */
    @GET("ja/user/v4/discovery/cae/list/attentions/?limit=20")
    Observable<GetListResult<CookMenu>> getFocusMenuList(@Query("page") int page);

    /**
     * The string id replaces the {cookbookArticleId} segment of the path.
     */
    @GET("ja/user/v4/discovery/cae/detail/{cookbookArticleId}")
    Observable<BaseResult<CookbookDetail>> getCookbookDetailData(@Path("cookbookArticleId") String cookbookArticleId);


    //跟着做事件
    @POST("ja/user/v4/discovery/cae/quick/buy/new/{type}")
    Observable<IntegerResult> buyTother(@Path("type") String type, @Body List<BuyProductInfoList> infoLists);

    //菜谱 点赞
    @POST("ja/user/v4/discovery/cae/like/{cookbookArticleId}")
    Observable<SupperResult> cookbookLikeClick(@Path("cookbookArticleId") int cookbookArticleId, @Body Object body);

    //菜谱 关注
    @POST("ja/user/v4/discovery/cae/attention/{id}")
    Observable<IntegerResult> cookbookAttentionClick(@Path("id") int id, @Body Object body);

    /**
     * Keyword and page are both appended after limit=20, giving a query like
     * keyword=soup&limit=20&page=1.
     */
    @GET("ja/user/v4/discovery/cae/search?limit=20")
    Observable<GetListResult<CookMenu>> getCookSearchData(@Query("keyword") String keyword, @Query("page") int page);

    //热搜词
    @GET("ja/user/v4/discovery/cae/search/hotKeywords?limit=10")
    Observable<BaseResult<List<HotSearchBean>>> getCookSearchHotKeywords();

    //搜索历史词
    @GET("ja/user/v4/discovery/cae/search/record")
    Observable<BaseResult<List<HistorySearchBean>>> getCookSearchHistroryKeywords();

    //删除搜索记录
    @POST("ja/user/v4/discovery/cae/search/record/delete/{discoverSearchRecordId}")
    Observable<BaseResult> deleteSearchRecord(@Path("discoverSearchRecordId") int recordId, @Body Object body);
}
