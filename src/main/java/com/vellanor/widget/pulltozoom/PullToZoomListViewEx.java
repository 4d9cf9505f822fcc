/*
 * Builds its own header, a weighted zoom frame above a wrap-content second frame, and stretches it
 * by rewriting the header's layout height during touch moves. setHeaderLayoutParams has to be
 * called with a positive height before any stretch can happen, because mHeaderHeight stays 0 until
 * then and both the stretch and the restore check it. The zoom frame has height 0 and weight 1, so
 * all extra header height goes to it while the second frame keeps its size. mLastY carries the
 * touch state between events, and mRestoreAnimator carries it from release to the next press.
 */
package com.vellanor.widget.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellanor.R;

/**
 * ListView whose header is a zoom view (an image, id headView) above a second view (a text, id
 * tv_login). Pulling down while the list is at its top stretches the header, so the image grows;
 * on release the header springs back to its set height.
 */
public class PullToZoomListViewEx extends ListView {
    private final LinearLayout mHeaderContainer;
    private final FrameLayout mZoomView;
    private final FrameLayout mSecondView;
    private int mHeaderHeight;
    /**
     * -1 means there is no previous Y; a move that arrives without a down takes its own Y as the
     * base, so its dy is 0.
     */
    private float mLastY = -1;
    private ValueAnimator mRestoreAnimator;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mZoomView = new FrameLayout(context);
        ImageView headView = new ImageView(context);
        headView.setId(R.id.headView);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mZoomView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSecondView = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setId(R.id.tv_login);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER_VERTICAL);
        mSecondView.addView(text);
        // Height 0 with weight 1 lets the zoom frame take whatever height the header has left
        // after the second frame.
        mHeaderContainer.addView(mZoomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mHeaderContainer.addView(mSecondView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderContainer);
    }

    public FrameLayout getZoomView() {
        return mZoomView;
    }

    public FrameLayout getSecondView() {
        return mSecondView;
    }

    /**
     * Sets the header's resting size; its height is what pulling stretches from.
     */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // A new press stops a running spring-back, so the spring-back does not fight the
                // new pull.
                if (mRestoreAnimator != null) mRestoreAnimator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getY();
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
                // The header is the first visible row and its top is not scrolled off, so the list
                // is at its very top.
                boolean atTop = getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
                // Also runs when dy is negative but the header is still stretched, so pushing up
                // shrinks the header before the list scrolls.
                if (mHeaderHeight > 0 && lp != null && atTop && (dy > 0 || lp.height > mHeaderHeight)) {
                    // Half the finger's travel goes into the stretch.
                    lp.height = Math.max(mHeaderHeight, lp.height + (int) (dy / 2));
                    mHeaderContainer.setLayoutParams(lp);
                    // Consuming the move here keeps the ListView from also scrolling by it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so a later move that comes without a down does not measure from a stale
                // Y.
                mLastY = -1;
                restoreHeader();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void restoreHeader() {
        final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
        // Nothing to animate when no resting height was set or the header is already at or below
        // it.
        if (lp == null || mHeaderHeight <= 0 || lp.height <= mHeaderHeight) return;
        mRestoreAnimator = ValueAnimator.ofInt(lp.height, mHeaderHeight);
        mRestoreAnimator.setDuration(200);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes into the same params object each frame and sets it again so that layout
                // runs again.
                lp.height = (Integer) animation.getAnimatedValue();
                mHeaderContainer.setLayoutParams(lp);
            }
        });
        mRestoreAnimator.start();
    }
}
