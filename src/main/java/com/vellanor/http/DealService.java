/*
 * Retrofit service for deal, cart, coupon, group-buy, order, refund and search calls; each method
 * builds one request and returns an RxJava Observable that sends it only on subscribe, once per
 * subscription. Paths resolve against the Retrofit base URL, but one starting with a slash, as in
 * getBeforeUsedDealList, resolves from the host root. Most paged calls send page as a query value,
 * with the page size fixed by limit inside the path. A null query value is dropped from the URL,
 * so a null keyword on the order lists sends no keyword. addDealerToCart is overloaded on one path
 * and takes one CartDealSimple or a list.
 */
package com.vellanor.http;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.CartDealSimple;
import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.cart.CartResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.coupon.GetListCouponResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.deal.DealRuleWithDeals;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.deal.NewDeal;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.bean.dealer.DealerCart;
import com.vellanor.bean.freeuse.BeforeUsedDeal;
import com.vellanor.bean.freeuse.DealLikeInfo;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.bean.group.GroupCommitInfoData;
import com.vellanor.bean.group.GroupDealAdResult;
import com.vellanor.bean.group.GroupDealInfoResult;
import com.vellanor.bean.group.GroupDealOrderData;
import com.vellanor.bean.group.GroupOrderSimpleInfo;
import com.vellanor.bean.group.OpenGroupResultData;
import com.vellanor.bean.group.PostResultTuan;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.newuser.CartOrderResult;
import com.vellanor.bean.newuser.NewUserActiveResult;
import com.vellanor.bean.order.ChangeDeliverDay;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.bean.order.OrderCommentList;
import com.vellanor.bean.order.OrderCommentSubmit;
import com.vellanor.bean.order.OrderPayResult;
import com.vellanor.bean.order.OrderSimple;
import com.vellanor.bean.order.PostResultOrderAmount;
import com.vellanor.bean.other.Category;
import com.vellanor.bean.other.DeliverTime;
import com.vellanor.bean.other.RegionPageData;
import com.vellanor.bean.pay.VirtualObjectOrderSuccResult;
import com.vellanor.bean.refund.RefundMessageInfo;
import com.vellanor.bean.refund.RefundProduct;
import com.vellanor.bean.refund.SingleDealRefundPrice;
import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.bean.search.HotSearchBean;
import com.vellanor.bean.search.SearchRecord;
import com.vellanor.bean.secondkill.SeckillRemindInfo;
import com.vellanor.bean.secondkill.SecondKill;
import com.vellanor.bean.zzz.GetListRecommendDealResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 和Deal相关的Service
 *
 */
public interface DealService {


    // 加载广告组
    @GET("v2/adgroup/{pageIndex}")
    Observable<Map<String, AdGroup>> loadAdGroups(@Path("pageIndex") String pageIndex);


    // 拉取购物车产品数
    @GET("ja/user/v3/od/cart/deal/count")
    Observable<IntegerResult> getCartDealCount();

    // 加载所有分类信息
    @GET("ja/user/v4/deal/categories/all/")
    Observable<BaseResult<List<Category>>> loadAllCategories();

    // 单条deal加入购物车
    @POST("ja/user/v3/cart/deal/dealer/{dealerId}")
    Observable<DealerCart> addDealerToCart(@Path("dealerId")String dealerId, @Body CartDealSimple dealSimple);

    // 多条deal加入购物车（List<CartDealSimple> cartItems）
    @POST("ja/user/v3/cart/deal/dealer/{dealerId}")
    Observable<DealerCart> addDealerToCart(@Path("dealerId")String dealerId,
                                                       @Body List<CartDealSimple> cartDealSimples);
    // 加载Product，根据分类id（categoryId，分页）
    @GET("ja/user/v4/product/category/{categoryId}?limit=20")
    Observable<GetListResult<Product>> loadProductList(@Path("categoryId") int categoryId, @Query("page") int page);

    /**
     * Sends a PUT for one deal with a String body. How that String is written depends on the
     * converter factories registered on the Retrofit instance, so the same value may go out as raw
     * text or as a quoted JSON string. Path values are URL-encoded, so a dealId holding a slash
     * stays one segment, and a null dealId makes Retrofit throw IllegalArgumentException while
     * building the request.
     */
    @PUT("v2/clickLike/{dealId}")
    Observable<SupperResult> setLikeDeal(@Path("dealId") String dealId, @Body String body);

    /**
     * Reads DealLikeInfo for the same String dealId that setLikeDeal takes. It is a separate
     * request and nothing here orders the two calls, so to read a count after liking, subscribe to
     * this call only after the PUT's Observable completes, for example by chaining the two with
     * flatMap.
     */
    @GET("v2/clickLikeInfo/{dealId}")
    Observable<DealLikeInfo> getLikeCount(@Path("dealId") String dealId);

    // 搜索Product，根据搜索关键字（keyword，分页）
    @GET("ja/user/v4/product/search/?limit=20")
    Observable<GetListResult<Product>> searchProduct(@Query("keyword") String keyword, @Query("page") int page);


    // 加载所有优惠信息
    @GET("v2/promotionpages/{id}")
    Observable<PromotionDeal> getDealPromData(@Path("id") String id);

    // 分页加载优惠列表信息(载入更多)
    @GET("v2/deal/dealpromotion/{promotionType}/?limit=20")
    Observable<GetListResult<Deal>> loadProductListByPromotionRule(
            @Path("promotionType") int promotionType,
            @Query("page") int page);

    // 加载试用详情页数据
    @GET("v2/freetrialpages/{id}")
    Observable<PromotionDeal> getTryDealPromData(@Path("id") String id);

    // 申请试用
    @POST("v2/trialApplication/{id}/{addressId}/{dealId}")
    Observable<SupperResult> tryUse(
            @Path("id") String id,
            @Path("addressId") String addressId,
            @Path("dealId") String dealId,
            @Body String body);

    // 分页加载之前申请试用的列表
    @GET("/v2/freeTried/{id}/?limit=10")
    Observable<GetListResult<BeforeUsedDeal>> getBeforeUsedDealList(@Path("id")String id, @Query("page") int page);

    //新用户专享活动下所有的deal
    @GET("ja/user/v3/new/user/deal/list/{activeId}/?limit=10")
    Observable<GetListResult<Deal>> getNewUserDealList(@Path("activeId") String activeId, @Query("page")int page);

    //新用户专享活动信息
    @GET("ja/user/v3/new/user/active/detail/{activeId}")
    Observable<NewUserActiveResult> getNewUserDetail(@Path("activeId")String activeId);

    /**
     * Posts one CartDealSimple, the same body type as the single-item addDealerToCart, to the
     * new-user buy path and returns a CartOrderResult. Unlike getNewUserDealList and
     * getNewUserDetail it takes no activeId, so whatever the server needs to identify the item
     * must already be inside the body.
     */
    @POST("ja/user/v3/new/user/deal/buy")
    Observable<CartOrderResult> buyUserDeal(@Body CartDealSimple cartDealSimple);

    // 加载拼团活动信息
    @GET("v2/deal/groupbuy/rules/")
    Observable<List<DealRule>> loadGroupBuyRules();

    // 加载限时抢购活动信息
    @GET("v2/deal/timelimit/rules/")
    Observable<List<DealRule>> loadTimeLimitRules();

    // 分页加载拼团列表信息
    @GET("v2/deal/groupbuy/{ruleId}/?limit=20")
    Observable<GetListRecommendDealResult<Deal>> loadProductListByGroupBuyRule(
            @Path("ruleId")int ruleId,
            @Query("page")int page);

    // 分页加载限时抢购列表信息
    @GET("ja/user/v3/deal/timelimitbuy/{rule_id}/?limit=20")
    Observable<GetListResult<Deal>> loadProductListByTimelimitRule(@Path("rule_id")int ruleId,
                                                                   @Query("page")int page);

    // 根据关键字获取联想搜索结果
    @GET("ja/user/v3/plus/deal/relevance/search")
    Observable<List<String>> getLenoveResult(@Query("keyword")String keyword);

    // 分页获取预售中的商品
    @GET("ja/user/v3/plus/deals/groupbuy/?limit=20")
    Observable<GetListRecommendDealResult<Deal>> loadAllPreDeals(@Query("page") int page,
                                                                 @Query("cindex") int cindex);

    // 通过product id拉取商品详情
    @GET("ja/user/v4/product/detail/{productId}")
    Observable<BaseResult<NewDeal>> loadNewDealById(@Path("productId") int dealId);

    // 结算订单时获取可用优惠券项
    @GET("ja/user/v4/order/fcc/get/{flag}")
    Observable<GetListCouponResult<CartMyCoupon>> getMyPreSaleCouponData(@Path("flag") int flag, @Query("page") int page);

    // 结算订单时获取所有可用优惠券项
    @GET("ja/user/v3/plus/cart/order/mycoupon/{flag}?limit=10")
    Observable<GetListCouponResult<CartMyCoupon>> getMyCouponData(@Path("flag") int flag, @Query("page") int page);

    //获取提醒列表
    @GET("ja/user/v3/seckill/remindinfo")
    Observable<BaseResult<List<DealRuleWithDeals>>> getMyRemindData();

    // 使用优惠券时
    @POST("ja/user/v4/order/fcc/selected/{myCouponId}")
    Observable<CartResult> useMyCoupon(@Path("myCouponId") int myCouponId, @Body Object obj);

    //使用快递券
    @POST("ja/user/v4/order/efc/selected/{myCouponId}")
    Observable<SupperResult> useExpressFreeCoupon(@Path("myCouponId")int myCouponId,@Body Object obj);

    // 不使用优惠券时
    @POST("ja/user/v4/order/fcc/use/cancel")
    Observable<CartResult> cancelUseCoupon();

    //不使用快递券
    @POST("ja/user/v4/order/efc/use/cancel")
    Observable<CartResult> cancelUseFreeExpressCoupon(@Body Object obj);

    // 加载所有优惠券
    @GET("v2/coupons/?limit=20")
    Observable<GetListResult<Coupon>> loadCoupons(@Query("page") int page);

    // 加载礼品卡详情
    @GET("v2/coupon/{couponId}")
    Observable<Coupon> loadCoupon(@Path("couponId") String couponId);

    // 分页加载优惠卡下的deal
    @GET("ja/user/v3/od/coupon/deal/{couponId}?limit=20")
    Observable<GetListResult<Deal>> loadDealListByCouponId(@Path("couponId") int couponId,
                                                           @Query("page") int page);

    // 购买礼品卡后，提交订单
    @POST("v2/coupon/order/")
    Observable<VirtualObjectOrderSuccResult> submitCouponOrder(@Body Coupon coupon);

    // 分页加载拼团商品
    @GET("ja/user/v1/groupdeal/category/{id}?&limit=20")
    Observable<PostResultTuan> loadGroupDealList(@Path("id") int id, @Query("page") int page);

    /**
     * 分页加载首页推荐的数据
     *
     * @param page 当前页
     * @param cindex 缓存index
     */
    @GET("ja/user/v3/plus/home/recommend?limit=10")
    Observable<GetListRecommendDealResult<Deal>> loadRecommendListData(@Query("page") int page, @Query("cindex") int cindex);

    // 分页加载推荐deal列表信息
    @GET("v2/deal/recommend/?limit=20")
    Observable<GetListResult<Deal>> loadRecommendDeal(@Query("page") int page);

    // 首页广告图片专用
    @GET("ja/user/v3/plus/new/homeAdgroup/{pageindex}/{city}/{zone}")
    Observable<BaseResult<List<AdGroup>>> loadHomeAdgroupData(@Path("pageindex") String pageindex, @Path("city") String city, @Path("zone") String zone);

    // 首页限时抢购专用
    @GET("ja/user/v4/home/timelimitbuy")
    Observable<BaseResult<SecondKill>> loadHomeTimeLimitDeals();

    // 区域区分专用
    @GET("ja/user/v3/adgroup/regionPage")
    Observable<BaseResult<RegionPageData>> loadRegionData();

    /**
     * Posts an OrderCommentSubmit to save comments for an order, while getOrderCommentList reads
     * the comment info back for one order by its int id. Retrofit sends the path with its trailing
     * slash exactly as written, so removing the slash changes the URL the server sees.
     */
    @POST("ja/user/v3/order/comment/submit/")
    Observable<SupperResult> sumnitOrderComments(@Body OrderCommentSubmit comment);

    // 获得订单的所有deal评论信息
    @GET("ja/user/v3/order/comment/info/{orderid}")
    Observable<BaseResult<OrderCommentList>> getOrderCommentList(@Path("orderid") int orderid);

    // 取消或者退款此订单
    @DELETE("v2/order/{orderId}/{deltype}/")
    Observable<SupperResult> cancelOrder(@Path("orderId") String orderid, @Path("deltype") int delType, @Query("firstOrder") String isFirst);

    // 更改配送时间
    @POST("ja/user/v3/plus/cart/delivertime/")
    Observable<PostResultOrderAmount> selectDeliverTime(@Body DeliverTime deliverTime);

    // 选择配送或自提
    @POST("ja/user/v4/order/deliver_type/{type}")
    Observable<BaseResult<NdaCartOrder>> selectNdaDeliveryType(@Path("type") int type);

    // 取消退款
    @DELETE("ja/user/v3/refund/{refundId}")
    Observable<SupperResult> cancelRefund(@Path("refundId") String refundid);

    // 分页拉取退款商品列表
    @GET("ja/user/v3/refund/product/?limit=20")
    Observable<BaseResult<GetListResult<RefundProduct>>> loadRefundList(@Query("page") int page);

    // 拉取退款流程
    @GET("ja/user/v3/refund/{refundId}/process")
    Observable<BaseResult<RefundMessageInfo>> loadProcessByRefundId(@Path("refundId") String refundId);

    //查询所有订单
    @GET("ja/user/v3/order?limit=10")
    Observable<BaseResult<GetListResult<Order>>> loadAllOrder(@Query("page") int page, @Query("keyword") String keyword);
    //查询待付款订单
    @GET("ja/user/v3/order/waitpay?limit=10")
    Observable<BaseResult<GetListResult<Order>>> loadAllOrderOfWaitpay(@Query("page") int page, @Query("keyword") String keyword);
    //查询待收货订单
    @GET("ja/user/v3/order/waitreceiving?limit=10")
    Observable<BaseResult<GetListResult<Order>>> loadAllOrderOfWaitreceiving(@Query("page") int page, @Query("keyword") String keyword);
    //查询待配送订单
    @GET("ja/user/v3/order/waitdeliver?limit=10")
    Observable<BaseResult<GetListResult<Order>>> loadAllOrderOfWaitdeliver(@Query("page") int page, @Query("keyword") String keyword);
    //查询待评价订单
    @GET("ja/user/v3/order/waitevaluate?limit=10")
    Observable<BaseResult<GetListResult<Order>>> loadAllOrderOfWaitevaluate(@Query("page") int page, @Query("keyword") String keyword);

    // 加载拼团订单详情页信息
    @GET("ja/user/v1/groupdeal/{group_deal_id}/order")
    Observable<GroupDealOrderData> gettobecommitedOpenGroup(
            @Path("group_deal_id") String groupDealId);

    // 提交拼团商品信息，确定开团
    @POST("ja/user/v1/groupdeal/{group_deal_id}/order")
    Observable<OpenGroupResultData> commitOrder(@Path("group_deal_id") String groupDealId,
                                                        @Body GroupOrderSimpleInfo requestInfo);

    // 清除之前的搜索历史
    @GET("ja/user/v3/search/record/{record_id}/delete")
    Observable<BaseResult<List<SearchRecord>>> deleteHistroyRecord(@Path("record_id") int recordId);

    // 获取热词
    @GET("ja/user/v4/deal/search/hotKeywords?limit=10")
    Observable<BaseResult<List<HotSearchBean>>>getHotKeywords();

    //获取搜索记录
    @GET("ja/user/v3/search/record")
    Observable<BaseResult<List<HistorySearchBean>>>getHistoryKeywords();

    // 删除选中的配送地址
    @DELETE("ja/user/v3/od/del/my/region/{id}")
    Observable<SupperResult> deleteRegion(@Path("id") int id);

    // 拉取一起团的商品广告
    @GET("ja/user/v1/groupdeal/category/{id}/ad")
    Observable<GroupDealAdResult> getGroupDealAd(
            @Path("id") int id);

    // 获取开团商品详情数据
    @GET("ja/user/v1/groupdeal/{group_deal_id}")
    Observable<GroupDealInfoResult> getGroupDealDetail(@Path("group_deal_id") int group_deal_id);

    // 获取指定团的开团详情
    @GET("ja/user/v1/groupdeal/commit/{commit_id}")
    Observable<GroupCommitInfoData> getGroupOpenedDetail(@Path("commit_id") String commit_id);

    // 获取分类的限购信息
    @GET("ja/user/v4/categories/limit/info")
    Observable<BaseResult<List<OdLabelLimit>>> getCategoryDealLimitInfo();
    /**
     * 获取商品的评论
     *
     * @param barcode 商品的barcode
     * @param page    当前页码
     * @param onlyImg 是否仅仅只看有图的评论
     */
    @GET("ja/user/v4/product/comment/{barcode}?limit=20")
    Observable<GetListResult<OrderComment>> getDealComments(@Path("barcode") String barcode, @Query("page") int page, @Query("onlyImg") boolean onlyImg);

    /**
     * 获取我的幸运商品
     */
    @GET("v2/myluckydeals/")
    Observable<Map<Integer, Boolean>> getMyLuckyDeals();

    /**
     * 需要结算的操作
     */
    @POST("ja/user/v4/order/settle/account/{type}")
    Observable<BaseResult<NdaCartOrder>>getNdaCartOrder(@Path("type")String type);

    /**
     * 获取单品退款金额
     */
    @GET("ja/user/v3/plus/od/refund/{orderId}/{orderItemId}")
    Observable<SingleDealRefundPrice> getSingleRefundPrice(@Path("orderId")int orderId,
                                                           @Path("orderItemId")int orderItemId);

    /**
     * 选择配送日期
     */
    @POST("ja/user/v4/order/settle/account/deliver/select")
    Observable<BaseResult<NdaCartOrder>> selectNdaData(@Body ChangeDeliverDay changeDeliverDay);

    /**
     * 提交订单
     */
    @POST("ja/user/v4/order/submit")
    Observable<OrderPayResult> submitNdaOrder(@Body OrderSimple ndaOrderSimple);

    /**
     * 提交兑奖订单
     */
    @POST("v2/myluckydeals/{dealId}/{addressId}/")
    Observable<OrderPayResult> submitAwardOrder(@Path("dealId") int dealId, @Path("addressId") int addressId);

    /**
     * 判断能否满足购买的条件
     */
    @POST("ja/user/v3/od/deal/buy")
    Observable<NdaBuyResult> judgeNdaDealBuy(@Body NdaDealAllowSimple ndaDealAllowSimple);

    /**
     * Immediate-buy check on the v4 cart path: it posts a DealBuySimple and gets the DealBuyResult
     * inside BaseResult, whereas judgeNdaDealBuy posts an NdaDealAllowSimple to a v3 path and gets
     * a bare NdaBuyResult, so callers unwrap the two results differently. Both are POSTs, so each
     * subscription repeats the check.
     */
    @POST("ja/user/v4/cart/immediate/buy")
    Observable<BaseResult<DealBuyResult>> judgeDealBuy(@Body DealBuySimple dealBuySimple);

    /**
     * Pages express-free coupons. Unlike getMyCouponData, the path has no limit, so the page size
     * is left to the server. A coupon id from this list is what useExpressFreeCoupon takes as
     * myCouponId, and cancelUseFreeExpressCoupon drops the selection; both post an Object body
     * that the converter serializes as given.
     */
    @GET("ja/user/v4/order/efc/get")
    Observable<GetListCouponResult<CartMyCoupon>> loadFreeExpressCouponList(@Query("page") int page);

    /**
     * Posts a SeckillRemindInfo to turn on a flash-sale reminder. cancleSecKillRemindForMe posts
     * the same body type to undo it, and getMyRemindData lists reminders as DealRuleWithDeals
     * groups inside a BaseResult.
     */
    @POST("ja/user/v3/seckill/setremind")
    Observable<SupperResult> setSecKillRemindForMe(@Body SeckillRemindInfo seckillRemindInfo);

    /**
     * Inverse of setSecKillRemindForMe with the same body type, so a SeckillRemindInfo built to
     * set a reminder can be reused to cancel it.
     */
    @POST("ja/user/v3/seckill/cancleremind")
    Observable<SupperResult> cancleSecKillRemindForMe(@Body SeckillRemindInfo seckillRemindInfo);

}
