/*
 * Connects a GiftDetailActivity's view fields to views looked up in a layout source, and sends
 * clicks on two of those views to the activity's giftExchange method. bind must run after the
 * activity's layout is set, because each lookup searches source by resource id. Every lookup is
 * required: ButterKnife's Finder raises an error that includes the description string when an id
 * is absent or the view has the wrong type. unbind later clears the same fields, except that the
 * click-only cart view never had a field.
 */
package com.vellanor.ui.gifts;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.ui.gifts.wiget.DragScrollDetailsLayout;
import com.vellanor.widget.recycleview.BaseRecyclerView;

/**
 * The type parameter lets one binder serve GiftDetailActivity and any subclass, since it only
 * touches fields and methods they inherit.
 */
public class GiftDetailActivity$$ViewBinder<T extends com.vellanor.ui.gifts.GiftDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id in source and then casts it to the field's declared
   * type. The target fields therefore must not be private, because they are assigned directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'myToolbar'");
    target.myToolbar = finder.castView(view, R.id.toolbar, "field 'myToolbar'");
    view = finder.findRequiredView(source, R.id.dsl_drag_layout, "field 'mDlDragLayout'");
    target.mDlDragLayout = finder.castView(view, R.id.dsl_drag_layout, "field 'mDlDragLayout'");
    view = finder.findRequiredView(source, R.id.iv_deal_img, "field 'mIvDealImg'");
    target.mIvDealImg = finder.castView(view, R.id.iv_deal_img, "field 'mIvDealImg'");
    view = finder.findRequiredView(source, R.id.tv_deal_name, "field 'mTvDealName'");
    target.mTvDealName = finder.castView(view, R.id.tv_deal_name, "field 'mTvDealName'");
    view = finder.findRequiredView(source, R.id.tv_curr_integral, "field 'mTvCurrInte'");
    target.mTvCurrInte = finder.castView(view, R.id.tv_curr_integral, "field 'mTvCurrInte'");
    view = finder.findRequiredView(source, R.id.tv_origin_integral, "field 'mTvOriginInte'");
    target.mTvOriginInte = finder.castView(view, R.id.tv_origin_integral, "field 'mTvOriginInte'");
    view = finder.findRequiredView(source, R.id.tv_spec, "field 'mTvSpec'");
    target.mTvSpec = finder.castView(view, R.id.tv_spec, "field 'mTvSpec'");
    view = finder.findRequiredView(source, R.id.ll_deal_relate, "field 'mLlRealteDeals'");
    target.mLlRealteDeals = finder.castView(view, R.id.ll_deal_relate, "field 'mLlRealteDeals'");
    view = finder.findRequiredView(source, R.id.tv_recommed_tag, "field 'mTvRecomTag'");
    target.mTvRecomTag = finder.castView(view, R.id.tv_recommed_tag, "field 'mTvRecomTag'");
    view = finder.findRequiredView(source, R.id.rv_deal_relate, "field 'mRvRelateDeal'");
    target.mRvRelateDeal = finder.castView(view, R.id.rv_deal_relate, "field 'mRvRelateDeal'");
    view = finder.findRequiredView(source, R.id.tv_drag_tag, "field 'mTvDragDesc'");
    target.mTvDragDesc = finder.castView(view, R.id.tv_drag_tag, "field 'mTvDragDesc'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWbDetail'");
    target.mWbDetail = finder.castView(view, R.id.webView, "field 'mWbDetail'");
    view = finder.findRequiredView(source, R.id.tv_deal_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_deal_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_integral_available, "field 'mTvAvailIntegral'");
    target.mTvAvailIntegral = finder.castView(view, R.id.tv_integral_available, "field 'mTvAvailIntegral'");
    view = finder.findRequiredView(source, R.id.ll_gift_bottom, "field 'mLlBottomGift'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.mLlBottomGift = view;
    // This view feeds both a field and a click handler, so its description names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.tv_exchange_bottom, "field 'mTvBottom' and method 'giftExchange'");
    target.mTvBottom = finder.castView(view, R.id.tv_exchange_bottom, "field 'mTvBottom'");
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a quick double tap does not start two exchanges.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.giftExchange(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.goTop, "field 'goTop'");
    target.goTop = finder.castView(view, R.id.goTop, "field 'goTop'");
    // The cart container has no field; only a listener is attached. The shared giftExchange method
    // then tells the two click sources apart by view id.
    view = finder.findRequiredView(source, R.id.rl_cart_layout, "method 'giftExchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.giftExchange(clicked);
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.myToolbar = null;
    target.mDlDragLayout = null;
    target.mIvDealImg = null;
    target.mTvDealName = null;
    target.mTvCurrInte = null;
    target.mTvOriginInte = null;
    target.mTvSpec = null;
    target.mLlRealteDeals = null;
    target.mTvRecomTag = null;
    target.mRvRelateDeal = null;
    target.mTvDragDesc = null;
    target.mWbDetail = null;
    target.mTvCount = null;
    target.mTvAvailIntegral = null;
    target.mLlBottomGift = null;
    target.mTvBottom = null;
    target.goTop = null;
  }
}
