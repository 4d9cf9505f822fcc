/*
 * Wires CouponManagerActivity's views to its fields and its clicks. bind finds each view by
 * resource id in the source, casts it into the matching field and attaches debouncing click
 * listeners that forward to the activity's handlers. unbind sets the three fields back to null, so
 * the activity's own null checks can tell the views are gone.
 */
package com.vellanor.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CouponManagerActivity$$ViewBinder<T extends CouponManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.content_container, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The same view is both a field and a click source, so the listener is attached to it before
    // the next lookup reuses the local.
    view = finder.findRequiredView(source, R.id.tv_coupon_unable, "field 'mCouponUnable' and method 'couponUnable'");
    target.mCouponUnable = finder.castView(view, R.id.tv_coupon_unable, "field 'mCouponUnable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.couponUnable(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'onErrorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
    target.mCouponUnable = null;
  }
}
