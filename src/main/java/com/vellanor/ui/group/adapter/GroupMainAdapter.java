/*
 * Binds group deal records to item_group_main rows through BaseListAdapter. It fills the same
 * fields as the category list: discount, group size shown twice, group price, name, image and a
 * struck-through market price, with the divider hidden on the last row. No click handling is set
 * here.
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
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.util.ImageUtil;

public class GroupMainAdapter extends BaseListAdapter<GroupDealInfo> {

    private Context mContext;

    public GroupMainAdapter(Activity content) {
        // The row layout is fixed at construction; bindView only fills views.
        super(content, R.layout.item_group_main);
        this.mContext = content;
    }

    @Override
    public void bindView(int position, GroupDealInfo groupDealInfo, BaseViewHolder holder, int viewType) {
        final ImageView ivDealPicture = (ImageView) holder.getView(R.id.iv_deal_picture);
        final TextView tvDiscount = (TextView) holder.getView(R.id.tv_discount);
        final TextView tvGroupNums = (TextView) holder.getView(R.id.tv_group_nums);
        final TextView tvDealName = (TextView) holder.getView(R.id.tv_deal_name);
        final TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        final TextView tvMarketPrice = (TextView) holder.getView(R.id.tv_market_price);
        final TextView tvGroupNums2 = (TextView) holder.getView(R.id.tv_group_nums2);
        final View line = holder.getView(R.id.line);


        tvDiscount.setText(groupDealInfo.getGroup_sales() + "折");
        tvGroupNums.setText(groupDealInfo.getGroup_user_num()+ "人团");
        tvGroupNums2.setText(groupDealInfo.getGroup_user_num() + "人团");
        tvPrice.setText("￥" + groupDealInfo.getGroup_price());
        // getCount gives the list size, so only the final row loses its divider; other rows
        // restore it for reused views.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // Only one placeholder drawable is passed here, unlike the category list's two.
        ImageUtil.load(mContext,groupDealInfo.getImg(),ivDealPicture,R.mipmap.ic_pig_group_default);
        tvDealName.setText(groupDealInfo.getName());
        tvMarketPrice.setText("￥" + groupDealInfo.getPrice());
        // OR-ing the flag keeps the paint's existing flags intact.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
