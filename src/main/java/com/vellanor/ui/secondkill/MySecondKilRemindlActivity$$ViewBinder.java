/*
 * Connects MySecondKilRemindlActivity's bound fields and click handlers to views in its inflated
 * layout. bind looks up each view by id, failing if one is missing, casts it to the field's type
 * and stores it on the target. The cart layout also gets a click listener that calls
 * openCartActivity, and the tips button gets one that calls tips_btn. unbind clears the four
 * fields but leaves the listeners on the views.
 */
package com.vellanor.ui.secondkill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class MySecondKilRemindlActivity$$ViewBinder<T extends MySecondKilRemindlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.contentRecyclerView, "field 'contentRecyclerView'");
    target.contentRecyclerView = finder.castView(view, R.id.contentRecyclerView, "field 'contentRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_deal_count, "field 'mDealCount'");
    target.mDealCount = finder.castView(view, R.id.tv_deal_count, "field 'mDealCount'");
    view = finder.findRequiredView(source, R.id.rl_cart_layout, "field 'rlCartLayout' and method 'openCartActivity'");
    target.rlCartLayout = finder.castView(view, R.id.rl_cart_layout, "field 'rlCartLayout'");
    // The listener is debounced, so a rapid burst of taps reaches openCartActivity once rather
    // than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCartActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tips_btn(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.contentRecyclerView = null;
    target.mDealCount = null;
    target.rlCartLayout = null;
  }
}
