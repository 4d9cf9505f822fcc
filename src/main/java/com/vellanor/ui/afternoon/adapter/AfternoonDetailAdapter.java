/*
 * Binds the deal rows of the afternoon-tea detail screen. Each bind looks up the row's views into
 * fields, fills the texts, enables or disables the add button by stock, and attaches a fresh
 * OnListener to the image and to the three buttons. OnListener dispatches on the clicked view's
 * id. The image opens the deal detail page, while add, increase and decrease call onPurchase on
 * the host Activity, which therefore must implement AddToCartListener. refreshItemCount is called
 * only with 0 here, so each click resets the row to show the add button.
 */
package com.vellanor.ui.afternoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealAllowSimple;
import com.vellanor.bean.deal.Spec;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.listener.AddToCartListener;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.group.GroupDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;

/**
 * 下午茶详情适配器
 */
public class AfternoonDetailAdapter extends BaseListAdapter<Deal> {

    /**
     * Kept as an Activity because it both starts the detail page and is cast to AddToCartListener.
     */
    private Activity mContext;
    /**
     * These fields hold the views of the row bound most recently and are overwritten on every
     * bindView. initData reads them right away, which is why the lookups come first.
     */
    private TextView mNumberTag;
    private TextView mArticleTitle;
    private TextView mArticleContent;
    private ImageView mArticleImg;
    private TextView mDealName;
    private TextView mDealPrice;
    private Button mAddToCartBtn;
    private Button mIncreaseBtn;
    private Button mDecreaseBtn;
    private TextView mDealerClose;
    private LinearLayout mDealerState;

    public AfternoonDetailAdapter(Activity context) {
        super(context, R.layout.item_afternoon_detail);
        mContext = context;
    }

    @Override
    public void bindView(int position, Deal item, BaseViewHolder holder, int viewType) {
        mNumberTag = (TextView) holder.getView(R.id.tv_number_tag);
        mArticleTitle = (TextView) holder.getView(R.id.tv_article_title);
        mArticleContent = (TextView) holder.getView(R.id.tv_article_content);
        mArticleImg = (ImageView) holder.getView(R.id.iv_article_img);
        mDealName = (TextView) holder.getView(R.id.tv_deal_name);
        mDealPrice = (TextView) holder.getView(R.id.tv_deal_price);
        mAddToCartBtn = (Button) holder.getView(R.id.addToCartBtn);
        mIncreaseBtn = (Button) holder.getView(R.id.increseBtn);
        mDecreaseBtn = (Button) holder.getView(R.id.decreseBtn);
        mDealerClose = (TextView) holder.getView(R.id.tv_dealer_state_close);
        mDealerState = (LinearLayout) holder.getView(R.id.ll_dealer_state);
        // Rows are numbered from 1, so position 0 shows "1".
        initData(position + 1, item, holder);

    }

    private void initData(int number, final Deal item, final BaseViewHolder holder) {
        // Exactly one of the two state views is shown: the state group when the dealer is open,
        // the closed label otherwise.
        mDealerState.setVisibility(item.isDealerOpen() ? View.VISIBLE : View.GONE);
        mDealerClose.setVisibility(item.isDealerOpen() ? View.GONE : View.VISIBLE);
        mNumberTag.setText(String.valueOf(number));
        mDealName.setText(item.getName());
        mArticleTitle.setText(item.getPromotionDealTitle());
        mArticleContent.setText(item.getPromotionDealDesc());

        // The unit price is appended as returned, after a full-width yen sign.
        mDealPrice.setText("￥" + item.getUnitPrice());
        // An empty picture URL skips the load and leaves the image view untouched.
        if (!TextUtils.isEmpty(item.getPromotionDealPicUrl())) {
            ImageUtil.load(mContext, item.getPromotionDealPicUrl(), mArticleImg);
        }
        Spec firstSpec;
        int store;
        if (item.getSpecs() == null || item.getSpecs().isEmpty()) {
            // A deal without specs gets a new Spec, so the listeners and the stock fallback below
            // always have a spec object.
            firstSpec = new Spec();
        } else {
            firstSpec = item.getSpecs().get(0);
        }
        // A store of 0 falls back to the first spec's stock, and any other store value is used as
        // is. For example, store 0 with spec stock 3 gives 3, which enables the button. Store 5
        // gives 5 whatever the spec holds, and a negative store stays negative, which disables the
        // button.
        store = item.getStore() == 0 ? firstSpec.getStock() : item.getStore();
        if (store <= 0) {  //如果库存少于或者等于不可添加
            mAddToCartBtn.setEnabled(false);
            mAddToCartBtn.setBackgroundResource(R.mipmap.ic_increase_unable);
        } else {
            mAddToCartBtn.setEnabled(true);
            mAddToCartBtn.setBackgroundResource(R.mipmap.ic_increase_able_cate);
        }
        //商品点击监听
        mArticleImg.setOnClickListener(new OnListener(firstSpec, item, holder));
        //购买监听
        mAddToCartBtn.setOnClickListener(new OnListener(firstSpec, item, holder));
        // Both buttons get their own OnListener, and onClick tells them apart by view id.
        mIncreaseBtn.setOnClickListener(new OnListener(firstSpec, item, holder));
        mDecreaseBtn.setOnClickListener(new OnListener(firstSpec, item, holder));
    }

    /**
     * Captures the row's spec, deal and holder at bind time. Clicks therefore act on their own
     * row, not on the adapter fields, which by then may point at another row.
     */
    final class OnListener implements View.OnClickListener {
        private Spec mFirstSpec;
        private Deal mDeal;
        private BaseViewHolder mHolder;

        public OnListener(Spec spec, Deal deal, BaseViewHolder mHolder) {
            this.mFirstSpec = spec;
            this.mDeal = deal;
            this.mHolder = mHolder;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                //跳转商品详情去购买
                case R.id.iv_article_img:
                    // The detail page receives GroupDetailActivity as its parent class name and
                    // the whole Deal under its detail-id key.
                    Intent intent = new Intent(mContext, DealDetailActivity.class);
                    intent.putExtra("ParentClassName", GroupDetailActivity.class.getName());
                    intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, mDeal);
                    mContext.startActivity(intent);
                    break;
                case R.id.addToCartBtn:
                    // Checks the first spec's stock, not the store value that enabled the button;
                    // a deal without specs has only the fresh Spec, so its own store counts. With
                    // two or more specs, the message suggests picking another spec.
                    boolean noSpecs = mDeal.getSpecs() == null || mDeal.getSpecs().isEmpty();
                    if ((noSpecs ? mDeal.getStore() : mFirstSpec.getStock()) <= 0) {
                        if (mDeal.getSpecs() != null && mDeal.getSpecs().size() >= 2) {
                            Toast.toastShort("该商品规格库存不足,请选择其他规格");
                        } else {
                            Toast.toastShort("该商品暂无库存,请选择其他商品");
                        }
                    } else {
                        // The count is reset to 0 before handing off, so the row keeps showing the
                        // add button.
                        refreshItemCount(0, mHolder);
                        ((AddToCartListener) mContext).onPurchase(true, mDeal, v);
                    }
                    break;
                case R.id.increseBtn:     //加号按钮操作
                    // The increase button asks the server first. Only a successful answer resets
                    // the row and calls the host's onPurchase with isAdd true, and any other
                    // answer shows the server's message as a long toast.
                    ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<SupperResult>() {
                        @Override
                        public void onNext(SupperResult supperResult) {
                            super.onNext(supperResult);
                            if (supperResult.isSuccess()) {
                                refreshItemCount(0, mHolder);
                                ((AddToCartListener) mContext).onPurchase(true, mDeal, v);
                            } else {
                                Toast.toastLong(supperResult.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request goes only to the base callback, and the row is left
                            // unchanged.
                            super.onError(e);
                        }
                    }, new DealAllowSimple(mDeal.getDeal_id(), mFirstSpec.getId(), 1));
                    break;
                case R.id.decreseBtn:
                    // The row is reset to show the add button, then the host's onPurchase is
                    // called with isAdd false.
                    refreshItemCount(0, mHolder);
                    ((AddToCartListener) mContext).onPurchase(false, mDeal, v);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * A positive count shows the edit group with that number and hides the add button. For
     * example, 2 sets the text to "2". A null, zero or negative count hides the edit group and
     * shows the add button again.
     */
    private void refreshItemCount(Integer count, BaseViewHolder holder) {
        if (count != null && count > 0) {
            holder.getView(R.id.eidtCart).setVisibility(View.VISIBLE);
            holder.getView(R.id.addToCartBtn).setVisibility(View.GONE);
            TextView cartItemCount = (TextView) holder.getView(R.id.cartCountEdit);
            cartItemCount.setText(count + "");
        } else {
            holder.getView(R.id.eidtCart).setVisibility(View.GONE);
            holder.getView(R.id.addToCartBtn).setVisibility(View.VISIBLE);
        }

    }
}
