/*
 * Drives a promotion page as a fixed three-row list: a header image, a two-column grid of deals
 * and a footer. The caller stores the promotion with setPromotionData. The header row and the grid
 * row read it when they bind, and the grid row builds a nested adapter over the promotion's deals.
 * A deal's buy button sends a logged-out user to the login screen. For a logged-in user,
 * judgeDealBuy sends a purchase check with the button disabled. On success it plays an add-to-cart
 * animation and broadcasts the new cart count. The isNdaPrice flag decides whether the sale price
 * or the market price leads.
 */
package com.vellanor.ui.stores.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateListener;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class GoodsShowAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * These values only need to differ from each other; getItemViewType produces them and
     * inflaterItemLayout maps them to layouts.
     */
    private static final int TYPE_HEAD = 5;
    private static final int TYPE_LIST = 6;
    private static final int TYPE_FOOT = 9;
    private String TAG = "GoodsShowAdapter";
    //true 是有销售价
    private boolean isNdaPrice = true;

    public boolean isNdaPrice() {
        return isNdaPrice;
    }

    /**
     * The nested grid reads this flag when each card binds, so rows already on screen keep their
     * old prices until they are bound again.
     */
    public void setNdaPrice(boolean ndaPrice) {
        isNdaPrice = ndaPrice;
    }

    private Context context;
    private LayoutInflater inflater;

    public GoodsShowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder =
                new BaseRecyclerViewHolder(context, inflater.inflate(inflaterItemLayout(viewType), parent, false));
        holder.setViewType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder  position:" + position);
        // The footer type has no binding step; it shows its layout as inflated.
        if (holder.getItemViewType() == TYPE_HEAD) {
            //头图
            if (null != promotionData) {
                ImageView headImage = holder.getImageView(R.id.headImage);
                ImageUtil.load(context, promotionData.getPromotionPicUrl(), headImage, R.mipmap.banner_default, R.mipmap.banner_default);
            }
        } else if (holder.getItemViewType() == TYPE_LIST) {
            //加载列表
            if (null != promotionData && promotionData.getDeals() != null && promotionData.getDeals().size() > 0) {
                // Every bind of the list row creates a fresh inner adapter and layout manager over
                // the current deals.
                setDealListData(holder);
            }
        }
    }

    private void setDealListData(BaseRecyclerViewHolder holder) {
        BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
        recyclerView.setFocusable(false);
        // This anonymous adapter reaches the outer context, isNdaPrice and judgeDealBuy through
        // GoodsShowAdapter.this.
        BaseRecyclerViewAdapter<Deal> dealAdapter = new BaseRecyclerViewAdapter<Deal>(context) {
            @Override
            public void onItemClickListener(View v, int position, final Deal deal) {
                //进入商品详情页面
                DealDetailActivity.startDealDetailActivity(GoodsShowAdapter.this.context, deal);
            }

            @Override
            protected void bindData(final BaseRecyclerViewHolder holder, int position, final Deal deal) {
                holder.setImageView(R.id.iv_deal_img, deal.getImg());
                if (TextUtils.isEmpty(deal.getDealStatusImg())) {
                    // INVISIBLE keeps the tag's space, so cards with and without a status image
                    // line up.
                    holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
                    ImageView iv_deal_rule_tag = holder.getImageView(R.id.iv_deal_rule_tag);
                    ImageUtil.load(GoodsShowAdapter.this.context, deal.getDealStatusImg(), iv_deal_rule_tag, 0, 0);

                }
                holder.setText(R.id.tv_deal_name, deal.getName());
                if (isNdaPrice) {
                    holder.setText(R.id.tv_price, "￥" + deal.getPrice());
                    holder.setText(R.id.tv_market_price, "¥" + deal.getMarketUnitPrice());
                    // Strike-through is added to the existing paint flag set, keeping the other
                    // flags.
                    holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Prices are compared as strings. With price "19.90" and market "29.90", both
                    // are shown and the market price is struck through; if the two strings are
                    // equal, the market price is hidden.
                    holder.setVisibility(R.id.tv_market_price, deal.getPrice().equals(deal.getMarketUnitPrice()) ? View.GONE : View.VISIBLE);
                } else {
                    // Without a sale price, the market price becomes the main price and the
                    // struck-through field is hidden.
                    holder.setText(R.id.tv_price, "￥" + deal.getMarketUnitPrice());
                    holder.setVisibility(R.id.tv_market_price, View.GONE);
                }
                // Only the first spec's description is shown.
                if (deal.getSpecs() != null && deal.getSpecs().size() > 0) {
                    holder.setText(R.id.tv_deal_spec, deal.getSpecs().get(0).getDesc());
                    holder.setVisibility(R.id.tv_deal_spec, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_deal_spec, View.GONE);
                }

                final ImageButton ibt_buy = (ImageButton) holder.getView(R.id.ibtn_buy);
                //不可购买
                if (deal.isPauseBuy() || deal.getStore() == 0) {
                    ibt_buy.setEnabled(false);
                    ibt_buy.setImageResource(R.mipmap.ic_cart_unuse);
                } else {
                    ibt_buy.setEnabled(true);
                    ibt_buy.setImageResource(R.mipmap.ic_cart);
                }


                // This falls back to an empty Spec so the click handler always captures a non-null
                // value.
                final Spec firstSpec = deal.getSpecs() != null && deal.getSpecs().size() > 0 ? deal.getSpecs().get(0) : new Spec();

                ibt_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserCache.getInstance().isLogin()) {
                            // The cast requires the adapter's context to be a BaseActivity.
                            Util.openActivity(((BaseActivity) GoodsShowAdapter.this.context), LoginActivity.class);

                        } else {
                            judgeDealBuy(holder, deal, firstSpec, 1);
                        }
                    }
                });

            }

            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_goods_show;
            }
        };
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.toastCenter("加载更多");
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        dealAdapter.setDatas(promotionData.getDeals());
        recyclerView.setAdapter(dealAdapter, false);
        dealAdapter.notifyDataSetChanged();


    }


    /**
     * The button is disabled and greyed before the request and restored in both onNext and
     * onError, so it stays locked while a call is in flight. The request carries only the deal's
     * own deal id and spec id.
     */
    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Deal deal, final Spec firstSpec, int count) {

        holder.getImageButton(R.id.ibtn_buy).setEnabled(false);
        holder.getImageButton(R.id.ibtn_buy).setImageResource(R.mipmap.ic_cart_unuse);
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    dealBuy(holder, deal, firstSpec);
                    // On success, the animation plays and the cart count from the response is
                    // broadcast; any failure shows the server's message.
                    Util.sendDealCountMessage(result.getData().cartCount);
                } else {
                    if (result.getStatusCode() == 9) {
                        Toast.toastLong(result.getMsg());
                    } else {
                        Toast.toastLong(result.getMsg());
                    }

                }
                holder.getImageButton(R.id.ibtn_buy).setEnabled(true);
                holder.getImageButton(R.id.ibtn_buy).setImageResource(R.mipmap.ic_cart);
            }

            @Override
            public void onError(Throwable e) {
                holder.getImageButton(R.id.ibtn_buy).setEnabled(true);
                holder.getImageButton(R.id.ibtn_buy).setImageResource(R.mipmap.ic_cart);
                // The button is restored before the base error handling runs.
                super.onError(e);
            }
        }, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));
    }

    /**
     * Broadcasts the cart count and, only if a listener was registered, passes the whole response
     * on to it.
     */
    private void refreshCartCount(NdaBuyResult.NdaBuyData responseData) {
        Util.sendDealCountMessage(responseData.getCartDealCount());
        if (null != mListener) {
            mListener.getCartCount(responseData);
        }
    }

    private void dealBuy(final BaseRecyclerViewHolder holder, Deal deal, Spec spec) {
        // The cart position is read from the app's parameters as an int[] and used as the
        // animation's target, and the context must be an Activity. The deal's image view is the
        // animated view.
        AnimationUtil.playAnimation(((Activity) context),
                holder.getImageView(R.id.iv_deal_img),
                (int[]) OoApp.getInstance().getParam(OoApp.POSITION_NORAM_CART));
    }


    private OnNdaCartCountUpdateListener mListener;

    public void setOnNdaCartCountUpdateListener(OnNdaCartCountUpdateListener listener){
        mListener = listener;
    }



    @Override
    public int getItemCount() {
        // The list always has three rows, even before any promotion data is set.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_LIST;
        }
        return TYPE_FOOT;
    }

    private PromotionDeal promotionData;

    public void setPromotionData(PromotionDeal promotionData) {
        this.promotionData = promotionData;
    }

    /**
     * Any type other than head or foot falls through to the deal-grid layout.
     */
    private int inflaterItemLayout(int viewType) {
        if (viewType == TYPE_HEAD) {
            return R.layout.item_goods_show_header;
        }

        if (viewType == TYPE_FOOT) {
            return R.layout.item_goods_activity_footer;
        }
        return R.layout.item_goods_list;
    }
}
