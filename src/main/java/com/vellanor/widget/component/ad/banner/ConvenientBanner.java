/*
 * Holds a ViewPager and a LinearLayout of page dots. setPages stores the holder creator and data,
 * installs a new adapter and jumps to the start page; setPageIndicator builds one dot per data
 * item, and each page change lights the dot for that page's data index. Looping is done by
 * reporting size times LOOP_ROUNDS pages and mapping each pager position to position modulo size.
 * The indicator resources are remembered, so setPages rebuilds the dots for new data. setCanLoop
 * should come before setPages, which uses the loop state to pick the start page.
 */
package com.vellanor.widget.component.ad.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.holder.Holder;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: a ViewPager whose pages come from holders made by a CBViewHolderCreator, with
 * optional page dots along the bottom. With looping on, paging wraps around in both directions.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** Pages offered when looping; the pager starts in the middle so both directions wrap. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<ImageView> mDots = new ArrayList<>();
    /**
     * Starts empty, so calls made before setPages see zero pages.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    /**
     * Remembered so that setPages can rebuild the dots after the data changes.
     */
    private int[] mIndicatorRes;
    private boolean mCanLoop;
    private OnItemClickListener mOnItemClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(mIndicator, lp);
        // Added once here; it stays in place when setPages swaps the adapter.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(realPosition(position));
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        // A null list becomes an empty one; the caller's list is kept as given and read by the
        // adapter.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new BannerPagerAdapter());
        // With 4 items and looping on there are 4000 pages and the start is 2000, which maps to
        // index 0 with 2000 pages on either side; without looping it starts at 0.
        mViewPager.setCurrentItem(isLooping() ? mDatas.size() * (LOOP_ROUNDS / 2) : 0, false);
        // The number of data items may have changed, so the dots are rebuilt.
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
        return this;
    }

    /**
     * res[0] is the dot of an unselected page, res[1] the dot of the current page.
     */
    public ConvenientBanner setPageIndicator(int[] res) {
        mIndicatorRes = res;
        mIndicator.removeAllViews();
        mDots.clear();
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicator.addView(dot);
            mDots.add(dot);
        }
        // The pager position is mapped to a data index before the dot is chosen.
        selectDot(realPosition(mViewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        // Passing 0 removes a rule, so at most one of the two stays set; a value that matches
        // neither clears both and leaves the dots at the left edge.
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    private boolean isLooping() {
        // A single item never loops, so it cannot be swiped into copies of itself.
        return mCanLoop && mDatas.size() > 1;
    }

    private int realPosition(int position) {
        // The empty check avoids dividing by zero; for example, position 2003 with 4 items gives
        // index 3.
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void selectDot(int current) {
        // Without both resources the dots are left without images.
        if (mIndicatorRes == null || mIndicatorRes.length < 2) return;
        for (int i = 0; i < mDots.size(); i++) {
            mDots.get(i).setImageResource(i == current ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = realPosition(position);
            // Each page gets a new holder and view; nothing is recycled, and destroyItem removes
            // the view again.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
            // A click reports the data index captured above, not the pager position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so matching is by identity.
            return view == object;
        }
    }
}
