/*
 * Binds each balance-history entry to a row of the item_balance_details layout, showing its
 * description, time, order number, signed change amount and the resulting balance. Clicking a row
 * does nothing.
 */
package com.vellanor.ui.balance.adatper;

import android.content.Context;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.balance.BalanceDetailsBean;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class BalanceDetailsAdapter extends BaseRecyclerViewAdapter<BalanceDetailsBean> {

    public BalanceDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder viewHolder, int position, BalanceDetailsBean data) {
        viewHolder.setText(R.id.tv_balance_detail_type, data.desc);
        viewHolder.setText(R.id.tv_balance_details_time, data.time);
        viewHolder.setText(R.id.tv_balance_details_orderId, "订单号 " + data.orderno);
        viewHolder.setText(R.id.tv_balance_details_change_money, formatMoney(data.changedAmount));
        viewHolder.setText(R.id.tv_balance_details_balance, "余额￥" + data.amount);
    }

    /**
     * Adds the currency sign to a change amount. A value containing "-" gets the sign inserted
     * after its first character, so "-12.50" becomes "-￥12.50". Any other value is prefixed, so
     * "12.50" becomes "+￥12.50".
     */
    private String formatMoney(String money) {
        try {
            if (money.contains("-")) {
                StringBuffer sb = new StringBuffer(money);
                String s = sb.insert(1, "￥").toString();
                return s;
            } else {
                return String.format("+￥%s", money);
            }
        } catch (Exception e) {
            // A null amount throws inside contains and lands here, so it is returned as null.
            return money;
        }
    }

    @Override
    public void onItemClickListener(View v, int position, BalanceDetailsBean data) {

    }

    @Override
    public int inflaterItemLayout(int itemType) {
        return R.layout.item_balance_details;
    }
}
