/*
 * Binds the refund list screen's pull-to-refresh frame and list view into RefundListActivity's
 * fields, and sends taps on the tips button to its tips_btn() method; unbind clears the two view
 * fields again.
 */
package com.vellanor.ui.refund;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * bind looks every view up in the inflated layout, so it can only run after the activity has set
 * its content view.
 */
public class RefundListActivity$$ViewBinder<T extends com.vellanor.ui.refund.RefundListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The tips button is looked up as a required view as well, so the layout must contain it when
    // binding happens.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    // ButterKnife's debouncing listener filters rapid repeated taps before it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tips_btn();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener stays attached to the button
   * view.
   */
  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
