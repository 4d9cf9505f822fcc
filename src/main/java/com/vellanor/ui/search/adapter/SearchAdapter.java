/*
 * Drives the search landing page as a fixed two-row list: row 0 shows hot keywords as a tag cloud
 * and row 1 holds a nested list of past searches. Data arrives as one combined bean through
 * setData, and each bind reads straight from that bean. A row whose key list is missing or empty
 * is hidden. Both rows send keyword taps back to the hosting SearchActivity, so the adapter must
 * be built with that activity.
 */
package com.vellanor.ui.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.cook.ZipCookSearchBean;
import com.vellanor.bean.search.HotSearchBean;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

public class SearchAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Log tag taken from the runtime class name, used to trace which position is being bound.
     */
    private final String TAG = getClass().getSimpleName();

    private Activity activity;
    /**
     * Single data source for both rows. It is null until the first setData, and while it is null
     * both rows collapse.
     */
    private ZipCookSearchBean cookSearchBean;

    private static final int TYPE_SEARCH_HOT = 1;
    private static final int TYPE_SEARCH_HISTORY = 2;


    public SearchAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the bean and does not notify the list, so the caller must trigger a refresh
     * before the new data shows.
     */
    public void setData(ZipCookSearchBean cookSearchBean) {
        this.cookSearchBean = cookSearchBean;
    }


    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflates with attachToRoot false so that the RecyclerView, not the inflater, attaches
        // the row. The view type is saved on the holder for onBindViewHolder to read.
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(activity, inflater.inflate(inflaterItemLayout(viewType), parent, false));
        holder.setViewType(viewType);
        return holder;
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        Logger.d(TAG, "---------position--" + position);
        // Dispatches on the type saved when the holder was created, not on the position. A holder
        // of any other type is left untouched.
        if (holder.getViewType() == TYPE_SEARCH_HOT) {
            setHotSearchData(holder);

        } else if (holder.getViewType() == TYPE_SEARCH_HISTORY) {
            setHistorySearchData(holder);
        }

    }

    private void setHotSearchData(BaseRecyclerViewHolder holder) {
        // A null bean, a null list and an empty list all take the same path. The row is set GONE
        // rather than removed, so the item count stays at 2.
        if (this.cookSearchBean == null || cookSearchBean.getHotSearchKeys() == null || cookSearchBean.getHotSearchKeys().size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            TagLayout group = (TagLayout) holder.getView(R.id.flow_layout);
            // Clears the tags from the previous bind; without this, a rebind with new keywords
            // would append a second set of tags.
            group.removeAllViews();

            for (final HotSearchBean searchBean:this.cookSearchBean.getHotSearchKeys()) {
                TextView v = new TextView(activity);
                v.setText(searchBean.keyword);
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                v.setTextColor(Color.parseColor("#666666"));
                v.setBackgroundResource(R.drawable.searcher_round_bg);
                v.setGravity(Gravity.CENTER);
                // The keyword is stored as the view's tag so that one click handler can read it
                // back from whichever tag was tapped.
                v.setTag(searchBean.keyword);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = (String) v.getTag();
                        ((SearchActivity) activity).goToNextSearchResultActivity(keyword);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.height = DensityUtils.dp2px(activity, 29);
                v.setLayoutParams(lp);
                // Margins are set on the same params object already handed to the view, so they
                // still apply when the view is added on the next line.
                lp.setMargins(DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 5));
                group.addView(v);
            }
        }
    }

    private void setHistorySearchData(BaseRecyclerViewHolder holder) {
        if (this.cookSearchBean == null || cookSearchBean.getHistorySearchKeys() == null || cookSearchBean.getHistorySearchKeys().size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);

            BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.recycler_view);
            // Builds a fresh HistorySearchAdapter on every bind, replacing the one already on the
            // nested list.
            HistorySearchAdapter hsAdapter = new HistorySearchAdapter(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Adds the divider only once. Without this check, every rebind would stack another
            // decoration on the nested list.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                        .drawable(R.drawable.spacer_horizontal_list)
                        .showLastDivider()
                        .build());
            }

            hsAdapter.setDatas(this.cookSearchBean.getHistorySearchKeys());
            recyclerView.setAdapter(hsAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows whatever the data holds. Empty sections are hidden in their bind methods
        // instead of being dropped from the count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives TYPE_SEARCH_HOT (1) and position 1 gives TYPE_SEARCH_HISTORY
        // (2). Any other position gives 0, which inflaterItemLayout maps to the empty layout.
        switch (position) {
            case 0:
                return TYPE_SEARCH_HOT;
            case 1:
                return TYPE_SEARCH_HISTORY;
            default:
                return 0;
        }
    }

    /**
     * Maps a view type to its row layout. Type 0, or any unknown type, falls back to the empty
     * layout.
     */
    public int inflaterItemLayout(int viewType) {
        if (viewType == TYPE_SEARCH_HOT) {
            return R.layout.item_cook_search_hot;
        } else if (viewType == TYPE_SEARCH_HISTORY) {
            return R.layout.item_cook_search_history;
        } else {
            return R.layout.item_empty;
        }

    }
}
