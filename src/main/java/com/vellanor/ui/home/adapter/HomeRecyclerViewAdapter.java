/*
 * Turns a list of AdGroup sections into the mixed rows of a home screen RecyclerView.
 * getItemViewType maps each group's ad-group position key to a HomeType view type, or to 0 when
 * the group lacks the data that type needs. onCreateViewHolder inflates the matching layout and
 * stores the type on the holder, and onBindViewHolder sends each holder to one set...Data method;
 * most of those build a nested adapter over the section's inner list. Recommended deals, the flash
 * sale and a has-next-page flag are held outside realDatas, and a loading footer row is added
 * while another page exists. The flash sale row drives one shared countdown timer, reports its end
 * through OnSecondStatusChangeListener, and bound rows slide in when homeSlide is on.
 */
package com.vellanor.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.android.stsclibrary.util.EntryCartType;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.bean.home.HomeType;
import com.vellanor.bean.secondkill.SecondKill;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.about.RecommendActivity;
import com.vellanor.ui.community.CommunityDealActivity;
import com.vellanor.ui.deal.DealDetailActivity;
import com.vellanor.ui.deal.LoadPmTypeDealActivity;
import com.vellanor.ui.home.widget.AutoSlideRecyclerView;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.secondkill.SecondKillActivity;
import com.vellanor.ui.stores.DealerHomeActivity;
import com.vellanor.ui.stores.DealerListActivity;
import com.vellanor.util.DateUtil;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.component.CustomCountDownTimer;
import com.vellanor.widget.component.ad.banner.ConvenientBanner;
import com.vellanor.widget.component.ad.banner.PageIndicatorAlign;
import com.vellanor.widget.component.ad.banner.holder.CBViewHolderCreator;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows come from realDatas in order, plus one trailing footer while isHasNextPage is true. Several
 * set...Data methods read state kept here (recommendDealList, secondKill, isHasNextPage), so that
 * state must be set before the adapter is notified.
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
	private final String TAG = getClass().getSimpleName();
	protected Context context;
	private Activity activity;
	private SecondKill secondKill;
	/**
	 * One timer is shared by the whole adapter. setSeckillBannerData creates it only while it is
	 * null, and stopCountDown cancels it and sets it back to null.
	 */
	CustomCountDownTimer countDownTimer = null;
	/**
	 * These views belong to the most recently bound flash sale row. The shared timer's listener
	 * writes into them, so each rebind points the ticking digits at the new row.
	 */
	TextView secondKillHour;
	TextView secondKillMinute;
	TextView secondKillSecond;
	TextView secondStatus;
	String status;
	private List<Deal> recommendDealList;
	/**
	 * Position of the last row that took part in the slide animation. It is compared with the next
	 * bound position to pick the slide direction, and setDatas resets it to 0.
	 */
	private int lastPosition = 0;
	/**
	 * When true, getItemCount adds a footer row and setDealRecommendData hides the bottom tip.
	 * Only setRecommendDealList and addRecommendDealList change it.
	 */
	private boolean isHasNextPage = false;
	public HomeRecyclerViewAdapter(Context context) {
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException. Several click handlers start screens through this field.
		activity = (Activity) context;
		// Starting with an empty list lets getItemCount and getItemViewType run before setDatas is
		// first called.
		realDatas = new ArrayList<AdGroup>();
	}
	private	boolean homeSlide;
	public boolean isHomeSlide() {
		return homeSlide;
	}
	
	public void setHomeSlide(boolean homeSlide) {
		this.homeSlide = homeSlide;
	}
	protected List<AdGroup> realDatas;
	
	/**
	 * Keeps the caller's list reference as given and does not notify the adapter, so the caller
	 * must call notifyDataSetChanged. Resetting lastPosition to 0 means the next bound row above
	 * position 0 slides up from below. Returns this so calls can be chained.
	 */
	public HomeRecyclerViewAdapter setDatas(List<AdGroup> realDatas) {
		this.realDatas = realDatas;
		this.lastPosition = 0;
		return this;
	}
	public SecondKill getSecondKill() {
		return secondKill;
	}

	public void setSecondKill(SecondKill secondKill) {
		this.secondKill = secondKill;
	}
	public List<AdGroup> getRealDatas() {
		return realDatas;
	}
	
	public List<Deal> getRecommendDealList() {
		return recommendDealList;
	}

	/**
	 * Only a result with at least one deal replaces the list and copies its next-page flag. A null
	 * or empty result keeps the previous list but clears the flag, so the footer row goes away.
	 */
	public void setRecommendDealList(GetListRecommendDealResult<Deal> result) {
		if (result != null && result.getData() != null && result.getData().size() > 0) {
			this.recommendDealList = result.getData();
			isHasNextPage = result.isHasNext();
		} else {
			isHasNextPage = false;
		}
	}

	/**
	 * With the list null, getItemViewType gives the recommend group type 0, so that row falls back
	 * to the empty layout.
	 */
	public void setRecommendDataNull() {
		this.recommendDealList = null;
	}

	/**
	 * Appends one page of recommended deals. While no list is held, or the held one is empty, the
	 * result's list is adopted directly; otherwise its deals are added to the held list. The
	 * result must be non-null, and its data non-null when a list already exists. The next-page
	 * flag always follows the latest page.
	 */
	public void addRecommendDealList(GetListRecommendDealResult<Deal> result) {
		if (this.recommendDealList == null || this.recommendDealList.size() == 0) {
			this.recommendDealList = result.getData();
		} else {
			this.recommendDealList.addAll(result.getData());
		}
		isHasNextPage = result.isHasNext();
	}
	
	/**
	 * Maps a view type to its row layout. The V3 and V4 inner banner types share one layout. Any
	 * other type, including the 0 that getItemViewType returns for unusable groups, gets the empty
	 * layout.
	 */
	public int inflaterItemLayout(int viewType) {
		if (viewType == HomeType.HOME_BANNER.getViewType()) {
			return R.layout.item_home_banner;
		} else if (viewType == HomeType.HOME_SECKILL_BANNER.getViewType()) {
			return R.layout.item_home_seckill_banner;
		} else if (viewType == HomeType.HOME_DEALER_TIMEOUT.getViewType()) {
			return R.layout.item_home_dealer_timeout;
		} else if (viewType == HomeType.HOME_DEALER_NEARBY.getViewType()) {
			return R.layout.item_home_dealer_nearby;
		} else if (viewType == HomeType.HOME_COMMUNITY_BANNER.getViewType()) {
			return R.layout.item_home_community_banner;
		} else if (viewType == HomeType.HOME_CIRCLE_BUTTON.getViewType()) {
			return R.layout.item_home_circle_button;
		} else if (viewType == HomeType.HOME_INNER_BANNER.getViewType()) {
			return R.layout.item_home_inner_banner;
		} else if (viewType == HomeType.HOME_DEAL_RECOMMEND.getViewType()) {
			return R.layout.item_home_deal_recommend_container;
		} else if (viewType == HomeType.HOME_EVERYDAY_RECOMMEND.getViewType()) {
			return R.layout.item_home_everyday_recommend;
		} else if (viewType == HomeType.HOME_HOT_CATEGORY.getViewType()) {
			return R.layout.item_home_hot_category;
		} else if (viewType == HomeType.HOME_CENTER_HOUSER_DISPLAY.getViewType()) {
			return R.layout.item_home_center_houser_display;
		} else if (viewType == HomeType.HOME_INNER_BANNERS_V3.getViewType()) {
			return R.layout.item_home_inner_banners;
		} else if (viewType == HomeType.HOME_INNER_BANNERS_V4.getViewType()) {
			return R.layout.item_home_inner_banners;
		} else {
			Logger.d(TAG, "inflaterItemLayout() viewType=" + viewType);
			return R.layout.item_empty;
		}
	}

	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The footer row gets the loading layout and a footer holder from BaseRecyclerViewAdapter.
		// No other branch returns that holder type.
		if (viewType == HomeType.HOME_LOADING_MORE_FOOTER.getViewType()) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_foot_loading, parent, false);
			return new BaseRecyclerViewAdapter.FooterViewHolder(view);
		} else {
			Logger.d(TAG, "onCreateViewHolder() viewType=" + viewType);
			LayoutInflater inflater = LayoutInflater.from(context);
			BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(context, inflater.inflate(inflaterItemLayout(viewType), parent, false));
			// onBindViewHolder dispatches on the type stored here, not on a fresh lookup by
			// position, so each holder must carry the type it was inflated for.
			viewHolder.setViewType(viewType);
			return viewHolder;
		}
	}

	/**
	 * Holders whose type has no branch below, such as the footer or type 0, get no data but still
	 * go through the animation step.
	 */
	public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {
		if (holder.getViewType() == HomeType.HOME_BANNER.getViewType()) {
			setHomeBannerData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_SECKILL_BANNER.getViewType()) {
			setSeckillBannerData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_DEALER_TIMEOUT.getViewType()) {
			setDeallerTimeoutData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_DEALER_NEARBY.getViewType()) {
			setDeallerNearbyData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_COMMUNITY_BANNER.getViewType()) {
			setCommunityBannerData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_CIRCLE_BUTTON.getViewType()) {
			setCircleButtonData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_INNER_BANNER.getViewType()) {
			setInnerBannerData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_INNER_BANNERS_V3.getViewType()) {
			setInnerBannersData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_INNER_BANNERS_V4.getViewType()) {
			setInnerBannersData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_DEAL_RECOMMEND.getViewType()) {
			setDealRecommendData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_EVERYDAY_RECOMMEND.getViewType()) {
			setEverydayDealRecommend(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_HOT_CATEGORY.getViewType()) {
			setHotCategoryData(holder, position);
		} else if (holder.getViewType() == HomeType.HOME_CENTER_HOUSER_DISPLAY.getViewType()) {
			setCentralShareData(holder, position);
		}

		// The animation runs after the row's content is bound, for every row type.
		setAnimation(holder.itemView, position);
	}

	/**
	 * Here is the key method to apply the animation
	 */
	private void setAnimation(View viewToAnimate, int position) {
		// Slide the bound view in from below or above, depending on the scroll direction
		if (position >= getItemCount() || !isHomeSlide()) {
			// Rows at or beyond the item count, and every row while homeSlide is off, are left
			// still and do not update lastPosition.
			return;
		}
		Logger.d(TAG, "setAnimation--position:"+position+"--lastPosition:"+lastPosition);
		// Example: with lastPosition 3, binding position 4 starts the view 70 pixels lower and
		// moves it into place over 700 ms. Binding position 2 starts it 70 pixels higher. Binding
		// position 3 again does not animate.
		if (position > lastPosition) {
			Animation anim = new TranslateAnimation(0, 0, 70, 0);
			// Fill-after keeps the end state of the animation, which is zero offset, so the view
			// ends in its laid-out place.
			anim.setFillAfter(true);
			anim.setDuration(700);
			viewToAnimate.startAnimation(anim);
		} else if (position < lastPosition){
			Animation anim = new TranslateAnimation(0, 0, -70, 0);
			anim.setFillAfter(true);
			anim.setDuration(700);
			viewToAnimate.startAnimation(anim);
		}
		// Updated after every animated or unchanged bind, so the direction always compares against
		// the most recent bind.
		lastPosition = position;
	}


	/**
	 * The tag set by setEverydayDealRecommend identifies the auto-scrolling row; when it leaves
	 * the window its turning is stopped. Clearing the animation stops a recycled view from
	 * carrying a running slide into its next bind.
	 */
	public void onViewDetachedFromWindow(BaseRecyclerViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		Object tagRen = holder.itemView.getTag();
		Logger.d(TAG, "onViewDetachedFromWindow--tag:" + tagRen);
		// everyDayRecommendRecyclerView is the list from the most recent everyday-recommend bind,
		// so this stops that list whichever holder carries the tag.
		if (everyDayRecommendRecyclerView != null && tagRen != null && "setEverydayDealRecommend".equals(tagRen)) {
			everyDayRecommendRecyclerView.stopTurning();
		}
		holder.itemView.clearAnimation();
	}

	/**
	 * Records the deal's name as entry type and as a product click through StscService, then opens
	 * the detail screen with the whole Deal object as the extra.
	 */
	private void openDetailProductActivity(Deal deal){
		StscService.recordEntryCartType(deal.getRealName());
		StscService.recordUserActionLogger(deal.getRealName(), "productclicks");
		Intent intent = new Intent(context, DealDetailActivity.class);
		intent.putExtra(DealDetailActivity.KEY_DEAL_DETAIL_ID, deal);
		context.startActivity(intent);
	}

	/**
	 * 中心展示区数据加载
	 *
	 * @param holder
	 * @param position
     */
	private void setCentralShareData(BaseRecyclerViewHolder holder, int position) {
		Logger.d(TAG, "setCentralShareData--position:"+position);
		AdGroup adGroup = getRealDatas().get(position);
		// Only the first advertisement in the sorted order supplies the image; with none, the
		// image view keeps what the layout or an earlier bind gave it.
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		ImageView imageView = holder.getImageView(R.id.iv_central_img);
		if (ads != null && ads.size() > 0) {
			Advertisement ad = ads.get(0);
			ImageUtil.load(context, ad.getImage(), imageView, R.mipmap.img_home_central_bg, R.mipmap.img_home_central_bg);
		}

		holder.setText(R.id.tv_people_count, adGroup.getOdTip());
		// The remaining count is split into hundreds, tens and units digits, shown in that order
		// across three views. Example: 347 shows 3, 4, 7. Values of 1000 or more drop the higher
		// digits, so 1234 shows 2, 3, 4. A negative count gives negative digits because Java's %
		// keeps the sign, so -5 shows 0, 0, -5.
		int remainingNumber = adGroup.getRemainingNumber();
		int number_1 = remainingNumber % 10;
		int number_2 = (remainingNumber / 10) % 10;
		int number_3 = remainingNumber / 100 % 10;
		holder.setText(R.id.tv_number_1, String.valueOf(number_3));
		holder.setText(R.id.tv_number_2, String.valueOf(number_2));
		holder.setText(R.id.tv_number_3, String.valueOf(number_1));

		// A tap opens the recommend screen for a logged-in user, otherwise the login screen. The
		// login state is read at tap time, not at bind time.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserCache.getInstance().isLogin()) {
					Util.openActivity(activity, RecommendActivity.class);
				} else {
					Util.openActivity(activity, LoginActivity.class);
				}
			}
		});
	}

	/**
	 * Fills a hot category row: an optional banner from the group's ads and a three-column grid of
	 * the group's deals. A new inner adapter is built on each bind.
	 */
	private void setHotCategoryData(BaseRecyclerViewHolder holder, int position){
		Logger.d(TAG, "setHotCategoryData  position:"+position+"--lastPosition:" + lastPosition);
		AdGroup adGroup = getRealDatas().get(position);

		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		if (ads != null && ads.size() > 0) {
			ConvenientBanner convenientBanner = (ConvenientBanner) holder.getView(R.id.convenient_inner_banner);
			updateBanner(ads, convenientBanner);
		}

		List<Deal> deals = adGroup.getDeals();
		if (deals != null && deals.size() > 0) {
			Logger.d(TAG, "setHotCategoryData() SIZE=" + deals.size());
			BaseRecyclerView dealRecyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
			dealRecyclerView.setFocusable(false);
			BaseRecyclerViewAdapter<Deal> dealAdapter = new BaseRecyclerViewAdapter<Deal>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Deal deal) {
					openDetailProductActivity(deal);
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {
					//适配屏幕
					RelativeLayout view = (RelativeLayout) holder.getView(R.id.dealLayout);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
					// Each cell is a third of the window width, matching the three grid columns.
					param.width = DensityUtils.getWindowWidth(activity) / 3;  // 控件的宽设为屏幕宽度的三分之一
					view.setLayoutParams(param); //使设置好的布局参数应用到控件

					holder.setImageView(R.id.imgs, deal.getImg());
					if (TextUtils.isEmpty(deal.getDealStatusImg())) {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
					} else {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
						ImageView iv = (ImageView)holder.getImageView(R.id.iv_deal_rule_tag);
						ImageUtil.load(activity, deal.getDealStatusImg(), iv, 0, 0);
					}
					holder.setText(R.id.name, deal.getName());
					holder.setText(R.id.price, context.getString(R.string.unit) + deal.getPrice());
					// The visibility chosen here is replaced further down, where the market price
					// shows only when it differs from the price. That comparison calls equals on
					// getPrice, so the price must be non-null.
					if(TextUtils.isEmpty(deal.getPrice())){
						holder.getView(R.id.tv_market_price).setVisibility(View.INVISIBLE);
					} else {
						// Adds the strike-through flag to the paint's existing flags with a
						// bitwise OR, so other paint flags stay set.
						holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.setText(R.id.tv_market_price, activity.getString(R.string.unit) + deal.getMarketUnitPrice());
					}
					int marketVisibility = (deal.getPrice().equals(deal.getMarketUnitPrice()))?View.INVISIBLE:View.VISIBLE;
					holder.setVisibility(R.id.tv_market_price, marketVisibility);
					holder.setVisibility(R.id.rl_purchase_layout, View.GONE);
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_everyday_recommend;
				}
			};
			dealRecyclerView.setAdapter(dealAdapter);
			// Three columns, matching the third-of-window cell width set in bindData.
			dealRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
			dealAdapter.setDatas(deals);
			dealAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds the auto-scrolling list of the most recently bound everyday-recommend row, so
	 * onViewDetachedFromWindow can stop its turning.
	 */
	private AutoSlideRecyclerView everyDayRecommendRecyclerView;
	private void setEverydayDealRecommend(BaseRecyclerViewHolder holder, int position){
		// This tag is what onViewDetachedFromWindow checks before it stops the auto scroll.
		holder.itemView.setTag("setEverydayDealRecommend");
		Logger.d(TAG, "setEverydayDealRecommend  position:"+position+"--lastPosition:" + lastPosition);
		AdGroup adGroup = getRealDatas().get(position);
		holder.setText(R.id.name, adGroup.getTitle());
		// The "more" link is hidden when the group has no link URL, so a visible link always has a
		// URL at bind time.
		holder.setVisibility(R.id.more, TextUtils.isEmpty(adGroup.getLinkUrl()) ? View.GONE : View.VISIBLE);
		holder.setText(R.id.more, adGroup.getLinkName());
		holder.setClickListener(R.id.more, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The group is looked up again at tap time through the captured position. If
				// realDatas has changed since the bind, the link of whatever group is now at that
				// index is used.
				Util.gotoNextActivityByUrl((Activity) view.getContext(), realDatas.get(position).getLinkUrl());
			}
		});

		List<Deal> deals = adGroup.getDeals();
		if (deals != null && deals.size() > 0) {
			List<Deal> applyDeals = deals;
			// The field is overwritten by each bind of this row type, so only the latest row's
			// list can be stopped on detach.
			everyDayRecommendRecyclerView = (AutoSlideRecyclerView) holder.getView(R.id.deal_recyclerView);
			everyDayRecommendRecyclerView.setFocusable(false);
			AutoSlideAdapter<Deal> dealAdapter = new AutoSlideAdapter<Deal>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Deal deal) {
					openDetailProductActivity(deal);
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {
					//适配屏幕
					RelativeLayout view = (RelativeLayout) holder.getView(R.id.dealLayout);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
					param.width = DensityUtils.getWindowWidth(activity) / 3;  // 控件的宽设为屏幕宽度的三分之一
					view.setLayoutParams(param); //使设置好的布局参数应用到控件

					holder.setImageView(R.id.imgs, deal.getImg());
					if (TextUtils.isEmpty(deal.getDealStatusImg())) {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
					} else {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
						ImageView iv = (ImageView)holder.getImageView(R.id.iv_deal_rule_tag);
						ImageUtil.load(activity, deal.getDealStatusImg(), iv, 0, 0);
					}
					holder.setText(R.id.name, deal.getName());
					holder.setText(R.id.price, context.getString(R.string.unit) + deal.getPrice());
					if(TextUtils.isEmpty(deal.getPrice())){
						holder.getView(R.id.tv_market_price).setVisibility(View.INVISIBLE);
					} else {
						holder.getTextView(R.id.tv_market_price).getPaint().setFlags(holder.getTextView(R.id.tv_market_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.setText(R.id.tv_market_price, activity.getString(R.string.unit) + deal.getMarketUnitPrice());
					}
					int marketVisibility = (deal.getPrice().equals(deal.getMarketUnitPrice()))?View.INVISIBLE:View.VISIBLE;
					holder.setVisibility(R.id.tv_market_price, marketVisibility);
					holder.setVisibility(R.id.rl_purchase_layout, View.GONE);
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_everyday_recommend;
				}
			};
			everyDayRecommendRecyclerView.setAdapter(dealAdapter);
			everyDayRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			dealAdapter.setDatas(applyDeals);
			// Turning starts only with more than three deals. Three cells at a third of the window
			// width each fill one screen width, so with three or fewer there is nothing further to
			// scroll to.
			if (applyDeals.size() > 3) {
				everyDayRecommendRecyclerView.startTurning();
			}
			dealAdapter.notifyDataSetChanged();
		}
	}

	private void setDealRecommendData(BaseRecyclerViewHolder holder, int position){
		// The bottom tip shows only when no further page exists, so it appears under the last page
		// of recommended deals.
		holder.setVisibility(R.id.rl_home_bottom, isHasNextPage ? View.GONE : View.VISIBLE);
		Logger.d(TAG, "setDealRecommendData() position=" + position);
		// The group's title is the analytics key for both the "more" tap and the product taps
		// below.
		final String adGroupPosition = getRealDatas().get(position).getTitle();
		holder.setClickListener(R.id.more, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StscService.recordEntryCartType(adGroupPosition);
				StscService.recordUserActionLogger(adGroupPosition, "positionclicks");
				Intent intent = new Intent(context, LoadPmTypeDealActivity.class);
				context.startActivity(intent);
			}
		});
		// Deals come from the adapter's recommendDealList, not from the AdGroup, so paging through
		// addRecommendDealList changes this row's content.
		List<Deal> deals = getRecommendDealList();
		if (deals != null && deals.size() > 0) {
			Logger.d(TAG, "setDealRecommendData() SIZE=" + deals.size());
			BaseRecyclerView dealRecyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
			dealRecyclerView.setFocusable(false);
			BaseRecyclerViewAdapter<Deal> dealAdapter = new BaseRecyclerViewAdapter<Deal>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Deal deal) {
					// A product tap records the group title as a product click, and
					// openDetailProductActivity then records the deal's name as well.
					StscService.recordEntryCartType(adGroupPosition);
					StscService.recordUserActionLogger(adGroupPosition, "productclicks");
					openDetailProductActivity(deal);
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, final Deal deal) {
					ImageUtil.load(context, deal.getImg(), holder.getImageView(R.id.iv_fav_photo));
					if (TextUtils.isEmpty(deal.getDealStatusImg())) {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.INVISIBLE);
					} else {
						holder.setVisibility(R.id.iv_deal_rule_tag, View.VISIBLE);
						ImageView iv = (ImageView)holder.getImageView(R.id.iv_deal_rule_tag);
						ImageUtil.load(activity, deal.getDealStatusImg(), iv, 0, 0);
					}
					holder.setText(R.id.tv_fav_title, deal.getName());
					holder.setText(R.id.tv_fav_price, context.getString(R.string.unit) + deal.getPrice());
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_home_deal_recommend;
				}
			};
			dealRecyclerView.setAdapter(dealAdapter);
			// Two columns for recommended deals.
			dealRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
			dealAdapter.setDatas(deals);
			dealAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 内部多图区域banner
	 */
	private void setInnerBannersData(BaseRecyclerViewHolder holder, int position){
		// getAdvertisement returns an empty list rather than null, so a group without ads leaves
		// the banner slots untouched.
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		if (ads != null && ads.size() > 0) {
			updateBanners(ads, holder);
		}
	}

	/**
	 * Fills up to four fixed banner slots in sorted ad order. Only the fourth slot's visibility
	 * depends on the count: it is hidden with fewer than four ads.
	 */
	private void updateBanners(final List<Advertisement> ads, BaseRecyclerViewHolder holder) {
		int[] bannerImgIds = new int[]{R.id.banner1_img, R.id.banner2_img, R.id.banner3_img, R.id.banner4_img};
		int[] bannerLayoutIds = new int[]{R.id.banner1_layout, R.id.banner2_layout, R.id.banner3_layout, R.id.banner4_layout};
		holder.setVisibility(R.id.banner4_layout, (ads.size() < 4)?View.GONE:View.VISIBLE);
		// Only as many ads as there are banner slots can be shown
		for (int i = 0; i < ads.size() && i < bannerImgIds.length; i++) {
			final Advertisement ad = ads.get(i);
			ImageUtil.load(context, ad.getImage(), holder.getImageView(bannerImgIds[i]), R.mipmap.ic_pig_rect);
			// Each slot's listener captures its own ad, so a tap logs that ad's title as a
			// position click and navigates to its URL.
			holder.setClickListener(bannerLayoutIds[i], new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StscService.recordEntryCartType(ad.getTitle());
					StscService.recordUserActionLogger(ad.getTitle(), "positionclicks");
					Util.gotoNextActivityByUrl((Activity)view.getContext(), ad.getUrl());
				}
			});
		}
	}

	/**
	 * Inner banner data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void setInnerBannerData(BaseRecyclerViewHolder holder, int position){
		Logger.d(TAG, "setInnerBannerData() position=" + position);
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		if (ads != null && ads.size() > 0) {
			ConvenientBanner convenientBanner = (ConvenientBanner) holder.getView(R.id.convenient_inner_banner);
			updateBanner(ads, convenientBanner);
		}
	}

	/**
	 * Circle button data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void setCircleButtonData(BaseRecyclerViewHolder holder, int position) {
		// Fills a grid of circular shortcut buttons, four per row, one per advertisement in sorted
		// order.
		Logger.d(TAG, "setCircleButtonData() position=" + position);
		List<Advertisement> circleButtons = getAdvertisement(getRealDatas().get(position));
		if (circleButtons != null && circleButtons.size() > 0) {
			Logger.d(TAG, "setCircleButtonData() SIZE=" + circleButtons.size());
			BaseRecyclerView circleRecyclerView = (BaseRecyclerView) holder.getView(R.id.circle_recyclerView);
			BaseRecyclerViewAdapter<Advertisement> circleAdapter = new BaseRecyclerViewAdapter<Advertisement>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Advertisement advertisement) {
					// A button whose ad has no URL ignores the tap and records nothing.
					if (!TextUtils.isEmpty(advertisement.getUrl())) {
						StscService.recordEntryCartType(advertisement.getTitle());
						StscService.recordUserActionLogger(advertisement.getTitle(), "positionclicks");
						Util.gotoNextActivityByUrl(activity, advertisement.getUrl());
					}
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, Advertisement advertisement) {
					//适配屏幕
					LinearLayout view = (LinearLayout) holder.getView(R.id.circle_linearLayout);
					// The cast relies on the item's parent being this grid-managed list; each cell
					// is then set to a quarter of the window width, matching the four columns.
					GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
					param.width = DensityUtils.getWindowWidth(activity) / 4;  // 控件的宽设为屏幕宽度的四分之一
					view.setLayoutParams(param); //使设置好的布局参数应用到控件

					ImageUtil.load(context, advertisement.getImage(), holder.getImageView(R.id.logo), R.mipmap.ic_pig_circle);
					holder.setText(R.id.title, advertisement.getTitle());
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_home_circle_button_sub;
				}
			};
			circleRecyclerView.setAdapter(circleAdapter);
			circleRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
			circleAdapter.setDatas(circleButtons);
			circleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Community banner data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 * @param position
	 *            int
	 */
	private void setCommunityBannerData(BaseRecyclerViewHolder holder, final int position) {
		// The header's "more" link always opens the community deal screen; the three deal slots
		// follow the group's sorted ads.
		Logger.d(TAG, "setCommunityBannerData() position=" + position);
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		holder.setText(R.id.name, getRealDatas().get(position).getTitle());
		holder.setClickListener(R.id.more, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, CommunityDealActivity.class));
			}
		});
		if (ads != null && ads.size() > 0) {
			updateCommunityBanner(ads, holder);
		}
	}

	/**
	 * Update community banner
	 *
	 * @param ads
	 *            List<Advertisement>
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void updateCommunityBanner(final List<Advertisement> ads, BaseRecyclerViewHolder holder) {
		// Ads map to fixed slots by index: the first fills deal1, the second deal2 and the third
		// deal3. Any further ads are ignored, and with fewer than three the remaining slots keep
		// what the layout or an earlier bind put there.
		for (int i = 0; i < ads.size(); i++) {
			final Advertisement ad = ads.get(i);
			if (i == 0) {
				holder.setText(R.id.deal1_name, ad.getTitle());
				holder.setText(R.id.deal1_price, context.getString(R.string.unit) + ad.getPrice());
				ImageUtil.load(context, ad.getImage(), holder.getImageView(R.id.deal1_img), R.mipmap.ic_pig_rect);
				// Each slot's listener captures its own ad, logs its title as a position click and
				// navigates to its URL.
				holder.setClickListener(R.id.deal1_layout, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StscService.recordEntryCartType(ad.getTitle());
						StscService.recordUserActionLogger(ad.getTitle(), "positionclicks");
						Util.gotoNextActivityByUrl((Activity)view.getContext(), ad.getUrl());
					}
				});
			}
			if (i == 1) {
				holder.setText(R.id.deal2_name, ad.getTitle());
				holder.setText(R.id.deal2_price, context.getString(R.string.unit) + ad.getPrice());
				ImageUtil.load(context, ad.getImage(), holder.getImageView(R.id.deal2_img), R.mipmap.ic_pig_rect);
				holder.getView(R.id.deal2_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StscService.recordEntryCartType(ad.getTitle());
						StscService.recordUserActionLogger(ad.getTitle(), "positionclicks");
						Util.gotoNextActivityByUrl((Activity)view.getContext(), ad.getUrl());
					}
				});
			}
			if (i == 2) {
				holder.setText(R.id.deal3_name, ad.getTitle());
				holder.setText(R.id.deal3_price, context.getString(R.string.unit) + ad.getPrice());
				ImageUtil.load(context, ad.getImage(), holder.getImageView(R.id.deal3_img), R.mipmap.ic_pig_rect);
				holder.getView(R.id.deal3_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StscService.recordEntryCartType(ad.getTitle());
						StscService.recordUserActionLogger(ad.getTitle(), "positionclicks");
						Util.gotoNextActivityByUrl((Activity)view.getContext(), ad.getUrl());
					}
				});
			}
		}
	}

	/**
	 * Dealer timeout data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 * @param position
	 *            int
	 */
	private void setDeallerTimeoutData(BaseRecyclerViewHolder holder, final int position) {
		// Fills a row with a header, a tap target for the group's link and a horizontal list of at
		// most three ads.
		Logger.d(TAG, "setDeallerTimeoutData() position=" + position);
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		holder.setText(R.id.name, getRealDatas().get(position).getTitle());
		holder.setText(R.id.more, getRealDatas().get(position).getLinkName());
		// Tapping the header area follows the group's link URL, looked up through the captured
		// position at tap time.
		holder.getView(R.id.dealerLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.gotoNextActivityByUrl((Activity)view.getContext(), realDatas.get(position).getLinkUrl());
			}
		});

		if (ads != null && ads.size() > 0) {
			Logger.d(TAG, "setDeallerTimeoutData() SIZE=" + ads.size());
			final List<Advertisement> applyAds;
			// subList gives a view over the first three ads. Example: five ads show indices 0, 1
			// and 2; three or fewer are used as they are.
			if (ads.size() > 3) {
				applyAds = ads.subList(0, 3);
			} else {
				applyAds = ads;
			}
			BaseRecyclerView dealerRecyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
			BaseRecyclerViewAdapter<Advertisement> dealerAdapter = new BaseRecyclerViewAdapter<Advertisement>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Advertisement advertisement) {
					// Ads without a URL ignore the tap and record nothing.
					if (!TextUtils.isEmpty(advertisement.getUrl())) {
						StscService.recordEntryCartType(advertisement.getTitle());
						StscService.recordUserActionLogger(advertisement.getTitle(), "positionclicks");
						Util.gotoNextActivityByUrl(activity, advertisement.getUrl());
					}
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, Advertisement advertisement) {

					//适配屏幕
					LinearLayout view = (LinearLayout) holder.getView(R.id.dealLayout);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
					// Each item is a third of the window width, so the three-item cap fills
					// exactly one screen width.
					param.width = DensityUtils.getWindowWidth(activity) / 3;  // 控件的宽设为屏幕宽度的三分之一
					view.setLayoutParams(param); //使设置好的布局参数应用到控件

					holder.setImageView(R.id.imgs, advertisement.getImage());
					holder.setText(R.id.name, advertisement.getTitle());
					holder.setText(R.id.price, context.getString(R.string.unit) + advertisement.getPrice());
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_home_dealer_timeout_sub;
				}
			};
			dealerRecyclerView.setAdapter(dealerAdapter);
			dealerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			dealerAdapter.setDatas(applyAds);
			dealerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dealer nearby data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void setDeallerNearbyData(BaseRecyclerViewHolder holder, int position){
		// Fills the nearby dealer row: header, a "more" link to the dealer list, and at most three
		// dealers stacked vertically.
		Logger.d(TAG, "setDeallerNearbyData() position=" + position);
		holder.setText(R.id.name, getRealDatas().get(position).getTitle());
		holder.setClickListener(R.id.more, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.openActivity((Activity)context, DealerListActivity.class);
			}
		});
		// getItemViewType gives this type only when the dealers list is non-null and non-empty, so
		// a bind that reaches this method normally finds dealers here.
		if (getRealDatas().get(position) != null && getRealDatas().get(position).getDealers().size() > 0) {
			List<Dealer> dealers = getRealDatas().get(position).getDealers();
			Logger.d(TAG, "setDeallerNearbyData() dealer.size:"+dealers.size());
			final List<Dealer> applyDealers;
			// Caps the list at three dealers through a subList view of the group's list.
			if (dealers.size() > 3) {
				applyDealers = dealers.subList(0, 3);
			} else {
				applyDealers = dealers;
			}
			BaseRecyclerView dealerRecyclerView = (BaseRecyclerView) holder.getView(R.id.dealer_recyclerView);
			dealerRecyclerView.setFocusable(false);
			BaseRecyclerViewAdapter<Dealer> dealerAdapter = new BaseRecyclerViewAdapter<Dealer>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Dealer dealer) {
					Intent intent = new Intent(context, DealerHomeActivity.class);
					intent.putExtra("selectedDealer", dealer.getId());
					context.startActivity(intent);
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, Dealer dealer) {
					ImageView imageView = holder.getImageView(R.id.iv_dealer_tag);
					// Rank badges one to three go to positions 0 to 2. Because the list is capped
					// at three, the hidden-badge branch is not reached with this data.
					if (position > 2) {
						holder.setVisibility(R.id.iv_dealer_tag, View.GONE);
					} else {
						holder.setVisibility(R.id.iv_dealer_tag, View.VISIBLE);
						switch (position) {
							case 0:
								imageView.setImageResource(R.mipmap.rank_dealer_1);
								break;
							case 1:
								imageView.setImageResource(R.mipmap.rank_dealer_2);
								break;
							case 2:
								imageView.setImageResource(R.mipmap.rank_dealer_3);
								break;
							default:
								break;
						}
					}
					holder.setImageView(R.id.iv_dealer_img, dealer.getPic());
					holder.setText(R.id.tv_dealer_name, dealer.getName());
					String deliveryKey = "";
					// Dealer type 1 and type 2 each choose a delivery label. Other types leave the
					// label empty, so the line begins with the separator and the deal count.
					switch (dealer.getType()) {
						case 1:
							deliveryKey = "商家配送";
							break;
						case 2:
							deliveryKey = "禾丰源配送";
							break;
						default:
							break;
					}
					holder.setText(R.id.tv_delivery_key, deliveryKey + " | " + "共" + dealer.getDealCounts() + "件商品");
					// No threshold, or a threshold string comparing equal to "0.00", shows the
					// free-shipping text; anything else shows a spend-over-threshold message. The
					// comparison is on strings, so only the exact text 0.00 counts as zero; for
					// example 20.00 yields the threshold message with 20.00.
					holder.setText(R.id.dealer_rule, (TextUtils.isEmpty(dealer.getFullFreeFee()))?"本店铺免运费":(dealer.getFullFreeFee().compareTo("0.00") == 0)?"本店铺免运费":("满" + dealer.getFullFreeFee() + "元免运费"));
					// Check the dealer open status
					holder.setText(R.id.dealer_times, dealer.isDealerOpen()? "商家营业中":"商家休息中,暂不接单");
					// When both opening times are present, the hours text replaces the open or
					// closed status set just above.
					if (!TextUtils.isEmpty(dealer.getStartTime()) && !TextUtils.isEmpty(dealer.getEndTime())) {
						holder.setText(R.id.dealer_times, "本店营业时间为" + dealer.getStartTime() + "到" + dealer.getEndTime());
					}
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_home_dealer_nearby_sub;
				}
			};
			dealerRecyclerView.setAdapter(dealerAdapter);
			dealerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
			dealerAdapter.setDatas(applyDealers);
			dealerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Notified one second after the flash sale countdown finishes, so the holder of the screen can
	 * reload the sale data.
	 */
	public OnSecondStatusChangeListener onSecondStatusChangeListener;

	public void setOnSecondStatusChangeListener(OnSecondStatusChangeListener onSecondStatusChangeListener) {
		this.onSecondStatusChangeListener = onSecondStatusChangeListener;
	}

	/**
	 * Second banner data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void setSeckillBannerData(final BaseRecyclerViewHolder holder, final int position) {
		holder.itemView.setTag("CountDownTime");
		Logger.d(TAG, "setSeckillBannerData() position=" + position);
		// Without flash sale data, nothing is bound except the tag.
		if (getSecondKill() == null) return;
		holder.setClickListener(R.id.rl_second_cont, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StscService.recordEntryCartType(EntryCartType.SECONDKILL.getValue());
				StscService.recordUserActionLogger(EntryCartType.SECONDKILL.getValue(), "positionclicks");
				SecondKillActivity.startAction((Activity)context);
			}
		});
		DealRule dealRule = getSecondKill().getDealRule();
		if (dealRule == null) {
			return;
		}
		// The session label uses the hour of the rule's start time.
		holder.setText(R.id.tv_second_session, " · " + DateUtil.getHour(dealRule.getStartTime()) + "点场");
		// Stored in fields rather than locals so the shared timer's listener, which may outlive
		// this bind, updates the most recently bound row.
		secondKillHour = holder.getTextView(R.id.hoursTv);
		secondKillMinute = holder.getTextView(R.id.minutesTv);
		secondKillSecond = holder.getTextView(R.id.secondsTv);
		secondStatus = holder.getTextView(R.id.status);
		/**
		 * 服务器当前时间 分割线 开始或者结束时间
		 */
		Logger.d(TAG, "getServerCurrentTime:" + dealRule.getServerCurrentTime());
		String dateString = null;
		//dealRule.getStatus() 0：未开始，1：已开始，2：已结束
		if (dealRule.getStatus() == 0) {
			secondStatus.setText("距开始");
			dateString = dealRule.getStartTime();
		} else if (dealRule.getStatus() == 1) {
			secondStatus.setText("距结束");
			dateString = dealRule.getEndTime();
		} else if (dealRule.getStatus() == 2) {
			secondStatus.setText("已结束");
			// For status 2 the empty date string skips the timer below. Any status other than 0, 1
			// or 2 leaves the date string null, which also skips it and leaves the status text as
			// it was.
			dateString = "";
		}

		// A countdown is set up only when a target time exists, that is for not-started or running
		// sales.
		if (!TextUtils.isEmpty(dateString)) {
			CustomCountDownTimer.OnCountDownTimeListener countDownListener = new CustomCountDownTimer.OnCountDownTimeListener() {
				@Override
				public void onGetTime(String day, String hour, String minutes, String seconds) {
					// Guards the tick against the view fields not being assigned yet.
					if (secondKillHour == null) {
						return;
					}
					secondKillHour.setText(hour);
					secondKillMinute.setText(minutes);
					secondKillSecond.setText(seconds);
				}

				@Override
				public void onFinished() {
					//倒计时完成
					stopCountDown();
					// The timer is cleared first so the next bind can start a fresh one; the
					// status listener runs one second later, posted on the row's view.
					holder.itemView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (onSecondStatusChangeListener != null) {
								onSecondStatusChangeListener.onStatusChange();
							}
						}
					}, 1000);
				}
			};
			try {
				// Server time and target time must both match this pattern. If either fails to
				// parse, the timer is stopped and all three digit views show 00.
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date serverCurrentTime = dfs.parse(dealRule.getServerCurrentTime());
				Date beginsTime = dfs.parse(dateString);
				// The duration in milliseconds is the absolute gap between the two times. Example:
				// server time 10:00:00 and target 12:30:15 on the same day give 9015000 ms, that
				// is 2 h 30 min 15 s. A target five minutes in the past also gives 300000 ms.
				long rang = Math.abs(beginsTime.getTime() - serverCurrentTime.getTime());

				// A timer is created only when none is running. Rebinding the row while it runs
				// keeps the first duration and only swaps in the new listener, so the tick writes
				// to the views assigned in this bind.
				if (countDownTimer == null) {//开启倒计时器
					countDownTimer = new CustomCountDownTimer(Math.abs(rang)) {
					};
					countDownTimer.start();
				}
				if (countDownTimer != null) {//设置时间回调
					countDownTimer.setOnCountDownTimeListener(countDownListener);
				}
			} catch (ParseException e) {
				stopCountDown();
				holder.setText(R.id.hoursTv, "00");
				holder.setText(R.id.secondsTv, "00");
				holder.setText(R.id.minutesTv, "00");
			}
		}

		// Reads the field directly; it is non-null here because of the early return above.
		List<Deal> secondKillDeals = secondKill.getDeals();
		if (secondKillDeals != null && secondKillDeals.size() > 0) {
			BaseRecyclerView dealRecyclerView = (BaseRecyclerView) holder.getView(R.id.deal_recyclerView);
			dealRecyclerView.setFocusable(false);
			BaseRecyclerViewAdapter<Deal> dealAdapter = new BaseRecyclerViewAdapter<Deal>(activity) {
				@Override
				public void onItemClickListener(View view, int position, Deal deal) {
					StscService.recordEntryCartType(EntryCartType.SECONDKILL.getValue());
					StscService.recordUserActionLogger(EntryCartType.SECONDKILL.getValue(), "positionclicks");
					SecondKillActivity.startAction((Activity)context);
				}

				@Override
				protected void bindData(BaseRecyclerViewHolder holder, int position, Deal deal) {
					holder.setImageView(R.id.imgs, deal.getImg());
					holder.setText(R.id.price, context.getString(R.string.unit) + deal.getPrice());
					holder.setText(R.id.spikePrice, context.getString(R.string.unit) + deal.getMarketUnitPrice());
					// Both prices must parse as floats, or Float.valueOf throws
					// NumberFormatException. The discount is price divided by market price times
					// 10, formatted to one decimal. Example: price 6.5 and market 10 give 6.5, and
					// 3 against 4 gives 7.5.
					float market = Float.valueOf(deal.getMarketUnitPrice()).floatValue();
					float price = Float.valueOf(deal.getPrice()).floatValue();
					float curDiscountRate = (float) ((price * 1.0 / (market))*10);
					DecimalFormat format = new DecimalFormat("0.0");
					String discountRate = format.format(curDiscountRate);
					holder.setText(R.id.tv_discount, discountRate + "折");
				}

				@Override
				public int inflaterItemLayout(int viewType) {
					return R.layout.item_home_spike_deal;
				}
			};
			// The horizontal list shows every flash sale deal, with no cap on the count.
			dealRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			dealAdapter.setDatas(secondKillDeals);
			dealRecyclerView.setAdapter(dealAdapter);
			dealAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Cancels and drops the shared timer so the next flash sale bind creates a new one from fresh
	 * times. Safe to call when no timer exists.
	 */
	public void stopCountDown() {
		if (countDownTimer != null) {//取消倒计时
			countDownTimer.cancel();
			countDownTimer = null;
		}

	}

	/**
	 * Home banner data
	 *
	 * @param holder
	 *            BaseRecyclerViewHolder
	 */
	private void setHomeBannerData(BaseRecyclerViewHolder holder, int position) {
		Logger.d(TAG, "setHomeBannerData() position=" + position);
		// The home banner shows only when the group has ads; getItemViewType already requires a
		// non-empty advertisement map for this type.
		List<Advertisement> ads = getAdvertisement(getRealDatas().get(position));
		if (ads != null && ads.size() > 0) {
			ConvenientBanner convenientBanner = (ConvenientBanner) holder.getView(R.id.convenient_home_banner);
			updateBanner(ads, convenientBanner);
		}
	}

	/**
	 * Copies the group's map values into a new list and sorts it by ad position in ascending
	 * order. A null or empty map gives an empty list, never null. Every ad must have a non-null
	 * position, or the compareTo call throws.
	 */
	private List<Advertisement> getAdvertisement(AdGroup adGroup) {
		Map<String, Advertisement> advertisementMap = adGroup.getAdvertisementMap();
		List<Advertisement> ads = new ArrayList<>();
		if (advertisementMap == null || advertisementMap.isEmpty()) return ads;
		for (String key : advertisementMap.keySet()) {
			ads.add(advertisementMap.get(key));
		}
		Collections.sort(ads, new Comparator<Advertisement>() {
			@Override
			public int compare(Advertisement lhs, Advertisement rhs) {
				return lhs.getAdPosition().compareTo(rhs.getAdPosition());
			}
		});
		return ads;
	}

	/**
	 * Update convenient banner
	 *
	 * @param ads
	 *            List<Advertisement>
	 * @param convenientBanner
	 *            ConvenientBanner
	 */
	private void updateBanner(final List<Advertisement> ads, ConvenientBanner convenientBanner) {
		Logger.d(TAG, "updateBanner() ads.size=" + ads.size());
		// Looping and the indicator dots are turned on only with more than one ad; a single ad
		// shows as a still page without dots.
		convenientBanner.setCanLoop((ads.size() > 1)? true:false);
		convenientBanner.setPages(new CBViewHolderCreator<AdViewHolderView>() {
			@Override
			public AdViewHolderView createHolder() {
				return new AdViewHolderView();
			}
		}, ads).setPageIndicator(new int[] { R.mipmap.dot_normal, R.mipmap.dot_focused }).setPointViewVisible(ads.size() > 1? true:false).setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
		.setOnItemClickListener(new com.vellanor.widget.component.ad.banner.listener.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The banner reports a page index into the same sorted list that built its pages,
				// so the index maps straight to the tapped ad.
				avertisementOnItemClick(ads.get(position));
			}
		});
	}

	/**
	 * Avertisement on item click
	 *
	 * @param ad
	 *            Advertisement
	 */
	private void avertisementOnItemClick(Advertisement ad) {
		// Ads without a URL only write a log line; ads with one record their title as a position
		// click before navigating.
		if (!TextUtils.isEmpty(ad.getUrl())) {
			StscService.recordEntryCartType(ad.getTitle());
			StscService.recordUserActionLogger(ad.getTitle(), "positionclicks");
			Util.gotoNextActivityByUrl(activity, ad.getUrl());
		} else {
			Logger.d(TAG, "avertisementOnItemClick() url is null.");
		}
	}

	/**
	 * Net work image holder view
	 *
	 *
	 */
	public class AdViewHolderView implements com.vellanor.widget.component.ad.banner.holder.Holder<Advertisement> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			// FIT_XY stretches each image to fill the page in both directions, ignoring its aspect
			// ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Advertisement object) {
			ImageUtil.load(context, object.getImage(), imageView, R.mipmap.banner_default, R.mipmap.banner_default);
		}
	}

	@Override
	public int getItemCount() {
		// Example: 8 groups with another page to load give 9 items, the last being the loading
		// footer.
		int itemCount = realDatas.size();
		return isHasNextPage ? (itemCount + 1) : itemCount;
	}

	public int getItemViewType(int position) {
		// 加载更多item
		if (position == realDatas.size()) {
			// The index one past the last group exists only when getItemCount added the footer
			// row.
			return HomeType.HOME_LOADING_MORE_FOOTER.getViewType();
		}
		AdGroup adGroup = realDatas.get(position);
		if (adGroup == null || TextUtils.isEmpty(adGroup.getAdGroupPosition())) {
			// A null group or a group without a position key maps to 0, which gets the empty
			// layout and no binding.
			return 0;
		}
		// Most branches require the data their bind method reads, such as a non-empty
		// advertisement map; a group whose data is missing falls through to 0 instead of binding
		// an empty section.
		if (HomeType.HOME_BANNER.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_BANNER.getViewType();
			}
		}
		if (HomeType.HOME_INNER_BANNERS_V3.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_INNER_BANNERS_V3.getViewType();
			}
		}
		if (HomeType.HOME_INNER_BANNERS_V4.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_INNER_BANNERS_V4.getViewType();
			}
		}
		if (HomeType.HOME_INNER_BANNER.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_INNER_BANNER.getViewType();
			}
		}
		if (HomeType.HOME_CIRCLE_BUTTON.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_CIRCLE_BUTTON.getViewType();
			}
		}
		if (HomeType.HOME_COMMUNITY_BANNER.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_COMMUNITY_BANNER.getViewType();
			}
		}
		if (HomeType.HOME_DEALER_TIMEOUT.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getAdvertisementMap() != null && adGroup.getAdvertisementMap().size() > 0) {
				return HomeType.HOME_DEALER_TIMEOUT.getViewType();
			}
		}
		if (HomeType.HOME_DEALER_NEARBY.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getDealers() != null && adGroup.getDealers().size() > 0) {
				return HomeType.HOME_DEALER_NEARBY.getViewType();
			}
		}
		if (HomeType.HOME_SECKILL_BANNER.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			// The flash sale type depends on the adapter's secondKill, not on the group, so
			// setSecondKill must run before this row's type is looked up.
			if (getSecondKill() != null && getSecondKill().getDeals() != null && getSecondKill().getDeals().size() > 0) {
				return HomeType.HOME_SECKILL_BANNER.getViewType();
			}
		}
		if (HomeType.HOME_CENTER_HOUSER_DISPLAY.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			// The center display type is chosen on the key alone, with no data check.
			return HomeType.HOME_CENTER_HOUSER_DISPLAY.getViewType();
		}
		if (HomeType.HOME_DEAL_RECOMMEND.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			// Only a non-null list is required, so an empty list set by addRecommendDealList still
			// yields this type.
			if (getRecommendDealList() != null) {
				return HomeType.HOME_DEAL_RECOMMEND.getViewType();
			}
		}
		if (HomeType.HOME_EVERYDAY_RECOMMEND.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
			if (adGroup.getDeals() != null && adGroup.getDeals().size() > 0) {
				return HomeType.HOME_EVERYDAY_RECOMMEND.getViewType();
			}
		}
		// This key is matched by substring rather than equality, so any key containing the
		// hot-category key matches. Exact-key branches are checked first so they take precedence.
		if (adGroup.getAdGroupPosition().contains(HomeType.HOME_HOT_CATEGORY.getAdGroupPosition())) {
			if (adGroup.getDeals() != null && adGroup.getDeals().size() > 0) {
				return HomeType.HOME_HOT_CATEGORY.getViewType();
			}
		}
		// Any unmatched key, or a matched key without its data, gives 0, the empty layout.
		return 0;
	}

	/**
	 * Implemented by the host to react when the flash sale countdown ends; called on the main
	 * thread through a posted Runnable.
	 */
	public interface OnSecondStatusChangeListener {
		void onStatusChange();
	}
}
