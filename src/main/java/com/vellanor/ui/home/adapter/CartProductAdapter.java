/*
 * Binds each product row of one cart's product list and turns row taps into cart changes sent
 * through CartPresenter. The isEditMode flag decides which selection flag is shown and toggled,
 * whether the select icon of an unavailable product is forbidden or live, and whether the row
 * shows the quantity controls or only a delete button. Every quantity change goes through
 * modifyCart, which shows the fragment's loading view and passes the difference from the current
 * count, with the row holder, to the presenter. Deleting is either a single-id delete request or a
 * change of minus the whole buy count.
 */
package com.vellanor.ui.home.adapter;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscConfig;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.ContentType;
import com.vellanor.bean.base.ID;
import com.vellanor.bean.cart.Cart;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.cart.Product;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.fragment.CartFragment;
import com.vellanor.ui.home.presenter.CartPresenter;
import com.vellanor.ui.home.widget.CartProductCountEditDialog;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the products of the single Cart passed in, which is handed back to the presenter on
 * every selection toggle.
 */
public class CartProductAdapter extends BaseRecyclerViewAdapter<CartProduct> {
    private BaseActivity context;
    private CartPresenter cartPresenter;
    /**
     * Also picks the flag used for selection: isSelected outside edit mode, isSelectedEM inside
     * it.
     */
    private boolean isEditMode;//是否是编辑模式
    /**
     * Kept in a field so the confirm listener can dismiss it and drop the reference afterwards.
     */
    private CartProductCountEditDialog countEditDialog;
    private final CartAdapter.OnDeleteUnableDealListener mDelUnableDealListener;
    private Cart mCart;
    private final CartFragment cartFragment;
    /**
     * Read by the quantity click handlers: when it equals 2 and a listener exists, they show the
     * listener's delete prompt instead of changing the count.
     */
    private int currStatusCode;//当前商品的状态

    public CartProductAdapter(BaseActivity context, CartFragment cartFragment, CartPresenter cartPresenter, CartAdapter.OnDeleteUnableDealListener listener, Cart cart) {
        super(context);
        this.context = context;
        this.cartPresenter = cartPresenter;
        this.cartFragment = cartFragment;
        this.mDelUnableDealListener = listener;
        this.mCart = cart;
    }

    /**
     * Takes effect on the next bind, since every row reads the flag while binding and inside its
     * click handlers.
     */
    public void setEditMode(boolean mode) {
        this.isEditMode = mode;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_cart_deal;
    }

    @Override
    public void onItemClickListener(View view, int position, CartProduct cartProduct) {

    }

    /**
     * A long press always asks to delete the whole line; the holder is null here, so modifyCart
     * passes a null holder to the presenter.
     */
    @Override
    public void onItemLongClickListener(View view, int position, CartProduct cartProduct) {
        super.onItemLongClickListener(view, position, cartProduct);
        showDealDeleteDialog(cartProduct, null);
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position, final CartProduct cartProduct) {
        final Product deal = cartProduct.product;
        // Only the first spec is used for price, points and description; with no specs it stays
        // null, and the price and spec text are left unset.
        final Product.Spec spec = deal.getSpecs() == null || deal.getSpecs().isEmpty() ? null : deal.getSpecs().get(0);

        //选择标识
        if (!isEditMode) {
            if (cartProduct.hasStock) {//有库存
                holder.getImageView(R.id.iv_deal_select).setImageResource(cartProduct.isSelected() ? R.mipmap.ic_cart_selected : R.mipmap.ic_cart_noselect);
            } else {//无库存,显示不可选
                displaySelectImageView(holder, cartProduct.isSelected());
            }
        } else {
            if (cartProduct.hasStock) {//有库存
                holder.getImageView(R.id.iv_deal_select).setImageResource(cartProduct.isSelectedEM() ? R.mipmap.ic_cart_selected : R.mipmap.ic_cart_noselect);
            } else {//无库存
                displaySelectImageView(holder, cartProduct.isSelectedEM());
            }
        }
        holder.setClickListener(R.id.rl_deal_select_container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In stock and not paused: the toggle is sent, with the loading view shown only
                // outside edit mode. Unavailable products are ignored outside edit mode but can
                // still be toggled in edit mode.
                if (cartProduct.hasStock && !cartProduct.product.pauseBuy) {//有库存且未暂停销售
                    if (!isEditMode) {
                        cartFragment.showLoadingView();
                    }
                    cartPresenter.switchCartDealSelectState(cartProduct, isEditMode, mCart, holder);
                } else if (!isEditMode) {//无库存或暂停销售,非编辑模式直接返回
                    return;
                } else {//编辑模式下有效点击
                    cartPresenter.switchCartDealSelectState(cartProduct, isEditMode, mCart, holder);
                }
            }
        });
        holder.setImageView(R.id.iv_deal_img, deal.getImgUrl()); //商品主图

        ImageView iv_deal_rule_tag = holder.getImageView(R.id.iv_deal_rule_tag);
        Product.ProductRule rule = cartProduct.product.getProductRule();
        // A product rule with status 1 takes priority over the product's own status image. With
        // neither, the tag is INVISIBLE, so it keeps its space in the layout.
        if (rule != null && rule.status == 1) {
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            iv_deal_rule_tag.setImageResource(R.mipmap.ic_second_cart);
        } else if (TextUtils.isEmpty(deal.statusImg)) { //活动标签图
            holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            ImageView ruleTagImage = holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(context, deal.statusImg, ruleTagImage, 0, 0);
        }
        // The store tag is cleared first so a recycled row does not keep the paused or no-stock
        // tag of a product bound to it earlier.
        holder.getImageView(R.id.iv_store_tag).setImageResource(0);
        //无货,暂停销售提示
        if (deal.pauseBuy) {
            //暂停销售
            holder.getImageView(R.id.iv_store_tag).setImageResource(R.mipmap.ic_pause_sale);
            // Paused products override the select icon set above, showing the forbidden icon
            // outside edit mode even when the product has stock.
            if (!isEditMode) {
                displaySelectImageView(holder, cartProduct.isSelected());
            } else {
                displaySelectImageView(holder, cartProduct.isSelectedEM());
            }
        } else if (!cartProduct.hasStock) {
            holder.getImageView(R.id.iv_store_tag).setImageResource(R.mipmap.ic_no_store);
            if (!isEditMode) {
                displaySelectImageView(holder, cartProduct.isSelected());
            } else {
                displaySelectImageView(holder, cartProduct.isSelectedEM());
            }
        }
        //记录商品点击行为
        holder.setClickListener(R.id.iv_deal_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StscConfig.setContent_id(deal.productId + "");
                StscConfig.setContent_type(ContentType.DEAL.getValue() + "");
                StscService.recordEntryCartType(deal.getName());
                StscService.recordUserActionLogger(deal.getName(), "productclicks");
                DealDetailActivity.startAction(context, cartProduct.product.productId);
            }
        });
        holder.setText(R.id.tv_deal_name, deal.getName());//商品名称
        if (spec != null)
            holder.setText(R.id.tv_deal_price, deal.isGift() ? "积分:" + spec.point : context.getString(R.string.unit) + spec.getPrice());//商品现价
        TextView text = holder.getTextView(R.id.tv_market_price);
        // For a non-gift with price 10 and line price 12 the struck-through market price is shown;
        // with equal prices it is hidden.
        if (!deal.isGift()) {
            //不是赠品,现价与市场价相同时不显示市场价
            text.setVisibility(spec == null || spec.getPrice().equals(spec.getLinePrice()) ? View.GONE : View.VISIBLE);
        } else {
            //是赠品, 不管什么情况都显示广告价
            text.setVisibility(spec == null ? View.GONE : View.VISIBLE);
        }
        // Visibility was only made VISIBLE when spec is non-null, so spec can be dereferenced
        // here.
        if (text.getVisibility() == View.VISIBLE) {
            text.setText(deal.isGift() ? context.getString(R.string.unit) + spec.getGiftLinePrice() : context.getString(R.string.unit) + spec.getLinePrice());
            // setFlags replaces the paint's flags, leaving only anti-aliasing and strike-through.
            text.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (spec != null && !TextUtils.isEmpty(spec.desc))  //商品规格描述
            holder.setText(R.id.tv_spec, "规格: " + spec.desc);
        //商品配送时间信息
        if (!TextUtils.isEmpty(cartProduct.getDeliverDayMessage())) {
            holder.setVisibility(R.id.tv_deal_time, View.VISIBLE);
            holder.setText(R.id.tv_deal_time, cartProduct.getDeliverDayMessage());
        } else {
            holder.setVisibility(R.id.tv_deal_time, View.GONE);
        }
        ((TextView) holder.getView(R.id.cartCountEdit)).setText(cartProduct.buyCount + ""); //商品购买数量
        //购买操作区或删除按钮
        displayCartBuyLayout(holder, R.id.cart_action, R.id.btn_delete, cartProduct);
        //商品数量减
        holder.setClickListener(R.id.btn_deal_decrease, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three quantity handlers runs this same status-code check before
                // doing anything else.
                if (currStatusCode == 2 && mDelUnableDealListener != null) {
                    mDelUnableDealListener.showDeleteDialog();
                    return;
                }
                // A decrement from 1 would empty the line, so it goes through the delete
                // confirmation; e.g. buyCount 3 sends a difference of -1.
                if (cartProduct.buyCount == 1) {//只剩1个,删除
                    showDealDeleteDialog(cartProduct, holder);
                } else {//有多个，修改数量
                    modifyCart(cartProduct, -1, holder);
                }
            }
        });
        //商品数量
        holder.setClickListener(R.id.cartCountEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currStatusCode == 2 && mDelUnableDealListener != null) {
                    mDelUnableDealListener.showDeleteDialog();
                    return;
                }
                showDealCountEditDialog(cartProduct, holder);
            }
        });
        //商品数量加
        holder.setClickListener(R.id.btn_deal_increase, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currStatusCode == 2 && mDelUnableDealListener != null) {
                    mDelUnableDealListener.showDeleteDialog();
                    return;
                }
                // Made unclickable before sending the +1 request so repeated taps cannot queue
                // several increments; CartPresenter.setEditCountStatus makes it clickable again.
                holder.getButton(R.id.btn_deal_increase).setClickable(false);
                modifyCart(cartProduct, 1, holder);
            }
        });
        //商品删除
        holder.setClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by id through the presenter's single-product request, with no
                // confirmation dialog, unlike the minus-count path.
                List<ID> ids = new ArrayList<>();
                ids.add(new ID(cartProduct.id));
                cartPresenter.deleteOneProduct(ids);
            }
        });
        // The separator is hidden only under the last row of the list.
        holder.setVisibility(R.id.line, position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);//分隔线
    }

    /**
     * 没库存或者暂停销售时的选择图标:非编辑模式显示不可点图标,编辑模式显示选择状态
     */
    private void displaySelectImageView(BaseRecyclerViewHolder holder, boolean isSelected) {
        // Outside edit mode the selection flag is ignored and the forbidden icon is always shown.
        if (!isEditMode) {
            holder.getImageView(R.id.iv_deal_select).setImageResource(R.mipmap.ic_cart_forbid);
        } else {
            holder.getImageView(R.id.iv_deal_select).setImageResource(isSelected ? R.mipmap.ic_cart_selected : R.mipmap.ic_cart_noselect);
        }
    }

    /**
     * 根据模式和商品状态切换购买操作区与删除按钮
     */
    private void displayCartBuyLayout(BaseRecyclerViewHolder holder, int cartActionResId, int deleteResId, CartProduct cartProduct) {
        // In normal mode, paused or out-of-stock products get only the delete button and available
        // ones get the quantity controls. In edit mode every row shows only the delete button.
        if (!isEditMode) {
            //正常模式,失效商品只显示删除
            if (cartProduct.product.pauseBuy) {
                //暂停销售
                holder.setVisibility(cartActionResId, View.GONE);
                holder.setVisibility(deleteResId, View.VISIBLE);
            } else if (!cartProduct.hasStock) {
                //无库存
                holder.setVisibility(cartActionResId, View.GONE);
                holder.setVisibility(deleteResId, View.VISIBLE);
            } else {
                //有效
                holder.setVisibility(cartActionResId, View.VISIBLE);
                holder.setVisibility(deleteResId, View.GONE);
            }
        } else {
            //编辑模式
            holder.setVisibility(cartActionResId, View.GONE);
            holder.setVisibility(deleteResId, View.VISIBLE);
        }
    }

    //商品删除提示
    private void showDealDeleteDialog(final CartProduct cartProduct, final BaseRecyclerViewHolder holder) {
        // Used for long press, a decrement from 1 and an entered count of 0; confirming removes
        // the line by sending minus its full count.
        new AlertDialog.Builder(context)
                .setMessage("是否删除该商品?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With buyCount 3 this sends a difference of -3, bringing the count to 0.
                modifyCart(cartProduct, -cartProduct.buyCount, holder);
            }
        }).create().show();
    }

    //商品数量编辑
    private void showDealCountEditDialog(final CartProduct cartProduct, final BaseRecyclerViewHolder holder) {
        // A new dialog is built on every tap, replacing any earlier reference in the field.
        countEditDialog = new CartProductCountEditDialog(context, cartProduct);
        countEditDialog.setOnDealCountEditConfirmListener(new CartProductCountEditDialog.OnDealCountEditConfirmListener() {
            @Override
            public void dealCountEditConfirm(CartProduct mCart_Product, int buyCount) {
                // The dialog reports 0 for delete, a value equal to the resource id R.id.count for
                // cancel, and any other value as the new count.
                if (buyCount == 0) {//0,删除
                    countEditDialog.dismiss();
                    showDealDeleteDialog(mCart_Product, holder);
                } else if (buyCount == R.id.count) {//取消
                    countEditDialog.dismiss();
                    // The field is cleared only once the dismiss has taken effect.
                    if (!countEditDialog.isShowing()) {
                        countEditDialog = null;
                    }
                    return;
                } else {//大于0,修改数量
                    // The presenter receives the change, not the target; e.g. current 2 and
                    // entered 5 sends +3, entered 1 sends -1.
                    modifyCart(mCart_Product, buyCount - mCart_Product.buyCount, holder);
                    countEditDialog.dismiss();
                    if (!countEditDialog.isShowing()) {
                        countEditDialog = null;
                    }
                }
            }
        });
        countEditDialog.show();
    }

    //修改购物车商品数量
    private void modifyCart(CartProduct cartProduct, int difCount, BaseRecyclerViewHolder holder) {
        // The loading view is shown before the request; the presenter gets the holder so it can
        // update this row.
        cartFragment.showLoadingView();
        cartPresenter.modifyCartProduct(Util.getModifyCartProduct(cartProduct, difCount), holder);
    }
}
