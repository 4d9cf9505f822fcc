/*
 * Looks up the activity's pull-to-refresh frame and list view by id and stores them in its fields,
 * then clears them again. findRequiredView fails when either id is missing from the layout. unbind
 * nulls both fields, and the activity's callbacks check for that null to detect a destroyed
 * screen.
 */
package com.vellanor.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GetCouponsCenterActivity$$ViewBinder<T extends GetCouponsCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.content_container, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (BaseRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy, after which ptrFrame is null for any
   * late callbacks.
   */
  @Override
  public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
