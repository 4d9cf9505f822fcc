/*
 * Detail screen for one afternoon-tea promotion. The promotion string arrives as an intent extra,
 * the presenter loads it, and showContentView fills the toolbar title, the zoomable header image,
 * the rule text and the deal rows. The row adapter casts this activity to AddToCartListener, so
 * taps on a row's add buttons come back here through onPurchase. onPurchase sends the buy request,
 * then broadcasts the new cart count and plays the fly-to-cart animation.
 */
package com.vellanor.ui.afternoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.listener.AddToCartListener;
import com.vellanor.ui.afternoon.adapter.AfternoonDetailAdapter;
import com.vellanor.ui.afternoon.presenter.AfternoonDetailPresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.pulltozoom.PullToZoomListViewEx;

import nucleus5.factory.RequiresPresenter;

/**
 * 下午茶详情
 */
@RequiresPresenter(AfternoonDetailPresenter.class)
public class AfternoonDetailActivity extends BaseActivity<AfternoonDetailPresenter> implements AddToCartListener {

    /**
     * One key shared by the start helper and onCreate, so both sides agree on where the promotion
     * string travels.
     */
    private static final String TAG_PROMOTION_ITEM = "promotion_item";
    private PullToZoomListViewEx mListView;
    private AfternoonDetailAdapter mAfternoonDetailAdapter;
    private ImageView mZoomImageView;
    private TextView mSecondTextView;
    private String mPromotionItem;


    public static void startAfternoonDetailActivity(Context context, String promotionItem) {
        Intent intent = new Intent(context, AfternoonDetailActivity.class);
        intent.putExtra(TAG_PROMOTION_ITEM, promotionItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afternoon_tea_detail);
        setToolbarTitle("下午茶");
        Intent intent = getIntent();
        // getStringExtra returns null when the activity was started without the helper, and that
        // value goes to the presenter unchanged.
        mPromotionItem = intent.getStringExtra(TAG_PROMOTION_ITEM);
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        getPresenter().loadAfternoonDetailData(mPromotionItem);

    }

    private void initView() {
        mListView = (PullToZoomListViewEx) findViewById(R.id.listview);
        // The header image and the rule text live inside the list's own zoom view and second view,
        // not in the activity layout.
        mZoomImageView = (ImageView) mListView.getZoomView().findViewById(R.id.headView);
        mSecondTextView = (TextView) mListView.getSecondView().findViewById(R.id.tv_login);
        mAfternoonDetailAdapter = new AfternoonDetailAdapter(this);
        mListView.setAdapter(mAfternoonDetailAdapter);
        // Sizes the header to the screen once the adapter is attached.
        initLayout();
    }

    private void initLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // Height is 9/5.6 of the screen width. For example, a width of 1080 gives 1080 / 5.6 ≈
        // 192.86, and that times 9 is 1735.7, truncated to 1735 px. The header is therefore taller
        // than it is wide.
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 5.6f)));
        mListView.setHeaderLayoutParams(headerParams);

    }

    public void showContentView(PromotionDeal promotionDeal) {
        hideLoadingView();
        mListView.setVisibility(View.VISIBLE);
        // The fixed title set in onCreate is replaced by the promotion's own name once data
        // arrives.
        setToolbarTitle(promotionDeal.getPromotionName());
        mSecondTextView.setText(promotionDeal.getPromotionRule());
        ImageUtil.load(this, promotionDeal.getPromotionPicUrl(), mZoomImageView);
        // An empty or missing deal list leaves the current rows as they are, because the clear
        // happens only inside this branch.
        if (promotionDeal.getDeals() != null && promotionDeal.getDeals().size() > 0) {
            mAfternoonDetailAdapter.clear();
            mAfternoonDetailAdapter.addAll(promotionDeal.getDeals());
            mAfternoonDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A row's buy: one unit of the deal's first spec goes into the cart, the badge takes the new
     * count and a cart icon flies from the pressed button to the cart. As in the other lists, a
     * guest is sent to login first. The rows keep no count of their own, so a decrease has
     * nothing to take back.
     */
    @Override
    public void onPurchase(boolean isAdd, Deal deal, final View view) {
        if (!isAdd) {
            return;
        }
        if (!UserCache.getInstance().isLogin()) {
            Util.openActivity(this, LoginActivity.class);
            return;
        }
        // The request carries the deal id and the deal's spec id, and the server's answer decides
        // what happens next.
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    // The server's new cart total is broadcast so the badge shows the new count.
                    Util.sendDealCountMessage(result.getData().cartCount);
                    // The animation starts at the pressed button's window position and ends at the
                    // cart position stored as an app parameter.
                    int[] start = new int[2];
                    view.getLocationInWindow(start);
                    AnimationUtil.playAnimation(AfternoonDetailActivity.this, start,
                            (int[]) OoApp.getInstance().getParam(OoApp.POSITION_NORAM_CART));
                } else if (result.getStatusCode() == 9) {
                    DialogUtil.showInviteDialog(AfternoonDetailActivity.this, result.getMsg());
                } else {
                    // Any other failure shows the server's message as a long toast.
                    Toast.toastLong(result.getMsg());
                }
            }
        }, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));
    }
}
