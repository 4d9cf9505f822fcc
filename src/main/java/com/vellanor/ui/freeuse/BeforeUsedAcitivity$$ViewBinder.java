/*
 * Binds BeforeUsedAcitivity's pull-to-refresh frame and list by resource id, casting each view to
 * its field's type. The quoted strings name the field in errors raised by the finder. unbind
 * clears both fields so the activity stops holding the views.
 */
package com.vellanor.ui.freeuse;

import android.view.View;

import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BeforeUsedAcitivity$$ViewBinder<T extends BeforeUsedAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.rotate_header_web_view_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (BaseRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.recyclerView = null;
  }
}
