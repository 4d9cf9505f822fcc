/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list with a bottom bar for the
 * total, freight, points and the commit button. The toolbar edit button switches between checkout
 * mode and a batch-delete edit mode. Requests go out through getPresenter(), and the public
 * methods setCartData, handlerCartDialog, saveNextData and gotoOrderEnsureActivity are where
 * results come back in. mCart holds the last cart, and the footer, select and dialog code read it
 * without a null check, so setCartData has to run first. A refresh happens on resume, when the
 * fragment is shown again, on pull-down and from the retry button; a logged-out user gets a login
 * prompt instead.
 */
package com.vellanor.ui.home.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;
import com.vellanor.bean.deal.NdaCartOrder;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.UpdateCarEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.adapter.CartAdapter;
import com.vellanor.ui.home.presenter.CartPresenter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 购物车页面：当商品下架的时候，显示商品下架的提示对话框与删除按钮。
 *
 */
@RequiresPresenter(CartPresenter.class)
public class CartFragment extends  BaseFragment<CartPresenter>{
	/**
	 * Argument key read in onCreate; when true, the toolbar gets a back icon and becomes the
	 * activity's action bar.
	 */
	public static final String SHOW_BACK = "show_back";
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.toolbar_edit)
	TextView mToolbarEdit;
	@Bind(R.id.ll_cart_layout)
	LinearLayout mLlCartLayout;
	@Bind(R.id.rotate_header_web_view_frame)
	PtrClassicFrameLayout ptrFrame;
	@Bind(R.id.recycler_view)// 商品列表
	BaseRecyclerView recyclerView;

	// 顶部提示栏
	@Bind(R.id.ll_top_tips)
	LinearLayout mLlCartTopTips;
	@Bind(R.id.tv_top_desc)
	TextView mTvCartTopDesc;
	
	// 底部运费说明栏
	@Bind(R.id.ll_bottom_tips)
	LinearLayout mLlTipsBottom;
	@Bind(R.id.tv_bottom_tips_desc)
	TextView mTvBottomTipsDesc;

	/**
	 * Bottom commit bar; showContentView hides and shows it together with the list and the edit
	 * button.
	 */
	@Bind(R.id.view_cart_commit)
	View mCartBottomView;

	@Bind(R.id.tv_amount)//合计
	TextView mTvAmount;
	@Bind(R.id.tv_integral)//运费 和 积分
	TextView mTvIntegral;
	@Bind(R.id.btn_commit)
	Button mBtnCommit;
	@Bind(R.id.tv_cart_select)//全选按钮
	TextView mTvCartSelect;

	/**
	 * Created on the first showLoadingView and then reused, so repeated show and hide calls never
	 * stack dialogs.
	 */
	private Dialog dialog;// 加载对话框

	/**
	 * Order result stored by saveNextData; gotoOrderEnsureActivity turns it into JSON, so it must
	 * be set before that call.
	 */
	private BaseResult<NdaCartOrder> mNdaCartOrderBase;

	private CartAdapter adapter;
	/**
	 * Stays false when the fragment has no arguments, for example when it is built with the plain
	 * constructor.
	 */
	private boolean showBack = false;
	/**
	 * Whether the cart may go to checkout, as set by showCartCommitResult; either button of the
	 * plain tips dialog sets it to false.
	 */
	private boolean enbleCommit = true;
	/**
	 * Status code of the last cart result; it is handed to the adapter, and showTipsDialog picks
	 * the delete dialog for code 2.
	 */
	private int currentStatusCode;
	/**
	 * Message stored by showCartCommitResult. The adapter's delete callback shows it, so it holds
	 * the last result's text, or an empty string after setCartData or a code-3 result.
	 */
	private String tipsMsg;

	/**
	 * Last cart passed to setCartData; it is null until then.
	 */
	private Cart mCart;
	/**
	 * Set by onHiddenChanged so that onResume does not fetch while the fragment is hidden.
	 */
	private boolean hidden;

	/**
	 * Puts the back-button flag in the arguments bundle, which the framework restores when it
	 * re-creates the fragment.
	 */
	public static CartFragment newInstance(boolean isShowBack) {
		CartFragment cartFragment = new CartFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(SHOW_BACK, isShowBack);
		cartFragment.setArguments(bundle);
		return cartFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			showBack = getArguments().getBoolean(SHOW_BACK);
		}
	}

	@Override
	public int inflater() {
		return R.layout.fragment_cart;
	}

	@Override
	public void initData(){
		// Only the loading dialog starts here; the fetch itself is done in freshData.
		if(UserCache.getInstance().isLogin()){
			showLoadingView();
		}else {
			showLoginView();
		}
	}


	@Override
	public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
		// The cast requires the host activity to be a BaseActivity.
		if (showBack) {
			toolbar.setNavigationIcon(R.mipmap.ic_action_back);
			toolbar.setTitle("");
			((BaseActivity) getActivity()).setSupportActionBar(toolbar);
		}
		// Paired with the unregister in onDestroy; events arrive in onMessageEvent.
		EventBus.getDefault().register(this);
		initPtrFrame();
		initRecyclerView();
	}


	/**
	 * A pull-down calls freshData. checkCanDoRefresh tests the recycler view, not the content view
	 * it is given, so a pull only starts a refresh when the list is scrolled to its top.
	 */
	private void initPtrFrame() {
		// 初始监听控件
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				freshData();
			}

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        recyclerView, header);
            }
        });
		// Ties the header's last-update time to this fragment.
		ptrFrame.setLastUpdateTimeRelateObject(this);
	}

	/**
	 * Ends the refresh animation 50 ms later. ptrFrame is checked both now and when the runnable
	 * runs, because unbind may null it in between.
	 */
	public void endRefresh() {
		if (ptrFrame != null) {
			ptrFrame.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ptrFrame != null) {
						ptrFrame.refreshComplete();
					}
				}
			}, 50);
		}
	}

	private void initRecyclerView() {
		adapter = new CartAdapter(getActivity(), getPresenter(), this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
		recyclerView.setAdapter(adapter, false);	
		// The adapter calls back here to ask for deletion of items that cannot be processed; the
		// dialog reuses tipsMsg from the last result.
		adapter.setOnDeleteUnableDealListener(new CartAdapter.OnDeleteUnableDealListener() {
			@Override
			public void showDeleteDialog() {
				showDeleteUnableDealDialog(tipsMsg);//显示删除不能处理的dialog
			}
		});
	}

	/**
	 * 显示购物车为空提示界面
	 */
	public void showCartEmptyView() {	
		// Hides the list, the bottom bar and the edit button so only the activity's tips view
		// remains. The tips button may be missing from this view, hence the null check; it leads
		// to the category tab.
		showContentView(false);		
		getBaseActivity().showTipsView(R.mipmap.tips, "您的购物车还空空的哦", getView());
		Button button = (Button) getView().findViewById(R.id.tips_btn);
		if (button != null) {
			button.setText("去逛逛");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TabMainActivity.startCategoryTab(getBaseActivity());
				}
			});
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示未登录提示界面
	 */
	private void showLoginView() {	
		// Same tips layout as the empty view but with a login button; freshData also ends here
		// when the user is logged out.
		showContentView(false);
		getBaseActivity().showTipsView(R.mipmap.ic_pig_circle, "您还没有登录,请登录后查看购物车", getView());
		Button button = (Button) getView().findViewById(R.id.tips_btn);
		if (button != null) {
			button.setText("登录/注册");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 去登录
					LoginActivity.startAction(getBaseActivity());
				}
			});
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 网络错误时显示错误界面
	 */
	public void showErrorView() {
		// Retry calls freshData, which checks the login again before fetching.
		showContentView(false);
		getBaseActivity().showTipsView(R.mipmap.tips_no_network, getContext().getString(R.string.net_error), getView());
		Button button = (Button) getView().findViewById(R.id.tips_btn);
		if (button != null) {
			button.setText("重新加载");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					freshData();
				}
			});
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One switch for the three views that need cart data: setCartData passes true, and the empty,
	 * login and error screens pass false.
	 */
	public void showContentView(boolean b) {
		mLlCartLayout.setVisibility(b ? View.VISIBLE : View.GONE);
		mCartBottomView.setVisibility(b ? View.VISIBLE : View.GONE);
		mToolbarEdit.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides both the activity's inline loading view and the dialog; dismissing a dialog that is
	 * not showing has no effect.
	 */
	public void hideLoadingView() {
		getBaseActivity().hideLoadingView(getView());
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showLoadingView() {
		if (dialog == null) {
			dialog = getBaseActivity().showDialogLoading(getBaseActivity());
		}
		dialog.show();
	}

	@Override
	public void freshData() {
		super.freshData();
		if (UserCache.getInstance().isLogin()) {//已登录
			showLoadingView();
			// Every refresh goes back to checkout mode: edit mode off, the toolbar and commit
			// texts reset, the freight line visible and pull-down on again, since edit mode turns
			// it off.
			getPresenter().getCartData();	
			adapter.setEditMode(false);
			mToolbarEdit.setText("编辑");
			mBtnCommit.setText("去结算");
			mTvIntegral.setVisibility(View.VISIBLE);
			ptrFrame.setEnabled(true);
		} else {
			showLoginView();
		}		
	}

	/**
	 * 设置购物车数据 1、初始化购物车状态 2、设置底部结算信息
	 * 
	 * @param cart
	 */
	public void setCartData(Cart cart) {
		//将cart数据缓存起来
		this.mCart = cart;
		// Order matters. mCart is assigned first because setCartViewData reaches it through
		// showIntegralView and displayBtnColor. Then the footer is filled, the commit result is
		// reset to allowed with no tip, and only then does the adapter get the rows.
		showContentView(true);
		setCartViewData(this.mCart);//将购物车数据设置到购物车界面上
		// handlerCartDialog sets other values for code 2, code 3 and unlisted codes.
		showCartCommitResult(true, "");
		adapter.setCart(this.mCart);
		adapter.setRealDatas(mCart.getCartDealers());
		if (mCart.isHasGiftGroup()// 有赠品组
				&& adapter.getRealDatas().size() <= 1) {
			// With a gift group and at most one dealer, an empty CartDealer is added as an extra
			// row: 0 dealers become 1 row and 1 dealer becomes 2. With two or more dealers nothing
			// is added.
			adapter.getRealDatas().add(new CartDealer());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 结束刷新、利用statusCode显示对应的不同的对话框
	 * @param cartBaseResult
     */
	public void handlerCartDialog(BaseResult<Cart> cartBaseResult) {
		Cart cart = cartBaseResult.getData();
		currentStatusCode = cartBaseResult.getStatusCode();
		adapter.setStatusCode(currentStatusCode);
		// 0 sends the cart count through Util.sendDealCountMessage; 1 shows the error screen; 2
		// blocks checkout and offers deletion; 3 shows a toast but keeps checkout allowed; any
		// other code shows a toast and blocks checkout with the message.
		switch (cartBaseResult.getStatusCode()) {
			// cart.count is read, so a code-0 result must carry a non-null cart.
			case 0:
			//同步购物车数量
				Util.sendDealCountMessage(cart.count);
				break;
			case 1:
				showErrorView();//显示错误界面
				break;
			case 2:
				// For the message "M", tipsMsg becomes "M" and the dialog reads "M是否确认删除?".
				showCartCommitResult(false, cartBaseResult.getMsg());
				showDeleteUnableDealDialog(cartBaseResult.getMsg() + "是否确认删除?");//显示删除不能处理的dialog
				break;
			case 3:
	            Toast.toastCenter(cartBaseResult.getMsg());
				showCartCommitResult(true, "");
	            break;
	        default:
	        	Toast.toastCenter(cartBaseResult.getMsg());
				showCartCommitResult(false, cartBaseResult.getMsg());
	            break;
		}
	}

	/**
	 * 页面重新显示时：重新获取数据
	 * @param isHidden
	 */
	@Override
	public void onHiddenChanged(boolean isHidden) {
		// Each time the fragment is shown again it fetches again; hiding only records the state
		// for onResume.
		super.onHiddenChanged(isHidden);
		Logger.d(TAG, "onHiddenChanged() hidden="+isHidden);
		this.hidden = isHidden;
		if(!isHidden){
			Logger.d("状态1HiddenChanged");
			freshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG, "--onResume--");
		// Skipped while hidden, so a hidden fragment resumed with its activity does not fetch;
		// onHiddenChanged(false) refreshes when it is shown later.
		if(!hidden){
			Logger.d("状态2onResume");
			freshData();
		}
	}

	/**
	 * @see Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * @see Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the subscription made in onViewCreatedFinished.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * POSTING runs the handler on the posting thread, so the event must be posted on the main
	 * thread for these view changes.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(UpdateCarEvent event) {
		Logger.d(TAG, "onMessageEvent() event="+event.count);
		// A count of zero switches to the empty-cart view; any other count only dismisses loading.
		if(event.count==0){
			showCartEmptyView();
		}else{
			hideLoadingView();
		}
	}

	/**
	 * 保存res数据，以便跳转到订单结算时用
	 * 
	 * @param NdaCartOrderBaseResult
	 */
	public void saveNextData(
			BaseResult<NdaCartOrder> NdaCartOrderBaseResult) {
		mNdaCartOrderBase = NdaCartOrderBaseResult;
	}

	/**
	 * 判断购物车是否可以结算
	 * 
	 * @param enbleCommit
	 * @param tips
	 */
	public void showCartCommitResult(boolean enbleCommit, String tips) {
		// Only records the state; no view is touched.
		this.enbleCommit = enbleCommit;
		this.tipsMsg = tips;
	}

	/**
	 * 设置购物车数据
	 * 
	 * @param cart
	 */
	private void setCartViewData(Cart cart) {
		CharSequence totalPriceHtmlText;
		// 底部信息显示
		if (adapter != null && !adapter.isEditMode()) {
			// The total is set only in checkout mode; cartEditClick hides this field in edit mode.
			totalPriceHtmlText = Html.fromHtml("合计:"+ "<font color='#ff6000'>"+getResources().getString(R.string.unit)
					+ Util.getTwoPointNum(cart.totalAmount)+"</font>");
			com.vellanor.util.Logger.d("合计",cart.totalAmount+"");
			mTvAmount.setVisibility(View.VISIBLE);
			mTvAmount.setText(totalPriceHtmlText);
		}
		showIntegralView();
		// 顶部提示语
		cart.getTopMessage();
		mLlCartTopTips.setVisibility(View.GONE);

		// 结算前进度 选择处理
		if (!adapter.isEditMode()) {// 非编辑模式
			// The select-all icon follows cart.allSelected in checkout mode and
			// cart.isAllSelectedEM() in edit mode, since the two modes track selection separately.
			mTvCartSelect.setCompoundDrawablesWithIntrinsicBounds(cart.allSelected ? getResources().getDrawable(R.mipmap.ic_cart_selected)
					: getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);

		} else {// 编辑模式的展示
			mTvCartSelect.setCompoundDrawablesWithIntrinsicBounds(cart.isAllSelectedEM() ? getResources().getDrawable(R.mipmap.ic_cart_selected)
					: getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);
		}
		// 阶梯运费显示
		if (!TextUtils.isEmpty(cart.expressFeeDesc)) {
			// A non-empty description with a non-zero fee shows the bar, and an empty one hides
			// it. A non-empty description with a zero fee keeps what showIntegralView just set,
			// which is GONE.
			if(cart.expressFee!=0){
				mLlTipsBottom.setVisibility(View.VISIBLE);
				mTvBottomTipsDesc.setText(cart.expressFeeDesc);
			}
		} else {
			mLlTipsBottom.setVisibility(View.GONE);
		}
		// displayBtnColor reads mCart rather than the cart argument; setCartData passes mCart, so
		// they are the same.
		displayBtnColor();
	}

	/**
	 * 显示底部button的颜色
	 */
	private void displayBtnColor() {
		// In checkout mode the button is enabled only when hasProductSelected is true; in edit
		// mode only when isHasProductSelectedEM() is true. A disabled button gets the unable
		// colour instead of a drawable.
		if (!adapter.isEditMode()) {		
			if (!mCart.hasProductSelected) {//商品都没有被选中
				mBtnCommit.setEnabled(false);
				mBtnCommit.setBackgroundColor(getResources().getColor(R.color.bg_unable));
			}else{
				mBtnCommit.setEnabled(true);
				if (adapter.isEditMode()) {
					mBtnCommit.setBackgroundResource(R.drawable.round_button_green_bg);
				}else{
					mBtnCommit.setBackgroundResource(R.drawable.cart_submit_order_selector);
				}
			}
		}else{
			//编辑模式：只要有被选中的商品，就可以点击删除按钮
			if(!mCart.isHasProductSelectedEM()){
				mBtnCommit.setEnabled(false);
				mBtnCommit.setBackgroundColor(getResources().getColor(R.color.bg_unable));
			}else{
				mBtnCommit.setEnabled(true);
				mBtnCommit.setBackgroundResource(R.drawable.round_button_green_bg);
			}	
		}

	}

	/**
	 * Builds the freight line from mCart. With gift products, a non-zero totalPoint adds a points
	 * part: 200 points shows freight followed by "积分: -200". Without gift products but with
	 * dealers, only freight is shown; with neither, the text stays as it was.
	 */
	private void showIntegralView() {
		CartGiftInfoNew cartGiftInfo = mCart.getCartGiftInfo();
		CharSequence htmlText;
		// getCartGiftInfo() and its product list are used without a check, so the cart has to
		// carry gift info.
		if (cartGiftInfo.getCartProducts().size() > 0){
			if (cartGiftInfo.totalPoint == 0) {
				htmlText = Html.fromHtml("运费: "+ "<font color='#ff6000'>"+getResources().getString(R.string.unit)
						+ " " + Util.getTwoPointNum(mCart.expressFee)+"</font>");
				mTvIntegral.setText(htmlText);
			} else {
				htmlText = Html.fromHtml("运费: "+ "<font color='#ff6000'>"+getResources().getString(R.string.unit)
						+ " " + Util.getTwoPointNum(mCart.expressFee)+"</font>"
						+ "  积分: "
						+ "<font color='#ff6000'>-"
						+ cartGiftInfo.totalPoint + "</font>");
				mTvIntegral.setText(htmlText);
			}
		}else if(mCart.getCartDealers().size()>0){
			htmlText = Html.fromHtml("运费: "+ "<font color='#ff6000'>"+getResources().getString(R.string.unit)
					+ " " + Util.getTwoPointNum(mCart.expressFee)+"</font>");
			mTvIntegral.setText(htmlText);
		}
		// The bottom freight bar follows the fee: zero hides it, anything else shows it.
		if (mCart.expressFee == 0) {
			mLlTipsBottom.setVisibility(View.GONE);
		} else {
			mLlTipsBottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Eight ids share this handler; the binder sends each of their clicks here.
	 */
	@OnClick({ R.id.toolbar_edit,//编辑
			R.id.iv_top_close,//顶部提示关闭
			R.id.iv_bottom_express_question,//底部 ?
			R.id.ll_top_tips,// 顶部提示栏
			R.id.tv_bottom_tips_desc,// 底部提示
			R.id.tv_bottom_tips_more,// 底部提示去分类页
			R.id.tv_cart_select,//物品全选
			R.id.btn_commit })// 结算
	public void cartClick(View view) {
		switch (view.getId()) {
			case R.id.toolbar_edit://编辑
				cartEditClick();
				break;
			case R.id.iv_top_close://顶部提示关闭点击
				mLlCartTopTips.setVisibility(View.GONE);
				break;
			case R.id.iv_bottom_express_question://底部提示关闭点击
				mLlTipsBottom.setVisibility(View.GONE);
				break;
			case R.id.tv_bottom_tips_desc://底部提示点击
				// The freight dialog opens only when the detailed text is non-empty.
				if (!TextUtils.isEmpty(mCart.getExpressFeeDescDetail())) {
					showLadderFeeDialog();//弹出运费提示对话框
				}
				break;
			case R.id.tv_bottom_tips_more://底部提示去分类页
				TabMainActivity.startCategoryTab(getBaseActivity());
				break;
			case R.id.tv_cart_select://所有物品选择点击
				// Only checkout mode shows the loading dialog; the presenter is called in both
				// modes with the current mode flag.
				if(!adapter.isEditMode()){//非编辑模式下，每次可以根据按钮的状态去变换选中为否
					showLoadingView();
				}
				//区分编辑与非编辑模式的选择状态
				getPresenter().switchCartSelectState(mCart, adapter.isEditMode(),null);
				break;
			case R.id.btn_commit://购物车结算按钮点击
				cartCommitClick();
				break;
			default:
				break;
	        }
	}
	/**
	 * 编辑购物车，在非编辑购物车模式下，按钮变成完成
	 */
	private void cartEditClick() {	
		// Leaving edit mode restores the checkout texts, total and freight, turns pull-down back
		// on and sets the icon from allSelected. Entering edit mode hides the total and freight
		// with INVISIBLE, so they keep their space. It also turns pull-down off, because freshData
		// would switch back to checkout mode, and starts the select icon unselected.
		if(adapter.isEditMode()){//当前是编辑模式
			adapter.setEditMode(false);
			mToolbarEdit.setText("编辑");
			recyclerView.setAdapter(adapter, false);
			mBtnCommit.setText("去结算");
			mBtnCommit.setBackgroundResource(R.drawable.cart_submit_order_selector);
			mTvAmount.setVisibility(View.VISIBLE);
			mTvIntegral.setVisibility(View.VISIBLE);
			showIntegralView();
			ptrFrame.setEnabled(true);
			//非编辑模式状态下，购物车全选按钮的样式判断
			mTvCartSelect.setCompoundDrawablesWithIntrinsicBounds(mCart.allSelected ? getResources().getDrawable(R.mipmap.ic_cart_selected)
					: getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);
		}else{
			//设置为编辑模式
			adapter.setEditMode(true);
			mToolbarEdit.setText("完成");
			recyclerView.setAdapter(adapter, false);
			mBtnCommit.setText("批量删除");
			mTvAmount.setVisibility(View.INVISIBLE);
			mTvIntegral.setVisibility(View.INVISIBLE);
			showIntegralView();
			ptrFrame.setEnabled(false);
			//编辑模式状态下，购物车全选按钮的样式判断
			mTvCartSelect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);
	    }
		// The button state depends on the mode just set, so it is recalculated last.
		displayBtnColor();
	}
	/**
	 * 购物车结算按钮点击
	 */
	private void cartCommitClick() {
		// In edit mode the button deletes the selected items after a confirmation. In checkout
		// mode it sends a "try" request, and type records that step so showHasPreBuyTipsDialog can
		// move on to "confirm".
		if(adapter.isEditMode()){//编辑模式下
			showDealDeleteDialog(mCart,adapter.isEditMode());
		}else{//非编辑模式下
			type = "try";
			getPresenter().requestTisData("try");
		}
	}

	/**
	 * 显示阶梯运费处理的dialog
	 */
	private void showLadderFeeDialog() {
		String msg = mCart.getExpressFeeDescDetail();
		// Turns HTML line breaks into newlines for the plain dialog message, so "a<br />b" shows
		// as two lines; any other tags stay as text.
		msg = msg.replace("<br />", "\n");
		TextView textView = new TextView(getBaseActivity());
		textView.setText("运费说明");
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setPadding(10, 20, 10, 10);
		textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		textView.setTextSize(18);
		AlertDialog dialog = new AlertDialog.Builder(getBaseActivity())
				.setCustomTitle(textView)
				.setMessage(msg)
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	/**
	 * 显示批量删除确认对话框
	 * @param cart
	 * @param isEditMode
     */
	private void showDealDeleteDialog(final Cart cart, final boolean isEditMode) {
		AlertDialog dialog = new AlertDialog.Builder(getBaseActivity())
				.setTitle("提示")
				.setMessage("是否批量删除选中的商品?")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showLoadingView();
						// Loading is shown before the request; the edit flag sent is the one
						// captured when the dialog was built.
						getPresenter().batchDeleteCartProduct(cart,isEditMode);
					}
				}).create();
		dialog.show();
	}
	/**
	 * 显示是否含有预购商品提示的对话框
	 * @param tips
     */
	public void showHasPreBuyTipsDialog(String tips) {
		// "返回" fetches the cart again and stays on this page; "继续" sends the request again with
		// type "confirm".
		AlertDialog dialog = new AlertDialog.Builder(getBaseActivity()).setMessage(tips)
		.setNegativeButton("返回",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				freshData();  //返回购物车 重新获取数据
				dialog.dismiss();
			}
		}).setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				type = "confirm";
				getPresenter().requestTisData(type);
				dialog.dismiss();		
			}
		}).create();
	dialog.show();
	}
	
	/**
	 * Step of the checkout request: "try" at first, then "confirm" after the user continues past
	 * the pre-buy dialog.
	 */
	private String type;
	
	/**
	 * 根据当前的状态获取对应的tips信息，进行弹出对话框处理
	 */
	private void showTipsDialog() {
		// Nothing is shown for an empty message; code 2 gets the delete dialog and any other code
		// the plain one.
		if (!TextUtils.isEmpty(tipsMsg)) {
			//显示下架商品
			if (currentStatusCode == 2) {
				showDeleteUnableDealDialog(tipsMsg);
			} else {
				showDialog(tipsMsg);
			}
		}
	}

	private void showDialog(String tips) {
		TextView textView = new TextView(getBaseActivity());
		textView.setText(tips);
		textView.setPadding(10, 10, 10, 10);
		textView.setGravity(Gravity.CENTER);
		AlertDialog dialog = new AlertDialog.Builder(getBaseActivity()).setView(textView)
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Both buttons close the dialog and set enbleCommit to false.
						enbleCommit = false;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						enbleCommit = false;
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Confirming shows loading and asks the presenter to remove the stopped-sale items; cancel
	 * only closes the dialog.
	 */
	public void showDeleteUnableDealDialog(String tips) {
		AlertDialog dialog = new AlertDialog.Builder(getBaseActivity()).setMessage(tips)
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();					
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showLoadingView();
						getPresenter().cleanSaleStopCartProduct();
					}
				}).create();
		dialog.show();
	}
	

	/***
	 * 进行下一步操作
	 */
	private void judgeToNextActivity() {
		// Shows loading, then leaves the choice of the next step to the presenter.
		showLoadingView();
		getPresenter().judgeToNextActivity();
	}
	
	/**
	 * 跳转到结算页
	 */
	public void gotoOrderEnsureActivity() {
		Intent intent = new Intent(getActivity(), NdaOrderEnsureActivity.class);
		// The TypeToken keeps the generic NdaCartOrder type for Gson. saveNextData must have run
		// first, or the extra is the JSON text null.
		Type type = new TypeToken<BaseResult<NdaCartOrder>>() {}.getType();
	    Gson gson = new Gson();
	    intent.putExtra("NdaCartOrder", gson.toJson(mNdaCartOrderBase,type));
		startActivity(intent);
	}


    /**
     * Gives other code the cached cart, which is null until setCartData runs.
     */
    public Cart getmCart() {
        return mCart;
    }
}
