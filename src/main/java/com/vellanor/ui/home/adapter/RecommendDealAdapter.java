/*
 * Binds Deal objects to recommendation cards showing image, optional rule tag, name,
 * struck-through market price and price; tapping a card opens the deal detail screen with the
 * whole Deal passed as an extra.
 */
package com.vellanor.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class RecommendDealAdapter extends BaseRecyclerViewAdapter<Deal> {

    private Context context;

    public RecommendDealAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onItemClickListener(View view, int position, Deal data) {
        // The Deal object itself travels under KEY_DEAL_DETAIL_ID, not an id.
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, data);
        context.startActivity(intent);
    }

    @Override
    public int inflaterItemLayout(int postion) {
        return R.layout.item_deal_recommend;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, Deal data) {
        ImageUtil.load(context, data.getImg(), holder.getImageView(R.id.iv_fav_photo));
        //商品规则图片
        if (TextUtils.isEmpty(data.getDealStatusImg())) {
            // INVISIBLE keeps the tag's space, so cards with and without a rule image line up.
            holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
            ImageView imageView = holder.getImageView(R.id.iv_deal_rule_tag);
            ImageUtil.load(context, data.getDealStatusImg(), imageView, 0, 0);
        }
        holder.setText(R.id.tv_fav_title, data.getName());
        // Strike-through is added to the paint's other flags.
        holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through flag set above adds to the paint's existing flags instead of
        // replacing them; the market price string is shown as given, while the price below gets
        // the unit prefix.
        holder.setText(R.id.tv_market_price, data.getMarketUnitPrice());
        holder.setText(R.id.tv_fav_price, context.getString(R.string.unit) + data.getPrice());
    }
}
