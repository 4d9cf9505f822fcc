/*
 * Shows a points history grouped by month, where each outer row holds a nested list. The first
 * entry of that nested list is a month header with the month's totals, and the month's individual
 * point changes follow it. operateType, fixed at construction, decides which total the header
 * shows and in what colour.
 */
package com.vellanor.ui.gifts.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellanor.R;
import com.vellanor.bean.gift.MonthPoint;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralAdapter extends BaseRecyclerViewAdapter<MonthPoint> {
    private final Context context;
    private final int operateType; // 流水类型 (0-获取; 1-兑换)

    public MyIntegralAdapter(Context context, int operateType) {
        super(context);
        this.context = context;
        this.operateType = operateType;
    }

    @Override public void onItemClickListener(View v, int position, MonthPoint item) {
    }

	@Override protected void bindData(BaseRecyclerViewHolder holder, int position, MonthPoint monthPoint) {
        Logger.d("initMonthItem", "bindData:" + monthPoint.pointMonth + ",---position:" + position);
        BaseRecyclerView recyclerView = (BaseRecyclerView) holder.getView(R.id.recyclerView);
        // The layout manager and divider are set only on the first bind of a view, so recycled
        // views do not stack duplicate dividers.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        }
        // A null month returns after the layout setup, leaving the nested list's previous adapter
        // in place.
        if(monthPoint == null)return;
        BaseRecyclerViewAdapter<MonthPoint.PointAccountItem> adapter = new BaseRecyclerViewAdapter<MonthPoint.PointAccountItem>(context) {
            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, MonthPoint.PointAccountItem item) {
                holder.setText(R.id.tv_desc, item.desc);
                // The sign comes from each item's own operateType: 0 gives "+", any other value
                // "-". For example, changePoint 50 with type 1 shows "-50".
                holder.setText(R.id.tv_integral, (item.operateType == 0 ? "+" : "-") + item.changePoint);
                holder.setText(R.id.tv_time, Util.stampToDate(item.ctime));
                holder.setText(R.id.tv_count, "X" + item.productNum);
                // INVISIBLE rather than GONE keeps the row layout stable when productNum is 0 or
                // below.
                holder.setVisibility(R.id.tv_count, item.productNum > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override public int inflaterItemLayout(int position) {
                return R.layout.item_integral_account;
            }


            @Override public void onItemClickListener(View v, int position, MonthPoint.PointAccountItem item) {
            }


			@Override
			public int getItemViewType(int position) {
				// Null entries map to view type 4, the month header; as built below, only index 0
				// is null.
				if(getRealDatas().get(position) == null){
					return 4;
				}else {
					return super.getItemViewType(position);
				}
			}

			@Override
			public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
				if (getItemViewType(position) == 4) {
					// The header binds from the captured month rather than from the null item at
					// this position.
					initMonthItem(holder,position,monthPoint);
				} else {
					super.onBindViewHolder(holder, position);
				}
			}

			@Override
			public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				if(viewType == 4){
					View headerView = LayoutInflater.from(context).inflate(R.layout.item_integral_month_header, parent, false);
					return new BaseRecyclerViewHolder(headerView);
				}else{
					return super.onCreateViewHolder(parent,viewType);
				}
			}
		};
		// The header placeholder goes into a copy, so binding the month again adds no second one.
		List<MonthPoint.PointAccountItem> pointAccountItems = new ArrayList<>();
		if(monthPoint.pointAccountItems != null){
			pointAccountItems.addAll(monthPoint.pointAccountItems);
		}
		// 首位的 null 占位为月份表头
		pointAccountItems.add(0,null);
        adapter.setDatas(pointAccountItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

	@Override public int inflaterItemLayout(int position) {
		return R.layout.item_integral_month;
	}

	private void initMonthItem(BaseRecyclerViewHolder holder, int position, MonthPoint item) {
		holder.setText(R.id.tv_month, item.pointMonth);
		holder.setText(R.id.tv_integral_obtain, item.obtainPoint + "");
		holder.setText(R.id.tv_integral_exchange, item.exchangePoint + "");
		// Type 0 hides the obtain block, relabels the right-hand label and shows the obtained
		// total there in the topic colour. Type 1 hides the same block and keeps the exchanged
		// total in T_33. Any other value leaves both totals as set above.
		switch (operateType) {
			case 0:// 获取
				holder.setVisibility(R.id.ll_obtain, View.INVISIBLE);
				holder.setText(R.id.tv_right,"获取: ");
				holder.setText(R.id.tv_integral_exchange, item.obtainPoint + "");
				holder.setTextColor(R.id.tv_integral_exchange, R.color.topic);
				break;
			case 1:
				holder.setVisibility(R.id.ll_obtain, View.INVISIBLE);
				holder.setTextColor(R.id.tv_integral_exchange, R.color.T_33);
				break;
		}
	}
}
