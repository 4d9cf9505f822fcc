/*
 * Renders a points-exchange screen as a list of gift groups. Group id -10 becomes a banner row and
 * id -1 a closing "tell us what you want" row, while every other group is a titled card holding
 * its own nested list of deals. Each deal row shows a coupon or product tag, its score cost, a
 * struck-through market price and an exchange button whose state follows the deal's open status
 * and stock. Tapping the button checks the host activity's current points, asks for confirmation,
 * then sends either the coupon or the product exchange request. On success the new totals go to
 * the registered OnGiftBuyCallBack, and on failure the host activity reloads its data.
 */
package com.vellanor.ui.gifts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.IntegerResult;
import com.vellanor.bean.deal.NdaDealAllowSimple;
import com.vellanor.bean.gift.CartGiftInfo;
import com.vellanor.bean.gift.GiftData;
import com.vellanor.bean.gift.GiftDeal;
import com.vellanor.bean.gift.IntegralInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.gifts.GiftDetailActivity;
import com.vellanor.ui.gifts.GiftsMainActivity;
import com.vellanor.ui.gifts.MyIntegralActivity;
import com.vellanor.ui.gifts.wiget.ListBottomDialog;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.TagLayout;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.component.ad.banner.listener.OnItemClickListener;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换中心
 */
public class GiftsMainAdapter extends BaseRecyclerViewAdapter<GiftData.GiftGroupInfo>{
    public enum GiftBuy {INCREASE, DECREASE, BUY}
	/**
	 * Picks the hosting screen; only MY_INTEGRAL shows the tag on the first group row.
	 */
	public enum ActivityType {MY_INTEGRAL, GIFT_MAIN}
	/**
	 * View type values returned for the banner and bottom rows; they must differ from the base
	 * adapter's own view type so the overrides below can tell the rows apart.
	 */
	private static final int TYPE_TOP_BANNER = 8;
	private static final int TYPE_BOTTOM_DIALOG = 9;

	private final Context context;
	private final ActivityType currActivityType;

	/**
	 * Source of the banner images read when the banner row binds; it stays null until setGiftData
	 * is called, so it must be set before a group with id -10 is bound.
	 */
	private GiftData mGiftData;
	/**
	 * Receives the refreshed point and cart totals after a successful exchange; it may be left
	 * unset, so every use checks for null.
	 */
	private OnGiftBuyCallBack mListener;

	public GiftsMainAdapter(Context context, ActivityType currActivityType) {
		super(context);
		this.context = context;
		this.currActivityType = currActivityType;
	}


	public void setGiftData(GiftData giftData){
		this.mGiftData = giftData;
	}

	public GiftData getGiftData(){
		return mGiftData;
	}

	@Override
	protected void bindData(BaseRecyclerViewHolder holder, int position, GiftData.GiftGroupInfo item) {
		holder.setText(R.id.tv_integral_desc, item.name);
		// The tag shows only when both conditions hold, so position 0 on the GIFT_MAIN screen
		// still hides it.
		holder.setVisibility(R.id.tv_integral_tag, currActivityType == ActivityType.MY_INTEGRAL && position == 0 ? View.VISIBLE : View.GONE);
		initGiftGroup(holder, position, item);
	}


    /***
     * 小类别列表
     *
     * @param holder
     * @param position
     * @param groupInfo
     */
	private void initGiftGroup(final BaseRecyclerViewHolder holder, final int position, GiftData.GiftGroupInfo groupInfo) {
		BaseRecyclerView rv_gift_list = (BaseRecyclerView) holder.getView(R.id.rv_gift_list);
		rv_gift_list.setFocusable(false);
		// A group with a null or empty gift list has any nested adapter from a recycled row cleared.
		if (groupInfo.gifts == null || groupInfo.gifts.size() <= 0) {
			rv_gift_list.setAdapter(null);
			return;
		}
		// A new nested adapter is built on every bind of the group row; its click handlers capture
		// each deal row's own holder, so button state changes apply to that deal row only.
		final BaseRecyclerViewAdapter<GiftDeal> adapter = new BaseRecyclerViewAdapter<GiftDeal>(context) {
			@Override
			protected void bindData(BaseRecyclerViewHolder holder, int position, final GiftDeal giftDeal) {
				// A null deal returns before any view is touched, leaving whatever a recycled row
				// last showed.
				if (giftDeal == null) return;
				holder.setText(R.id.tv_deal_name, giftDeal.getName());
				ImageView iv_deal_icon = holder.getImageView(R.id.iv_deal_icon);

				boolean couponDeal = giftDeal.isCouponType();
				TagLayout tag_layout = (TagLayout) holder.getView(R.id.tag_layout);
				// Rows are recycled, so old tag views are cleared first; without this, tags from
				// earlier binds would pile up.
				tag_layout.removeAllViews();

				if (couponDeal) {
					String couponTag = "";
					// Coupon types 1, 3 and 4 each set a tag and an icon; any other value adds an
					// empty tag view and sets no icon.
					switch (giftDeal.getCouponType()) {
						case 1:
							couponTag = "满减";
							iv_deal_icon.setImageResource(R.mipmap.img_coupon_manjian);
							break;
						case 3:
							couponTag = "免邮券";
							iv_deal_icon.setImageResource(R.mipmap.img_coupon_mianyou);
							break;
						case 4:
							couponTag = "商品券";
							iv_deal_icon.setImageResource(R.mipmap.img_coupon_shangpin);
							break;
					}
					TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag_text, tag_layout, false);
					textView.setText(couponTag);
					tag_layout.addView(textView);
					if (!TextUtils.isEmpty(giftDeal.getValidityDay())) {
						TextView textView2 = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag_text, tag_layout, false);
						textView2.setText(giftDeal.getValidityDay());
						tag_layout.addView(textView2);
					}
				} else {
					if (!TextUtils.isEmpty(giftDeal.getSpec())) {
						TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag_text, tag_layout, false);
						textView.setText(giftDeal.getSpec());
						tag_layout.addView(textView);
					}
					holder.setImageView(R.id.iv_deal_icon, giftDeal.getImgUrl());
				}
				TextView currIntegral = holder.getTextView(R.id.tv_curr_integral);
				// The score is wrapped in an HTML font tag so only the number is coloured and the
				// "积分" suffix keeps the default colour.
				currIntegral.setText(Html.fromHtml("<font color='#ff6000'>" + giftDeal.getUseScore() + "</font>积分"));
				holder.setText(R.id.tv_market_price, "市场价" + context.getString(R.string.unit) + giftDeal.getStrSellingPrice());
				// setFlags replaces the whole paint flag set, so the strike-through and anti-alias
				// flags must be combined in one call.
				holder.getTextView(R.id.tv_market_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //设置中划线并加清晰
				// The market price is hidden only when the selling price is exactly 0.
				holder.setVisibility(R.id.tv_market_price, giftDeal.getSellingPrice() == 0f ? View.GONE : View.VISIBLE);
				// Button states: a closed deal shows "暂停兑换" and is disabled; an open deal with
				// stock 0 or below shows "抢光了" and is disabled; otherwise it shows "立即兑换" and is
				// enabled. For example, an open deal with stock 3 is enabled.
				if (giftDeal.isOpenStatus()) {
					if (giftDeal.getStock() <= 0) {
						holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(false);
						holder.setBackgroundResource(R.id.tv_exchange, R.drawable.round_text_gray);
						holder.setText(R.id.tv_exchange, "抢光了");
					} else {
						holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
						holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
						holder.setText(R.id.tv_exchange, "立即兑换");
					}
				} else {
					holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(false);
					holder.setBackgroundResource(R.id.tv_exchange, R.drawable.round_text_gray);
					holder.setText(R.id.tv_exchange, "暂停兑换");
				}
				// The listener is attached on every bind, but a disabled layout from the branches
				// above does not receive taps.
				holder.setClickListener(R.id.rl_click_layout, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exchangeDialog(holder,giftDeal);
					}
				});
			}

			@Override
			public int inflaterItemLayout(int position) {
				return R.layout.item_gift_deal;
			}

			@Override
			public void onItemClickListener(View v, int position, GiftDeal giftDeal) {
				// Tapping a coupon row does nothing; tapping a product row opens its detail page,
				// with the result sent to the host activity under request code 100, which requires
				// the context to be an Activity.
				if (!giftDeal.isCouponType()) {
                    GiftDetailActivity.startGiftDealActivityFotResult((Activity) context, 100, giftDeal.getDealId(), giftDeal.getSpecId());
				}
			}
		};
		rv_gift_list.setLayoutManager(new LinearLayoutManager(context));
		rv_gift_list.setAdapter(adapter);
		// addItemDecoration stacks on each call, so the divider is added only when the recycled
		// list has none yet.
		if (rv_gift_list.getItemDecorationCount() == 0) {
			rv_gift_list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
		}
		adapter.setDatas(groupInfo.gifts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the current points from whichever of the two host activities owns this adapter, blocks
	 * the exchange if they are too few, and otherwise shows a confirmation dialog while the button
	 * is greyed out.
	 */
	private void exchangeDialog(final BaseRecyclerViewHolder holder,final GiftDeal giftDeal) {
        CartGiftInfo.CartCountAndPoint countAndPoint = null;
        if (context instanceof GiftsMainActivity) {
            countAndPoint = ((GiftsMainActivity) context).getCurrCartCountAndPoint();
        } else if (context instanceof MyIntegralActivity) {
            countAndPoint = ((MyIntegralActivity) context).getCurrCartCountAndPoint();
        }
        // For example, 80 available points against a deal costing 100 shows the toast and returns
        // without opening the dialog.
        if (countAndPoint.getPoint() < giftDeal.getUseScore()) {
            Toast.toastCenter("没有足够的积分!");
            return;
        }
        // The button is disabled while the dialog is open, so the same deal cannot be tapped again
        // meanwhile.
        holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(false);
        holder.setBackgroundResource(R.id.tv_exchange, R.drawable.round_text_gray);
        // Only coupon deals get the note that points cannot be refunded after the exchange.
        new AlertDialog.Builder(context)
                .setMessage("亲,您将花费" + giftDeal.getUseScore() + "积分兑换" + giftDeal.getName()
                        + (giftDeal.isCouponType() ? "(注:积分兑换后将无法退还)" : ""))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
						holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Coupons are exchanged by coupon id, while physical goods go through the
                        // cart update request.
                        if (giftDeal.isCouponType()) {
                            exchangeCoupon(holder,giftDeal.getCouponId());
                        } else {
                            // 实体商品兑换
							updateGiftDeal(holder,giftDeal);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
						// AlertDialog dismisses itself after any button press, so this listener
						// re-enables the button whichever way the dialog closes.
						holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
						holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
                    }
                })
                .create().show();
    }

    /***
     * 优惠券兑换
     *
     * @param couponId
     */
    private void exchangeCoupon(final BaseRecyclerViewHolder holder,int couponId) {

        // The success payload is the remaining point balance. Only the point field of the host's
        // current totals is replaced; the cart count and cart point are carried over. For example,
        // a result of 400 with a current count of 2 sends (400, 2, current cart point).
        ReqOperater.instance().exchangeCoupon(new ReqDataCallBack<IntegerResult>() {
            @Override
            public void onNext(IntegerResult integerResult) {
                super.onNext(integerResult);
				// The button is restored before the result is checked, so it becomes usable again
				// on both success and failure.
				holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
				holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
                if (integerResult.isSuccess()) {
                    Toast.toastCenter("兑换成功");
                    int restPoint = integerResult.getData();
                    CartGiftInfo.CartCountAndPoint countAndPoint = null;
                    if (context instanceof GiftsMainActivity) {
                        countAndPoint = ((GiftsMainActivity) context).getCurrCartCountAndPoint();
                    } else if (context instanceof MyIntegralActivity) {
                        countAndPoint = ((MyIntegralActivity) context).getCurrCartCountAndPoint();
                    }
                    if (mListener != null) {
                        mListener.onGiftBuy(new CartGiftInfo.CartCountAndPoint(restPoint, countAndPoint.getCount(), countAndPoint.getCartPoint()));
                    }
                } else {
                    // Shows the server message, or "兑换失败" when it is empty, then asks the host
                    // activity to reload its data so the displayed points and stock are refreshed.
                    Toast.toastCenter(TextUtils.isEmpty(integerResult.getMsg())?"兑换失败":integerResult.getMsg());
                    if (context instanceof GiftsMainActivity) {
                        ((GiftsMainActivity) context).initData();
                    } else if (context instanceof MyIntegralActivity) {
                        ((MyIntegralActivity) context).initData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
				// A network error also restores the button before the base callback handles the
				// error.
				holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
				holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
                super.onError(e);
            }
        }, couponId);
    }

    /***
     * 实体商品兑换
     *
     * @param giftDeal
     */
    private void updateGiftDeal(final BaseRecyclerViewHolder holder,GiftDeal giftDeal) {
        // Builds a cart entry for one selected unit of this deal's product and spec.
        NdaDealAllowSimple simple = new NdaDealAllowSimple();
        simple.setDealCount(1);
        simple.setProductId(giftDeal.getDealId());
        simple.setLimitFlag(true);
        simple.setSelected(true);
        simple.setSpecId(giftDeal.getSpecId());
        ReqOperater.instance().updateGiftDeal(new ReqDataCallBack<BaseResult<IntegralInfo>>() {
            @Override
            public void onNext(BaseResult<IntegralInfo> integralInfoBaseResult) {
                super.onNext(integralInfoBaseResult);
				holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
				holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
                if (integralInfoBaseResult.isSuccess()) {
                    IntegralInfo integralInfo = integralInfoBaseResult.getData();
                    if (mListener != null) {
                        // The available point value fills both the first and the third fields, and
                        // the cart count returned by the server fills the second.
                        mListener.onGiftBuy(new CartGiftInfo.CartCountAndPoint(integralInfo.getAvailablePoint(), integralInfo.getCartCount(), integralInfo.getAvailablePoint()));
                    }
                } else {
                    Toast.toastCenter(TextUtils.isEmpty(integralInfoBaseResult.getMsg())?"兑换失败":integralInfoBaseResult.getMsg());
                    if (context instanceof GiftsMainActivity) {
                        ((GiftsMainActivity) context).initData();
                    } else if (context instanceof MyIntegralActivity) {
                        ((MyIntegralActivity) context).initData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
				holder.getRelativeLayout(R.id.rl_click_layout).setEnabled(true);
				holder.setBackgroundResource(R.id.tv_exchange, R.drawable.main_button_selector);
            }
        }, simple);
    }

    public void setOnGiftBuyCallBack(OnGiftBuyCallBack listener){
        this.mListener = listener;
    }


    /**
     * Implemented by the host screen; it is invoked only after a successful coupon or product
     * exchange.
     */
    public interface OnGiftBuyCallBack{
        void onGiftBuy(CartGiftInfo.CartCountAndPoint cartCountAndPoint);
    }



	@Override
	public int inflaterItemLayout(int position) {
		return R.layout.item_gift_group;
	}

	@Override
	public int getItemViewType(int position) {
		// Group id -10 selects the banner row, id -1 selects the bottom row, and any other group,
		// including a null entry, falls through to the base type.
		GiftData.GiftGroupInfo info = getRealDatas().get(position);
		if(info != null && info.id == -10){
			return TYPE_TOP_BANNER;
		} else if(info != null && info.id == -1){
			return TYPE_BOTTOM_DIALOG;
		}else{
			return super.getItemViewType(position);
		}
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The special rows get their own layouts, while ordinary groups are inflated by the base
		// adapter from inflaterItemLayout.
		if (viewType == TYPE_TOP_BANNER) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.view_gift_banner, parent, false);
			return new BaseRecyclerViewHolder(itemView);
		} else if(viewType == TYPE_BOTTOM_DIALOG){
			View itemView = LayoutInflater.from(context).inflate(R.layout.view_list_bottom_dialog, parent, false);
			return new BaseRecyclerViewHolder(itemView);
		}else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
		// The special rows bypass base binding, so bindData and initGiftGroup only ever receive
		// ordinary groups.
		if (getItemViewType(position) == TYPE_TOP_BANNER) {
			initGiftBanner(holder);
		}else if(getItemViewType(position) == TYPE_BOTTOM_DIALOG){
			initGiftBottom(holder);
		}else {
			super.onBindViewHolder(holder, position);
		}
	}

	private void initGiftBottom(final BaseRecyclerViewHolder holder) {
		holder.setText(R.id.tv_bottom_tag,"没有商品啦~告诉我你想兑换啥?");
		holder.setClickListener(R.id.tv_bottom_tag, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A guest is sent to the login screen instead of seeing the wish dialog.
				if(!UserCache.getInstance().isLogin()) {
					LoginActivity.startAction((Activity) context);
					return;
				}
				new ListBottomDialog(context,"您想兑换啥呢?","告诉示例商城您想兑换啥,采购小哥会设法满足您哦~").show();
			}
		});
	}

	private void initGiftBanner(BaseRecyclerViewHolder holder) {
		final List<GiftData.ImgUrls> imgs = getGiftData().imgs;
		// With no images the banner is left as it was and is not cleared.
		if (imgs != null && imgs.size() > 0)   // 广告
			updateBanner(imgs, (ConvenientBanner) holder.getView(R.id.cb_banner));
	}

	/**
	 * 广告轮播
	 */
	private void updateBanner(final List<GiftData.ImgUrls> imgs, ConvenientBanner convenientBanner) {
		// URLs are collected in the same order as imgs, so the position given to a click maps
		// straight back to its imgs entry.
		List urls = new ArrayList();
		for (GiftData.ImgUrls imgUrls : imgs) {
			urls.add(imgUrls.imgUrl);
		}
		// Looping and indicator dots are on only for more than one image; for example, a single
		// image shows as a static page with no dots.
		convenientBanner.setCanLoop(urls.size() > 1);
		convenientBanner
				.setPages(new CBViewHolderCreator<AdViewHolderView>() {
					@Override
					public AdViewHolderView createHolder() {
						return new AdViewHolderView();
					}
				}, urls)
				.setPageIndicator(new int[]{R.mipmap.dot_normal, R.mipmap.dot_focused})
				.setPointViewVisible(urls.size() > 1)
				.setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
				.setOnItemClickListener(new com.vellanor.widget.component.ad.banner.listener.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						avertisementOnItemClick(imgs.get(position));
					}
				});
	}

	// 广告点击
	private void avertisementOnItemClick(GiftData.ImgUrls imgUrls) {
		String currentUrl = imgUrls.url;
		// An entry with an empty link only logs and does not navigate.
		if (!TextUtils.isEmpty(currentUrl)) {
			Util.gotoNextActivityByUrl((Activity)context, currentUrl);
		} else {
			Logger.d(TAG, "avertisementOnItemClick() url is null.");
		}
	}

}
