/*
 * Wires the secondkill activity's layout views into its fields and attaches two click handlers,
 * then clears those fields again on unbind. bind looks each id up with a required lookup, casts
 * the view to the field's type and assigns it. The tips button and the cart layout get debouncing
 * click listeners that call the activity's handlers. unbind nulls the eleven view fields and
 * leaves the click listeners on their views.
 */
package com.vellanor.ui.secondkill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class SecondKillActivity$$ViewBinder<T extends SecondKillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method being bound and is only used in the finder's error
    // message when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.anchor, "field 'anchor'");
    // The anchor field is a plain View, so it is assigned without a cast.
    target.anchor = view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.ll_banner_cont, "field 'mLlBannerCont'");
    target.mLlBannerCont = finder.castView(view, R.id.ll_banner_cont, "field 'mLlBannerCont'");
    view = finder.findRequiredView(source, R.id.tl_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tl_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.banner_skill, "field 'mTopBanner'");
    target.mTopBanner = finder.castView(view, R.id.banner_skill, "field 'mTopBanner'");
    view = finder.findRequiredView(source, R.id.tv_deal_count, "field 'mDealCount'");
    target.mDealCount = finder.castView(view, R.id.tv_deal_count, "field 'mDealCount'");
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap on retry starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through because the handler takes a View parameter.
        target.tips_btn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cart_layout, "method 'openCartActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCartActivity();
      }
    });
  }

  /**
   * Only the view fields are cleared; anything still holding a view, such as a posted runnable,
   * has to check the field for null itself.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
    target.anchor = null;
    target.ptrFrame = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.mLlBannerCont = null;
    target.mTabs = null;
    target.mViewPager = null;
    target.mTopBanner = null;
    target.mDealCount = null;
  }
}
