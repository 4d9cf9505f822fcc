/*
 * Binds group orders to item_my_group rows and wires each row's two buttons according to order
 * state. bindData looks up the row's views into instance fields, fills the deal image, name, group
 * size and price, then hands off to payFailure for status 0 or paySuccess otherwise. Both helpers
 * read those fields, so they rely on bindData having just set them. Cancel requests go out through
 * CancelOrderListener, while the other buttons start the result, payment or order detail screens.
 */
package com.vellanor.ui.group.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.bean.group.MyGroupOrderInfo;
import com.vellanor.ui.group.GroupPayActivity;
import com.vellanor.ui.group.GroupResultStateActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

public class MyGroupAdapter extends BaseRecyclerViewAdapter<MyGroupOrderInfo> {

    private Context mContext;
    /**
     * Per-row view references, overwritten on every bindData call. The click listeners capture
     * item rather than these fields.
     */
    private ImageView mImage;
    private TextView mName;
    private TextView mPopulation;
    private TextView mPrice;
    private TextView mOrderDetail;
    private TextView mGroupDetail;
    private TextView mStatus;
    private TextView mTime;
    private TextView mMoney;
    private RelativeLayout mImageRl;
    private LinearLayout mTextLl;
    /**
     * Receives cancel taps. MyGroupActivity registers itself here in initView.
     */
    private CancelOrderListener mOrderListener;

    public MyGroupAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }
    public void setOrderListener(CancelOrderListener orderListener){
        this.mOrderListener = orderListener;
    }
    public void addAll(List<MyGroupOrderInfo> list) {
        // Delegates to the base class's setDatas.
        setDatas(list);
    }

    @Override
    public void onItemClickListener(View view, int position, MyGroupOrderInfo myGroupOrderInfo) {

    }

    /**
     * Does not notify the adapter. MyGroupActivity calls setAdapter right after. Before the first
     * page there is no list yet.
     */
    public void clear() {
        if (getRealDatas() != null) this.getRealDatas().clear();
    }

    public void remove(MyGroupOrderInfo item) {
        // List.remove(Object) drops the first element equal to item and does nothing if none
        // matches. notifyDataSetChanged then rebinds every row.
        getRealDatas().remove(item);
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int i, final MyGroupOrderInfo item) {
        this.mImage = (ImageView) holder.getView(R.id.image);
        this.mName = (TextView) holder.getView(R.id.name);
        this.mPopulation = (TextView) holder.getView(R.id.population);
        this.mPrice = (TextView) holder.getView(R.id.price);
        this.mOrderDetail = (TextView) holder.getView(R.id.orderdetail);
        this.mGroupDetail = (TextView) holder.getView(R.id.tuandetail);
        this.mStatus = (TextView) holder.getView(R.id.status);
        this.mTime = (TextView) holder.getView(R.id.time);
        this.mImageRl = (RelativeLayout) holder.getView(R.id.imagerela);
        this.mTextLl = (LinearLayout) holder.getView(R.id.textlinear);
        this.mMoney = (TextView) holder.getView(R.id.money);

        // The lines below and both helper branches read this group_deal_info.
        final GroupDealInfo group_deal_info = item.getGroup_deal_info();

        ImageUtil.load(mContext, group_deal_info.getImg(), mImage, R.mipmap.ic_pig_rect);
        mName.setText(group_deal_info.getName());
        mPopulation.setText(item.getGroup_deal_info().getGroup_user_num() + "人团");
        // The price starts without a currency sign. paySuccess rewrites it with one, while unpaid
        // rows keep the plain value.
        mPrice.setText(item.getGroup_deal_info().getGroup_price() + "");

        // Status 0 means unpaid; every other status is treated as paid.
        if (item.getStatus() == 0) {
            payFailure(item);
        } else {
            paySuccess(item);
        }

    }

    /**
     * Unpaid layout: the text block with deadline and amount replaces the image block.
     * mGroupDetail becomes the cancel button and mOrderDetail the pay button.
     */
    private void payFailure(final MyGroupOrderInfo item) {
        mStatus.setText("未支付");
        mTextLl.setVisibility(View.VISIBLE);
        mImageRl.setVisibility(View.GONE);
        mTime.setText("截止时间：" + item.getGroup_order_info().getOver_time());
        mMoney.setText("订单金额：￥" + item.getGroup_order_info().getPay_amount());
        mGroupDetail.setVisibility(View.VISIBLE);
        mGroupDetail.setText("取消订单");
        mGroupDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only passes the order to the listener; the list changes when remove is called.
                mOrderListener.cancelOrder(item);
            }
        });
        mOrderDetail.setText("去付款");
        mOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Util.caculateTime returns a negative value for over_time, the tap opens the
                // result screen by commit_item_id. A value of zero or more opens the payment
                // screen with the whole order.
                if (Util.caculateTime(item.getGroup_order_info().getOver_time()) < 0) {
                    GroupResultStateActivity.startGroupResultStateActivity(mContext, item.getCommit_item_id());
                } else {
                    GroupPayActivity.startGroupTipActivity(mContext, false, item);
                }
            }
        });
    }

    /**
     * Paid layout: the image block is shown, the text block hidden, and the buttons are chosen by
     * commit_status 0, 1 or 2. In every case the group detail action opens the result screen with
     * the same commit_item_id.
     */
    private void paySuccess(final MyGroupOrderInfo item) {
        mTextLl.setVisibility(View.GONE);
        mImageRl.setVisibility(View.VISIBLE);
        mPopulation.setText(item.getGroup_deal_info().getGroup_user_num() + "人团");
        mPrice.setText("￥" + item.getGroup_deal_info().getGroup_price());
        // Statuses 0 and 2 hide mGroupDetail and leave mOrderDetail to open group details. Only
        // status 1 shows both buttons, with the second opening the order by order_id.
        if (item.getCommit_status() == 0) {
            // 未成团
            mStatus.setText("组团进行中");
            mGroupDetail.setVisibility(View.GONE);
            mOrderDetail.setText("查看团详情");
            mOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupResultStateActivity.startGroupResultStateActivity(mContext, item.getCommit_item_id());
                }
            });
        } else if (item.getCommit_status() == 1) {
            mStatus.setText("组团成功");
            // 已成团
            mGroupDetail.setVisibility(View.VISIBLE);
            mGroupDetail.setText("查看团详情");
            mGroupDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupResultStateActivity.startGroupResultStateActivity(mContext, item.getCommit_item_id());
                }
            });
            mOrderDetail.setText("查看订单详情");
            mOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.startOrderDetailActivity(mContext, item.getOrder_id());
                }
            });
        } else if (item.getCommit_status() == 2) {
            mStatus.setText("组团失败");
            // 成团失败
            mGroupDetail.setVisibility(View.GONE);
            mOrderDetail.setText("查看团详情");
            mOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupResultStateActivity.startGroupResultStateActivity(mContext, item.getCommit_item_id());
                }
            });
        }
    }

    @Override
    public int inflaterItemLayout(int viewType) {
        return R.layout.item_my_group;
    }

    /**
     * Implemented by MyGroupActivity, which forwards the order to its presenter.
     */
    public interface CancelOrderListener {
        void cancelOrder(MyGroupOrderInfo item);
    }
}
