/*
 * Rebuilds a vertical ad panel from a map of ad groups: a looping picture carousel from the banner
 * group, then rows of four icon-and-title tiles from the circle group. setListView clears the view
 * and chooses visibility each time it is called, so it can be called again with new data. Carousel
 * taps open the ad URL from the Activity context, while tile taps go to the BannerListener set
 * through setBannerListener.
 */
package com.vellanor.ui.group.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellanor.R;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Util;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.holder.Holder;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;
import com.vellanor.widget.wheelview.ImageTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * ps:拼团广告图 包括广告位和 圈子
 */

public class GroupBannerView extends LinearLayout {
    /**
     * Overwritten by each getChildView call, so it holds only the most recently created tile.
     */
    private ImageTextView mChildView;
    private Context mContext;
    private BannerListener mBannerListener;
    private static final String AD_GROUP_BANNER = "adgroup_group_banner";
    private static final String AD_GROUP_CIRCLE = "adgroup_group_circle";

    public GroupBannerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public GroupBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
    }

    public void setBannerListener(BannerListener listener) {
        this.mBannerListener = listener;
    }

    /**
     * The map must not be null. The panel stays hidden unless the banner group yields at least one
     * ad or the circle group has a non-null ad map.
     */
    public void setListView(Map<String, AdGroup> map) {
        this.setVisibility(GONE);
        removeAllViews();
        List<Advertisement> advertisementList = getAdvertisement(map.get(AD_GROUP_BANNER));
        // Tiles per row; it matches the weight sum of 4 set in initRoundView.
        final int childNum = 4;
        if (advertisementList != null && advertisementList.size() > 0) {
            setVisibility(VISIBLE);
            addView(initSquareView(advertisementList));
        }
        if (map.get(AD_GROUP_CIRCLE) == null) {
            return;
        }
        Map<String, Advertisement> bAdvertisement = map.get(AD_GROUP_CIRCLE).getAdvertisementMap();
        if (bAdvertisement != null && bAdvertisement.size() >= 0) {
            this.setVisibility(View.VISIBLE);
            // Example: 6 circle ads give ceil(6 / 4) = 2 rows, covering indexes 1 to 4 and then 5
            // to 6, because the last row ends at the map size.
            int count = (int) Math.ceil((float) bAdvertisement.size() / childNum);
            for (int i = 1; i <= count; i++) {
                addView(initRoundView((i - 1) * childNum + 1, i == count ? bAdvertisement.size() : i * childNum, bAdvertisement));
            }
        }
    }

    /**
     * Looping and the dot indicator are turned on only when there is more than one ad.
     */
    private View initSquareView(final List<Advertisement> advertisements) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_square, this, false);
        ConvenientBanner convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenient_home_banner);
        convenientBanner.setCanLoop(advertisements.size() > 1 ? true : false);
        convenientBanner.setPages(new CBViewHolderCreator<AdViewHolderView>() {
            @Override
            public AdViewHolderView createHolder() {
                return new AdViewHolderView();
            }
        }, advertisements).setPageIndicator(new int[]{R.mipmap.dot_normal, R.mipmap.dot_focused})
                .setPointViewVisible(advertisements.size() > 1 ? true : false)
                .setPageIndicatorAlign(PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (advertisements.get(position) != null) {
                            // The cast requires the view's Context to be an Activity.
                            Util.gotoNextActivityByUrl((Activity) mContext, advertisements.get(position).getUrl());
                        }
                    }
                });
        return convenientBanner;
    }

    /**
     * Tiles are looked up by keys made from the circle group name, an underscore and a 1-based
     * index, so a key missing from the range just leaves a gap in the row.
     */
    private View initRoundView(int start, int end, Map<String, Advertisement> advertisementMap) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setWeightSum(4);
        for (int i = start; i <= end; i++) {
            Advertisement at = advertisementMap.get(AD_GROUP_CIRCLE + "_" + i);
            if (at != null) {
                linearLayout.addView(getChildView(at));
            }
        }
        return linearLayout;
    }

    private ImageTextView getChildView(Advertisement advertisement) {
        mChildView = new ImageTextView(mContext);
        mChildView.setTextSize(12);
        mChildView.setTextColor(getResources().getColor(R.color.T_99));
        // A width of 0 with weight 1 out of the row's sum of 4 makes each tile a quarter of the
        // width, so a row of two tiles fills only half.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mChildView.setLayoutParams(layoutParams);
        mChildView.setDataFromNet(advertisement.getImage(), advertisement.getTitle());
        mChildView.setOnClickListener(new ChildListener(advertisement));
        return mChildView;
    }

    private class ChildListener implements OnClickListener {
        private Advertisement advertisement;

        public ChildListener(Advertisement advertisement) {
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View v) {
            // setBannerListener must have been called before a tile is tapped, since the listener
            // is used without a check.
            mBannerListener.onListener(advertisement);
        }
    }


    /**
     * createView must run before UpdateUI, because UpdateUI loads into the ImageView that
     * createView stores. FIT_XY stretches each picture to fill the page.
     */
    public class AdViewHolderView implements Holder<Advertisement> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Advertisement data) {
            ImageUtil.load(context, data.getImage(), imageView, R.mipmap.banner_default, R.mipmap.banner_default);
        }
    }


    public interface BannerListener {
        void onListener(Advertisement advertisement);
    }


    /**
     * Returns null for a null group and an empty list when the group's ad map is null or empty.
     * Otherwise it returns every ad in the map, ordered by the natural ordering of getAdPosition.
     */
    private List<Advertisement> getAdvertisement(AdGroup adGroup) {
        if (adGroup == null) {
            return null;
        }
        List<Advertisement> list = new ArrayList<>();
        Map<String, Advertisement> advertisementMap = adGroup.getAdvertisementMap();

        if (advertisementMap != null && !advertisementMap.isEmpty()) {
            for (String key : advertisementMap.keySet()) {
                list.add(advertisementMap.get(key));
            }
            Collections.sort(list, new Comparator<Advertisement>() {
                @Override
                public int compare(Advertisement o1, Advertisement o2) {
                    return o1.getAdPosition().compareTo(o2.getAdPosition());
                }
            });
        }

        return list;
    }
}
