/*
 * Binds MyMessageActivity's pull-to-refresh frame and its list to their ids, and sends clicks on
 * tips_btn to the activity's tips_btn method, which reloads from the first page.
 */
package com.vellanor.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (BaseRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The button is looked up only to attach its listener and is never stored, so unbind below has
    // no field to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tips_btn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
