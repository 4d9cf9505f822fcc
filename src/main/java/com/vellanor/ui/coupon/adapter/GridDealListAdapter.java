/*
 * Shows deals in a grid card with name, price, an optional status image and a buy button. The
 * isNdaPrice flag picks between the deal price with a struck-through market price, and the market
 * price alone. Tapping a card opens the detail screen with the deal. Tapping buy asks the server
 * whether the deal can be bought: on success it plays a fly-to-cart animation and broadcasts the
 * new cart count, status 9 opens an invite dialog, and anything else is toasted. The dialog and
 * animation cast the context to Activity, so it must be one.
 */
package com.vellanor.ui.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.bean.deal.Spec;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateListener;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class GridDealListAdapter extends BaseRecyclerViewAdapter<Deal> {
    private final Context context;
    private final Rect rect;
    private OnNdaCartCountUpdateListener mCartCountListener;    //商品添加到购物车的监听
    //是否是NDA的价格，默认为true，为false时显示市场价
    private boolean isNdaPrice = true;

    public GridDealListAdapter(Context context, Rect rect) {
        super(context);
        this.context = context;
        this.rect = rect;
    }


    @Override
    public void onItemClickListener(View v, int position, final Deal deal) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        // The whole Deal object goes in as the extra under the detail id key.
        intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, deal);
        context.startActivity(intent);
    }

    public boolean isNdaPrice() {
        return isNdaPrice;
    }

    /**
     * Only rows bound after the change use the new mode, so the list must be rebound for it to
     * show.
     */
    public void setNdaPrice(boolean ndaPrice) {
        isNdaPrice = ndaPrice;
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position, final Deal deal) {
        boolean dealerOpen = deal.isDealerOpen();
        // The two views follow the open flag in opposite ways: the open block shows only when the
        // dealer is open, the closed label only when it is not.
        holder.setVisibility(R.id.rl_dealer_state, dealerOpen ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_dealer_state_close, deal.isDealerOpen() ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_deal_name, deal.getName());
        if(isNdaPrice){
            holder.setText(R.id.tv_deal_price, context.getString(R.string.unit)+deal.getPrice());
            // Strike-through is added to the paint's existing flags.
            holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.setText(R.id.tv_market_price, context.getString(R.string.unit)+ deal.getMarketUnitPrice());
            // The market price is hidden when equals reports it the same as the deal price, so
            // only a real difference is struck through.
            holder.setVisibility(R.id.tv_market_price, deal.getPrice().equals(deal.getMarketUnitPrice()) ? View.GONE : View.VISIBLE);
        }else{
            holder.setText(R.id.tv_deal_price, context.getString(R.string.unit) + deal.getMarketUnitPrice());
            holder.setVisibility(R.id.tv_market_price,  View.GONE);
        }

        // A null or empty image hides the tag but keeps its space, because it is set INVISIBLE.
        if (TextUtils.isEmpty(deal.getDealStatusImg())) {
            holder.setVisibility(R.id.iv_deal_rule_tag,View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_deal_rule_tag,View.VISIBLE);
            ImageView iv = holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(context, deal.getDealStatusImg(), iv,0, 0);
        }
        holder.setImageView(R.id.iv_deal_img, deal.getUrl());
        // Uses the first spec, or an empty Spec when the list is null or empty; it is captured by
        // the buy listener at bind time.
        final Spec firstSpec = deal.getSpecs() != null && deal.getSpecs().size() > 0 ? deal.getSpecs().get(0) : new Spec();
        holder.setClickListener(R.id.iv_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断商品是否已经售卖完 或买家无采购资格
                judgeDealBuy(holder,deal,firstSpec, 1);
            }
        });
    }

    /**
     * 判断商品能否采购
     */
    private void judgeDealBuy(final BaseRecyclerViewHolder holder,final Deal deal, final Spec tag, int count) {
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                // Only a successful reply reads getData, and the animation plays before the cart
                // count is broadcast.
                if (result.isSuccess()) {
                    dealBuy(holder,deal,tag);
                    Util.sendDealCountMessage(result.getData().cartCount);
                } else if (result.getStatusCode() == 9) {
                    //邀请弹框
                    DialogUtil.showInviteDialog((Activity) context, result.getMsg());
                } else {
                    Toast.toastLong(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));
    }

    /**
     * 刷新购物车的数量
     *
     * @param data 购买成功后返回的最新数据
     */
    private void refreshCartCount(NdaBuyResult.NdaBuyData data) {
        // The count is broadcast first, then the optional listener gets the whole data object.
        Util.sendDealCountMessage(data.getCartDealCount());
        if (mCartCountListener != null) {
            mCartCountListener.getCartCount(data);
        }
    }

    /**
     * 购物车中商品数量的监听
     */
    public void setOnNdaCartCountUpdateListener(OnNdaCartCountUpdateListener listener) {
        mCartCountListener = listener;
    }

    private void dealBuy(final BaseRecyclerViewHolder holder,  Deal deal, final Spec tag) {
        // The target position is read from the app-wide params under this key and cast to int[],
        // so whatever stores it there must store an int array.
        AnimationUtil.playAnimation(((Activity) context), (ImageView) holder.getView(R.id.iv_deal_img), (int[]) OoApp.getInstance().getParam(OoApp.POSITION_NORAM_CART));
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_deal_grid;
    }
}
