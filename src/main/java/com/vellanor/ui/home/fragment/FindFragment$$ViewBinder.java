/*
 * Connects FindFragment's view fields and click handler to the views of its inflated layout. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on the target. It then gives the search container and the tips button debounced click listeners,
 * and both forward to findClick. unbind clears the view fields so the fragment keeps no references
 * to a released view tree, and the listeners stay on the views. bind must run before any bound
 * field is read.
 */
package com.vellanor.ui.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until it is stored or given
    // a listener.
    View view;
    // findRequiredView throws, with a message naming the field, when the id is absent from source,
    // so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.rl_top_bg, "field 'mRlTopBackground'");
    target.mRlTopBackground = finder.castView(view, R.id.rl_top_bg, "field 'mRlTopBackground'");
    view = finder.findRequiredView(source, R.id.ll_banner_cont, "field 'mLlBannerCont'");
    target.mLlBannerCont = finder.castView(view, R.id.ll_banner_cont, "field 'mLlBannerCont'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mTopBanner'");
    target.mTopBanner = finder.castView(view, R.id.banner, "field 'mTopBanner'");
    view = finder.findRequiredView(source, R.id.tl_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tl_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
    // Both click targets call the same findClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_search_container, "method 'findClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens search or reloads
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'findClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; fragment code running after this sees null, which is why endRefresh
   * checks ptrFrame before use.
   */
  @Override
  public void unbind(T target) {
    target.ptrFrame = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mRlTopBackground = null;
    target.mLlBannerCont = null;
    target.mTopBanner = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}
