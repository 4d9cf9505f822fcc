/*
 * Binds Deal items into product list rows: image, status tag, name, price with an optional
 * struck-through market price, spec and origin tags, and a buy control whose visibility depends on
 * pause and stock state. Clicking a row opens DealDetailActivity with the Deal as an extra.
 * Tapping the buy button or the click area sends logged-out users to login; otherwise it asks the
 * server through ReqOperater whether the deal can be bought. On success it animates the product
 * image toward a point derived from rect and broadcasts the returned cart count.
 */
package com.vellanor.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.bean.deal.Spec;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateListener;
import com.vellanor.ui.home.presenter.CategoryPresenter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class ProductAdapter extends BaseRecyclerViewAdapter {

    private BaseActivity baseActivity;
    private OnNdaCartCountUpdateListener mListener;

    /**
     * Screen area the buy animation aims at; dealBuy reads it, so it must be non-null before any
     * purchase check succeeds.
     */
    private Rect rect;
    /**
     * Single x/y buffer shared by all rows and overwritten on every successful buy.
     */
    private int[] cartLocation2 = new int[2];

    private CategoryPresenter mPresenter;

    private boolean isOpen = true;
    /**
     * Read on each bind, so rows already on screen keep their old price layout until they are
     * rebound.
     */
    private boolean isNdaPrice = true;

    public ProductAdapter(Context context, BaseActivity activity, Rect rect) {
        super(context);
        baseActivity = activity;
        this.rect = rect;
    }

    public ProductAdapter(Context context, BaseActivity activity, Rect rect, CategoryPresenter presenter) {
        super(context);
        baseActivity = activity;
        this.rect = rect;
        mPresenter = presenter;
    }

    public boolean isNdaPrice() {
        return isNdaPrice;
    }

    public void setNdaPrice(boolean ndaPrice) {
        isNdaPrice = ndaPrice;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.item_product_nda;
    }

    @Override
    public void onItemClickListener(View view, int position, Object object) {
        // Assumes every item in the data list is a Deal; any other type fails with
        // ClassCastException.
        final Deal ndaDealBean = (Deal) object;
        openDetailProductActivity(ndaDealBean);
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, Object object) {
        Deal ndaDealBean = (Deal) object;
        initProductItem(holder, ndaDealBean);

    }

    private void openDetailProductActivity(Deal ndaDealBean) {
        Intent intent = new Intent(baseActivity, DealDetailActivity.class);
        // The whole Deal object goes under this key, so Deal must be Serializable or Parcelable
        // for the Intent to accept it.
        intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, ndaDealBean);
        baseActivity.startActivity(intent);
    }

    private boolean isFirst = true;

    private void initProductItem(final BaseRecyclerViewHolder holder, final Deal deal) {
        // Falls back to an empty Spec when the list is null or empty, so the click handlers get a
        // non-null spec in that case; a null first element still yields null.
        final Spec firstSpec = deal.getSpecs() != null && deal.getSpecs().size() > 0 ? deal.getSpecs().get(0) : new Spec();
        holder.setImageView(R.id.productIcon, deal.getImg());
        //设置活动标签
        if (TextUtils.isEmpty(deal.getDealStatusImg())) {
            // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not a
            // tag image exists.
            holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            ImageView imageView = holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(baseActivity, deal.getDealStatusImg(), imageView,0,0);
        }
        DealRule dealRule = deal.getDealRule();
        // The second tag shows only when both conditions hold: a rule of type 3 with status 1.
        if (dealRule != null && dealRule.getDealRuleType() == 3 && dealRule.getStatus() == 1) {
            holder.setVisibility(R.id.tv_deal_second_tag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_deal_second_tag, View.INVISIBLE);
        }
        holder.setText(R.id.productName, deal.getName());
        holder.setText(R.id.dealerName, deal.getComm());

        if (isNdaPrice) {
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + deal.getPrice());

            // The strike-through bit is OR-ed into the existing flags, so repeating this on a
            // recycled holder leaves the paint unchanged.
            holder.getTextView(R.id.spikePrice).getPaint().setFlags(holder.getTextView(R.id.spikePrice).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.setText(R.id.spikePrice, baseActivity.getString(R.string.unit) + deal.getMarketUnitPrice());
            // The market price is hidden when it equals the deal price; equals() is called on
            // getPrice(), so that value must be non-null here.
            holder.setVisibility(R.id.spikePrice, deal.getPrice().equals(deal.getMarketUnitPrice()) ? View.GONE : View.VISIBLE);
        } else {
            // Without NDA pricing, the market price moves into the main price field and the
            // struck-through field is hidden.
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + deal.getMarketUnitPrice());
            holder.setVisibility(R.id.spikePrice, View.GONE);
        }


        //标签条
        TagLayout tagLayout = (TagLayout) holder.getView(R.id.tag_layout);
        // Holders are recycled, so old tags must be cleared or they would pile up with each bind.
        tagLayout.removeAllViews();
        if (deal.getSpecs() != null && deal.getSpecs().size() > 0 && deal.getSpecs().get(0) != null) {
            TextView tagFirst = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, tagLayout, false);
            tagFirst.setText(deal.getSpecs().get(0).getDesc());
            tagLayout.addView(tagFirst);
        }
        if (!TextUtils.isEmpty(deal.getOrigin())) {
            TextView tagOrigin = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, tagLayout, false);
            tagOrigin.setText(deal.getOrigin());
            tagLayout.addView(tagOrigin);
        }

        // Pause takes precedence over stock: a paused deal with stock still shows the pause text.
        // Otherwise a store of 0 or below counts as sold out.
        if (deal.isPauseBuy()) {
            holder.getView(R.id.addToCartBtn).setVisibility(View.GONE);
            holder.getView(R.id.layout_click).setVisibility(View.GONE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_deal, "暂停预售");
        } else {
            if (deal.getStore() <= 0) {
                holder.getView(R.id.addToCartBtn).setVisibility(View.GONE);
                holder.getView(R.id.layout_click).setVisibility(View.GONE);
                holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_no_deal, "售罄");
            } else {
                // Both controls are made visible explicitly because a recycled holder may carry
                // the hidden state from a sold-out row.
                holder.getView(R.id.addToCartBtn).setVisibility(View.VISIBLE);
                holder.getView(R.id.layout_click).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_no_deal).setVisibility(View.GONE);
            }
        }


        // Both the button and the wider click area run the same login check and purchase check
        // with quantity 1.
        holder.setClickListener(R.id.addToCartBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getInstance().isLogin()) {
                    judgeDealBuy(holder, deal, firstSpec, 1);
                } else {
                    Util.openActivity(baseActivity, LoginActivity.class);
                }
            }
        });

        holder.setClickListener(R.id.layout_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getInstance().isLogin()) {
                    judgeDealBuy(holder, deal, firstSpec, 1);
                } else {
                    Util.openActivity(baseActivity, LoginActivity.class);
                }
            }
        });
    }

    /**
     * Fills the nested rv_spec list with one row per Spec, each with its own buy button that
     * checks login and then runs the purchase check for that spec. Each call creates a fresh
     * adapter and layout manager.
     */
    private void initDealSpec(BaseRecyclerViewHolder holder, List<Spec> specList, final Deal deal) {
        BaseRecyclerView mRecyclerView = (BaseRecyclerView) holder.getView(R.id.rv_spec);
        final BaseRecyclerViewAdapter<Spec> adapter = new BaseRecyclerViewAdapter<Spec>(baseActivity) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_deal_list_spec;
            }

            @Override
            protected void bindData(final BaseRecyclerViewHolder holder, final int position, final Spec object) {
                // The label prefix "规格:" means "Spec:" and is followed by the spec description.
                holder.getTextView(R.id.tv_spec).setText("规格:" + object.getDesc());
                holder.setText(R.id.price, baseActivity.getString(R.string.unit) + Util.getTwoPointNum(object.getPrice()));
                holder.setClickListener(R.id.addToCartBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserCache.getInstance().isLogin()) {
                            judgeDealBuy(holder, deal, object, 1);
                        } else {
                            Util.openActivity(baseActivity, LoginActivity.class);
                        }

                    }
                });

            }

            @Override
            public void onItemClickListener(View view, int position, Spec object) {

            }
        };

        // Data is set before the adapter is attached, so the first layout already has the rows.
        adapter.setDatas(specList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Deal deal, final Spec spec, int num) {
        // The request is built from deal.getDeal_id() and deal.getSpecId(); the spec argument is
        // only handed on to dealBuy.
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                // On success the animation runs first, then the cart count from the response is
                // broadcast through Util.sendDealCountMessage.
                if (result.isSuccess()) {
                    dealBuy(holder, deal, spec);
                    Util.sendDealCountMessage(result.getData().cartCount);
                } else {
                    // Any failure shows the server's message as a long toast.
                    if (result.getStatusCode() == 9) {
                        Toast.toastLong(result.getMsg());
                    } else {
                        Toast.toastLong(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only the base callback's handling; nothing in the row changes.
                super.onError(e);
            }
        }, new DealBuySimple(deal.getDeal_id(), deal.getSpecId()));
    }

    /**
     * 更新购物车数据
     *
     * @param ndaBuydata 购物车图标数据实体类
     */
    private void refreshCartCount(NdaBuyResult.NdaBuyData ndaBuydata) {
        // The listener is optional, but the count message is sent either way, so ndaBuydata must
        // not be null.
        if (mListener != null) {
            mListener.getCartCount(ndaBuydata);
        }
        Util.sendDealCountMessage(ndaBuydata.getCartDealCount());
    }

    private void dealBuy(BaseRecyclerViewHolder holder, final Deal deal, final Spec spec) {

        // Offsets the icon so its centre lines up with the rect's centre. Example: left 100, right
        // 140 (width 40), icon width 80 gives 100 - (80 - 40) / 2 = 80, so the icon spans 80 to
        // 160 and is centred on 120.
        cartLocation2[0] = rect.left - (holder.getImageView(R.id.productIcon).getWidth() - (rect.right - rect.left)) / 2;
        // The same centring is applied vertically using the icon height and the rect height.
        cartLocation2[1] = rect.top - (holder.getImageView(R.id.productIcon).getHeight() - (rect.bottom - rect.top)) / 2;

        AnimationUtil.doAnim(baseActivity, holder.getImageView(R.id.productIcon), cartLocation2);
    }

    /**
     * A null or non-positive count restores the plain add button. A count of 3 shows the edit box
     * with the text "3".
     */
    public void refreshItemCount(BaseRecyclerViewHolder holder, Integer count) {
        if (count != null && count > 0) {
            holder.getView(R.id.eidtCart).setVisibility(View.VISIBLE);
            holder.getView(R.id.addToCartBtn).setVisibility(View.GONE);
            holder.getTextView(R.id.cartCountEdit).setText(count + "");
        } else {
            holder.getView(R.id.eidtCart).setVisibility(View.GONE);
            holder.getView(R.id.addToCartBtn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the animation target; only later successful buys use the new value.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * This listener is the one refreshCartCount notifies before broadcasting the count.
     */
    public void setOnNdaCartCountUpdateListener(OnNdaCartCountUpdateListener listener) {
        mListener = listener;
    }

}
