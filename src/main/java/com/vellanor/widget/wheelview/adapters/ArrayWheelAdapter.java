/*
 * Turns each element of a fixed array into a single centred TextView row for the wheel and lets
 * observers register for data changes. getItem and getEmptyItem share textView, which reuses a
 * passed TextView or builds a styled one; the two methods then only set the text.
 */
package com.vellanor.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array; each item shows as a centred line of text (toString()).
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so the wheel shows no rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // String.valueOf turns a null element into the text null instead of throwing; an
        // out-of-range index makes the array access throw.
        view.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        if (convertView instanceof TextView) return (TextView) convertView;
        TextView view = new TextView(context);
        // This is 8 dp in pixels, so at density 2.0 it is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setSingleLine(true);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
