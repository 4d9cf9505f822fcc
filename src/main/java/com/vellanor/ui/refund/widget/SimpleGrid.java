/*
 * Lays out its children as equal square cells in rows of at most mMaxItemPerRow, sizing each cell
 * from the available width minus padding and horizontal gaps, and deriving its own height from the
 * row count. createViews rebuilds all children through the Callback, reporting each removed view
 * before adding the new ones; the setters change spacing or columns and request a new layout.
 */
package com.vellanor.ui.refund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of square cells, at most maxItemPerRow per row, with the given horizontal and vertical
 * gaps (dp). The cells' views come from the Callback each time createViews runs.
 */
public class SimpleGrid extends ViewGroup {
    private int mMaxItemPerRow = 3;
    private int mItemMarginHor;
    private int mItemMarginVer;
    private Callback mCallback;

    public interface Callback {
        View onCreateView(ViewGroup parent, int position);

        /**
         * Told of each cell view dropped when createViews rebuilds the grid.
         */
        void onRemoveView(int pos, View delClickedView);
    }

    public SimpleGrid(Context context) {
        super(context);
    }

    public SimpleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxItemPerRow(int maxItemPerRow) {
        // At least one per row, which keeps the divisions in cellSize, onMeasure and onLayout away
        // from zero.
        mMaxItemPerRow = Math.max(1, maxItemPerRow);
        requestLayout();
    }

    public void setItemMarginHor(int dp) {
        mItemMarginHor = dpToPx(dp);
        requestLayout();
    }

    public void setItemMarginVer(int dp) {
        mItemMarginVer = dpToPx(dp);
        requestLayout();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces every cell with count new ones made by the Callback.
     */
    public void createViews(int count) {
        if (mCallback == null) return;
        // Runs from the last child down so index i still names the view just taken out, and that
        // index is what onRemoveView receives.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View old = getChildAt(i);
            removeViewAt(i);
            mCallback.onRemoveView(i, old);
        }
        for (int i = 0; i < count; i++) {
            addView(mCallback.onCreateView(this, i));
        }
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int cellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight();
        // E.g. width 1080, no padding, 3 per row, 30px gaps: (1080 - 2*30) / 3 = 340 per cell; a
        // negative result becomes 0.
        return Math.max(0, (content - (mMaxItemPerRow - 1) * mItemMarginHor) / mMaxItemPerRow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division: 7 children at 3 per row give (7 + 2) / 3 = 3 rows.
        int rows = (getChildCount() + mMaxItemPerRow - 1) / mMaxItemPerRow;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mItemMarginVer;
        // Width is always the spec's size; height is the rows plus vertical gaps plus padding,
        // adjusted by resolveSize to the parent's limits.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i goes to row i / mMaxItemPerRow and column i % mMaxItemPerRow; e.g. i = 4 with
            // 3 per row sits in row 1, column 1.
            int row = i / mMaxItemPerRow;
            int col = i % mMaxItemPerRow;
            int left = getPaddingLeft() + col * (cell + mItemMarginHor);
            int top = getPaddingTop() + row * (cell + mItemMarginVer);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
