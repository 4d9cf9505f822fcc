/*
 * Binds group deal records to RecyclerView rows through BaseRecyclerViewAdapter. Each row shows
 * the image, name, discount, group size twice, group price and a struck-through market price.
 * Tapping a row opens the detail screen for that deal's id. addAll and clear let the owner swap
 * the data set.
 */
package com.vellanor.ui.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.ui.group.GroupDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class GroupCategoryAdapter extends BaseRecyclerViewAdapter<GroupDealInfo> {

    private Context mContext;

    /**
     * Keeps the Activity as a Context for image loading and for starting the detail screen.
     */
    public GroupCategoryAdapter(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void addAll(List<GroupDealInfo> list) {
        // Hands the list to the base class's setDatas.
        setDatas(list);
    }

    public void clear() {
        // Empties the backing list without notifying the adapter.
        this.getRealDatas().clear();
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, final int position, GroupDealInfo groupDealInfo) {
        final ImageView ivDealPicture = (ImageView) holder.getView(R.id.iv_deal_picture);
        final TextView tvDiscount = (TextView) holder.getView(R.id.tv_discount);
        final TextView tvGroupNums = (TextView) holder.getView(R.id.tv_group_nums);
        final TextView tvDealName = (TextView) holder.getView(R.id.tv_deal_name);
        final TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        final TextView tvMarketPrice = (TextView) holder.getView(R.id.tv_market_price);
        final TextView tvGroupNums2 = (TextView) holder.getView(R.id.tv_group_nums2);
        final View line = holder.getView(R.id.line);


        // Example: a group_sales of 8 shows as 8 followed by the discount suffix.
        tvDiscount.setText(groupDealInfo.getGroup_sales() + "折");
        tvGroupNums.setText(groupDealInfo.getGroup_user_num()+ "人团");
        tvGroupNums2.setText(groupDealInfo.getGroup_user_num() + "人团");
        tvPrice.setText("￥" + groupDealInfo.getGroup_price());
        // The divider is hidden only on the final row, for example position 4 of 5 items. Other
        // rows set it back to visible because recycled holders may carry the GONE state.
        if (position == getItemCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        ImageUtil.load(mContext, groupDealInfo.getImg(), ivDealPicture, R.mipmap.banner_default, R.mipmap.banner_default);
        tvDealName.setText(groupDealInfo.getName());
        tvMarketPrice.setText("￥" + groupDealInfo.getPrice());
        // OR-ing in the strike-through flag keeps the paint's other flags, and repeating it on a
        // recycled row has no further effect.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onItemClickListener(View view, int position, GroupDealInfo groupDealInfo) {
        // Opens the detail screen for the tapped deal's group_deal_id.
        GroupDetailActivity.startGroupDetailActivity(mContext, groupDealInfo.getGroup_deal_id());
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_group_category;
    }
}
