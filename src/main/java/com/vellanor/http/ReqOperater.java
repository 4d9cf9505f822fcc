/*
 * Gives screens one call per server operation. Each public method takes a ReqCallBack, gets an
 * Observable from a Retrofit service built by HttpProvider, and passes both to setObservable.
 * setObservable subscribes on the IO scheduler, delivers events on the Android main thread and
 * wraps the callback in a ReqSubscriber. The deal, user and cook services are created once per
 * instance, while the gifts calls create their service each time. login and the DealBuySimple form
 * of judgeDealBuy do extra work before the callback sees a result: the first stores the
 * LoginResult in UserCache, the second records an add-to-cart. No method returns a value; results
 * arrive only through the callback.
 */
package com.vellanor.http;

import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.address.BuildingInfo;
import com.vellanor.bean.balance.BalanceDetailsBean;
import com.vellanor.bean.balance.BalanceRechargeBean;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.base.StringResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.base.WeChatResult;
import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.cart.CartResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.coupon.GetListCouponResult;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealAllowSimple;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.freeuse.BeforeUsedDeal;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.bean.gift.MyIntegralData;
import com.vellanor.bean.group.GroupOrderInfo;
import com.vellanor.bean.home.AccountBalance;
import com.vellanor.bean.home.AccountSummary;
import com.vellanor.bean.login.HxOrderResult;
import com.vellanor.bean.login.HxResult;
import com.vellanor.bean.login.LoginObject;
import com.vellanor.bean.login.LoginResult;
import com.vellanor.bean.login.PhoneCodeObject;
import com.vellanor.bean.login.User;
import com.vellanor.bean.login.VerifyResult;
import com.vellanor.bean.login.VoiceVerifyBean;
import com.vellanor.bean.login.WeChatBindObject;
import com.vellanor.bean.order.OrderInfo;
import com.vellanor.bean.order.OrderRemarkSimple;
import com.vellanor.bean.order.PayOrderInfo;
import com.vellanor.bean.other.HeaderImgUrl;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.bean.other.Suggestion;
import com.vellanor.bean.pay.VirtualObjectOrderSuccResult;
import com.vellanor.bean.pay.WxPayResult;
import com.vellanor.bean.pay.WxPrePayInfo;
import com.vellanor.bean.refund.RefundMessageInfo;
import com.vellanor.bean.refund.RefundProduct;
import com.vellanor.bean.upgrade.VersionInfo;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.cookbook.model.CookService;
import com.vellanor.ui.gifts.model.GiftsService;
import com.vellanor.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds the service proxies. HttpProvider.init() rebuilds this object through init() after
 * creating a new Retrofit, so the proxies follow the new client.
 */
public class ReqOperater {

    /**
     * This is an instance field, so inside the anonymous subscriber in login it is written
     * ReqOperater.this.TAG.
     */
    private String TAG = "ReqOperater";
    private static ReqOperater instance;
    /**
     * Field initializers run during construction, so building this object calls
     * HttpProvider.getInstance(). That call creates the provider first if it does not exist yet.
     */
    DealService dealService = HttpProvider.getInstance().getDealService();
    UserService userService = HttpProvider.getInstance().getUserService();

    /**
     * Built through the generic create() because HttpProvider has no dedicated getter for
     * CookService; it is final and lives as long as this instance.
     */
    private final CookService cookService = HttpProvider.getInstance().create(CookService.class);


    private ReqOperater() {
    }

    /**
     * Replaces the instance unconditionally; HttpProvider.init() calls it right after assigning
     * its new provider.
     */
    public static void init() {
        instance = new ReqOperater();
    }

    /**
     * Returns the instance set by init(), or creates one on first use if init() was never called.
     */
    public static ReqOperater instance() {
        if (instance == null) {
            synchronized (ReqOperater.class) {
                instance = new ReqOperater();
            }
        }
        return instance;
    }

    /**
     * 购物车,确认订单页面用户某个优惠券提交
     */
    public void useMyCoupon(ReqCallBack<CartResult> reqCallBack, int couponId, Object object) {
        // Unlike the other coupon calls, this one gives the callback a CartResult rather than a
        // SupperResult.
        setObservable(dealService.useMyCoupon(couponId, object), reqCallBack);
    }

    /**
     * 购物车提交免运费劵
     */
    public void useExpressFreeCoupon(ReqCallBack<SupperResult> reqCallBack, int couponId) {
        setObservable(dealService.useExpressFreeCoupon(couponId, ""), reqCallBack);
    }

    /**
     * 获取到用户免邮费优惠券列表
     */
    public void loadFreeExpressCouponList(ReqCallBack<GetListCouponResult<CartMyCoupon>> reqCallBack, int page) {
        // This class keeps no paging state; page is passed straight through, so the caller must
        // track which page comes next.
        setObservable(dealService.loadFreeExpressCouponList(page), reqCallBack);
    }

    /**
     * 根据couponId查询商品列表
     */
    public void loadDealListByCouponId(ReqCallBack<GetListResult<Deal>> reqCallBack, int couponId, int page) {
        setObservable(dealService.loadDealListByCouponId(couponId, page), reqCallBack);
    }

    /**
     * 取消使用此优惠券
     */
    public void cancelUseCoupon(ReqCallBack<SupperResult> reqCallBack) {
        setObservable(dealService.cancelUseCoupon(), reqCallBack);
    }

    /**
     * 取消使用免运费券
     */
    public void cancelUseFreeExpressCoupon(ReqCallBack<SupperResult> reqCallBack) {
        setObservable(dealService.cancelUseFreeExpressCoupon(""), reqCallBack);
    }

    /**
     * 用户主动取消订单
     */
    public void cancelOrder(ReqCallBack<SupperResult> reqCallBack, String orderId, int reasonId,
                            String remark) {
        setObservable(dealService.cancelOrder(orderId, reasonId, remark), reqCallBack);
    }

    /**
     * 我的优惠券获取
     */
    public void loadCoupons(ReqCallBack<GetListResult<Coupon>> reqCallBack, int page) {
        setObservable(dealService.loadCoupons(page), reqCallBack);
    }

    /**
     * 优惠券转赐 -- 优惠券获取
     */
    public void loadCoupon(ReqCallBack<Coupon> reqCallBack, String couponCode) {
        setObservable(dealService.loadCoupon(couponCode), reqCallBack);
    }

    /**
     * 优惠券转赐 -- 提交赠送礼券订单
     */
    public void submitCouponOrder(ReqCallBack<VirtualObjectOrderSuccResult> reqCallBack, Coupon coupon) {
        setObservable(dealService.submitCouponOrder(coupon), reqCallBack);
    }

    /**
     * 用户登录
     */
    public void login(ReqCallBack<LoginResult> reqCallBack, LoginObject loginObject) {
        // Builds its own chain instead of using setObservable so it can intercept the result. It
        // keeps the same threading: the request runs on IO and the callback runs on the main
        // thread.
        Logger.d(TAG, "login");
        userService.login(loginObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ReqSubscriber(reqCallBack) {
                    @Override
                    public void onNext(Object loginResult) {
                        // instanceof is false for null and for any other type, so only a real
                        // LoginResult reaches UserCache. Every value still goes on to the callback
                        // below.
                        if (loginResult instanceof LoginResult) {
                            Logger.d(ReqOperater.this.TAG, "login result:" + loginResult.toString());
                            LoginResult result = (LoginResult) loginResult;
                            //存储数据进入UserCache
                            UserCache.getInstance().updateCachedAttributes(result);
                        }
                        // Without this call the wrapped ReqCallBack would never receive the
                        // result.
                        super.onNext(loginResult);
                    }
                });
    }

    /**
     * 极光推送
     */
    public void setJpushRegistration(ReqCallBack<SupperResult> reqCallBack, String registrationId) {
        setObservable(userService.setJpushRegistration(registrationId, ""), reqCallBack);
    }

    /**
     * 获取验证码（后台短信验证码）
     */
    public void getVerifyCode(ReqCallBack<VerifyResult> reqCallBack, PhoneCodeObject object) {
        setObservable(userService.getVerifyCode(object), reqCallBack);
    }

    /**
     * 语音验证
     */
    public void getVoiceVerify(ReqCallBack<SupperResult> reqCallBack, VoiceVerifyBean bean) {
        setObservable(userService.getVoiceVerify(bean), reqCallBack);
    }

    /**
     * 快速登录验证手机验证码
     */
    public void verifyCodeRegisterLogin(ReqCallBack<LoginResult> reqCallBack, PhoneCodeObject phoneCodeObject) {
        // This also yields a LoginResult, but unlike login nothing here writes it into UserCache;
        // the callback receives the result as is.
        setObservable(userService.verifyCodeRegisterLogin(phoneCodeObject), reqCallBack);
    }

    /**
     * 存储最后一次登录位置信息
     */
    public void saveLastLoginLocation(ReqCallBack<SupperResult> reqCallBack, Object object) {
        setObservable(userService.saveLastLoginLocation(object), reqCallBack);
    }

    /**
     * 获取环信配置信息
     *
     * @param source    来源标示
     * @param tradeType
     */
    public void getHxConfig(ReqCallBack<HxResult> reqCallBack, int source, String tradeType) {
        setObservable(userService.getHxConfig(source, tradeType), reqCallBack);
    }

    /**
     * 获取用户的所有未支付订单
     */
    public void getHxOrder(ReqCallBack<BaseResult<HxOrderResult>> reqCallBack) {
        setObservable(userService.getHxOrder(), reqCallBack);
    }

    /**
     * 获取账户财产信息汇总
     */
    public void loadAccountSummary(ReqCallBack<BaseResult<AccountSummary>> reqCallBack) {
        setObservable(userService.loadAccountSummary(), reqCallBack);
    }

    /**
     * 获取储值计划选项
     */
    public void getBalanceRechargePlan(ReqCallBack<BaseResult<List<BalanceRechargeBean>>> reqCallBack) {
        setObservable(userService.getBalanceRechargePlan(), reqCallBack);
    }

    /**
     * 获取余额账户
     */
    public void loadAccountBalance(String accountId, ReqCallBack<BaseResult<AccountBalance>> reqCallBack) {
        // Here the callback comes last in the parameter list, as in getBalanceDetails, unlike the
        // other methods.
        setObservable(userService.loadAccountBalance(accountId), reqCallBack);
    }

    /**
     * 余额账户明细
     *
     * @param userAccountId 用户账户Id
     * @param yearAndMonth  年月
     * @param page          页数
     * @param limit         页大小
     * @param balanceType   收支类型
     */
    public void getBalanceDetails(String userAccountId, String yearAndMonth, int page, int limit,
                                  int balanceType,
                                  ReqCallBack<BaseResult<GetListResult<BalanceDetailsBean>>> reqCallBack) {
        // All five query values are forwarded as given. This class checks none of them, so zero or
        // empty values reach the server unchanged.
        setObservable(userService.getBalanceDetails(userAccountId, yearAndMonth, page, limit, balanceType), reqCallBack);
    }

    /**
     * 可以使用当前用户的优惠券
     */
    public void loadEffectiveCoupons(ReqCallBack<GetListResult<MyCoupon>> reqCallBack, int page, int limit) {
        setObservable(userService.loadEffectiveCoupons(page, limit), reqCallBack);
    }

    /**
     * 提交地址信息
     */
    public void submitAddr(ReqCallBack<BaseResult<Address>> reqCallBack, Address address) {
        setObservable(userService.submitAddr(address), reqCallBack);
    }

    /**
     * 获取楼盘数据
     */
    public void loadBuildingList(ReqCallBack<BaseResult<List<BuildingInfo>>> reqCallBack, String userAccount) {
        setObservable(userService.loadBuildingList(userAccount), reqCallBack);
    }

    /**
     * 用户删除地址
     */
    public void deleteAddr(ReqCallBack<SupperResult> reqCallBack, int addrId) {
        setObservable(userService.deleteAddr(addrId), reqCallBack);
    }

    /**
     * 添加意见反馈
     */
    public void submitSuggestion(ReqCallBack<SupperResult> reqCallBack, Suggestion suggestion) {
        setObservable(userService.submitSuggestion(suggestion), reqCallBack);
    }

    /**
     * 用户修改个人信息
     */
    public void modifyUser(ReqCallBack<SupperResult> reqCallBack, User userPatch) {
        setObservable(userService.modifyUser(userPatch), reqCallBack);
    }

    /**
     * 获取用户个人信息
     */
    public void loadUserDetail(ReqCallBack<User> reqCallBack) {
        // Only fetches the details; unlike login, it does not touch UserCache.
        setObservable(userService.loadUserDetail(), reqCallBack);
    }

    /**
     * 上传用户头像
     */
    public void uploadUserImage(ReqCallBack<HeaderImgUrl> reqCallBack, RequestBody multipartBody) {
        setObservable(userService.uploadUserImage(multipartBody), reqCallBack);
    }

    /**
     * 上传图片
     */
    public void uploadImage(ReqCallBack<HeaderImgUrl> reqCallBack, Map<String, RequestBody> fileList) {
        setObservable(userService.uploadImage(fileList), reqCallBack);
    }

    /**
     * 分享内容查询接口
     */
    public void getShareContent(ReqCallBack<BaseResult<ShareContent>> reqCallBack, String key, String value) {
        setObservable(userService.getShareContent(key, value), reqCallBack);
    }

    /**
     * 获取微信支付预支付信息
     */
    public void getWxPrePayInfo(ReqCallBack<WxPrePayInfo> reqCallBack, int orderId) {
        setObservable(userService.getWxPrePayInfo(orderId), reqCallBack);
    }

    /**
     * 获取订单详情
     */
    public void getOrderInfo(ReqCallBack<OrderInfo> reqCallBack, int orderId) {
        setObservable(userService.getOrderInfo(orderId), reqCallBack);
    }

    /**
     * 获取支付宝用户信息、商品信息、支付信息
     */
    public void getAliPayVirtualOrderInfo(ReqCallBack<StringResult> reqCallBack, int orderId) {
        setObservable(userService.getAliPayVirtualOrderInfo(orderId), reqCallBack);
    }

    public void getGroupOrderInfo(ReqCallBack<GroupOrderInfo> reqCallBack, int orderId) {
        setObservable(userService.getGroupOrderInfo(orderId), reqCallBack);
    }

    /**
     * 获取微信用户信息、商品信息、支付信息
     */
    public void getWXGroupOrderInfo(ReqCallBack<WxPayResult> reqCallBack, int orderId) {
        setObservable(userService.getWXGroupOrderInfo(orderId), reqCallBack);
    }

    /**
     * 获取充值支付订单
     */
    public void getWXVirtualOrderInfo(ReqCallBack<WxPayResult> reqCallBack, int orderId) {
        setObservable(userService.getWXVirtualOrderInfo(orderId), reqCallBack);
    }

    /**
     * 获取最新的版本信息
     */
    public void getVersionInfo(ReqCallBack<BaseResult<List<VersionInfo>>> reqCallBack, String appType, String appSource) {
        setObservable(userService.getVersionInfo(appType, appSource), reqCallBack);
    }


    /**
     * 我的礼品页面-获取我的积分
     */
    public void getMyPointInfoS(ReqCallBack<BaseResult<MyIntegralData>> reqCallBack, int type) {
        // Creates a fresh GiftsService proxy from the current HttpProvider on each call instead of
        // keeping one in a field, so it uses the provider's present Retrofit.
        setObservable(HttpProvider.getInstance().create(GiftsService.class).getMyPointInfoS(type), reqCallBack);
    }

    /**
     * 兑换实物礼品
     */
    public void updateGiftDeal(ReqCallBack<BaseResult<IntegralInfo>> reqCallBack, NdaDealAllowSimple allowSimple) {
        setObservable(HttpProvider.getInstance().create(GiftsService.class).updateGiftDeal(allowSimple), reqCallBack);
    }

    /**
     * 兑换优惠券
     */
    public void exchangeCoupon(ReqCallBack<IntegerResult> reqCallBack, int couponId) {
        setObservable(HttpProvider.getInstance().create(GiftsService.class).exchangeCoupon(couponId, ""), reqCallBack);
    }

    /**
     * 获取商户列表
     */
    public void getDealerList(ReqCallBack<GetListResult<Dealer>> reqCallBack, int page) {
        // This goes through userService, not through the DealerService that HttpProvider also
        // offers.
        setObservable(userService.getDealereList(page), reqCallBack);
    }

    /**
     * 商品购买判断
     */
    public void judgeDealBuy(ReqCallBack<SupperResult> reqCallBack, DealAllowSimple deal) {
        // The overload is chosen by argument type. A DealAllowSimple goes to userService and
        // yields a SupperResult, while a DealBuySimple goes to dealService below.
        setObservable(userService.judgeDealBuy(deal), reqCallBack);
    }

    /**
     * 商品购买判断
     */
    public void judgeDealBuy(ReqCallBack<BaseResult<DealBuyResult>> reqCallBack, final DealBuySimple deal) {
        // Every add-to-cart screen comes here, so a successful add is recorded for the analytics
        // here: one unit at the price it is charged, the flash-sale price for a flash-sale product,
        // else the price of the added spec (the first one when none is named).
        setObservable(dealService.judgeDealBuy(deal).doOnNext(new Consumer<BaseResult<DealBuyResult>>() {
            // Runs for each emitted result upstream of observeOn in setObservable. It therefore
            // executes on the IO thread and finishes before the callback's onNext. An exception
            // thrown here, such as one from parseDouble, reaches the callback as onError instead
            // of the result.
            @Override
            public void accept(BaseResult<DealBuyResult> result) {
                DealBuyResult data = result.getData();
                // A failed result, or one without data, product or specs, records nothing; the
                // callback still receives it unchanged.
                if (result.isSuccess() && data != null && data.product != null && data.product.specs != null) {
                    for (Product.Spec spec : data.product.specs) {
                        // A specId of zero or less matches the first spec; otherwise the spec with
                        // the same id is used, and if none matches nothing is recorded. Example:
                        // with specs 7 and 9, deal.specId 9 picks the second and deal.specId 0
                        // picks the first.
                        if (deal.specId <= 0 || spec.specId == deal.specId) {
                            // Quantity is always 1, and productId is turned into a String. With
                            // secKillLimit 3 and secKillPrice 9.9 the price is 9.9, even if the
                            // spec's price is 12.0. With secKillLimit 0 the spec's price string is
                            // parsed instead.
                            StscService.recordCartActionLogger(deal.productId + "", 1, Double.parseDouble(data.product.secKillLimit > 0
                                    ? String.valueOf(data.product.secKillPrice) : spec.price));
                            // Stops after the first match, so each result records at most once.
                            break;
                        }
                    }
                }
            }
        }), reqCallBack);
    }

    /**
     * 我的免费商品列表
     */
    public void getBeforeUsedList(ReqCallBack<GetListResult<BeforeUsedDeal>> reqCallBack, String status, int page) {
        setObservable(dealService.getBeforeUsedDealList(status, page), reqCallBack);
    }

    // ---------------------------------------------我的消息------------------------------------------------------------------------------------

    /**
     * 消息已读
     */
    public void setMessageRead(ReqCallBack<SupperResult> reqCallBack, int messageId) {
        setObservable(userService.setMessageRead(messageId, ""), reqCallBack);
    }


    // --------------------------------------我的订单------------------------------------------------------------------------

    /**
     * 我的订单--再次购买
     */
    public void reBuy(ReqCallBack<SupperResult> reqCallBack, String orderId) {
        // Order ids are Strings in this group, while the payment lookups above, such as
        // getOrderInfo, take an int orderId.
        setObservable(userService.reBuy(orderId), reqCallBack);
    }

    /**
     * 我的订单--订单删除
     */
    public void deleteOrder(ReqCallBack<SupperResult> reqCallBack, String orderId, String type) {
        setObservable(userService.deleteOrder(orderId, type), reqCallBack);
    }

    /**
     * 我的订单--进入待收货、进入已收货
     */
    public void enterReceived(ReqCallBack<SupperResult> reqCallBack, String orderId, String status) {
        setObservable(userService.enterReceived(orderId, status), reqCallBack);
    }

    /**
     * 更换支付方式，获取支付后所需要的信息
     */
    public void getPayOrderInfo(ReqCallBack<BaseResult<PayOrderInfo>> reqCallBack, String orderId) {
        setObservable(userService.getPayOrderInfo(orderId), reqCallBack);
    }


    /**
     * 我的退款订单列表
     */
    public void loadRefundList(ReqCallBack<BaseResult<GetListResult<RefundProduct>>> reqCallBack, int page) {
        // Refund calls use dealService. loadRefundList and loadProcessByRefundId wrap their data
        // in BaseResult, while cancelRefund returns a SupperResult.
        setObservable(dealService.loadRefundList(page), reqCallBack);
    }

    /**
     * 根据退款id查询该退款商品物流信息
     */
    public void loadProcessByRefundId(ReqCallBack<BaseResult<RefundMessageInfo>> reqCallBack, String refundId) {
        setObservable(dealService.loadProcessByRefundId(refundId), reqCallBack);
    }

    /**
     * 取消退款单
     */
    public void cancelRefund(ReqCallBack<SupperResult> reqCallBack, String refundId) {
        setObservable(dealService.cancelRefund(refundId), reqCallBack);
    }

    /**
     * 菜谱中点赞功能
     */
    public void cookbookLikeClick(ReqCallBack<SupperResult> reqCallBack, int cookbookId) {
        // cookService was created once with this instance, unlike GiftsService above.
        setObservable(cookService.cookbookLikeClick(cookbookId, ""), reqCallBack);
    }

    /**
     * 菜谱中关注
     */
    public void cookbookAttentionClick(ReqCallBack<IntegerResult> reqCallBack, int cookbookId) {
        setObservable(cookService.cookbookAttentionClick(cookbookId, ""), reqCallBack);
    }


    //--------------------------------------微信登入，绑定------------------------------------------
    /**
     * 微信自动登入接口
     */
    public void weChatAutoLogin(ReqCallBack<WeChatResult> reqCallBack, OrderRemarkSimple wxOpenId) {
        setObservable(userService.weChatAutoLogin(wxOpenId), reqCallBack);
    }

    /**
     * 微信绑定到手机号
     */
    public void weChatBind(ReqCallBack<SupperResult> reqCallBack, WeChatBindObject bindObject) {
        setObservable(userService.weChatBind(bindObject), reqCallBack);
    }

    /**
     * Raw types drop the compile-time link between the Observable's element type and the
     * callback's T; each public method keeps the two matched through its own signature.
     */
    private void setObservable(Observable observable, ReqCallBack reqCallBack) {
        // subscribeOn makes the request run on the IO scheduler wherever it appears in the chain.
        // observeOn moves every event for ReqSubscriber onto the main thread, which the dialog
        // work in ReqDataCallBack needs. The Disposable from subscribe is not kept, so nothing in
        // this class can cancel a request once it has started.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ReqSubscriber(reqCallBack));
    }
}
