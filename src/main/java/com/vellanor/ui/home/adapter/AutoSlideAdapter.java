/*
 * Wraps a list so that a RecyclerView sees Integer.MAX_VALUE positions whenever the list has
 * items, and maps each position back with modulo; bindData and onItemClickListener receive that
 * real position and its item. setDatas only swaps the list, so callers notify the change
 * themselves.
 */
package com.vellanor.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless adapter for AutoSlideRecyclerView: a non-empty list repeats without end, so the row can
 * keep sliding. Subclasses bind rows and handle taps with the real position in the list.
 */
public abstract class AutoSlideAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private final Context mContext;
    /**
     * Never null, because setDatas turns null into an empty list.
     */
    private List<T> mDatas = new ArrayList<>();

    public AutoSlideAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void bindData(BaseRecyclerViewHolder holder, int position, T data);

    public abstract int inflaterItemLayout(int viewType);

    public abstract void onItemClickListener(View view, int position, T data);

    @Override
    public int getItemCount() {
        // An empty list reports 0 rows, so the modulo in onBindViewHolder never divides by zero.
        return mDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(inflaterItemLayout(viewType), parent, false);
        return new BaseRecyclerViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // e.g. with 3 items, position 7 binds item 1.
        final int realPosition = position % mDatas.size();
        final T data = mDatas.get(realPosition);
        bindData(holder, realPosition, data);
        // A new listener on each bind captures this row's real position and item, replacing the
        // one from the holder's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(v, realPosition, data);
            }
        });
    }
}
