/*
 * Binds FreeUseActivity's pull-to-refresh frame and list by resource id, casting each view to its
 * field's type. The quoted strings name the field in errors raised by the finder. unbind clears
 * both fields so the activity stops holding the views.
 */
package com.vellanor.ui.freeuse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;

import in.srain.cube.views.ptr.PtrHTFrameLayout;

public class FreeUseActivity$$ViewBinder<T extends FreeUseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = (PtrHTFrameLayout) finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'content_recyclerView'");
    target.content_recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'content_recyclerView'");
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.content_recyclerView = null;
  }
}
