/*
 * Binds CouponSelectActivity's tab bar, pager and no-coupon tag image to its fields, and routes
 * debounced clicks on the no-coupon container to noUseCoupon. unbind clears the three fields when
 * the activity calls ButterKnife.unbind.
 */
package com.vellanor.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CouponSelectActivity$$ViewBinder<T extends CouponSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tl_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_coupon_nouse_tag, "field 'couponNouseTag'");
    target.couponNouseTag = finder.castView(view, R.id.iv_coupon_nouse_tag, "field 'couponNouseTag'");
    // The container is looked up only for its click, so no field holds it and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_coupon_nouse_container, "method 'noUseCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.noUseCoupon(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
    target.couponNouseTag = null;
  }
}
