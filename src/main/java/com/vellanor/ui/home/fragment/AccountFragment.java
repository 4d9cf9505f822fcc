/*
 * Fills the account tab from UserCache and from server requests, and sends each row tap to its
 * screen. UserCache is the shared state: loadUserDetail writes a fresh profile into it, and
 * initUserData reads only from it. Every refresh path (view creation, resume, un-hide, profile
 * arrival) ends in initUserData, which in turn asks the server for counts and balance when logged
 * in. The hidden flag, updated by onHiddenChanged, stops onResume from reloading while another tab
 * is showing.
 */
package com.vellanor.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.home.AccountBalance;
import com.vellanor.bean.home.AccountSummary;
import com.vellanor.bean.login.User;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.about.AboutActivity;
import com.vellanor.ui.about.FeedbackServiceActivity;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.account.MyMessageActivity;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.balance.BalanceRechargeActivity;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.coupon.CouponManagerActivity;
import com.vellanor.ui.freeuse.MyUsedDealActivity;
import com.vellanor.ui.gifts.MyIntegralActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.widget.ReboundScrollView;
import com.vellanor.ui.home.widget.SpaceTextView;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.order.OrderActivity;
import com.vellanor.ui.refund.RefundListActivity;
import com.vellanor.ui.stores.DealerListActivity;
import com.vellanor.ui.user.MyAccountActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

/**
 * 我的 - 帐号中心
 */
public class AccountFragment extends BaseFragment {

	@Bind(R.id.iv_user_icon)
	ImageView userIcon;
	@Bind(R.id.tv_name)
	TextView name;
	@Bind(R.id.tv_address)
	TextView mTvAddress;
	@Bind(R.id.badge1)
	TextView badge1;
	@Bind(R.id.badge2)
	TextView badge2;
	@Bind(R.id.badge3)
	TextView badge3;
	@Bind(R.id.badge4)
	TextView badge4;
	@Bind(R.id.badge_message)
	TextView badgeMessage;
	@Bind(R.id.rebound_scrollView)
	ReboundScrollView reboundScrollView;
	@Bind(R.id.iv_rebound)
	ImageView reboungIv;
	@Bind(R.id.tv_balance_count)
	SpaceTextView mTvBalanceCount;
	@Bind(R.id.tv_coupon_count)
	SpaceTextView mTvCouponCount;
	@Bind(R.id.tv_integral_count)
	SpaceTextView mTvIntegralCount;

	/**
	 * getClass() is evaluated at run time, so a subclass logs under its own simple name.
	 */
	private String TAG = getClass().getSimpleName();

	@Override
	public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
		reboundScrollView.setStretchImageView(reboungIv);
		// Draws whatever the cache holds right away, before any network result arrives.
		initUserData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG,"--onResume");
		// hidden starts false, so the first resume always reloads. A resume while the tab is
		// hidden does nothing; the later onHiddenChanged(false) redraws from the cache but does
		// not call loadUserDetail.
		if (!hidden) {
			// The request runs asynchronously. The next line shows cached data now, and the
			// callback redraws once the new profile is stored.
			loadUserData();
			initUserData();
		}
	}

	/**
	 * 加载用户的详情
	 */
	private void loadUserData() {
		ReqOperater.instance().loadUserDetail(new ReqDataCallBack<User>() {
			@Override
			public void onNext(User t) {
				super.onNext(t);
				// A null profile leaves the cache and the screen as they were.
				if (t != null) {
					// This must come before initUserData, because initUserData reads its values
					// only from UserCache.
					UserCache.getInstance().setUserProfile(t);
					initUserData();
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}

	/**
	 * Holds the latest value from onHiddenChanged and is read by onResume.
	 */
	private boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.d(TAG,"--onHiddenChanged");
		// Saved before the check so that a later onResume sees the current visibility.
		this.hidden = hidden;
		if (!hidden) {
			initUserData();
		}
	}

	private void initUserData() {
		if (UserCache.getInstance().isLogin()) {
			// An empty or null nickname falls back to the user name. For example, nick null with
			// user name set shows the user name.
			name.setText(TextUtils.isEmpty(UserCache.getInstance().getUserNick()) ? UserCache.getInstance()
					.getUserName() : UserCache.getInstance().getUserNick());
			ImageUtil.showRoundHeadImage(getActivity(), userIcon, UserCache.getInstance().getHeadImg(), R.mipmap.ic_user_icon_default);
			// The counts and balance are requested only for a logged-in user.
			getAccountDetail();
		} else {
			// The logged-out branch resets every badge and counter, so numbers from an earlier
			// login do not stay on screen.
			name.setText("点击登录");
			userIcon.setImageResource(R.mipmap.ic_user_icon_default);

			badge1.setVisibility(View.GONE);
			badge2.setVisibility(View.GONE);
			badge3.setVisibility(View.GONE);
			badge4.setVisibility(View.GONE);
			// With count 0 and isEmpty true, the message badge stays visible with empty text
			// rather than hiding.
			showBadgeAccount(0, badgeMessage, true);

			mTvBalanceCount.setText("0.00");
			mTvCouponCount.setText("0");
			mTvIntegralCount.setText("0");
		}
		// This runs in both branches. The address line is hidden whenever the cached default
		// street is null or empty.
		String address=UserCache.getInstance().getDefaultStreet();
		mTvAddress.setText(address);
		mTvAddress.setVisibility(TextUtils.isEmpty(address)?View.GONE:View.VISIBLE);
	}

	/**
	 * 获取我的账户信息
	 */
	private void getAccountDetail() {
		// Two independent requests follow, and nothing orders their callbacks. Each one writes
		// only its own views.
		ReqOperater.instance().loadAccountSummary(new ReqDataCallBack<BaseResult<AccountSummary>>() {
			@Override
			public void onNext(BaseResult<AccountSummary> userInfoSummary) {
				super.onNext(userInfoSummary);
				// A null result or null data leaves the badges and counters unchanged.
				if (userInfoSummary != null) {
					AccountSummary accountSummary = userInfoSummary.getData();
					if (accountSummary != null) {
						setAccountSummary(accountSummary);
					}
				}
			}
		});
		//账户余额
		ReqOperater.instance().loadAccountBalance("YOUR_APP_ID", new ReqDataCallBack<BaseResult<AccountBalance>>() {
			@Override
			public void onNext(BaseResult<AccountBalance> balanceBaseResult) {
				super.onNext(balanceBaseResult);
				// A null wrapper leaves the balance text as it was. Null data or a balance of 0
				// both show Util.getTwoPointNum(0).
				if (null != balanceBaseResult) {
					AccountBalance balanceSummary = balanceBaseResult.getData();
					if (null != balanceSummary && 0 != balanceSummary.getBalance()) {
						mTvBalanceCount.setText(Util.getTwoPointNum(balanceSummary.getBalance()));
					} else {
						mTvBalanceCount.setText(Util.getTwoPointNum(0));
					}
				}
			}
		});
	}

	private void setAccountSummary(AccountSummary accountSummary) {

		// The four order badges pass false, so they hide at 0. The message badge passes true, so
		// at 0 it stays visible and empty.
		showBadgeAccount(accountSummary.getWaitPayOrderCounts(), badge1, false);
		showBadgeAccount(accountSummary.getWaitDeliverOrderCounts(), badge2, false);
		showBadgeAccount(accountSummary.getWaitReceivingOrderCounts(), badge3, false);
		showBadgeAccount(accountSummary.getWaitCommentOrderCounts(), badge4, false);
		showBadgeAccount(accountSummary.getUnReadMessageCounts(), badgeMessage, true);
		// The count is turned into its decimal string, and setSpacing(8) is applied after each new
		// text.
		mTvCouponCount.setText("" + accountSummary.getMyCouponCounts());
		mTvCouponCount.setSpacing(8);

		mTvIntegralCount.setText("" + accountSummary.getPointBalance());
		mTvIntegralCount.setSpacing(8);
	}

	/**
	 * Worked cases: 150 shows "99" and is visible, and 7 shows "7". For 0 or any negative count,
	 * isEmpty true gives a visible empty badge and false gives GONE.
	 */
	private void showBadgeAccount(int count, TextView badge, boolean isEmpty) {

		if (count > 99) {
			badge.setText("99");
			badge.setVisibility(View.VISIBLE);
		} else if (count > 0) {
			badge.setText(count + "");
			badge.setVisibility(View.VISIBLE);
		} else if (isEmpty) {
			badge.setText("");
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	@Override
	public int inflater() {
		// The layout resource this fragment uses.
		return R.layout.fragment_account_cent;
	}

	@OnClick({R.id.ll_account_edit, R.id.iv_account_edit})
	public void userLayoutOnClick(View v) {
		// Logged in opens MyAccountActivity. Otherwise the target is the host activity's own
		// class, with "index" set to the btn_tab5 id in the bundle.
		if (UserCache.getInstance().isLogin()) {// 已登录，进入user管理界面，反之登录
			Util.startLoginActivityFromAccountCenter(getActivity(), MyAccountActivity.class, null);
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("index", R.id.btn_tab5);
			Util.startLoginActivityFromAccountCenter(getBaseActivity(), getBaseActivity().getClass(), bundle);
		}
	}

	@OnClick({R.id.showAllOrder, R.id.rl_needPay, R.id.rl_needDeiver, R.id.rl_needReceiving, R.id.rl_needEvaluate, R.id.rl_my_integral,
			R.id.rl_refund})
	public void textViewOnClick(View v) {
		// A bundle is made for every tap, but only the five order cases fill its "order" key. The
		// integral and refund cases pass null instead, and an unlisted id does nothing.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.showAllOrder:// 查看全部订单
			// Each order row passes a different "order" value to the same OrderActivity: all,
			// waitpay, waitdeliver, waitreceiving or waitevaluate.
			bundle.putString("order", "all");
			Util.startLoginActivityFromAccountCenter(getActivity(), OrderActivity.class, bundle);
			break;
		case R.id.rl_needPay:// 待付款
			bundle.putString("order", "waitpay");
			Util.startLoginActivityFromAccountCenter(getActivity(), OrderActivity.class, bundle);
			break;
		case R.id.rl_needDeiver:// 待发货
			bundle.putString("order", "waitdeliver");
			Util.startLoginActivityFromAccountCenter(getActivity(), OrderActivity.class, bundle);
			break;
		case R.id.rl_needReceiving:// 待收货
			bundle.putString("order", "waitreceiving");
			Util.startLoginActivityFromAccountCenter(getActivity(), OrderActivity.class, bundle);
			break;
		case R.id.rl_needEvaluate:// 待评价
			bundle.putString("order", "waitevaluate");
			Util.startLoginActivityFromAccountCenter(getActivity(), OrderActivity.class, bundle);
			break;
		case R.id.rl_my_integral:// 我的积分
			Util.startLoginActivityFromAccountCenter(getActivity(), MyIntegralActivity.class, null);
			break;
		case R.id.rl_refund://退货订单
			Util.startLoginActivityFromAccountCenter(getActivity(),RefundListActivity.class,null);
			break;

		}
	}

	@OnClick({R.id.rl_account_coupon, R.id.rl_account_balance, R.id.mytry, R.id.tm_message, R.id.tm_dealer, R.id.rl_suggestion,
			R.id.ll_invite, R.id.rl_more,R.id.address_manager})
	public void textMenuOnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_account_coupon:// 我的优惠卷
			Util.startLoginActivityFromAccountCenter(getActivity(), CouponManagerActivity.class, null);
			break;
		case R.id.rl_account_balance:// 我的余额
			Util.startLoginActivityFromAccountCenter(getActivity(), BalanceRechargeActivity.class, null);
			break;
		case R.id.address_manager:
			// This row checks login itself and opens LoginActivity directly, returning before the
			// address lookup.
			if (!UserCache.getInstance().isLogin()) {
				Util.openActivity(getActivity(), LoginActivity.class);
				return;
			}

			String address = UserCache.getInstance().getDefaultStreet();
			// With no default street, the host is switched to the btn_tab1 tab and a toast is
			// shown. The cast requires the host to be a TabMainActivity.
			if (TextUtils.isEmpty(address)) {
				((TabMainActivity)getBaseActivity()).onTabClicked(R.id.btn_tab1);
				Toast.toastCenter("请先选择小区再进行操作");
			}else{
				Bundle bundle=new Bundle();
				// The bundle passed here is empty.
				Util.startLoginActivityFromAccountCenter(getActivity(), AddrManagementActivity.class, bundle);

			}
			break;
		case R.id.tm_message:// 我的消息
			Util.startLoginActivityFromAccountCenter(getActivity(), MyMessageActivity.class, null);
			break;
		case R.id.rl_suggestion:// 意见
			// Feedback, About and the dealer list open through openActivity or AboutActivity
			// rather than startLoginActivityFromAccountCenter.
			Util.openActivity(getActivity(), FeedbackServiceActivity.class);
			break;
		case R.id.rl_more:// 关于
			AboutActivity.startAboutActivity(getActivity());
			break;
		case R.id.ll_invite://分享vip
			Util.startLoginActivityFromAccountCenter(getActivity(), RecommendActivity.class, null);
			break;
		case R.id.mytry:// 我的试用
			Util.startLoginActivityFromAccountCenter(getActivity(), MyUsedDealActivity.class, null);
			break;
		case R.id.tm_dealer:// 商家
			Util.openActivity(getActivity(), DealerListActivity.class);
			break;

		}
	}



}
