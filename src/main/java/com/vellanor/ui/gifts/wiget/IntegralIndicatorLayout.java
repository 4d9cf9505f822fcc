/*
 * Turns the horizontal row of child views into tabs for a ViewPager: child i is tied to page i,
 * clicking a child moves the pager there, and the selected state follows the current page.
 * setViewPager must be called after the children are added, because click listeners go only to the
 * children present at that moment; selection is refreshed on page changes, clicks and size
 * changes.
 */
package com.vellanor.ui.gifts.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vellanor.util.Logger;

public class IntegralIndicatorLayout extends LinearLayout {
    private String TAG = "IntegralIndicatorLayout";
    private ViewPager mViewPager;

    public IntegralIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public IntegralIndicatorLayout(Context context) {
        this(context,null);
    }

    public IntegralIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.d(TAG,"onSizeChanged");
        // On every size change the tab for the pager's current page is marked selected,
        // or the first tab when no pager is set yet.
        setSelectedTextViewStyle(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        // Returning early for the same pager keeps a second page-change listener and a fresh set
        // of click listeners from being added.
        if (mViewPager == viewPager) {
            return;
        }
        this.mViewPager = viewPager;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View textView = getChildAt(i);
            // Each listener keeps its child's index and uses it directly as the page index, so the
            // child order must match the page order.
            textView.setOnClickListener(new TabTextClickListener(i));
        }
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedTextViewStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks exactly the child at position as selected and clears the rest; a position outside the
     * child range leaves every child unselected.
     */
    private void setSelectedTextViewStyle(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tv = getChildAt(i);

            if (i == position) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

    class TabTextClickListener implements OnClickListener {
        private final int index;

        public TabTextClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Logger.d(TAG,"TabTextClickListener : index:"+index);
            mViewPager.setCurrentItem(index);
            // Styles the tapped tab at once instead of waiting for the pager's onPageSelected
            // callback.
            setSelectedTextViewStyle(index);
        }
    }
}
