/*
 * Binds the category fragment's views and click handlers by resource id. bind() looks up each
 * required view in the source, stores it in the matching field of the target, and attaches
 * debounced click listeners that call the target's searcher or tips_btn methods. unbind() clears
 * the view fields again.
 */
package com.vellanor.ui.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CategoryFragmentNew$$ViewBinder<T extends CategoryFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field or method if the id
   * is absent from the layout, so the layout must contain every id bound here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tl_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tl_tabs_smoll, "field 'mSmollTabLayout'");
    target.mSmollTabLayout = finder.castView(view, R.id.tl_tabs_smoll, "field 'mSmollTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'searchText' and method 'searcher'");
    target.searchText = finder.castView(view, R.id.tv_search, "field 'searchText'");
    // DebouncingOnClickListener drops clicks that follow too closely after one already being
    // handled, so a double tap opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searcher(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'mTvAppName'");
    target.mTvAppName = finder.castView(view, R.id.tv_app_name, "field 'mTvAppName'");
    // The same searcher method is wired to the text field and the icon, so either view opens
    // search.
    view = finder.findRequiredView(source, R.id.iv_category_search, "field 'mIvCategorySearch' and method 'searcher'");
    target.mIvCategorySearch = finder.castView(view, R.id.iv_category_search, "field 'mIvCategorySearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searcher(p0);
      }
    });
    // This view only gets a click listener and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tips_btn();
      }
    });
  }

  /**
   * Only the fields are set to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mSmollTabLayout = null;
    target.mViewPager = null;
    target.searchText = null;
    target.mTvAppName = null;
    target.mIvCategorySearch = null;
  }
}
