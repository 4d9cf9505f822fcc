/*
 * Looks up each view that DealerHomeActivity needs by resource id in the given source and stores
 * it in the matching package-visible field of the target. It also attaches click handlers that
 * forward to the activity's onDealerClick and showDealerDetail. bind has to run after the
 * activity's layout is set, so that every id can be found. unbind later clears the same fields but
 * leaves the click listeners on their views.
 */
package com.vellanor.ui.stores;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

/**
 * T is bounded by DealerHomeActivity, so the same binder works for any subclass that keeps these
 * fields and methods.
 */
public class DealerHomeActivity$$ViewBinder<T extends DealerHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how views are looked up in source. The quoted description passed with each
   * id names the field or method, and it is what findRequiredView reports when that id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'head_layout'");
    target.head_layout = finder.castView(view, R.id.head_layout, "field 'head_layout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'myToolbar'");
    target.myToolbar = finder.castView(view, R.id.toolbar, "field 'myToolbar'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_dealer_title, "field 'toolbar_dealer_title'");
    target.toolbar_dealer_title = finder.castView(view, R.id.toolbar_dealer_title, "field 'toolbar_dealer_title'");
    // content_container and lny_car are declared as plain View, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.content_container, "field 'content_container'");
    target.content_container = view;
    view = finder.findRequiredView(source, R.id.lny_car, "field 'lny_car'");
    target.lny_car = view;
    view = finder.findRequiredView(source, R.id.tv_cart_num, "field 'countText'");
    target.countText = finder.castView(view, R.id.tv_cart_num, "field 'countText'");
    view = finder.findRequiredView(source, R.id.dealer_title, "field 'dealer_title'");
    target.dealer_title = finder.castView(view, R.id.dealer_title, "field 'dealer_title'");
    view = finder.findRequiredView(source, R.id.tv__dealer_detail, "field 'dealer_detail'");
    target.dealer_detail = finder.castView(view, R.id.tv__dealer_detail, "field 'dealer_detail'");
    view = finder.findRequiredView(source, R.id.dealer_rule, "field 'dealer_rule'");
    target.dealer_rule = finder.castView(view, R.id.dealer_rule, "field 'dealer_rule'");
    view = finder.findRequiredView(source, R.id.dealer_times, "field 'dealer_times'");
    target.dealer_times = finder.castView(view, R.id.dealer_times, "field 'dealer_times'");
    // This one view fills a field and also gets a click handler, which is why its description
    // names both.
    view = finder.findRequiredView(source, R.id.rl_cart_tag, "field 'rl_cart_tag' and method 'onDealerClick'");
    target.rl_cart_tag = view;
    // The debouncing listener drops a rapid second tap, so CartActivity is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDealerClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dealer_img, "field 'dealer_img'");
    target.dealer_img = finder.castView(view, R.id.dealer_img, "field 'dealer_img'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_express_commit, "field 'tvExpress'");
    target.tvExpress = finder.castView(view, R.id.tv_express_commit, "field 'tvExpress'");
    view = finder.findRequiredView(source, R.id.ll_dealer_cart_container, "field 'mDealerCartContainer'");
    target.mDealerCartContainer = finder.castView(view, R.id.ll_dealer_cart_container, "field 'mDealerCartContainer'");
    view = finder.findRequiredView(source, R.id.tv_dealer_reset, "field 'mDealerReset'");
    target.mDealerReset = finder.castView(view, R.id.tv_dealer_reset, "field 'mDealerReset'");
    // iv_more only gets a click handler and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_more, "method 'showDealerDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDealerDetail(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity drops its view references after unbinding.
   * The listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.head_layout = null;
    target.myToolbar = null;
    target.root_layout = null;
    target.appbar = null;
    target.mCollapsingToolbarLayout = null;
    target.toolbar_dealer_title = null;
    target.content_container = null;
    target.lny_car = null;
    target.countText = null;
    target.dealer_title = null;
    target.dealer_detail = null;
    target.dealer_rule = null;
    target.dealer_times = null;
    target.rl_cart_tag = null;
    target.dealer_img = null;
    target.tvAmount = null;
    target.tvExpress = null;
    target.mDealerCartContainer = null;
    target.mDealerReset = null;
  }
}
