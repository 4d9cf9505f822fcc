/*
 * Binds cart coupons into a choose-a-coupon list, drawing each row from its isAvailable and
 * isSelected flags. Unavailable rows are dimmed and greyed, lose the selection tick and ignore
 * taps. A tap on an available row goes to the listener set with setOnSelectUseCouponListener,
 * together with its position. The adapter never changes isSelected itself, so a new selection
 * appears only after the caller updates the items and rebinds.
 */
package com.vellanor.ui.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vellanor.R;
import com.vellanor.bean.cart.CartMyCoupon;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

public class CouponSelectAdapter extends BaseRecyclerViewAdapter<CartMyCoupon> {

    public static final int TYPE_COUPON_SELECT = 2; //优惠券选择界面
    public static final int TYPE_COUPON_FREE_EXPRESS = 4;

    private final int currType;
    private final Context mContext;
    /**
     * May be null, and taps are then ignored.
     */
    private OnSelectUseCouponListener mListener;

    public CouponSelectAdapter(Context context, int currType) {
        super(context);
        mContext = context;
        this.currType = currType;
    }

    public interface OnSelectUseCouponListener {
        void selectUseCoupon(CartMyCoupon coupon, int position);
    }

    @Override
    public void onItemClickListener(View v, int position, CartMyCoupon cartCoupon) {
        // Unavailable coupons swallow taps before the listener is reached.
        if (!cartCoupon.isAvailable()) {
            return;
        }
        if (mListener != null) {
            mListener.selectUseCoupon(cartCoupon, position);
        }
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position, final CartMyCoupon cartCoupon) {
        // Each row reads the coupon two levels down: cart item, then the user's coupon, then the
        // coupon.
        final Coupon coupon = cartCoupon.getMyCoupon().getCoupon();
        boolean available = cartCoupon.isAvailable();

        if (available) {
            holder.setAlpha(R.id.rl_root, 1f);
        } else {
            holder.setAlpha(R.id.rl_root, 0.6f);
        }
        holder.setText(R.id.tv_coupon_condition, "满" + coupon.getCondition() + "元减");
        // Unlike CouponAdapter, any expireNum other than 0, 1 or 2 gives the unavailable text.
        holder.setText(R.id.tv_remain_days, getRemainDays(coupon.getExpireNum()));
        // Unavailable rows are greyed; available rows get the layout's colours and no background
        // back, as a recycled row may have been grey.
        if (!available) {   //如果不可用，则改变剩余天数的样式
            holder.setTextColor(R.id.tv_price_tag, R.color.T_99);
            holder.setTextColor(R.id.tv_money, R.color.T_99);
            holder.setBackgroundResource(R.id.tv_remain_days, R.drawable.bg_coupon_remain_days_unable);
        } else {
            holder.setTextColor(R.id.tv_price_tag, R.color.T_33);
            holder.setTextColor(R.id.tv_money, R.color.T_33);
            holder.setBackgroundResource(R.id.tv_remain_days, 0);
        }
        // The badge is visible for 2 days or less, including negative values: -1 shows the badge
        // with the unavailable text.
        holder.setVisibility(R.id.tv_remain_days, coupon.getExpireNum() > 2 ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.tv_money, "" + coupon.getDenomination());
        holder.setText(R.id.tv_coupon_type, "" + coupon.getDealer().getName());
        holder.setText(R.id.tv_use_range, "" + coupon.getDescription());
        holder.setVisibility(R.id.tv_use_range, coupon.getType() == 3 ? View.GONE : View.VISIBLE); //免运费不显示
        holder.setText(R.id.tv_time, coupon.getEffectTime() + "-" + coupon.getExpireTime());
        // The use button is always hidden in the selection list.
        holder.setVisibility(R.id.tv_touse, View.GONE);
        holder.getImageView(R.id.iv_coupon_select).setImageResource(cartCoupon.isSelected() ? R.mipmap.ic_coupon_select : R.mipmap.ic_coupon_noselect);
        // The tick shows the item's isSelected state but only on available rows.
        holder.setVisibility(R.id.iv_coupon_select, available ? View.VISIBLE : View.GONE);
        //设置免运费样式
        holder.setVisibility(R.id.tv_coupon_condition, coupon.getType() == 3 ? View.INVISIBLE : View.VISIBLE);   //免运费，铺满控件
        //设置免运费样式
        holder.setVisibility(R.id.ll_coupon_info_container, coupon.getType() == 3 ? View.INVISIBLE : View.VISIBLE);  //免运费，铺满控件
        holder.setVisibility(R.id.tv_freeexpress_tag, coupon.getType() == 3 ? View.VISIBLE : View.INVISIBLE);  //免运费标签

        ImageView iv = holder.getImageView(R.id.iv_coupon_type);
        // Each icon takes its _unable variant when the coupon is unavailable; other types set
        // nothing.
        switch (coupon.getType()) {
            case 1:   //满减
                iv.setBackgroundResource(available ? R.drawable.img_coupon_manjian : R.drawable.img_coupon_manjian_unable);
                break;
            case 3:   //免邮
                iv.setBackgroundResource(available ? R.drawable.img_coupon_freeexpress : R.drawable.img_coupon_freeexpress_unable);
                break;
            case 4:  //指定商品
                iv.setBackgroundResource(available ? R.drawable.img_coupon_deal : R.drawable.img_coupon_deal_unable);
                break;
        }
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_coupon;
    }

    /**
     * 获取剩余天数的描述
     */
    private String getRemainDays(int expireNum) {
        String result = "不可用";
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

    public void setOnSelectUseCouponListener(OnSelectUseCouponListener listener) {
        mListener = listener;
    }

}
