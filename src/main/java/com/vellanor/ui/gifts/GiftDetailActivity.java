/*
 * Shows one point-redeemable gift product: the product's image, name, points price, market price,
 * spec, up to three related products and an HTML detail page behind a drag-to-reveal layout.
 * onCreate reads the deal and spec ids from the launching Intent and binds views. It then sets up
 * the drag hint and related list, hides the content and asks the presenter for the product and for
 * point and cart info. The public handleGiftDealData and handleGiftExchange methods fill the
 * screen from those results; content stays hidden until handleGiftDealData runs. The exchange
 * button and the cart entry both go through giftExchange, and returning from the cart requests
 * point info again.
 */
package com.vellanor.ui.gifts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.NewDeal;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.listener.MyWebViewClient;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.gifts.presenter.GiftDealDetailPresenter;
import com.vellanor.ui.gifts.wiget.DragScrollDetailsLayout;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * Nucleus creates GiftDealDetailPresenter for this activity; getPresenter() below returns that
 * instance.
 */
@RequiresPresenter(GiftDealDetailPresenter.class)
public class GiftDetailActivity extends BaseActivity<GiftDealDetailPresenter> {
    @Bind(R.id.toolbar)
    Toolbar myToolbar;
    @Bind(R.id.dsl_drag_layout)
    DragScrollDetailsLayout mDlDragLayout;

    @Bind(R.id.iv_deal_img)
    ImageView mIvDealImg;//商品图片
    @Bind(R.id.tv_deal_name)
    TextView mTvDealName;//商品名字
    @Bind(R.id.tv_curr_integral)
    TextView mTvCurrInte;//当前积分
    @Bind(R.id.tv_origin_integral)
    TextView mTvOriginInte;//原始积分
    @Bind(R.id.tv_spec)
    TextView mTvSpec;//规格
    @Bind(R.id.ll_deal_relate)
    LinearLayout mLlRealteDeals;//相关商品
    @Bind(R.id.tv_recommed_tag)
    TextView mTvRecomTag;//相关推荐标签
    @Bind(R.id.rv_deal_relate)
    BaseRecyclerView mRvRelateDeal;//相关商品
    @Bind(R.id.tv_drag_tag)
    TextView mTvDragDesc;//拖动提示
    @Bind(R.id.webView)
    WebView mWbDetail;//商品详情
    @Bind(R.id.tv_deal_count)
    TextView mTvCount;//购物车商品数量
    @Bind(R.id.tv_integral_available)
    TextView mTvAvailIntegral;//可用积分
    @Bind(R.id.ll_gift_bottom)
    View mLlBottomGift;//底部积分兑换布局
    @Bind(R.id.tv_exchange_bottom)
    TextView mTvBottom;//底部兑换

    /**
     * Both ids are 0 when the launching Intent lacks the matching extra.
     */
    private int dealId;//详情id
    private int specId;//规格id
    private BaseRecyclerViewAdapter relatedDealAdapter;//相关推荐
    /**
     * Matched in onActivityResult to refresh points and cart count after the cart screen closes.
     */
    public static final int REQUEST_CODE_TO_CART = 101;
    @Bind(R.id.goTop)
    ImageView goTop;

    /**
     * The extras use the keys "deal_id" and "spec_id", which are the ones onCreate reads back.
     */
    public static void startGiftDealActivityFotResult(Activity activity, int requestCode, int dealId, int specId){
        Intent it = new Intent(activity,GiftDetailActivity.class);
        it.putExtra("deal_id",dealId);
        it.putExtra("spec_id",specId);
        activity.startActivityForResult(it,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses them.
        ButterKnife.bind(this);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        dealId = getIntent().getIntExtra("deal_id",0);
        specId = getIntent().getIntExtra("spec_id",0);
        initView();
        initData();
    }

    private void initView() {
        // The hint text and its arrow icon swap as the layout switches between the upper summary
        // and the lower detail page. In the upper state, a disabled drag means handleGiftDealData
        // found no detail URL, so a toast reports that there is no detail.
        mDlDragLayout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex index) {
                if (index == DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS) {
                    mTvDragDesc.setText("上拉查看图文详情");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_drag_up);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvDragDesc.setCompoundDrawables(null, null, null, drawable);
                    if(!mDlDragLayout.isDragEnable()) {
                        Toast.toastCenter("暂无图文详情");
                    }
                } else {
                    mTvDragDesc.setText("下拉收起图文详情");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_drag_down);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvDragDesc.setCompoundDrawables(null, null, null, drawable);
                }
            }
        });

        initRelsteDealView();
    }

    @OnClick({R.id.tv_exchange_bottom,R.id.rl_cart_layout})
    public void giftExchange(View view){
        // Only the two bound ids are handled; any other view id does nothing.
        switch (view.getId()){
            case R.id.rl_cart_layout://进入购物车
                CartActivity.startActionForResult(this,REQUEST_CODE_TO_CART);
                break;
            case R.id.tv_exchange_bottom://兑换商品
                showLoadingView();
                getPresenter().giftExchange(dealId,specId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the refresh, since the cart may have
        // changed points or item count.
        if(requestCode == REQUEST_CODE_TO_CART){
            getPresenter().getGiftSettlementInfo();
        }
    }

    /**
     * 初始化相关商品列表
     */
    private void initRelsteDealView(){
        List<Deal> deals = new ArrayList<>();
        for (int i=0 ;i<3;i++){
            deals.add(new Deal());
        }
        mRvRelateDeal.setFocusable(false);
        // A clicked related product opens another gift detail when it is a gift with at least one
        // spec, using its first spec id and request code 10. Otherwise it opens the general deal
        // detail screen.
        relatedDealAdapter = new BaseRecyclerViewAdapter<Product>(this){
            @Override
            public void onItemClickListener(View view, int position, Product deal) {
                if (deal.isGift() && deal.getSpecs() != null && deal.getSpecs().size() > 0) {
                    startGiftDealActivityFotResult(GiftDetailActivity.this,10, deal.getProductId(), deal.getSpecs().get(0).specId);
                }else{
                    DealDetailActivity.startAction(GiftDetailActivity.this,deal.productId);
                }
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder viewHolder, int position, Product deal) {
                RelativeLayout rl = (RelativeLayout) viewHolder.getView(R.id.ll_relate_deal_container1);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rl.getLayoutParams();
                // Items are square, a third of the window width. For example, a 1080-pixel window
                // gives 360×360 items, so three fit across one row.
                int itemWidth =  DensityUtils.getWindowWidth(GiftDetailActivity.this) / 3;
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                rl.setLayoutParams(layoutParams);
                if(deal!=null){
                    TextView tvName = viewHolder.getTextView(R.id.tv_relate_deal_name1);
                    tvName.setText(TextUtils.isEmpty(deal.getName()) ? "" :  deal.getName());
                    ImageView iv = (ImageView) viewHolder.getView(R.id.iv_relate_deal1);
                    ImageUtil.load(GiftDetailActivity.this, deal.getImgUrl(), iv, R.mipmap.ic_pig_rect);
                }
            }

            @Override
            public int inflaterItemLayout(int position) {
                return R.layout.item_detail_product_related;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is not attached here; handleGiftDealData attaches it only when related
        // products exist.
        mRvRelateDeal.setLayoutManager(linearLayoutManager);
    }


    private void initData(){
        // Content is hidden until product data arrives. The product request and the point/cart
        // request are issued independently.
        showLoadingView();
        showContentView(false);
        getPresenter().getGiftDeal(dealId);
        //获取积分和购物车数量
        getPresenter().getGiftSettlementInfo();
    }

    /**
     * 显示详情布局
     * @param isShow
     */
    public void showContentView(boolean isShow){
        // The drag layout and the bottom exchange bar are always shown or hidden together.
        mDlDragLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLlBottomGift.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理礼品商品数据
     * @param dealData
     */
    public void handleGiftDealData(NewDeal dealData) {
        showContentView(true);
        Product deal = dealData.getProduct();
        List<Product> relateDeals = dealData.getRelatedDeals();

        ImageUtil.load(this,deal.getBigImgUrl(),mIvDealImg);
        mTvDealName.setText(deal.getName());//名字
        // Without a gift group the exchange button is greyed out and disabled, so giftExchange
        // cannot start an exchange from it.
        if (!dealData.hasGiftGroup()) {//无法兑换的情况下兑换按钮变为灰色
            mTvBottom.setBackgroundColor(getResources().getColor(R.color.bg_unable));
            mTvBottom.setEnabled(false);
        }
        // Points, market price and spec all come from the spec at index 0, so the product must
        // carry at least one spec.
        mTvCurrInte.setText(deal.getSpecs().get(0).point+"积分");//当前积分
        mTvOriginInte.setText("市场价"+ getString(R.string.unit) + deal.getSpecs().get(0).giftLinePrice);//市场价
        mTvOriginInte.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置删除线
        // The market price is compared as text, so only the exact strings "0.0" and "0.00" hide
        // it.
        mTvOriginInte.setVisibility(!deal.getSpecs().get(0).giftLinePrice.equals("0.0") && !deal.getSpecs().get(0).giftLinePrice.equals("0.00")? View.VISIBLE : View.GONE);//市场价为0时隐藏
        mTvSpec.setText("产品规格: " + (deal.getSpecs().get(0).desc));//描述

        //相关推荐，最多显示前三个
        if(relateDeals != null && relateDeals.size() > 0){
            // Keeps at most three items. For example, 5 related products become the first 3 as a
            // subList view, and 2 are used as they are.
            List<Product> data = relateDeals.size() > 3 ? relateDeals.subList(0, 3) : relateDeals;
            relatedDealAdapter.setDatas(data);
            mRvRelateDeal.setAdapter(relatedDealAdapter,false);
        }else{
            // With no related products, only the recommendation tag is hidden; the list simply
            // stays without an adapter.
            mTvRecomTag.setVisibility(View.GONE);
        }

        //商品详情
        mWbDetail.setFocusable(false);
        // With a detail URL, the WebView is set up and loads it. Without one, the WebView is
        // hidden and dragging is turned off, which makes the drag listener show its "no detail"
        // toast.
        if (deal != null && !TextUtils.isEmpty(deal.descUrl)) {
            mWbDetail.setVisibility(View.VISIBLE);
            WebSettings webSettings = mWbDetail.getSettings();
            mWbDetail.setVerticalScrollBarEnabled(true);    //WebView显示垂直的滚动条
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);   //设置适应Html5 的一些方法
            // setMixedContentMode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//android 5.0以上默认不支持Mixed Content
            }
            mWbDetail.setWebViewClient(new MyWebViewClient());
            mWbDetail.setWebChromeClient(new WebChromeClient());
            mWbDetail.loadUrl(deal.descUrl);
        } else {
            mWbDetail.setVisibility(View.GONE);
            mDlDragLayout.setDragEnable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 处理兑换功能
     * @param integralInfo
     */
    public void handleGiftExchange(IntegralInfo integralInfo){
        // A null info leaves the badge and point text unchanged.
        if(integralInfo!=null){
            int count = integralInfo.getCartCount();
            if(count>0) {
                mTvCount.setVisibility(View.VISIBLE);
                // The badge is capped at two digits: a count of 150 shows "99". A count of 0 or
                // less hides the badge.
                mTvCount.setText(count > 99 ? "99" : (count + ""));
            }else{
                mTvCount.setVisibility(View.GONE);
            }
            mTvAvailIntegral.setText(integralInfo.getAvailablePoint() +"");
        }
    }
}
