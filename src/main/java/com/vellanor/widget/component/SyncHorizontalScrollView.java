package com.vellanor.widget.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal tab strip that shows a left arrow while it can scroll left and a right arrow while it
 * can scroll right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mNavLayout;
    private View mLeftArrow;
    private View mRightArrow;
    private int mWindowWidth;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * navLayout is the scrolled content; the arrows are shown or hidden as it scrolls.
     */
    public void setSomeParam(View navLayout, View leftArrow, View rightArrow, Activity activity) {
        mNavLayout = navLayout;
        mLeftArrow = leftArrow;
        mRightArrow = rightArrow;
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mNavLayout == null || mLeftArrow == null || mRightArrow == null) return;
        // Content no wider than this view needs no arrows.
        if (mNavLayout.getWidth() <= getWidth()) {
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
            return;
        }
        mLeftArrow.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        mRightArrow.setVisibility(l + getWidth() < mNavLayout.getWidth() ? View.VISIBLE : View.GONE);
    }
}
