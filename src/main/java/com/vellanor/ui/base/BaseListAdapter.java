/*
 * ListView adapter base class that keeps its items in a list and supports several row layouts, one
 * for each view type. getView inflates the layout chosen by getItemViewType and stores a
 * BaseViewHolder in the row's tag so recycled rows reuse it. It then hands binding to the
 * subclass's bindView.
 */
package com.vellanor.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mData;
    private int[] mLayouts;

    protected Context mContext;

    /**
     * The position of each layout in the array is its view type. Because BaseAdapter's
     * getItemViewType returns 0 by default, a single layout works without any override.
     */
    public BaseListAdapter(Context context, int... layouts) {
        mContext = context;
        mData = new ArrayList<T>();
        mLayouts = layouts;
    }

    /**
     * 获得列表集合数据
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Unlike addAll and setData, add and clear do not call notifyDataSetChanged, so the caller has
     * to refresh the list after using them.
     */
    public void add(T item) {
        mData.add(item);
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // Keeps a reference to the caller's list instead of copying it, so later changes to that
        // list show through here.
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null when there is no data. Otherwise the position must be in range.
        return mData.isEmpty() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Subclasses that override getItemViewType must return a value from 0 to mLayouts.length -
        // 1, because that value indexes mLayouts.
        return mLayouts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = null;
        int slayoutType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayouts[slayoutType], parent,
                    false);
            viewHolder = new BaseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder created for it, which avoids repeated view
            // lookups.
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        bindView(position, mData.get(position), viewHolder, slayoutType);
        return convertView;
    }

    public abstract void bindView(int position, T item, BaseViewHolder viewHolder, int type);

}
