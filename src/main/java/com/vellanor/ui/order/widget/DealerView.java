/*
 * Builds the order-confirmation content as a vertical LinearLayout of inflated child views.
 * setListView renders one block per dealer, and setGiftView renders a single points block. Each
 * first removes all existing children, so repeated calls replace the content rather than append to
 * it. Both builders create product rows through getDealView, which sets the name, the spec and
 * quantity, and either a money price or a points price. The deliver type only toggles visibility:
 * DELIVER_TYPE_HOME shows the delivery-related views and any other value hides them.
 */
package com.vellanor.ui.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;
import com.vellanor.bean.cart.CartProduct;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.cart.Product.Spec;
import com.vellanor.util.Util;

import java.util.List;

public class DealerView extends LinearLayout {
    private LayoutInflater mInflater;
    private final static int DELIVER_TYPE_HOME = -1;
    private final static int DELIVER_TYPE_STORE = 1;

    public DealerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }



    /**
     * dealer must be non-null; an empty list leaves no children. Only the block at index 0 is
     * built with first set, which hides its top divider.
     */
    public void setListView(int delivertype,List<CartDealer> dealer) {
        removeAllViews();
        for (int i = 0; i < dealer.size(); i++) {
            addView(getDealersView(delivertype,(i == 0) ? true : false,dealer.get(i)));
        }
    }

    public void setGiftView(int deliverType,CartGiftInfoNew giftInfo) {
        removeAllViews();
        addView(getCartGiftView(deliverType,giftInfo));
    }

    /**
     * Builds one row per cart product using only the first spec of each product, so every product
     * needs at least one spec. The last product's row is built with last set, which hides its
     * bottom divider. Total points are shown in orange through an HTML font tag.
     */
    private View getCartGiftView(int deliverType,CartGiftInfoNew giftInfo) {
        View v = mInflater.inflate(R.layout.view_order_ensure_gift_cont, this, false);
        LinearLayout orderGiftLinear = (LinearLayout) v.findViewById(R.id.ll_gifts_cont);
        View line = v.findViewById(R.id.line0);
        RelativeLayout rlIntegral = (RelativeLayout) v.findViewById(R.id.rl_integral_cont);
        TextView mTvIntegral = (TextView) v.findViewById(R.id.tv_integral_dealer);
        TextView mTvDeliveType = (TextView) v.findViewById(R.id.tv_delivery);
        mTvDeliveType.setText(giftInfo.deliverTypeDesc);
        mTvIntegral.setText(Html.fromHtml("<font color='#FF6600'>"+giftInfo.getTotalPoint()+"</font> (积分)"));
        List<CartProduct>  cartProducts = giftInfo.getCartProducts();
        final int cartProductSize = cartProducts.size();
        for (int i = 0; i < cartProductSize; i++) {
            final CartProduct cartProduct = cartProducts.get(i);
            final Product product = cartProducts.get(i).product;
            List<Spec> specs = product.getSpecs();
            String name =  product.getName();
            View itemView = getDealView(true, (i == cartProductSize - 1) ? true : false, specs.get(0), cartProduct.buyCount, name, product,cartProduct);
            orderGiftLinear.addView(itemView);
        }
        mTvDeliveType.setVisibility(deliverType == DELIVER_TYPE_HOME ? VISIBLE : GONE);
        return v;
    }

    private View getDealersView(int delivertype, boolean  first, CartDealer dealers) {
        View v = mInflater.inflate(R.layout.item_order_enter_dealer, this, false);
        TextView dealerName = (TextView) v.findViewById(R.id.tv_dealer_name);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.lv_deal_spec);
        TextView currencyPriceTv = (TextView) v.findViewById(R.id.tv_coupon_sum);
        TextView freightPrice = (TextView) v.findViewById(R.id.tv_delivery_sum);
        TextView orderTotalPrice = (TextView) v.findViewById(R.id.tv_total);
        TextView mTvHomedevliver = (TextView) v.findViewById(R.id.tv_delivery);
        TextView mTvHkey = (TextView) v.findViewById(R.id.tv_delivery_key);
        View line0 = v.findViewById(R.id.line0);
        line0.setVisibility((first) ? GONE : VISIBLE);
        // A null dealer still returns the inflated block, with only its divider visibility set.
        if(dealers == null){return v;}
        mTvHomedevliver.setText(dealers.deliverTypeDesc);
        if (dealers != null)
            dealerName.setText(dealers.dealer.name);
        List<CartProduct> cartProducts = dealers.getCartProducts();
        if (cartProducts != null && cartProducts.size() > 0) {
            for (int j = 0; j < cartProducts.size(); j++) {
                List<Spec> specs = cartProducts.get(j).product.getSpecs();
                String name = (cartProducts.get(j) != null)? cartProducts.get(j).product.name:"";
                if (specs != null && specs.size() > 0) {
                    for (int k = 0; k < specs.size(); k++) {
                        // Every spec gets its own row. Only the row for spec 0 of each product
                        // shows the name, and only the last spec of the last product hides its
                        // divider. Example: two products with 1 and 3 specs give four rows; names
                        // appear on rows 1 and 2, and the divider is hidden only on row 4.
                        View itemView = getDealView((k == 0) ? true : false, (specs.size() == 1) ? ((j == cartProducts.size() - 1) ? true : false) : ((j == cartProducts.size() - 1) && (k == specs.size() - 1)) ? true : false, specs.get(k), cartProducts.get(j).buyCount, name,cartProducts.get(j).product,null);
                        linearLayout.addView(itemView);
                    }
                }

            }
        }
        mTvHomedevliver.setVisibility(delivertype == DELIVER_TYPE_HOME ? VISIBLE : GONE );
        freightPrice.setVisibility(delivertype == DELIVER_TYPE_HOME ? VISIBLE : GONE);
        mTvHkey.setVisibility(delivertype == DELIVER_TYPE_HOME ? VISIBLE : GONE);
        // The total is the unit string from resources followed by the dealer's total amount.
        orderTotalPrice.setText(delivertype == DELIVER_TYPE_STORE? getContext().getString(R.string.unit) + (dealers.getTotalAmount()): getContext().getString(R.string.unit) + (dealers.getTotalAmount()));

        return v;
    }

    /**
     * cartProduct is read only for gift products. The dealer path passes null, so gift rows built
     * there get no price text.
     */
    private View getDealView(boolean isTitle, boolean last,Spec spec, int num,String dealName,Product product,CartProduct cartProduct) {
        View v = mInflater.inflate(R.layout.item_order_enter_deal, null);
        TextView dealNameTv = (TextView) v.findViewById(R.id.tv_order_deal_name);
        TextView dealSpec = (TextView) v.findViewById(R.id.tv_order_deal_count);
        TextView dealPriceTv = (TextView) v.findViewById(R.id.tv_order_deal_price);
        View solidLine = v.findViewById(R.id.line);
        solidLine.setLayerType(LAYER_TYPE_SOFTWARE, null);
        solidLine.setVisibility((last) ? GONE : VISIBLE);
        // For gifts, the span covers the first 4 characters, the "[赠品]" prefix, and colors them
        // gray; the rest of the name keeps the default color.
        if (isTitle) {
            if (product.isGift()) {
                String str = "[赠品] " + dealName;
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                spannableString.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dealNameTv.setText(spannableString);
            } else {
                dealNameTv.setText(dealName);
            }
        }
        if (spec == null) return v;
        String specStr = spec.desc;
        // The quantity is appended only when positive. For example, desc "M" with num 2 gives
        // "MX2", and num 0 gives just "M".
        String colorText = (num > 0) ? specStr + "X" + num : specStr;
        dealSpec.setText(colorText);
        // Gifts show the cart product's points with a gray label at size 13. Other products show
        // the unit string plus spec.price times num, e.g. a price of "12.5" with num 2 gives 25.0
        // before Util.getTwoPointNum formats it. Float.valueOf throws if the price is not numeric.
        if(product.isGift())
        {
            if(cartProduct != null)
            {
                String price = cartProduct.point+"<font color='#999999'>(积分)</font>";
                Spanned priceStyle = Html.fromHtml(price);
                dealPriceTv.setTextSize(13);
                dealPriceTv.setText(priceStyle);
            }

        }else{
            dealPriceTv.setText(getContext().getString(R.string.unit)+ Util.getTwoPointNum(Float.valueOf(spec.price) * num));
        }

        return v;
    }

}
