/*
 * Draws the image clipped to a circle centred in the padded content area, with its diameter the
 * shorter side, then restores the canvas so only the image drawing is clipped.
 */
package com.vellanor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to the largest circle that fits its content area (user avatars).
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every frame and reset before each draw, so onDraw allocates no new path.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 by 80 view with 10 px padding all round, w is 80 and h is 60, giving a circle
        // centred at (50, 40) with radius 30.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // save and restore keep the clip to super.onDraw alone.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
