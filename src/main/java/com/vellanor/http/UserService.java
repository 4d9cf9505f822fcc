package com.vellanor.http;

import com.vellanor.bean.address.Address;
import com.vellanor.bean.address.BuildingInfo;
import com.vellanor.bean.address.District;
import com.vellanor.bean.address.LbsChangeResult;
import com.vellanor.bean.balance.BalanceDetailsBean;
import com.vellanor.bean.balance.BalanceRechargeBean;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.SimpleListResult;
import com.vellanor.bean.base.StringResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.base.WeChatResult;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.comment.Comments;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.bean.deal.DealAllowSimple;
import com.vellanor.bean.deal.DealSimple;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.group.GroupBonus;
import com.vellanor.bean.group.GroupOrderInfo;
import com.vellanor.bean.group.GroupShareData;
import com.vellanor.bean.group.MyGroupOrderInfo;
import com.vellanor.bean.home.AccountBalance;
import com.vellanor.bean.home.AccountSummary;
import com.vellanor.bean.home.MessageCountResult;
import com.vellanor.bean.login.HxOrderResult;
import com.vellanor.bean.login.HxResult;
import com.vellanor.bean.login.LoginObject;
import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.User;
import com.vellanor.bean.login.VerifyResult;
import com.vellanor.bean.login.VoiceVerifyBean;
import com.vellanor.bean.login.WeChatBindObject;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderInfo;
import com.vellanor.bean.order.OrderRemarkSimple;
import com.vellanor.bean.order.OrderStatusData;
import com.vellanor.bean.order.PayOrderInfo;
import com.vellanor.bean.other.HeaderImgUrl;
import com.vellanor.bean.other.PasswordObject;
import com.vellanor.bean.other.PushMessage;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.bean.other.Suggestion;
import com.vellanor.bean.other.UrlData;
import com.vellanor.bean.pay.WxPayResult;
import com.vellanor.bean.pay.WxPrePayInfo;
import com.vellanor.bean.refund.RefundInfo;
import com.vellanor.bean.refund.RequestRefundInfo;
import com.vellanor.bean.upgrade.VersionInfo;
import com.vellanor.ui.address.cityselect.City;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用户相关接口
 */

public interface UserService {

    /**
     * 获取短信验证码
     *
     * @param phone 电话号码
     **/
    @POST("ja/user/v3/regist")
    Observable<VerifyResult> getVerifyCode
    (@Body PhoneCodeObject phone);


    /**
     * 验证码登录
     *
     * @param phoneAndCode 电话号码+验证码
     **/
    @POST("v2/regist/code/")
    Observable<LoginResult> verifyCodeRegisterLogin
    (@Body PhoneCodeObject phoneAndCode);

    /**
     * 登录
     *
     * @param body 由手机号和密码组成
     **/
    @POST("v2/login/")
    Observable<LoginResult> login
    (@Body LoginObject body);


    /**
     * 上报极光推送注册ID
     *
     * @param registrationId 推送注册ID
     * @param mArgsJson 设备码封装的JSON消息.
     **/
    @POST("ja/user/v3/plus/devices/{registration_id}")
    Observable<SupperResult> setJpushRegistration
    (@Path("registration_id") String registrationId, @Body String mArgsJson);

    /**
     * 申请退款
     *
     * @param param 退款信息
     **/
    @POST("ja/user/v3/refund/product")
    Observable<BaseResult<RequestRefundInfo>> uploadRefund
    (@Body RefundInfo param);


    /**
     * 获取用户消息列表
     *
     * @param page 页码
     **/
    @GET("v3/message?Limit=20")
    Observable<GetListResult<PushMessage>> getMessageList
    (@Query("page") int page);

    /**
     * 更新消息为已读
     *
     * @param messageId 消息ID
     **/
    @PUT("v3/message/{message_id}")
    Observable<SupperResult> setMessageReaded
    (@Path("message_id") int messageId);

    /**
     * 更新消息为已读（带请求体）
     *
     * @param messageId 消息ID
     * @param body 请求体
     **/
    @PUT("v3/message/{messageId}")
    Observable<SupperResult> setMessageRead
    (@Path("messageId") int messageId, @Body String body);

    /**
     * 获取地址列表
     **/
    @GET("v2/address/")
    Observable<List<Address>> loadAddresses();

    /**
     * 获取楼栋列表
     **/
    @GET("v3/address/getBuildingList/{id}")
    Observable<BaseResult<List<BuildingInfo>>> loadBuildingList(@Path("id") String regionId);


    /**
     * 根据经纬度获取小区列表
     *
     * @param latitude  纬度
     * @param longitude 经度
     **/
    @GET("v2/region/villages/?limit=20")
    Observable<GetListResult<District>> localDistrict
    (@Query("page") int page, @Query("latitude") double latitude,
     @Query("longitude") double longitude, @Query("currentRegion") boolean currentRegion);

    /**
     * 获取用户信息
     **/
    @GET("v2/setting/userprofile/")
    Observable<User> loadUserDetail();
   
    /**
     * 删除一个地址
     *
     * @param addrId 地址ID
     **/
    @DELETE("v2/setting/address/{addrId}")
    Observable<SupperResult> deleteAddr
    (@Path("addrId") int addrId);


    /**
     * 获取评论
     *
     * @param dealId  商品号
     * @param orderId 订单号
     **/

    @GET("v2/comment/{orderId}/{dealId}/")
    Observable<Comments> getComments
    (@Path("orderId") int orderId, @Path("dealId") int dealId);


    /**
     * 提交评论
     *
     * @param comment 评论信息
     **/

    @POST("v2/comment/")
    Observable<SupperResult> submitComments(@Body Comments comment);

    /**
     * 提交建议
     *
     * @param mSuggestion 建议信息
     **/
    @POST("v2/suggestion/")
    Observable<SupperResult> submitSuggestion(@Body Suggestion mSuggestion);


    /**
     * 获取微信预支付信息
     *
     * @param orderId 订单号
     **/
    @GET("v2/wx/prepay/order/{orderId}?jhsq=true")
    Observable<WxPrePayInfo>
    getWxPrePayInfo(@Path("orderId") int orderId);


    /**
     * 获取支付宝支付订单信息
     *
     * @param orderId 订单号
     **/
    @GET("v2/ali/prepay/order/{orderId}")
    Observable<OrderInfo> getOrderInfo(@Path("orderId") int orderId);


    //上传评论图片
    @Multipart
    @POST("ja/user/v3/upload/img/")
    Observable<BaseResult<List<String>>> uploadCommentImgs
    (@PartMap Map<String, RequestBody> map);

    /**
     * 更新个人资料
     * @param user 用户资料
     **/
    @POST("v2/setting/userprofile/")
    Observable<SupperResult> modifyUser
    (@Body  User user);

    /**
     * 上传用户头像
     *
     * @param uploadedFile 头像图片文件
     **/
    @Multipart
    @POST("v2/setting/userimg/")
    Observable<HeaderImgUrl> uploadUserImage
    (@Part("uploadedFile") RequestBody uploadedFile);


    /**
     * 提交地址
     * @param addr 地址信息
     **/
    @POST("v3/setting/address/")
    Observable<BaseResult<Address>> submitAddr(@Body Address addr);



    /**
     * 提交选中的地址
     **/
    @POST("ja/user/v3/od/select/addr")
    Observable<SupperResult>  commitSelectAddress(@Body Object  object);

    /**
     * 保存最后登录位置
     **/
    @POST("ja/user/v3/plus/save/lastlogin")
    Observable<SupperResult>  saveLastLoginLocation(@Body Object  object);




    /**
     * 拼团订单-支付宝
     **/
    @GET("ja/common/v1/jhsq/ali/prepay/grouponorder/{orderId}")
    Observable<GroupOrderInfo> getGroupOrderInfo(@Path("orderId") int orderId);



    /**
     * 拼团订单-微信
     **/
    @GET("ja/common/v1/jhsq/wx/prepay/grouponorder/{orderId}")
    Observable<WxPayResult>  getWXGroupOrderInfo(@Path("orderId") int orderId);


    /**
     * 虚拟商品-支付宝
     **/
    @GET("ja/common/v1/jhsq/ali/prepay/virtualorder/{orderId}")
    Observable<StringResult>  getAliPayVirtualOrderInfo(@Path("orderId") int orderId);

    /**
     * 虚拟商品-微信
     **/
    @GET("ja/common/v1/jhsq/wx/prepay/virtualorder/{orderId}")
    Observable<WxPayResult>  getWXVirtualOrderInfo(@Path("orderId") int orderId);


    /**
     * 会员宝密码支付
     **/
    @POST("v3/balance/{orderId}/password")
    Observable<SupperResult>  payByhuiyuanbao(@Path("orderId") int orderId,@Body PasswordObject passwordObject);


    /**
     * 会员宝密码支付（拼团）
     **/
    @POST("v3/balance/{orderId}/group")
    Observable<SupperResult>  payByhuiyuanbaoForGroup(@Path("orderId") int orderId, @Body PasswordObject passwordObject);


    /**
     * 会员宝充值方案
     **/
    @GET("ja/memberbao/v1/balance/rechargePlan")
    Observable<BaseResult<List<BalanceRechargeBean>>> getBalanceRechargePlan();


    /**
     * 会员宝交易详情
     **/
    @GET("ja/memberbao/v1/transactiondetail/{transactionCategory}/")
    Observable<BaseResult<GetListResult<BalanceDetailsBean>>> getBalanceDetails(@Header("token") String token, @Header("appId") String appId, @Path("transactionCategory") int transactionCategory, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取经销商列表
     **/
    @GET("ja/user/v3/plus/get/dealers?Limit=20")
    Observable<GetListResult<Dealer>>  getDealereList(@Query("page") int page);



    /**
     * 获取试用商品
     **/
    @GET("v2/freetrial/")
    Observable<GetListResult<DealSimple>>  getDealsimple(@Query("page") int page, @Query("limit") int limit);


    /**
     * 获取账户余额
     **/
    @GET("ja/paygateway/v1/balance")
    Observable<BaseResult<AccountBalance>>  loadAccountBalance(@Header("appId") String  appId);



    /**
     * 获取账户概要
     **/
    @GET("ja/user/v4/me/account/summary")
    Observable<BaseResult<AccountSummary>>  loadAccountSummary();


    /**
     * 支付成功获取红包
     **/
    @GET("ja/user/v1/groupdeal/bonus")
    Observable<BaseResult<GroupBonus>>  getRedPack();

    /**
     * 获取我的拼团订单
     **/

    @GET("ja/user/v1/groupdeal/commit")
    Observable<BaseResult<GetListResult<MyGroupOrderInfo>>> getMyTuan(@Query("page") int page,@Query("limit") int limit);

    /**
     * 删除拼团订单
     **/
    @GET("ja/user/v1/groupdeal/order/{group_order_id}/delete")
    Observable<SupperResult>  cancelTuanOrder(@Path("group_order_id") int id);


    /**
     * 获取我的小区
     **/
    @GET("ja/user/v3/od/my/regions")
    Observable<SimpleListResult<District>>  getMyRegions();

    /**
     * 获取订单详情数据
     **/

    @GET("ja/user/v4/order/get/{orderId}")
    Observable<BaseResult<Order>> loadOrderDetail(@Path("orderId") String orderId);

    /**
     * 获取订单状态
     **/
    @GET("ja/user/v3/plus/order/{orderId}/status")
    Observable<OrderStatusData> loadOrderStatus(@Path("orderId") String orderId);



    /**
     * 根据定位切换小区
     **/

    @POST("ja/user/v3/od/zone/lbs/change")
    Observable<LbsChangeResult>  getDistrictForLBS(@Body District district);


    /**
     * 获取版本信息
     **/
     @GET("v2/versioninfo/{client_id}/{version}")
     Observable<BaseResult<List<VersionInfo>>> getVersionInfo(@Path("client_id") String cid,@Path("version") String version);


    /**
     * 确认收货
     **/
     @PUT("ja/user/v3/order/confirmReceived/{orderId}")
     Observable<BaseResult<Cart>> enterReceived(@Path("orderId") String orderId,@Body  String  telephoneNo);



    /**
     * 获取订单支付状态
     **/
     @GET("ja/user/v4/order/{orderId}/pay_status")
     Observable<SupperResult> getPayStatus(@Path("orderId") String orderId);


    /**
     * 获取热门城市
     **/
     @GET("ja/user/v3/hotcitys")
     Observable<BaseResult<List<City>>> getHotCitys();

    /**
     * 获取附近小区
     **/
     @GET("ja/user/v3/od/region/villages?limit=20")
     Observable<GetListResult<District>>  getNearRegions(@Query("page") int page, @Query("latitude") double latitude
            ,@Query("longitude") double longitude,@Query("currentRegion") boolean currentRegion);

    /**
     * 根据关键词获取小区列表
     **/
     @GET("ja/user/v3/od/region/villages/search/{keywords}")
     Observable<GetListResult<District>>  searchNearRegionByKey(@Path("keywords") String keywords, @Query("page") int page,
                                                                     @Query("latitude") double latitude
                                                                           ,@Query("longitude") double longitude,@Query("currentRegion") boolean currentRegion);

    /**
     * 重新购买
     **/

    @POST("ja/user/v4/order/again/buy/{orderId}")
    Observable<SupperResult>  reBuy(@Path("orderId") String orderId);

 /**
  * 判断是否超过最大购买限制
  **/

  @POST("ja/user/v3/get/deal/allow/buy")
  Observable<SupperResult>  judgeDealBuy(@Body DealAllowSimple dealAllowSimple);


    /**
     * 修改订单的备注
     **/

    @POST("ja/user/v4/order/remark/modify/{orderId}")
    Observable<SupperResult>    changeOrderRemark(@Path("orderId") String  orderId,@Body OrderRemarkSimple remarkSimple);

    /**
     * 删除指定订单
     **/

    @POST("ja/user/v3/order/delete/{orderId}")
    Observable<SupperResult>    deleteOrder(@Path("orderId") String  orderId,@Body  String  telephone);


    /**
     * 单聊获取系统参数
     **/
    @GET("ja/user/v4/app/system/config/{client_id}/{version}")
    Observable<HxResult>  getHxConfig(@Path("client_id") int  cleintId, @Path("version") String verison);

    /**
     * 获取聊天参数
     **/
    @GET("ja/user/v4/chat/param")
    Observable<BaseResult<HxOrderResult>>  getHxOrder();

    /**
     * 微信自动登录
     **/
    @POST("ja/user/v4/wx/login/auto")
    Observable<WeChatResult>  weChatAutoLogin(@Body OrderRemarkSimple  openId);

    /**
     * 微信绑定
     **/
    @POST("ja/user/v4/wx/login/auto")
    Observable<SupperResult>  weChatBind(@Body WeChatBindObject bindObject);


    /**
     * 获取未读消息数
     **/
    @GET("ja/user/v4/init/user/data/")
    Observable<BaseResult<MessageCountResult>> getUnReadMessageCount();

    /**
     * 获取分享内容
     **/
    @GET("ja/user/v3/dyn/share/content/{type}")
    Observable<BaseResult<ShareContent>> getShareContent(@Path("type") String  type,@Query("param") String  param);


    /**
     * 开团成功获取分享数据
     **/
    @POST("ja/user/v1/groupdeal/share/{commit_id}")
    Observable<GroupShareData>  getGroupShare(@Path("commit_id") String  commitId, @Body UrlData urlData);


    /**
     * 支付获取参数
     **/
    @GET("ja/user/v3/od/before/pay/{orderId}/info")
    Observable<BaseResult<PayOrderInfo>>  getPayOrderInfo(@Path("orderId") String orderId);

    /**
     * 获取我的优惠券
     **/
    @GET("v2/mycoupons/{status}?limit=10")
    Observable<GetListResult<MyCoupon>>  loadEffectiveCoupons(@Path("status") int status,@Query("page") int page);


    /**
     * 上传图片
     **/
    @Multipart
    @POST("py/common/v3/upload/")
    Observable<HeaderImgUrl> uploadImage(@PartMap Map<String, RequestBody> map);

    /**
     * 获取语音验证码
     **/
    @POST("v2/regist/voice")
    Observable<SupperResult>  getVoiceVerify(@Body VoiceVerifyBean voiceObject);

}
