/*
 * Stacks its children one view-height apart and moves between the first two by scrolling the whole
 * layout: scrollY 0 shows the first child and scrollY equal to the height shows the second.
 * onInterceptTouchEvent takes over a vertical gesture only when the child under the finger can
 * scroll no further that way. onTouchEvent then follows the finger with scrollTo, and finishDrag
 * picks the page and animates to it with the Scroller, which computeScroll drives frame by frame.
 * mCurrentTargetIndex is the page kept across layouts, and mDragging stops onLayout from snapping
 * the scroll during a gesture.
 */
package com.vellanor.ui.gifts.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically: the first child (upstairs) and the second
 * (downstairs). Dragging up past the end of upstairs slides to downstairs; dragging down at the
 * top of downstairs slides back. After each such drag the listener hears which page is shown. With
 * drag disabled, upstairs only gives a little and springs back.
 */
public class DragScrollDetailsLayout extends ViewGroup {
    /** Fraction of the height a drag must cover to switch page. */
    private static final float SWITCH_RATIO = 0.2f;

    public enum CurrentTargetIndex {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex index);
    }

    /**
     * Shared by finishDrag, which starts the settle animation, and computeScroll, which applies
     * it; onLayout leaves the scroll alone while it runs.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private CurrentTargetIndex mCurrentTargetIndex = CurrentTargetIndex.UPSTAIRS;
    private boolean mDragEnable = true;
    private OnSlideFinishListener mListener;
    /**
     * Gesture start, which shouldStartDrag measures the whole move from.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Last y seen, so each move scrolls by its own step.
     */
    private float mLastY;
    private boolean mDragging;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        mListener = listener;
    }

    public boolean isDragEnable() {
        return mDragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode, and every child is forced to exactly that
        // size, so each page fills the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i * height; e.g. with height 1000 the second child spans 1000 to
            // 2000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Outside a drag or a settle animation, re-applies the shown page's offset, so a size
        // change keeps that page aligned.
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(0, mCurrentTargetIndex == CurrentTargetIndex.DOWNSTAIRS ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // Records where the gesture starts, and resets mDragging so each new gesture
                // starts undecided.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (shouldStartDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    // Returning true takes the rest of the gesture from the child, and later moves
                    // go to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag needs a second child, a vertical move of at least the touch slop, and more
        // vertical than horizontal motion; e.g. dy -20 with dx 30 is left to the child as
        // horizontal.
        if (getChildCount() < 2 || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) return false;
        float x = ev.getX();
        // The finger's y in content coordinates, because the children are laid out across the
        // scrolled range.
        float y = ev.getY() + getScrollY();
        if (mCurrentTargetIndex == CurrentTargetIndex.UPSTAIRS) {
            // On upstairs, an upward finger move (dy < 0) drags only once the first page under the
            // finger can scroll no further towards its end.
            return dy < 0 && !canScrollUnder(getChildAt(0), 1, x, y);
        }
        // On downstairs, a downward move drags only once the second page under the finger is at
        // its start.
        return dy > 0 && !canScrollUnder(getChildAt(1), -1, x, y);
    }

    /**
     * Whether v, or a descendant of it under (x, y) in v's parent's coordinates, can still scroll
     * in direction (1 = towards its end, -1 = towards its start).
     */
    private boolean canScrollUnder(View v, int direction, float x, float y) {
        // A point outside v counts as not scrollable, so only the touched branch of the view tree
        // is searched.
        if (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Moves the point into v's content coordinates, then tests the children topmost first.
            float cx = x - v.getLeft() + v.getScrollX();
            float cy = y - v.getTop() + v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollUnder(group.getChildAt(i), direction, cx, cy)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so that moves keep arriving even when no child took the down
                // event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Also covers a gesture that was never intercepted, starting the drag here once it
                // qualifies.
                if (!mDragging && shouldStartDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // A finger moving up gives a positive delta and scrolls towards downstairs.
                    float delta = mLastY - ev.getY();
                    mLastY = ev.getY();
                    // With drag disabled the scroll is capped at a fifth of the height and follows
                    // at half speed; e.g. with height 1000 it stops at 200, and a 40 px move
                    // scrolls 20. The clamp keeps scrollY between 0 and max.
                    int max = mDragEnable ? height : (int) (height * SWITCH_RATIO);
                    if (!mDragEnable) delta /= 2;
                    scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) delta)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Both up and cancel settle the page, so an interrupted drag never stays
                    // halfway.
                    finishDrag(height);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void finishDrag(int height) {
        if (mCurrentTargetIndex == CurrentTargetIndex.UPSTAIRS) {
            // Going down needs drag enabled and more than a fifth of the height covered, e.g.
            // scrollY above 200 of 1000; going back up needs scrollY below 800, with no drag
            // check.
            if (mDragEnable && getScrollY() > height * SWITCH_RATIO) {
                mCurrentTargetIndex = CurrentTargetIndex.DOWNSTAIRS;
            }
        } else if (getScrollY() < height * (1 - SWITCH_RATIO)) {
            mCurrentTargetIndex = CurrentTargetIndex.UPSTAIRS;
        }
        int target = mCurrentTargetIndex == CurrentTargetIndex.DOWNSTAIRS ? height : 0;
        // Animates from the current offset to the chosen page over 300 ms; invalidate leads to
        // computeScroll.
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
        // The listener hears the page after every finished drag, even when the page did not
        // change.
        if (mListener != null) {
            mListener.onStatueChanged(mCurrentTargetIndex);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current y and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
