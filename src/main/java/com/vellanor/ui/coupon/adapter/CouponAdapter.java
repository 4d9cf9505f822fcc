/*
 * Binds the user's coupons into the shared coupon row layout, styled by a screen type that is
 * fixed at construction. Type 8 dims the row, greys the price and marks it expired. Type 1 is the
 * only one that shows the use button. Coupon type 3 hides the condition and info block and shows
 * its own tag instead. When the coupon is usable, the use button opens the category tab, or the
 * coupon's deal list for type 4.
 */
package com.vellanor.ui.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.ui.deal.CouponDealListActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class CouponAdapter extends BaseRecyclerViewAdapter<MyCoupon> {

    public static final int TYPE_COUPON_MANAGER = 1;    //优惠券管理界面
    public static final int TYPE_COUPON_UNABLE = 8;     //不可用

    /**
     * Compared only against the two constants; any other value gets full alpha and no use button.
     */
    private final int currType;
    private final Context mContext;

    public CouponAdapter(Context context, int currType) {
        super(context);
        mContext = context;
        this.currType = currType;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, final MyCoupon myCoupon) {
        final Coupon coupon = myCoupon.getCoupon();

        // Alpha 0.6 dims rows on the expired screen; every other screen sets 1, so recycled rows
        // are restored.
        holder.setAlpha(R.id.rl_root, currType == TYPE_COUPON_UNABLE ? 0.6f : 1f);
        holder.setText(R.id.tv_coupon_condition, "满" + coupon.getCondition() + "元减");
        holder.setText(R.id.tv_remain_days, getRemainDays(coupon.getExpireNum()));
        // The badge is shown only when expireNum is 2 or less; 5 days, for example, leaves it
        // INVISIBLE but keeps its space.
        holder.setVisibility(R.id.tv_remain_days, coupon.getExpireNum() > 2 ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.tv_money, "" + coupon.getDenomination());
        // This runs after the badge lines above, so the expired screen overrides both their text
        // and their visibility.
        if (currType == TYPE_COUPON_UNABLE) {
            holder.setText(R.id.tv_remain_days, "已过期");
            holder.setVisibility(R.id.tv_remain_days, View.VISIBLE);
            holder.setTextColor(R.id.tv_price_tag, R.color.T_99);
            holder.setTextColor(R.id.tv_money, R.color.T_99);
            holder.setBackgroundResource(R.id.tv_remain_days, R.drawable.bg_coupon_remain_days_unable);
        }
        holder.setText(R.id.tv_coupon_type, "" + coupon.getDealer().getName());
        holder.setText(R.id.tv_use_range, "" + coupon.getDescription());
        holder.setVisibility(R.id.tv_use_range, coupon.getType() == 3 ? View.GONE : View.VISIBLE); //免运费不显示
        holder.setText(R.id.tv_time, coupon.getEffectTime() + "-" + coupon.getExpireTime());
        holder.setVisibility(R.id.tv_touse, currType == TYPE_COUPON_MANAGER ? View.VISIBLE : View.GONE);
        // The selection tick is always hidden in this adapter.
        holder.setVisibility(R.id.iv_coupon_select, View.GONE);
        //设置免运费样式
        holder.setVisibility(R.id.tv_coupon_condition, coupon.getType() == 3 ? View.INVISIBLE : View.VISIBLE);   //免运费，铺满控件
        //设置免运费样式
        holder.setVisibility(R.id.ll_coupon_info_container, coupon.getType() == 3 ? View.INVISIBLE : View.VISIBLE);  //免运费，铺满控件
        holder.setVisibility(R.id.tv_freeexpress_tag, coupon.getType() == 3 ? View.VISIBLE : View.INVISIBLE);  //免运费标签
        ImageView iv = holder.getImageView(R.id.iv_coupon_type);
        // Types other than 1, 3 and 4 set no icon background here.
        switch (coupon.getType()) {
            case 1:   //满减
                iv.setBackgroundResource(currType == TYPE_COUPON_UNABLE ? R.drawable.img_coupon_manjian_unable : R.drawable.img_coupon_manjian);
                break;
            case 3:   //免邮
                iv.setBackgroundResource(currType == TYPE_COUPON_UNABLE ? R.drawable.img_coupon_freeexpress_unable : R.drawable.img_coupon_freeexpress);
                break;
            case 4:  //指定商品
                iv.setBackgroundResource(currType == TYPE_COUPON_UNABLE ? R.drawable.img_coupon_deal_unable : R.drawable.img_coupon_deal);
                break;
        }
        //使用控件
        String dealIds = coupon.getDealIds();
        TextView tvToUse = holder.getTextView(R.id.tv_touse);
        // && binds tighter than ||, so the button is disabled for a type-4 coupon with no deal
        // ids, or for a coupon of any type whose inRegion is 0.
        if ((TextUtils.isEmpty(dealIds) && coupon.getType() == 4)
                || myCoupon.getInRegion() == 0) { //指定商品的优惠券商品id为空，或不在区域内，则变为不可用状态
            holder.setTextColor(R.id.tv_touse, R.color.T_99);    //灰色字体
            tvToUse.setClickable(false);
            tvToUse.setBackgroundResource(R.drawable.round_coupon_use_unable);
        } else {
            tvToUse.setClickable(true);
            holder.setTextColor(R.id.tv_touse, R.color.topic);    //主题色字体
            tvToUse.setBackgroundResource(R.drawable.round_coupon_use);
            // The listener captures this bind's coupon; a later bind of the row installs a new
            // one.
            holder.setClickListener(R.id.tv_touse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (coupon.getType()) {
                        case 1:   //满减，跳转到品类界面
                            TabMainActivity.startCategoryTab(mContext);
                            break;
                        case 3:   //免邮
                            TabMainActivity.startCategoryTab(mContext);
                            break;
                        case 4:  //指定商品，跳转到指定商品列表
                            CouponDealListActivity.startCouponDealListActivity(mContext, coupon.getId());
                            break;
                    }
                }
            });
        }
    }

    /**
     * 获取剩余天数的描述
     */
    private String getRemainDays(int expireNum) {
        // 0 gives the today-expiry text, and every other value, including negatives, gives "剩余N天"
        // from this default; for example 2 gives 剩余2天.
        String result = "剩余" + expireNum + "天";
        switch (expireNum) {
            case 0:
                result = "今日过期";
                break;
            case 1:
            case 2:
                result = "剩余" + expireNum + "天";
                break;
        }
        return result;
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_coupon;
    }

    /**
     * Taps on the row do nothing; only the use button acts.
     */
    @Override
    public void onItemClickListener(View v, int position, MyCoupon bean) {

    }
}
