/*
 * Runs the payment screen for one order. It reads the order and credentials from the launching
 * Intent, asks the presenter for balance information, and lets the user choose balance, WeChat,
 * Alipay or bank before paying. The presenter answers through showBalanceView, which picks a
 * default method, shows the allowed rows and starts an expiry countdown; when the countdown ends,
 * countDownFinish disables the pay button. pay builds a PayOrderRequest from the Intent fields and
 * the chosen method and passes it to the presenter. Results come back through balancePaySuccess,
 * alipaySuccess or a broadcast; orderPayStatus becomes "0" on success, and the success paths open
 * PayResultActivity and close this screen.
 */
package com.vellanor.ui.order.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.pay.BalanceInfo;
import com.vellanor.bean.pay.PayOrderRequest;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.order.PayResultActivity;
import com.vellanor.ui.order.pay.model.PayRetrofit;
import com.vellanor.ui.order.pay.pwdinput.InputPwdView;
import com.vellanor.ui.order.pay.pwdinput.MyInputPwdUtil;
import com.vellanor.ui.order.pay.widget.CountDownTextView;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * nucleus creates an OrderPayPresenter for this activity, and getPresenter returns it.
 */
@RequiresPresenter(OrderPayPresenter.class)
public class OrderPayActivity extends BaseActivity<OrderPayPresenter> implements
		CountDownTextView.CountDownFinishListener {
	/**
	 * Extra keys written by startAction and read back by initIntentData; the two must use the same
	 * keys.
	 */
	private static final String IS_SHOW = "isShow";
	private static final String APP_ID = "appId";
	private static final String TOKEN = "token";
	private static final String PAYTYPE = "payType";
	private static final String ORDERID = "orderId";
	private static final String PAYAMOUNT = "payAmount";
	private static final String TIME_OUT = "timeOut";

	/**
	 * Every value travels as a string. payAmount must parse as a float, because initIntentData and
	 * showBalanceView both call Float.parseFloat on it. When orderId is set, isShow "0" makes back
	 * and up navigation open the result screen.
	 */
	public static void startAction(Context context, String appId, String token,
	                               String payType, String orderId, String payAmount, String timeOut, String isShow) {
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.putExtra(APP_ID, appId);
		intent.putExtra(TOKEN, token);
		intent.putExtra(PAYTYPE, payType);
		intent.putExtra(ORDERID, orderId);
		intent.putExtra(PAYAMOUNT, payAmount);
		intent.putExtra(TIME_OUT, timeOut);
		intent.putExtra(IS_SHOW, isShow);
		context.startActivity(intent);
	}

	/**
	 * Assigned by ButterKnife.bind in onCreate and set back to null by ButterKnife.unbind in
	 * onDestroy.
	 */
	@Bind(R.id.ll_timeout_cont)
	LinearLayout mLlTimeoutLayout;// 超时提示
	@Bind(R.id.tv_timeout_desc)
	TextView mTvTimeoutDesc;
	@Bind(R.id.tv_countdown_time)
	CountDownTextView mCountDownTextView;
	@Bind(R.id.tv_pay_amount)
	TextView mTvPayAmount;// 支付金额

	@Bind(R.id.rl_balance_layout)
	RelativeLayout mRlBalanceLayout;
	@Bind(R.id.tv_balance_desc)
	TextView mTvBalanceDesc;
	@Bind(R.id.tv_balance_num)
	TextView mTvBalanceNum;
	@Bind(R.id.iv_balance_tag)
	ImageView mIvBalanceTag;
	@Bind(R.id.rl_weixin_layout)
	RelativeLayout mRlWeixinLayout;
	@Bind(R.id.iv_weixin_tag)
	ImageView mIvWeixinTag;
	@Bind(R.id.rl_zhifubao_layout)
	RelativeLayout mAlipayLayout;
	@Bind(R.id.iv_zhifubao_tag)
	ImageView mIvAlipayTag;
	@Bind(R.id.rl_bank_layout)
	RelativeLayout mRlBankLayout;
	@Bind(R.id.iv_bank_tag)
	ImageView mIvBankTag;
	@Bind(R.id.btn_pay)
	Button mBtnPay;
	@Bind(R.id.scroll_view)
	ScrollView mScrollView;

	private String appId;
	private String token;
	private String payType;
	private String orderId;
	private String payAmount;
	private String timeOut;

	/**
	 * Pay-way codes read by setCurrSelectedPayType and pay. mSelectedPayWay stays PAY_BALANCE
	 * until showBalanceView or a row click changes it.
	 */
	private final static int PAY_ALIPAY = 0;
	private final static int PAY_WEIXIN = 1;
	private final static int PAY_BALANCE = 2;
	private final static int PAY_BANK = 3;

	private int mSelectedPayWay = PAY_BALANCE;

	private BalanceInfo mBalanceInfo;
	private MyInputPwdUtil myInputPwdUtil;
	private BroadcastReceiver receiveBroadCast;
	/**
	 * initIntentData replaces this default with the IS_SHOW extra.
	 */
	private String isShow = "1";
	/**
	 * Starts as "1" and becomes "0" after a successful payment; gotoPayResultActivity passes it to
	 * the result screen.
	 */
	private String orderPayStatus = "1";

	/**
	 * Listens for the WeChat and bank result actions. onDestroy unregisters it, pairing with the
	 * registration made in onCreate.
	 */
	private void registerWXYWTPayResultReceiver() {
		receiveBroadCast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Constant.Pay.ACTION_WXPAY_RESULT.equals(action)) {
					// A missing extra defaults to -1, which is reported as a failure. For example,
					// a result of -2 shows the cancel toast and leaves orderPayStatus at "1".
					int result = intent.getIntExtra(Constant.Pay.WX_PAY_RESULT,
							-1);
					if (result == 0) {
						Toast.toastCenter("支付成功");
						orderPayStatus = "0";
					} else if (result == -1) {
						Toast.toastCenter("支付失败");
					} else if (result == -2) {
						Toast.toastCenter("取消支付");
					}
				} else if (Constant.Pay.ACTION_YWT_RESULT.equals(action)) {

				}
				// Any matching broadcast, including a bank result (whose branch does nothing),
				// opens the result screen with the current status.
				gotoPayResultActivity();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.Pay.ACTION_WXPAY_RESULT);
		intentFilter.addAction(Constant.Pay.ACTION_YWT_RESULT);
		registerReceiver(receiveBroadCast, intentFilter);
	}

	/**
	 * ButterKnife.bind must run before initIntentData, which writes to mTvPayAmount.
	 * initIntentData must run before requestData, which sends appId, token, timeOut and payType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayRetrofit.getPayRetrofit();
		setContentView(R.layout.activity_order_pay);
		ButterKnife.bind(this);
		initIntentData();
		setToolBar("在线支付");
		registerWXYWTPayResultReceiver();
		requestData();// 请求网络数据

	}

	/**
	 * The title goes into the custom toolbar_title view, and the Toolbar's own title is blanked so
	 * it does not show twice. Up navigation follows the same rule as onBackPressed.
	 */
	private void setToolBar(String title) {
		setTitle(title);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.hideOverflowMenu();
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((orderId != null && isShow.equals("0"))) {
						gotoPayResultActivity();
					} else {
						finish();
					}
				}
			});
		}
	}

	/**
	 * A null or empty title leaves the current text unchanged, and a layout without toolbar_title
	 * is skipped quietly.
	 */
	@Override
	public void setTitle(String title) {
		TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		if (TextUtils.isEmpty(title)) {
			return;
		}
		if (toolbarTitle != null) {
			toolbarTitle.setText(title);
		}
	}

	/**
	 * Also used by tips_btn to repeat the request.
	 */
	private void requestData() {
		showLoadingView();
		getPresenter().requestData(appId, token, timeOut, payType);

	}

	/**
	 * The payType read from the Intent is overwritten with "order", so every request sends
	 * "order". For the amount, "12.5" parses to 12.5f, goes through Util.getTwoPointNum and gets
	 * the unit string as a prefix.
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		appId = intent.getStringExtra(APP_ID);
		token = intent.getStringExtra(TOKEN);
		payType = intent.getStringExtra(PAYTYPE);
		payType = "order";
		orderId = intent.getStringExtra(ORDERID);
		payAmount = intent.getStringExtra(PAYAMOUNT);
		mTvPayAmount.setText(getString(R.string.unit)
				+ Util.getTwoPointNum(Float.parseFloat(payAmount)));
		timeOut = intent.getStringExtra(TIME_OUT);
		isShow = intent.getStringExtra(IS_SHOW);

	}

	/**
	 * A null result returns early and leaves the scroll view's visibility as it was. The default
	 * method is tried in this order: balance when it is allowed and covers the amount, then wx,
	 * alipay, ywt. If none match, the earlier selection stays. Example: allow [balance, wx],
	 * balance 10, payAmount "12.5" selects WeChat, and the balance row is shown but disabled with
	 * its tag hidden.
	 */
	public void showBalanceView(BalanceInfo optional) {
		if (optional == null) {
			return;
		}
		mScrollView.setVisibility(View.VISIBLE);
		mBalanceInfo = optional;
		List<String> allow = optional.getAllow();
		if (allow.contains("balance")
				&& optional.getBalance() >= Float.parseFloat(payAmount)) {
			setCurrSelectedPayType(PAY_BALANCE);
		}else if(allow.contains("wx")){
			setCurrSelectedPayType(PAY_WEIXIN);
		}else if(allow.contains("alipay")){
			setCurrSelectedPayType(PAY_ALIPAY);
		}else if(allow.contains("ywt")){
			setCurrSelectedPayType(PAY_BANK);
		}
		mTvBalanceNum.setText("(" + getString(R.string.unit)
				+ optional.getBalanceStr() + ")");
		mRlBalanceLayout.setVisibility(allow.contains("balance") ? View.VISIBLE : View.GONE);
		if (optional.getBalance() >= Float.parseFloat(payAmount)) {
			mRlBalanceLayout.setEnabled(true);
			mIvBalanceTag.setVisibility(View.VISIBLE);
		} else {
			mRlBalanceLayout.setEnabled(false);
			mIvBalanceTag.setVisibility(View.GONE);
		}
		mRlWeixinLayout.setVisibility(allow.contains("wx") ? View.VISIBLE : View.GONE);
		mAlipayLayout.setVisibility(allow.contains("alipay") ? View.VISIBLE : View.GONE);
		// The bank row is hidden whatever the allow list holds.
		mRlBankLayout.setVisibility(View.GONE);
		// An expireSecond of 0 means the order has no time limit. Otherwise the countdown starts
		// with the remain_time label and reports back to countDownFinish.
		if (optional.getExpireSecond() == 0) {
			mLlTimeoutLayout.setVisibility(View.GONE);
		} else {
			mLlTimeoutLayout.setVisibility(View.VISIBLE);
			mCountDownTextView.startCountDown(optional.getExpireSecond(),
					getString(R.string.remain_time));
			mCountDownTextView.setCountDownFinishListener(this);
		}

	}

	/**
	 * Shows the selected icon on the chosen method's tag and the unselected icon on the other
	 * three, then records the choice. An unknown code changes nothing.
	 */
	private void setCurrSelectedPayType(int payType) {
		switch (payType) {
			case PAY_ALIPAY:
				mIvAlipayTag.setBackgroundResource(R.mipmap.ic_pay_selected);
				mIvWeixinTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvBankTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvBalanceTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mSelectedPayWay = PAY_ALIPAY;
				break;
			case PAY_WEIXIN:
				mIvBalanceTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvAlipayTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvWeixinTag.setBackgroundResource(R.mipmap.ic_pay_selected);
				mIvBankTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mSelectedPayWay = PAY_WEIXIN;
				break;
			case PAY_BALANCE:
				mIvBalanceTag.setBackgroundResource(R.mipmap.ic_pay_selected);
				mIvAlipayTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvWeixinTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvBankTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mSelectedPayWay = PAY_BALANCE;
				break;
			case PAY_BANK:
				mIvBalanceTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvAlipayTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvWeixinTag.setBackgroundResource(R.mipmap.ic_pay_unselected);
				mIvBankTag.setBackgroundResource(R.mipmap.ic_pay_selected);
				mSelectedPayWay = PAY_BANK;
				break;
		}
	}

	/**
	 * Each id listed here must also appear in the bind code, which attaches the debounced
	 * listeners.
	 */
	@OnClick({R.id.rl_balance_layout, R.id.rl_weixin_layout,
			R.id.rl_zhifubao_layout, R.id.btn_pay, R.id.rl_bank_layout,
			R.id.tips_btn})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.tips_btn:
				requestData();
				break;
			case R.id.rl_weixin_layout:
				setCurrSelectedPayType(PAY_WEIXIN);
				break;
			case R.id.rl_zhifubao_layout:
				setCurrSelectedPayType(PAY_ALIPAY);
				break;
			case R.id.rl_balance_layout:
				setCurrSelectedPayType(PAY_BALANCE);
				break;
			case R.id.btn_pay:
				pay();
				break;
		}
	}

	/**
	 * Every network branch shows the loading view before calling the presenter. The balance branch
	 * does nothing until showBalanceView has stored mBalanceInfo.
	 */
	private void pay() {
		switch (mSelectedPayWay) {
			case PAY_ALIPAY:
				PayOrderRequest payOderRequestBean = getPayOderRequestBean("alinative");
				showLoadingView();
				getPresenter().payOrderByAli(payOderRequestBean);
				break;
			case PAY_WEIXIN:
				PayOrderRequest payOderRequestBean1 = getPayOderRequestBean("wx");
				// A fresh WeChat API object is created and registered on each tap, before the
				// presenter receives it.
				IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
				wxapi.registerApp("YOUR_WX_APP_ID");
				showLoadingView();
				getPresenter().payOrderByWX(payOderRequestBean1, wxapi);
				break;
			case PAY_BALANCE:
				if (mBalanceInfo == null) {
					return;
				}
				payOrderByBalance("000000");
				break;

			case PAY_BANK:
				PayOrderRequest payOderRequestBean2 = getPayOderRequestBean("ywt");
				showLoadingView();
				getPresenter().payOrderByYwt(payOderRequestBean2);

				break;
		}
	}

	/**
	 * Copies the Intent fields into a new request; mertTyp becomes its pay way, and timeOut is
	 * sent unchanged as the expire time.
	 */
	private PayOrderRequest getPayOderRequestBean(String mertTyp) {
		PayOrderRequest payOrderRequest = new PayOrderRequest();
		payOrderRequest.setAppId(appId);
		payOrderRequest.setOrderId(orderId);
		payOrderRequest.setPayAmount(payAmount);
		payOrderRequest.setPayType(payType);
		payOrderRequest.setPayWay(mertTyp);
		payOrderRequest.setToken(token);
		payOrderRequest.setExpireTime(timeOut);
		return payOrderRequest;
	}

	/**
	 * A completed password hides the dialog and submits a balance payment with that password.
	 * myInputPwdUtil is kept so balancePaySuccess can hide the dialog or reset its input.
	 */
	private void showPwdDialog() {
		myInputPwdUtil = new MyInputPwdUtil(this);
		myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
			@Override
			public void hide() {
				myInputPwdUtil.hide();
			}

			@Override
			public void finishPwd(String pwd) {
				Logger.d(TAG, "finishPwd");
				myInputPwdUtil.hide();
				payOrderByBalance(pwd);
			}

			@Override
			public void forgetPwd() {

			}
		});
		myInputPwdUtil.show();

	}

	/**
	 * The password and credentials go to the presenter alongside the request built for the
	 * "balance" pay way.
	 */
	private void payOrderByBalance(String pwd) {
		PayOrderRequest payOderRequestBean = getPayOderRequestBean("balance");
		showLoadingView();
		getPresenter().requestBalancePrepayId(payOderRequestBean, appId,
				token, pwd, timeOut);

	}

	/**
	 * Also called from onDestroy. The null check lets a second call skip the countdown view, which
	 * the first call already stopped and released. Disabling mBtnPay stops payment of an expired
	 * order.
	 */
	@Override
	public void countDownFinish() {
		mTvTimeoutDesc.setText("该订单超时,请重新购买");
		if (mCountDownTextView != null) {
			mCountDownTextView.setVisibility(View.GONE);
			mCountDownTextView.finish();
			mCountDownTextView = null;
		}
		mBtnPay.setEnabled(false);
	}

	/**
	 * orderPayStatus is set to "0" before success is checked. On failure the screen stays open and
	 * the password input is reset so the user can try again.
	 */
	public void balancePaySuccess(boolean success) {
		Logger.d(TAG, "balancePaySuccess:" + success);
		orderPayStatus = "0";
		// 余额支付成功
		if (success) {
			if(myInputPwdUtil!=null) {
				myInputPwdUtil.hide();
			}
			gotoPayResultActivity();
		}else{
			if (myInputPwdUtil != null) {
				myInputPwdUtil.getInputView().reSetView();
			}
		}
	}

	/**
	 * Opens the result screen whether or not the payment succeeded; only a success changes the
	 * status to "0".
	 */
	public void alipaySuccess(boolean success) {
		Logger.d(TAG, "alipaySuccess:" + success);
		if (success) {
			orderPayStatus = "0";
		}
		gotoPayResultActivity();
	}

	/**
	 * Finishing here means Back from the result screen does not return to this screen.
	 */
	private void gotoPayResultActivity() {
		PayResultActivity.startActivity(this, orderId, orderPayStatus);
		finish();
	}


	/**
	 * countDownFinish runs before ButterKnife.unbind because it uses the bound views
	 * mTvTimeoutDesc and mBtnPay.
	 */
	@Override
	protected void onDestroy() {
		countDownFinish();
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
		ButterKnife.unbind(this);
	}

	/**
	 * When orderId is set and isShow is "0", Back opens the result screen; otherwise it simply
	 * closes this screen.
	 */
	@Override
	public void onBackPressed() {
		if ((orderId != null && isShow.equals("0"))) {
			gotoPayResultActivity();
		} else {
			finish();
		}
	}
}
