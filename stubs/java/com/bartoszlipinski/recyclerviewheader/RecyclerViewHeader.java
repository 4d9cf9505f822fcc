// Stand-in for RecyclerViewHeader (not served here): a RelativeLayout placed over the top of a
// vertical RecyclerView that shows as the list's header: the list's first item is pushed down by
// the header's height and the header moves with that item as the list scrolls.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must already place this view at the top of the RecyclerView (headerAlreadyAligned
     * true, the only form used).
     */
    public void attachTo(final RecyclerView recycler, boolean headerAlreadyAligned) {
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                follow(recycler);
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    recycler.invalidateItemDecorations();
                }
            }
        });
    }

    private void follow(RecyclerView recycler) {
        View first = recycler.getChildCount() > 0 ? recycler.getChildAt(0) : null;
        if (first != null && recycler.getChildAdapterPosition(first) != 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        if (first != null) {
            setTranslationY(recycler.getLayoutManager().getDecoratedTop(first) - recycler.getPaddingTop());
        }
    }
}
