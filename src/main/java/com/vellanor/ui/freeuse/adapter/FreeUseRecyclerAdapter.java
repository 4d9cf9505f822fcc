/*
 * Fills a fixed four-row detail screen for one free-trial promotion: a large image, the main deal
 * info, rule and detail links, and an apply row. getItemViewType maps rows 0–3 to their types,
 * onCreateViewHolder inflates each type's layout and stores the type on the holder, and
 * onBindViewHolder dispatches on that stored type. setData must run before any bind, because every
 * row reads promotionDeal or deal. Collect state arrives separately through setCollectData, and
 * apply clicks are passed to an OnFreeUseListener.
 */
package com.vellanor.ui.freeuse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.freeuse.DealLikeInfo;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.ui.freeuse.presenter.FreeUsePresenter;
import com.vellanor.ui.other.WebViewActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class FreeUseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private Context mContext;
    private final String TAG = getClass().getSimpleName();
    /**
     * First deal of the promotion, taken in setData; the image, main and detail rows read from it.
     */
    private Deal deal;
    private PromotionDeal promotionDeal;
    private OnFreeUseListener mListener;
    /**
     * Like count and collect status for the main row. It stays null until setCollectData is
     * called.
     */
    private DealLikeInfo mCollectData;
    private FreeUsePresenter mPresenter;

    public FreeUseRecyclerAdapter(Context context, FreeUsePresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void setData(PromotionDeal data) {
        promotionDeal = data;
        // Only the first deal is shown. An empty deal list makes get(0) throw under the List
        // contract.
        deal = data.getDeals().get(0);
    }

    public void setCollectData(DealLikeInfo collectData) {
        mCollectData = collectData;
        // Redraws all four rows, so the main row picks up the new like count and icon.
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        holder = new BaseRecyclerViewHolder(mContext, inflater.inflate(inflaterItemLayout(viewType), parent, false));
        // The view type is stored on the holder because onBindViewHolder reads it from there
        // rather than from the position.
        holder.setViewType(viewType);

        return holder;
    }

    private int inflaterItemLayout(int viewType) {
        if (viewType == FreeUseType.DEAL_IMG.getViewType()) {
            return R.layout.item_free_detail_img;
        } else if (viewType == FreeUseType.DEAL_MAIN.getViewType()) {
            return R.layout.item_free_deal_main;
        } else if (viewType == FreeUseType.DEAL_RULE.getViewType()) {
            return R.layout.item_free_deal_rule;
        } else {
            // Any view type that matches none of the three above gets the apply layout.
            return R.layout.item_free_deal_apply;
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        Logger.d(TAG, "--onBindViewHolder--" + position);
        int viewType = holder.getViewType();
        if (viewType == FreeUseType.DEAL_IMG.getViewType()) {
            setImgData(holder);
        } else if (viewType == FreeUseType.DEAL_MAIN.getViewType()) {
            setMainDeal(holder);
        } else if (viewType == FreeUseType.DEAL_RULE.getViewType()) {
            setDealRule(holder);
        } else {
            setDealApply(holder);
        }
    }

    private void setDealApply(BaseRecyclerViewHolder holder) {
        // Concatenating with an empty string turns the applied count into text.
        holder.setText(R.id.tv_applied, promotionDeal.getAcount() + "");
        holder.setText(R.id.tv_time, promotionDeal.getExpiretime());
        Button button = (Button) holder.getTextView(R.id.btn_apply);
        changeApplyState(button, promotionDeal.getStatus());

        // The click is passed on only when a listener is set; otherwise it is ignored.
        holder.setClickListener(R.id.btn_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.freeUseClick(v);
                }
            }
        });
    }

    /**
     * Only status 0 enables the button. Statuses 1, 2 and 3 disable it with their own labels. Any
     * other value leaves the button's enabled state and text as they were.
     */
    private void changeApplyState(Button button, int status) {
        if (status == 0) {
            button.setEnabled(true);
            button.setText("申请试用");
        } else if (status == 1) {
            button.setEnabled(false);
            button.setText("已申请");
        } else if (status == 2) {
            button.setEnabled(false);
            button.setText("已结束");
        } else if (status == 3) {
            button.setEnabled(false);
            button.setText("未开始");
        }
    }

    private void setDealRule(BaseRecyclerViewHolder holder) {
        holder.setClickListener(R.id.tm_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule URL in a web page when one is present, and otherwise shows a
                // toast.
                if (!TextUtils.isEmpty(promotionDeal.getPromotionRule())) {
                    WebViewActivity.startWebViewActivity(mContext, promotionDeal.getPromotionRule(), "试用规则");
                } else {
                    Toast.toastCenter("暂无试用规则");
                }
            }
        });
        holder.setClickListener(R.id.tm_deal_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(deal.getDesc_url())) {
                    WebViewActivity.startWebViewActivity(mContext, deal.getDesc_url(), "商品详情");
                } else {
                    Toast.toastCenter("暂无商品详情");
                }
            }
        });
        // This row goes to the same listener as the apply button, which receives the clicked view
        // and so can tell the two apart.
        holder.setClickListener(R.id.tm_use_before, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.freeUseClick(v);
                }
            }
        });
    }

    private void setMainDeal(BaseRecyclerViewHolder holder) {
        holder.setText(R.id.tv_deal_name, deal.getName());
        // The trial price is always shown as zero. The market price below it is struck through.
        holder.setText(R.id.tv_deal_price, "￥ 0.00");
        TextView deal_price = holder.getTextView(R.id.tv_market_price);
        // Strike-through is added to the paint's other flags.
        deal_price.getPaint().setFlags(deal_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setText(R.id.tv_market_price, mContext.getString(R.string.unit) + deal.getMarketUnitPrice());

        holder.setClickListener(R.id.tv_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deal id is converted to a string before it goes to the presenter.
                mPresenter.collectThisDeal(deal.getDeal_id() + "");
            }
        });

        // With no collect data yet, the collect view keeps whatever its layout or an earlier bind
        // set.
        if (mCollectData != null) {
            TextView collect = holder.getTextView(R.id.tv_collect);
            collect.setText(mCollectData.getLikecount() + "");
            Drawable collectIcon;
            // Status 1 shows the collected icon, and every other status shows the not-collected
            // icon.
            if (mCollectData.getStatus() == 1) {
                collectIcon = mContext.getResources().getDrawable(R.mipmap.ic_collected);
            } else if (mCollectData.getStatus() == 0) {
                collectIcon = mContext.getResources().getDrawable(R.mipmap.ic_no_collect);
            } else {
                collectIcon = mContext.getResources().getDrawable(R.mipmap.ic_no_collect);
            }
            // setCompoundDrawables draws using the drawable's bounds, so they are set from its
            // minimum size first. Without them the icon would not appear at its size.
            collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
            collect.setCompoundDrawables(collectIcon, null, null, null);
        }
    }

    private void setImgData(BaseRecyclerViewHolder holder) {
        // Loads the deal's large image into the image row.
        holder.setImageView(R.id.detail_img, deal.getBig_img());
    }

    @Override
    public int getItemViewType(int position) {
        Logger.d(TAG, "--getItemViewType--" + position);
        switch (position) {
            case 0:
                return FreeUseType.DEAL_IMG.getViewType();
            case 1:
                return FreeUseType.DEAL_MAIN.getViewType();
            case 2:
                return FreeUseType.DEAL_RULE.getViewType();
            case 3:
                return FreeUseType.DEAL_APPLY.getViewType();
            default:
                // Never reached while getItemCount returns 4.
                return 0;
        }
    }

    public void setOnFreeUseListener(OnFreeUseListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four, one for each section, no matter what data is present.
        return 4;
    }

    public interface OnFreeUseListener {
        /**
         * Receives the clicked view, which is either the apply button or the use-before row.
         */
        void freeUseClick(View view);
    }
}
