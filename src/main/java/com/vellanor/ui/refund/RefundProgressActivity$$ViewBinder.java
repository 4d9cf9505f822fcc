/*
 * Binds RefundProgressActivity's pull-to-refresh frame and list view from the shared refund-list
 * layout as required views, and unbind nulls both fields; no click handlers are bound, unlike the
 * list screen's binder.
 */
package com.vellanor.ui.refund;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RefundProgressActivity$$ViewBinder<T extends com.vellanor.ui.refund.RefundProgressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
