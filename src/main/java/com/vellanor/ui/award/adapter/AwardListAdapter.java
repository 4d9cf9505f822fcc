/*
 * Renders a list of award groups, each row showing a title, an optional "more" link and a nested
 * vertical list of the group's deals, with an ad banner in the header. The owner feeds it through
 * three setters: the group list, which also redraws, the banner group, read when the header binds,
 * and a map from deal id to Boolean that decides for each deal whether its exchange button is live
 * and whether a tap opens AwardConfirmActivity with that deal. Taps on the "more" link and on
 * banner ads cast the context to Activity, so the adapter must be built with an Activity.
 */
package com.vellanor.ui.award.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.ui.award.AwardConfirmActivity;
import com.vellanor.ui.base.BaseHeaderAndFooterAdapter;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.holder.Holder;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

public class AwardListAdapter extends BaseHeaderAndFooterAdapter<AdGroup> {
    private String TAG=this.getClass().getSimpleName();
    private Context mContext;
    private List<AdGroup> mAwardListData;
    /**
     * Group whose advertisement map feeds the header banner; it must be set before the header
     * binds, since bindHeaderData reads its map directly.
     */
    private AdGroup mBannerAdgroup;
    /**
     * Deal id to redeemable flag: true enables that deal's exchange button, while false or a
     * missing id disables it; a null map disables every button.
     */
    private Map<Integer, Boolean> mLuckDeals;

    public AwardListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setBannerData(AdGroup adGroup) {
        this.mBannerAdgroup =adGroup;
    }


    /**
     * Stores the map without redrawing; it is read when deal rows bind and again at tap time, so a
     * new map shows on the next bind.
     */
    public void setLuckDeals(Map<Integer, Boolean> luckDeals) {
        this.mLuckDeals = luckDeals;
    }

    /**
     * Replaces the rows and redraws; getListCount reads this list's size, so the list has to be
     * set before the adapter is counted.
     */
    public void setAwardListData(List<AdGroup> list) {
        this.mAwardListData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        return mAwardListData.size();
    }

    @Override
    protected void bindListItemData(BaseRecyclerViewHolder holder, int position, AdGroup adgroup) {
        Logger.d(TAG, "setDeallerNearbyData() position=" + position);
        holder.setText(R.id.tv_title, adgroup.getTitle());
        final String linkName = adgroup.getLinkName();
        holder.getTextView(R.id.tv_more).setVisibility(TextUtils.isEmpty(linkName) ? View.GONE : View.VISIBLE);
        holder.setClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.gotoNextActivityByUrl((Activity) mContext, linkName);
            }
        });
        // Clears the nested list before returning, so a reused row view shows no deals.
        if (adgroup.getDeals() == null || adgroup.getDeals().size() <= 0) {
            ((BaseRecyclerView) holder.getView(R.id.deal_recyclerView)).setAdapter(null);
            return;
        }

        final List<Deal> gifts = adgroup.getDeals();
        Logger.d(TAG, "setDeallerNearbyData() dealer.size:" + gifts.size());
            BaseRecyclerView rv = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
            BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter<Deal>(mContext) {

                @Override
                protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {
                    holder.setImageView(R.id.ivGiftImage, deal.getImg());
                    holder.setText(R.id.tvGiftName, deal.getName());
                    holder.setText(R.id.tvGiftValue, "￥" + deal.getMarketUnitPrice());
                    holder.setClickListener(R.id.tvExchange, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is checked again at tap time, so only deals mapped to true
                            // open the confirm screen, passing the deal under the extra
                            // "extral_deal".
                            if (mLuckDeals != null && mLuckDeals.containsKey(deal.getDeal_deal_id()) &&
                                    mLuckDeals.get(deal.getDeal_deal_id())) {
                                Intent intent = new Intent(mContext, AwardConfirmActivity.class);
                                intent.putExtra("extral_deal", deal);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                    TextView exchangeTextView = holder.getTextView(R.id.tvExchange);
                    // Three states: true gives an enabled button in the topic color, false a
                    // disabled button with the exchanged label, and a deal absent from the map (or
                    // a null map) a disabled button in the muted color that keeps the redeem
                    // label.
                    if (mLuckDeals != null && mLuckDeals.containsKey(deal.getDeal_deal_id())) {
                        if (mLuckDeals.get(deal.getDeal_deal_id())) {
                            exchangeTextView.setEnabled(true);
                            exchangeTextView.setTextColor(exchangeTextView.getResources().getColor(R.color.topic));
                            exchangeTextView.setText("马上兑换");
                        } else {
                            exchangeTextView.setTextColor(exchangeTextView.getResources().getColor(R.color.T_DB));
                            exchangeTextView.setEnabled(false);
                            exchangeTextView.setText("已兑换");
                        }
                    } else {
                        exchangeTextView.setTextColor(exchangeTextView.getResources().getColor(R.color.T_DB));
                        exchangeTextView.setEnabled(false);
                        exchangeTextView.setText("马上兑换");
                    }
                }

                @Override
                public void onItemClickListener(View v, int position, Deal mDatas) {

                }

                @Override
                public int inflaterItemLayout(int viewType) {
                    return R.layout.gift_list_body_item;
                }
            };
            // A new adapter and layout manager are set on every bind, so nothing from the previous
            // group survives in a recycled row.
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            // The decoration stays on the view across binds, so it is added only when none exists;
            // without the check each rebind would stack one more divider.
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                        .drawable(R.drawable.spacer_horizontal_list)
                        .showLastDivider()
                        .build());
            }
            adapter.setDatas(gifts);
            adapter.notifyDataSetChanged();

    }

    @Override
    protected void bindHeaderData(BaseRecyclerViewHolder holder) {
        super.bindHeaderData(holder);
        // Ads are pulled from the banner group's map; when the list is null or empty the banner is
        // left as it was.
        final List<Advertisement> ads = Util.getAdproupAdvertisements(mBannerAdgroup.getAdvertisementMap());
        if (ads != null && ads.size() > 0) {
            updateBanner(ads, (ConvenientBanner) (holder.getView(R.id.convenient_banner)));
        }
    }

    private void updateBanner(final List<Advertisement> ads, ConvenientBanner convenientBanner) {
        Logger.d(TAG, "updateBanner() ads.size=" + ads.size());
        // With one ad, looping and the indicator dots are both off; with two or more, both are on.
        convenientBanner.setCanLoop(ads.size() > 1);
        convenientBanner.setPages(new CBViewHolderCreator<AdViewHolderView>() {
            @Override
            public AdViewHolderView createHolder() {
                return new AdViewHolderView();
            }
        }, ads)
                .setPageIndicator(new int[]{R.mipmap.dot_normal, R.mipmap.dot_focused})
                .setPointViewVisible(ads.size() > 1)
                .setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same ads list that was handed to setPages.
                        avertisementOnItemClick(ads.get(position));
                    }
                });
    }

    /**
     * Opens the ad's URL; an empty or null URL is only logged.
     */
    private void avertisementOnItemClick(Advertisement advertisement) {
        if (!TextUtils.isEmpty(advertisement.getUrl())) {
            Util.gotoNextActivityByUrl((Activity) mContext, advertisement.getUrl());
        } else {
            Logger.d(TAG, "avertisementOnItemClick() url is null.");
        }
    }

    @Override
    protected int inflaterItemLayout(int viewType) {
        return R.layout.item_award_super;
    }

    /**
     * Banner page holder: createView builds and keeps the ImageView that UpdateUI later loads
     * into, so UpdateUI depends on createView having run first on the same holder.
     */
    public class AdViewHolderView implements Holder<Advertisement> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView =new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Advertisement data) {
            // Loads the ad image, passing banner_default for both fallback images.
            ImageUtil.load(context, data.getImage(), imageView, R.mipmap.banner_default, R.mipmap.banner_default);
        }
    }
}
