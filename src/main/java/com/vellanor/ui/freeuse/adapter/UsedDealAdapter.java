/*
 * Binds each trial deal in the user's list to a row showing its name, count, period, market price
 * and image. The item's status decides which control is shown: a comment button or a status text.
 * The comment button opens CommentSubmitActivity for result with request code 2000 and the row's
 * position. MyUsedDealActivity later uses that code and position to mark the row as commented.
 */
package com.vellanor.ui.freeuse.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.deal.DealSimple;
import com.vellanor.bean.order.OrderDeal;
import com.vellanor.ui.freeuse.CommentSubmitActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class UsedDealAdapter extends BaseRecyclerViewAdapter<DealSimple> {
    /**
     * It must be an Activity, because the comment click casts it to call startActivityForResult.
     */
    private Context context;

    public UsedDealAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, final int position, final DealSimple item) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView count = (TextView) holder.getView(R.id.dealcount);
        TextView dealerPer = (TextView) holder.getView(R.id.dealerPer);
        TextView dealPrice = (TextView) holder.getView(R.id.dealPrice);
        ImageView dealerImage = (ImageView) holder.getView(R.id.dealerImage);
        Button button = (Button) holder.getView(R.id.button);
        TextView button2 = (TextView) holder.getView(R.id.textview);

        name.setText(item.getName());
        count.setText("共"+item.getStore()+"份");
        dealerPer.setText("第"+item.getPeriods()+"期");
        dealPrice.setText("￥" + item.getMarketUnitPrice());
        // Shows a placeholder image while the deal image loads or if it fails.
        ImageUtil.load(context, item.getImg(), dealerImage, R.mipmap.ic_pig_rect);

        // Status 0 shows pending text, 1 shows the comment button and 4 shows rejected text. Any
        // other status hides the comment button and drops its listener.
        if (item.getStatus() == 0) {
            button.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button2.setText("申请中...");
            button2.setTextColor(context.getResources().getColor(R.color.topic));
        } else if (item.getStatus() == 1) {
            button.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
            // The label reflects the item's comment flag, which MyUsedDealActivity sets after a
            // comment is submitted.
            if (item.isComment()) {
                button.setText("已评");
            } else {
                button.setText("评价");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentSubmitActivity.class);
                    // The position is fixed when the row is bound. It is sent back as the index
                    // into the adapter's data.
                    intent.putExtra("position", position);
                    intent.putExtra("orderId", item.getOrderId());
                    intent.putExtra("store", item.getStore());
                    // Packs the deal id, name, image and comment flag into an OrderDeal for the
                    // comment screen.
                    intent.putExtra("OrderDeal", new OrderDeal(Integer.valueOf(item.getDeal_id()), item.getName(), item.getImg(), item.isComment()));
                    ((Activity)context).startActivityForResult(intent, 2000);
                }
            });
        } else if (item.getStatus() == 4) {//代表申请失败
            button.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button2.setText("申请不通过");
            button2.setTextColor(context.getResources().getColor(R.color.try_not_pass));
        } else {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
    }

    @Override
    public void onItemClickListener(View v, int position, DealSimple item) {

    }

    @Override
    public int inflaterItemLayout(int viewType) {
        // Every row uses the same layout, whatever its view type.
        return R.layout.listitem_trydealer1;
    }
}
