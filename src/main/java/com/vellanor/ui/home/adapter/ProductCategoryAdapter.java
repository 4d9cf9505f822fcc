/*
 * Shows a product list in which placeholder Product rows, marked by productId -1, -2 and -3,
 * become a sub-category grid header, an empty-state row and a "tell us what you want" footer,
 * while every other row is a product card with image, tags, price and a buy area. The price each
 * card shows depends on the OdLabelLimit list given through setOdLabelLimitData. A buy tap checks
 * login, asks the server through judgeDealBuy, and on success plays a fly-to-cart animation,
 * publishes the new cart count and may replace the row's product with the one the server returns.
 * The header grid uses its own nested adapter, folded or unfolded by the isFlod flag. The setters
 * only take effect the next time rows are bound.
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
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.DealBuySimple;
import com.vellanor.bean.deal.OdLabelLimit;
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

public class ProductCategoryAdapter extends BaseRecyclerViewAdapter<Product> {
    /**
     * Log tag used when tracing which activity limit decides a card's price.
     */
    private String TAG = getClass().getSimpleName();

    private BaseActivity baseActivity;

    private OnCategorySelectListener mTwoCategoryListener;

    private OnNdaCartCountUpdateNewListener mCartCountListener;

    private List<Category> mTwoCategoryList;

    /**
     * Id of the selected sub-category; its grid cell is drawn selected, and tapping it again does
     * not notify the listener a second time.
     */
    private int currentCategoryId;

    /**
     * Nested adapter for the header grid; it is rebuilt on every header bind and kept here so that
     * changeCategoryData can swap the list of the newest one.
     */
    private BaseRecyclerViewAdapter categoryAdapter;

    /**
     * The view-type constants below are picked by getItemViewType from a placeholder row's
     * productId, not from any layout.
     */
    private final static int TYPE_CATEGORY_TWO = 17;

    private final static int TYPE_DEAL_EMPTY = 18;

    private final static int TYPE_BOTTOM_DIALOG = 19;

    /**
     * Screen position the fly-to-cart animation heads to; the constructor always replaces this
     * initial array.
     */
    private int[] mCartLocation = new int[2];

    /**
     * True while a list of more than 8 sub-categories is folded to 7 entries plus a "更多" cell.
     */
    private boolean isFlod = true;

    /**
     * Per-activity purchase limits; a match with limitFlag 1 makes a card show the original price
     * instead of the activity price.
     */
    private List<OdLabelLimit> mOdLabelLimits;

    public ProductCategoryAdapter(Context context, BaseActivity baseActivity, int[] cartLocation) {
        super(context);
        this.baseActivity = baseActivity;
        // With no location passed in, the app-wide value stored under POSITION_TAB_CART is used;
        // if that is null as well, dealBuy skips the animation.
        if (cartLocation == null) {
            mCartLocation = (int[]) OoApp.getInstance().getParam(OoApp.POSITION_TAB_CART);
        } else {
            mCartLocation = cartLocation;
        }
    }


    public ProductCategoryAdapter(Context context, BaseActivity baseActivity) {
        this(context, baseActivity, null);
    }

    @Override
    public void onItemClickListener(View view, int position, Product data) {
        openDetailProductActivity(data);
    }

    @Override
    public int inflaterItemLayout(int position) {
        return R.layout.item_product_nda;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, Product data) {
        initProductItem(holder, data, position);
    }

    /**
     * 打开 Deal详情
     *
     * @param product
     */
    private void openDetailProductActivity(Product product) {
        // Analytics events are recorded before the detail screen opens; the detail is started for
        // a result with request code 2.
        StscService.recordEntryCartType(product.getName());
        StscService.recordUserActionLogger(product.getName(), "productclicks");
        DealDetailActivity.startActionForResult(baseActivity, product, 2);
    }

    /**
     * nda 商品初始化
     *
     * @param holder
     * @param product
     */
    private void initProductItem(final BaseRecyclerViewHolder holder, final Product product, final int position) {
        // Falls back to an empty Spec when the product has no specs, so the price, stock and desc
        // reads below do not need their own null checks.
        final Product.Spec firstSpec = (product.getSpecs() == null || product.getSpecs().size() <= 0 ? new Product.Spec() : (Product.Spec) product.getSpecs().get(0));
        //商品icon
        holder.setImageView(R.id.productIcon, product.imgUrl);

        //商品规则图片
        if (TextUtils.isEmpty(product.statusImg)) {
            // INVISIBLE rather than GONE, so the card layout keeps the tag's space whether or not
            // an image is present.
            holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            ImageView imageView = (ImageView) holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(baseActivity, product.statusImg, imageView, 0, 0);
        }
        //商品会员标签图片
        Product.ProductRule productRule = product.getProductRule();
        if (productRule != null && productRule.status == 1) {
            holder.setVisibility(R.id.tv_deal_second_tag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_deal_second_tag, View.INVISIBLE);
        }

        //商品名称
        holder.setText(R.id.productName, product.getName());
        //商品厂家或单位
        holder.setText(R.id.dealerName, product.comm);
        // True means the activity price is used. Only the first limit whose activity id matches is
        // checked, because of the break. Example: limits [{activityId 5, limitFlag 1}] and a
        // product with activity 5 give false, so the original price is shown.
        boolean flag = true;
        if (mOdLabelLimits != null && mOdLabelLimits.size() > 0) {
            int size = mOdLabelLimits.size();
            for (int i = 0; i < size; i++) {
                OdLabelLimit odLabelLimit = mOdLabelLimits.get(i);
                Logger.d(TAG, "getActivityId:" + odLabelLimit.getActivityId());
                if (odLabelLimit.getActivityId() == product.getActivityId()) {
                    if (odLabelLimit.getLimitFlag() == 1) {
                        flag = false;
                    }
                    break;
                }
            }
        }
        Logger.d(TAG, "useLimitPrice:" + flag);
        // An activity id of -1 marks a product outside any activity, so the plain spec price is
        // shown whatever the limits say.
        if (product.getActivityId() == -1) {
            //非活动价格
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + firstSpec.getPrice());
            //活动价格
        } else if (flag) {
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + firstSpec.getActivityPrice());
            //原价
        } else {
            holder.setText(R.id.price, baseActivity.getString(R.string.unit) + firstSpec.getOriginPrice());
        }

        //商品原价
        holder.getTextView(R.id.spikePrice).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The struck-through line price is hidden just below when its text, unit prefix included,
        // exactly equals the price text set above, so "¥9.9" and "¥9.90" would both be shown.
        holder.setText(R.id.spikePrice, baseActivity.getString(R.string.unit) + firstSpec.getLinePrice());

        //商品原价 与市场价格一致时，不显示 (compared with the price shown above)
        holder.setVisibility(R.id.spikePrice, holder.getTextView(R.id.price).getText().toString().equals(baseActivity.getString(R.string.unit) + firstSpec.getLinePrice()) ? View.GONE : View.VISIBLE);
        //商品标签
        TagLayout tagLayout = (TagLayout) holder.getView(R.id.tag_layout);
        // Holders are recycled, so tags from the last product bound to this view are cleared
        // before new ones are added.
        tagLayout.removeAllViews();
        if (product.getSpecs() != null && product.getSpecs().size() > 0) {
            // The spec-description tag is added only when the first list entry itself is non-null,
            // even though firstSpec would be an empty Spec otherwise.
            if (product.getSpecs().get(0) != null) {
                TextView dealTagRule = null;
                dealTagRule = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, tagLayout, false);
                dealTagRule.setText(firstSpec.desc);
                tagLayout.addView(dealTagRule);
            }
        }
        // A second tag carries the product's origin when one is set.
        if (!TextUtils.isEmpty(product.getOrigin())) {
            TextView dealTagRule = null;
            dealTagRule = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.view_tag_text, tagLayout, false);
            dealTagRule.setText(product.getOrigin());
            tagLayout.addView(dealTagRule);
        }

        //商品已卖完或者暂停预售
        if (product.isPauseBuy()) {
            // Paused sales take priority over stock: a paused product reads "暂停预售" even when in
            // stock, and only otherwise does a stock of 0 or less show "售罄".
            holder.getView(R.id.layout_click).setVisibility(View.GONE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_deal, "暂停预售");
        } else if (firstSpec.stock <= 0) {
            holder.getView(R.id.layout_click).setVisibility(View.GONE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_no_deal, "售罄");
        } else {
            // A recycled holder may have hidden the buy area for a sold-out product, so every view
            // toggled above is set back explicitly.
            holder.getView(R.id.addToCartBtn).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_click).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_no_deal).setVisibility(View.GONE);
        }
        // The listener is set again on each bind so that it captures this row's product, spec and
        // position, not those of an earlier product.
        holder.setClickListener(R.id.layout_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyClick(holder, product, firstSpec, position);
            }
        });
    }


    private void buyClick(final BaseRecyclerViewHolder holder, final Product product, final Product.Spec firstSpec, final int position) {
        // Logged-out users are sent to login and no request is made; cartType is always 1 from
        // here.
        if (UserCache.getInstance().isLogin()) {
            judgeDealBuy(holder, product, firstSpec, 1, position);
        } else {
            Util.openActivity(baseActivity, LoginActivity.class);
        }
    }

    private void judgeDealBuy(final BaseRecyclerViewHolder holder, final Product product, final Product.Spec firstSpec, final int cartType, final int position) {
        // Both controls are disabled while the request is in flight to block repeat taps; onNext
        // and onError each re-enable them.
        holder.getRelativeLayout(R.id.layout_click).setEnabled(false);
        holder.getButton(R.id.addToCartBtn).setEnabled(false);
        ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<BaseResult<DealBuyResult>>() {
            @Override
            public void onNext(BaseResult<DealBuyResult> baseResult) {
                super.onNext(baseResult);
                // On success the animation runs, the cart count is published, and the row may be
                // replaced. Status code 9 shows the invite dialog with the server message; any
                // other failure shows the message as a centred toast.
                if (baseResult.isSuccess()) {
                    dealBuy(holder, product, firstSpec, position);
                    refreshCartCount(baseResult.getData());
                    updateDealPrice(product, baseResult.getData().product, position);
                } else if (baseResult.getStatusCode() == 9) {
                    DialogUtil.showInviteDialog(baseActivity, baseResult.getMsg());
                } else {
                    Toast.toastCenter(baseResult.getMsg());
                }
                // Re-enabled after every server answer, success or not.
                holder.getRelativeLayout(R.id.layout_click).setEnabled(true);
                holder.getButton(R.id.addToCartBtn).setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                // Re-enabled before the base error handling runs, so the controls are restored
                // even on network failure.
                holder.getRelativeLayout(R.id.layout_click).setEnabled(true);
                holder.getButton(R.id.addToCartBtn).setEnabled(true);
                super.onError(e);
            }
        }, new DealBuySimple(product.productId, firstSpec.specId));
    }

    private void updateDealPrice(Product product, Product deal, int position) {
        // The row is found again by product rather than by the bound position, since the list may
        // have shifted; -1 means the product is gone and nothing changes. The row is replaced only
        // when the returned product carries a rule, and the new product is passed as the change
        // payload.
        int current = getRealDatas().indexOf(product);
        if (deal.getProductRule() != null && current >= 0) {
            getRealDatas().remove(current);
            getRealDatas().add(current, deal);
            notifyItemChanged(current, deal);
        }
    }

    /**
     * 刷新购物车
     *
     * @param dealBuyResult
     */
    private void refreshCartCount(DealBuyResult dealBuyResult) {
        // The count is broadcast app-wide first, then the optional listener gets the full result.
        Util.sendDealCountMessage(dealBuyResult.cartCount);
        if (mCartCountListener != null) {
            mCartCountListener.getCartCount(dealBuyResult);
        }
    }

    /**
     * 购买动画
     *
     * @param deal
     * @param spec
     */
    private void dealBuy(final BaseRecyclerViewHolder holder, Product deal, Product.Spec spec, int position) {
        // No animation is played when no cart location was found at construction.
        if (mCartLocation != null) {
            AnimationUtil.playAnimation(baseActivity, holder.getImageView(R.id.productIcon), mCartLocation);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Sentinel ids -1, -2 and -3 select the three placeholder row types; null rows and real
        // products fall through to the base type.
        if (getRealDatas().get(position) != null && ((Product) getRealDatas().get(position)).productId == -1) {
            return TYPE_CATEGORY_TWO;
        } else if (getRealDatas().get(position) != null && ((Product) getRealDatas().get(position)).productId == -2) {
            return TYPE_DEAL_EMPTY;
        } else if (getRealDatas().get(position) != null && ((Product) getRealDatas().get(position)).productId == -3) {
            return TYPE_BOTTOM_DIALOG;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder rows get plain holders built from their own layouts; product rows use the
        // base adapter's holder.
        if (viewType == TYPE_CATEGORY_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_header, parent, false);
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
            return holder;
        } else if (viewType == TYPE_DEAL_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_deal_empty, parent, false);
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
            return holder;
        } else if (viewType == TYPE_BOTTOM_DIALOG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_bottom_dialog, parent, false);
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // The empty-state row binds nothing; its layout holds all of its content.
        if (getItemViewType(position) == TYPE_CATEGORY_TWO) {
            bindCategoryData(holder);
        } else if (getItemViewType(position) == TYPE_DEAL_EMPTY) {

        } else if (getItemViewType(position) == TYPE_BOTTOM_DIALOG) {
            holder.setText(R.id.tv_bottom_tag, "没有商品啦~告诉我你想吃啥?");
            holder.setClickListener(R.id.tv_bottom_tag, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer dialog is only for logged-in users; others are sent to login and
                    // the tap ends there.
                    if (!UserCache.getInstance().isLogin()) {
                        LoginActivity.startAction(baseActivity);
                        return;
                    }
                    ListBottomDialog dialog = new ListBottomDialog(baseActivity, "您想吃啥呢?", "告诉示例商城您想吃啥,采购小哥会设法满足您哦~");
                    dialog.show();
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private void bindCategoryData(BaseRecyclerViewHolder holder) {
        // With a null or empty list nothing is bound and no grid adapter is set.
        if (mTwoCategoryList != null && mTwoCategoryList.size() > 0) {
            List<Category> categories = new ArrayList<>(mTwoCategoryList);
            // More than 8 sub-categories, folded, gives the first 7 plus "更多" (id -1), so 8 cells
            // fill two rows of 4; unfolded gives all of them plus "收起" (id -2). Example: 12
            // categories show 8 cells folded and 13 unfolded. With 8 or fewer, all are shown and
            // no toggle cell is added.
            if (mTwoCategoryList.size() > 8 && isFlod) {
                categories = new ArrayList<>(mTwoCategoryList).subList(0, 7);
                Category category = new Category();
                category.setId(-1);
                category.setName("更多");
                categories.add(category);
            } else if (mTwoCategoryList.size() > 8 && !isFlod) {
                categories = new ArrayList<>(mTwoCategoryList);
                Category category = new Category();
                category.setId(-2);
                category.setName("收起");
                categories.add(category);
            }
            BaseRecyclerView baseRecyclerView = (BaseRecyclerView) holder.getView(R.id.recyclerView);
            categoryAdapter = new BaseRecyclerViewAdapter<Category>(baseActivity) {
                @Override
                public void onItemClickListener(View view, int position, Category data) {
                    //收起和更多按钮
                    if (data.getId() == -1 || data.getId() == -2) {
                        // Ids -1 and -2 are the toggle cells, which fold or unfold the grid
                        // instead of selecting a category.
                        changeCategoryData();
                    } else {
                        if (mTwoCategoryListener != null) {
                            // Selection is tracked only when a listener is set, and the listener
                            // hears only about a category different from the current one.
                            if (data.getId() != currentCategoryId) {
                                currentCategoryId = data.getId();
                                mTwoCategoryListener.selectCategory(data);
                            }
                        }
                    }
                }

                @Override
                protected void bindData(BaseRecyclerViewHolder holder, final int position, final Category data) {
                    // The selected cell is marked selected and drawn at 14 against 13 for the
                    // others; the same check runs for the toggle cells, whose negative ids do not
                    // normally match.
                    if (data.getId() == currentCategoryId) {
                        holder.itemView.setSelected(true);
                        holder.getTextView(R.id.tv_name).setTextSize(14);
                    } else {
                        holder.itemView.setSelected(false);
                        holder.getTextView(R.id.tv_name).setTextSize(13);
                    }
                    holder.setText(R.id.tv_name, data.getName());
                    ImageView imageView = holder.getImageView(R.id.iv_tag);
                    //收起和更多按钮
                    if (data.getId() == -1 || data.getId() == -2) {
                        imageView.setVisibility(View.VISIBLE);
                        if (data.getId() == -1) {
                            imageView.setImageResource(R.mipmap.ic_category_down);
                        } else if (data.getId() == -2) {
                            imageView.setImageResource(R.mipmap.ic_category_up);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                @Override
                public int inflaterItemLayout(int position) {
                    return R.layout.item_category_two;
                }
            };

            categoryAdapter.setDatas(categories);
            if (baseRecyclerView != null) {
                // Four columns, matching the 8-cell folded layout.
                baseRecyclerView.setLayoutManager(new GridLayoutManager(baseActivity, 4));
                baseRecyclerView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the list for the opposite state and then flips isFlod. It is reached only from a
     * toggle cell, which exists only when there are more than 8 categories, so subList(0, 7) stays
     * in range.
     */
    private void changeCategoryData() {
        List<Category> categories;
        if (isFlod) {
            categories = new ArrayList<>(mTwoCategoryList);
            Category category = new Category();
            category.setId(-2);
            category.setName("收起");
            categories.add(category);
        } else {
            categories = new ArrayList<>(mTwoCategoryList).subList(0, 7);
            Category category = new Category();
            category.setId(-1);
            category.setName("更多");
            categories.add(category);
        }
        categoryAdapter.setDatas(categories);
        // XOR with true flips the fold flag.
        isFlod ^= true;
        categoryAdapter.notifyDataSetChanged();
    }


    public void setTwoCategoryData(List<Category> categories) {
        // The list is kept by reference and shows up only when the header row is next bound.
        mTwoCategoryList = categories;
    }

    public void setSelectCategoryId(int categoryId) {
        // Sets the highlighted sub-category without calling the selection listener.
        this.currentCategoryId = categoryId;
    }

    public void setOdLabelLimitData(List<OdLabelLimit> odLabelLimit) {
        // Changes which price product cards show the next time they are bound.
        mOdLabelLimits = odLabelLimit;
    }


    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.mTwoCategoryListener = listener;
    }

    public interface OnCategorySelectListener {
        void selectCategory(Category category);
    }

    public void setOnNdaCartCountUpdateListener(OnNdaCartCountUpdateNewListener listener) {
        this.mCartCountListener = listener;
    }
}
