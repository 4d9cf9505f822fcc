/*
 * Fills a grid of hot cities; each cell is a padded, centred, dark-grey TextView holding one
 * city's name.
 */
package com.vellanor.ui.address.cityselect;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Hot-city grid cells: one centred city name each.
 */
public class HotCityGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<City> mCities;

    public HotCityGridAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, but getItem still assumes the list is non-null.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; otherwise a new one is made.
        // Padding, gravity and colour are set again either way.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 8dp converted to pixels; for example, density 2.0 gives 16px on each side.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(getItem(position).getName());
        return view;
    }
}
