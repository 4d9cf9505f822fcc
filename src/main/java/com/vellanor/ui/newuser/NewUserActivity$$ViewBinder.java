/*
 * Binds NewUserActivity's views and click handlers from the layout. bind looks up each view by id,
 * casts it and stores it in the target's fields, and unbind clears those fields again. The
 * description strings appear only in the error raised when a required view is absent or has the
 * wrong type.
 */
package com.vellanor.ui.newuser;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewUserActivity$$ViewBinder<T extends NewUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.<PtrClassicFrameLayout>castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<BaseRecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_user_top, "field 'mGoTop' and method 'goTop'");
    target.mGoTop = finder.<ImageView>castView(view, R.id.iv_user_top, "field 'mGoTop'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not run goTop
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to ImageView to match goTop's parameter.
        target.goTop(finder.<ImageView>castParam(p0, "doClick", 0, "goTop", 0));
      }
    });
    // tips_btn gets a listener only; no field holds this view.
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tips_btn();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.ptrFrame = null;
    target.recyclerView = null;
    target.mGoTop = null;
  }
}
