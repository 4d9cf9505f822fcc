/*
 * Shows the detail screen of one product deal: a RecyclerView of section rows, a cart badge and an
 * add-to-cart button. onCreate binds the views and registers on EventBus. If the device is online,
 * initData reads the intent extra and asks the presenter for the deal. showDealData stores the
 * loaded product, builds the row types, requests comments for addCommentListView and sets the
 * state of the add button. judgeDealBuy adds to the cart one unit per request and, after the last
 * unit, plays a fly-to-cart animation. The badge is reread from UserCache on resume, on
 * UpdateDealDetailEvent and after each add.
 */
package com.vellanor.ui.deal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.util.ContentType;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.NewDeal;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.bean.other.ShareContent;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.UpdateDealDetailEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.adapter.CountDownTimerListener;
import com.vellanor.ui.deal.adapter.DealDetailRecyclerViewAdapter;
import com.vellanor.ui.deal.adapter.DealDetailType;
import com.vellanor.ui.deal.adapter.PreCachingLayoutManager;
import com.vellanor.ui.deal.presenter.DealDetailPresenter;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.NetUtils;
import com.vellanor.util.ShareController;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.RecyclerViewPositionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(DealDetailPresenter.class)
public class DealDetailActivity extends BaseActivity<DealDetailPresenter> implements DealDetailRecyclerViewAdapter.SpecListener,CountDownTimerListener{

    /**
     * The value stored under this key may be a Deal, an Integer id or a Product; initData tells
     * them apart by runtime type.
     */
    public static String KEY_DEAL_DETAIL_ID = "selectedProduct";

    /**
     * Read by onCreateOptionsMenu; showShareBtn and hideShareBtn change it and invalidate the menu
     * so it is rebuilt.
     */
    private boolean showShareBtn = false;

    @Bind(R.id.toolbar)
    Toolbar myToolbar;

    @Bind(R.id.deal_recyclerView)
    RecyclerView deal_recyclerView;
    @Bind(R.id.goTop)
    ImageView goTop;
    @Bind(R.id.cartTv)
    TextView cartTv;
    @Bind(R.id.addCartTv)
    TextView addCartTv;
    @Bind(R.id.cart_ll)
    LinearLayout cart_ll;

    /**
     * The int is boxed, so initData gets it back from getSerializableExtra as an Integer.
     */
    public static void startAction(Context context, int dealId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra(KEY_DEAL_DETAIL_ID, dealId);
        context.startActivity(intent);
    }
    public static void startDealDetailActivity(Context context,Deal deal){
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra(KEY_DEAL_DETAIL_ID, deal);
        context.startActivity(intent);
    }

    public static void startActionForResult(Activity activity, Deal deal, int requestCode){
        Intent intent = new Intent(activity, DealDetailActivity.class);
        intent.putExtra(KEY_DEAL_DETAIL_ID, deal);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * For a Product, initData later requests the deal by its productId field.
     */
    public static void startActionForResult(Activity activity, Product deal, int requestCode){
        Intent intent = new Intent(activity, DealDetailActivity.class);
        intent.putExtra(KEY_DEAL_DETAIL_ID, deal);
        activity.startActivityForResult(intent,requestCode);
    }

    private DealDetailRecyclerViewAdapter dealDetailRecyclerViewAdapter;

    private final String TAG = getClass().getSimpleName();

    /**
     * Kept so the detail-tag callback can call scrollToPositionWithOffset on it.
     */
    private PreCachingLayoutManager layoutManager;
    /**
     * Adapter index of the DEAL_DETAIL row, set only when the deal has a descUrl. For example,
     * with rows IMG, MAIN, DEALER, COMMENT, DETAIL_TITLE and DETAIL the list size is 6, so the
     * index is 5.
     */
    private int detailPorsition;
    /**
     * Buffer reused on every add; it holds the cart button's window position, which is the end
     * point of the animation.
     */
    private int[] cartLocation2 = new int[2];
    @Bind(R.id.cartNumber)
    TextView cartNumber;
    /**
     * Built by initSpecs. onStop, the back key and the home item each dismiss it while it is
     * showing.
     */
    private Dialog specsDialog;
    // The spec and count chosen in the spec dialog; it opens on the first spec with a count of 1.
    private Product.Spec selectedSpec;
    /**
     * One counter for the whole spec dialog; initSpecs resets it to 1 and the row buttons keep it
     * at 1 or more.
     */
    private int specCount;
    /**
     * Null until showDealData stores a loaded product. The share, dealer and spec handlers all
     * dereference it.
     */
    private Product deal;
    @Bind(R.id.deal_detail_bottom)
    LinearLayout mDdb;
    /**
     * onActivityResult reloads the deal whenever this request code comes back.
     */
    private static final int REQUEST_CODE_CART = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        // Binding must follow setContentView so that every required id exists in the layout.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; without it onMessageEvent never receives
        // UpdateDealDetailEvent.
        EventBus.getDefault().register(this);

        initView();
        // When offline, no request is made; the tips button later calls initData again as a retry.
        if (NetUtils.isConnected(this)) {
            initData();
        } else {
            showNetworkErrView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracking content is set again on each resume, but only after a deal has been loaded.
        if(deal!=null){
            StscConfig.setContent_id(deal.getProductId()+"");
            StscConfig.setContent_type(ContentType.DEAL.getValue()+"");
        }
        // The cart count may have changed on another screen, so the badge is reread on every
        // resume.
        setCartNumber();
    }

    private void initView() {
        myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        myToolbar.hideOverflowMenu();


        layoutManager = new PreCachingLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The window height in pixels is passed as the extra layout space.
        layoutManager.setExtraLayoutSpace(DensityUtils.getWindowHeight(this));
        deal_recyclerView.setLayoutManager(layoutManager);

        // The adapter's refreshData is routed to refreshDealData, so the adapter can reload the
        // screen for another deal id through the presenter.
        dealDetailRecyclerViewAdapter = new DealDetailRecyclerViewAdapter(this,this,this) {
            @Override
            public void refreshData(int dealId) {
                refreshDealData(dealId);
            }
        };
        dealDetailRecyclerViewAdapter.setOnDealDeatailTagClickListener(new DealDetailRecyclerViewAdapter.OnDealDeatailTagClickListener() {
            @Override
            public void onDetailTag() {
                cart_ll.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the main thread 10 ms after the tag tap; an offset of 0 puts the
                        // detail row's top at the top of the list.
                        layoutManager.scrollToPositionWithOffset(detailPorsition,0);
                    }
                },10);
            }
        });

        deal_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView==null){
                    return;
                }

                RecyclerViewPositionHelper mHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                // Without a detail row, detailPorsition means nothing, so goTop is left as it is.
                if(!hasDetail||mHelper==null){
                    return;
                }

                // The position compared is the last visible one. goTop therefore fades in when the
                // detail row, which is the final row built by initDealDetailListData, comes into
                // view, and hides once it leaves. With detailPorsition 5, it shows when row 5
                // appears and hides when row 4 is again the last visible row.
                int firstVisibleItemPosition = mHelper.findLastVisibleItemPosition();
                Logger.d(TAG, "current=" + firstVisibleItemPosition);
                Logger.d(TAG, "detailPorsition=" + detailPorsition);
                // The isShown checks make the fade run only when the state changes, not on every
                // scroll callback.
                if (firstVisibleItemPosition == detailPorsition && !goTop.isShown()) {
                    goTop.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(goTop, "alpha", new float[]{0, 1}).setDuration(500).start();
                } else if (firstVisibleItemPosition != detailPorsition && goTop.isShown()) {
                    goTop.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(goTop, "alpha", new float[]{1, 0}).setDuration(500).start();
                }
            }
        });

    }

    private void initData() {
        showLoadingView();
        Serializable serializable =  getIntent().getSerializableExtra(KEY_DEAL_DETAIL_ID);
        // The runtime type of the extra decides which id is requested. A missing extra or any
        // other type falls through to the empty-deal tip.
        if(serializable!=null&&serializable instanceof Deal){
            Deal deal = (Deal) serializable;
            getPresenter().requestDealData(deal.getDeal_id());
        }else if(serializable!=null&&serializable instanceof Integer){
            Integer dealId = (Integer) serializable;
            getPresenter().requestDealData(dealId);
        }else if(serializable!=null&&serializable instanceof Product){
            Product deal = (Product) serializable;
            getPresenter().requestDealData(deal.productId);
        }else{
            showTipsView(R.mipmap.tips_sad,getResources().getString(R.string.empty_deal));
        }

    }

    /**
     * Receives the loaded NewDeal; a null product shows the empty-deal tip instead of the list.
     */
    public void showDealData(NewDeal newDeal) {
        this.deal = newDeal.getProduct();
        if (this.deal != null) {
            StscConfig.setContent_id(deal.getProductId() + "");
            StscConfig.setContent_type(ContentType.DEAL.getValue() + "");
            hideLoadingView();
            mDdb.setVisibility(View.VISIBLE);
            showShareBtn();
            // Comments are requested by barcode starting at page 1; the result is shown through
            // addCommentListView.
            getPresenter().requestCommentsData(deal.getBarcode() + "", 1, false);
            // The row list is built before the adapter is attached, so the first layout already
            // has every row type.
            initDealDetailListData(newDeal, dealDetailRecyclerViewAdapter);
            deal_recyclerView.setAdapter(dealDetailRecyclerViewAdapter);
            dealDetailRecyclerViewAdapter.notifyDataSetChanged();
            cart_ll.setVisibility(View.VISIBLE);
            // A paused purchase takes priority over stock. Only the first spec's stock is checked,
            // so specs with stock [0, 5] still mark the deal as finished.
            if(deal.isPauseBuy()){
                addCartTv.setBackgroundColor(getResources().getColor(R.color.bg_unable));
                addCartTv.setEnabled(false);
                addCartTv.setText(getString(R.string.stop_pre_buy));
            }else if(deal.getSpecs()!=null&& deal.getSpecs().size()>0&&deal.getSpecs().get(0).stock<=0) {
                addCartTv.setBackgroundColor(getResources().getColor(R.color.bg_unable));
                addCartTv.setEnabled(false);
                addCartTv.setText(getString(R.string.deal_finish));
            }
            setCartNumber();
        }else{
            showTipsView(R.mipmap.tips_sad, getResources().getString(R.string.empty_deal));
        }

    }

    private boolean hasDetail = false;

    /**
     * Rows are added in a fixed order: IMG, MAIN, SPEC, DEALER, COMMENT, LIKE, DETAIL_TITLE,
     * DETAIL. Each row appears only if its data is present. The index of MAIN used in judgeDealBuy
     * depends on this order.
     */
    private void initDealDetailListData(NewDeal newDeal, DealDetailRecyclerViewAdapter dealDetailRecyclerViewAdapter) {
        dealDetailRecyclerViewAdapter.setDeal(deal);

        List<DealDetailType> list = new ArrayList<>();
        if(deal.getBigImgUrl()!=null) {
            list.add(DealDetailType.DEAL_IMG);
        }

        if (deal != null) {
            list.add(DealDetailType.DEAL_MAIN);
        }
        // The spec row appears only when the first spec has a description or the product has an
        // origin.
        if(deal.getSpecs()!=null&&deal.getSpecs().size()>0&&
                ((!TextUtils.isEmpty(deal.getSpecs().get(0).desc)) || (!TextUtils.isEmpty(deal.getOrigin()))))
       {
            list.add(DealDetailType.DEAL_SPEC);
        }

        if (deal != null) {
            list.add(DealDetailType.DEAL_DEALER);
        }
        if (deal != null) {
            list.add(DealDetailType.DEAL_COMMENT);
        }
        if (deal != null) {
            List<Product> relatedDeals = newDeal.getRelatedDeals();
            if (relatedDeals != null && relatedDeals.size() > 0) {
                // The related deals must reach the adapter before the DEAL_LIKE row refers to
                // them.
                dealDetailRecyclerViewAdapter.setRelatesDeals(relatedDeals);
                list.add(DealDetailType.DEAL_LIKE);
            }
        }
        if (deal != null && !TextUtils.isEmpty(deal.descUrl)) {
            list.add(DealDetailType.DEAL_DETAIL_TITLE);
            list.add(DealDetailType.DEAL_DETAIL);
            // DEAL_DETAIL was just appended, so its index is size minus one.
            detailPorsition = list.size() - 1;
            hasDetail = true;
        }
        dealDetailRecyclerViewAdapter.setData(list);
    }

    /**
     * The count comes from UserCache. A value above 99 is shown as "99", so 120 displays 99, and
     * zero or less hides the badge.
     */
    private void setCartNumber() {
        int count = UserCache.getInstance().getNdaCartDealCount();
        Logger.d(TAG, "--setCartNumber--" + count);
        if (count > 0) {
            cartNumber.setVisibility(View.VISIBLE);
            if (count > 99) {
                cartNumber.setText("99");
            } else {
                cartNumber.setText(count + "");
            }
        } else {
            cartNumber.setVisibility(View.GONE);
        }

    }

    /**
     * Called by the adapter's refreshData override; the presenter loads the new id without the
     * loading view that initData shows.
     */
    private void refreshDealData(int dealId) {
        getPresenter().requestDealData(dealId);
    }

    /**
     * Countdown ticks are not used by this screen.
     */
    @Override
    public void onGetTime(String day,String hour,String min,String second) {

    }

    /**
     * When the adapter's countdown ends, the whole deal is reloaded, including the loading view.
     */
    @Override
    public void onFinished() {
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the dialog and stopping the countdown here keeps neither running while the
        // screen is not visible.
        if (specsDialog != null)
            specsDialog.dismiss();
        if (dealDetailRecyclerViewAdapter!=null) {
            dealDetailRecyclerViewAdapter.stopCountDown();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG,"onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showShareBtn) {
            // The share item exists only after showShareBtn has set the flag; showDealData does
            // that only once a non-null deal is stored.
            menu.add(Menu.NONE, R.id.action_share, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Sharing needs a logged-in user; otherwise a short toast is shown and nothing is
            // requested.
            if(UserCache.getInstance().isLogin()){
                getPresenter().requestShareContentData(deal.getProductId());
            }else{
                Toast.toastShort("请登录后进行分享操作!");
            }

            return true;
        }

        // The up button first closes an open spec dialog instead of leaving the screen.
        if(item.getItemId()==android.R.id.home&&specsDialog!=null&&specsDialog.isShowing()){
            specsDialog.dismiss();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void hideShareBtn() {
        showShareBtn = false;
        invalidateOptionsMenu();
    }

    public void showShareBtn() {
        showShareBtn = true;
        invalidateOptionsMenu();
    }

    public void shareToFriend(ShareContent shareContent) {
        ShareController.getInstance().showShare(this, shareContent.getTitle(), shareContent.getContent(), shareContent.getIconUrl(),shareContent.getLink());
    }

    public void addCommentListView(GetListResult<OrderComment> getListResult) {
        // A null page or a page with null data is ignored; otherwise the whole list is redrawn so
        // the comment row can update.
        if (getListResult != null && getListResult.getData() != null) {
            dealDetailRecyclerViewAdapter.setOrderComments(getListResult);
            dealDetailRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.cartTv)
    public void cartTvOnClick(TextView textView) {
        // A logged-out user is sent to login instead of to the cart.
        if(!UserCache.getInstance().isLogin()){
            Util.openActivity(this, LoginActivity.class);
            return;
        }
        // Opened for a result so that returning from the cart reloads the deal through
        // onActivityResult.
        CartActivity.startActionForResult(this,REQUEST_CODE_CART);
    }

    @OnClick(R.id.dealerTv)
    public void dealerTvOnClick(TextView textView) {
        openDealerDetailActivity();
    }

    /**
     * Adds one unit of the first spec directly, without the spec dialog; nothing happens if the
     * deal has no specs.
     */
    @OnClick(R.id.addCartTv)
    public void addCartTvOnClick(TextView textView) {
        if(!UserCache.getInstance().isLogin()){
            Util.openActivity(this, LoginActivity.class);
            return;
        }
        if (deal != null) {
            if(deal.getSpecs()!=null&&deal.getSpecs().size()>0){
                judgeDealBuy(deal, deal.getSpecs().get(0), 1);
            }

        }
    }

    private void openDealerDetailActivity() {
        Intent intent = new Intent(this, DealerHomeActivity.class);
        // The dealer id is passed under the extra name "selectedDealer"; deal must already be
        // loaded.
        intent.putExtra("selectedDealer", deal.getDealerId());
        startActivity(intent);
    }
    /**
     * Disables the add button and sends one request for one unit. On success with count above 1,
     * it calls itself with count-1 and returns before re-enabling, so for count 3 the button stays
     * disabled through three requests. Only the last success animates and refreshes the badge. A
     * failure stops the remaining units and re-enables the button.
     */
    private void judgeDealBuy(final Product product, final Product.Spec selectedSpec, int count){
        addCartTv.setBackgroundColor(getResources().getColor(R.color.bg_unable));
        addCartTv.setEnabled(false);
        if(product.getSpecs()==null&&product.getSpecs().size()<=0) return;
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>(){
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                if(result.isSuccess()){
                    // Saved for each unit, so the cart number is right if a later unit is refused.
                    int totalCount = result.getData().cartCount;
                    Util.sendDealCountMessage(totalCount);
                    // Each request adds one unit, so a count above 1 is sent one unit at a time.
                    if(count>1){
                        judgeDealBuy(product, selectedSpec, count-1);
                        return;
                    }
                    addToCart(selectedSpec);
                    Logger.d(TAG,"totalCount="+totalCount);
                    setCartNumber();
                    // When the response sets willLimit while the adapter is in NDA-price mode,
                    // that mode is turned off and the main row is redrawn.
                    if(result.getData().willLimit&&dealDetailRecyclerViewAdapter.isNdaPrice()){
                        dealDetailRecyclerViewAdapter.setNdaPrice(false);
                        // The DEAL_MAIN row is at index 1 when the DEAL_IMG row is present at
                        // index 0, else at index 0.
                        dealDetailRecyclerViewAdapter.notifyItemChanged(deal.getBigImgUrl()!=null?1:0);
                    }
                }else{
                    // Status code 9 shows the server message in an invite dialog; any other
                    // failure shows it as a centered toast.
                    if(result.getStatusCode() == 9){
                        DialogUtil.showInviteDialog(DealDetailActivity.this,result.getMsg());
                    }else{
                        Toast.toastCenter(result.getMsg());
                    }
                }
                // Reached after the last unit succeeds or after any refused unit.
                addCartTv.setBackgroundResource(R.drawable.selector_car_btn);
                addCartTv.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                // The field is null-checked because the error may arrive after the views are gone.
                if(addCartTv!=null) {
                    addCartTv.setBackgroundResource(R.drawable.selector_car_btn);
                    addCartTv.setEnabled(true);
                }
                super.onError(e);
            }
        }, new DealBuySimple(product.getProductId(),selectedSpec.specId));
    }


    /**
     * Plays a flying animation from a start point to the centre of the cart button. The start is
     * at (width/2, width/3) when the first row is fully visible; on a window 1080 px wide that is
     * (540, 360). Otherwise the start is at (width/2, -100), above the top of the window.
     */
    private void addToCart(Product.Spec selectedSpec) {
        if(deal==null) return;

        RecyclerViewPositionHelper mHelper = RecyclerViewPositionHelper.createHelper(deal_recyclerView);
        cartTv.getLocationInWindow(cartLocation2);
        // Only x is moved to the button's horizontal centre; y stays at its top edge.
        cartLocation2[0] += cartTv.getWidth() / 2;

        int[] cartLocation1 = new int[2];
        if (mHelper != null && mHelper.findFirstCompletelyVisibleItemPosition() == 0) {
            cartLocation1[0] = DensityUtils.getWindowWidth(this) / 2;
            cartLocation1[1] = DensityUtils.getWindowWidth(this) / 3;
        } else {
            cartLocation1[0] = DensityUtils.getWindowWidth(this) / 2;
            cartLocation1[1] = -100;
        }

        AnimationUtil.playAnimation(this, cartLocation1, cartLocation2);
        Toast.toastCustom(this, "加入购物车成功", 2000, R.mipmap.ic_toast);

        setCartNumber();
    }


    /**
     * Each call inflates a new dialog and resets the choice to the first spec with a count of 1.
     * The specs list must not be empty, since get(0) throws on an empty list.
     */
    private void initSpecs(final List<Product.Spec> specs) {
        View view = getLayoutInflater().inflate(R.layout.dialog_spec_selector, null);
        TextView specsOkTv = (TextView) view.findViewById(R.id.specsOkTv);
        selectedSpec = specs.get(0);
        specCount = 1;

        specsOkTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The dialog closes before the login check, so a logged-out tap goes to login
                // without sending a request.
                specsDialog.dismiss();
                if(!UserCache.getInstance().isLogin()){
                    Util.openActivity(DealDetailActivity.this, LoginActivity.class);
                    return;
                }
                // judgeDealBuy sends specCount requests, one unit each.
                judgeDealBuy(deal, selectedSpec, specCount);
            }
        });

        TextView dealNameTv = (TextView) view.findViewById(R.id.dealNameTv);
        if (!TextUtils.isEmpty(deal.getName())) dealNameTv.setText(deal.getName());

        ImageView dealImgView = (ImageView) view.findViewById(R.id.dealImgView);
        ImageUtil.load(this, deal.getImgUrl(), dealImgView, R.mipmap.ic_pig_rect);


        BaseRecyclerView specsRecyclerView = (BaseRecyclerView) view.findViewById(R.id.specsRecyclerView);
        initProductSpecView(specsRecyclerView, specs);
        // The dialog is kept in a field so onStop, back and home can dismiss it.
        specsDialog = DialogUtil.showTransparentDialog(this, view);
    }

    private void initProductSpecView(BaseRecyclerView specsRecyclerView, List<Product.Spec> specs) {
        BaseRecyclerViewAdapter baseRecyclerViewAdapter = new BaseRecyclerViewAdapter<Product.Spec>(this) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_detail_product_spec_standard;
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, final Product.Spec spec) {
                holder.getTextView(R.id.tv_stander_weight).setText(spec.desc);
                holder.getTextView(R.id.tv_stanard_price).setText(getString(R.string.unit) + spec.getPrice());
                // The price is shown only when the deal has more than one spec.
                holder.getTextView(R.id.tv_stanard_price).setVisibility(deal.getSpecs().size() > 1 ? View.VISIBLE : View.GONE);


                final Button increseBtn = (Button) holder.getView(R.id.increseBtn);
                final Button decreseBtn = (Button) holder.getView(R.id.decreseBtn);
                holder.setClickListener(R.id.increseBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All rows share this counter, so + on any row raises the single count,
                        // and nothing here sets an upper limit.
                        specCount++;
                    }
                });

                holder.setClickListener(R.id.decreseBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count never drops below 1.
                        if (specCount > 1) specCount--;
                    }
                });
            }

            @Override
            public void onItemClickListener(View v, int position, Product.Spec data) {
                // Tapping a row changes the spec but keeps the current count.
                selectedSpec = data;
            }
        };

        specsRecyclerView.setLayoutManager(new LinearLayoutManager(DealDetailActivity.this));
        baseRecyclerViewAdapter.setRealDatas(specs);
        specsRecyclerView.setAdapter(baseRecyclerViewAdapter, false);
    }


    /**
     * SpecListener callback from the adapter; every call builds a new dialog through initSpecs.
     */
    @Override
    public void showSpec(List<Product.Spec> specs) {
        initSpecs(specs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open spec dialog; only when none is showing does it go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
            if (specsDialog != null && specsDialog.isShowing()) {
                specsDialog.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.goTop)
    public void goTop(ImageView imageView) {
        // Jumps straight to the first row without smooth scrolling.
        deal_recyclerView.scrollToPosition(0);
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        // The retry button of the tips view repeats the initial load.
        initData();
    }


    /**
     * Runs on whichever thread posts the event. event.count is only logged; the badge is always
     * reread from UserCache.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateDealDetailEvent event) {
        Logger.d(TAG,"======DealDetailActivity--onMessageEvent() event="+event.count);
        setCartNumber();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d(TAG,"onActivityResult requestCode:"+requestCode);
        // Any result code from the cart turns NDA-price mode back on before reloading, so a mode
        // switched off in judgeDealBuy is recomputed from fresh data.
        if(requestCode==REQUEST_CODE_CART){
            dealDetailRecyclerViewAdapter.setNdaPrice(true);
            initData();
        }
    }
}
