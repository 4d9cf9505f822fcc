/*
 * The menu is revealed by scrolling the whole layout sideways, not by moving children. onMeasure
 * adds the visible menu widths into mMenuWidth, and onLayout puts the content over the full width
 * with the menus just past one edge. Touch handling decides when a drag starts and moves scrollX,
 * kept within [0, mMenuWidth], or within [-mMenuWidth, 0] for right swipe. A release snaps through
 * the Scroller, which computeScroll follows frame by frame. The static sOpenMenu is shared by
 * every instance and is cleared on close, on setSwipeEnable and on detach.
 */
package com.vellanor.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row whose first child is the content and whose other children are menu buttons hidden
 * beside it (right of it with left swipe, left of it otherwise). A horizontal drag reveals the
 * menu; on release it opens fully if more than half is shown, else closes. Only one row is open at
 * a time. In iOS mode a touch on an open row's content just closes the menu.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Set by smoothOpen; smoothClose clears it only when it points at this row.
     */
    private static SwipeMenuLayout sOpenMenu;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private boolean mIos = true;
    private boolean mLeftSwipe = true;
    /**
     * The scroll limit, in pixels.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * When true, intercepting on DOWN sends the whole gesture to onTouchEvent, so the content
     * child never gets the closing tap.
     */
    private boolean mBlockTap;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Also shows the row closed, as (re)binding a row should.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        // Stops a snap animation that would otherwise keep scrolling after the reset.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        if (sOpenMenu == this) sOpenMenu = null;
    }

    public SwipeMenuLayout setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        mLeftSwipe = leftSwipe;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            // A menu with a pixel width gets exactly that width; otherwise it takes its own wanted
            // width. Its height is the content's height.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        // Menus add nothing to the width, as they sit off-screen.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        int width = r - l;
        getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        // Example: width 1080, menus 200 and 150. With left swipe they go at 1080–1280 and
        // 1280–1430, otherwise at -200–0 and -350–-200.
        int x = mLeftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getMeasuredWidth();
            if (mLeftSwipe) {
                menu.layout(x, 0, x + w, menu.getMeasuredHeight());
                x += w;
            } else {
                menu.layout(x - w, 0, x, menu.getMeasuredHeight());
                x -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mBlockTap = false;
                // Any new touch on another row closes the one that is open.
                if (sOpenMenu != null && sOpenMenu != this) {
                    sOpenMenu.smoothClose();
                }
                if (getScrollX() != 0 && isOnContent(ev.getX())) {
                    // A touch on the content of an open row closes it; in iOS mode that is all it does.
                    smoothClose();
                    mBlockTap = mIos;
                }
                return mBlockTap;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once horizontal travel passes the touch slop and is larger than
                // vertical travel; the parent is then told not to take the gesture.
                if (mSwipeEnable && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mSwipeEnable && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // Reached without interception when no child took the touch.
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left raises scrollX. Example: mMenuWidth 350, scrollX 300,
                    // 80 px left gives 380, clamped to 350.
                    int target = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, target)) : Math.min(0, Math.max(-mMenuWidth, target)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Example: mMenuWidth 350 gives a half of 175; scrollX 200 opens, while 175
                    // closes.
                    if (Math.abs(getScrollX()) > mMenuWidth / 2) smoothOpen();
                    else smoothClose();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Example: width 1080, scrollX 350. The content shows at 0–730, so a touch at 800 is on the
     * menu.
     */
    private boolean isOnContent(float x) {
        // x is in view coordinates; the content is shown between -scrollX and width - scrollX.
        return x >= -getScrollX() && x <= getWidth() - getScrollX();
    }

    private void smoothOpen() {
        sOpenMenu = this;
        smoothScrollTo(mLeftSwipe ? mMenuWidth : -mMenuWidth);
    }

    private void smoothClose() {
        if (sOpenMenu == this) sOpenMenu = null;
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        // The scroll runs over 200 ms; invalidate leads to computeScroll, which keeps invalidating
        // until the Scroller is done.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row detached while open is closed at once, so the static field keeps no detached view.
        if (sOpenMenu == this) {
            mScroller.forceFinished(true);
            scrollTo(0, 0);
            sOpenMenu = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
