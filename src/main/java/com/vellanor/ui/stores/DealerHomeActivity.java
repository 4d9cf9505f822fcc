/*
 * Shows one dealer's storefront from a dealer id or Dealer object taken from the intent. The
 * presenter loads the dealer, and showDealerData then fills the collapsing header, the cart
 * summary and the category fragment. Scrolling the app bar past half the header's height switches
 * the toolbar from transparent to white with the dealer name. Cart changes arrive as
 * ShoppingCarEvent through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. Both that handler and onResume recompute the total through the presenter and refresh
 * the badge and the free-shipping text.
 */
package com.vellanor.ui.stores;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellanor.R;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.ShoppingCarEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.fragment.CategoryFragment;
import com.vellanor.ui.stores.presenter.DealerHomelPresenter;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.ShareController;
import com.vellanor.util.Util;
import com.vellanor.widget.CustomDialog;

import java.io.Serializable;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ties this activity to DealerHomelPresenter, so getPresenter() returns that type for every
 * request and count made here.
 */
@RequiresPresenter(DealerHomelPresenter.class)
public class DealerHomeActivity extends BaseActivity<DealerHomelPresenter> {
    public static final String TAG = "DealerHomeActivity";
    @Bind(R.id.head_layout)
    LinearLayout head_layout;
    @Bind(R.id.toolbar)
    Toolbar myToolbar;
    @Bind(R.id.root_layout)
    CoordinatorLayout root_layout;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.toolbar_dealer_title)
    TextView toolbar_dealer_title;
    @Bind(R.id.content_container)
    View content_container;
    @Bind(R.id.lny_car)
    View lny_car;
    @Bind(R.id.tv_cart_num)
    TextView countText;
    @Bind(R.id.dealer_title)
    TextView dealer_title;
    @Bind(R.id.tv__dealer_detail)
    TextView dealer_detail;
    @Bind(R.id.dealer_rule)
    TextView dealer_rule;
    @Bind(R.id.dealer_times)
    TextView dealer_times;
    @Bind(R.id.rl_cart_tag)
    View rl_cart_tag;
    @Bind(R.id.dealer_img)
    ImageView dealer_img;

    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_express_commit)
    TextView tvExpress;
    /**
     * Shown only while the dealer is open; mDealerReset and dealer_times take the opposite
     * visibility.
     */
    @Bind(R.id.ll_dealer_cart_container)
    LinearLayout mDealerCartContainer;
    /**
     * 不在营业时间内
     */
    @Bind(R.id.tv_dealer_reset)
    TextView mDealerReset;

    /**
     * Set once in onCreate and used as the key for every presenter call: the dealer request, the
     * share request and the cart totals.
     */
    private int dealerId;
    /**
     * Stays null until showDealerData runs; getCollapsedTitle, showDealerDetail and onResume check
     * for that before reading it.
     */
    private Dealer dealer;
    /**
     * Gets the cart tag's on-screen bounds on each cart event and is passed to CategoryFragment
     * when the fragment is created.
     */
    private Rect rect = new Rect();
    private float totalPrice;
    /**
     * Captured in onPrepareOptionsMenu so the share icon can switch between its light and gray
     * versions when the toolbar changes color.
     */
    private MenuItem dealerShareMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dealer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        dealerShareMenu = menu.findItem(R.id.menu_dealer_share);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_dealer_share) {
            // Uses the id from the intent, so it works before showDealerData runs.
            getPresenter().requestShareContentData(dealerId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareToFriend(ShareContent shareContent){
        // Passes the title, text, icon URL and link of the given share content to ShareController,
        // which shows the share UI on this activity.
        ShareController .getInstance().showShare(this , shareContent.getTitle() ,
                shareContent.getContent() , shareContent.getIconUrl() , shareContent.getLink());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerhome);
        ButterKnife.bind(this);
        // The extra may be a whole Dealer or just its Integer id; both branches reduce it to
        // dealerId.
        Serializable serializable = getIntent().getSerializableExtra("selectedDealer");
        EventBus.getDefault().register(this);
        if (serializable != null && serializable instanceof Dealer) {
            dealerId = ((Dealer) serializable).getId();
        } else {
            dealerId = (Integer) serializable;
        }
        // initView comes before initData so the toolbar and scroll listener are in place before
        // loading starts.
        initView();
        initData();
    }

    /**
     * Loads the dealer picture twice with a blur radius of 100. One load sets the header and root
     * backgrounds, the other sets the collapsing toolbar's content scrim. It reads dealer, so it
     * needs loaded data.
     */
    private void loadBlurAndSetStatusBar() {
        Glide.with(this).load(Uri.parse(dealer.getPic())).bitmapTransform(new BlurTransformation(this, 100)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            @TargetApi(16)
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                head_layout.setBackground(resource);
                root_layout.setBackground(resource);
            }
        });
        Glide.with(this).load(Uri.parse(dealer.getPic())).bitmapTransform(new BlurTransformation(this, 100)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mCollapsingToolbarLayout.setContentScrim(resource);
            }
        });
    }

    private void initData() {
        // The header stays hidden and a loading view is shown until showDealerData reveals the
        // header and hides the loading view.
        head_layout.setVisibility(View.GONE);
        showLoadingView();
        getPresenter().requestDealerData(dealerId);
    }

    private void initView() {
        myToolbar.setBackgroundColor(Color.TRANSPARENT);
        myToolbar.setNavigationIcon(R.mipmap.ic_back);
        // This applies only if the menu was already prepared; otherwise the icon from the menu
        // resource stays.
        if (dealerShareMenu != null) {
            dealerShareMenu.setIcon(R.mipmap.ic_dealer_share);
        }
        setSupportActionBar(myToolbar);
        // The overflow stays hidden until showDealerData calls showOverflowMenu.
        myToolbar.hideOverflowMenu();
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. With a 400px header the collapsed look starts at offset -200 or
                // below.
                if (verticalOffset <= -head_layout.getHeight() / 2) {
                    toolbar_dealer_title.setText(getCollapsedTitle());
                    toolbar_dealer_title.setTextColor(getResources().getColor(R.color.T_24));
                    myToolbar.setBackgroundColor(Color.WHITE);
                    myToolbar.setNavigationIcon(R.mipmap.ic_action_back);
                    if (dealerShareMenu != null) {
                        dealerShareMenu.setIcon(R.mipmap.ic_dealer_share_gray);
                    }
                    // The reference is cleared after each switch, so the icon changes at most once
                    // per menu preparation.
                    dealerShareMenu = null;
                } else {
                    toolbar_dealer_title.setText("");
                    myToolbar.setBackgroundColor(Color.TRANSPARENT);
                    myToolbar.setNavigationIcon(R.mipmap.ic_back);
                    if (dealerShareMenu != null) {
                        dealerShareMenu.setIcon(R.mipmap.ic_dealer_share);
                    }
                    dealerShareMenu = null;
                }
            }
        });
    }

    /**
     * Falls back to the dealer_home string while the dealer is not loaded or has an empty name.
     */
    private String getCollapsedTitle() {
        if (dealer == null || TextUtils.isEmpty(dealer.getName())) {
            return getString(R.string.dealer_home);
        }
        return dealer.getName();
    }

    /**
     * 填充数据
     */
    private void showSomeData(TextView title, TextView detail, TextView rule, TextView address) {
        if (!TextUtils.isEmpty(dealer.getName())) {
            title.setText(dealer.getName());
        }
        String tStr = "";
        switch (dealer.getType()) {
            case 1: //商家配送
                tStr = "商家配送";
                break;
            case 2:
                tStr = "优品汇配送";
                break;
        }
        // For example, business type "A", 12 deals and type 2 produce "A/共12件商品/优品汇配送".
        detail.setText(dealer.getBusinessTypeStr() + "/共" + dealer.getDealCounts() + "件商品/" + tStr);

        // An empty free-shipping threshold or the exact text "0.00" shows the free-shipping text;
        // any other value is shown as the amount needed.
        if (TextUtils.isEmpty(dealer.getFullFreeFee())) {
            rule.setText("本店铺免运费");
        } else {
            if (dealer.getFullFreeFee().compareTo("0.00") == 0) {
                rule.setText("本店铺免运费");
            } else {
                rule.setText("满" + dealer.getFullFreeFee() + "元免运费");
            }
        }
        if (address != null && !TextUtils.isEmpty(dealer.getAddress())) {
            address.setText(dealer.getAddress());
        }
    }

    public void showDealerData(Dealer dealer) {
        head_layout.setVisibility(View.VISIBLE);
        lny_car.setVisibility(View.VISIBLE);
        // dealer must be assigned before updateResult, which reads its free-shipping threshold.
        this.dealer = dealer;
        totalPrice = getPresenter().countTotal(dealerId);
        updateResult(totalPrice);
        showSomeData(dealer_title, dealer_detail, dealer_rule, null);
        // A closed dealer shows its hours and the not-open notice and hides the cart bar; an open
        // one does the reverse.
        dealer_times.setVisibility(dealer.isDealerOpen() ? View.GONE : View.VISIBLE);
        mDealerCartContainer.setVisibility(dealer.isDealerOpen() ? View.VISIBLE : View.GONE);
        mDealerReset.setVisibility(dealer.isDealerOpen() ? View.GONE : View.VISIBLE);
        ImageUtil.showRoundedCornerImage(this, dealer_img, dealer.getPic(), R.mipmap.ic_pig_rect, 8);
        hideLoadingView();
        initFloatingActionButton(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, so a repeated showDealerData
        // call leaves one CategoryFragment showing.
        transaction.replace(R.id.content_container, CategoryFragment.newInstance(dealerId, 0, rect));
        transaction.commit();
        content_container.setVisibility(View.VISIBLE);
        myToolbar.showOverflowMenu();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // Keeps the toolbar visible after the base class shows the empty view.
        myToolbar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_cart_tag)
    public void onDealerClick(View view) {
        Util.openActivity(this, CartActivity.class);
    }

    @OnClick(R.id.iv_more)
    public void showDealerDetail(View view) {
        // The dialog is built from dealer fields, so it is skipped until the data has loaded.
        if (dealer == null) {
            return;
        }
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_item_dealer, null);

        final TextView title = (TextView) content.findViewById(R.id.tv_title);
        final TextView detail = (TextView) content.findViewById(R.id.tv_detail);
        final TextView rules = (TextView) content.findViewById(R.id.dealer_rule);
        final TextView address = (TextView) content.findViewById(R.id.tv_address);
        final ImageView imageView = (ImageView) content.findViewById(R.id.iv_dealer_code);
        // The dialog shows the dealer's code image loaded from getDealerQcode, together with the
        // same text fields as the header.
        ImageUtil.load(this , dealer.getDealerQcode() , imageView);
        showSomeData(title, detail, rules, address);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setIsShowClose(true)
                .setView(content).show();
    }


    /**
     * Shows the total with a currency sign, then the shipping text. An empty threshold or a total
     * at or above it means free shipping. Otherwise it shows the difference, for example threshold
     * 50 and total 30 give 20, formatted by Util.getTwoPointNum. A non-numeric threshold is caught
     * after the amount is already set, so only the shipping text stays unchanged.
     */
    public void updateResult(float total) {
        try {
            tvAmount.setText("\u00A5" + Util.getTwoPointNum(total));
            if (TextUtils.isEmpty(dealer.getFullFreeFee())) {
                tvExpress.setText("本店铺免运费");
            } else {
                float freeFee = Float.parseFloat(dealer.getFullFreeFee());
                if (total >= freeFee) {
                    tvExpress.setText("本店铺免运费");
                } else {
                    float diffFee = freeFee - total;
                    String st = Util.getTwoPointNum(diffFee);
                    tvExpress.setText("本店铺再买" + st + "元免运费");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setCartNumber() {
        // The count comes from UserCache. The badge is hidden at 0 or below, and any count above
        // 99 is shown as "99".
        int count = UserCache.getInstance().getNdaCartDealCount();
        countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countText.setText(count > 99 ? "99" : count + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateResult reads dealer, so it only runs once the data has loaded. It shows the last
        // loaded total until the reloaded cart answers.
        if (dealer != null) {
            totalPrice = getPresenter().countTotal(dealerId);
            updateResult(totalPrice);
        }
        // This runs even before the dealer has loaded, because it reads only the cache.
        setCartNumber();
    }

    /**
     * POSTING delivers the event on whichever thread posts it, synchronously.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ShoppingCarEvent event) {
        // Stores the cart tag's current screen bounds in rect before the counts are refreshed.
        rl_cart_tag.getGlobalVisibleRect(rect);
        setCartNumber();
        totalPrice = getPresenter().countTotal(dealerId);
        updateResult(totalPrice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("tag", "onDestroy()");
        // Releases the bound views and stops receiving cart events, matching the bind and register
        // calls in onCreate.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
