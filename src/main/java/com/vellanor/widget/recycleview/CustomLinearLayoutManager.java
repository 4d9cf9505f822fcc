package com.vellanor.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager whose scrolling moves speedRatio times the finger's distance.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private double speedRatio = 1;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scaled = (int) (speedRatio * dy);
        int scrolled = super.scrollVerticallyBy(scaled, recycler, state);
        // A fully applied scaled scroll reports the whole dy as consumed, so the rest of the
        // gesture is not passed on as overscroll.
        return scrolled == scaled ? dy : (int) (scrolled / speedRatio);
    }
}
