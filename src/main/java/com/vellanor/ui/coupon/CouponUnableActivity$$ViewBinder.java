/*
 * Attaches CouponUnableActivity's pull-to-refresh frame and list to its fields, and sends
 * debounced taps on the tips button to tips_btn, which takes no view argument. unbind clears both
 * fields.
 */
package com.vellanor.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CouponUnableActivity$$ViewBinder<T extends CouponUnableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The tips button is needed only for its click, so no field holds it and unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tips_btn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
