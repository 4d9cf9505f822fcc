/*
 * Finds visible children by comparing each child's decorated start and end with the layout
 * manager's padded bounds on its scroll axis: vertical if it can scroll vertically, horizontal
 * otherwise. Results are adapter positions, or NO_POSITION when no child qualifies. The layout
 * manager is captured when the helper is created, so after the recycler view gets a new manager
 * the helper still queries the old one.
 */
package com.vellanor.widget.recycleview;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Visible-position queries that work with any layout manager, measured along its scroll axis.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;
    private final RecyclerView.LayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    /**
     * Null when the recycler view is null or has no layout manager.
     */
    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return null;
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        // Walks the children from index 0 upward and returns the first one lying entirely within
        // the padded area.
        return positionOf(findOneVisibleChild(0, layoutManager.getChildCount(), true));
    }

    public int findLastVisibleItemPosition() {
        // Walks from the last child index down to 0, stopping at -1, and returns the first child
        // with any part inside; with no children the loop starts at -1 and ends at once.
        return positionOf(findOneVisibleChild(layoutManager.getChildCount() - 1, -1, false));
    }

    private int positionOf(View child) {
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    private View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible) {
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        // Step direction: +1 when toIndex is above fromIndex, otherwise -1.
        int next = toIndex > fromIndex ? 1 : -1;
        for (int i = fromIndex; i != toIndex; i += next) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            // Partly visible means overlapping: a child spanning 100 to 200 against bounds 0 to
            // 150 counts because 100 < 150 and 200 > 0, but it is not completely visible.
            boolean visible = completelyVisible ? childStart >= start && childEnd <= end : childStart < end && childEnd > start;
            if (visible) {
                return child;
            }
        }
        return null;
    }
}
