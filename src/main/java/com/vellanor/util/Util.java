/*
 * Static helpers shared across the app: date-string conversions, a router that turns configured
 * link strings into screen launches or actions, login-gated activity launching, share requests,
 * unit conversions, cart-count broadcasting and building cart requests. gotoNextActivityByUrl is
 * the centre: it splits a link into a type and a value, then hands off to other methods here such
 * as startLoginActivity, openActivity, dealShare, recommendShare, callTel and becomeDealer. The
 * one piece of shared state is utilWebUrl. A "url:" link writes it, and the "login" link later
 * reads it to reload that page. Many branches read login state, token and region id from
 * UserCache.
 */
package com.vellanor.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.cart.ModifyCartProduct;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.bean.login.HxOrderResult;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.pay.PayUtil;
import com.vellanor.pay.member.MemberSDK;
import com.vellanor.thirdframework.eventbus.RegionChangeToFixedRegion;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.thirdframework.eventbus.ShoppingCarEvent;
import com.vellanor.thirdframework.eventbus.UpdateCarEvent;
import com.vellanor.thirdframework.eventbus.UpdateDealDetailEvent;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.address.AddrEditActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.afternoon.AfternoonActivity;
import com.vellanor.ui.afternoon.AfternoonDetailActivity;
import com.vellanor.ui.award.AwardListActivity;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.ui.coupon.CouponDetailActivity;
import com.vellanor.ui.deal.BeforeBuyActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.deal.LoadPmTypeDealActivity;
import com.vellanor.ui.freeuse.FreeUseActivity;
import com.vellanor.ui.gifts.GiftsMainActivity;
import com.vellanor.ui.group.GroupCategoryActivity;
import com.vellanor.ui.group.GroupMainActivity;
import com.vellanor.ui.group.MyGroupActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.hx.ChatActivity;
import com.vellanor.ui.hx.MessageHelper;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.newuser.NewUserActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.ui.stores.GoodsListActivity;
import com.vellanor.ui.stores.GoodsShowActivity;
import com.vellanor.ui.user.MyAccountActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Util {

	/**
	 * 判断时间与现在时间
	 * 
	 * @param time
	 * @return 0 时间相等或解析失败 | 1 时间大于现在 time | -1 时间小于现在 time
	 */
	public static int caculateTime(String time) {
		// Parsing uses the device's default time zone, and the result comes straight from
		// Date.compareTo, so it is -1, 0 or 1. Example: "2030-01-01 00:00:00" gives 1 at any
		// earlier current time. Any exception, including a null or malformed string, is swallowed
		// and gives 0, which callers cannot tell apart from an exact match.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dernier = sdf.parse(time);
			long dernierL = dernier.getTime();
			// Rebuilding a Date from the parsed milliseconds gives the same instant as dernier, so
			// the comparison is of epoch milliseconds.
			Date date = new Date(dernierL);

			long nowL = System.currentTimeMillis();
			Date now = new Date(nowL);

			return date.compareTo(now);

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String formatNowDate() {

		// Uses the same pattern the other date helpers here parse, so its output can be passed to
		// dateToStamp or caculateTime.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/**
	 * 将时间转换为时间戳
	 */
	public static String dateToStamp(String s) {
		// Returns epoch milliseconds as a decimal string, read in the default time zone. Example:
		// "1970-01-01 08:00:00" in a UTC+8 zone gives "0". A parse failure returns the empty
		// string rather than throwing.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		long ts = date.getTime();
		String res = String.valueOf(ts);
		return res;
	}

	/*
	 * 将时间戳转换为时间
	 */
	public static String stampToDate(String s) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is epoch milliseconds, not seconds: "1000" formats as one second after the
		// epoch in the default zone. A non-numeric or null string throws NumberFormatException,
		// which this method does not catch.
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * Holds the web address from the most recent "url:" link, before region and token are
	 * appended, so the "login" branch can reload it. It is static, so each later "url:" link
	 * overwrites it, whichever activity opened it.
	 */
	private static String utilWebUrl;

	/**
	 * Dispatches on a link of the form type:value[:more]. The varargs are optional, and only the
	 * groupCategory branch reads them, using just objects[0].
	 */
	public static void gotoNextActivityByUrl(final Activity activity, String url, Object... objects) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		System.out.println("gotoNextActivityByUrl:----"+url);
		// Drops the first five characters, the length of "jihe:", so "jihe:deal:12" becomes
		// "deal:12".
		if(url.contains("jihe:")){
			System.out.println("Util111--"+url);
			url = url.substring(5);
		}
		String type = "";
		String value = "";
		// Only the first two segments become type and value; the url and payOrder branches read
		// further segments from temps. Example: "deal:12" gives type "deal" and value "12";
		// "support" gives type "support" and value "".
		String[] temps = url.split(":");
		if(temps.length > 1){
			type = temps[0];
			value = temps[1];
		}else if(temps.length == 1){
			type = temps[0];
		}
		// Branches are tried in order. Most compare type and need a non-empty value, and some
		// compare the whole url, so they match only links without a colon. The last few use
		// contains, so they match the text anywhere in the link. Numeric values go through
		// Integer.parseInt, which throws on non-digits.
		if("category".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Intent intent = new Intent(activity, TabMainActivity.class);
			System.out.println("category--"+value);
			intent.putExtra("id", Integer.parseInt(value));
			intent.putExtra("index", R.id.btn_tab2);
			activity.startActivity(intent);
		}else if("menudiscovery".equalsIgnoreCase(type)){
			Intent intent = new Intent(activity, TabMainActivity.class);
			intent.putExtra("index", R.id.btn_tab3);
			activity.startActivity(intent);
		}else if("dealPromotion".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Intent intent = new Intent(activity, LoadPmTypeDealActivity.class);
			intent.putExtra("promotionType", Integer.parseInt(value));
			activity.startActivity(intent);
		}else if("dealRulePrebuy".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Intent intent = new Intent(activity, BeforeBuyActivity.class);
			intent.putExtra("DealRule_id", Integer.parseInt(value));
			activity.startActivity(intent);
		}else if("dealRuleSeckill".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			SecondKillActivity.startAction(activity, Integer.parseInt(value));
		}else if("grouponticket".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){

		}else if("deal".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			// The deal page opens about one second later, not at once; see gotoDealDetailActivity.
			gotoDealDetailActivity(activity,value);
		}else if("deals".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			if("recommend".equals(value)){
				Intent intent = new Intent(activity, LoadPmTypeDealActivity.class);
				activity.startActivity(intent);
			}
		}else if("dealer".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			// A dealer value of "0" opens the full goods list instead of one dealer's home page.
			if("0".equals(value)) {
				GoodsListActivity.startGoodsListActivity(activity);
			}else{
				Intent intent = new Intent(activity, DealerHomeActivity.class);
				intent.putExtra("selectedDealer", Integer.parseInt(value));
				activity.startActivity(intent);
			}
		}else if("coupon".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Intent intent = new Intent(activity, CouponDetailActivity.class);
			intent.putExtra("Coupon", value);
			activity.startActivity(intent);
		}else if("freetrial".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Bundle mBundle = new Bundle();
			mBundle.putString("extral_id", value);
			startLoginActivity(activity, FreeUseActivity.class, mBundle, -1);
		}else if("dealercategory".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){

		}else if("promotionpage".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			GoodsShowActivity.startGoodsShowActivity(activity, value);
		}else if("url".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			String token = UserCache.getInstance().getUserToken();
			String regionId = UserCache.getInstance().getRegionId();
			// A web address has its own colon after the scheme, so a well-formed "url:" link
			// splits into at least three segments; fewer is only logged.
			if(temps.length < 3){
				System.out.println("url配置错误!");
				return;
			}
			// Removing the four characters of "url:" keeps the full address, scheme included.
			// Region id and token are then added as query parameters, joined with "&" when the
			// address already has a "?".
			String mWebUrl = url.substring(4);
			utilWebUrl = mWebUrl; // 记录网页地址，登录后刷新时使用
			if(!mWebUrl.contains("?")){
				 mWebUrl = mWebUrl + "?webRegionId="+ regionId + "&webToken=" + token;
			}else{
				mWebUrl = mWebUrl + "&webRegionId="+ regionId + "&webToken=" + token;
			}
			System.out.println("webUrl--"+utilWebUrl);
			WebViewActivity.startWebViewActivity(activity, mWebUrl,"示例商城");
		}else if("http".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			// This branch matches when the link itself starts with "http:", and passes it on
			// unchanged.
			WebViewActivity.startWebViewActivity(activity, url,"示例商城");// 直接跳转
		}else if("support".equalsIgnoreCase(url)){
			// 客服需要登录
			if(UserCache.getInstance().isLogin()){
				// Customer service needs an app login. The server order id goes into
				// Constant.HX_ORDERID first; the chat screen opens only if the chat client has
				// logged in before and Constant.HX_INIT is set. Otherwise the chat account is
				// registered, and the chat does not open in this call. An unsuccessful result does
				// nothing.
				ReqOperater.instance().getHxOrder(new ReqDataCallBack<BaseResult<HxOrderResult>>(){
					@Override
					public void onNext(BaseResult<HxOrderResult> result) {
						super.onNext(result);
						if (result.isSuccess()){
							Constant.HX_ORDERID = result.getData().getOrderId();
							// 环信
							if(ChatClient.getInstance().isLoggedInBefore()){
								if (Constant.HX_INIT){
									Bundle bundle = new Bundle();
									bundle.putInt("img_selected", 0);
									Intent intent = new IntentBuilder(activity)
											.setTargetClass(ChatActivity.class)
											.setVisitorInfo(MessageHelper.createVisitorInfo())
											.setServiceIMNumber(Constant.HX_IMNUMBER)
											.setTitleName("示例商城客服")
											.setShowUserNick(true)
											.setBundle(bundle)
											.build();
									activity.startActivity(intent);
								} else {
									Toast.toastCenter("未知错误");
								}
							} else {
								// 环信未登录，重新注册登录
								MessageHelper.registHx(activity);
							}
						}
					}
				});
			}else{
				// 如果没登录，跳转登录
				LoginActivity.startAction(activity);
			}
		}else if("app".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			//跳转到其它APP，需要安装对应APP
			String packageName = value;
			// The value is a package name; getLaunchIntentForPackage returns null when that app is
			// not installed, and the link is then ignored.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return;
			}
			activity.startActivity(intent);
		}else if("hightea".equalsIgnoreCase(url)){
			AfternoonActivity.startAfternoonActivity(activity);
		}else if("convertaward".equalsIgnoreCase(url)){
			startLoginActivity(activity, AwardListActivity.class);
		}else if("gift".equalsIgnoreCase(url)){
			startLoginActivity(activity, GiftsMainActivity.class);
		}else if("promotionPageTemplate_1".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			AfternoonDetailActivity.startAfternoonDetailActivity(activity, value);
		}else if("cart".equalsIgnoreCase(url)){
			startLoginActivity(activity, CartActivity.class);
		}else if("balance".equalsIgnoreCase(url)){

		}else if("share".equalsIgnoreCase(url)){
			// recommendShare reads the user profile's introducer code, so sharing needs a
			// logged-in user.
			if (UserCache.getInstance().isLogin()) {
				recommendShare();
			} else {
				Toast.toastCenter("请登录后重试!");
			}
		}else if("recommendToFriend".equalsIgnoreCase(url)){
			if(UserCache.getInstance().isLogin()){
				openActivity(activity, RecommendActivity.class);
			}else{
				openActivity(activity, LoginActivity.class);
			}
		}else if("recommend_list".equalsIgnoreCase(url)){	//URL_RECOMMEND_FRIEND_MORE
			String descUrl = Constant.URL_RECOMMEND_FRIEND_MORE;
			String token = UserCache.getInstance().getUserToken();
			String regionId = UserCache.getInstance().getRegionId();
			// Unlike the "url:" branch, this always starts the query with "?", so the constant is
			// used as a base address with no query string.
			descUrl = descUrl + "?webRegionId=" + regionId + "&webToken=" + token;
			Logger.d("GoToNextActivity","--descUrl--"+Constant.URL_RECOMMEND_FRIEND_MORE);
			WebViewActivity.startWebViewActivity(activity, descUrl, "推荐好友列表");
		}else if("shareDeal".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			// Deal sharing takes the numeric deal id from the value and needs no login.
			dealShare(Integer.parseInt(value));
		}else if("orderListAll".equalsIgnoreCase(url)){
			// Each order-list link opens OrderActivity with an "order" extra naming its filter.
			// Passing -1 makes startLoginActivity use a plain startActivity.
			Bundle mBundle = new Bundle();
			mBundle.putString("order", "all");
			startLoginActivity(activity, OrderActivity.class,mBundle,-1);
		}else if("orderListWaitPay".equalsIgnoreCase(url)){
			Bundle mBundle = new Bundle();
			mBundle.putString("order", "waitpay");
			startLoginActivity(activity, OrderActivity.class,mBundle,-1);
		}else if("orderListWaitDeliver".equalsIgnoreCase(url)){
			Bundle mBundle = new Bundle();
			mBundle.putString("order", "waitdeliver");
			startLoginActivity(activity, OrderActivity.class,mBundle,-1);
		}else if("orderListWaitReceiving".equalsIgnoreCase(url)){
			Bundle mBundle = new Bundle();
			mBundle.putString("order", "waitreceiving");
			startLoginActivity(activity, OrderActivity.class,mBundle,-1);
		}else if("orderListWaitComment".equalsIgnoreCase(url)){
			Bundle mBundle = new Bundle();
			mBundle.putString("order", "waitevaluate");
			startLoginActivity(activity, OrderActivity.class,mBundle,-1);
		}else if("order".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Bundle bundle = new Bundle();
			bundle.putInt("order_id", Integer.parseInt(value));
			startLoginActivity(activity, OrderDetailActivity.class,bundle,-1);
		}else if("account".equalsIgnoreCase(url)){
			startLoginActivity(activity, MyAccountActivity.class);
		}else if("addressList".equalsIgnoreCase(url)){
			// This path uses the account-center variant, so a logged-out user reaches the login
			// screen with the comeFromAccount flag.
			startLoginActivityFromAccountCenter(activity, AddrManagementActivity.class,new Bundle());
		}else if("login".equalsIgnoreCase(url)){
			// Logged out, the login screen gets "finish" set to true. Logged in, a WebViewActivity
			// reloads utilWebUrl, which is the last recorded "url:" page and not necessarily the
			// one on screen.
			if(!UserCache.getInstance().isLogin()){
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("finish", true);
				activity.startActivity(intent);
			}else{
				// 已登录时刷新当前网页
				if(activity instanceof WebViewActivity){
					WebViewActivity currentAct = (WebViewActivity) activity;
					currentAct.onNewRefresh(utilWebUrl);
				}
			}
		}else if("addAddress".equalsIgnoreCase(url)){
			startLoginActivity(activity, AddrEditActivity.class);
		}else if("payOrder".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			// 跳转到order pay
			if(UserCache.getInstance().isLogin() && temps.length > 4){
				// 判断支付完成时间
				String order_id = temps[1];
				// A pay link has the form payOrder:orderId:needPay:hasTime:canPay, so it needs at
				// least five segments. Boolean.parseBoolean treats anything but "true" (any case)
				// as false, which shows the deadline toast. isFrom is always "1" here.
				String need_pay = temps[2];
				String hasTime = temps[3];
				String isFrom = "1";
				boolean isCanPay = Boolean.parseBoolean(temps[4]);
				if (isCanPay) {
					PayUtil.startOrderPayActivity(activity,order_id,need_pay,hasTime,isFrom);
				} else {
					Toast.toastCenter("已超过订单支付截止时间,请重新下单.");
				}
			}else{
				Toast.toastCenter("订单信息有误，请确定后提交");
			}
		}else if("groupHome".equalsIgnoreCase(url)){
			GroupMainActivity.startGroupMainActivity(activity);
		}else if("groupMyGroup".equalsIgnoreCase(url)){
			startLoginActivity(activity,MyGroupActivity.class);
		}else if("groupMyOrder".equalsIgnoreCase(url)){
			Bundle bundle = new Bundle();
			bundle.putString("order", "all");
			startLoginActivityFromAccountCenter(activity, OrderActivity.class,bundle);
		}else if("tel".equalsIgnoreCase(type)) {
			// A "tel" link with no number reaches callTel with an empty value, and callTel does
			// nothing.
			callTel(activity,value);
		}else if("groupAfterSales".equalsIgnoreCase(url)){
			String title = "售后服务";
			WebViewActivity.startWebViewActivity(activity, Constant.URL_GROUP_HELP, title);
		}else if("groupCategory".equalsIgnoreCase(type)){
			// An Advertisement passed as the first extra argument supplies the category title;
			// otherwise the screen opens with the value alone. instanceof already rules out null.
			if(objects != null && objects.length > 0 && objects[0] != null && objects[0] instanceof Advertisement){
				Advertisement advertisement = (Advertisement) objects[0];
				String title = advertisement.getTitle();
				if(!TextUtils.isEmpty(title)){
					GroupCategoryActivity.startGroupCategoryActivity(activity,title,value);
				}else{
					GroupCategoryActivity.startGroupCategoryActivity(activity,value);
				}
			}else{
				GroupCategoryActivity.startGroupCategoryActivity(activity,value);
			}
		}else if("newUserActivity".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			NewUserActivity.startNewUserActivity(activity,value);
		}else if("dealerClassification".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){

		}else if("region".equalsIgnoreCase(type) && !TextUtils.isEmpty(value)){
			Logger.d("region","regionId:"+type+"社区跳转");
			// Choosing the region already in use only shows a toast. Value "4" posts
			// RegionChangeToFixedRegion and then RegionIdChangeEvent; any other region is only
			// logged here. Integer.valueOf throws on a non-numeric value.
			if(UserCache.getInstance().getRegionId().equals(value)) {
				Toast.toastCenter("已是当前社区");
			}else{
				if("4".equals(value)){
					//如果是中央仓不提示
					District mDistrict = new District(Integer.valueOf(value), "中央仓库");
					EventBus.getDefault().post(new RegionChangeToFixedRegion(mDistrict));
					EventBus.getDefault().post(new RegionIdChangeEvent(Integer.valueOf(value)));
				}else{
					//如果是其他社区，需要经纬度判断
					Logger.d("region","regionId:"+type+"社区跳转其他社区,需要经纬度");
				}
			}
		}else if(url.contains("regionPage")){
			// These contains checks sit after the exact matches, so a link already caught above,
			// such as a "url:" link holding one of these words, never reaches them.
			Intent regionIntent= new Intent(activity,CommunityDealActivity.class);
			regionIntent.putExtra("ParentClassName", activity.getClass().getName());
			activity.startActivity(regionIntent);
		}else if(url.contains("memberBao")){
			MemberSDK.startMemeberWebViewActivity(activity);
		}else if(url.contains("nextdayprebuy")) {

		}else if(url.contains("openDealerApp")){
			becomeDealer(activity);
		}else if(type.contains("usedgoods") || value.contains("usedgoods")){
			// usedgoods 类型不处理
		}else {
			// 未处理类型,提示下载最新版本
			if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)){
				Toast.toastShort("请下载最新版本再试!");
			}
		}
	}

	private static void recommendShare(){
		// The introducer code comes from the cached profile; without it there is nothing to share.
		if (UserCache.getInstance().getUserProfile() == null) {
			Toast.toastShort("获取分享信息失败");
			return;
		}
		// 动态获取推荐分享信息
		ReqOperater.instance().getShareContent(new ReqDataCallBack<BaseResult<ShareContent>>(){
			@Override
			public void onNext(BaseResult<ShareContent> result) {
				super.onNext(result);
				ShareContent content = result.getData();
				if(content != null){
					ShareController.getInstance().showShare(OoApp.app, content.getTitle(), content.getContent(), content.getIconUrl(), content.getLink());
				}else{
					Toast.toastShort("获取分享信息失败");
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				Toast.toastShort("获取分享信息失败");
			}
		}, Constant.Share.NEWUSER, ""+ UserCache.getInstance().getUserProfile().getIntroducerCode());

	}

	private static void gotoDealDetailActivity(final Activity activity, final String id){
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The id is parsed inside the Runnable, so a bad id throws when it runs, one
		// second later, not at the call.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(activity, DealDetailActivity.class);
				intent.putExtra("selectedProduct", Integer.parseInt(id));
				activity.startActivity(intent);
			}
		}, 1000);
	}

	private static void becomeDealer(Activity activity){
		// If the dealer app is installed, its splash screen is started through an explicit
		// component. A negative request code makes startActivityForResult act as a plain start.
		// Otherwise a download page opens in a viewer chosen by the system through ACTION_VIEW.
		if(AppUtils.isInstalled(activity, "com.vellanor.dealer")){
			Logger.d("已安装");
			Intent intent = new Intent();
			ComponentName cn = new ComponentName( "com.vellanor.dealer", "com.vellanor.dealer.SplashActivity" );
			intent.setComponent(cn);
			activity.startActivityForResult(intent, -1);
		}else{
			Logger.d("未安装");
			// 如果没有，打开应用商店下载页
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.vellanor.dealer#opened");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

	/**
	 * 商品分享
	 * @param id
	 */
	public static void dealShare(int id){
		// Same flow as recommendShare, but it asks for content of type Constant.Share.DEAL keyed
		// by the deal id, with no login or profile check.
		ReqOperater.instance().getShareContent(new ReqDataCallBack<BaseResult<ShareContent>>(){
			@Override
			public void onNext(BaseResult<ShareContent> result) {
				super.onNext(result);
				ShareContent content = result.getData();
				if(content != null){
					ShareController.getInstance().showShare(OoApp.app, content.getTitle(), content.getContent(), content.getIconUrl(), content.getLink());
				}else{
					Toast.toastShort("获取分享信息失败");
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				Toast.toastShort("获取分享信息失败");
			}
		}, Constant.Share.DEAL, ""+ id);

	}

	public static void openActivity(final Activity activity, Class<?> cls) {
		// A null bundle means the started activity receives no extras.
		openActivity(activity, cls, null);
	}

	/**
	 * 微信授权
	 * @param actionListener
     */
	public static void wxAuthorise(PlatformActionListener actionListener){
		// The listener is set before authorize() so the WeChat authorization callbacks reach the
		// caller.
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(actionListener); // 设置授权事件回调
		platform.authorize();
	}

	public static void openActivity(final Activity activity, Class<?> cls, Bundle bundle) {
		final Intent intent = new Intent(activity, cls);
		// Extras are copied only when a bundle is given.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (activity != null) {
			activity.startActivity(intent);
		}
	}

	public static void openActivity(final Fragment fragment, Class<?> cls, Bundle bundle) {
		// The bundle gets isFromFragment only when one is passed. The result returns to the
		// fragment's onActivityResult with request code 3.
		final Intent intent = new Intent(fragment.getActivity(), cls);
		if (bundle != null) {
			bundle.putBoolean("isFromFragment", true);
			intent.putExtras(bundle);
		}
		if (fragment != null) {
			fragment.startActivityForResult(intent, 3);
		}
	}

	public static void startLoginActivityFromAccountCenter(final Activity activity, Class<?> cls,Bundle bundle) {
		Intent intent;
		// Logged out, the login screen receives the target class in NEXT_ACTIVITY plus
		// comeFromAccount. Logged in, the target opens directly. ParentClassName and the bundle's
		// extras are added in both cases, so the login screen gets the same extras the target
		// would.
		if (!UserCache.getInstance().isLogin()) {
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("comeFromAccount",true);
			intent.putExtra("NEXT_ACTIVITY", cls);
		} else {
			intent = new Intent(activity, cls);
		}
		intent.putExtra("ParentClassName", activity.getClass().getName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	/**
	 * 登录管理
	 * @param activity
	 * @param cls
     */
	public static void startLoginActivity(final Activity activity, Class<?> cls,Bundle bundle,int requestCode) {
		// Logged out, the login screen gets the target class in NEXT_ACTIVITY along with the same
		// extras. Logged in, a SecondKillActivity target returns without starting anything. A
		// requestCode of -1 uses startActivity; any other value uses startActivityForResult, and
		// the two-argument overload passes 0.
		Intent intent;
		if (!UserCache.getInstance().isLogin()) {
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("NEXT_ACTIVITY", cls);
		} else {
			if(cls == SecondKillActivity.class){
				//秒杀场景特殊处理
				return;
			}
			intent = new Intent(activity, cls);
		}
		intent.putExtra("ParentClassName", activity.getClass().getName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (requestCode == -1) {
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void startLoginActivity(final Activity activity, Class<?> cls) {
		startLoginActivity(activity,cls,null,0);
	}

	public static void callTel(Context mContext,String phoneNum) {
		if (!TextUtils.isEmpty(phoneNum)) {
			// ACTION_DIAL only fills in the dialer and does not place the call.
			// FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start it.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}


	/**
	 * px转sp
	 * @param mContext
	 * @param fontSize
	 * @return
	 */
	public static int px2sp(Context mContext, float fontSize){
		// Adding 0.5 before the int cast rounds to nearest for positive sizes. Example: 40px at
		// scaledDensity 3.0 gives 13.33 + 0.5 = 13.83, which becomes 13.
		float scaleDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (fontSize / scaleDensity + 0.5f);
	}

	/**
	 * dp转px
	 *
	 * @param mContext
	 * @param toDp
	 * @return
	 */
	public static int dp2px(Context mContext, int toDp) {
		// Same rounding as px2sp: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
		// dip2px below does the same for a float input.
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (toDp * density + 0.5);
	}

	public static String getTwoPointNum(float data) {
		try {
			// The "0.00" pattern always prints two decimals, so 3.5f gives "3.50". DecimalFormat
			// rounds half-even by default: 0.125f, exactly representable, gives "0.12". The
			// separator follows the default locale.
			DecimalFormat df = new DecimalFormat("0.00");
			return df.format(data);
		} catch (Exception e) {
			return "0.00";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static List<Advertisement> getAdproupAdvertisements(Map<String, Advertisement> map) {

		// Only the values are kept, in the map's iteration order; keys are ignored. A null map
		// throws.
		List<Advertisement> list = new ArrayList<Advertisement>();
		for(Map.Entry<String, Advertisement> entry : map.entrySet()){
			String key = entry.getKey();
			Advertisement value = entry.getValue();
			list.add(value);
		}
		return list;
	}

	public static void sendDealCountMessage(int count){
		// The count is saved before the three events are posted, so any subscriber that reads
		// UserCache sees the new value.
		UserCache.getInstance().saveNdaCartDealCount(count);
		EventBus.getDefault().post(new ShoppingCarEvent(count));
		EventBus.getDefault().post(new UpdateCarEvent(count));
		EventBus.getDefault().post(new UpdateDealDetailEvent(count));
	}

	public static String getSecretPhone(String phone) {
		String mPhone = "";
		if(!TextUtils.isEmpty(phone)){
			// Keeps characters 0-3 and 7-10 and replaces 4-6 with four asterisks, so "abcdefghijk"
			// becomes "abcd****hijk". Any non-empty input shorter than 11 characters throws
			// StringIndexOutOfBoundsException.
			mPhone = phone.substring(0,4) + "****" + phone.substring(7,11);
		}
		return mPhone;
	}

	/**
	 * 封装添加到购物车接口的参数
	 * @param cartProduct
	 * @param quantity
	 * @return
	 */
	public static ModifyCartProduct getModifyCartProduct(CartProduct cartProduct,int quantity){
		// Only the product's first spec is sent. A missing product or an empty spec list yields a
		// ModifyCartProduct built with its no-argument constructor. A null cartProduct throws.
		Product cprd = cartProduct.product;
		if (cprd != null) {
			if (cprd.getSpecs() != null && cprd.getSpecs().size() > 0) {
				Product.Spec pprdSpec = (Product.Spec) cprd.getSpecs().get(0);
				return new ModifyCartProduct(cartProduct.id, cprd.productId, pprdSpec.specId,quantity);
			}
		}
		return new ModifyCartProduct();
	}
}
