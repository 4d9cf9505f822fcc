/*
 * Renders the shopping cart as a list of dealer rows plus a gift row, each with a selection icon
 * on its header. An entry whose product list is null becomes the gift row, filled from the Cart's
 * gift info; any other entry shows a dealer header and a nested list of its products. The Cart,
 * edit mode and delete listener must be set before binding, because binding reads them and passes
 * them to the nested adapters. Header clicks go to CartPresenter, with the fragment's loading view
 * shown first outside edit mode. Each dealer row gets a fresh nested adapter on every bind, while
 * the gift list reuses a single one.
 */
package com.vellanor.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.R;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.gifts.GiftsMainActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.presenter.CartPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

/**
 * 购物车 adapter
 * 1、编辑状态
 * 2、非编辑状态
 */
public class CartAdapter extends BaseRecyclerViewAdapter<CartDealer> {

    private BaseActivity        context;
    /**
     * Read at bind time to pick icons and handed to nested adapters; click listeners read it again
     * when tapped, so a change only redraws icons after a rebind.
     */
    private boolean             isEditMode;
    private CartProductAdapter  cartProductAdapter;
    /**
     * Created lazily in initGiftDealView on the first non-empty gift list, then reused on every
     * later gift bind.
     */
    private CartProductAdapter  cartGiftAdapter;
    private CartPresenter       cartPresenter;
    private final CartFragment  cartFragment;
    private OnDeleteUnableDealListener mDelUnableDealListener;
    /**
     * Shared with the presenter and nested adapters; initGiftView dereferences it, so setCart must
     * run before a gift row binds.
     */
    private Cart cart;
    private int currStatusCode;
    /**
     * Returned by getItemViewType for an entry whose product list is null.
     */
    private static final int TYPE_GIFT        = 4;
    /**
     * Both flags are recomputed only outside edit mode; with an empty gift list the loops never
     * run and the previous values remain.
     */
    private boolean isHasStock  = false;
    private boolean isPauseBuy = false;

    public CartAdapter(Context context,CartPresenter cartPresenter, CartFragment cartFragment) {
        super(context);
        // Throws ClassCastException unless the context passed in is a BaseActivity.
        this.context = (BaseActivity) context;
        this.cartPresenter = cartPresenter;
        this.cartFragment = cartFragment;
    }

    public  void setStatusCode(int code){
        currStatusCode = code;
    }
    public void setCart(Cart cart){
        this.cart = cart;
    }

    @Override
    public void bindData(final BaseRecyclerViewHolder holder, int position, final CartDealer cartDealer) {


        // Hides both the header and the nested list for an empty or null product list, so the row
        // takes no visible space.
        if (cartDealer.getCartProducts() == null||cartDealer.getCartProducts().isEmpty()) {
            holder.setVisibility(R.id.deal_recyclerView,View.GONE);
            holder.setVisibility(R.id.ll_dealer_layout,View.GONE);
        }else{
            // 显示店铺信息
            holder.setVisibility(R.id.ll_dealer_layout,View.VISIBLE);
            holder.setText(R.id.tv_dealer_name, cartDealer.dealer.name);
            // Outside edit mode the icon follows allSelected; in edit mode it follows
            // isAllSelectedEM, a separate selection state kept for editing.
            if(!isEditMode()){
                holder.getTextView(R.id.tv_dealer_name).setCompoundDrawablesWithIntrinsicBounds(cartDealer.allSelected ? context.getResources().getDrawable(R.mipmap.ic_cart_selected) : context.getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);
            }else {
                holder.getTextView(R.id.tv_dealer_name).setCompoundDrawablesWithIntrinsicBounds(cartDealer.isAllSelectedEM() ? context.getResources().getDrawable(R.mipmap.ic_cart_selected) : context.getResources().getDrawable(R.mipmap.ic_cart_noselect), null, null, null);
            }
            holder.setClickListener(R.id.tv_dealer_deliver, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabMainActivity.startCategoryTab(context);
                }
            });

            holder.setClickListener(R.id.tv_dealer_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditMode()) {
                        // Only outside edit mode is the loading view shown; the presenter gets the
                        // edit flag, the cart and the holder so it can update this row itself.
                        cartFragment.showLoadingView();
                    }
                    cartPresenter.switchCartDealerSelectState(cartDealer, isEditMode(),cart,holder);
                }
            });
            //商品列表显示
            initDealView(holder, cartDealer, position);
        }
    }

    private void initDealView(BaseRecyclerViewHolder holder, CartDealer cartDealer, final int pos) {
        // 显示购物车商品
        BaseRecyclerView view = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setVisibility(View.VISIBLE);
        view.setFocusable(false);
        // Each dealer row gets its own product adapter: one adapter shared by several lists would
        // show the last-bound dealer's products in all of them.
        cartProductAdapter = new CartProductAdapter(context, cartFragment, cartPresenter,mDelUnableDealListener,cart);
        cartProductAdapter.setEditMode(isEditMode);
        view.setAdapter(cartProductAdapter);
        cartProductAdapter.setRealDatas(cartDealer.getCartProducts());
        cartProductAdapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    public boolean isEditMode(){
        return isEditMode;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Gift rows inflate their own layout; every other type falls back to the base adapter.
        if (viewType == TYPE_GIFT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cart_gifts, parent, false);
            return new BaseRecyclerViewHolder(v);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        CartDealer dealer =  getRealDatas().get(position);
        // Only null, not an empty list, marks the gift entry: for entries [dealer with products,
        // dealer with null] the types are the base type, then 4.
        if(dealer.getCartProducts() == null){
            return TYPE_GIFT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Gift rows skip bindData, so their content comes from cart rather than from the
        // CartDealer at this position.
        if (getItemViewType(position) == TYPE_GIFT) {
            initGiftView(holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private void initGiftView(final BaseRecyclerViewHolder holder) {

        final CartGiftInfoNew cartGiftInfo = cart.getCartGiftInfo();
        if(!isEditMode()){
            // isPauseBuy ends true only if every gift product is paused: paused, paused, active
            // sets it false at i=2 and stops, while three paused products set it true at i=2.
            for(int i=0;i<cartGiftInfo.getCartProducts().size();i++){

                if(cartGiftInfo.getCartProducts().get(i).product.pauseBuy){
                    if(i == cartGiftInfo.getCartProducts().size()-1){
                        isPauseBuy = true;
                    }
                }else{
                    isPauseBuy = false;
                    break;
                }
            }
            // isHasStock ends true only if no gift product has stock; the first in-stock product
            // sets it false and stops the loop.
            for(int i=0;i<cartGiftInfo.getCartProducts().size();i++){
                if(cartGiftInfo.getCartProducts().get(i).hasStock){
                    isHasStock = false;
                    break;
                }else{
                    if(i == cartGiftInfo.getCartProducts().size()-1){
                        isHasStock = true;
                    }
                }
            }
            // The icon is hidden when all gifts are unavailable, or when hasGiftGroup is false;
            // hasGiftGroup is written in the edit-mode branch and by the click handler.
            if(isHasStock||isPauseBuy){
                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else if(!cart.hasGiftGroup){
                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else if(cartGiftInfo.getCartProducts() != null && cartGiftInfo.getCartProducts().size() > 0){
                Drawable drawable = cartGiftInfo.allSelected ? context.getResources().getDrawable(R.mipmap.ic_cart_selected) : context.getResources().getDrawable(R.mipmap.ic_cart_noselect);
                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }else{
                Drawable drawable = null;
                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

        }else{
            // In edit mode hasGiftGroup is rewritten from whether the gift list is non-empty; the
            // non-edit branch later reads this value.
            if(cartGiftInfo.getCartProducts() != null && cartGiftInfo.getCartProducts().size() > 0){
                cart.hasGiftGroup = true;
            }else{
                cart.hasGiftGroup = false;
            }
            if(cartGiftInfo.getCartProducts() != null && cartGiftInfo.getCartProducts().size() > 0){
                Drawable drawable = cartGiftInfo.isAllSelectedEM() ? context.getResources().getDrawable(R.mipmap.ic_cart_selected) : context.getResources().getDrawable(R.mipmap.ic_cart_noselect);

                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            }else{
                // An empty gift list in edit mode shows the forbid icon instead of a checkbox.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_cart_forbid);
                holder.getTextView(R.id.tv_gift_name).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

        }
        holder.setClickListener(R.id.tv_gift_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there are no gift products to select.
                if(cartGiftInfo.getCartProducts() == null||cartGiftInfo.getCartProducts().size() == 0){
                    return;
                }
                // hasGiftGroup is set true before the presenter call outside edit mode and false
                // inside it.
                if (!isEditMode()) {
                    cart.hasGiftGroup = true;
                    cartFragment.showLoadingView();
                }else{
                    cart.hasGiftGroup = false;
                }
                cartPresenter.switchCartGiftSelectState(cartGiftInfo, isEditMode(),cart,holder);
            }
        });

        holder.setClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, GiftsMainActivity.class));
            }
        });
        // The clear-stopped-products area appears only when cart.isHasNotBuy() is true.
        holder.setVisibility(R.id.rl_clean_container, cart.isHasNotBuy() ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.btn_clear, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cartFragment.showLoadingView();
                // The loading view is shown first, then the presenter removes the stopped-sale
                // products.
                cartPresenter.cleanSaleStopCartProduct();
            }
        });
        // A non-empty gift list is handed to initGiftDealView; an empty one just hides the list.
        if (cartGiftInfo.getCartProducts().isEmpty()) {
            holder.setVisibility(R.id.rv_gift, View.GONE);
        } else {
            initGiftDealView(holder,cartGiftInfo);
        }
    }

    private void initGiftDealView(BaseRecyclerViewHolder holder, CartGiftInfoNew cartGiftInfo) {
        BaseRecyclerView view = (BaseRecyclerView) holder.getView(R.id.rv_gift);

        // With no gift data the list is hidden and the adapter is given null data before being
        // reattached.
        if(cartGiftInfo == null || cartGiftInfo.getCartProducts() == null || cartGiftInfo.getCartProducts().size() <=0){
            view.setVisibility(View.GONE);
            cartGiftAdapter.setRealDatas(null);
            view.setAdapter(cartGiftAdapter);
        }else{
            view.setVisibility(View.VISIBLE);
            view.setFocusable(false);
            view.setLayoutManager(new LinearLayoutManager(context));

            // Built once and then reused, so later binds only replace its data and edit mode.
            if(cartGiftAdapter == null){
                cartGiftAdapter = new CartProductAdapter(context, cartFragment, cartPresenter,mDelUnableDealListener,cart);
            }
            cartGiftAdapter.setEditMode(isEditMode);
            // Data is set before the adapter is attached, and the notify call redraws it when it
            // is being reused.
            cartGiftAdapter.setRealDatas(cartGiftInfo.getCartProducts());
            view.setAdapter(cartGiftAdapter);
            cartGiftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passed into each CartProductAdapter when it is created, so it must be set before rows bind.
     */
    public void setOnDeleteUnableDealListener(OnDeleteUnableDealListener listener){
        mDelUnableDealListener = listener;
    }


    @Override
    public int inflaterItemLayout(int viewType) {
        // Every non-gift row uses the dealer item layout.
        return R.layout.item_cart_dealer;
    }

    @Override
    public void onItemClickListener(View view, int position, CartDealer dealer) {

    }

    /**
     * Callback handed to every CartProductAdapter this class creates.
     */
    public interface  OnDeleteUnableDealListener{
        void showDeleteDialog();
    }
}
