/*
 * Binds the target activity's views by resource id: bind fetches the pull-to-refresh frame and the
 * list, casts them into ptrFrame and recyclerView, and puts a debounced click listener on the tips
 * button that calls tips_btn().
 */
package com.vellanor.ui.stores;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DealerListActivity$$ViewBinder<T extends DealerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tips_btn, "method 'tips_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.tips_btn();
      }
    });
  }

  /**
   * Only the two view fields are cleared here; the click listener set in bind stays attached to
   * its view.
   */
  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
