/*
 * Shows a vertical window of adapter rows around a selected index and lets a drag move that index.
 * setViewAdapter, setVisibleItems, setCurrentItem and adapter data changes all end in rebuild,
 * which drops every child, creates fresh rows and pads past either end with empty items.
 * dispatchDraw then marks the middle child with two lines. onTouchEvent turns accumulated vertical
 * movement into whole-row steps passed to setCurrentItem, which clamps the index and notifies the
 * listeners.
 */
package com.vellanor.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vellanor.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of the adapter centred on the current item, which sits
 * between two lines. Dragging up or down by one row height moves the current item by one; every
 * change is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private float mLastY;
    private float mDragOffset;

    /**
     * Any change or invalidation the adapter reports re-creates the rows, which also re-clamps the
     * current item.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // wheel.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mDataObserver);
        rebuild();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes are clamped; the listeners hear of every real change.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and mCurrentItem is left unchanged.
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) return;
        int old = mCurrentItem;
        mCurrentItem = index;
        // The index is already clamped, so rebuild sees no change and does not notify; listeners
        // hear of this change only once, from the loop below.
        rebuild();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void rebuild() {
        // Every rebuild discards all children and passes a null convertView, so row views are
        // never reused.
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) return;
        // A new, shorter adapter must not leave the current item past its end.
        int old = mCurrentItem;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
        int half = mVisibleItems / 2;
        // Example: current 0 with 5 visible gives i from -2 to 2, so -2 and -1 become empty items
        // and the current row stays the middle child.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item = i >= 0 && i < count ? mAdapter.getItem(i, null, this) : mAdapter.getEmptyItem(null, this);
            item.setAlpha(i == mCurrentItem ? 1f : 0.5f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // This fires only when the clamp above moved the index, for example current 7 becoming 4
        // after the adapter shrinks to 5 items.
        if (old != mCurrentItem) {
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // There are 2*half+1 children, so index count/2 is the current row; with no children this
        // is null and no lines are drawn.
        View center = getChildAt(getChildCount() / 2);
        if (center != null) {
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), mLinePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getChildCount() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragOffset = 0;
                // Parents such as scroll containers cannot take over the drag, and returning true
                // keeps the MOVE and UP events coming here.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // The first row's height is the step for every row; the floor of 1 stops a row not
                // yet laid out from making the division infinite.
                int rowHeight = Math.max(1, getChildAt(0).getHeight());
                // The cast truncates toward zero: with 40 px rows, an offset of 95 gives 2 steps
                // and leaves 15, and -50 gives -1 and leaves -10.
                int steps = (int) (mDragOffset / rowHeight);
                if (steps != 0) {
                    // Dragging down brings earlier items to the centre.
                    mDragOffset -= steps * rowHeight;
                    // At either end setCurrentItem clamps, so further dragging there changes
                    // nothing.
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
