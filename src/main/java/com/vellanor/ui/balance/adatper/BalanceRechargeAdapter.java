/*
 * Shows recharge amount options as a single-choice list. The adapter keeps one selected position,
 * a click moves it and redraws every row, and each row is marked selected only when its position
 * matches. Rows with the gift flag and a non-empty description also show a tip text and a tag.
 */
package com.vellanor.ui.balance.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.balance.BalanceRechargeBean;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class BalanceRechargeAdapter extends BaseRecyclerViewAdapter<BalanceRechargeBean> {

    /**
     * Position of the selected option; starting at 0 means the first row is selected before any
     * click.
     */
    private int index = 0;

    public BalanceRechargeAdapter(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        this.index = position;
    }

    public int getPosition() {
        return index;
    }

    @Override
    public void onItemClickListener(View v, int position, BalanceRechargeBean data) {
        setPosition(position);
        // Rebinding every row is what clears the mark on the previously selected row.
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder viewHolder, int position, BalanceRechargeBean data) {
        // Both branches set the state because recycled holders keep whatever state their previous
        // row had.
        if (index == position) {
            viewHolder.getView(R.id.fl_item_balance_recharge).setSelected(true);
        } else {
            viewHolder.getView(R.id.fl_item_balance_recharge).setSelected(false);
        }
        viewHolder.setText(R.id.tv_item_balance_recharge_money, data.rechargeMoney + "元");
        if (data.giftState && !TextUtils.isEmpty(data.rechargeDesc)) {
            viewHolder.setText(R.id.tv_item_balance_recharge_tip, data.rechargeDesc);
            viewHolder.setVisibility(R.id.tv_item_balance_recharge_tip, View.VISIBLE);
            viewHolder.setVisibility(R.id.v_item_balance_recharge_tag, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.v_item_balance_recharge_tag, View.GONE);
            viewHolder.setVisibility(R.id.tv_item_balance_recharge_tip, View.GONE);
        }
    }

    @Override
    public int inflaterItemLayout(int itemType) {
        return R.layout.item_balance_recharge;
    }
}
