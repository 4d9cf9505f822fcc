/*
 * Fills CouponFreeExpressSelectActivity's four view fields from the source by id. It sends clicks
 * on the no-use container to noUseCoupon and clicks on tips_btn to tips_btn. Unbind nulls the
 * fields, and the activity's ptrFrame null checks rely on that after onDestroy.
 */
package com.vellanor.ui.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CouponFreeExpressSelectActivity$$ViewBinder<T extends CouponFreeExpressSelectActivity>
implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_coupon_nouse_tag, "field 'couponNouseTag'");
    target.couponNouseTag = finder.castView(view, R.id.iv_coupon_nouse_tag, "field 'couponNouseTag'");
    // The container is both a field and a click target, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.ll_coupon_nouse_container, "field 'couponNouseContainer' and method 'noUseCoupon'");
    target.couponNouseContainer = finder.castView(view, R.id.ll_coupon_nouse_container, "field 'couponNouseContainer'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.noUseCoupon(clickedView);
      }
    });
    // tips_btn is bound only as a click target, so it has no field for unbind to clear.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tips_btn();
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
    target.couponNouseTag = null;
    target.couponNouseContainer = null;
  }
}
