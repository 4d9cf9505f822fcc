/*
 * Reserves space below each row in getItemOffsets and paints the divider into that space in
 * onDraw. Both go through hasDivider and height(), so the gap under a row and the strip drawn
 * there match. The builder needs a drawable before build, since height() and onDraw use it without
 * a null check.
 */
package com.vellanor.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable, as tall as its intrinsic height, under each row of a vertical list. The last
 * row gets one only when the builder asked for showLastDivider.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.divider = builder.drawable;
        this.showLastDivider = builder.showLastDivider;
    }

    private int height() {
        // getIntrinsicHeight returns -1 for drawables with no size, such as a plain color;
        // clamping it to 0 avoids a negative offset.
        return Math.max(0, divider.getIntrinsicHeight());
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // Rows being removed report NO_POSITION and get no divider. Otherwise every row except the
        // last gets one, judged by the state's item count: with 5 items, positions 0 to 3 get a
        // divider and 4 gets one only with showLastDivider.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? height() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                // Starts below the child's bottom margin and follows its translationY, so the line
                // moves with animating rows.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                // Spans the list's width inside its horizontal padding.
                divider.setBounds(left, top, right, top + height());
                divider.draw(c);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int drawableRes) {
            drawable = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
