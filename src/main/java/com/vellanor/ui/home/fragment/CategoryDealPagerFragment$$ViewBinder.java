/*
 * Wires the fragment's tips button to its tips_btn method through a click listener that drops
 * rapid repeat taps; unbind holds no references, so it releases nothing.
 */
package com.vellanor.ui.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;

public class CategoryDealPagerFragment$$ViewBinder<T extends CategoryDealPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no tips_btn view; the quoted text names this
    // binding in that failure.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tips_btn();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
