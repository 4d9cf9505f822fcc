/*
 * Shows District entries as rows of name text inside a SwipeMenuLayout. The selected district is
 * drawn in the topic colour and cannot be swiped. Other rows can be swiped open to reveal a delete
 * button. Taps on the name report a region change, and taps on delete report a removal with the
 * position, through OnRegionChangerClickListener.
 */
package com.vellanor.ui.address.adapter;

import android.content.Context;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.ui.home.widget.SwipeMenuLayout;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class RegionChangeAdapter extends BaseRecyclerViewAdapter<District> {

    private OnRegionChangerClickListener mListener;

    public RegionChangeAdapter(Context context) {
        super(context);
    }

    public interface OnRegionChangerClickListener {
        void onRegionChange(District region);

        void onRegionDelete(District region, int pos);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // The base class binds first, and then this override applies the district-specific state.
        super.onBindViewHolder(holder, position);
        final District district = getRealDatas().get(position);

        // getSelected() == 1 marks the selected district. The cast requires the root of
        // item_simple_view to be a SwipeMenuLayout.
        if (district.getSelected() == 1) {
            holder.setTextColor(R.id.tv_content, R.color.topic);
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(false);
        } else {
            holder.setTextColor(R.id.tv_content, R.color.black);
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(true);
            ((SwipeMenuLayout) holder.itemView).setIos(false).setLeftSwipe(true);
        }


        holder.setText(R.id.tv_content, district.getName());
        holder.setClickListener(R.id.tv_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 never reports a change, even when a listener is set.
                if (mListener != null && position != 0) {
                    mListener.onRegionChange(district);
                }
            }
        });
        holder.setClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position passed is the one captured at bind time.
                    mListener.onRegionDelete(district, position);
                }
            }
        });
    }

    /**
     * Left empty because all binding happens in the onBindViewHolder override above.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, District data) {

    }

    @Override
    public void onItemClickListener(View v, int position, District data) {

    }

    @Override
    public int inflaterItemLayout(int viewType) {
        // Every row uses the same layout whatever its view type.
        return R.layout.item_simple_view;
    }

    public void setOnRegionChangerClickListener(OnRegionChangerClickListener listener) {
        mListener = listener;
    }
}
