/*
 * ListView adapter for a city picker. Row 0 shows the located city, row 1 shows a grid of hot
 * cities, and the remaining rows list cities with a letter header where the first pinyin letter
 * changes. The constructor inserts two placeholder City entries at the front of the given list to
 * fill rows 0 and 1. It also records, for each first letter, the index where that letter starts,
 * so getLetterPosition can jump the list. updateLocateState sets the text and click behaviour of
 * the locate row, and all taps reach the caller through OnCityClickListener.
 */
package com.vellanor.ui.address.cityselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;
    private LayoutInflater inflater;
    /**
     * Maps a first letter to the index of the first city that starts with it.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;

    /**
     * Cities shown in the grid in row 1; a null or empty list hides that grid.
     */
    private final List<City> hotCitys;

    private String locatedCity;

    //定位状态
    private int locateState = 0;

    private static final int VIEW_TYPE_COUNT = 3;

    public CityListAdapter(Context context, List<City> all, List<City> hotCitys) {
        mContext = context;
        mCities = all;
        this.hotCitys = hotCitys;

        inflater = LayoutInflater.from(mContext);

        if (mCities == null) {
            mCities = new ArrayList<>();
        }
        // The caller's list itself gains these two entries, which shifts every real city down by
        // two positions.
        mCities.add(0, new City("定位", "0"));
        mCities.add(1, new City("热门", "1"));
        int count = mCities.size();
        letterIndexes = new HashMap<>();
        sections = new String[count];

        // The loop expects cities grouped by first letter. If a letter shows up again later, put
        // replaces the earlier index with the later one.
        for (int i = 0; i < count; i++) {
            //当前汉语拼音首字母
            String currentStr = PinyinUtils.getFirstLetter(mCities.get(i).getPinyin());
            //上一个汉语拼音首字母，如果不存在为""
            String previewStr = i >= 1 ? PinyinUtils.getFirstLetter(mCities.get(i - 1).getPinyin()) : "";
            // Example: first letters A, A, B at indices 2, 3, 4 give A→2 and B→4, because index 3
            // matches its predecessor and is skipped.
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
    }

    /**
     * Stores the new state and name, and redraws the list so the locate row picks them up.
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no city starts with the letter.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 map to their own types 0 and 1, and all later positions map to type 2,
        // which matches VIEW_TYPE_COUNT.
        if (position < 2)
            return position;
        else
            return 2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // Rows 0 and 1 always inflate a fresh view and ignore convertView.
                convertView = inflater.inflate(R.layout.item_locate_city, parent, false);
                TextView locatedCity = (TextView) convertView.findViewById(R.id.tv_located_city);
                // Shows placeholder text until a located city name is set.
                locatedCity.setText(TextUtils.isEmpty(this.locatedCity) ? "定位中" : this.locatedCity);
                locatedCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FAILED asks the caller to retry location, and SUCCESS picks the located
                        // city. LOCATING and the initial state 0 ignore the tap.
                        if (locateState == LocateState.FAILED) {
                            if (onCityClickListener != null)
                                onCityClickListener.onLocateClick();
                        } else if (locateState == LocateState.SUCCESS) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(CityListAdapter.this.locatedCity);
                            }
                        }
                    }
                });
                break;
            case 1:
                convertView = inflater.inflate(R.layout.view_hot_city, parent, false);
                TextView hotCityTag = (TextView) convertView.findViewById(R.id.tv_hotcity_tag);
                WrapHeightGridView hotCityGrid = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                // The grid gets a new adapter on every call, and its taps report the hot city's
                // name.
                if (hotCitys != null && !hotCitys.isEmpty()) {
                    final HotCityGridAdapter adapter = new HotCityGridAdapter(mContext, hotCitys);
                    hotCityGrid.setAdapter(adapter);
                    hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(adapter.getItem(position).getName());
                            }
                        }
                    });
                } else {
                    hotCityTag.setVisibility(View.GONE);
                    hotCityGrid.setVisibility(View.GONE);
                }
                break;
            case 2:
                CityViewHolder holder = null;
                // Recycled views carry their CityViewHolder as a tag, so the lookups run only once
                // per view.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                if (position >= 1) {
                    final String city = mCities.get(position).getName();
                    holder.name.setText(city);
                    String currentStr = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
                    String previewStr = position >= 1 ? PinyinUtils.getFirstLetter(mCities.get(position - 1).getPinyin()) : "";
                    // Uses the same comparison as the constructor, so headers appear exactly at
                    // the indices stored in letterIndexes.
                    if (!TextUtils.equals(currentStr, previewStr)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentStr);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }

                    // Only the name text is clickable, not the whole row.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(city);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    private OnCityClickListener onCityClickListener;

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    /**
     * Holds the header and name views of a city row between recycles.
     */
    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }
}
