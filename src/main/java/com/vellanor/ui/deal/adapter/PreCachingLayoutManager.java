package com.vellanor.ui.deal.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that lays out the given extra pixels beyond the visible area, so rows just
 * off screen are built before they scroll in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {
    private int mExtraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        mExtraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return mExtraLayoutSpace > 0 ? mExtraLayoutSpace : super.getExtraLayoutSpace(state);
    }
}
