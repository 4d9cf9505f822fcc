/*
 * Connects CouponDealListActivity's fields and click handlers to its layout. bind looks up each
 * required view by id in source and casts it into the target's field. It wraps the error-tip
 * button and the cart bar in debouncing listeners that call onErrorClick and bottomCart. unbind
 * clears the three view fields.
 */
package com.vellanor.ui.deal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CouponDealListActivity$$ViewBinder<T extends com.vellanor.ui.deal.CouponDealListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the failure message shows when a required id is not found in
    // the layout.
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mToptag'");
    target.mToptag = finder.castView(view, R.id.tv_tag, "field 'mToptag'");
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'onErrorClick'");
    // The debouncing listener collapses rapid repeat taps, so the handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cart_layout, "method 'bottomCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bottomCart(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
    target.mToptag = null;
  }
}
