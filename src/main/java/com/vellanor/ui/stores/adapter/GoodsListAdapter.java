/*
 * Fills dealer cards with name, distance, star rating, service time and picture, and opens
 * DealerHomeActivity with the dealer's id when a card is tapped. New data is handed to the base
 * adapter through addAll.
 */
package com.vellanor.ui.stores.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseRecyclerViewAdapter<Dealer> {
    private Context mContext;

    public GoodsListAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Passes the list to the base adapter's setDatas; this method adds no logic of its own.
     */
    public void addAll(List<Dealer> dealers) {
        setDatas(dealers);
    }

    @Override
    public void onItemClickListener(View view, int position, Dealer data) {
        // Uses the same "selectedDealer" key as DealerListAdapter, so both lists open the same
        // dealer screen.
        Intent intent = new Intent(mContext, DealerHomeActivity.class);
        intent.putExtra("selectedDealer", data.getId());
        mContext.startActivity(intent);
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, Dealer data) {

        // The views are looked up and cast by id on every bind, so item_dealer_show must hold
        // these ids with these widget types.
        TextView name = (TextView) holder.getView(R.id.name);
        TextView dealdis = (TextView) holder.getView(R.id.dealerdis);
        TextView dealTime = (TextView) holder.getView(R.id.dealerTime);
        RatingBar dealRatingBar = (RatingBar) holder.getView(R.id.dealerRatingBar);
        ImageView image = (ImageView) holder.getView(R.id.dealerImage);

        name.setText(data.getName());
        dealdis.setText(data.getDistance());
        dealRatingBar.setRating(data.getScore());
        // Example: a service time of "9:00-21:00" is shown as "营业时间 9:00-21:00".
        dealTime.setText("营业时间 " + data.getServiceTime());
        ImageUtil.load(mContext, data.getPic(), image, R.mipmap.ic_pig_rect);
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_dealer_show;
    }
}
