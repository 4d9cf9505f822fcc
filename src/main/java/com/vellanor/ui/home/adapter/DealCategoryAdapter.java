/*
 * Binds a product list whose rows are either deals or special rows marked by a deal id of -1, -2
 * or -3: a grid header of sub-categories, an empty-state placeholder and a feedback entry. Each
 * deal row shows its image, status tag, name, price (activity or market, decided by label limits),
 * spec and origin tags, and a buy area. Tapping the buy area sends a buy check. On success it
 * plays a fly-to-cart animation, pushes the new cart count out, and may swap in the returned deal.
 * The header keeps a fold state and the selected category id across rebinds, and reports category
 * changes through a listener.
 */
package com.vellanor.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.other.Category;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.gifts.wiget.ListBottomDialog;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateNewListener;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.AnimationUtil;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DealCategoryAdapter extends BaseRecyclerViewAdapter<Deal> {

    private String TAG = getClass().getSimpleName();
    /**
     * Screen coordinates of the cart tab, used as the target of the add-to-cart animation; a null
     * value turns the animation off.
     */
    private int[] mCartLocation = new int[2];

    private BaseActivity baseActivity;
    private OnCategorySelectListener mTwoCategoryListener;
    private List<Category> mTwoCategoryList;
    private BaseRecyclerViewAdapter categoryAdapter;
    private static final int TYPE_CATEGORY_TWO = 17;//二级分类头部
    private static final int TYPE_DEAL_EMPTY = 18;//无商品
    private static final int TYPE_BOTTOM_DIALOG = 19;//底部反馈入口

    /**
     * True while the sub-category header is collapsed; it survives header rebinds, so a re-scroll
     * keeps the last expand or collapse choice.
     */
    private boolean isFlod = true;
    /**
     * Label price limits; a deal whose label matches one with limit flag 1 shows market price
     * instead of activity price.
     */
    private List<OdLabelLimit> mOdLabelLimits;

    public DealCategoryAdapter(Context mContext, BaseActivity baseActivity){
        this(mContext,baseActivity,null);
    }

    /**
     * With no explicit location, falls back to the cart tab position stored as an app-wide
     * parameter, which may itself be absent and leave the animation off.
     */
    public DealCategoryAdapter(Context mContext, BaseActivity baseActivity,int[] cart_location) {
        super(mContext);
        this.baseActivity = baseActivity;
        if(cart_location == null){
            mCartLocation = ((int[]) OoApp.getInstance().getParam(OoApp.POSITION_TAB_CART));
        }else {
            mCartLocation = cart_location;
        }
    }

    public void setTwoCategoryData(List<Category> list){
        mTwoCategoryList = list;
    }

    /**
     * Id of the highlighted sub-category; set from outside or by a header tap, and compared in the
     * header's bind to mark the selected cell.
     */
    private int currentCategoryId;

    public void setSelectCategoryId(int categoryId){
        currentCategoryId = categoryId;
    }

    public void setOdLabelLimitData(List<OdLabelLimit> odLabelLimitList) {
        mOdLabelLimits = odLabelLimitList;
    }

    public interface  OnCategorySelectListener{
        void  selectCategory(Category category);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener){
        mTwoCategoryListener = listener;
    }

    private OnNdaCartCountUpdateNewListener mCartCountListener;
    public void setOnNdaCartCountUpdateListener(OnNdaCartCountUpdateNewListener mCartCountListener) {
        this.mCartCountListener = mCartCountListener;
    }


    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_product_nda;
    }

    @Override
    public void onItemClickListener(View view, int adapterPosition, Deal deal) {
            openDetailProductActivity(deal);
    }

    /**
     * Logs the click for statistics before opening the detail screen with request code 2, so the
     * calling activity can match the result.
     */
    private void openDetailProductActivity(Deal deal) {
        StscService.recordEntryCartType(deal.getName());
        StscService.recordUserActionLogger(deal.getName(), "productclicks");
        DealDetailActivity.startActionForResult(baseActivity,deal,2);
    }


    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, final int position, final Deal deal) {
        initProductItem(holder, deal, position);
    }

    private void initProductItem(final BaseRecyclerViewHolder holder, final Deal deal, final int position) {
        // Falls back to an empty Spec when the deal has no specs, so the buy request can still
        // read a spec id without a null check.
        final Spec spec = deal.getSpecs() != null && deal.getSpecs().size() > 0 ? deal.getSpecs().get(0) : new Spec();

        holder.setImageView(R.id.productIcon, deal.getImg());

        // INVISIBLE rather than GONE keeps the tag's space so rows line up whether or not a status
        // image exists.
        if(TextUtils.isEmpty(deal.getDealStatusImg())){
            //商品状态不显示时占位
            holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
        }else {
            //商品状态 信息设置
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            ImageView iv_rule_tag = (ImageView) holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(baseActivity, deal.getDealStatusImg(), iv_rule_tag, 0, 0);
        }

        DealRule dealRule = deal.getDealRule();
        // The "second" tag shows only for an active rule of type 3; updateDealPrice uses the same
        // rule type to decide whether to swap the deal.
        if(dealRule != null && dealRule.getDealRuleType() == 3 && dealRule.getStatus() == 1){
            holder.setVisibility(R.id.tv_deal_second_tag, View.VISIBLE);
        }else {
            holder.setVisibility(R.id.tv_deal_second_tag,View.INVISIBLE);
        }

        holder.setText(R.id.productName, deal.getName());
        holder.setText(R.id.dealerName, deal.getComm());

        // Defaults to activity price; only a matching label limit with flag 1 switches to market
        // price.
        boolean useLimitPrice = true;
        //对应标签的限价标志为 1 时不使用活动价

        if (mOdLabelLimits != null && mOdLabelLimits.size() > 0) {
            int count = mOdLabelLimits.size();
            for (int i = 0; i < count; i++) {
                OdLabelLimit odLimit = mOdLabelLimits.get(i);
                Logger.d(TAG, "getActivityId:" + odLimit.getActivityId());
                // Stops at the first limit whose activity id equals the deal's label id; e.g.
                // limits [(5, flag 0), (7, flag 1)] and label 7 give market price, while label 9
                // matches none and keeps the activity price.
                if (odLimit.getActivityId() == deal.getOdLabelId()) {
                    if (odLimit.getLimitFlag() == 1) {
                        useLimitPrice = false;
                    }
                    break;
                }
            }
        }
        Logger.d(TAG, "useLimitPrice:" + useLimitPrice);

        if (useLimitPrice) {
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + deal.getActivityPrice());
            // The market price is drawn struck through as the original price, and hidden when it
            // equals the activity price since there is no discount to show.
            holder.getTextView(R.id.spikePrice).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.setText(R.id.spikePrice, baseActivity.getString(R.string.unit) + deal.getMarketUnitPrice());
            holder.setVisibility(R.id.spikePrice, deal.getActivityPrice().equals(deal.getMarketUnitPrice()) ? View.GONE : View.VISIBLE);
        } else {
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + deal.getMarketUnitPrice());
            holder.setVisibility(R.id.spikePrice, View.GONE);
        }

        // TagLayout views are reused across rows, so old tags are cleared before adding the first
        // spec's description and the origin.
        TagLayout layout = (TagLayout) holder.getView(R.id.tag_layout);
        layout.removeAllViews();

        if (deal.getSpecs() != null && deal.getSpecs().size() > 0 && deal.getSpecs().get(0) != null) {
            TextView textView = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, layout, false);
            textView.setText(deal.getSpecs().get(0).getDesc());
            layout.addView(textView);
        }
        if (!TextUtils.isEmpty(deal.getOrigin())) {
            TextView textView = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, layout, false);
            textView.setText(deal.getOrigin());
            layout.addView(textView);
        }

        // Pause is checked before stock, so a paused deal reads "暂停预售" even when stock is zero;
        // either case hides the buy area.
        if (deal.isPauseBuy()) {
            holder.getView(R.id.layout_click).setVisibility(View.GONE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_deal, "暂停预售");
        } else if (deal.getStore() <= 0) {
            holder.getView(R.id.layout_click).setVisibility(View.GONE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_deal, "售罄");
        } else {
            holder.getView(R.id.addToCartBtn).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_click).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.GONE);
        }

        // The listener captures this bind's deal, spec and position, and is replaced on each
        // rebind.
        holder.setClickListener(R.id.layout_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyClick(holder, deal, spec, position);
            }
        });
    }

    /**
     * Guests are sent to login instead of sending the buy check; request type 1 is passed for a
     * logged-in user.
     */
    private void buyClick(BaseRecyclerViewHolder holder, Deal deal, Spec spec, int position) {
        if (UserCache.getInstance().isLogin()) {
            judgeDealBuy(holder,deal, spec, 1, position);
        } else {
            Util.openActivity(baseActivity, LoginActivity.class);
        }
    }

    private void judgeDealBuy(final BaseRecyclerViewHolder holder,final Deal deal, final Spec spec, int requestType, final int position) {
        // Both buy controls are disabled while the request is in flight to block double taps; both
        // callbacks turn them back on.
        holder.getRelativeLayout(R.id.layout_click).setEnabled(false);
        holder.getButton(R.id.addToCartBtn).setEnabled(false);
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> result) {
                super.onNext(result);
                // On success the animation, cart count refresh and possible deal swap run in that
                // order, using result data; status 9 shows an invite dialog with the server
                // message, and any other failure shows it as a centred toast.
                if (result.isSuccess()) {
                    dealBuy(holder,deal,spec, position);
                    refreshCartCount(result.getData()); //刷新购物车
                    updateDealPrice(deal,result.getData().deal,position);//刷新价格
                } else if(result.getStatusCode() == 9){
                    DialogUtil.showInviteDialog(baseActivity, result.getMsg());
                } else {
                    Toast.toastCenter(result.getMsg());
                }
                holder.getRelativeLayout(R.id.layout_click).setEnabled(true);
                holder.getButton(R.id.addToCartBtn).setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                // Controls are re-enabled before the base error handling runs.
                holder.getRelativeLayout(R.id.layout_click).setEnabled(true);
                holder.getButton(R.id.addToCartBtn).setEnabled(true);
                super.onError(e);
            }
        }, new DealBuySimple(deal.getDeal_id(), spec.getId()));
    }

    /**
     * Looks up the bound deal by list equality, not by position, since the list may have shifted
     * while the request ran. It replaces the deal only if it is still present and the returned
     * deal carries a type 3 rule, then redraws that row with the new deal as payload.
     */
    private void updateDealPrice(Deal deal, Deal updateDeal,int position) {
        DealRule dealRule = updateDeal.getDealRule();
        int index = getRealDatas().indexOf(deal);
        if(index >= 0 && dealRule != null && dealRule.getDealRuleType() == 3){
            getRealDatas().remove(index);
            getRealDatas().add(index,updateDeal);
            notifyItemChanged(index,updateDeal);
        }
    }


    /**
     * Broadcasts the new count app-wide and also hands the full result to the optional listener.
     */
    private void refreshCartCount(DealBuyResult data) {
        Util.sendDealCountMessage(data.cartCount);
        if (mCartCountListener != null)
            mCartCountListener.getCartCount(data);
    }


    /**
     * The animation flies the product image toward mCartLocation; without a location nothing is
     * shown.
     */
    private void dealBuy(BaseRecyclerViewHolder holder,Deal deal, Spec spec, int position) {
        if (mCartLocation != null){
            AnimationUtil.playAnimation(baseActivity,holder.getImageView(R.id.productIcon), mCartLocation);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Sentinel deal ids pick the special rows: -1 header, -2 empty state, -3 feedback entry;
        // null items and real deals fall through to the base type.
        if (getRealDatas().get(position) != null && getRealDatas().get(position).getDeal_id() ==-1) {
            return TYPE_CATEGORY_TWO;
        } else if (getRealDatas().get(position) != null && getRealDatas().get(position).getDeal_id() == -2) {
            return TYPE_DEAL_EMPTY;
        } else if (getRealDatas().get(position) != null && getRealDatas().get(position).getDeal_id() == -3) {
            return TYPE_BOTTOM_DIALOG;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Special rows get their own layouts; any other type uses the base holder built from
        // item_product_nda.
        if (viewType == TYPE_CATEGORY_TWO) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_category_header, parent, false);
            return new BaseRecyclerViewHolder(v);
        }else if(viewType == TYPE_DEAL_EMPTY){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_category_deal_empty, parent, false);
            return new BaseRecyclerViewHolder(v);
        }else if(viewType == TYPE_BOTTOM_DIALOG){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_list_bottom_dialog, parent, false);
            return new BaseRecyclerViewHolder(v);
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Special rows skip the base binding, which would treat them as real deals; the
        // empty-state row needs no data at all.
        if (getItemViewType(position) == TYPE_CATEGORY_TWO) {
            bindCategoryData(holder);
            return;
        }else if(getItemViewType(position) == TYPE_DEAL_EMPTY){
            return;
        }else if(getItemViewType(position) == TYPE_BOTTOM_DIALOG){
            holder.setText(R.id.tv_bottom_tag, "没有商品啦~告诉我你想吃啥?");
            // Guests tapping the feedback entry are sent to login; logged-in users get the
            // wish-list dialog.
            holder.setClickListener(R.id.tv_bottom_tag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserCache.getInstance().isLogin()) {
                        LoginActivity.startAction(baseActivity);
                    } else {
                        new ListBottomDialog(baseActivity, "您想吃啥呢?", "告诉示例商城您想吃啥,采购小哥会设法满足您哦~").show();
                    }
                }
            });
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    /**
     * Nothing is bound when there are no sub-categories. With at most 8 the list is shown as is.
     * With more, the folded view shows the first 7 plus a "更多" cell (id -1), filling two rows of
     * the 4-column grid; the unfolded view shows all plus a "收起" cell (id -2). For example 12
     * categories give 8 cells folded and 13 unfolded.
     */
    private void bindCategoryData(BaseRecyclerViewHolder holder) {
        if (mTwoCategoryList != null && mTwoCategoryList.size() > 0) {
            List<Category> datas = new ArrayList<>(mTwoCategoryList);
            if(mTwoCategoryList.size() > 8 && isFlod){
                datas = new ArrayList<>(mTwoCategoryList).subList(0,7);
                Category category = new Category();
                category.setId(-1);
                category.setName("更多");
                datas.add(category);
            }else if(mTwoCategoryList.size() > 8 && !isFlod){
                datas = new ArrayList<>(mTwoCategoryList);
                Category category = new Category();
                category.setId(-2);
                category.setName("收起");
                datas.add(category);
            }

            BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.recyclerView);
            // A fresh inner adapter is built on every header bind and stored in categoryAdapter so
            // changeCategoryData can refresh it without rebinding the header.
            categoryAdapter = new BaseRecyclerViewAdapter<Category>(baseActivity) {
                @Override
                public int inflaterItemLayout(int viewType) {
                    return R.layout.item_category_two;
                }

                @Override
                public void onItemClickListener(View view, int position, Category o) {
                    // Ids -1 and -2 are the toggle cells, not real categories.
                    if(o.getId() == -1 || o.getId() == -2){
                        changeCategoryData();
                    }else {
                        // Tapping the already selected category does nothing; otherwise the id is
                        // stored before the listener runs, so the next bind highlights it.
                        if(mTwoCategoryListener != null && o.getId() != currentCategoryId){
                            currentCategoryId = o.getId();
                            mTwoCategoryListener.selectCategory(o);
                        }
                    }
                }

                @Override
                protected void bindData(BaseRecyclerViewHolder holder, int position, Category category) {
                    // The selected cell is marked selected and drawn at 14sp, others at 13sp.
                    if(category.getId() == currentCategoryId ){
                        holder.itemView.setSelected(true);
                        holder.getTextView(R.id.tv_name).setTextSize(14f);
                    }else {
                        holder.itemView.setSelected(false);
                        holder.getTextView(R.id.tv_name).setTextSize(13f);
                    }
                    holder.setText(R.id.tv_name,category.getName());
                    ImageView iv_tag = holder.getImageView(R.id.iv_tag);
                    // Only toggle cells show an arrow: down for expand (-1), up for collapse (-2).
                    if(category.getId() == -1 || category.getId() == -2){
                        iv_tag.setVisibility(View.VISIBLE);
                        if(category.getId() == -1){
                            iv_tag.setImageResource(R.mipmap.ic_category_down);
                        }else if(category.getId() == -2){
                            iv_tag.setImageResource(R.mipmap.ic_category_up);
                        }
                    }else {
                        iv_tag.setVisibility(View.GONE);
                    }
                }
            };
            categoryAdapter.setDatas(datas);
            recyclerView.setLayoutManager(new GridLayoutManager(baseActivity, 4));
            recyclerView.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only from a toggle cell, which exists only with more than 8 categories, so taking the
     * first 7 is always in range. It builds the list for the opposite state, then flips isFlod so
     * a later header rebind draws the same state.
     */
    private void changeCategoryData() {
        List<Category> datas = null;
        if(isFlod){
            datas = new ArrayList<>(mTwoCategoryList);
            Category category = new Category();
            category.setId(-2);
            category.setName("收起");
            datas.add(category);
        }else {
            datas = new ArrayList<>(mTwoCategoryList).subList(0,7);
            Category category = new Category();
            category.setId(-1);
            category.setName("更多");
            datas.add(category);
        }
        categoryAdapter.setDatas(datas);
        isFlod = !isFlod;
        categoryAdapter.notifyDataSetChanged();

    }




}
