/*
 * Connects a SearchActivity's view fields to the views found under source by id, and sends clicks
 * on four of those views to the activity's single searchClick handler. bind must run before any of
 * the fields are read. unbind clears the six fields but does not remove the click listeners.
 */
package com.vellanor.ui.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class SearchActivity$$ViewBinder<T extends com.vellanor.ui.search.SearchActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string if the id is not found,
    // so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    // iv_clean is both stored in a field and given a click listener; the local view is reused for
    // the listener before it is reassigned for the next id.
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'mIvCleanInput' and method 'searchClick'");
    target.mIvCleanInput = finder.castView(view, R.id.iv_clean, "field 'mIvCleanInput'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession; every
    // listener here forwards to searchClick, which tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.searchClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRvSearch'");
    target.mRvSearch = finder.castView(view, R.id.recycler_view, "field 'mRvSearch'");
    view = finder.findRequiredView(source, R.id.rl_clean_container, "field 'mRlCleanHistoryCont'");
    target.mRlCleanHistoryCont = finder.castView(view, R.id.rl_clean_container, "field 'mRlCleanHistoryCont'");
    view = finder.findRequiredView(source, R.id.recycler_view_relate, "field 'relateRecyclerView'");
    target.relateRecyclerView = finder.castView(view, R.id.recycler_view_relate, "field 'relateRecyclerView'");
    // These three views only get a listener and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_clean_histroysearch, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.searchClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.searchClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'searchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.searchClick(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind stay attached to their views.
    target.toolbar = null;
    target.mEtSearch = null;
    target.mIvCleanInput = null;
    target.mRvSearch = null;
    target.mRlCleanHistoryCont = null;
    target.relateRecyclerView = null;
  }
}
