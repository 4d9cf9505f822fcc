/*
 * Fills the rows of a dealer list from Dealer records. The first three rows get a numbered rank
 * badge. Each row shows its delivery label, item count, free-shipping rule and either its opening
 * status or its hours. The base adapter supplies each row's data to bindData, and a tap on a row
 * opens DealerHomeActivity for that dealer.
 */
package com.vellanor.ui.stores.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class DealerListAdapter extends BaseRecyclerViewAdapter<Dealer> {

    /**
     * Kept here because the click handler starts the dealer home screen from this context.
     */
    private final Context context;

    public DealerListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onItemClickListener(View v, int position, Dealer data) {
        Intent intent = new Intent(context, DealerHomeActivity.class);
        // The dealer id goes under the key "selectedDealer"; GoodsListAdapter uses the same key
        // for the same screen.
        intent.putExtra("selectedDealer", data.getId());
        context.startActivity(intent);
    }


    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, Dealer data) {

        ImageView iv_dealer_tag = holder.getImageView(R.id.iv_dealer_tag);
        // The badge is set in both branches because rows are reused; otherwise a recycled
        // top-three row would keep its badge further down. Positions 0, 1 and 2 map to
        // rank_dealer_1, 2 and 3.
        if (position > 2) {
            holder.setVisibility(R.id.iv_dealer_tag, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_dealer_tag, View.VISIBLE);
            switch (position) {
                case 0:
                    iv_dealer_tag.setImageResource(R.mipmap.rank_dealer_1);
                    break;

                case 1:
                    iv_dealer_tag.setImageResource(R.mipmap.rank_dealer_2);
                    break;

                case 2:
                    iv_dealer_tag.setImageResource(R.mipmap.rank_dealer_3);
                    break;


            }
        }

        holder.setImageView(R.id.iv_dealer_img, data.getPic());
        //附近商店名称
        holder.setText(R.id.tv_dealer_name, data.getName());
        //配送方式
        String msg = "";
        // Type 1 and type 2 each get a label; any other type leaves msg empty, so the text starts
        // with " | ".
        switch (data.getType()) {
            //商家配送
            case 1:
                msg = "商家配送";
                break;
            case 2:
                msg = "云帆配送";
                break;
        }
        // Example: type 2 with 15 deals gives "云帆配送 | 共15件商品".
        holder.setText(R.id.tv_delivery_key, msg + " | " + "共" + data.getDealCounts() + "件商品");
        //免运费条件: 为空或为0.00时本店铺免运费, 反之, 满xx元免运费
        holder.setText(R.id.dealer_rule,
                TextUtils.isEmpty(data.getFullFreeFee()) ? "本店铺免运费" :
                        data.getFullFreeFee().compareTo("0.00") == 0 ? "本店铺免运费" : "满"
                                + data.getFullFreeFee() + "元免运费");

        //商家营业时间段
        holder.setText(R.id.dealer_times, data.isDealerOpen() ? "商家营业中" : "商家休息中,暂不接单");
        // When both times are present, this replaces the open or closed text set just above, so
        // the hours take precedence.
        if (!TextUtils.isEmpty(data.getStartTime())
                && !TextUtils.isEmpty(data.getEndTime())) {
            holder.setText(R.id.dealer_times, "本店营业时间为" + data.getStartTime()
                    + "到" + data.getEndTime());
        }
    }


    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_home_dealer_nearby_sub;
    }
}
