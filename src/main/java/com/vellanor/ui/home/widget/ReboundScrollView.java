/*
 * Pulling the list down while it sits at the top makes the image taller, and letting go animates
 * it back. While the finger moves and the view is scrolled to the top, onTouchEvent adds half of
 * each vertical step to the image's layout height and consumes the event. On release or cancel,
 * rebound animates that height back to the image's natural height. That natural height is read
 * from the view on the first move after setStretchImageView.
 */
package com.vellanor.ui.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView that, when pulled down at its top, stretches the image given to
 * setStretchImageView (half the finger's travel) and springs it back on release.
 */
public class ReboundScrollView extends ScrollView {
    private ImageView mStretchView;
    /**
     * The image's natural height, which the stretch never goes below; -1 means not read yet.
     */
    private int mImageHeight = -1;
    /**
     * -1 means no finger is tracked; a MOVE that arrives without it starts from its own Y, so its
     * step is zero.
     */
    private float mLastY = -1;
    private ValueAnimator mReboundAnimator;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStretchImageView(ImageView imageView) {
        mStretchView = imageView;
        mImageHeight = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mStretchView == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Stops a running rebound so the finger takes over the height from where the
                // animation left it.
                if (mReboundAnimator != null) mReboundAnimator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getY();
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                ViewGroup.LayoutParams lp = mStretchView.getLayoutParams();
                if (mImageHeight < 0) mImageHeight = mStretchView.getHeight();
                // Runs only at the top; an image that is already stretched also takes upward
                // moves, so pushing up shrinks it before the list scrolls.
                if (lp != null && mImageHeight > 0 && getScrollY() == 0 && (dy > 0 || lp.height > mImageHeight)) {
                    // Example: natural 300, lp.height 300, finger down 40 gives 320; then up 60
                    // gives 290, raised to 300. A negative (match/wrap) height is first fixed at
                    // 300.
                    lp.height = Math.max(mImageHeight, lp.height < 0 ? mImageHeight : lp.height + (int) (dy / 2));
                    mStretchView.setLayoutParams(lp);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                rebound();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void rebound() {
        final ViewGroup.LayoutParams lp = mStretchView.getLayoutParams();
        // Returns when the image is not stretched.
        if (lp == null || mImageHeight <= 0 || lp.height <= mImageHeight) return;
        // Animates from the current height back to the natural one, writing into the same
        // LayoutParams each frame.
        mReboundAnimator = ValueAnimator.ofInt(lp.height, mImageHeight);
        mReboundAnimator.setDuration(200);
        mReboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                mStretchView.setLayoutParams(lp);
            }
        });
        mReboundAnimator.start();
    }
}
