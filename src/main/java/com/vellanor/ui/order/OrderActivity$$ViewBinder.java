/*
 * Fills OrderActivity's tab strip and pager fields from the layout by id, casting each to its
 * widget type. unbind clears the same two fields.
 */
package com.vellanor.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing. The quoted field name is used in that failure
    // message.
    view = (View) finder.findRequiredView(source, R.id.tl_tabs, "field 'mTabs'");
    target.mTabs = (TabLayout) finder.castView(view, R.id.tl_tabs, "field 'mTabs'");
    view = (View) finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
  }

  /**
   * Clears both references so that the views are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
