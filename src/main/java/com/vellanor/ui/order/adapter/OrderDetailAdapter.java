/*
 * Renders each deal of one order as a list row, using a single-spec layout or a multi-spec layout
 * that stacks one inflated child row per spec. The widget fields are shared across rows and
 * reassigned on every bind and by getSpecView, so setRefundView and setRefundStyle act on whatever
 * button and labels were captured last. setOrderInfo must run before binding: the refund button is
 * enabled only for order status 3, and its click parses the stored order id. Gift deals show a
 * points price and open the gift screen; other deals show a currency price and open the deal
 * detail screen.
 */
package com.vellanor.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.order.OrderDeal;
import com.vellanor.bean.order.OrderSpec;
import com.vellanor.ui.base.BaseListAdapter;
import com.vellanor.ui.base.BaseViewHolder;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.gifts.GiftDetailActivity;
import com.vellanor.ui.refund.RefundActivity;
import com.vellanor.ui.refund.RefundProgressActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Util;

import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter<OrderDeal>{

	private Context mContext;
	/**
	 * Kept as a string and parsed to an int only when a refund click starts the refund screen.
	 */
	private String mOrderId;
	/**
	 * Compared with 3 to decide whether refund buttons are enabled.
	 */
	private int mOrderStatus;
	private LayoutInflater mInflater;

	/*组件*/
	private View mRlyBg;
	/**
	 * Reassigned on each bind, so these fields hold only the views of the row bound most recently.
	 */
	private ImageView mIvPic;
	private TextView mTvName;
	private TextView mTvDealPrice;
	private TextView mTvPrice;
	private TextView mTvSpec;
	private TextView mTvNoGoods;
	private TextView mTvCount;
	private Button mBtnRefundStatus;
	private LinearLayout mLvSpec;
	private View mLine;

	/**
	 * Returned by getItemViewType; the constructor lists the two layouts in this same order.
	 */
	private static final int TAG_SINGLE_SPEC = 0;//单列表
	private static final int TAG_MULTI_SPEC = 1;//多列表

	public OrderDetailAdapter(Context context) {
		super(context, R.layout.item_order_detail,R.layout.item_order_detail_spec);
		this.mContext=context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setOrderInfo(String orderId, int orderStatus) {
		this.mOrderId=orderId;
		this.mOrderStatus=orderStatus;
	}

	@Override
	public int getItemViewType(int position) {
		OrderDeal deal=getItem(position);
		List<OrderSpec> mOrderSpec = deal.getDealSpec4OrderDetails();
		if(mOrderSpec!=null){
			if(mOrderSpec.size()>1){
				return TAG_MULTI_SPEC;
			}else {
				return TAG_SINGLE_SPEC;
			}
		}
		return TAG_SINGLE_SPEC;
	}

	@Override
	public void bindView(int position, final OrderDeal dealInOD, BaseViewHolder baseViewHolder, int type) {
		if(type==TAG_MULTI_SPEC){
			mRlyBg =  baseViewHolder.getView(R.id.rly_bg);
			mIvPic =  (ImageView)baseViewHolder.getView(R.id.imageView);
			mTvName =  (TextView)baseViewHolder.getView(R.id.name);
			mTvDealPrice =  (TextView)baseViewHolder.getView(R.id.price);
			mLvSpec =(LinearLayout)baseViewHolder.getView(R.id.lv_deal_spec);
			mLine = baseViewHolder.getView(R.id.line);
		}else {
			mRlyBg =  baseViewHolder.getView(R.id.rly_bg);
			mIvPic =  (ImageView)baseViewHolder.getView(R.id.imageView);
			mTvName =  (TextView)baseViewHolder.getView(R.id.name);
			mTvDealPrice =  (TextView)baseViewHolder.getView(R.id.price);
			mBtnRefundStatus =  (Button)baseViewHolder.getView(R.id.btn_refund_status);
			mTvCount =  (TextView)baseViewHolder.getView(R.id.count);
			mTvSpec =  (TextView)baseViewHolder.getView(R.id.guige);
			mTvNoGoods =  (TextView)baseViewHolder.getView(R.id.tv_no_goods);
			mLine = baseViewHolder.getView(R.id.line);
		}
		ImageUtil.load(mContext,dealInOD.getImg(),mIvPic,R.mipmap.ic_pig_rect);
		List<OrderSpec> mOrderSpec =dealInOD.getDealSpec4OrderDetails();
		// The first spec feeds the single-spec labels, the gift points and the gift click.
		final OrderSpec orderSpec=mOrderSpec.get(0);
		if (mOrderSpec!=null&&mOrderSpec.size()>0) {
			if(type==TAG_MULTI_SPEC){
				// A recycled row may still hold spec rows from an earlier deal, and without this
				// they would pile up.
				mLvSpec.removeAllViews();
				// Tracks the lowest spec price. For specs priced 12.5, 9.9 and 15, price ends at
				// 9.9, which goes to getTwoPointNum and is suffixed with 起.
				float price  = mOrderSpec.get(0).getPrice();
				for (OrderSpec mDealItemInOD : mOrderSpec) {
					price = Math.min(price,mDealItemInOD.getPrice().floatValue());
					mLvSpec.addView(getSpecView(dealInOD.getDealId(), mDealItemInOD));
				}
				mTvDealPrice.setText(mContext.getString(R.string.unit)+Util.getTwoPointNum(price)+ "起");
			}else {
				mTvCount.setText("X"+orderSpec.getCount());
				mTvSpec.setText("规格："+orderSpec.getSpecDesc());
				mTvDealPrice.setText(mContext.getString(R.string.unit)
						+Util.getTwoPointNum(orderSpec.getPrice().floatValue()));
				setRefundView(dealInOD.getDealId(), orderSpec);
			}
		}

		// For gifts this replaces any price set above with the first spec's points, followed by a
		// grey label built through Html.fromHtml.
		if(dealInOD.isGift()){
			OrderSpec orderSpecForMark=(OrderSpec)dealInOD.getDealSpec4OrderDetails().get(0);
			mTvName.setText(dealInOD.getDealName());
			Spanned spann = Html.fromHtml(orderSpecForMark.getUnitPoint()
					+"<font color='#999999'>(积分)</font>");
			mTvDealPrice.setText(spann);
		}else{
			mTvName.setText(dealInOD.getDealName());
			// The multi-spec row keeps the lowest-price text set above.
			if(type!=TAG_MULTI_SPEC){
				mTvDealPrice.setText(mContext.getString(R.string.unit)
						+Util.getTwoPointNum(orderSpec.getPrice().floatValue()));
			}
		}

		// In the multi-spec path this field is the button of the last spec row inflated by
		// getSpecView.
		mBtnRefundStatus.setVisibility(dealInOD.isGift()? View.GONE:View.VISIBLE);


		// Hides the divider under the last row of the list.
		mLine.setVisibility(position==getCount()-1?View.INVISIBLE:View.VISIBLE);
		mRlyBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gift rows cast the context to Activity and start the gift screen with request
				// code 10, so this adapter needs an Activity context for gifts.
				if(dealInOD.isGift()){
					//赠品label的点击事件
					GiftDetailActivity.startGiftDealActivityFotResult(((Activity) mContext), 10, dealInOD.getDealId()
							, orderSpec.getSpecId());
				}else {
					Intent intent = new Intent(mContext, DealDetailActivity.class);
					intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, dealInOD.getDealId());
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds one child row for a spec and points the shared fields at its views, so the following
	 * setRefundView call wires this row's button and shortage label.
	 */
	private View getSpecView(final int id,final OrderSpec orderSpec) {
		View view = mInflater.inflate(R.layout.item_order_detail_spec_item, null);
		mTvPrice = (TextView) view.findViewById(R.id.price);
		mBtnRefundStatus = (Button) view.findViewById(R.id.btn_refund_status);
		mTvCount = (TextView) view.findViewById(R.id.count);
		mTvSpec = (TextView) view.findViewById(R.id.guige);
		mTvNoGoods = (TextView) view.findViewById(R.id.tv_no_goods);
		mTvPrice.setText(mContext.getString(R.string.unit)
				+Util.getTwoPointNum(orderSpec.getPrice().floatValue()));
		mTvCount.setText("X" + orderSpec.getCount());
		mTvSpec.setText("规格：" + orderSpec.getSpecDesc());
		setRefundView(id, orderSpec);
		return view;
	}


	/**
	 * One flag sets the enabled state, text colour and background together: red with
	 * selector_refund when true, grey with selector_unrefund when false.
	 */
	private void setRefundStyle(boolean unFresh){
		mBtnRefundStatus.setEnabled(unFresh);
		if (unFresh) {
			mBtnRefundStatus.setTextColor(mContext.getResources().getColor(
					R.color.font_red));
			mBtnRefundStatus.setBackgroundResource(R.drawable.selector_refund);
		} else {
			mBtnRefundStatus.setTextColor(mContext.getResources().getColor(
					R.color.Gray));
			mBtnRefundStatus.setBackgroundResource(R.drawable.selector_unrefund);
		}
	}

	private void setRefundView(final int id,final OrderSpec orderSpec){
		// Status 0 shows the apply-for-after-sales text; any other code is mapped through
		// setRefundStatus.
		mBtnRefundStatus.setText(orderSpec.getRefund_status()==0?"申请售后":setRefundStatus(orderSpec.getRefund_status()));
		setRefundStyle(mOrderStatus == 3);
		mTvNoGoods.setVisibility(View.GONE);
		// An out-of-stock spec shows its shortage and stays refundable only if some units remain.
		// With count 3 and shortage 1 the button is enabled when the order status is 3; with
		// shortage 3 it is disabled.
		if (orderSpec.isOutOfStock()) {
			mTvNoGoods.setVisibility(View.VISIBLE);
			mTvNoGoods.setText("缺" + orderSpec.getQuantity4OutOfStock() + "份");
			setRefundStyle(orderSpec.getQuantity4OutOfStock() < orderSpec.getCount() && mOrderStatus == 3);
		}

		mBtnRefundStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = 0;
				try {
					count = orderSpec.getCount();
					// Status 0 opens the refund form with the units still refundable. With count 5
					// and 2 out of stock, count becomes 3.
					if (orderSpec.getRefund_status()==0) {
						if (orderSpec.isOutOfStock()) {
							count = orderSpec.getCount()-orderSpec.getQuantity4OutOfStock();
						}
						float price = orderSpec.getPrice();
						// Needs a numeric order id set through setOrderInfo.
						int orderId = Integer.parseInt(mOrderId);
						RefundActivity.startRefundActivity(mContext, orderSpec.getSpecId(), orderId, id, price, count,orderSpec.getOrderItemId());
					} else {
						Intent intent = new Intent(mContext, RefundProgressActivity.class);
						intent.putExtra("refund_number","" + orderSpec.getRefundId());
						intent.putExtra("key_come", 1);
						intent.putExtra("refund_status", orderSpec.getRefund_status());
						mContext.startActivity(intent);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Codes 3, 4, 5 and 7 share one text, and so does every unlisted code. The caller sends 0 to
	 * its own text first.
	 */
	private String setRefundStatus(int status) {
		String refundStatus = "";
		switch (status) {
			case 1:
				refundStatus = "商家处理中";
				break;
			case 2:
				refundStatus = "客服已受理";
				break;
			case 3:
				refundStatus = "退款中";
				break;
			case 4:
				refundStatus = "退款中";
				break;
			case 5:
				refundStatus = "退款中";
				break;
			case 7:
				refundStatus = "退款中";
				break;
			case 11:
				refundStatus = "退款失败";
				break;
			case 12:
				refundStatus = "售后已撤消";
				break;
			case 13:
				refundStatus = "退款完成";
				break;
			default:
				refundStatus = "退款中";
				break;
		}
		return refundStatus;
	}
}
