/*
 * Wires CookSearchResultActivity's four annotated fields to their views by id. It also routes
 * clicks on iv_clean, tips_btn and tv_search to searchClick through debouncing listeners, and
 * unbind clears those fields again.
 */
package com.vellanor.ui.cookbook;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CookSearchResultActivity$$ViewBinder<T extends com.vellanor.ui.cookbook.CookSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'mIvCleanInput' and method 'searchClick'");
    target.mIvCleanInput = finder.castView(view, R.id.iv_clean, "field 'mIvCleanInput'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so rapid taps call searchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    // tips_btn and tv_search get only a click listener, with no field assigned.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.toolbar = null;
    target.recyclerView = null;
    target.mEtSearch = null;
    target.mIvCleanInput = null;
  }
}
